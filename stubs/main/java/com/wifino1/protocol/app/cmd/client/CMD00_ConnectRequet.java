package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: opens a session. */
public class CMD00_ConnectRequet extends ClientCommand {
    public CMD00_ConnectRequet() {
        super(0x00);
    }
}
