package com.elnorio.mrbz;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.elnorio.mrbz";
    public static final String APP_CHANNEL = "mkqt";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "other";
    public static final int VERSION_CODE = 366;
    public static final String VERSION_NAME = "3.5.6";
}
