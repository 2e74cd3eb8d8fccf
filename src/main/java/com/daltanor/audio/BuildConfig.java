package com.daltanor.audio;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.daltanor.audio.hammerheadtw";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "normal";
    public static final int VERSION_CODE = 870;
    public static final String VERSION_NAME = "2.1.0.670";
}
