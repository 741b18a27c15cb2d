package com.mitezo.machinist;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mitezo.machinist";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 8106;
    public static final String VERSION_NAME = "0.9.67";
}
