/*
 * A ViewPager subclass with only the inflation constructor and no behaviour of its own.
 */
package com.belbera.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the three tabs of SelectionMenuActivity.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
