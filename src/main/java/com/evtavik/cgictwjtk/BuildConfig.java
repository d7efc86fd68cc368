package com.evtavik.cgictwjtk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
