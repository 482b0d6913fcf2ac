package almerex.AFdownloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsAddressBarWebViewAndLeftMenu() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertNotNull(activity.findViewById(R.id.urlInputText));
		assertEquals("https://vimeo.com/", ((XWalkView) activity.findViewById(R.id.webview)).getUrl());
		for (int id : new int[] { R.id.btnSetting, R.id.btnDownloads, R.id.btnAbout, R.id.btnShareApp,
				R.id.btnRatting, R.id.listView_Recent }) {
			assertNotNull(activity.findViewById(id));
		}
	}
}
