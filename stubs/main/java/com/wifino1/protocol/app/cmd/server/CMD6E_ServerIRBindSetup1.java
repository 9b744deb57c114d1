package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: an infrared binding step. */
public class CMD6E_ServerIRBindSetup1 extends ServerCommand {
    public CMD6E_ServerIRBindSetup1() {
        super(0x6E);
    }
}
