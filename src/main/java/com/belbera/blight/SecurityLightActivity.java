/*
 * Controls one Bluetooth security light taken from GlobalData.bLightList, with deviceNum as the
 * index that the connection, the settings screen, renaming, deleting and the icon picture all
 * read. onCreate binds the views, finds the light by its MAC extra and connects to it by MAC. The
 * buttons send ProtocolCommand packets through write, choosing the value from the light's last
 * reported state in securityLight; replies arrive in readCMD, which refreshes the battery and mode
 * labels on the UI thread. Swipes move deviceNum between the first two lights, closing the old
 * connection before opening the new one.
 */
package com.belbera.blight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbera.base.SolarOptionCode;
import com.belbera.bluetooth.ParBTActivity;
import com.belbera.customview.EditDialog;
import com.belbera.customview.GestureListener;
import com.belbera.customview.MorePopupWindow;
import com.belbera.customview.PhotoPopMenu;
import com.belbera.global.GlobalData;
import com.belbera.protocol.ProtocolCommand;
import com.belbera.util.AUtil;
import com.belbera.util.DbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SecurityLightActivity extends ParBTActivity implements View.OnClickListener,
        MorePopupWindow.MoreActionListener {
    /**
     * 返回键
     */
    private ImageView titie_left;
    /**
     * 文本（位置）
     */
    private TextView titie_name;
    /**
     * 上方“设置”图标
     */
    private ImageView iv_more;
    /**
     * 中间照明小灯图标
     */
    private ImageView iv_img;
    /**
     * Only imageView2 and imageView3 are used, as markers for which of the first two lights is
     * shown.
     */
    private ImageView imageView1, imageView2, imageView3;
    /**
     * 导航A
     */
    private TextView textView1;
    /**
     * 导航B
     */
    private TextView textView2;
    /**
     * 亮灯时长
     */
    private TextView textView4;
    /**
     * 灯的电量
     */
    private TextView tv_battery;
    /**
     * 自启动按钮
     */
    private Button btn_security_light_auto;
    /**
     * 长亮
     */
    private Button btn_security_light_on;
    /**
     * 省电模式（未知含义）
     */
    private Button btn_save_mode;
    /**
     * 设置按钮
     */
    private Button btn_light_setting;
    /**
     * Request code for picking an image from the gallery; TAKE_PHOTO is the one for the camera.
     */
    public static final int CAMERA_SELECT = 2;
    private static final long TIMEOUT = 10 * 1000;
    Context context;
    private PhotoPopMenu photoPopMenu;
    private static final int TAKE_PHOTO = 1;
    /**
     * Camera output file; null until takePhoto runs while external storage is mounted.
     */
    private File tempFile;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Index of the shown light in bLightList and iconList; stays 0 unless a MAC match or a swipe
     * changes it.
     */
    private int deviceNum;
    LinearLayout lin_security_light;
    MorePopupWindow morePopWindow;//右上角设置的弹跳窗
    EditDialog editDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_light);
        // findView has to run first because initData's switchDeviceIcon uses imageView2 and
        // imageView3, and initBLEData reads the deviceNum that initData sets.
        findView();
        context = this;
        initData();
        initBLEData();
    }

    private void initData() {
        morePopWindow = new MorePopupWindow(SecurityLightActivity.this);
        morePopWindow.setListener(this);
        // The light tapped in My Devices, found by its MAC; index 0 when none was handed on.
        String mac = getIntent().getStringExtra("macAddress");
        // The loop does not stop at a match, so with duplicate MACs the last one wins; a null or
        // unknown MAC matches nothing.
        for (int i = 0; i < GlobalData.bLightList.size(); i++) {
            if (GlobalData.bLightList.get(i).getMac().equals(mac)) {
                deviceNum = i;
            }
        }
        // bLightList must not be empty, since index 0 is read when no MAC matched.
        bluetoothHelper.setDeviceName(GlobalData.bLightList.get(deviceNum).getDeviceName());
        System.out.println("");
        LinearLayout lin_security_light = (LinearLayout) findViewById(R.id.lin_security_light);
        lin_security_light.setLongClickable(true);
        MyGestureListener listener = new MyGestureListener(this);
        lin_security_light.setOnTouchListener(listener);//给linelayout添加左右滑动监听器
        // The selected icon and deviceNum must stay in step, since the swipe bounds read deviceNum.
        switchDeviceIcon(deviceNum);
    }

    private void initBLEData() {
        context = this;
        // excute is set to EXCUTE_CONNECT before every scan, here and in switchDevice.
        excute = EXCUTE_CONNECT;
        if (bluetoothHelper.initialize(context)) {// 检查当前手机是否支持ble 蓝牙,如果不支持退出程序
            // 如果蓝牙未打开，请求打开
            if (!bluetoothHelper.isOpen()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // When Bluetooth is off only the enable request is made; no connect call happens
                // on this path.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                // 1000 * 6 = 6000 ms for the search progress.
                long timeout = 1000 * 6;
                // 提示用户正在搜索设备
                startTimerAndProgress("Seraching...", "Timeout", timeout);
                // The stored name is the user's label, so the light is reached by its MAC.
                bluetoothHelper.connect(context, GlobalData.bLightList.get(deviceNum).getMac());
            }
        } else {
            System.out.println("执行finish");
            finish(); // 否则退出，因为手机一直不支持蓝牙
        }

    }

    private void findView() {
        titie_left = (ImageView) findViewById(R.id.titie_left);
        titie_name = (TextView) findViewById(R.id.titie_name);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView4.setSelected(true);
        tv_battery = (TextView) findViewById(R.id.tv_battery);
        tv_battery.setSelected(true);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        btn_security_light_auto = (Button) findViewById(R.id.btn_security_light_auto);
        btn_security_light_on = (Button) findViewById(R.id.btn_security_light_on);
        btn_save_mode = (Button) findViewById(R.id.btn_save_mode);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        btn_light_setting = (Button) findViewById(R.id.btn_light_setting);
        lin_security_light = (LinearLayout) findViewById(R.id.lin_security_light);
        //为返回和（三点）settting设置点击监听
        titie_left.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        btn_light_setting.setOnClickListener(this);
        btn_security_light_on.setOnClickListener(this);
        btn_security_light_auto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titie_left://返回键点击
                onBackPressed();
                break;
            case R.id.iv_more://三点设置点击
                System.out.println("点击iv_more");
                morePopWindow.showPopupWindow(iv_more);
                break;
            case R.id.btn_security_light_auto://自启动点击
                // 铁到蓝牙服务,设置当前状态
                if (securityLight.isLight_on()) {
                    write(new ProtocolCommand((byte) SolarOptionCode.BT_REQ_SET_MODE, 0).getSendInfo());
                } else {
                    write(new ProtocolCommand((byte) SolarOptionCode.BT_REQ_SET_MODE, 1).getSendInfo());
                }
                break;
            case R.id.btn_security_light_on://long点击
                // 铁到蓝牙服务，设置当前状态
                if (securityLight.isLight_on()) {
                    write(new ProtocolCommand((byte) SolarOptionCode.BT_REQ_SET_ON_MODE, 0).getSendInfo());
                } else {
                    write(new ProtocolCommand((byte) SolarOptionCode.BT_REQ_SET_ON_MODE, 1).getSendInfo());
                }
                waitForResponse();
                break;
            case R.id.btn_light_setting:// 设置按钮点击
                // The settings screen receives the light's MAC under the key deviceMac.
                startActivity(new Intent(SecurityLightActivity.this, LightSettingActivity.class)
                        .putExtra("deviceMac", GlobalData.bLightList.get(deviceNum).getMac()));
                break;
        }

    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The shot is written to BLight/Blight.jpeg on external storage; the directory is
            // created when the file does not exist yet.
            tempFile = new File(Environment.getExternalStorageDirectory() + "/BLight", "Blight.jpeg");
            if (!tempFile.exists()) {
                File vDirPath = tempFile.getParentFile();
                vDirPath.mkdirs();
            }
            System.out.println(tempFile.getAbsolutePath());
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The camera is launched even without mounted storage; tempFile then keeps its earlier
        // value, null at first.
        startActivityForResult(intent, TAKE_PHOTO);
    }

    public void photoSelect() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CAMERA_SELECT);
    }

    /**
     * The taken or picked picture becomes BLight/<MAC without colons>.jpeg on external storage,
     * the file SelectionMenuActivity and AddBLightActivity read the light's icon from.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when it is RESULT_OK and is either a camera result with tempFile
        // set or a gallery result with code 2.
        if (resultCode != RESULT_OK || (requestCode == TAKE_PHOTO ? tempFile == null : requestCode != CAMERA_SELECT)) {
            return;
        }
        try {
            InputStream in = requestCode == TAKE_PHOTO ? new FileInputStream(tempFile)
                    : getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            String mac = GlobalData.bLightList.get(deviceNum).getMac();
            // Colons are dropped from the MAC, so 12:34:56:78:9A:BC gives 123456789ABC.jpeg.
            File file = new File(Environment.getExternalStorageDirectory() + "/BLight", mac.replace(":", "") + ".jpeg");
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; any failure to read, decode or write shows the toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            iv_img.setImageBitmap(bitmap);
            // iconList is updated only when it has an entry at deviceNum.
            if (deviceNum < GlobalData.iconList.size()) {
                GlobalData.iconList.set(deviceNum, bitmap);
            }
        } catch (Exception e) {
            AUtil.showToast(context, "The picture could not be saved.");
        }
    }

    @Override
    public void dealWithMoreAction(int actionNum) {
        switch (actionNum) {
            case 0:
                // Requests the light's status with value 0; the reply comes back through readCMD.
                write(new ProtocolCommand((byte) SolarOptionCode.BT_REQ_GET_STATUS, 0).getSendInfo());
                break;
            case 1://修改设备名字
                editDialog = new EditDialog(context).builder();
                final EditText tv_title = editDialog.getEditText();
                editDialog.setTitle("Modify the name").setMsg("").setPositiveButton("OK", (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deviceName = tv_title.getText().toString().trim();
                        System.out.println("deviceName" + deviceName);

                        // The name is trimmed first, so one made only of spaces is refused with a
                        // toast.
                        if (deviceName.length() <= 0) {
                            AUtil.showToast(context, "请输入设备名！");
                            return;
                        }
                        DbHelper dbHelper = new DbHelper(context);
                        dbHelper.ModifyBlightRecord(GlobalData.bLightList.get(deviceNum).getMac(), deviceName);
                        // Reloads the list from the database so bLightList holds the new name.
                        GlobalData.bLightList = dbHelper.getBLightRecords();
                    }
                })).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                        .show();
                break;
            case 2:
                photoPopMenu = new PhotoPopMenu(this);
                photoPopMenu.showAtLocation((View) findViewById(R.id.lin_security_light),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 5, 5);
                break;
            case 3://删除安全灯
                AUtil.showAlertDialog(context, "Delete Security Light?", "", "OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DbHelper dbHelper = new DbHelper(context);
                        dbHelper.deleteBlightRecord(GlobalData.bLightList.get(deviceNum).getMac());
                        GlobalData.bLightList = dbHelper.getBLightRecords();
                        // bLightList is reloaded and the icon at the same index removed, keeping
                        // both lists aligned before the screen closes.
                        GlobalData.iconList.remove(deviceNum);
                        finish();
                    }
                }, "Cancel", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }

    }

    /**
     * The connection callbacks have empty bodies; replies are handled in readCMD.
     */
    @Override
    public void onConnected(BluetoothDevice bluetoothDevice) {


    }

    @Override
    public void onDisconnected(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onRetryConnecting(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, int reason) {

    }

    @Override
    public void onReceive(BluetoothDevice bluetoothDevice, int type, BluetoothGattCharacteristic characteristics, byte[] data) {

    }

    /**
     * Closes the current connection, then connects to the light at deviceNum by its MAC. deviceNum
     * must be a valid index into bLightList.
     */
    public void switchDevice(int deviceNum) {
        // The old link is closed before the new device name is set and the connect is made.
        if (bluetoothHelper != null) {
            bluetoothHelper.close();
        }

        bluetoothHelper.setDeviceName(GlobalData.bLightList.get(deviceNum).getDeviceName());
        // excute is set back to EXCUTE_CONNECT before the new connect, as in initBLEData.
        excute = EXCUTE_CONNECT;
        bluetoothHelper.connect(context, GlobalData.bLightList.get(deviceNum).getMac());
    }

    public void switchDeviceIcon(int deviceNum) {
        // 设置图标的显示状态
        imageView2.setSelected(deviceNum != 0);
        imageView3.setSelected(deviceNum != 1);
    }

    @Override
    public void onBackPressed() {//手机自带返回键
        // finish is called before super.onBackPressed.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        System.out.println("调用ondestory");
        // The Bluetooth connection is closed before the activity is torn down.
        if (bluetoothHelper != null) {
            bluetoothHelper.close();
        }
        super.onDestroy();
    }

    /**
     * 更新Ui界面
     */
    public void initView() {
        //界面显示的电池信息
        tv_battery.setText(securityLight.getLight_battery() + "%");
        // A label changes only when the last command matches its mode; any other command leaves
        // both buttons' texts as they are.
        if (securityLight.getCmd() == SolarOptionCode.BT_REQ_SET_ON_MODE && securityLight.isLight_on()) {
            btn_security_light_on.setText("ON");
        } else if (securityLight.getCmd() == SolarOptionCode.BT_REQ_SET_ON_MODE && !securityLight.isLight_on()) {
            btn_security_light_on.setText("OFF");
        }
        if (securityLight.getCmd() == SolarOptionCode.BT_REQ_SET_MODE && securityLight.isLight_on()) {
            btn_security_light_auto.setText("ON");
        } else if (securityLight.getCmd() == SolarOptionCode.BT_REQ_SET_MODE && !securityLight.isLight_on()) {
            btn_security_light_auto.setText("OFF");
        }
    }

    @Override
    public void readCMD(byte[] data) {
        // super.readCMD runs first, then getResponse; initView touches views, so it is posted to
        // the UI thread.
        super.readCMD(data);
        getResponse();
        System.out.println("SLA readCMd");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    /**
     * A left swipe moves to index 1 and a right swipe to index 0. The bounds are 0 and 1, or 0 alone
     * with one light, so at an edge only a toast is shown and no device switch happens.
     */
    private class MyGestureListener extends GestureListener {

        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            // With three lights size - 1 is 2, so the bound is 1; with an empty list the bound is
            // -1 and a swipe only shows the toast.
            if (deviceNum >= Math.min(1, GlobalData.bLightList.size() - 1)) {
                Toast.makeText(context, "已经是最右边了", Toast.LENGTH_SHORT).show();
            } else {
                deviceNum++;
                switchDeviceIcon(deviceNum);
                switchDevice(deviceNum);
            }
            // The base GestureListener's result is returned after the bounds check.
            return super.left();
        }

        @Override
        public boolean right() {
            // Index 0 is the left edge, so there a right swipe changes nothing.
            if (deviceNum == 0) {
                Toast.makeText(context, "已经是最左边了", Toast.LENGTH_SHORT).show();
            } else {
                deviceNum--;
                switchDeviceIcon(deviceNum);
                switchDevice(deviceNum);
            }
            return super.right();
        }
    }
}
