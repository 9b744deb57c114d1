package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.common.device.Device;

/** Replacement for the cloud protocol library, which no registry serves: the answer to deleting a device. */
public class CMD11_ServerDelDeviceResult extends ServerCommand {
    private final boolean result;
    private final Device device;

    public CMD11_ServerDelDeviceResult(boolean result, Device device) {
        super(0x11);
        this.result = result;
        this.device = device;
    }

    public boolean isResult() {
        return result;
    }

    public Device getDevice() {
        return device;
    }
}
