package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the answer to a registration. */
public class CMD0B_ServerRegisterResult extends ServerCommand {
    private final boolean result;

    public CMD0B_ServerRegisterResult(boolean result) {
        super(0x0B);
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
