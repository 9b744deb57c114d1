package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the answer to changing a group timer. */
public class CMD8A_ServerModifyGroupTImerSucc extends ServerCommand {
    private final String groupId;

    public CMD8A_ServerModifyGroupTImerSucc(String groupId) {
        super(0x8A);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
