package com.draradex.canadiansolar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.draradex.canadiansolar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "2.5.4";
}
