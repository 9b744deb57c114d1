package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the answer to adding a sub-device. */
public class CMD0F_ServerAddSlaveDeviceResult extends ServerCommand {
    private final boolean result;

    public CMD0F_ServerAddSlaveDeviceResult(boolean result) {
        super(0x0F);
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
