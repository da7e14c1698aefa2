package com.rd.buildeducationxzteacher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rd.buildeducationxzteacher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "myserver";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
}
