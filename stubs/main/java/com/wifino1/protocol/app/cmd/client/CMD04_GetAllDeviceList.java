package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: asks for the devices of the account. */
public class CMD04_GetAllDeviceList extends ClientCommand {
    public CMD04_GetAllDeviceList() {
        super(0x04);
    }
}
