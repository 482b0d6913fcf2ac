/*
 * Hosts the settings screen as a TabHost whose three tabs are separate activities: file types,
 * save location and download options. A LocalActivityManager runs those embedded activities, and
 * this host forwards its create, resume, pause and destroy events to it. The static mActivity lets
 * the tab activities close this host through exitActivity when they save or cancel.
 */
package almerex.AFdownloadmanager;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class SettingDownloadActivity extends Activity {
	Context mContext;
	/**
	 * Static so that exitActivity can reach the host; it refers to the most recently created
	 * instance and is null until onCreate has run.
	 */
	static Activity mActivity;
	TabHost tabHost;
	LocalActivityManager mLocalActivityManager;

	ImageButton backmenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_download);

		mContext = this.getBaseContext();
		mActivity = this;

		tabHost = (TabHost) findViewById(R.id.tabhost);
		backmenu = (ImageButton) findViewById(R.id.backmenu);
		backmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.finish();

			}
		});

		// The manager has to be created and given dispatchCreate before tabHost.setup receives it,
		// because tabs whose content is an Intent need that manager to start their activities.
		mLocalActivityManager = new LocalActivityManager(this, false);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(mLocalActivityManager);

		setupTab(SettingFileTypeActivity.class, "FileTypes", "File types");
		setupTab(SettingSaveToActivity.class, "SaveTo", "Save to");
		setupTab(SettingDownloadTabActivity.class, "Downloads", "Downloads");

	}

	// The tab activities follow this host's resume, pause and destroy through the manager.
	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the embedded activities whether the host is closing for good or only
		// pausing.
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	public static void exitActivity() {
		mActivity.finish();
	}

	/**
	 * Builds one tab from the custom_tab layout, with the settings background and the given label.
	 * The spec is keyed by strTabName, and its content is the activity started from the intent.
	 */
	private void setupTab(Class<?> ccls, String tag, String strTabName) {
		// FLAG_ACTIVITY_CLEAR_TOP is set on the intent that starts the embedded activity for this
		// tab.
		Intent intent = new Intent().setClass(this, ccls).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View tabview = LayoutInflater.from(this).inflate(R.layout.custom_tab,
				null);
		TextView title = (TextView) tabview.findViewById(R.id.text);
		RelativeLayout realative_main = (RelativeLayout) tabview
				.findViewById(R.id.realative_main);
		realative_main
				.setBackgroundResource(R.drawable.tab_setting_background);

		title.setText(strTabName);
		TabHost.TabSpec newspec = tabHost.newTabSpec(strTabName);
		newspec.setContent(intent);
		newspec.setIndicator(tabview);
		tabHost.addTab(newspec);
	}
}
