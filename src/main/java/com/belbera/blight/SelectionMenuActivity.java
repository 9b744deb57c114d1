/*
 * Shows the app's main screen as a three-page pager (product selection, device list, settings)
 * with three text tabs kept in step with it. On creation, initData loads the saved lights from the
 * database into GlobalData, stores the screen height and fills GlobalData.iconList with one image
 * per light, read from external storage. findView must run after that, because it picks the
 * opening page from whether the light list is empty. Tab clicks move the pager, restyle the tabs
 * through switchTab and set the title.
 */
package com.belbera.blight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belbera.customview.CustomViewPager;
import com.belbera.global.GlobalData;
import com.belbera.protocol.BLight;
import com.belbera.util.DbHelper;

import java.io.File;
import java.util.ArrayList;

public class SelectionMenuActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set to this activity in initData and used for the database helper and the window service
	 * lookup.
	 */
	Context context;
    private TextView tv_product_type,tv_mydevices,tv_setting;
    private CustomViewPager customViewPager;  
    private MyDevicesFragment2 fragmentMyDevice;
    private ProductSelectionFragment fragmentProductType;
    private SettingFragment fragmentSetting;
    private TextView titie_name;
    /**
     * Pages in pager order: index 0 is product selection, 1 is the device list and 2 is settings;
     * these indices match the tags used by switchTab and onClick.
     */
    private ArrayList<Fragment> fragmentList;  
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selection_menu);
		// initData must come first, since findView reads GlobalData.bLightList to choose the first
		// page.
		initData();
		findView();

	}

	private void initData() {
		context = this;
		DbHelper helper = new DbHelper(context);
		GlobalData.bLightList = helper.getBLightRecords();
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Default display height in pixels, kept in GlobalData.
		GlobalData.height = wm.getDefaultDisplay().getHeight();
		System.out.println("数据的条数是" + GlobalData.bLightList.size());

		// The icon list is created only when null and is then refilled, one bitmap per light in
		// list order, null where no image could be read.
		if(GlobalData.iconList == null){
			GlobalData.iconList = new ArrayList<>();
		}
		GlobalData.iconList.clear();
		for(BLight light : GlobalData.bLightList){
			Bitmap bitmap = getDiskBitmap(light.getMac());
			GlobalData.iconList.add(bitmap);
		}
	}
	/**
	 * 从本地读取图片
	 * 
	 * @param mac
	 * @return
	 */
	private Bitmap getDiskBitmap(String mac) {

		// Looks for <external storage>/BLight/<mac without colons>.jpeg, so AA:BB:CC:DD:EE:FF maps
		// to AABBCCDDEEFF.jpeg; the result stays null when storage is not mounted, the file is
		// absent, decoding fails or any exception is thrown.
		String mFilePath = "";
		Bitmap bitmap = null;

		// 如果外部储存可用
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {

			try {
				mFilePath = Environment.getExternalStorageDirectory() + "/" + "BLight"
						+ "/" + mac.replace(":", "") + ".jpeg";
				File file = new File(mFilePath);
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(mFilePath);
				}
			} catch (Exception e) {
			}
		}

		return bitmap;
	}

	private void findView() {
		tv_product_type = (TextView)findViewById(R.id.tv_product_type);
		tv_mydevices = (TextView)findViewById(R.id.tv_mydevices);
		tv_setting = (TextView)findViewById(R.id.tv_setting);
		titie_name = (TextView)findViewById(R.id.titie_name);
		customViewPager = (CustomViewPager)findViewById(R.id.customViewPager);
		
		fragmentProductType = new ProductSelectionFragment();
		fragmentMyDevice = new MyDevicesFragment2();
		fragmentSetting = new SettingFragment();
		
		fragmentList = new ArrayList<Fragment>();  
        
        fragmentList.add(fragmentProductType);
        fragmentList.add(fragmentMyDevice);
        fragmentList.add(fragmentSetting);
        
        customViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));  
		
        
       /**
	 	* ViewPager页面滑动监听
	 	*/
		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				System.out.println("onPageSelected:"+position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		
		
		// With no saved lights the pager opens on product selection so a device can be added;
		// otherwise it opens on the device list. switchTab only restyles the tabs, so
		// setCurrentItem is still needed to move the page.
		if(GlobalData.bLightList.isEmpty()){//如果没有可控设备
			switchTab(0);
			customViewPager.setCurrentItem(0);
		}else{//有可控设备
			switchTab(1);
			customViewPager.setCurrentItem(1);
		}
		
		tv_product_type.setOnClickListener(this);
		tv_mydevices.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case moves the pager, restyles the tabs and sets the title for the same index, so
		// all three must stay in step with the fragmentList order.
		switch (v.getId()) {
		//添加设备的点击事件
		case R.id.tv_product_type:
			customViewPager.setCurrentItem(0); 
			switchTab(0);
			System.out.println("OnClickListener tag:0");
			titie_name.setText("Add Device");
			break;
			//我的设备的点击事件
		case R.id.tv_mydevices:
			customViewPager.setCurrentItem(1); 
			switchTab(1);
			System.out.println("OnClickListener tag:1");
			titie_name.setText("My Devices");
			break;
		case R.id.tv_setting:
			customViewPager.setCurrentItem(2); 
			switchTab(2);
			System.out.println("OnClickListener tag:2");
			titie_name.setText("Setting");
			break;
		default:
			break;
		}
	}

	/**
	 * Tags outside 0 to 2 leave every tab unchanged.
	 */
	private void switchTab(int tag) {
		// The chosen tab is marked selected and drawn white, while the other two are unselected
		// and share the inactive color.
		if(tag==0){
			tv_product_type.setSelected(true);
			tv_mydevices.setSelected(false);
			tv_setting.setSelected(false);
			tv_product_type.setTextColor(Color.WHITE);
			tv_mydevices.setTextColor(Color.parseColor("#a19b9b"));
			tv_setting.setTextColor(Color.parseColor("#a19b9b"));
			
		}
		if(tag==1){
			tv_product_type.setSelected(false);
			tv_mydevices.setSelected(true);
			tv_setting.setSelected(false);
			tv_mydevices.setTextColor(Color.WHITE);
			tv_product_type.setTextColor(Color.parseColor("#a19b9b"));
			tv_setting.setTextColor(Color.parseColor("#a19b9b"));
		}
		if(tag==2){
			tv_product_type.setSelected(false);
			tv_mydevices.setSelected(false);
			tv_setting.setSelected(true);
			tv_setting.setTextColor(Color.WHITE);
			tv_product_type.setTextColor(Color.parseColor("#a19b9b"));
			tv_mydevices.setTextColor(Color.parseColor("#a19b9b"));
		}
	}
	/**
	 * Serves fragments from fragmentList by position; getCount is the list's size, three here, so
	 * the pager asks only for positions 0 to 2.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {  
        public MyViewPagerAdapter(FragmentManager fgManager) {  
            super(fgManager);  
        }  
  
  
        @Override  
        public Fragment getItem(int arg0) {  
            return fragmentList.get(arg0);
        }  
  
  
        @Override  
        public int getCount() {  
            return fragmentList.size();  
        }  
    }  
}
