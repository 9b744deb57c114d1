package com.belbera.base;

import com.belbera.blight.network.Utils;
import com.talvefen.sdk.util.LogUtil;

import java.io.Serializable;

public class ACParser implements Serializable {
    /**
     * First byte is the operational mode, and all remaining hex is read as one device-type
     * integer. Data shorter than 2 hex characters throws StringIndexOutOfBoundsException.
     */
    public static AllStatus getAllStatus(ACCmd data) {
        String hexString = data.data;
        AllStatus allStatus = new AllStatus();
        allStatus.setOperationalMode(Utils.hex2int(hexString.substring(0, 2)));
        allStatus.setDeviceType(Utils.hex2int(hexString.substring(2)));
        LogUtil.d(allStatus.toString());
        return allStatus;
    }

    /**
     * Needs at least 17 bytes (34 hex characters): dimmable, colour temperature, lux, PIR,
     * light-off level, then three timers. Each timer is start hour, start minute, end hour, end
     * minute. Shorter data throws StringIndexOutOfBoundsException, and extra bytes are ignored.
     */
    public static AutoSetting getAutoSetting(ACCmd data) {
        String hexString = data.data;
        AutoSetting allStatus = new AutoSetting();
        allStatus.setDimmable(Utils.hex2int(hexString.substring(0, 2)));
        allStatus.setColorTemperature(Utils.hex2int(hexString.substring(2, 4)));
        allStatus.setLux(Utils.hex2int(hexString.substring(4, 6)));
        allStatus.setPIR(Utils.hex2int(hexString.substring(6, 8)));
        allStatus.setSenseLightCloseLevel(Utils.hex2int(hexString.substring(8, 10)));
        allStatus.setTimer1StartHour(Utils.hex2int(hexString.substring(10, 12)));
        allStatus.setTimer1StartMinutes(Utils.hex2int(hexString.substring(12, 14)));
        allStatus.setTimer1EndHour(Utils.hex2int(hexString.substring(14, 16)));
        allStatus.setTimer1EndMinutes(Utils.hex2int(hexString.substring(16, 18)));
        allStatus.setTimer2StartHour(Utils.hex2int(hexString.substring(18, 20)));
        allStatus.setTimer2StartMinutes(Utils.hex2int(hexString.substring(20, 22)));
        allStatus.setTimer2EndHour(Utils.hex2int(hexString.substring(22, 24)));
        allStatus.setTimer2EndMinutes(Utils.hex2int(hexString.substring(24, 26)));
        allStatus.setTimer3StartHour(Utils.hex2int(hexString.substring(26, 28)));
        allStatus.setTimer3StartMinutes(Utils.hex2int(hexString.substring(28, 30)));
        allStatus.setTimer3EndHour(Utils.hex2int(hexString.substring(30, 32)));
        allStatus.setTimer3EndMinutes(Utils.hex2int(hexString.substring(32, 34)));
        return allStatus;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
