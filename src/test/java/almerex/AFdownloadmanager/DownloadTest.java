/*
 * Drives the download flow end to end under Robolectric against a local FileServer. Tapping the
 * browser's Download button opens a dialog that probes the address with HEAD. The dialog's own
 * Download button, or a bare DownloadTask, then fetches the body to external storage, posts
 * progress and completion notifications and writes a history row. Other tests read that store
 * through HistoryDownloadDataSource and the downloads list, and check contact lookup in both list
 * adapters. waitFor links background work to the assertions by idling the main looper between
 * sleeps.
 */
package almerex.AFdownloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import almerex.AFdownloadmanager.Object.DownloadHistory;
import almerex.AFdownloadmanager.adapter.DownloadHistoryAdapter;
import almerex.AFdownloadmanager.adapter.ListViewRecentHistory;
import almerex.AFdownloadmanager.sql.HistoryDownloadDataSource;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * A new server is made before each test and stopped after it, so contexts served in one test
	 * do not carry into the next.
	 */
	private FileServer server;
	private Context context;
	private String root;

	@Before
	public void startServer() throws Exception {
		server = new FileServer();
		context = RuntimeEnvironment.getApplication();
		// Folder the app is expected to save into, with one subfolder per category, for example
		// root + "/Video".
		root = Environment.getExternalStorageDirectory() + "/AFDownloadManager";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while background tasks go on. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds. Idling after each sleep runs whatever
		// background tasks posted to the main thread, such as the probe result that fills the
		// dialog. The final assert turns a timeout into a test failure instead of letting the test
		// go on.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The id must name a TextView in the dialog; a missing id gives a NullPointerException.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private Notification notification(String text) {
		// Returns the first notification whose main text matches, or null. String.valueOf turns a
		// missing text into "null", so the equals never throws.
		for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return n;
			}
		}
		return null;
	}

	/** Opens url in the browser, taps Download and waits for the dialog's HEAD probe. */
	private Dialog openDialog(MainActivity activity, String url) throws InterruptedException {
		MainActivityTest.open(activity, url);
		activity.btnDownload.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The size field stays empty until the HEAD answer arrives, so a non-empty size marks the
		// probe as done.
		waitFor(() -> text(dialog, R.id.txtSizeFile).length() > 0);
		return dialog;
	}

	@Test
	public void dialogShowsTheProbedFile() throws Exception {
		// A 100-character name makes the URL longer than 90 characters, so the address field's cut
		// at 90 characters is exercised.
		String url = server.serve("/" + "v".repeat(100) + ".mp4", "video/mp4", new byte[3000]);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Dialog dialog = openDialog(activity, url);
		assertEquals(url.substring(0, 90), text(dialog, R.id.txtURL));
		// 3000 / 1024 is about 2.93, shown with one decimal as 2.9 KiB.
		assertEquals("2.9 KiB", text(dialog, R.id.txtSizeFile));
		// The long path name is not kept: the saved name is an underscore, 36 hex digits and
		// dashes, and the extension.
		assertTrue(text(dialog, R.id.txtFileName).matches("_[0-9a-f-]{36}\\.mp4"));
		assertEquals("Video", ((Spinner) dialog.findViewById(R.id.spinnerCategory)).getSelectedItem());
		assertEquals(root + "/Video", text(dialog, R.id.txtUrlSave));
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());

		// Clicking Download again without reopening the page brings up a new dialog, and its Close
		// button also dismisses it.
		activity.btnDownload.performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnClose).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void categoryAndExtensionFollowTheContentType() throws Exception {
		// Each row is path, Content-Type, expected category and expected extension. The extension
		// follows the type, not the path: image/tiff gives .tiff for a .tif path. An unknown type
		// such as foo/bar lands in Documents, with .ZIP in upper case.
		String[][] cases = { { "/song.mp3", "audio/mpeg", "Music", ".mp3" },
				{ "/pack.zip", "application/zip", "Compressed", ".zip" },
				{ "/app.apk", "application/vnd.android.package-archive", "Programs", ".apk" },
				{ "/scan.tif", "image/tiff", "Documents", ".tiff" },
				{ "/odd.zip", "foo/bar", "Documents", ".ZIP" } };
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		for (String[] c : cases) {
			Dialog dialog = openDialog(activity, server.serve(c[0], c[1], new byte[3000]));
			assertEquals(c[2], ((Spinner) dialog.findViewById(R.id.spinnerCategory)).getSelectedItem());
			assertEquals(root + "/" + c[2], text(dialog, R.id.txtUrlSave));
			// substring(37) skips the underscore at index 0 and the 36 characters after it,
			// leaving only the extension.
			assertEquals(c[3], text(dialog, R.id.txtFileName).substring(37));
			dialog.dismiss();
		}
	}

	@Test
	public void downloadSavesTheFileNotifiesAndRecordsIt() throws Exception {
		// A varying byte pattern, so a dropped, repeated or reordered block fails the
		// byte-for-byte comparison below.
		byte[] body = new byte[30000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i % 251);
		}
		String url = server.serve("/clip.mp4", "video/mp4", body);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Dialog dialog = openDialog(activity, url);
		// The target path is read from the dialog before the click, because the dialog closes on
		// Download.
		File file = new File(text(dialog, R.id.txtUrlSave), text(dialog, R.id.txtFileName));
		dialog.findViewById(R.id.btnDownload).performClick();
		assertFalse(dialog.isShowing());
		// The progress notification is already posted, at zero percent, when the click returns.
		assertTrue(notification("0% complete") != null);

		HistoryDownloadDataSource history = new HistoryDownloadDataSource(context);
		history.open();
		// The single history row is used as the completion signal before the file is read back.
		waitFor(() -> history.getAllDownloadHistory().size() == 1);
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		// Tapping the completed notification opens PlayVideosActivity, with the saved file's path
		// in the url extra.
		Intent play = shadowOf(notification("Download Completed!").contentIntent).getSavedIntent();
		assertEquals(PlayVideosActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(file.getPath(), play.getStringExtra("url"));

		List<DownloadHistory> rows = history.getAllDownloadHistory();
		assertEquals(1, rows.size());
		assertEquals(file.getName(), rows.get(0).getFileName());
		assertEquals(30000, rows.get(0).getSize());
		assertEquals("Complete", rows.get(0).getStatus());
		assertEquals("Video", rows.get(0).getCategory());
		// The stored time has a four-digit year followed by month, day, hour, minute and second of
		// any width.
		assertTrue(rows.get(0).getDateTime().matches("\\d{4}-\\d+-\\d+ \\d+:\\d+:\\d+"));
	}

	/** Runs a DownloadTask for url into root/name, as the dialog's Download button does. */
	private void download(String url, String name) throws InterruptedException {
		// The task writes straight into root, so the folder is created first.
		new File(root).mkdirs();
		DownloadTask task = new DownloadTask(context, "page", name, name, root, "Video");
		// The url is the task's only parameter. FINISHED status is set only after the post-execute
		// step, so both the background work and its main-thread result are done.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void downloadWithoutALengthCompletesAndAFailedOneIsRecordedAsFailed() throws Exception {
		// With chunked set, GET sends no Content-Length, so the task cannot learn the size in
		// advance and must still read to the end.
		server.chunked = true;
		byte[] body = new byte[3000];
		download(server.serve("/live.mp4", "video/mp4", body), "live.mp4");
		assertArrayEquals(body, Files.readAllBytes(new File(root, "live.mp4").toPath()));
		assertTrue(notification("Download Completed!") != null);

		// gone.mp4 is never served, so the server answers 404 and nothing may be written.
		download(server.url("/gone.mp4"), "gone.mp4");
		assertFalse(new File(root, "gone.mp4").exists());
		HistoryDownloadDataSource history = new HistoryDownloadDataSource(context);
		history.open();
		List<DownloadHistory> rows = history.getAllDownloadHistory();
		// History lists newest first: the failed download, then the earlier complete one.
		assertEquals(List.of("Failed", "Complete"), List.of(rows.get(0).getStatus(), rows.get(1).getStatus()));
		// After both downloads exactly one notification is left posted.
		assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void completedNotificationPlaysTheFile() {
		NotificationHelper helper = new NotificationHelper(context, "page", "clip.mp4", root);
		helper.createNotification();
		// progressUpdate(100) alone, with no download behind it, turns the notification into the
		// completed one.
		helper.progressUpdate(100);
		Intent play = shadowOf(notification("Download Completed!").contentIntent).getSavedIntent();
		PlayVideosActivity player = Robolectric.buildActivity(PlayVideosActivity.class, play).setup().get();
		// The player takes the path from the url extra and starts playing at once.
		assertEquals(root + "/clip.mp4", shadowOf(player.videoView).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
	}

	@Test
	public void downloadsListShowsHistoryNewestFirstAndFilters() {
		HistoryDownloadDataSource history = new HistoryDownloadDataSource(context);
		history.open();
		// Three rows with rising times, so the list must show them newest first: c, b, a.
		history.createDownload("a.mp4", 2048, "Complete", "Video", "2026-1-2 3:4:5");
		history.createDownload("b.mp3", 10, "Complete", "Music", "2026-1-2 3:4:6");
		history.createDownload("c.mp4", 3000, "Complete", "Video", "2026-1-2 3:4:7");

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.btnDownloads.performClick();
		// The Downloads button starts DownloadsListActivity, and the test builds it from that
		// started intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		DownloadsListActivity list = Robolectric.buildActivity(DownloadsListActivity.class, intent).setup().get();
		assertEquals(List.of("c.mp4", "b.mp3", "a.mp4"), names(list));
		// Position 2 is a.mp4: 2048 bytes is exactly 2.0 KiB.
		View row = list.listView.getAdapter().getView(2, null, list.listView);
		assertEquals("2.0 KiB", ((TextView) row.findViewById(R.id.txtSizeFile)).getText().toString());
		assertEquals("Complete", ((TextView) row.findViewById(R.id.txtStatus)).getText().toString());
		assertEquals("2026-1-2 3:4:5", ((TextView) row.findViewById(R.id.txtTime)).getText().toString());

		// Index 2 of the category spinner selects Music, and index 0 shows every row. Idling lets
		// the posted selection callback refilter the list.
		list.spinnerCategory.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("b.mp3"), names(list));
		list.spinnerCategory.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.listView.getAdapter().getCount());

		// The back button finishes the list screen.
		list.backmenu.performClick();
		assertTrue(list.isFinishing());
	}

	private static List<String> names(DownloadsListActivity list) {
		ListAdapter adapter = list.listView.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, list.listView).findViewById(R.id.txtNameFile))
					.getText().toString());
		}
		return names;
	}

	/** A contacts provider with one phone row, 555 for Ann, that has no photo. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its uri or selection, returns the same single row with a null
			// photo URI, so the no-photo path in getNumber runs.
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.NUMBER, Phone.DISPLAY_NAME, Phone.PHOTO_URI });
			cursor.addRow(new Object[] { "555", "Ann", null });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactLookupWithoutAPhotoSetsTheName() {
		// Registered under the contacts authority, so lookups through the content resolver reach
		// it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		TextView history = new TextView(context);
		TextView recent = new TextView(context);
		// Each adapter gets an empty list; only getNumber is called on it.
		new DownloadHistoryAdapter(context, new ArrayList<DownloadHistory>(), null)
				.getNumber(context.getContentResolver(), new ImageView(context), history, "555");
		new ListViewRecentHistory(context, new ArrayList<String>(), null)
				.getNumber(context.getContentResolver(), new ImageView(context), recent, "555");
		assertEquals(List.of("Ann", "Ann"), List.of(history.getText().toString(), recent.getText().toString()));
	}

	@Test
	public void historyStoreCreatesListsAndDeletes() {
		HistoryDownloadDataSource history = new HistoryDownloadDataSource(context);
		history.open();
		// Ids are consecutive: the second insert gets the first id plus one.
		DownloadHistory first = history.createDownload("a.mp4", 1, "Complete", "Videos", "t1");
		DownloadHistory second = history.createDownload("b.zip", 2, "Complete", "Compressed", "t2");
		assertEquals(first.getId() + 1, second.getId());
		// getDownloadByTime puts the later time, t2, first.
		assertEquals("b.zip", history.getDownloadByTime().get(0).getFileName());
		// A query for Video returns the row stored as Videos, so the category match is not plain
		// equality.
		List<DownloadHistory> videos = history.getDownloadByCategory("Video");
		assertEquals(1, videos.size());
		assertEquals("a.mp4", videos.get(0).getFileName());
		// deleteHistoryByID returns the number of rows removed: 1, then 0 for an id already gone.
		assertEquals(1, history.deleteHistoryByID(second.getId()));
		assertEquals(0, history.deleteHistoryByID(second.getId()));
		// deleteDownload removes the row given as an object, after which the table is empty.
		history.deleteDownload(first);
		assertTrue(history.getAllDownloadHistory().isEmpty());
	}
}
