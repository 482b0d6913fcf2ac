/*
 * Edits two strings, the download types and the blocked sites, stored in the private preferences
 * file named MyPREFERENCES. On first run each key is filled with whatever the field holds from the
 * layout. Later runs put the saved text back into the fields. OK saves both fields and closes the
 * host settings activity, and Cancel closes it without saving.
 */
package almerex.AFdownloadmanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SettingFileTypeActivity extends Activity {
	// layout objects
	EditText editTextType;
	EditText editTextBlockSite;
	Button btnOK;
	Button btnCancel;

	Context mContext;

	// Data
	public String typesDownload = "types";
	public String domainBlock = "domainBlock";

	public static final String MyPREFERENCES = "SettingFileTypeActivity";
	SharedPreferences sharedpreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_file_type);

		editTextType = (EditText) findViewById(R.id.editTextType);
		mContext = this.getBaseContext();
		editTextBlockSite = (EditText) findViewById(R.id.editTextBlockSite);
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

		btnOK = (Button) findViewById(R.id.btnOK);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editIsOK();

				Toast.makeText(mContext, "The changes have been saved.",
						1000 * 1).show();
				SettingDownloadActivity.exitActivity();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SettingDownloadActivity.exitActivity();
			}
		});

		// If data exists in preferences
		if (sharedpreferences.contains(typesDownload)) {
			editTextType.setText(sharedpreferences.getString(typesDownload, ""));
		} else {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString(typesDownload, editTextType.getText().toString());
			editor.commit();

		}
		if (sharedpreferences.contains(domainBlock)) {
			editTextBlockSite.setText(sharedpreferences.getString(domainBlock,
					""));
		} else {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString(domainBlock, editTextBlockSite.getText()
					.toString());
			editor.commit();
		}
	}

	/**
	 * Both strings go into one edit; apply updates the preferences in memory at once and writes
	 * them to disk in the background.
	 */
	public void editIsOK() {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(typesDownload, editTextType.getText().toString());
		editor.putString(domainBlock, editTextBlockSite.getText().toString());
		editor.apply();
	}
}
