/*
 * Measures the list to the height of all its rows, so it never scrolls by itself.
 */
package com.belbera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the height of all its rows, so it shows them all inside a
 * ScrollView.
 */
public class ListViewForScrollerView extends ListView {

	public ListViewForScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits within the spec's size bits, which share the int with the
		// two mode bits; AT_MOST with it lets the list grow to the sum of its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
