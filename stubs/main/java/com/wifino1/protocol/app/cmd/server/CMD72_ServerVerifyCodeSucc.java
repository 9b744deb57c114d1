package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: a code check answer. */
public class CMD72_ServerVerifyCodeSucc extends ServerCommand {
    public CMD72_ServerVerifyCodeSucc() {
        super(0x72);
    }
}
