package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: asks for the timers of one device. */
public class CMD24_QueryTimer extends ClientCommand {
    private final String devid;

    public CMD24_QueryTimer(String devid) {
        super(0x24);
        this.devid = devid;
    }

    public String getDevid() {
        return devid;
    }
}
