package com.belbera.blight;

import static com.belbera.blight.TestSupport.click;
import static com.belbera.blight.TestSupport.start;
import static com.belbera.blight.TestSupport.text;
import static com.belbera.blight.TestSupport.waitForStarted;
import static com.belbera.blight.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belbera.base.Constans;
import com.belbera.bluetooth.MyBlutoothHolder;
import com.belbera.customview.CustomViewPager;
import com.belbera.customview.SingleChoiceDialog;
import com.belbera.global.GlobalData;
import com.belbera.protocol.BLight;
import com.belbera.standin.SecurityLightStandIn;
import com.belbera.util.DbHelper;
import com.talvefen.sdk.bluetooth.BLEBluzDevice;
import com.talvefen.sdk.bluetooth.BluzDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightJobsTest {
    private SecurityLightStandIn first;
    private SecurityLightStandIn second;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        // Marks external storage as mounted, since light pictures are written under
        // <external>/BLight.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        first = new SecurityLightStandIn("AA:BB:CC:DD:EE:01", "Security Light 1").place();
        second = new SecurityLightStandIn("AA:BB:CC:DD:EE:02", "Security Light 2").place();
    }

    @After
    public void tearDown() {
        TestSupport.resetApp();
    }

    /**
     * Saves a light record under the given name. Records keep the order they are stored in, which
     * is what the row indexes in the tests rely on.
     */
    private void store(SecurityLightStandIn light, String name) {
        new DbHelper(RuntimeEnvironment.getApplication()).saveBlightRecord(new BLight(1, light.mac, name));
    }

    /**
     * Looks for a 10-byte frame with the command at index 2 and the parameter at indexes 4 and 5,
     * low byte first. For example, a 0x36 frame with bytes 2C 01 matches para 300.
     */
    private static boolean got(SecurityLightStandIn light, int cmd, int para) {
        for (byte[] f : light.received) {
            if (f.length == 10 && f[2] == cmd && ((f[4] & 0xff) | (f[5] & 0xff) << 8) == para) {
                return true;
            }
        }
        return false;
    }

    /**
     * Idles the main looper after the click so that work posted by the dialog button has run
     * before the test checks anything.
     */
    private static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Down, a midway move and up, 40 ms apart, at a fixed y of 100. fromX greater than toX swipes
     * left.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Taps a My Devices row and starts the control screen with the intent the menu sent.
     */
    private SecurityLightActivity openFromMyDevices(int row) {
        SelectionMenuActivity menu = start(SelectionMenuActivity.class, null);
        ListView list = menu.findViewById(R.id.pull_refresh_list);
        list.performItemClick(null, row, row);
        return start(SecurityLightActivity.class, waitForStarted(menu, SecurityLightActivity.class));
    }

    @Test
    public void tabsOpenOnAddDeviceWithoutLightsAndOnMyDevicesWithThem() {
        SelectionMenuActivity menu = start(SelectionMenuActivity.class, null);
        CustomViewPager pager = menu.findViewById(R.id.customViewPager);
        // With no stored light the pager opens on page 0, Add Device.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(menu.findViewById(R.id.tv_product_type).isSelected());
        click(menu, R.id.btn_add);
        waitForStarted(menu, ChooseDeviceTypeActivity.class);

        // Each tab row holds the tab id, the page it selects and the title it shows. Add Device is
        // clicked last so the loop ends back on page 0.
        String[][] tabs = {{"" + R.id.tv_mydevices, "1", "My Devices"}, {"" + R.id.tv_setting, "2", "Setting"},
                {"" + R.id.tv_product_type, "0", "Add Device"}};
        for (String[] tab : tabs) {
            click(menu, Integer.parseInt(tab[0]));
            assertEquals(Integer.parseInt(tab[1]), pager.getCurrentItem());
            assertEquals(tab[2], text(menu, R.id.titie_name));
            assertTrue(menu.findViewById(Integer.parseInt(tab[0])).isSelected());
        }
        click(menu, R.id.tv_setting);
        int[] rows = {R.id.rel_change_email, R.id.rel_change_password, R.id.rel_help, R.id.rel_legal};
        Class<?>[] screens = {ChangeEmailActivity.class, ChangePasswordActivity.class, HelpActivity.class, LegalActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(menu, rows[i]);
            waitForStarted(menu, screens[i]);
        }

        // Once a light is stored, a fresh menu opens on My Devices, page 1.
        store(first, "Porch");
        CustomViewPager withLight = start(SelectionMenuActivity.class, null).findViewById(R.id.customViewPager);
        assertEquals(1, withLight.getCurrentItem());
    }

    @Test
    public void addANewLightTestItAndNameIt() {
        // The second light is already stored, so the scan must list only the first as a new light.
        store(second, "Garage");
        start(SelectionMenuActivity.class, null);
        ChooseDeviceTypeActivity chooser = start(ChooseDeviceTypeActivity.class, null);
        click(chooser, R.id.rel_device_type_3);
        AddBLightActivity add = start(AddBLightActivity.class, waitForStarted(chooser, AddBLightActivity.class));
        assertEquals(R.drawable.img_add_device_type_3,
                shadowOf(((ImageView) add.findViewById(R.id.iv_add_device)).getDrawable()).getCreatedFromResId());

        waitUntil("list of new lights", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.item_listView) != null);
        ListView found = ShadowDialog.getLatestDialog().findViewById(R.id.item_listView);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("1.Security Light 1", found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        BLEBluzDevice ble = BluzDeviceManager.getBLEInstance(add, Constans.APP_BLE_INPUT_EXTRA).getBLEDevice();
        waitUntil("link to the light", () -> ble.isReallyConnected(ble.getRemoteDevice(first.mac)));

        click(add, R.id.btn_test);
        waitUntil("light on", () -> first.on);
        // The test button toggles the light: first 0x36 with 300, which turns it on, then 0x30
        // with 0, which turns it off.
        assertTrue(got(first, 0x36, 300));
        click(add, R.id.btn_test);
        waitUntil("light off", () -> !first.on);
        assertTrue(got(first, 0x30, 0));

        // A name of blanks only is refused with a toast and nothing is saved.
        click(add, R.id.btn_add);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_msg)).setText("   ");
        clickDialogButton(R.id.btn_pos);
        assertEquals("Device must be named.", ShadowToast.getTextOfLatestToast());
        click(add, R.id.btn_add);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_msg)).setText("Porch");
        clickDialogButton(R.id.btn_pos);
        waitUntil("saved", () -> "Added successfully.".equals(ShadowToast.getTextOfLatestToast()));
        List<BLight> stored = new DbHelper(add).getBLightRecords();
        // Index 1, because Garage was stored first at index 0.
        assertEquals("Porch", stored.get(1).getDeviceName());
        assertEquals(first.mac, stored.get(1).getMac());
        // Closes the success dialog before adding the same light again.
        clickDialogButton(R.id.btn_neg);
        // The toast is cleared so the next wait can only match the second save.
        ShadowToast.reset();
        click(add, R.id.btn_add);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_msg)).setText("Front door");
        clickDialogButton(R.id.btn_pos);
        waitUntil("saved again", () -> "Added successfully.".equals(ShadowToast.getTextOfLatestToast()));
        stored = new DbHelper(add).getBLightRecords();
        // Saving the same light under a new name renames the record instead of adding one: still
        // two records, and row 1 now reads Front door.
        assertEquals(2, stored.size());
        assertEquals("Front door", stored.get(1).getDeviceName());
        // The positive button on this success dialog goes back to the menu.
        clickDialogButton(R.id.btn_pos);
        waitForStarted(add, SelectionMenuActivity.class);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void aScanWithNoNewLightOffersReScan() {
        store(first, "Porch");
        store(second, "Garage");
        start(SelectionMenuActivity.class, null);
        AddBLightActivity add = start(AddBLightActivity.class, new Intent());
        waitUntil("no-device box", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null);
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals("No device found.Ensure that device is powered.", dialogText(R.id.txt_title));
        assertEquals("Re-scan", dialogText(R.id.btn_pos));
        clickDialogButton(R.id.btn_pos);
        // Re-scan must open a new box, a different dialog instance from the first.
        waitUntil("second scan", () -> ShadowDialog.getLatestDialog() != box
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null);
    }

    @Test
    public void theChoiceOfLightsTakesANewListAndAMessage() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A dialog with one row, the MAC list and choice 0.
        SingleChoiceDialog choice = new SingleChoiceDialog(screen, Arrays.asList("1.Security Light 1"),
                Arrays.asList(first.mac), 0).builder();
        choice.setMsg("Choose the light to add").show();
        assertEquals("Choose the light to add", dialogText(R.id.txt_msg));
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.item_listView);
        // setList replaces the rows of the dialog already shown, down to an empty list.
        choice.setList(Arrays.asList("1.Security Light 2"));
        assertEquals("1.Security Light 2", rows.getItemAtPosition(0));
        choice.setList(new ArrayList<>());
        assertEquals(0, rows.getCount());
    }

    @Test
    public void myDevicesListsTheStoredLightsWithTheirPictures() throws Exception {
        store(first, "Porch");
        store(second, "Garage");
        // Pictures are named by the MAC without colons plus .jpeg. Only the second light gets one
        // here.
        File picture = new File(Environment.getExternalStorageDirectory() + "/BLight", "AABBCCDDEE02.jpeg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SelectionMenuActivity menu = start(SelectionMenuActivity.class, null);
        ListView list = menu.findViewById(R.id.pull_refresh_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Garage", ((BLight) list.getAdapter().getItem(1)).getDeviceName());
        // iconList lines up with the stored rows: no picture gives null at index 0, and the second
        // light's file gives a bitmap at index 1.
        assertEquals(null, GlobalData.iconList.get(0));
        assertNotNull(GlobalData.iconList.get(1));
        start(SelectionMenuActivity.class, null);
        // Starting the menu again rebuilds iconList rather than adding to it, so it stays at 2.
        assertEquals(2, GlobalData.iconList.size());
        list.performItemClick(null, 1, 1);
        assertEquals(second.mac, waitForStarted(menu, SecurityLightActivity.class).getStringExtra("macAddress"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void controlTheTappedLight() throws Exception {
        store(first, "Porch");
        store(second, "Garage");
        SecurityLightActivity screen = openFromMyDevices(1);
        // Opening row 1 must ask only the second light for its status (0x35 with 0) and show its
        // battery. The first light receives nothing.
        waitUntil("state of the tapped light", () -> "85%".equals(text(screen, R.id.tv_battery)));
        assertTrue(got(second, 0x35, 0));
        assertTrue(first.received.isEmpty());

        click(screen, R.id.btn_security_light_auto);
        waitUntil("auto on", () -> "ON".equals(text(screen, R.id.btn_security_light_auto)));
        // Auto sends 0x30 with 1 and turns the light on. The always-on button then toggles off and
        // on again, and ends with the light in mode 2.
        assertTrue(second.on && got(second, 0x30, 1));
        click(screen, R.id.btn_security_light_on);
        waitUntil("always-on off", () -> "OFF".equals(text(screen, R.id.btn_security_light_on)));
        assertFalse(second.on);
        click(screen, R.id.btn_security_light_on);
        waitUntil("always-on on", () -> "ON".equals(text(screen, R.id.btn_security_light_on)));
        assertEquals(2, second.mode);

        // Clearing the log proves that refresh sends a fresh status request.
        second.received.clear();
        chooseFromMore(screen, R.id.btn_refresh);
        waitUntil("refresh", () -> got(second, 0x35, 0));

        // A blank name is refused with a toast. A real name then updates both the database row and
        // GlobalData.bLightList at index 1.
        chooseFromMore(screen, R.id.btn_change_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_msg)).setText(" ");
        clickDialogButton(R.id.btn_pos);
        assertEquals("请输入设备名！", ShadowToast.getTextOfLatestToast());
        chooseFromMore(screen, R.id.btn_change_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_msg)).setText("Back door");
        clickDialogButton(R.id.btn_pos);
        assertEquals("Back door", new DbHelper(screen).getBLightRecords().get(1).getDeviceName());
        assertEquals("Back door", GlobalData.bLightList.get(1).getDeviceName());

        pickPicture(screen);
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/BLight/AABBCCDDEE02.jpeg").exists());
        // Kept so the test can later check that deleting the other light keeps this same bitmap.
        Bitmap secondPicture = GlobalData.iconList.get(1);

        View pad = screen.findViewById(R.id.lin_security_light);
        // A left swipe on the last light in the list shows the edge toast. A right swipe moves to
        // the previous light, which the status request to the first light proves.
        swipe(pad, 300, 50);
        assertEquals("已经是最右边了", ShadowToast.getTextOfLatestToast());
        swipe(pad, 50, 300);
        waitUntil("switch to the first light", () -> got(first, 0x35, 0));
        pickPicture(screen);

        // Deletes the light now shown, the first one. Only the second record stays, the screen
        // finishes, and iconList shrinks to the same bitmap object, now at index 0.
        chooseFromMore(screen, R.id.btn_delete_device);
        clickDialogButton(R.id.btn_pos);
        List<BLight> left = new DbHelper(screen).getBLightRecords();
        assertEquals(1, left.size());
        assertEquals(second.mac, left.get(0).getMac());
        assertTrue(screen.isFinishing());
        assertEquals(1, GlobalData.iconList.size());
        assertSame(secondPicture, GlobalData.iconList.get(0));

        SelectionMenuActivity menu = start(SelectionMenuActivity.class, null);
        ListView list = menu.findViewById(R.id.pull_refresh_list);
        // The menu row builds its icon from the picture file saved earlier.
        ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.iv_img);
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        list.performItemClick(null, 0, 0);
        SecurityLightActivity only = start(SecurityLightActivity.class, waitForStarted(menu, SecurityLightActivity.class));
        ShadowToast.reset();
        // With a single light, a left swipe hits the edge toast again.
        swipe(only.findViewById(R.id.lin_security_light), 300, 50);
        assertEquals("已经是最右边了", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the more menu, checks the item's word fits the menu, taps the word, then taps outside. */
    private static void chooseFromMore(SecurityLightActivity screen, int item) {
        click(screen, R.id.iv_more);
        // Each menu item is an image whose parent's second child is its word.
        View image = inPopup(item);
        TextView word = (TextView) ((ViewGroup) image.getParent()).getChildAt(1);
        View root = image.getRootView();
        // The word's measured text must fit both its own width and the popup's root width, or the
        // label would be cut off.
        assertTrue(word.getPaint().measureText(word.getText().toString()) <= Math.min(word.getWidth(), root.getWidth()));
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // Taps the middle of the word in window coordinates, since the touch goes to the popup's
        // root view.
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A press at -1, -1 lands outside the popup to dismiss it.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, -1, -1, 0));
    }

    /** Picks a picture from the gallery for the light on the screen. */
    private static void pickPicture(SecurityLightActivity screen) throws Exception {
        File picked = new File(screen.getCacheDir(), "picked.jpeg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chooseFromMore(screen, R.id.btn_camera);
        // photo_select lives in a second popup opened by the camera item.
        inPopup(R.id.photo_select).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the picked file as the gallery result. The screen then saves it under the
        // light's MAC name.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private static View inPopup(int id) {
        try {
            // Reads the private mViews list of WindowManagerGlobal through reflection. It holds
            // the root view of every window, popups included.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            List<?> roots = (List<?>) field.get(global);
            // Searches from the newest root down, so the most recently opened popup wins when an
            // id appears twice.
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = ((View) roots.get(i)).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become test failures rather than checked exceptions.
            throw new AssertionError(e);
        }
        throw new AssertionError("no popup holds " + id);
    }

    /**
     * Drags the wheel upward by items rows of 48 × 1.6 = 76.8 pixels each. For example, items 2
     * ends the drag 153.6 pixels above the start at y 400.
     */
    private static void turn(View wheel, int items) {
        float row = 48 * 1.6f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 400 - items * row, 0));
    }

    @Test
    public void lightSettingsShowAndChangeTheLightsState() {
        store(first, "Porch");
        // The stored stay time of 120 seconds must show as 2Min.
        first.stayTime = 120;
        SecurityLightActivity control = openFromMyDevices(0);
        waitUntil("link", () -> got(first, 0x35, 0));
        click(control, R.id.btn_light_setting);
        Intent open = waitForStarted(control, LightSettingActivity.class);
        assertEquals(first.mac, open.getStringExtra("deviceMac"));
        LightSettingActivity settings = start(LightSettingActivity.class, open);
        // Other defaults shown: lux 3, brightness 99 and the high button, which matches the pir 2
        // that reset restores.
        waitUntil("state shown", () -> "2Min".equals(text(settings, R.id.tv_delay)));
        assertEquals("3", text(settings, R.id.tv_lux));
        assertEquals(99, ((SeekBar) settings.findViewById(R.id.seekbar_brightness)).getProgress());
        assertTrue(settings.findViewById(R.id.btn_high).isSelected());

        click(settings, R.id.btn_mid);
        // Mid and low set pir to 1 and 0.
        waitUntil("mid", () -> first.pir == 1);
        click(settings, R.id.btn_low);
        waitUntil("low", () -> first.pir == 0);
        assertTrue(settings.findViewById(R.id.btn_low).isSelected());

        click(settings, R.id.rel_lux);
        // Turning the lux wheel two rows from 3 gives 5. Turning the delay wheel one row from 2Min
        // gives 3Min.
        turn(inPopup(R.id.wheellux), 2);
        inPopup(R.id.confirm_btn).performClick();
        waitUntil("lux", () -> "5".equals(text(settings, R.id.tv_lux)));
        assertEquals(5, first.lux);
        click(settings, R.id.rel_delay);
        turn(inPopup(R.id.wheel_delay_time), 1);
        inPopup(R.id.confirm_btn).performClick();
        waitUntil("delay", () -> "3Min".equals(text(settings, R.id.tv_delay)));

        SeekBar bar = settings.findViewById(R.id.seekbar_brightness);
        bar.setProgress(40);
        // setProgress alone is not a touch, so the stop-tracking callback is called directly to
        // send the brightness.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitUntil("brightness", () -> first.brightness == 40);
        // While the light reports low battery, a new brightness is refused with a toast and the
        // light keeps 40.
        first.lowBattery = true;
        bar.setProgress(20);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitUntil("refusal", () -> "Low voltage protection,brightness adjustment is not allowed"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, first.brightness);

        click(settings, R.id.btn_reset);
        // Reset restores stay time 30, brightness 99, pir 2 and lux 3.
        waitUntil("reset", () -> first.stayTime == 30 && first.brightness == 99 && first.pir == 2 && first.lux == 3);
    }

    @Test
    public void aLightOutOfRangeIsRetriedUntilCountedBroken() {
        SecurityLightStandIn away = new SecurityLightStandIn("AA:BB:CC:DD:EE:09", "Security Light 9");
        store(away, "Shed");
        SecurityLightActivity screen = openFromMyDevices(0);
        waitUntil("three failed links", () -> MyBlutoothHolder.getInstance().isDeviceBroken());
        // Idles 30 more seconds to show that no fourth attempt follows after the light is counted
        // broken.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(away.mac);
        // Exactly three GATT connections were tried, and the screen stays open.
        assertEquals(3, shadowOf(device).getBluetoothGatts().size());
        assertFalse(screen.isFinishing());
    }
}
