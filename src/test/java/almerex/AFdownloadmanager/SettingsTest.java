/*
 * Checks the settings screen and the left menu's About, Share and Rate buttons under Robolectric.
 * openSettings clicks Setting, takes the intent MainActivity started and builds
 * SettingDownloadActivity from it. Each tab's activity is then reached through
 * mLocalActivityManager, keyed by the tab title. Settings live in shared preferences named after
 * the tab classes. The tests read those preferences directly to see what OK saves and what Cancel
 * leaves alone.
 */
package almerex.AFdownloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Store address that the About dialog's Rate button and the menu's Rate button open first.
	 */
	private static final String STORE = "market://details?id=almerex.AFdownloadmanager";

	private final Context context = RuntimeEnvironment.getApplication();

	/** Opens the settings as the left menu's Setting button does. */
	private SettingDownloadActivity openSettings(MainActivity main) {
		main.btnSetting.performClick();
		// getNextStartedActivity takes the intent off the queue, so each openSettings call needs
		// its own click.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SettingDownloadActivity.class, intent).setup().get();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void settingsShowThreeTabsEachRunningItsActivity() {
		SettingDownloadActivity settings = openSettings(Robolectric.setupActivity(MainActivity.class));
		String[] titles = { "File types", "Save to", "Downloads" };
		Class<?>[] tabs = { SettingFileTypeActivity.class, SettingSaveToActivity.class,
				SettingDownloadTabActivity.class };
		// Each tab must run its own activity, and the manager keys those activities by the tab
		// titles.
		assertEquals(3, settings.tabHost.getTabWidget().getTabCount());
		for (int i = 0; i < 3; i++) {
			settings.tabHost.setCurrentTab(i);
			assertEquals(titles[i], text((TextView) settings.tabHost.getTabWidget().getChildTabViewAt(i)
					.findViewById(R.id.text)));
			assertEquals(tabs[i], settings.mLocalActivityManager.getActivity(titles[i]).getClass());
		}
		// The back button finishes the settings screen.
		settings.backmenu.performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void fileTypesOkSavesAndCancelDoesNot() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		SharedPreferences prefs = context.getSharedPreferences("SettingFileTypeActivity", Context.MODE_PRIVATE);
		SettingDownloadActivity settings = openSettings(main);
		SettingFileTypeActivity tab = (SettingFileTypeActivity) settings.mLocalActivityManager.getActivity("File types");
		// The field starts with the types value already stored in preferences; the assert needs
		// that value to be set when the tab opens.
		assertEquals(prefs.getString("types", null), text(tab.editTextType));
		tab.editTextType.setText("PDF ZIP");
		tab.editTextBlockSite.setText("ads.example");
		// OK writes both fields, shows a toast and closes the whole settings screen, not just the
		// tab.
		tab.btnOK.performClick();
		assertEquals("PDF ZIP", prefs.getString("types", null));
		assertEquals("ads.example", prefs.getString("domainBlock", null));
		assertEquals("The changes have been saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());

		settings = openSettings(main);
		tab = (SettingFileTypeActivity) settings.mLocalActivityManager.getActivity("File types");
		assertEquals("PDF ZIP", text(tab.editTextType));
		assertEquals("ads.example", text(tab.editTextBlockSite));
		tab.editTextType.setText("MP3");
		// Cancel closes without writing, so the stored PDF ZIP stays.
		tab.btnCancel.performClick();
		assertEquals("PDF ZIP", prefs.getString("types", null));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void saveToShowsEachCategorysFolder() {
		SettingDownloadActivity settings = openSettings(Robolectric.setupActivity(MainActivity.class));
		settings.tabHost.setCurrentTab(1);
		SettingSaveToActivity tab = (SettingSaveToActivity) settings.mLocalActivityManager.getActivity("Save to");
		// The Save to tab shows folders under AFDownload. Index 2 of its category spinner is
		// Music, and the log folder is shown alongside.
		String root = Environment.getExternalStorageDirectory() + "/AFDownload";
		// Idling runs the posted spinner selection, which fills in the folder field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(root, text(tab.type_dir_default));
		tab.spnCategory.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(root + "/Music", text(tab.type_dir_default));
		assertEquals(root + "/Log", text(tab.type_log_src_default));
	}

	@Test
	public void downloadsTabDefaultsOkSavesCancelDiscards() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		SharedPreferences prefs = context.getSharedPreferences("SettingDownloadTabActivity", Context.MODE_PRIVATE);
		SettingDownloadActivity settings = openSettings(main);
		settings.tabHost.setCurrentTab(2);
		SettingDownloadTabActivity tab = (SettingDownloadTabActivity) settings.mLocalActivityManager.getActivity("Downloads");
		// Defaults: the start dialog and the completion sound are on, the completion dialog and
		// the failure sound are off.
		assertTrue(tab.cbx_showstardialog.isChecked());
		assertFalse(tab.cbx_show_complete_dialog.isChecked());
		assertTrue(tab.cbx_sound_complete.isChecked());
		assertFalse(tab.cbx_sound_fail_dialog.isChecked());
		// The completion flag is already stored as false before any OK, because the fallback
		// passed here is true.
		assertFalse(prefs.getBoolean("cbxCompleteDownload", true));
		tab.cbx_show_complete_dialog.setChecked(true);
		tab.btnOK.performClick();
		// OK saves the newly checked box, and reopening the tab shows it checked.
		assertTrue(prefs.getBoolean("cbxCompleteDownload", false));

		settings = openSettings(main);
		settings.tabHost.setCurrentTab(2);
		tab = (SettingDownloadTabActivity) settings.mLocalActivityManager.getActivity("Downloads");
		assertTrue(tab.cbx_show_complete_dialog.isChecked());
		tab.cbx_showstardialog.setChecked(false);
		tab.btnCancel.performClick();
		// Cancel discards the unchecked start box, so the stored value stays true.
		assertTrue(prefs.getBoolean("cbxStartDownload", false));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aboutClosesAndRates() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.btnAbout.performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		// Close only dismisses the About dialog and starts nothing.
		about.findViewById(R.id.dialog_showurl_bntClose).performClick();
		assertFalse(about.isShowing());

		main.btnAbout.performClick();
		about = ShadowDialog.getLatestDialog();
		// Rate starts a VIEW intent to the store address and also closes the dialog.
		about.findViewById(R.id.dialog_showurl_bntRate).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(STORE, rate.getDataString());
		assertFalse(about.isShowing());
	}

	@Test
	public void shareSendsTheAppText() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.btnShareApp.performClick();
		// Share wraps a plain-text SEND intent in a chooser; its text carries the app's store id.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=almerex.AFdownloadmanager"));
		assertEquals("Android App: Download Manager !!!", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void rateOpensTheStoreOrElseItsWebPage() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.btnRatting.performClick();
		// By default Robolectric starts any intent, so the store address goes through.
		assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());

		String web = "https://play.google.com/store/apps/details?id=almerex.AFdownloadmanager";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Web";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With activity checks on, an intent that nothing resolves is refused. Only the web page
		// has a resolver, so Rate falls back to it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.btnRatting.performClick();
		assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
	}
}
