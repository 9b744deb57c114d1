/*
 * Converts between hex strings and ints by delegating to Utils.
 */
package com.belbera.base;

import com.belbera.blight.network.Utils;

public abstract  class SolarCode {
	public static int getIntCode(String sub) {
		return Utils.hex2int(sub);
	}

	public static String getHexCode(int sub) {
		return Utils.int2hex(sub);
	}
}
