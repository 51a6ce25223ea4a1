package com.solvomex.shendu.ewan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solvomex.shendu.ewan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "正式包ewan";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.3.5";
}
