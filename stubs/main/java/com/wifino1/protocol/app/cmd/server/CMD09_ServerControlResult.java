package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.common.device.Device;

/** Replacement for the cloud protocol library, which no registry serves: the result of driving a device. */
public class CMD09_ServerControlResult extends ServerCommand {
    private final Device device;

    public CMD09_ServerControlResult(Device device) {
        super(0x09);
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
