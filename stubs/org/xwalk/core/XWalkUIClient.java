package org.xwalk.core;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Stand-in for Crosswalk's UI client: the page's window, dialog and scale callbacks. Each does
 * nothing here; subclasses override them.
 */
public class XWalkUIClient {

	public enum JavascriptMessageType {
	}

	public XWalkUIClient(XWalkView view) {
	}

	public void onJavascriptCloseWindow(XWalkView view) {
	}

	public boolean onJavascriptModalDialog(XWalkView view, JavascriptMessageType type, String url,
			String message, String defaultValue, XWalkJavascriptResult result) {
		return false;
	}

	public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {
	}

	public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType,
			String capture) {
	}

	public void onScaleChanged(XWalkView view, float oldScale, float newScale) {
	}
}
