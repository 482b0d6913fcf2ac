/*
 * Shows the download history kept by HistoryDownloadDataSource in a list, with a category spinner
 * that reloads the list on each choice. onCreate opens the data source and loads the time-ordered
 * history into a DownloadHistoryAdapter. Each spinner selection queries the same open data source
 * again and swaps in a fresh adapter. onDestroy closes the data source, so it stays open for as
 * long as the screen can query it.
 */
package almerex.AFdownloadmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import almerex.AFdownloadmanager.Object.DownloadHistory;
import almerex.AFdownloadmanager.adapter.DownloadHistoryAdapter;
import almerex.AFdownloadmanager.sql.HistoryDownloadDataSource;

public class DownloadsListActivity extends Activity {

	Context mContext;
	Activity mActivity;
	Spinner spinnerCategory;

	ArrayList<DownloadHistory> listDownloadHistory;
	HistoryDownloadDataSource datasource;
	DownloadHistoryAdapter adapter;
	ListView listView;
	ImageButton backmenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloads_list);

		// mContext must be set before the data source, the spinner adapter and the list adapter
		// are built, because each of them is given it.
		mContext = this.getBaseContext();
		mActivity = this;

		// View widget
		spinnerCategory = (Spinner) findViewById(R.id.spinner_category);
		listDownloadHistory = new ArrayList<DownloadHistory>();

		datasource = new HistoryDownloadDataSource(mContext);
		// Kept open past onCreate because the spinner listener queries it on every selection;
		// onDestroy closes it.
		datasource.open();
		
		backmenu = (ImageButton) findViewById(R.id.backmenu);
		backmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.finish();

			}
		});
		
		// Android spinners report their initial selection, so "All" at position 0 normally
		// triggers the listener and loads this same list once more.
		listDownloadHistory = datasource.getDownloadByTime();
		
		addItemsOnSpinnerCategory(spinnerCategory);
		listView = (ListView) findViewById(R.id.listView);

		adapter = new DownloadHistoryAdapter(mContext, listDownloadHistory,
				this);

		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		datasource.close();
	}

	/**
	 * Fills the spinner with fixed labels and wires a listener that requeries the history whenever
	 * the selection changes.
	 */
	public void addItemsOnSpinnerCategory(Spinner spin) {

		List<String> list = new ArrayList<String>();
		list.add("All");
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
				String category = parent.getItemAtPosition(pos).toString();
				// Only "All" maps to the unfiltered query; any other label is passed through as
				// the category string, so "Video" must match the category stored with each
				// download.
				if (category.equals("All")) {
					listDownloadHistory = datasource.getDownloadByTime();
				} else {
					listDownloadHistory = datasource
							.getDownloadByCategory(category);
				}

				// listDownloadHistory now refers to a new list object, so a new adapter is built
				// around it instead of refreshing the old adapter, which still holds the previous
				// list.
				adapter = new DownloadHistoryAdapter(mContext,
						listDownloadHistory, mActivity);

				listView.setAdapter(adapter);

				adapter.notifyDataSetChanged();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}
}
