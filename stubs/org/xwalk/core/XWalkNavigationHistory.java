package org.xwalk.core;

import java.util.ArrayList;

/**
 * Stand-in for Crosswalk's navigation history: the URLs an XWalkView has loaded and the one it
 * shows. Navigating reports the entry to the view's resource client as a new load does.
 */
public class XWalkNavigationHistory {

	public enum Direction {
		BACKWARD, FORWARD
	}

	private final XWalkView mView;
	private final ArrayList<String> mUrls = new ArrayList<String>();
	private int mCurrent = -1;

	XWalkNavigationHistory(XWalkView view) {
		mView = view;
	}

	// A new load drops the entries ahead of the current one.
	void add(String url) {
		mUrls.subList(mCurrent + 1, mUrls.size()).clear();
		mUrls.add(url);
		mCurrent = mUrls.size() - 1;
	}

	String getCurrentUrl() {
		return mCurrent < 0 ? null : mUrls.get(mCurrent);
	}

	public boolean canGoBack() {
		return mCurrent > 0;
	}

	public boolean canGoForward() {
		return mCurrent < mUrls.size() - 1;
	}

	public void navigate(Direction direction, int steps) {
		int index = direction == Direction.BACKWARD ? mCurrent - steps : mCurrent + steps;
		if (index >= 0 && index < mUrls.size()) {
			mCurrent = index;
			mView.report(mUrls.get(index));
		}
	}
}
