/*
 * Shows folder paths under external storage for a chosen download category. The log folder path is
 * fixed when the screen is created. Each spinner selection rebuilds the save folder path from the
 * category label. Nothing on this screen is written to preferences.
 */
package almerex.AFdownloadmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SettingSaveToActivity extends Activity {

	Context mContext;

	// Form for Data objects
	Spinner spnCategory;
	EditText type_dir_default;
	EditText type_log_src_default;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_save_to);
		// View widget
		spnCategory = (Spinner) findViewById(R.id.spinner_category);
		type_dir_default = (EditText) findViewById(R.id.type_dir_default);
		type_log_src_default = (EditText) findViewById(R.id.type_log_src_default);

		// Concatenation uses the File's path text, e.g. "/sdcard" gives "/sdcard/AFDownload/Log".
		String urlDir = Environment.getExternalStorageDirectory()
				+ "/AFDownload/Log";
		type_log_src_default.setText(urlDir);
		// add data on spinner
		mContext = this.getBaseContext();
		addItemsOnSpinnerCategory(spnCategory);

	}

	public void addItemsOnSpinnerCategory(Spinner spin) {

		List<String> list = new ArrayList<String>();
		list.add("General");
		list.add("Video");
		list.add("Music");
		list.add("Compressed");
		list.add("Documents");
		list.add("Programs");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(dataAdapter);
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long arg3) {
				String urlDir = Environment.getExternalStorageDirectory()
						+ "/AFDownload";
				// "General" maps to the root folder, and any other label becomes a subfolder, e.g.
				// "Music" gives "<external>/AFDownload/Music".
				if (!parent.getItemAtPosition(pos).toString().equals("General")) {
					urlDir += "/" + parent.getItemAtPosition(pos).toString();
				}
				type_dir_default.setText(urlDir);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

}
