package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the answer to adding a group timer. */
public class CMD86_ServerAddGroupTimerSucc extends ServerCommand {
    private final String groupId;

    public CMD86_ServerAddGroupTimerSucc(String groupId) {
        super(0x86);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
