// Stand-in for com.revmob.RevMob of the RevMob SDK (not served); the app only holds a field of it.
package com.revmob;

public class RevMob {
}
