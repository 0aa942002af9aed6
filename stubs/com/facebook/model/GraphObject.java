// Stand-in for com.facebook.model.GraphObject of the Facebook SDK 3.x (conflicts with the served 4.x).
package com.facebook.model;

public interface GraphObject {
}
