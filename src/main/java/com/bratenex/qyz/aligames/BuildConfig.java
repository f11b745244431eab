package com.bratenex.qyz.aligames;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wk.fxcj.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kayou_fangxianchuji_21362";
  public static final int VERSION_CODE = 18888888;
  public static final String VERSION_NAME = "1.0";
}
