package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Crosswalk's XWalkView, a web renderer that is not served here. It fetches and
 * draws nothing: load makes the URL the current page, records it in the navigation history and
 * reports it to the resource client as a load that starts and finishes. The UI client is ignored.
 */
public class XWalkView extends FrameLayout {

	private XWalkResourceClient mResourceClient;
	private final XWalkNavigationHistory mHistory = new XWalkNavigationHistory(this);

	public XWalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void load(String url, String content) {
		mHistory.add(url);
		report(url);
	}

	void report(String url) {
		mResourceClient.onLoadStarted(this, url);
		mResourceClient.onLoadFinished(this, url);
	}

	public String getUrl() {
		return mHistory.getCurrentUrl();
	}

	public XWalkNavigationHistory getNavigationHistory() {
		return mHistory;
	}

	public void setResourceClient(XWalkResourceClient client) {
		mResourceClient = client;
	}

	public void setUIClient(XWalkUIClient client) {
	}
}
