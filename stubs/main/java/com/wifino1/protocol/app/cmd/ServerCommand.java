package com.wifino1.protocol.app.cmd;

import java.io.Serializable;

/**
 * Replacement for the cloud protocol library, which no registry serves: a command the server
 * sends. Commands that carry nothing but their byte (01, 59, 65, FB ...) travel as this class.
 */
public class ServerCommand implements Serializable {
    public byte CMDByte;

    public ServerCommand(int cmdByte) {
        CMDByte = (byte) cmdByte;
    }
}
