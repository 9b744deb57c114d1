/*
 * Scans for LE devices and reports each result to the discovery listeners until stopDiscovery runs
 * or the timeout posted on the main looper ends the scan. connect opens one GATT link per address
 * and keeps it in gatts. Once the read service is found, notifications are switched on and a write
 * queue is made for that address, which counts as connected. If no queue exists when the connect
 * timeout fires, the link is closed and onError is reported. ensureWrite sends data only when the
 * queue was empty, and each write confirmation removes the head and sends the next. closed drops
 * both map entries and reports onDisconnected.
 */
package com.talvefen.sdk.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the BLE SDK, which no registry serves, over android.bluetooth: LE scans, GATT
 * links to lights, notifications of the read characteristic and one-at-a-time writes to the write
 * characteristic.
 */
public class BLEBluzDevice implements IBluzDevice {
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int ERROR_TIMEOUT = 1;
    public static final int ERROR_NO_SERVICE = 2;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BLEInputDeviceExtra extra;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnDiscoveryListener> discoveryListeners = new CopyOnWriteArrayList<>();
    private final List<OnConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, Queue<byte[]>> writeQueues = new ConcurrentHashMap<>();
    private boolean discovering;

    BLEBluzDevice(Context context, BLEInputDeviceExtra extra) {
        this.context = context.getApplicationContext();
        this.extra = extra;
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void registerOnDiscoveryListener(OnDiscoveryListener listener) {
        if (!discoveryListeners.contains(listener)) {
            discoveryListeners.add(listener);
        }
    }

    public void unRegisterOnDiscoveryListener(OnDiscoveryListener listener) {
        discoveryListeners.remove(listener);
    }

    public void registerOnConnectionListener(OnConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void unRegisterOnConnectionListener(OnConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** False, after asking the user to switch Bluetooth on, while it is off. */
    public boolean checkEnable(Activity activity) {
        if (adapter().isEnabled()) {
            return true;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        return false;
    }

    public boolean isDiscoverying() {
        return discovering;
    }

    public void startDiscovery(long timeoutMs) {
        discovering = true;
        for (OnDiscoveryListener l : discoveryListeners) {
            l.onDiscoveryStarted();
        }
        adapter().getBluetoothLeScanner().startScan(scanCallback);
        handler.postDelayed(stopDiscovery, timeoutMs);
    }

    public void stopDiscovery() {
        if (discovering) {
            handler.removeCallbacks(stopDiscovery);
            stopDiscovery.run();
        }
    }

    private final Runnable stopDiscovery = new Runnable() {
        @Override
        public void run() {
            adapter().getBluetoothLeScanner().stopScan(scanCallback);
            discovering = false;
            for (OnDiscoveryListener l : discoveryListeners) {
                l.onDiscoveryFinished();
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            for (OnDiscoveryListener l : discoveryListeners) {
                l.onFound(new ScanDeviceResult(result.getDevice()));
            }
        }
    };

    /** Connects; a link that has not found its service within timeoutMs is dropped with onError. */
    public void connect(final BluetoothDevice device, long timeoutMs) {
        final String mac = device.getAddress();
        if (gatts.containsKey(mac)) {
            return;
        }
        gatts.put(mac, device.connectGatt(context, false, gattCallback));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!writeQueues.containsKey(mac)) {
                    BluetoothGatt gatt = gatts.remove(mac);
                    if (gatt != null) {
                        gatt.close();
                    }
                    for (OnConnectionListener l : connectionListeners) {
                        l.onError(device, ERROR_TIMEOUT);
                    }
                }
            }
        }, timeoutMs);
    }

    /** True once the light's service is found and its notifications are on. */
    public boolean isReallyConnected(BluetoothDevice device) {
        return writeQueues.containsKey(device.getAddress());
    }

    public void disconnect(BluetoothDevice device) {
        BluetoothGatt gatt = gatts.get(device.getAddress());
        if (gatt != null) {
            gatt.disconnect();
            closed(gatt);
        }
    }

    private void closed(BluetoothGatt gatt) {
        String mac = gatt.getDevice().getAddress();
        if (gatts.remove(mac) != null) {
            gatt.close();
            writeQueues.remove(mac);
            for (OnConnectionListener l : connectionListeners) {
                l.onDisconnected(gatt.getDevice());
            }
        }
    }

    public BluetoothDevice getRemoteDevice(String mac) {
        return adapter().getRemoteDevice(mac);
    }

    /** Queues data for the write characteristic; each write goes out after the last is confirmed. */
    public void ensureWrite(BluetoothDevice device, byte[] data) {
        Queue<byte[]> queue = writeQueues.get(device.getAddress());
        if (queue == null) {
            throw new IllegalStateException("not connected: " + device.getAddress());
        }
        synchronized (queue) {
            queue.add(data);
            if (queue.size() == 1) {
                write(gatts.get(device.getAddress()), data);
            }
        }
    }

    private void write(BluetoothGatt gatt, byte[] data) {
        BluetoothGattCharacteristic ch = gatt.getService(extra.getWriteServiceUuid())
                .getCharacteristic(extra.getWriteCharacteristic());
        ch.setValue(data);
        gatt.writeCharacteristic(ch);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                closed(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(extra.getReadServiceUuid());
            if (service == null || service.getCharacteristic(extra.getReadCharacteristic()) == null) {
                for (OnConnectionListener l : connectionListeners) {
                    l.onError(gatt.getDevice(), ERROR_NO_SERVICE);
                }
                disconnect(gatt.getDevice());
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(extra.getReadCharacteristic());
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
            writeQueues.put(gatt.getDevice().getAddress(), new ArrayDeque<byte[]>());
            for (OnConnectionListener l : connectionListeners) {
                l.onConnected(gatt.getDevice());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            Queue<byte[]> queue = writeQueues.get(gatt.getDevice().getAddress());
            if (queue == null) {
                return;
            }
            synchronized (queue) {
                queue.poll();
                if (!queue.isEmpty()) {
                    write(gatt, queue.peek());
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            byte[] data = ch.getValue();
            for (OnConnectionListener l : connectionListeners) {
                l.onReceive(gatt.getDevice(), TYPE_NOTIFY, ch, data);
            }
        }
    };
}
