package com.ss.shsgatw.gp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
