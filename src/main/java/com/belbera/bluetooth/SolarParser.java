/*
 * Decodes a 20-byte status frame from the light into a new SecurityLight. From byte 2 on, values
 * are little-endian 16-bit pairs: command, then one flag byte, a one-byte mode, then brightness,
 * stay time, lux, PIR and battery. Bytes 0, 1 and 16 to 19 are not read. An array of any other
 * length is logged, and a SecurityLight with no fields set is returned.
 */
package com.belbera.bluetooth;

import com.belbera.protocol.SecurityLight;
import com.talvefen.sdk.util.LogUtil;

import java.io.Serializable;

public class SolarParser implements Serializable{

	public static SecurityLight getAllStatus(byte[] data){
		SecurityLight light = new SecurityLight();
		// A null array throws NullPointerException here, because its length is read first.
		if (data.length != 20) {
			LogUtil.e("readState data error!!!");
			LogUtil.e("data的长度:"+data.length);
		} else {
			int command = 0;
			int i = 2;
			LogUtil.d("第2位"+i+"   "+data[i]);
			// Little-endian: data[2]=0x34 and data[3]=0x12 give 0x1234.
			command = command | (data[i]&0xff);
			i++;
			LogUtil.d("第3位"+i+"   "+data[i]);
			command = command | ((data[i]&0xff)<<8);
			i++;
			light.setCmd(command);
			
			int is_low_battery = 0;
			LogUtil.d("第4位"+i+"   "+data[i]);
			// The byte is signed, so 0x80 to 0xFF shifts to -1 and masks to 255, which is true;
			// 0x00 to 0x7F gives 0. Only bit 7 decides.
			is_low_battery = is_low_battery | ((data[i]>>7)&0xff);
			if(is_low_battery == 0){
				light.setIs_low_battery(false);
			}else{
				light.setIs_low_battery(true);
			}
			
			int is_light_on = 0;
			
			// Reads the same byte as the battery flag, so i advances only afterwards; shifting
			// left and masking drops bit 7. 0x80 gives false and 0x81 gives true.
			is_light_on = is_light_on | ((data[i]<<1)&0xff);
			i++;
			if(is_light_on == 0){
				light.setLight_on(false);
			}else{
				light.setLight_on(true);
			}
			

			int light_mode = 0;
			LogUtil.d("第5位"+i+"   "+data[i]);
			light_mode = light_mode | (data[i]&0xff);
			i++;
			light.setLigth_mode(light_mode);
			
			int light_brightness = 0;
			LogUtil.d("第6位"+i+"   "+data[i]);
			light_brightness = light_brightness | (data[i]&0xff);
			i++;
			LogUtil.d("第7位"+i+"   "+data[i]);
			light_brightness = light_brightness | ((data[i]&0xff)<<8);
			i++;
			light.setLight_brightness(light_brightness);
			
			int light_stay_time = 0;
			light_stay_time = light_stay_time | (data[i]&0xff);
			i++;
			light_stay_time = light_stay_time | ((data[i]&0xff)<<8);
			i++;
			light.setLight_stay_time(light_stay_time);
			
			int light_lux = 0;
			light_lux = light_lux | (data[i]&0xff);
			i++;
			light_lux = light_lux | ((data[i]&0xff)<<8);
			i++;
			light.setLight_lux(light_lux);
			
			int light_pir = 0;
			light_pir = light_pir | (data[i]&0xff);
			i++;
			light_pir = light_pir | ((data[i]&0xff)<<8);
			i++;
			light.setLight_pir(light_pir);
			
			int light_battery = 0;
			light_battery = light_battery | (data[i]&0xff);
			i++;
			light_battery = light_battery | ((data[i]&0xff)<<8);
			i++;
			light.setLight_battery(light_battery);
		}

		return light;
	}

}
