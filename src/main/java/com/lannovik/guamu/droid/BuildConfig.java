package com.lannovik.guamu.droid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannovik.guamu.droid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 120;
  public static final String VERSION_NAME = "";
  public static final boolean IS_ENABLED = false;
}
