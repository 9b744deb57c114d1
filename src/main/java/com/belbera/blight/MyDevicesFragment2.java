/*
 * Shows the shared GlobalData.bLightList as a tappable list and opens SecurityLightActivity for
 * the tapped entry. onCreateView inflates the layout. onActivityCreated then calls findView to
 * attach a DeviceListAdapter to the ListView, and shows a toast when Bluetooth is present but
 * switched off. onResume passes the current global light and icon lists to the adapter again, so
 * changes made elsewhere appear when the fragment comes back. findView has to run after
 * onCreateView, because it looks up the list through the stored layout.
 */
package com.belbera.blight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belbera.customview.DeviceListAdapter;
import com.belbera.global.GlobalData;
import com.belbera.protocol.BLight;
import com.belbera.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyDevicesFragment2 extends Fragment implements AdapterView.OnItemClickListener{
	private View layout;
	
	private ListView pull_refresh_list;
	DeviceListAdapter pullListAdapter;

	private BluetoothAdapter mBluetoothAdapter;
	List<BluetoothDevice> deviceList = null;
	List<BLight> savedDeviceList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceList = new ArrayList<BluetoothDevice>();
		savedDeviceList = new ArrayList<BLight>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated view is kept in layout because findView, called later from
		// onActivityCreated, finds the ListView through it.
		layout = inflater.inflate(R.layout.fragment_my_devices2, null);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findView();
		
		final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter(); 
		// Only a present but disabled adapter gives the toast; getAdapter returns null on a device
		// without Bluetooth, and then nothing is shown.
		if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
			if (!mBluetoothAdapter.isEnabled()) {
				Util.showToast(getActivity(),"Please check Bluetooth status and try again.");
			}
		} 
		
	}
	
	private void findView() {
		pull_refresh_list = (ListView) layout.findViewById(R.id.pull_refresh_list);
		// Each row is one sixth of GlobalData.height, the screen height that
		// NovoLinkActivity.initData stores; a 1920-pixel display gives 320-pixel rows.
		pullListAdapter = new DeviceListAdapter(getActivity(), GlobalData.bLightList,GlobalData.iconList, GlobalData.height / 6);
		pull_refresh_list.setAdapter(pullListAdapter);

		pull_refresh_list.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		// Passing the lists again on every resume picks up any replacement of
		// GlobalData.bLightList or iconList made while the fragment was hidden.
		pullListAdapter.setList(GlobalData.bLightList);
		pullListAdapter.setIconList(GlobalData.iconList);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), SecurityLightActivity.class);
		intent.putExtra("preActivity", "deviceList");
		// position indexes GlobalData.bLightList directly, so the adapter must still be showing
		// that same list; the device name and MAC go to the next screen as extras.
		intent.putExtra("deviceName", GlobalData.bLightList.get(position).getDeviceName());
		intent.putExtra("macAddress", GlobalData.bLightList.get(position).getMac());
		
		Log.d("蓝牙名称跟蓝牙地址", "名称"+GlobalData.bLightList.get(position).getDeviceName()+"蓝牙地址"+GlobalData.bLightList.get(position).getMac());
		
		
		startActivity(intent);
		
	}


}
