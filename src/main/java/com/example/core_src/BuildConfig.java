package com.example.core_src;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
