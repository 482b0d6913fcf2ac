/*
 * Checks the browser screen of MainActivity under Robolectric. It covers the address bar and its
 * Go/clear button, the recent-address log on external storage, the left menu that lists it, the
 * back/next popup, and when the download button group appears. Pages open through open, which
 * types into the bar and clicks Go; DownloadTest uses the same helper. Tests that need real
 * responses start a FileServer, which stopServer shuts down only when one was made.
 */
package almerex.AFdownloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The address loaded at start, which is also written to the recent log.
	 */
	private static final String START_PAGE = "https://vimeo.com/";

	private FileServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private static String pageUrl(MainActivity activity) {
		// The address the page view reports, taken as what was actually loaded.
		return ((XWalkView) activity.findViewById(R.id.webview)).getUrl();
	}

	static void open(MainActivity activity, String url) {
		activity.urlInputText.setText(url);
		activity.btnURLGo.performClick();
	}

	private static File recentLog() {
		// Recent addresses are kept as one line each in this file under external storage.
		return new File(Environment.getExternalStorageDirectory(), "AFDownloadManager/Log/log.txt");
	}

	private static int drawableId(View view) {
		// Resource id the view's background was created from, used to tell which icon a button
		// shows.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsAddressBarWebViewAndLeftMenu() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertNotNull(activity.findViewById(R.id.urlInputText));
		assertEquals(START_PAGE, pageUrl(activity));
		for (int id : new int[] { R.id.btnSetting, R.id.btnDownloads, R.id.btnAbout, R.id.btnShareApp,
				R.id.btnRatting, R.id.listView_Recent }) {
			assertNotNull(activity.findViewById(id));
		}
	}

	@Test
	public void goAndEnterOpenTheTypedAddress() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		open(activity, "example.org/a");
		assertEquals("http://example.org/a", pageUrl(activity));
		assertEquals("http://example.org/a", activity.urlInputText.getText().toString());

		activity.urlInputText.setText("https://example.org/b");
		// Enter in the bar loads the typed address the same way Go does.
		activity.urlInputText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("https://example.org/b", pageUrl(activity));
	}

	@Test
	public void focusTurnsGoIntoClear() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.urlInputText.requestFocus();
		// While the bar has focus, the Go button shows the clear icon, and a click empties the
		// text without loading anything.
		assertEquals(R.drawable.del_text_icon, drawableId(activity.btnURLGo));
		activity.btnURLGo.performClick();
		assertEquals("", activity.urlInputText.getText().toString());
		assertEquals(START_PAGE, pageUrl(activity));

		activity.urlInputText.clearFocus();
		// Losing focus restores the reload icon and puts the current page's address back in the
		// bar.
		assertEquals(R.drawable.reload_64, drawableId(activity.btnURLGo));
		assertEquals(START_PAGE, activity.urlInputText.getText().toString());
		open(activity, "example.org/c");
		assertEquals("http://example.org/c", pageUrl(activity));
	}

	@Test
	public void recentUrlsAreLoggedAndListedNewestFirst() throws IOException {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		open(activity, "http://example.org/one");
		File log = recentLog();
		// The log is oldest first: the start page, then each opened address.
		assertEquals(List.of(START_PAGE, "http://example.org/one"), Files.readAllLines(log.toPath()));

		activity.slide_menu.performClick();
		ListAdapter recent = activity.listView_Recent.getAdapter();
		// The menu's list shows the log newest first, and tapping a row loads its address.
		assertEquals(2, recent.getCount());
		assertEquals("http://example.org/one",
				((TextView) recent.getView(0, null, activity.listView_Recent)).getText().toString());
		recent.getView(1, null, activity.listView_Recent).performClick();
		assertEquals(START_PAGE, pageUrl(activity));
	}

	@Test
	public void recentLogKeepsTheLastTenPastFifty() throws IOException {
		File log = recentLog();
		log.getParentFile().mkdirs();
		List<String> lines = new ArrayList<String>();
		// 51 preset lines, numbered 0 to 50, so the log is already past fifty lines at start.
		for (int i = 0; i <= 50; i++) {
			lines.add("http://example.org/" + i);
		}
		Files.write(log.toPath(), lines);

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.slide_menu.performClick();
		open(activity, "http://example.org/new");

		// The start page brings the log to 52 lines. The expected log keeps the last ten of those,
		// entries 42 to 50 and the start page, then adds the new address, 11 lines in all.
		List<String> kept = new ArrayList<String>(lines.subList(42, 51));
		kept.add(START_PAGE);
		kept.add("http://example.org/new");
		assertEquals(kept, Files.readAllLines(log.toPath()));
	}

	@Test
	public void popupArrowsFollowTheHistory() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.right_menu.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View back = popup.getContentView().findViewById(R.id.btnBack);
		// With no history, the back arrow is not in its pressed look; clicking it closes the popup
		// and stays on the start page.
		assertNotEquals(R.drawable.arrow_back_pressed, drawableId(back));
		back.performClick();
		assertFalse(popup.isShowing());
		assertEquals(START_PAGE, pageUrl(activity));

		open(activity, "http://example.org/two");
		activity.right_menu.performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		back = popup.getContentView().findViewById(R.id.btnBack);
		// After a second page, the back arrow is lit and returns to the start page; then the next
		// arrow is lit and goes forward to the second page.
		assertEquals(R.drawable.arrow_back_pressed, drawableId(back));
		back.performClick();
		assertEquals(START_PAGE, pageUrl(activity));

		activity.right_menu.performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View next = popup.getContentView().findViewById(R.id.btnNext);
		assertEquals(R.drawable.arrow_next_pressed, drawableId(next));
		next.performClick();
		assertEquals("http://example.org/two", pageUrl(activity));
		assertFalse(popup.isShowing());
	}

	@Test
	public void videosAndConfiguredTypesBringInTheDownloadButton() throws Exception {
		server = new FileServer();
		byte[] big = new byte[2000];
		String small = server.serve("/small.mp4", "video/mp4", new byte[500]);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Ordinary pages, images, scripts and stylesheets keep the download group hidden.
		for (String page : new String[] { "/index.html", "/pic.png", "/app.js", "/style.css" }) {
			open(activity, server.url(page));
			assertEquals(page, View.GONE, activity.groupDownload.getVisibility());
		}
		// Each row is a path and its type. Videos by type, a vimeocdn path opened with a query
		// string, and PDF and ZIP files, all 2000 bytes, bring the group up.
		String[][] files = { { "/clip.mp4", "video/mp4" }, { "/movie.flv", "video/x-flv" },
				{ "/vimeocdn.com/v", "video/mp4" }, { "/doc.pdf", "application/pdf" },
				{ "/pack.zip", "application/zip" } };
		for (String[] file : files) {
			String url = server.serve(file[0], file[1], big);
			open(activity, file[0].startsWith("/vimeocdn") ? url + "?token=1" : url);
			assertEquals(file[0], View.VISIBLE, activity.groupDownload.getVisibility());
			// Opening the 500-byte video leaves the group shown at first. It hides only after the
			// size check answers, so this small file ends up without the button.
			open(activity, small);
			// The size check's HEAD request answers on a background task, after open returns.
			assertEquals(View.VISIBLE, activity.groupDownload.getVisibility());
			DownloadTest.waitFor(() -> activity.groupDownload.getVisibility() == View.GONE);
		}
	}

	@Test
	public void storedFileTypesDecideWhatIsTakenAtTheNextStart() throws IOException {
		server = new FileServer();
		String pdf = server.serve("/doc.pdf", "application/pdf", new byte[2000]);
		String zip = server.serve("/pack.zip", "application/zip", new byte[2000]);
		// Types stored before start decide what is taken: with ZIP MP3 stored, a PDF no longer
		// shows the button while a ZIP still does.
		RuntimeEnvironment.getApplication().getSharedPreferences("SettingFileTypeActivity",
				Context.MODE_PRIVATE).edit().putString("types", "ZIP MP3").commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		open(activity, pdf);
		assertEquals(View.GONE, activity.groupDownload.getVisibility());
		open(activity, zip);
		assertEquals(View.VISIBLE, activity.groupDownload.getVisibility());
	}
}
