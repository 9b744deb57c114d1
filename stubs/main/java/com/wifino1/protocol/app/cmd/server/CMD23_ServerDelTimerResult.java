package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.app.object.SchedInfo;

/** Replacement for the cloud protocol library, which no registry serves: the answer to deleting a timer. */
public class CMD23_ServerDelTimerResult extends ServerCommand {
    private final boolean result;
    private final SchedInfo schedinfo;

    public CMD23_ServerDelTimerResult(boolean result, SchedInfo schedinfo) {
        super(0x23);
        this.result = result;
        this.schedinfo = schedinfo;
    }

    public boolean isResult() {
        return result;
    }

    public SchedInfo getSchedinfo() {
        return schedinfo;
    }
}
