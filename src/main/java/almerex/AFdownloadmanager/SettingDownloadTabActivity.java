/*
 * Edits four download options as checkboxes, each backed by a boolean in the private preferences
 * file named MyPREFERENCES. onCreate reads each key, or on first run writes its default and shows
 * that default. OK writes all four checkbox states and closes the host settings activity. Cancel
 * closes it without saving, so the stored values keep what they were.
 */
package almerex.AFdownloadmanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class SettingDownloadTabActivity extends Activity {
	// layout objects
	CheckBox cbx_showstardialog;
	CheckBox cbx_show_complete_dialog;
	CheckBox cbx_sound_complete;
	CheckBox cbx_sound_fail_dialog;

	Button btnOK;
	Button btnCancel;

	Context mContext;

	// Data
	public static final String MyPREFERENCES = "SettingDownloadTabActivity";
	SharedPreferences sharedpreferences;

	/**
	 * These key strings are shared between the first-run defaults, the reads in onCreate and
	 * editIsOK; renaming one orphans the value already stored under the old key.
	 */
	public String cbxStartDownload = "cbxStartDownload";
	public String cbxCompleteDownload = "cbxCompleteDownload";
	public String cbxSoundComplete = "cbxSoundComplete";
	public String cbxSoundFailed = "cbxSoundFailed";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_download_tab);

		mContext = this.getBaseContext();
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

		btnOK = (Button) findViewById(R.id.btnOK);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		cbx_showstardialog = (CheckBox) findViewById(R.id.cbx_showstardialog);
		cbx_show_complete_dialog = (CheckBox) findViewById(R.id.cbx_show_complete_dialog);
		cbx_sound_complete = (CheckBox) findViewById(R.id.cbx_sound_complete);
		cbx_sound_fail_dialog = (CheckBox) findViewById(R.id.cbx_sound_fail_dialog);

		// If data exists in preferences
		if (sharedpreferences.contains(cbxStartDownload)) {
			boolean isCheck = sharedpreferences.getBoolean(cbxStartDownload,
					true);
			cbx_showstardialog.setChecked(isCheck);
		} else {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean(cbxStartDownload, true);
			// commit writes synchronously, so the default is stored before the screen is used.
			editor.commit();
			cbx_showstardialog.setChecked(true);
		}

		if (sharedpreferences.contains(cbxCompleteDownload)) {
			boolean isCheck = sharedpreferences.getBoolean(cbxCompleteDownload,
					true);
			cbx_show_complete_dialog.setChecked(isCheck);
		} else {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			// The first-run default for the completion dialog is false, while the start-dialog and
			// completion-sound defaults are true.
			editor.putBoolean(cbxCompleteDownload, false);
			editor.commit();
			cbx_show_complete_dialog.setChecked(false);
		}

		if (sharedpreferences.contains(cbxSoundComplete)) {
			boolean isCheck = sharedpreferences.getBoolean(cbxSoundComplete,
					true);
			cbx_sound_complete.setChecked(isCheck);
		} else {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean(cbxSoundComplete, true);
			editor.commit();
			cbx_sound_complete.setChecked(true);
		}

		if (sharedpreferences.contains(cbxSoundFailed)) {
			boolean isCheck = sharedpreferences.getBoolean(cbxSoundFailed,
					false);
			cbx_sound_fail_dialog.setChecked(isCheck);
		} else {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean(cbxSoundFailed, false);
			editor.commit();
			cbx_sound_fail_dialog.setChecked(false);
		}

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editIsOK();

				Toast.makeText(mContext, "The changes have been saved.",
						1000 * 1).show();
				// Finishing the host also ends this embedded tab activity, so the settings screen
				// closes as a whole.
				SettingDownloadActivity.exitActivity();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SettingDownloadActivity.exitActivity();
			}
		});
	}

	/**
	 * Writes the current state of all four checkboxes in one edit; apply updates the in-memory
	 * preferences at once and writes them to disk in the background.
	 */
	public void editIsOK() {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean(cbxStartDownload, cbx_showstardialog.isChecked());
		editor.putBoolean(cbxCompleteDownload,
				cbx_show_complete_dialog.isChecked());
		editor.putBoolean(cbxSoundComplete, cbx_sound_complete.isChecked());
		editor.putBoolean(cbxSoundFailed, cbx_sound_fail_dialog.isChecked());
		editor.apply();
	}

}
