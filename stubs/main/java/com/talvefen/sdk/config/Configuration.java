package com.talvefen.sdk.config;

import android.content.Context;

/** Replacement for the BLE SDK, which no registry serves: the app's context and credentials. */
public class Configuration {
    private static Context context;
    private static String companyId;
    private static String appKey;
    private static String appSecret;

    public static void setContext(Context context) {
        Configuration.context = context;
    }

    public static void setCompanyId(String companyId) {
        Configuration.companyId = companyId;
    }

    public static void setAppKey(String appKey) {
        Configuration.appKey = appKey;
    }

    public static void setAppSecret(String appSecret) {
        Configuration.appSecret = appSecret;
    }
}
