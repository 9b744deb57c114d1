package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the answer to deleting a group timer. */
public class CMD88_ServerDelGroupTimerSucc extends ServerCommand {
    private final String groupId;

    public CMD88_ServerDelGroupTimerSucc(String groupId) {
        super(0x88);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
