/*
 * Command 0x73; phoneTime is 0 until setPhoneTime stamps System.currentTimeMillis().
 */
package com.wifino1.protocol.app.cmd.client;

import com.wifino1.protocol.app.cmd.ClientCommand;

/** Replacement for the cloud protocol library, which no registry serves: the session's parameters. */
public class CMD73_SetParameter extends ClientCommand {
    private final int appid;
    private final String locale;
    private final String platform;
    private final String deviceToken;
    private final boolean enablePush;
    private final String host;
    private long phoneTime;

    public CMD73_SetParameter(int appid, String locale, String platform, String deviceToken,
                              boolean enablePush, String host) {
        super(0x73);
        this.appid = appid;
        this.locale = locale;
        this.platform = platform;
        this.deviceToken = deviceToken;
        this.enablePush = enablePush;
        this.host = host;
    }

    public void setPhoneTime() {
        phoneTime = System.currentTimeMillis();
    }
}
