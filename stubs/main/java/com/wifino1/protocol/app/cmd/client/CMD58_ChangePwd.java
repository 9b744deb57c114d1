package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: changes the password of the account. */
public class CMD58_ChangePwd extends ClientCommand {
    private final String name;
    private final String newPass;
    private final String oldPass;

    public CMD58_ChangePwd(String name, String newPass, String oldPass) {
        super(0x58);
        this.name = name;
        this.newPass = newPass;
        this.oldPass = oldPass;
    }

    public String getName() {
        return name;
    }

    public String getNewPass() {
        return newPass;
    }

    public String getOldPass() {
        return oldPass;
    }
}
