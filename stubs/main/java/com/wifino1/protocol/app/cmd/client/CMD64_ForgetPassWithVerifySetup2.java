/*
 * Command 0x64 with the new password and the mailed code; name and phone have no getters.
 */
package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: sets a new password with the mailed code. */
public class CMD64_ForgetPassWithVerifySetup2 extends ClientCommand {
    private final String name;
    private final String email;
    private final String phone;
    private final String newPass;
    private final String uuid;
    private final String code;

    public CMD64_ForgetPassWithVerifySetup2(String name, String email, String phone, String newPass, String uuid, String code) {
        super(0x64);
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.newPass = newPass;
        this.uuid = uuid;
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public String getNewPass() {
        return newPass;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCode() {
        return code;
    }
}
