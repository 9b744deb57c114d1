package com.wifino1.protocol.app.object;

import com.wifino1.protocol.common.device.Device;

import java.io.Serializable;

/** Replacement for the cloud protocol library, which no registry serves: what a timer drives. */
public class CtrlInfo implements Serializable {
    private Device device;

    public Device getDevice() {
        return device;
    }
}
