/*
 * Decodes the payload of a received ACCmd into model objects: getAllStatus fills an AllStatus and
 * getAutoSetting fills an AutoSetting. Both slice the payload hex into two-character fields and
 * convert each one with Utils.hex2int.
 */
package com.belbera.base;

import com.belbera.blight.network.Utils;
import com.talvefen.sdk.util.LogUtil;

import java.io.Serializable;

public class ACParser implements Serializable {
    /**
     * The first byte is the operational mode, and every character after it is read as a single
     * device type number, so "0301" gives mode 3 and type 1. A payload shorter than two characters
     * throws.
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
     * Needs at least 34 hex characters, which is 17 one-byte fields. These are dimmable, colour
     * temperature, lux, PIR and close level, then start hour, start minute, end hour and end
     * minute for timers 1 to 3; for example, characters 10 to 12 hold timer 1's start hour. A
     * shorter payload throws StringIndexOutOfBoundsException, and flashMode and flashData keep
     * their defaults.
     */
    public static AutoSetting getAutoSetting(ACCmd data) {
        String hexString = data.data;
        AutoSetting autoSetting = new AutoSetting();
        autoSetting.setDimmable(Utils.hex2int(hexString.substring(0, 2)));
        autoSetting.setColorTemperature(Utils.hex2int(hexString.substring(2, 4)));
        autoSetting.setLux(Utils.hex2int(hexString.substring(4, 6)));
        autoSetting.setPIR(Utils.hex2int(hexString.substring(6, 8)));
        autoSetting.setSenseLightCloseLevel(Utils.hex2int(hexString.substring(8, 10)));
        autoSetting.setTimer1StartHour(Utils.hex2int(hexString.substring(10, 12)));
        autoSetting.setTimer1StartMinutes(Utils.hex2int(hexString.substring(12, 14)));
        autoSetting.setTimer1EndHour(Utils.hex2int(hexString.substring(14, 16)));
        autoSetting.setTimer1EndMinutes(Utils.hex2int(hexString.substring(16, 18)));
        autoSetting.setTimer2StartHour(Utils.hex2int(hexString.substring(18, 20)));
        autoSetting.setTimer2StartMinutes(Utils.hex2int(hexString.substring(20, 22)));
        autoSetting.setTimer2EndHour(Utils.hex2int(hexString.substring(22, 24)));
        autoSetting.setTimer2EndMinutes(Utils.hex2int(hexString.substring(24, 26)));
        autoSetting.setTimer3StartHour(Utils.hex2int(hexString.substring(26, 28)));
        autoSetting.setTimer3StartMinutes(Utils.hex2int(hexString.substring(28, 30)));
        autoSetting.setTimer3EndHour(Utils.hex2int(hexString.substring(30, 32)));
        autoSetting.setTimer3EndMinutes(Utils.hex2int(hexString.substring(32, 34)));
        return autoSetting;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
