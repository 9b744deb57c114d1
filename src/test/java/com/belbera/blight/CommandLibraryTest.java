/*
 * Checks the command library that encodes and parses light frames. It compares the air-conditioner
 * style frames from ACApi against fixed hex strings and parses them back through ACCmd, ACParser
 * and AutoSetting. It checks that the solar frames from SolarApi and ProtocolCommand agree, and
 * that three separate status readers decode one 20-byte frame the same way. It then writes every
 * frame built by BtCmdManager to a placed SecurityLightStandIn and compares what the light
 * received, in order. Last, it drives cloud replies through CMDReceiveListenerImpl to a handler
 * and checks the online-check bookkeeping.
 */
package com.belbera.blight;

import static com.belbera.blight.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belbera.base.ACApi;
import com.belbera.base.ACCmd;
import com.belbera.base.ACParser;
import com.belbera.base.AllStatus;
import com.belbera.base.AutoSetting;
import com.belbera.base.Constans;
import com.belbera.base.DeviceName;
import com.belbera.base.SolarApi;
import com.belbera.base.TimerSetting;
import com.belbera.blight.network.BtCmdManager;
import com.belbera.blight.network.CMDReceiveListenerImpl;
import com.belbera.blight.network.MessageElementSet;
import com.belbera.blight.network.Notification;
import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.blight.network.Utils;
import com.belbera.protocol.ProtocolCommand;
import com.belbera.protocol.SecurityLight;
import com.belbera.standin.SecurityLightStandIn;
import com.talvefen.sdk.bluetooth.BLEBluzDevice;
import com.talvefen.sdk.bluetooth.BluzDeviceManager;
import com.wifino1.protocol.app.cmd.client.CMD08_ControlDevice;
import com.wifino1.protocol.app.cmd.server.CMD72_ServerVerifyCodeSucc;
import com.wifino1.protocol.app.cmd.server.CMD88_ServerDelGroupTimerSucc;
import com.wifino1.protocol.common.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandLibraryTest {

    /**
     * Fills only timer slot 0, from 18:00 to 23:59, and leaves the other slots unset. In hex that
     * slot is 12 00 17 3B (18, 0, 23, 59), which is why it shows up in the timer and auto-setting
     * frames below.
     */
    private static TimerSetting evening() {
        TimerSetting timers = new TimerSetting();
        timers.setTimerStartHour(0, 18);
        timers.setTimerStartMinutes(0, 0);
        timers.setTimerEndHour(0, 23);
        timers.setTimerEndMinutes(0, 59);
        return timers;
    }

    @Test
    public void acFramesCarryCodeTypeLengthAndDataAndParseBack() throws Exception {
        // The time hex is 12 characters, so six bytes. The all-status prefix 000006 fits code 00,
        // type 00 and a length of 06 for those six bytes, so only the prefix can be fixed here.
        String time = Utils.getTimeHex();
        assertEquals(12, time.length());
        assertTrue(ACApi.getAllStatus().toString().startsWith("000006"));
        // Each row pairs a built frame with its expected hex: one byte each for code, type and
        // length, then the data. For example getSetLux(9) gives 05 01 01 09. In the timer row the
        // length 0C (12) covers three 4-byte slots: the evening slot 1200173B, then two unset
        // FFFFFFFF slots.
        String[][] frames = {
                {ACApi.getModeOff().toString(), "01010100"},
                {ACApi.getModePowerOnTimerOff().toString(), "01010101"},
                {ACApi.getModePowerOffTimerOn().toString(), "01010102"},
                {ACApi.getModePowerTimerOn().toString(), "01010103"},
                {ACApi.getAutoModeSetting().toString(), "020000"},
                {ACApi.getTimerSetting(evening()).toString(), "04010C1200173BFFFFFFFFFFFFFFFF"},
                {ACApi.getSetDimmableAndColorTemp(0x20, 0x10).toString(), "0301022010"},
                {ACApi.getSetLux(9).toString(), "05010109"},
                {ACApi.getSetRIP(2).toString(), "06010102"},
                {ACApi.getCloseLightLevel(1).toString(), "07010101"},
                {ACApi.getDefaultAutoSetting().toString(), "08010A0020100901001200173B"}};
        // Expected value comes first, so a failure prints the fixed hex before the built one.
        for (String[] frame : frames) {
            assertEquals(frame[1], frame[0]);
        }
        // Round trip: the bytes of a built frame must parse back to the same code, type and data.
        ACCmd timer = ACApi.getTimerSetting(evening());
        ACCmd parsed = ACCmd.parse(timer.getBytes());
        assertEquals(timer.optionCode, parsed.optionCode);
        assertEquals(timer.optionType, parsed.optionType);
        assertEquals(timer.data, parsed.data);
        // len comes from the length byte, 0x0C = 12, the three 4-byte timer slots.
        assertEquals(12, parsed.len);
    }

    @Test
    public void acParserReadsAllStatusAndAutoSettings() {
        // The data "030102" holds mode 03 in its first byte and device type 0x0102 in the next two
        // bytes, high byte first.
        AllStatus status = ACParser.getAllStatus(new ACCmd(0, 0, "030102"));
        assertEquals(3, status.getOperationalMode());
        assertEquals(0x0102, status.getDeviceType());
        // Power state by mode index 0 to 5: only the odd modes 1, 3 and 5 count as powered on.
        boolean[] powered = {false, true, false, true, false, true};
        for (int mode = 0; mode < powered.length; mode++) {
            status.setOperationalMode(mode);
            assertEquals(powered[mode], AllStatus.isPowerOn(status));
        }
        // Data layout traced: 20 dimmable, 10 colour temperature, 09 lux, 01 PIR, 00 close level,
        // then slot 1 as 12 00 17 3B (start hour 18, end minutes 59), slot 2 as 01 02 03 04 (end
        // hour 3) and slot 3 as 05 06 07 08 (end minutes 8).
        AutoSetting auto = ACParser.getAutoSetting(new ACCmd(2, 0, "2010090100" + "1200173B" + "0102030405060708"));
        assertEquals(0x20, auto.getDimmable());
        assertEquals(0x10, auto.getColorTemperature());
        assertEquals(9, auto.getLux());
        assertEquals(1, auto.getPIR());
        assertEquals(0, auto.getSenseLightCloseLevel());
        assertEquals(18, auto.getTimer1StartHour());
        assertEquals(59, auto.getTimer1EndMinutes());
        assertEquals(3, auto.getTimer2EndHour());
        assertEquals(8, auto.getTimer3EndMinutes());
    }

    @Test
    public void defaultAutoSettingsAndTimerText() {
        // The AC default is exactly the 10-byte data of the getDefaultAutoSetting frame above,
        // whose length byte is 0A. It ends in the same 1200173B evening slot.
        assertEquals("0020100901001200173B", AutoSetting.getACDefaultAutoSettingHexString());
        assertEquals("01201003" + "1200173B", AutoSetting.getWPLDefaultAutoSettingHexString());
        assertEquals("02631200173B01", AutoSetting.getSLDefaultAutoSettingHexString());
        // An unset TimerSetting prints three FFFFFFFF slots, which is the filler in the timer
        // frame.
        assertEquals("FFFFFFFF" + "FFFFFFFF" + "FFFFFFFF", new TimerSetting().toString());
    }

    /**
     * Builds a 20-byte status frame, zero except for the fields checked in assertStatus. Bytes 8
     * and 9 are 2C 01, read low byte first as 0x012C = 300 stay time. The single byte 0x81 at
     * index 4 must yield both the low-battery and the light-on flags.
     */
    private static byte[] statusFrame() {
        byte[] f = new byte[20];
        f[2] = 0x35;
        f[4] = (byte) 0x81;
        f[5] = 2;
        f[6] = 40;
        f[8] = 0x2C;
        f[9] = 0x01;
        f[10] = 5;
        f[12] = 1;
        f[14] = 77;
        return f;
    }

    /**
     * Shared expectations, so all three readers are held to the same decoding of statusFrame.
     */
    private static void assertStatus(SecurityLight light) {
        assertEquals(0x35, light.getCmd());
        assertTrue(light.isIs_low_battery());
        assertTrue(light.isLight_on());
        assertEquals(2, light.getLigth_mode());
        assertEquals(40, light.getLight_brightness());
        assertEquals(300, light.getLight_stay_time());
        assertEquals(5, light.getLight_lux());
        assertEquals(1, light.getLight_pir());
        assertEquals(77, light.getLight_battery());
    }

    @Test
    public void solarFramesAndTheThreeStatusReadersAgree() {
        // A 10-byte solar frame carries the command at index 2 (0x35) and a parameter low byte
        // first at 4 and 5 (01 00 = 1). ProtocolCommand(0x35, 1) must build the same bytes.
        byte[] status = Utils.hex2Bytes("A5A535000100CB00ABAB");
        assertArrayEquals(status, SolarApi.getStatusCmd());
        assertArrayEquals(status, new ProtocolCommand((byte) 0x35, 1).getSendInfo());
        // 300 is encoded low byte first as 2C 01, and setting mode 1 as 01 00.
        assertEquals("A5A532002C01E000ABAB", Utils.bytesToHexString(SolarApi.getSetTimer(300)));
        assertEquals("A5A530000100CE00ABAB", Utils.bytesToHexString(SolarApi.getSetAutoOrSaveMode(1)));

        assertStatus(com.belbera.base.SolarParser.getAllStatus(statusFrame()));
        assertStatus(com.belbera.bluetooth.SolarParser.getAllStatus(statusFrame()));
        // A reader instance that keeps its state: after a full frame, a later 10-byte frame must
        // leave every decoded field as it was.
        SecurityLight kept = new SecurityLight().readState(statusFrame());
        assertStatus(kept);
        assertStatus(kept.readState(new byte[10]));
        // Frames of 19 or 21 bytes decode to zero fields, so the readers take only 20-byte frames
        // as status.
        assertEquals(0, com.belbera.base.SolarParser.getAllStatus(new byte[19]).getLight_battery());
        assertEquals(0, com.belbera.bluetooth.SolarParser.getAllStatus(new byte[21]).getCmd());
    }

    @Test
    public void deviceNamesTellStringLightsAndTheirColours() {
        // Any name of the LED-…-… shape counts as a string light, even one not listed. Such an
        // unlisted name still has an empty type letter and colour type -1.
        assertTrue(DeviceName.isStringLight(DeviceName.PathwayStakeColdWrite));
        assertTrue(DeviceName.isStringLight("LED-9-99-unlisted"));
        assertFalse(DeviceName.isStringLight(DeviceName.SecurityLight));
        assertEquals("A", DeviceName.getStringLightType(DeviceName.StringLightTest));
        assertEquals("I", DeviceName.getStringLightType(DeviceName.MiniGlobeStringLightColours));
        assertEquals("", DeviceName.getStringLightType("LED-9-99-unlisted"));
        assertEquals(DeviceName.COLOR_TYPE_COLD_WRITE, DeviceName.getColorType(DeviceName.StringLightColdWrite));
        assertEquals(DeviceName.COLOR_TYPE_WARM_WRITE, DeviceName.getColorType(DeviceName.StringNetWarmWrite));
        assertEquals(DeviceName.COLOR_TYPE_COLOURS, DeviceName.getColorType(DeviceName.StringIcicleColours));
        assertEquals(-1, DeviceName.getColorType("LED-9-99-unlisted"));
    }

    @Test
    public void utilsConvertHexBothWays() {
        // int2hex keeps only the low byte, so -1 gives "FF". hex2int accepts lower case, and
        // bytesToHexString always prints upper case.
        assertEquals("3B", Utils.int2hex(59));
        assertEquals("FF", Utils.int2hex(-1));
        assertEquals(0x3B, Utils.hex2int("3b"));
        assertEquals("00FF10", Utils.bytesToHexString(Utils.hex2Bytes("00ff10")));
        // Both readers use just the first n bytes. byteArray2int reads them high byte first as
        // unsigned, so 0x01, 0xFF gives 0x01FF = 511 and the trailing 16 is ignored.
        assertEquals("00FF", Utils.byteArray2HexString(new byte[]{0, -1, 16}, 2));
        assertEquals(0x01FF, Utils.byteArray2int(new byte[]{1, -1, 16}, 2));
    }

    @Test
    public void btCmdManagerWritesEachBuiltFrameToTheLight() {
        TestSupport.resetApp();
        SecurityLightStandIn light = new SecurityLightStandIn("AA:BB:CC:DD:EE:03", "Security Light 3").place();
        BLEBluzDevice ble = BluzDeviceManager.getBLEInstance(RuntimeEnvironment.getApplication(), Constans.APP_BLE_INPUT_EXTRA).getBLEDevice();
        BluetoothDevice device = ble.getRemoteDevice(light.mac);
        ble.connect(device, 10000);
        waitUntil("link", () -> ble.isReallyConnected(device));

        BtCmdManager manager = new BtCmdManager();
        manager.sendModePowerTimerOn(ble, device);
        manager.sendTimerSetting(ble, device, evening());
        manager.sendSetDimmableAndColorTemp(ble, device, 0x20, 0x10);
        manager.sendSetLux(ble, device, 9);
        manager.sendSetRIP(ble, device, 2);
        manager.sendSetCloseLightLevel(ble, device, 1);
        manager.sendGetAutoModeSetting(ble, device);
        manager.sendGetDefaultAutoSetting(ble, device);
        // sendModePowerTimerOff writes the getModeOff frame, and sendSetMode(1) writes
        // SolarApi.getSetAutoOrSaveMode(1). That is why the expected table differs from the method
        // names here.
        manager.sendModePowerTimerOff(ble, device);
        manager.sendModePowerOnTimerOff(ble, device);
        manager.sendModePowerOffTimerOn(ble, device);
        manager.sendSetMode(ble, device, 1);
        manager.sendSolarAllStatus(ble, device);
        manager.sendSolarSetingTimer(ble, device, 60);
        manager.sendSolarSetDimmable(ble, device, 50);
        manager.sendSolarSetLux(ble, device, 4);
        manager.sendSolarSetPir(ble, device, 0);
        manager.sendSolarSetOnMode(ble, device, 1);
        manager.sendGetAllStatusCmd(ble, device);
        // 18 expected frames. The 19th send, sendGetAllStatusCmd, is checked apart at index
        // expected.length because its data carries the current time.
        byte[][] expected = {ACApi.getModePowerTimerOn().getBytes(), ACApi.getTimerSetting(evening()).getBytes(),
                ACApi.getSetDimmableAndColorTemp(0x20, 0x10).getBytes(), ACApi.getSetLux(9).getBytes(),
                ACApi.getSetRIP(2).getBytes(), ACApi.getCloseLightLevel(1).getBytes(), ACApi.getAutoModeSetting().getBytes(),
                ACApi.getDefaultAutoSetting().getBytes(), ACApi.getModeOff().getBytes(), ACApi.getModePowerOnTimerOff().getBytes(),
                ACApi.getModePowerOffTimerOn().getBytes(), SolarApi.getSetAutoOrSaveMode(1), SolarApi.getStatusCmd(),
                SolarApi.getSetTimer(60), SolarApi.getSetDimmable(50), SolarApi.getSetLux(4), SolarApi.getSetPIR(0),
                SolarApi.getSetOnMode(1)};
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals("frame " + i, expected[i], light.received.get(i));
        }
        assertEquals("000006", Utils.bytesToHexString(light.received.get(expected.length)).substring(0, 6));
        assertEquals(60, light.stayTime);
        assertEquals(4, light.lux);
        TestSupport.resetApp();
    }

    @Test
    public void cloudRepliesReachHandlersUnderTheirOwnCodesAndANewControlIsCheckedAgain() {
        TestSupport.resetApp();
        List<Integer> codes = new ArrayList<>();
        // The handler runs on the main looper, so codes stay empty until the looper is idled
        // below.
        Notification.callbackHandlers.add(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.arg1);
            }
        });
        CMDReceiveListenerImpl receiver = new CMDReceiveListenerImpl();
        receiver.receiveCMD(new CMD88_ServerDelGroupTimerSucc("group-1"));
        receiver.receiveCMD(new CMD72_ServerVerifyCodeSucc());
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The arg1 codes match the command numbers: 136 is 0x88 and 114 is 0x72, in the order the
        // replies were received.
        assertEquals(Arrays.asList(136, 114), codes);
        assertEquals(Arrays.asList(MessageElementSet.ARG1_88, MessageElementSet.ARG1_72), codes);

        // InfoOfJudgeDOnline is an inner class, so it is built through the PublicCmdHelper
        // instance.
        PublicCmdHelper.InfoOfJudgeDOnline info = PublicCmdHelper.getInstance().new InfoOfJudgeDOnline("dev-1");
        CMD08_ControlDevice control = new CMD08_ControlDevice(new Device("dev-1", "Porch", true));
        info.setSend8TimeAndCmd8(1000, control);
        // A reply at 2000 comes after the send at 1000 and is marked not checkable, so no check is
        // due.
        info.setRec9TimeAndCheckable(2000, false);
        assertFalse(info.isNeedCheck());
        // A new control sent at 3000, after the last reply, must make the device need checking
        // again.
        info.setSend8TimeAndCmd8(3000, control);
        assertTrue(info.isNeedCheck());
        TestSupport.resetApp();
    }
}
