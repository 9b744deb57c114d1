package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.common.device.CommonDevice;
import java.util.List;

/** Replacement for the cloud protocol library, which no registry serves: the devices of the account. */
public class CMD05_ServerRespondAllDeviceList extends ServerCommand {
    private final List<CommonDevice> deviceList;

    public CMD05_ServerRespondAllDeviceList(List<CommonDevice> deviceList) {
        super(0x05);
        this.deviceList = deviceList;
    }

    public List<CommonDevice> getDeviceList() {
        return deviceList;
    }
}
