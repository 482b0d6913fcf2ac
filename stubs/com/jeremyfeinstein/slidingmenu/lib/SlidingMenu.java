package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which is not served here. It holds the activity's content
 * above a hidden menu; showMenu slides the content aside so that only the behind offset of it
 * stays visible, and a touch on that part slides it back. Mode, shadow, fade and touch mode are
 * ignored.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout mBehind;
	private View mContent;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(GONE);
		addView(mBehind);
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		mContent = content.getChildAt(0);
		content.removeView(mContent);
		addView(mContent);
		content.addView(this);
	}

	public void setMenu(int res) {
		mBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, mBehind);
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
	}

	public void showMenu() {
		((LayoutParams) mBehind.getLayoutParams()).rightMargin = mBehindOffset;
		mBehind.setVisibility(VISIBLE);
		mContent.setTranslationX(getWidth() - mBehindOffset);
	}

	private boolean isMenuShowing() {
		return mBehind.getVisibility() == VISIBLE;
	}

	// A touch on the visible part of the content closes the menu.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isMenuShowing() && event.getX() >= getWidth() - mBehindOffset) {
			mBehind.setVisibility(GONE);
			mContent.setTranslationX(0);
			return true;
		}
		return false;
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int res) {
	}

	public void setShadowDrawable(int res) {
	}

	public void setSecondaryShadowDrawable(int res) {
	}

	public void setFadeDegree(float degree) {
	}
}
