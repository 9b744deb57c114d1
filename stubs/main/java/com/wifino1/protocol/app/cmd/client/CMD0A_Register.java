package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: registers a new account. */
public class CMD0A_Register extends ClientCommand {
    private final String name;
    private final String pass;
    private final String phone;
    private final String email;

    public CMD0A_Register(String name, String pass, String phone, String email) {
        super(0x0A);
        this.name = name;
        this.pass = pass;
        this.phone = phone;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getPass() {
        return pass;
    }

    public String getEmail() {
        return email;
    }
}
