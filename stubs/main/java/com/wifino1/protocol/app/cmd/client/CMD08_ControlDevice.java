package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;
import com.wifino1.protocol.common.device.Device;
import java.io.IOException;

/** Replacement for the cloud protocol library, which no registry serves: drives one device. */
public class CMD08_ControlDevice extends ClientCommand {
    private final Device device;

    public CMD08_ControlDevice(Device device) {
        super(0x08);
        this.device = device;
    }

    public Device getDevice() throws IOException {
        return device;
    }
}
