package com.wifino1.protocol.common.device;

import java.io.Serializable;

/** Replacement for the cloud protocol library, which no registry serves: a device of an account. */
public class Device implements Serializable {
    private final String id;
    private final String name;
    private final boolean online;

    public Device(String id, String name, boolean online) {
        this.id = id;
        this.name = name;
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }
}
