package org.xwalk.core;

import android.webkit.WebResourceResponse;

/**
 * Stand-in for Crosswalk's resource client: the callbacks an XWalkView reports loads to. Each
 * does nothing here; subclasses override them.
 */
public class XWalkResourceClient {

	public XWalkResourceClient(XWalkView view) {
	}

	public void onLoadStarted(XWalkView view, String url) {
	}

	public void onLoadFinished(XWalkView view, String url) {
	}

	public void onProgressChanged(XWalkView view, int progressInPercent) {
	}

	public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
		return null;
	}

	public void onReceivedLoadError(XWalkView view, int errorCode, String description,
			String failingUrl) {
	}
}
