package com.wifino1.protocol.app.object;

import java.io.Serializable;
import java.util.List;

/** Replacement for the cloud protocol library, which no registry serves: an account's details. */
public class UserInfo implements Serializable {
    private final String name;
    private final String pass;
    private final String phone;
    private final String email;
    private final int offset;
    private final int appid;
    private final List<String> snsList;
    private final String nickname;

    public UserInfo(String name, String pass, String phone, String email, int offset, int appid,
                    List<String> snsList, String nickname) {
        this.name = name;
        this.pass = pass;
        this.phone = phone;
        this.email = email;
        this.offset = offset;
        this.appid = appid;
        this.snsList = snsList;
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public String getPass() {
        return pass;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public int getOffset() {
        return offset;
    }

    public int getAppid() {
        return appid;
    }

    public List<String> getSnsList() {
        return snsList;
    }

    public String getNickname() {
        return nickname;
    }
}
