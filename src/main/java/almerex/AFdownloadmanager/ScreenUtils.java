package almerex.AFdownloadmanager;

import android.content.Context;

/**
 * Screen measurements.
 */
public class ScreenUtils {

	/**
	 * The width of the screen in pixels.
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
