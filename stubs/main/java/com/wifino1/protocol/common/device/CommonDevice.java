package com.wifino1.protocol.common.device;

/** Replacement for the cloud protocol library, which no registry serves: a device as listed. */
public class CommonDevice extends Device {
    public CommonDevice(String id, String name, boolean online) {
        super(id, name, online);
    }
}
