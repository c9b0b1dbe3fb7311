/*
 * On every global layout of the activity's content child, compares the visible frame's bottom with
 * the last applied height; when it differs, the child's height is set to it and a layout is
 * requested. assistActivity must run after setContentView so the child exists.
 */
package com.obdavex.youli.service;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen window is not resized for the soft keyboard: this keeps the content's height to
 * the part of the screen that the keyboard leaves visible.
 */
public class AndroidBug5497Workaround {

	private final View child;
	/**
	 * Comparing against this keeps requestLayout, which starts another layout pass, from looping.
	 */
	private int usableHeightPrevious;

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		child = content.getChildAt(0);
		child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				child.getWindowVisibleDisplayFrame(visible);
				// Full screen: the content starts at the top, so the visible bottom is its height.
				if (visible.bottom != usableHeightPrevious) {
					usableHeightPrevious = visible.bottom;
					child.getLayoutParams().height = visible.bottom;
					child.requestLayout();
				}
			}
		});
	}
}
