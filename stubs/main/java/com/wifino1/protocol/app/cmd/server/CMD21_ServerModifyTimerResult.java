/*
 * Command 0x21: a success flag with the changed timer's control and schedule details.
 */
package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.app.object.CtrlInfo;
import com.wifino1.protocol.app.object.SchedInfo;

/** Replacement for the cloud protocol library, which no registry serves: the answer to changing a timer. */
public class CMD21_ServerModifyTimerResult extends ServerCommand {
    private final boolean result;
    private final CtrlInfo ctrlinfo;
    private final SchedInfo schedinfo;

    public CMD21_ServerModifyTimerResult(boolean result, CtrlInfo ctrlinfo, SchedInfo schedinfo) {
        super(0x21);
        this.result = result;
        this.ctrlinfo = ctrlinfo;
        this.schedinfo = schedinfo;
    }

    public boolean isResult() {
        return result;
    }

    public CtrlInfo getCtrlinfo() {
        return ctrlinfo;
    }

    public SchedInfo getSchedinfo() {
        return schedinfo;
    }
}
