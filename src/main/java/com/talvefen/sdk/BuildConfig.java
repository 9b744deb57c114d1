package com.talvefen.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvefen.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1";
  public static final String SDK_VERSION = "f3fbf212d8b9a17f36d5f664c156350cc360961b";
  public static final String SDK_BUILD_TIME = "2017-10-12 11:12:52";
  public static final String SDK_BUILD_OS = "Linux";
  public static final String SDK_BUILD_HOST = "root";
}
