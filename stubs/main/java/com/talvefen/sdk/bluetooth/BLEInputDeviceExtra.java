package com.talvefen.sdk.bluetooth;

import java.util.UUID;

/** Replacement for the BLE SDK, which no registry serves: the service and characteristics a light uses. */
public interface BLEInputDeviceExtra {
    UUID getReadServiceUuid();

    UUID getWriteServiceUuid();

    UUID getReadCharacteristic();

    UUID getWriteCharacteristic();
}
