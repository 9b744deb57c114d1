package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: an infrared mode answer. */
public class CMD6D_ServerRespIRMode extends ServerCommand {
    public CMD6D_ServerRespIRMode() {
        super(0x6D);
    }
}
