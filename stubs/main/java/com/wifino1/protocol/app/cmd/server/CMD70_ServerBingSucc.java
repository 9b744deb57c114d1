package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: a binding answer. */
public class CMD70_ServerBingSucc extends ServerCommand {
    public CMD70_ServerBingSucc() {
        super(0x70);
    }
}
