package com.wifino1.protocol.app.object;

import java.io.Serializable;

/** Replacement for the cloud protocol library, which no registry serves: one timer schedule. */
public class SchedInfo implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
