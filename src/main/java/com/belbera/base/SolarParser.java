/*
 * Decodes a twenty-byte status reply into a SecurityLight. Most fields are little-endian 16-bit
 * pairs read from index 2 on. Any other length only logs an error and returns the new
 * SecurityLight with no setters called.
 */
package com.belbera.base;

import com.belbera.protocol.SecurityLight;
import com.talvefen.sdk.util.LogUtil;

import java.io.Serializable;

public class SolarParser implements Serializable {

	public static SecurityLight getAllStatus(byte[] mByte) {
		SecurityLight light = new SecurityLight();
		if (mByte.length != 20) {
			LogUtil.e("readState data error!!!");
			LogUtil.e("data的长度:" + mByte.length);
		} else {

			int index = 2;
			int status = 0;
			LogUtil.d("第2位" + index + "   " + mByte[index]);
			status |= mByte[index] & 0xff;

			index += 1;
			LogUtil.d("第3位" + index + "   " + mByte[index]);
			// Bytes 2 and 3 form cmd, low byte first; e.g. 0x35, 0x00 gives 0x35.
			status |= (mByte[index] & 0xff) << 8;

			index += 1;
			light.setCmd(status);

			status = 0;
			LogUtil.d("第4位" + index + "   " + mByte[index]);
			// The top bit of byte 4 sets low battery: the shift sign-extends, so any byte of 0x80
			// or more gives a nonzero result, e.g. 0x80 gives 0xFF, and 0x7F gives 0.
			status |= ((mByte[index] >> 7) & 0xff);

			if (status == 0) {
				light.setIs_low_battery(false);
			} else {
				light.setIs_low_battery(true);
			}

			status = 0;
			// The other seven bits of byte 4 decide light_on: shifting left by one drops bit 7, so
			// 0x80 alone reads off and 0x81 reads on.
			status |= (mByte[index] << 1 & 0xff);

			index += 1;
			if (status == 0) {
				light.setLight_on(false);
			} else {
				light.setLight_on(true);
			}

			status = 0;
			LogUtil.d("第5位" + index + "   " + mByte[index]);
			status |= mByte[index] & 0xff;
			index += 1;
			light.setLigth_mode(status);

			// Brightness is bytes 6 and 7, then stay time 8 and 9, lux 10 and 11, PIR 12 and 13,
			// battery 14 and 15; bytes 16 to 19 are never read.
			status = 0;
			LogUtil.d("第6位" + index + "   " + mByte[index]);
			status |= mByte[index] & 0xff;

			index += 1;
			LogUtil.d("第7位" + index + "   " + mByte[index]);
			status |= (mByte[index] & 0xff) << 8;
			index += 1;
			light.setLight_brightness(status);

			status = 0;
			status |= mByte[index] & 0xff;
			index += 1;
			status |= (mByte[index] & 0xff) << 8;
			index += 1;
			light.setLight_stay_time(status);

			status = 0;
			status |= mByte[index] & 0xff;
			index += 1;
			status |= (mByte[index] & 0xff) << 8;
			index += 1;
			light.setLight_lux(status);

			status = 0;
			status |= mByte[index] & 0xff;
			index += 1;
			status |= (mByte[index] & 0xff) << 8;
			index += 1;
			light.setLight_pir(status);

			status = 0;
			status |= mByte[index] & 0xff;
			index += 1;
			status |= (mByte[index] & 0xff) << 8;
			index += 1;

			light.setLight_battery(status);

		}
		return light;
	}
}
