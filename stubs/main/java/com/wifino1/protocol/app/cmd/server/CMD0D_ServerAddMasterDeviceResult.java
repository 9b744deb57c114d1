package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the answer to adding a device. */
public class CMD0D_ServerAddMasterDeviceResult extends ServerCommand {
    private final boolean result;

    public CMD0D_ServerAddMasterDeviceResult(boolean result) {
        super(0x0D);
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
