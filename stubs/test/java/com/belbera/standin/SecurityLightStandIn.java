package com.belbera.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Bluetooth LE security light (a device is not rebuilt), under Robolectric's
 * Bluetooth shadows. It advertises its name, accepts a GATT link with service FFF0, takes the
 * 10-byte command frames (A5 A5 cmd 00 pL pH chk 00 AB AB, commands 0x30-0x36) written to FFF1,
 * keeps its state and, once notifications are on, answers each frame on FFF4 with the 20-byte
 * status frame.
 */
public class SecurityLightStandIn {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final String name;
    public boolean on;
    public boolean lowBattery;
    public int mode;
    public int brightness = 99;
    public int stayTime = 30;
    public int lux = 3;
    public int pir = 2;
    public int battery = 85;
    /** Everything written to the light, in order, frames or not. */
    public final List<byte[]> received = new CopyOnWriteArrayList<byte[]>();

    private final Handler air = new Handler(Looper.getMainLooper());

    public SecurityLightStandIn(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    /** Switches Bluetooth on and puts the light in range, advertising its name. */
    public SecurityLightStandIn place() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return this;
    }

    private void accept(final BluetoothGatt gatt) {
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        final BluetoothGattDescriptor config = new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        notify.addDescriptor(config);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                boolean set = super.setValue(value);
                if (value != null) {
                    received.add(value);
                }
                if (value != null && take(value)
                        && Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    final byte[] status = status(value[2]);
                    air.post(() -> {
                        notify.setValue(status);
                        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, status);
                    });
                }
                return set;
            }
        };
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        air.post(() -> shadow.notifyConnection(mac));
    }

    /** Applies a valid command frame; false for anything else. */
    private boolean take(byte[] f) {
        if (f.length != 10 || (f[0] & 0xff) != 0xA5 || (f[1] & 0xff) != 0xA5 || (f[8] & 0xff) != 0xAB
                || (f[9] & 0xff) != 0xAB || f[6] != (byte) (f[2] ^ f[3] ^ f[4] ^ f[5] ^ 0xff)) {
            return false;
        }
        int para = (f[4] & 0xff) | ((f[5] & 0xff) << 8);
        switch (f[2]) {
            case 0x30:
                mode = 0;
                on = para != 0;
                break;
            case 0x31:
                brightness = para;
                break;
            case 0x32:
                stayTime = para;
                break;
            case 0x33:
                lux = para;
                break;
            case 0x34:
                pir = para;
                break;
            case 0x36:
                mode = 2;
                on = para != 0;
                break;
            default:
                break;
        }
        return true;
    }

    private byte[] status(byte cmd) {
        byte[] s = new byte[20];
        s[0] = (byte) 0xA5;
        s[1] = (byte) 0xA5;
        s[2] = cmd;
        s[4] = (byte) ((lowBattery ? 0x80 : 0) | (on ? 1 : 0));
        s[5] = (byte) mode;
        int[] values = {brightness, stayTime, lux, pir, battery};
        for (int i = 0; i < values.length; i++) {
            s[6 + 2 * i] = (byte) values[i];
            s[7 + 2 * i] = (byte) (values[i] >> 8);
        }
        s[18] = (byte) 0xAB;
        s[19] = (byte) 0xAB;
        return s;
    }
}
