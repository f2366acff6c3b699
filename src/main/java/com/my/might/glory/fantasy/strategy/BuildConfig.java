package com.my.might.glory.fantasy.strategy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
