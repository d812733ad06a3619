package com.lorranix.gsname;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
