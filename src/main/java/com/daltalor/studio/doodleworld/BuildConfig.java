package com.daltalor.studio.doodleworld;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
