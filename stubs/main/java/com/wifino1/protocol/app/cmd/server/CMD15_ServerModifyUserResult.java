package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.app.object.UserInfo;

/** Replacement for the cloud protocol library, which no registry serves: the account after a change. */
public class CMD15_ServerModifyUserResult extends ServerCommand {
    private final UserInfo info;

    public CMD15_ServerModifyUserResult(UserInfo info) {
        super(0x15);
        this.info = info;
    }

    public UserInfo getInfo() {
        return info;
    }
}
