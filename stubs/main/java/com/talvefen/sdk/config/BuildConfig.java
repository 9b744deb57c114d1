package com.talvefen.sdk.config;

/** Replacement for the BLE SDK, which no registry serves: the SDK's switches, set by the app. */
public class BuildConfig {
    public static boolean API_DEBUG = false;
    public static boolean LOG_DEBUG = false;
    public static boolean LOG_WRITE = false;
}
