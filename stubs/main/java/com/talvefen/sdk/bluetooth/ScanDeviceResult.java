package com.talvefen.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

/** Replacement for the BLE SDK, which no registry serves: one device seen by a scan. */
public class ScanDeviceResult {
    private final BluetoothDevice bluetoothDevice;

    public ScanDeviceResult(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
