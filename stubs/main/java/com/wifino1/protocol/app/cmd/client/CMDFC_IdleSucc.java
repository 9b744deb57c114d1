package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: answers the server heartbeat FB. */
public class CMDFC_IdleSucc extends ClientCommand {
    public CMDFC_IdleSucc() {
        super(0xFC);
    }
}
