package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: asks for the timers of a group. */
public class CMD8B_QueryGroupTimer extends ClientCommand {
    private final String groupId;

    public CMD8B_QueryGroupTimer(String groupId) {
        super(0x8B);
        this.groupId = groupId;
    }
}
