package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the weather of a city. */
public class CMD9C_ServerReturnCityEnv extends ServerCommand {
    public CMD9C_ServerReturnCityEnv() {
        super(0x9C);
    }
}
