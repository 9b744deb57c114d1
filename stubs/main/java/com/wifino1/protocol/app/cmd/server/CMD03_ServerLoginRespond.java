package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.app.object.UserInfo;

/** Replacement for the cloud protocol library, which no registry serves: the answer to a sign-in. */
public class CMD03_ServerLoginRespond extends ServerCommand {
    private final boolean result;
    private final UserInfo info;

    public CMD03_ServerLoginRespond(boolean result, UserInfo info) {
        super(0x03);
        this.result = result;
        this.info = info;
    }

    public boolean isResult() {
        return result;
    }

    public UserInfo getInfo() {
        return info;
    }
}
