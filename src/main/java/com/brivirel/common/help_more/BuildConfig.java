package com.brivirel.common.help_more;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
