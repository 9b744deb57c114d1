package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the answer to adding a group. */
public class CMD76_ServerAddGroupSucc extends ServerCommand {
    private final String groupId;

    public CMD76_ServerAddGroupSucc(String groupId) {
        super(0x76);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
