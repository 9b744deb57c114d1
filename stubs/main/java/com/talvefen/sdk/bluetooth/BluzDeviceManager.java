package com.talvefen.sdk.bluetooth;

import android.content.Context;

/** Replacement for the BLE SDK, which no registry serves: one BLE link shared by the app. */
public class BluzDeviceManager {
    private static BluzDeviceManager instance;
    private final BLEBluzDevice bleDevice;

    private BluzDeviceManager(Context context, BLEInputDeviceExtra[] extras) {
        bleDevice = new BLEBluzDevice(context, extras[0]);
    }

    public static synchronized BluzDeviceManager getBLEInstance(Context context, BLEInputDeviceExtra[] extras) {
        if (instance == null) {
            instance = new BluzDeviceManager(context, extras);
        }
        return instance;
    }

    public BLEBluzDevice getBLEDevice() {
        return bleDevice;
    }
}
