/*
 * Backs a list of stored lights. getCount follows list, and getView fills a row from the BLight at
 * that position, taking an icon from a parallel bitmap list. Either setter swaps its list and
 * redraws.
 */
package com.belbera.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbera.blight.R;
import com.belbera.protocol.BLight;

import java.util.List;

/**
 * Rows of item_list_device, rowHeight pixels high: a stored light's name and, where icons holds
 * one at the same position, its picture.
 */
public class DeviceListAdapter extends BaseAdapter {
	private final Context context;
	private final int rowHeight;
	private List<BLight> list;
	private List<Bitmap> icons;

	public DeviceListAdapter(Context context, List<BLight> list, List<Bitmap> icons, int rowHeight) {
		this.context = context;
		this.list = list;
		this.icons = icons;
		this.rowHeight = rowHeight;
	}

	public void setList(List<BLight> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setIconList(List<Bitmap> icons) {
		this.icons = icons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public BLight getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, and the fixed height is set only when a row is first inflated, since
		// a reused row already has it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_device, parent, false);
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
		}
		((TextView) convertView.findViewById(R.id.device_name)).setText(getItem(position).getDeviceName());
		// icons may be null or shorter than list; those rows fall back to the add-device picture.
		Bitmap icon = icons != null && position < icons.size() ? icons.get(position) : null;
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_img);
		// The else branch also matters for recycled rows, which would otherwise keep the previous
		// light's picture.
		if (icon != null) {
			image.setImageBitmap(icon);
		} else {
			image.setImageResource(R.drawable.img_add_device_white);
		}
		return convertView;
	}
}
