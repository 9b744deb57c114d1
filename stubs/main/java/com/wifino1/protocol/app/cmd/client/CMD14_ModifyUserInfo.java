package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;
import com.wifino1.protocol.app.object.UserInfo;

/** Replacement for the cloud protocol library, which no registry serves: changes the details of the account. */
public class CMD14_ModifyUserInfo extends ClientCommand {
    private final int type;
    private final UserInfo oldInfo;
    private final UserInfo newInfo;

    public CMD14_ModifyUserInfo(int type, UserInfo oldInfo, UserInfo newInfo) {
        super(0x14);
        this.type = type;
        this.oldInfo = oldInfo;
        this.newInfo = newInfo;
    }

    public UserInfo getOldInfo() {
        return oldInfo;
    }

    public UserInfo getNewInfo() {
        return newInfo;
    }
}
