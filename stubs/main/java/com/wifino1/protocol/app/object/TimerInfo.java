package com.wifino1.protocol.app.object;

import java.io.Serializable;

/** Replacement for the cloud protocol library, which no registry serves: a timer of a device. */
public class TimerInfo implements Serializable {
    private SchedInfo schedinfo;

    public SchedInfo getSchedinfo() {
        return schedinfo;
    }

    public void setSchedinfo(SchedInfo schedinfo) {
        this.schedinfo = schedinfo;
    }
}
