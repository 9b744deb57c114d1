/*
 * Turns light and solar controller actions into byte commands and writes them to a Bluetooth LE
 * device. Each send method builds one command, either from ACApi as an ACCmd or from SolarApi as a
 * raw byte array, and passes it with the given BLEBluzDevice and BluetoothDevice to sendCmd or
 * sendSolarCmd, which call ensureWrite. The class holds no fields, so one instance can serve any
 * device. Write failures are caught and logged, and callers get nothing back.
 */
package com.belbera.blight.network;

import android.bluetooth.BluetoothDevice;

import com.belbera.base.ACApi;
import com.belbera.base.ACCmd;
import com.belbera.base.SolarApi;
import com.belbera.base.TimerSetting;
import com.talvefen.sdk.bluetooth.BLEBluzDevice;
import com.talvefen.sdk.util.LogUtil;

public class BtCmdManager
{

    public void sendGetAllStatusCmd(BLEBluzDevice ble, BluetoothDevice device)
    {
        sendCmd(ble, device, ACApi.getAllStatus());
    }

    /**
     * The four mode methods differ only in which power and timer combination ACApi encodes.
     */
    public void sendModePowerTimerOff(BLEBluzDevice ble, BluetoothDevice device)
    {
        sendCmd(ble, device, ACApi.getModeOff());
    }

    public void sendModePowerOnTimerOff(BLEBluzDevice ble, BluetoothDevice device)
    {
        sendCmd(ble, device, ACApi.getModePowerOnTimerOff());
    }

    public void sendModePowerOffTimerOn(BLEBluzDevice ble, BluetoothDevice device)
    {
        sendCmd(ble, device, ACApi.getModePowerOffTimerOn());
    }

    public void sendModePowerTimerOn(BLEBluzDevice ble, BluetoothDevice device)
    {
        sendCmd(ble, device, ACApi.getModePowerTimerOn());
    }

    public void sendTimerSetting(BLEBluzDevice ble, BluetoothDevice device,TimerSetting setting){
    	sendCmd(ble, device, ACApi.getTimerSetting(setting));
    }

    public void sendSetDimmableAndColorTemp(BLEBluzDevice ble, BluetoothDevice device,int dimmable,int colorTemp){
    	// ACApi receives dimmable first, then colorTemp, and returns both in one command.
    	sendCmd(ble, device, ACApi.getSetDimmableAndColorTemp(dimmable, colorTemp));
    }
    public void sendSetLux(BLEBluzDevice ble, BluetoothDevice device,int lux) {
    	sendCmd(ble, device, ACApi.getSetLux(lux));
	}

    public void sendGetAutoModeSetting(BLEBluzDevice ble, BluetoothDevice device){
    	sendCmd(ble, device, ACApi.getAutoModeSetting());
    }

    public void sendGetDefaultAutoSetting(BLEBluzDevice ble, BluetoothDevice device){
    	sendCmd(ble, device, ACApi.getDefaultAutoSetting());
    }


    public void sendSetRIP(BLEBluzDevice ble, BluetoothDevice device,int RIP){
    	sendCmd(ble, device, ACApi.getSetRIP(RIP));
    }

    public void sendSetCloseLightLevel(BLEBluzDevice ble, BluetoothDevice device,int level){
    	sendCmd(ble, device, ACApi.getCloseLightLevel(level));
    }

    public void sendCmd(BLEBluzDevice ble, BluetoothDevice device, ACCmd cmd)
    {
		// The command's text form is logged before its bytes are written. Any exception, including
		// the one a null command throws at toString, is caught, logged and printed, so a caller
		// cannot tell a failed write from a sent one.
		try {
			LogUtil.d(cmd.toString());
			ble.ensureWrite(device, cmd.getBytes());
		} catch (Exception e) {
			LogUtil.d(e.getMessage());
			e.printStackTrace();
		}
	}
    
    
    
   /* Solar Panel Controller */
    
    public void sendSetMode(BLEBluzDevice ble, BluetoothDevice device,int mode){
    	// Solar commands arrive from SolarApi as ready byte arrays and go through sendSolarCmd
    	// instead of sendCmd.
    	sendSolarCmd(ble, device, SolarApi.getSetAutoOrSaveMode(mode));
    }
    public void sendSolarAllStatus(BLEBluzDevice ble, BluetoothDevice device){
    	sendSolarCmd(ble, device, SolarApi.getStatusCmd());
    }
    
    public void sendSolarSetingTimer(BLEBluzDevice ble, BluetoothDevice device,int time){
    	sendSolarCmd(ble, device, SolarApi.getSetTimer(time));
    }
    
    public void sendSolarSetDimmable(BLEBluzDevice ble, BluetoothDevice device,int dimmable){
    	sendSolarCmd(ble, device, SolarApi.getSetDimmable(dimmable));
    }
    public void sendSolarSetLux(BLEBluzDevice ble, BluetoothDevice device,int lux){
    	sendSolarCmd(ble, device, SolarApi.getSetLux(lux));
    }
    public void sendSolarSetPir(BLEBluzDevice ble, BluetoothDevice device,int pir){
    	sendSolarCmd(ble, device, SolarApi.getSetPIR(pir));
    }
    public void sendSolarSetOnMode(BLEBluzDevice ble, BluetoothDevice device,int time){
    	sendSolarCmd(ble, device, SolarApi.getSetOnMode(time));
    }
    
    
    public void sendSolarCmd(BLEBluzDevice ble, BluetoothDevice device, byte[] data)
    {
		// Unlike sendCmd, the bytes are not logged before writing, but failures are handled the
		// same way.
		try {
			ble.ensureWrite(device, data);
		} catch (Exception e) {
			LogUtil.d(e.getMessage());
			e.printStackTrace();
		}
	}
}
