package com.talvefen.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

/** Replacement for the BLE SDK, which no registry serves: the listeners of a BLE link. */
public interface IBluzDevice {
    /** onReceive type of data notified by the light. */
    int TYPE_NOTIFY = 3;

    interface OnDiscoveryListener {
        void onDiscoveryStarted();

        void onFound(ScanDeviceResult result);

        void onDiscoveryFinished();
    }

    interface OnConnectionListener {
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);

        void onRetryConnecting(BluetoothDevice device);

        void onError(BluetoothDevice device, int reason);

        void onReceive(BluetoothDevice device, int type, BluetoothGattCharacteristic characteristic, byte[] data);
    }
}
