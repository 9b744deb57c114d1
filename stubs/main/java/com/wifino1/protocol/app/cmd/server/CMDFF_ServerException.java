package com.wifino1.protocol.app.cmd.server;

import com.wifino1.protocol.app.cmd.ServerCommand;

/** Replacement for the cloud protocol library, which no registry serves: the error answer to the client command cmdCode; code indexes the app's error messages. */
public class CMDFF_ServerException extends ServerCommand {
    private final int cmdCode;
    private final int code;

    public CMDFF_ServerException(int cmdCode, int code) {
        super(0xFF);
        this.cmdCode = cmdCode;
        this.code = code;
    }

    public int getCMDCode() {
        return cmdCode;
    }

    public int getCode() {
        return code;
    }
}
