package com.belbera.blight;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.novolink.blight";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Api_talvefen_com";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "1.3.4";
  // Fields from build type: release
  public static final boolean API_DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final boolean LOG_WRITE = false;
  public static final boolean MQTT_SSL = false;
}
