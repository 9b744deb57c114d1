package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.common.device.Device;

/** Replacement for the cloud protocol library, which no registry serves: the state of one device. */
public class CMD07_ServerRespondDeviceStatus extends ServerCommand {
    private final Device device;

    public CMD07_ServerRespondDeviceStatus(Device device) {
        super(0x07);
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
