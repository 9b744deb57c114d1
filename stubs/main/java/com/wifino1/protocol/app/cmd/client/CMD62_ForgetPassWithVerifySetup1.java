package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: asks for a recovery code to be mailed. */
public class CMD62_ForgetPassWithVerifySetup1 extends ClientCommand {
    private final String name;
    private final String email;
    private final String phone;

    public CMD62_ForgetPassWithVerifySetup1(String name, String email, String phone) {
        super(0x62);
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }
}
