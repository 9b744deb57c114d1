/*
 * Sets up the SDK when the process starts: it turns off the debug, logging and log-writing flags,
 * then registers the application context, the company ID and the release app key and secret.
 */
package com.belbera.base;

import android.app.Application;

import com.talvefen.sdk.config.BuildConfig;
import com.talvefen.sdk.config.Configuration;

public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfig.API_DEBUG = false;
        BuildConfig.LOG_DEBUG = false;
        BuildConfig.LOG_WRITE = false;
        Configuration.setContext(this);
        // TODO 更改为自己的公司ID AppKey AppSecret
        Configuration.setCompanyId("YOUR_COMPANY_ID");
        Configuration.setAppKey(Constans.APP_KEY_RELEASE);
        Configuration.setAppSecret(Constans.APP_SECRET_RELEASE);
    }
}
