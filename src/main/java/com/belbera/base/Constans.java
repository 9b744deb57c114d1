/*
 * Gathers app-wide constants: the SDK app keys and secrets, the theme and music preference keys,
 * and the Bluetooth LE service and characteristic UUIDs. The UUIDs are wrapped in a
 * BLEInputDeviceExtra that the SDK uses to talk to the light.
 */
package com.belbera.base;

import com.talvefen.sdk.bluetooth.BLEInputDeviceExtra;

import java.util.UUID;

public class Constans {
    public static final String APP_KEY_DEBUG = "YOUR_DEBUG_APP_KEY";
    public static final String APP_KEY_RELEASE = "YOUR_RELEASE_APP_KEY";

    public static final String APP_SECRET_DEBUG = "YOUR_DEBUG_APP_SECRET";
    public static final String APP_SECRET_RELEASE = "YOUR_RELEASE_APP_SECRET";
    /**
     * control the theme mode
     */

    public static final java.lang.String THEME_MODE = "theme_mode";

    public static final int THEME_DEFAULT = 0;

    public static final int THEME_CHRISTMAS = 1;

    public static final int CONTROL_DOUBLE_CLICK = 1000;

    /**
     * 微信支付
     */
    public static final String WEICHAT_PAY_APPID = "YOUR_WECHAT_APP_ID";
    public static final String WEICHAT_PAY_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * 音乐模式
     */
    public static final java.lang.String MUSIC_ID = "music_id";
    public static final java.lang.String PLAY_MODE = "play_mode";

    /**
     * These are 16-bit Bluetooth UUIDs expanded on the standard Bluetooth base UUID. Service FFF0
     * serves both reading and writing, with reads on characteristic FFF4 and writes on FFF1.
     */
    public static final String BT_UUID_READ_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";

    public static final String BT_UUID_WRITE_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";

    public static final String BT_UUID_READ_CHA     = "0000fff4-0000-1000-8000-00805f9b34fb";

    public static final String BT_UUID_WRITE_CHA    = "0000fff1-0000-1000-8000-00805f9b34fb";

    /**
     * Each getter parses its string again on every call, so changing a UUID string above changes
     * what the SDK receives without any other edit.
     */
    public static final BLEInputDeviceExtra APP_BLE_INPUT_EXTRA_OLD = new BLEInputDeviceExtra() {

        @Override
        public UUID getReadServiceUuid() {
            return UUID.fromString(Constans.BT_UUID_READ_SERVICE);
        }

        @Override
        public UUID getWriteServiceUuid() {
            return UUID.fromString(Constans.BT_UUID_WRITE_SERVICE);
        }

        @Override
        public UUID getReadCharacteristic() {
            return UUID.fromString(Constans.BT_UUID_READ_CHA);
        }

        @Override
        public UUID getWriteCharacteristic() {
            return UUID.fromString(Constans.BT_UUID_WRITE_CHA);
        }
    };

    //当前应用的输入设备扩展
    public static final BLEInputDeviceExtra[] APP_BLE_INPUT_EXTRA = {
            APP_BLE_INPUT_EXTRA_OLD
    };

}
