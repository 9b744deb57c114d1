/*
 * Converts option codes between ints and the hex strings used in frames, and ACOptionCode and
 * ACOptionType both inherit these helpers.
 */
package com.belbera.base;

import com.belbera.blight.network.Utils;

public abstract class ACCode {
    public static int getIntCode(String hexCode) {
        return Utils.hex2int(hexCode);
    }
    public static String getHexCode(int intCode) {
        return Utils.int2hex(intCode);
    }
}
