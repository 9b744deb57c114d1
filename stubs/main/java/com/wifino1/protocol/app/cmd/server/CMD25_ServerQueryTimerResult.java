package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.app.object.TimerInfo;
import java.util.List;

/** Replacement for the cloud protocol library, which no registry serves: the timers of one device. */
public class CMD25_ServerQueryTimerResult extends ServerCommand {
    private final String devid;
    private final List<TimerInfo> timerList;

    public CMD25_ServerQueryTimerResult(String devid, List<TimerInfo> timerList) {
        super(0x25);
        this.devid = devid;
        this.timerList = timerList;
    }

    public String getDevid() {
        return devid;
    }

    public List<TimerInfo> getTimerList() {
        return timerList;
    }
}
