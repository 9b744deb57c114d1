package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the recovery request the mailed code belongs to. */
public class CMD63_ServerReturnValidateCode extends ServerCommand {
    private final String uuid;

    public CMD63_ServerReturnValidateCode(String uuid) {
        super(0x63);
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
