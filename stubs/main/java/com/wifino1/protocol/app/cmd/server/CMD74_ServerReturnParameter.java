package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the parameters of the session. */
public class CMD74_ServerReturnParameter extends ServerCommand {
    private final String statisticServer;

    public CMD74_ServerReturnParameter(String statisticServer) {
        super(0x74);
        this.statisticServer = statisticServer;
    }

    public String getStatisticServer() {
        return statisticServer;
    }
}
