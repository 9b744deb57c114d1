/*
 * Screen that finds nearby lights not yet saved, connects to the one the user picks, lets them
 * switch it as a test, and saves it under a name they choose. onCreate registers this activity for
 * discovery and connection callbacks and starts a five-second scan. onFound collects devices whose
 * names start with "Security", and onDiscoveryFinished drops saved MACs and shows a choice dialog.
 * A pick calls switchDevice, onConnected stores mBluetoothDevice, and Add writes a BLight record
 * on a worker thread before the handler offers navigation.
 */
package com.belbera.blight;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belbera.base.SolarOptionCode;
import com.belbera.bluetooth.ParBTActivity;
import com.belbera.customview.EditDialog;
import com.belbera.customview.SingleChoiceDialog;
import com.belbera.customview.SingleChoiceDialog.itemClickEvent;
import com.belbera.global.GlobalData;
import com.belbera.protocol.BLight;
import com.belbera.protocol.ProtocolCommand;
import com.belbera.util.AUtil;
import com.belbera.util.DbHelper;
import com.belbera.util.TimerTaskHelper;
import com.belbera.util.Util;
import com.talvefen.sdk.bluetooth.IBluzDevice;
import com.talvefen.sdk.bluetooth.ScanDeviceResult;
import com.talvefen.sdk.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddBLightActivity extends ParBTActivity implements OnClickListener,
        itemClickEvent, IBluzDevice.OnDiscoveryListener,IBluzDevice.OnConnectionListener{

    private static final String TAG = "AddBLightActivity";
    ImageView titie_left;
    Button  btn_add;
    Button btn_test;
    ImageView iv_add_device;
    ImageView iv_more;
    private boolean isConnected;
    private DbHelper dbHelper;
    EditDialog editDialog;
    private String modifyDeviceName;
    private Dialog dialog;

    private List<String> deviceNameList = null;
    private List<String> deviceNameListMAC = new ArrayList<>();

    List<BluetoothDevice> unAddedDeviceList = null;

    private static final int REQUEST_ENABLE_BT = 1;

    private BluetoothDevice mBluetoothDevice;

    List<BluetoothDevice> deviceList= new ArrayList<>();

    /**
     * Handles message 0 from addDeviceToDB's worker thread on the thread that created the
     * activity, so the toast and dialog touch views from the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Util.showToast(context,"Added successfully.");
                    AUtil.showAlertDialog(context, "Added successfully.Go to my devices?","", "Go", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(AddBLightActivity.this,SelectionMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        }
                    }, "Cancel", new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        dbHelper=new DbHelper(context);
        findViews();

        // Type defaults to 1 when the extra is absent; it only picks the picture, and values
        // outside 1 to 3 leave the layout's image.
        int type = getIntent().getIntExtra("type",1);
        if(type==1){
            iv_add_device.setImageResource(R.drawable.img_add_device_white);
        }else if(type==2){
            iv_add_device.setImageResource(R.drawable.img_add_device);
        }else if(type==3){
            iv_add_device.setImageResource(R.drawable.img_add_device_type_3);
        }

        // Registered before the scan starts so its callbacks reach this activity; onDestroy
        // removes both.
        mBLEBluzDevice.registerOnDiscoveryListener(this);
        mBLEBluzDevice.registerOnConnectionListener(this);

        initBLEData();

    }
    private void findViews() {
        titie_left = (ImageView) findViewById(R.id.titie_left);
        iv_add_device = (ImageView) findViewById(R.id.iv_add_device);
        iv_more = (ImageView)findViewById(R.id.iv_more);
        btn_add = (Button)findViewById(R.id.btn_add);
        btn_test = (Button)findViewById(R.id.btn_test);
        iv_more.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        titie_left.setOnClickListener(this);
    }

    private void initBLEData() {

        context = this;
        // EXCUTE_CONNECT lets onConnected recognise the connection that is started later and reset
        // excute to EXCUTE_NO.
        excute = EXCUTE_CONNECT;
        scanBleDevice(5*1000);
    }


    private void scanBleDevice(long timeout) {
        // A scan starts only when checkEnable passes and no discovery is running; otherwise
        // nothing happens and no progress dialog appears.
        if (mBLEBluzDevice.checkEnable(this) &&!mBLEBluzDevice.isDiscoverying()) {
            startTimerAndProgress("Searching...", "Timeout",timeout);
            // Both lists are cleared so results from an earlier scan are not offered again;
            // unAddedDeviceList stays null until the first discovery finishes.
            if(unAddedDeviceList!=null){
                unAddedDeviceList.clear();
            }
            if (deviceList != null) {
                deviceList.clear();
            }
            mBLEBluzDevice.startDiscovery(timeout);
        }
    }

    @Override
    public void connectResult(final boolean isLogin, boolean service_discover, String name, String mac, int current) {
        super.connectResult(isLogin, service_discover, name, mac, current);
        System.out.println("SecurityLight2 里connectResult");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed login leaves this screen only when bluetoothHelper reports the device
                // broken; the user then returns to ChooseDeviceTypeActivity with the activities
                // above it cleared.
                if(!isLogin) {
                    if (bluetoothHelper.isDeviceBroken()) {
                        Util.showToast(context, "Connection error,please try again later!");
                        startActivity(new Intent(AddBLightActivity.this,ChooseDeviceTypeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
            }
        });

    }

    // 按是否已存于数据库筛选扫描到的设备
    private List<BluetoothDevice> filterDevices(List<BluetoothDevice> scanDevices, List<BLight> dbDevices, boolean isAdded) {
        List<BluetoothDevice> filterDevice = new ArrayList<>();
        for (BluetoothDevice device : scanDevices) {
            // filterRule starts as !isAdded and flips to isAdded on the first MAC match. So
            // isAdded false keeps unsaved devices and true keeps saved ones; a null dbDevices
            // keeps all devices for false and none for true.
            boolean filterRule = !isAdded;
            if (dbDevices != null) {
                for (BLight device2 : dbDevices) {
                    // Matching is exact String equality, so a stored MAC that differs only in
                    // letter case does not match.
                    if (device.getAddress().equals(device2.getMac())) {
                        filterRule = isAdded;
                        break;
                    }
                }
            }
            if (filterRule) {
                filterDevice.add(device);
            }
        }
        return filterDevice;
    }

    private void showBleDevices(List<BluetoothDevice> deviceList) {
        // Both lists are cleared and refilled in step, so dialog row i is the same device as index
        // i of unAddedDeviceList, which switchDevice reads.
        if(deviceNameList==null){
            deviceNameList = new ArrayList<>();
        }
        deviceNameList.clear();
        deviceNameListMAC.clear();
        for (int i = 0; i < deviceList.size(); i++) {
            // Labels are numbered from 1; e.g. the first device, named Security-A, shows as
            // "1.Security-A".
            deviceNameList.add((i+1)+"."+deviceList.get(i).getName());
            deviceNameListMAC.add(deviceList.get(i).getAddress());
        }

        // The list can be empty here when every device found is already saved, since
        // onDiscoveryFinished calls this only with a non-empty deviceList.
        if (deviceNameList.isEmpty()) {

            showNoDeviceFoundDialog();
        } else {
            singleChoiceDialog = new SingleChoiceDialog(this, deviceNameList,deviceNameListMAC, 0);
            singleChoiceDialog.setItemClickEvent(this);
            try {
                singleChoiceDialog.builder().show();
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    private void showNoDeviceFoundDialog() {
        try {
            // Re-scan drops any connection and scans again for five seconds; Cancel leaves the
            // screen.
            AUtil.showAlertDialog(context, "No device found.Ensure that device is powered.","", "Re-scan", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rescanDevices();
                }
            }, "Cancel", new OnClickListener() {
                @Override
                public void onClick(View v) {
                  onBackPressed();
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }

    }


    public void rescanDevices(){
        // A live connection is dropped and mBluetoothDevice cleared, so a later Add cannot save
        // the old device.
        if(mBluetoothDevice!=null  && mBLEBluzDevice.isReallyConnected(mBluetoothDevice)){
            mBLEBluzDevice.disconnect(mBluetoothDevice);
            mBluetoothDevice = null;
        }
        scanBleDevice(5*1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titie_left:
                finish();
                onBackPressed();
                break;
            case R.id.iv_more:
                System.out.println("点击iv_more");
                rescanDevices();
                break;
            case R.id.btn_add:
                showAddDialog();
                break;
            case R.id.btn_test:
                // isOpen records only what this button last sent, not the state the light reports.
                if(!isOpen&&!securityLight.isLight_on()){
                    // The light is only switched on when it is not marked open and is reported
                    // off.
                    byte[] sendBuff = new ProtocolCommand((byte) SolarOptionCode.BT_REQ_SET_ON_MODE, 300).getSendInfo();
                    // write targets mBluetoothDevice, which stays null until onConnected runs.
                    write(mBluetoothDevice, sendBuff);
                    // getResponse is called from readCMD and onReceive whenever data arrives from
                    // the light.
                    waitForResponse();
                    isOpen = true;
                }else {
                    // Every other case sends BT_REQ_SET_MODE with parameter 0 and marks the light
                    // closed.
                    byte[] sendBuff = new ProtocolCommand((byte) SolarOptionCode.BT_REQ_SET_MODE, 0x0000).getSendInfo();
                    write(mBluetoothDevice, sendBuff);
                    waitForResponse();
                    isOpen = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dwItemClick(int position) {

        switchDevice(position);
        Log.d("所选的位置","位置"+position);
        // Set after the connect request rather than on success, so dismissing the dialog after a
        // pick keeps this screen open even if connecting fails.
        isConnected=true;
    }

    @Override
    public void dwDialogDismiss() {
        // Dismissing the device list without a pick leaves the activity.
        if(!isConnected){
            onBackPressed();
        }
    }





    private void showAddDialog() {
        editDialog=new EditDialog(context).builder();
        final EditText tv_title = editDialog.getEditText();
        editDialog.setTitle("Name this device")
                .setMsg("")
                .setPositiveButton("Add", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is trimmed, so input of only spaces counts as empty and is
                        // refused.
                        String deviceName=tv_title.getText().toString().trim();
                        System.out.println("deviceName"+deviceName);
                        if(deviceName.length()>0) {
                            addDeviceToDB(deviceName);
                            modifyDeviceName=deviceName;
                        }else{
                            AUtil.showToast(context,"Device must be named.");

                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

    }

    private SingleChoiceDialog singleChoiceDialog;

    private void addDeviceToDB(final String deviceName) {
        // Nothing is saved while no device is connected, and the click then gives no feedback.
        if (mBluetoothDevice != null) {
            // Database work and bitmap decoding run off the UI thread; completion is reported
            // through handler message 0.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BLight bLight=new BLight(1,mBluetoothDevice.getAddress(),deviceName);
                    dbHelper.saveBlightRecord(bLight);

                    // bLightList is replaced with the full reloaded list, and iconList is rebuilt
                    // in the same order, so index i of one matches index i of the other.
                    GlobalData.bLightList = dbHelper.getBLightRecords();

                    if (GlobalData.iconList == null) {
                        GlobalData.iconList = new ArrayList<Bitmap>();
                    }
                    GlobalData.iconList.clear();
                    for (BLight light : GlobalData.bLightList) {
                        // Devices without a saved picture add null, which keeps both lists the
                        // same length.
                        GlobalData.iconList.add(getDiskBitmap(light.getMac()));
                    }
                    handler.sendEmptyMessage(0);

                }
            }).start();

        }
    }

    /**
     * Reads <external storage>/BLight/<MAC without colons>.jpeg, e.g. AA:BB:CC:DD:EE:FF gives
     * AABBCCDDEEFF.jpeg; returns null when storage is not mounted, the file is absent, or reading
     * throws.
     */
    private Bitmap getDiskBitmap(String mac) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                String path = Environment.getExternalStorageDirectory()+"/BLight/" + mac.replace(":", "") + ".jpeg";
                File file = new File(path);
                if (file.exists()) {
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    return bmp;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public void switchDevice(final int bleDeviceNum) {
        // The connect timeout and the progress timer are both ten seconds; onConnected or
        // onDisconnected cancels the timer and dialog.
        excute = EXCUTE_CONNECT;
        startTimerAndProgress("Connecting", "Timeout", 10000);
        // bleDeviceNum indexes unAddedDeviceList in the order showBleDevices listed it; that list
        // is null before any discovery finishes.
        mBLEBluzDevice.connect(unAddedDeviceList.get(bleDeviceNum),10000);
        Log.d("连接蓝牙的mac", unAddedDeviceList.get(bleDeviceNum).getAddress());
    }

    @Override
    public void readCMD(byte[] mByte) {
        super.readCMD(mByte);
        // getResponse follows every read, matching the waitForResponse calls in onClick.
        getResponse();
        System.out.println("SLA readCMd");
    }

    @Override  protected void onDestroy() {
        System.out.println("调用ondestory");
        if (bluetoothHelper != null) {
            bluetoothHelper.stopLeScan();
            bluetoothHelper.close();
        }
        if (mBLEBluzDevice!=null) {

            // Only a connection still reported live is dropped.
            if(mBluetoothDevice!=null && mBLEBluzDevice.isReallyConnected(mBluetoothDevice)){
                mBLEBluzDevice.disconnect(mBluetoothDevice);
            }
            mBLEBluzDevice.unRegisterOnDiscoveryListener(this);
            mBLEBluzDevice.unRegisterOnConnectionListener(this);
        }

        AUtil.dismissAlertDialog();
        super.onDestroy();
    }

    @Override
    public void onDiscoveryStarted() {
        Log.d(TAG, "onDiscoveryStarted");
    }

    @Override
    public void onDiscoveryFinished() {
        Log.d(TAG, "onDiscoveryFinished");
        // An empty result only shows a toast; the searching dialog and its timer are not cancelled
        // here, so they run until the timeout.
        if (deviceList != null && !deviceList.isEmpty()) {
            // Saved devices are removed by MAC against GlobalData.bLightList, which addDeviceToDB
            // refreshes after each save.
            unAddedDeviceList = filterDevices(deviceList, GlobalData.bLightList, false);
            Util.cancelAllDialog();
            TimerTaskHelper.getInstance().cancelTimer();
            showBleDevices(unAddedDeviceList);
        } else {
            Util.showToast(context, "Device not found.");
        }

    }

    @Override
    public void onFound(ScanDeviceResult result) {
        if (checkDeviceAddable(result)) {
            deviceList.add(result.getBluetoothDevice());
        }
    }

    boolean checkDeviceAddable(ScanDeviceResult device) {
        // A result qualifies when its name is non-empty, starts with "Security" and is not yet in
        // deviceList; BluetoothDevice equality compares addresses, so repeated results for one
        // device are kept once.
        return !TextUtils.isEmpty(device.getBluetoothDevice().getName()) && device.getBluetoothDevice().getName().startsWith("Security") && !deviceList.contains(device.getBluetoothDevice()) && !dbHelper.getBLightRecords().contains(device.getBluetoothDevice());
    }

    /**
     * Read and set only by the btn_test branch: false means the next click sends the on command if
     * the light also reports off.
     */
    private boolean isOpen = false;
    @Override
    public void onConnected(BluetoothDevice bluetoothDevice) {
        Log.i(TAG, "onConnected address is-->" + bluetoothDevice.getAddress());

        // Kept for write and disconnect. excute is reset from EXCUTE_CONNECT to EXCUTE_NO once a
        // connection succeeds.
        mBluetoothDevice = bluetoothDevice;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TimerTaskHelper.getInstance().cancelTimer();
                Util.cancelAllDialog();
                // Only a connection started under EXCUTE_CONNECT resets excute; any other value is
                // left as it is.
                switch (excute){
                    case EXCUTE_CONNECT:
                        excute = EXCUTE_NO;
                        break;
                }

            }
        });
    }

    @Override
    public void onDisconnected(BluetoothDevice bluetoothDevice) {
        Log.i(TAG, "onDisconnected address is-->" + bluetoothDevice.getAddress());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A drop cancels the same timer and dialog, so a pending connect attempt stops its
                // spinner; mBluetoothDevice keeps its old value.
                TimerTaskHelper.getInstance().cancelTimer();
                Util.cancelAllDialog();
            }
        });
    }

    @Override
    public void onRetryConnecting(BluetoothDevice bluetoothDevice) {
        Log.i(TAG, "onRetryConnecting address is-->" + bluetoothDevice.getAddress());
    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, int i) {
        Log.i(TAG, "onError address is-->" + bluetoothDevice.getAddress() + ", reason is-->" + i);
    }

    @Override
    public void onReceive(BluetoothDevice bluetoothDevice, int i, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] bytes) {
        Log.i(TAG, "onReceive address is-->" + bluetoothDevice.getAddress() + ", type is-->" + i);
        // Any notification counts as a response, whatever its type or payload.
        getResponse();
    }

}
