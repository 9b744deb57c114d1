package com.wifino1.protocol.app.cmd;

import java.io.Serializable;

/** Replacement for the cloud protocol library, which no registry serves: a command the app sends. */
public abstract class ClientCommand implements Serializable {
    public byte CMDByte;

    protected ClientCommand(int cmdByte) {
        CMDByte = (byte) cmdByte;
    }
}
