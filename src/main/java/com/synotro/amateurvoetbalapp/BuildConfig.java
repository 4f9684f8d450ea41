package com.synotro.amateurvoetbalapp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
