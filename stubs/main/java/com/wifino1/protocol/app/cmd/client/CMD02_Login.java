package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: signs in with an account and its password. */
public class CMD02_Login extends ClientCommand {
    private final String name;
    private final String pass;
    private final int timeZone;
    private final int appid;

    public CMD02_Login(String name, String pass, int timeZone, int appid) {
        super(0x02);
        this.name = name;
        this.pass = pass;
        this.timeZone = timeZone;
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public String getPass() {
        return pass;
    }
}
