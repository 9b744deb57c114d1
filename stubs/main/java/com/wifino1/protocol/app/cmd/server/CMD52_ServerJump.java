package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: sends the app to another server. */
public class CMD52_ServerJump extends ServerCommand {
    private final String ip;
    private final int port;

    public CMD52_ServerJump(String ip, int port) {
        super(0x52);
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
