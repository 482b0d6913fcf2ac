/*
 * Runs an in-app browser that watches the URLs the page loads and offers to download media and
 * other files it recognises. The web view's resource client is the centre: its load callback picks
 * a candidate URL into urlTam, slides the download bar into view, logs each new page URL to a text
 * file and checks the candidate's size. The download button opens a confirmation dialog; a HEAD
 * request fills in size, extension and category, then a DownloadTask is started with the chosen
 * folder and name. The fields urlTam, type and fileExtense are shared by the load callback, the
 * HEAD request helper, the dialog and its background task, so each reads whatever the last writer
 * left. A left sliding menu lists recent URLs read back from the log file, and a popup offers back
 * and forward navigation.
 */
package almerex.AFdownloadmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

import almerex.AFdownloadmanager.Utils.MimeUtils;
import almerex.AFdownloadmanager.adapter.ListViewRecentHistory;
import almerex.AFdownloadmanager.sql.HistoryDownloadDataSource;

public class MainActivity extends Activity {

	private static final String TAG = MainActivity.class.getName();

	private Context mContext;

	// Button left - menu
	Button btnDownload;
	Button btnSetting;
	Button btnAbout; 
	Button btnShareApp; 
	Button btnRatting; 
	Button btnDownloads;
	
	ImageButton btnURLGo;
	ImageButton right_menu;
	ImageButton slide_menu;

	Dialog dialogDownloadFileInfo;

	// Sliding Menu
	SlidingMenu menuLEFT;

	// Khai bao List View History
	ListView listView_Recent;

	AutoCompleteTextView urlInputText;

	// Khai bao container
	RelativeLayout groupDownload;

	// khai bao view
	private static XWalkView xWalkWebView;

	Activity mActivity;
	Dialog dialogAbout;

	/**
	 * Extension tokens from the saved preference, filled once in onCreate; onLoadStarted tests
	 * page URLs against them in list order, so a later matching token overrides an earlier one.
	 */
	List<String> typeCollectionDownload = new ArrayList<String>();
	/**
	 * Recent URLs as last read from the log file by readLogFileRecent; writeLogFileRecent checks
	 * for duplicates against it and trims it, but never adds the URL it writes, so it only grows
	 * when the file is read again.
	 */
	ArrayList<String> listRecent = new ArrayList<String>();

	ListViewRecentHistory adapterListRecent;

	/**
	 * True while the address field has focus, which turns the go button into a clear-text button.
	 */
	boolean isClearText = false;

	/**
	 * Last page URL seen by onLoadStarted; a URL is written to the log and the size check runs
	 * only when the page URL differs from this.
	 */
	String urlWebView = "";

	/**
	 * Extension shown after the generated file name, set by onLoadStarted from the matched URL and
	 * overwritten by tryGetFileSize when the MIME type is known.
	 */
	String fileExtense = ".mp4";
	String fileName = "";
	/**
	 * The candidate download URL chosen by onLoadStarted; empty until a load matches, and both the
	 * dialog and the download read it.
	 */
	String urlTam = "";
	/**
	 * Download category, one of the spinner labels except General; tryGetFileSize sets it and the
	 * dialog uses it to pick the save folder and spinner position.
	 */
	String type = "Video";

	// Duong dan den file de chep
	String pathFileDowload;

	HistoryDownloadDataSource datasource;
	SharedPreferences sharedpreferences;
	/**
	 * Preferences file name shared with the settings screen; the types list is stored under the
	 * key held in typesDownload.
	 */
	public static final String MyPREFERENCES = "SettingFileTypeActivity";
	public String typesDownload = "types";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Enable Network on Main Thread
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			// A permit-all thread policy lets disk and network calls on the main thread go through
			// without StrictMode stopping them.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mActivity = this;
		 
		// Menu behind
		menuLEFT = new SlidingMenu(this);
		menuLEFT.setMode(SlidingMenu.LEFT);
		menuLEFT.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menuLEFT.setShadowWidthRes(R.dimen.menu_shadow_width);
		menuLEFT.setShadowDrawable(R.drawable.shadow);
		menuLEFT.setFadeDegree(0.35f);
		menuLEFT.setSecondaryShadowDrawable(R.drawable.shadowright);
		menuLEFT.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menuLEFT.setMenu(R.layout.fragment_left_menu);

		// The menu leaves 22.5% of the screen uncovered; if ScreenUtils.getWidth returns 1080
		// pixels, the offset is (int) 243.0, which is 243.
		menuLEFT.setBehindOffset((int) (ScreenUtils.getWidth(MainActivity.this) * .225));

		// add view webvview
		getView();
		

		// Open a url on WebView
		xWalkWebView.setResourceClient(new ResourceClient(xWalkWebView));
		xWalkWebView.setUIClient(new UIClient(xWalkWebView));
		// The browser opens on this page, and the resource client must be set before load so the
		// first requests already pass through onLoadStarted.
		xWalkWebView.load("https://vimeo.com/", null);
		xWalkWebView.setScrollbarFadingEnabled(true);

		// getView must have run first, because every listener registered here dereferences the
		// view fields and mContext that it assigns.
		setOnClick();

		// Get and save setting sharepreferences
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// On first run the preference is missing, so the default list is saved and then parsed the
		// same way; later runs parse the stored string.
		if (sharedpreferences.contains(typesDownload)) {
			// The stored list, as the File types tab saves it: each space-separated token becomes
			// one entry, wildcard entries such as A0* included, and onLoadStarted matches each one
			// as "." plus the token.
			String types = sharedpreferences.getString(typesDownload, "");
			String subString[] = types.split(" ");
			if (subString != null) {
				for (int i = 0; i < subString.length; i++) {
					if (subString[i].indexOf(" ") < 0) {
						typeCollectionDownload.add(subString[i]);
					} else {
						typeCollectionDownload.add(subString[i].replace(" ", ""));
					}
				}
			}
		} else {
			// commit writes synchronously, so the stored list exists before the same string is
			// split into typeCollectionDownload below.
			Editor editor = sharedpreferences.edit();
			editor.putString(
					typesDownload,
					"3GP 7Z A0* A1* AAC ACE AIF ARJ ASF AVI BIN BZ2 EXE GZ GZIP IMG ISO LZH M4V MOV MP3 MPA MPE MPEG MPG MSI MSU OGG PDF PLJ PPS PPT QT R0* R1* RA RAR RM SEA SIT SITX TAR TIF TIFF WMA WMV ZIP MP4 APK FLV");
			editor.commit();

			String types = "3GP 7Z A0* A1* AAC ACE AIF ARJ ASF AVI BIN BZ2 EXE GZ GZIP IMG ISO LZH M4V MOV MP3 MPA MPE MPEG MPG MSI MSU OGG PDF PLJ PPS PPT QT R0* R1* RA RAR RM SEA SIT SITX TAR TIF TIFF WMA WMV ZIP MP4 APK FLV";
			String subString[] = types.split(" ");
			if (subString != null) {
				for (int i = 0; i < subString.length; i++) {
					if (!subString.equals("") && !subString.equals(" ")) {
						if (subString[i].indexOf(" ") < 0) {
							typeCollectionDownload.add(subString[i]);
						} else {
							typeCollectionDownload.add(subString[i].replace(" ",
									""));
						}
					}

				}
			}
		}

	}

	/**
	 * Appends a URL to AFDownloadManager/Log/log.txt on external storage, creating both folders
	 * and the file as needed, and does nothing if the URL is already in listRecent.
	 */
	public void writeLogFileRecent(String urlRecent) {
		if (!listRecent.contains(urlRecent)) {

			String sFileName = "log.txt";
			String dirPath = Environment.getExternalStorageDirectory().toString()
					+ "/AFDownloadManager";

			File yourDir = new File(dirPath);
			if (!yourDir.exists()) {
				yourDir.mkdir();
			}

			dirPath = Environment.getExternalStorageDirectory().toString()
					+ "/AFDownloadManager/Log";
			yourDir = new File(dirPath);
			if (!yourDir.exists()) {
				yourDir.mkdir();
			}
			File myFile = new File(dirPath, sFileName);
			try {
				if (!myFile.exists()) {
					myFile.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.v("listRecent", "" + listRecent.size());

			// Trimming starts only above 50 entries and keeps the last 10; with 51 entries,
			// indexes 41 to 50 survive and the file is rewritten with just those lines.
			if (listRecent.size() > 50) {
				// delete file text
				ArrayList<String> listRecentTam = new ArrayList<String>();
				for (int y = listRecent.size() - 10; y < listRecent.size(); y++) {
					listRecentTam.add(listRecent.get(y));
				}
				listRecent = listRecentTam;

				try {
					// Deleting and recreating the file leaves it empty, so the append-mode writer
					// below writes the 10 kept lines into a fresh file.
					myFile.delete();
					yourDir = new File(dirPath, sFileName);
					yourDir.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// phap tinh de viet file
				try (BufferedWriter buf = new BufferedWriter(new FileWriter(
						myFile, true))) {
					for (int i = 0; i < listRecent.size(); i++) {
						buf.append(listRecent.get(i));
						buf.newLine();
					}
					buf.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The recursive call sees the trimmed list of 10, so it takes the append branch,
				// or writes nothing if the URL is among the kept lines; it cannot trim again.
				writeLogFileRecent(urlRecent);
			} else {
				// With 50 or fewer known entries the URL is appended as one line at the end of the
				// file.
				try (BufferedWriter buf = new BufferedWriter(new FileWriter(
						myFile, true))) {
					buf.append(urlRecent);
					buf.newLine();
					buf.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Replaces listRecent with a fresh list holding one entry per line of the log file; if the
	 * file does not exist the list is left empty.
	 */
	public void readLogFileRecent() {
		listRecent = new ArrayList<String>();
		String sFileName = "log.txt";
		String dirPath = Environment.getExternalStorageDirectory().toString()
				+ "/AFDownloadManager/Log";
		File yourDir = new File(dirPath);
		File myFile = new File(yourDir, sFileName);

		if (!myFile.exists()) {
			return;
		}
		try {
			BufferedReader br = new BufferedReader(new FileReader(myFile));
			String line;

			try {
				while ((line = br.readLine()) != null) {
					listRecent.add(line);
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// load url web view
	public static void loadUrl(String url) {
		// The view is static, so this call works without an activity reference and goes to the
		// view most recently bound by getView.
		xWalkWebView.load(url, null);
	}

	public void setOnClick() {

		// On both focus gain and loss the field is reset to the current page URL, so typed text
		// that was never submitted is replaced when focus leaves.
		urlInputText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if (focus) {
					btnURLGo.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.del_text_icon));
					isClearText = true;
				} else {
					btnURLGo.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.reload_64));
					isClearText = false;
				}

				urlInputText.setText(xWalkWebView.getUrl());

			}
		});

		btnSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity,
						SettingDownloadActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

		btnDownloads.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(mActivity,
						DownloadsListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

		btnAbout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShowDialogAbout();
			}
		});
		
		btnShareApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String appPackageName = mActivity.getPackageName();
			    // Sends a plain-text share through the system chooser, with the store link built
			    // from this app's package name.
			    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			    sharingIntent.setType("text/plain");
			    sharingIntent.putExtra(Intent.EXTRA_TEXT, "All File Download Manager \n Check it out: \nhttps://play.google.com/store/apps/details?id=" + appPackageName + "\n Website: http://appmaker.example/");
			    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Android App: Download Manager !!!");
			    startActivity(Intent.createChooser(sharingIntent, "Share Via")); 
  
			}
		});

		btnRatting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				String appPackageName = mActivity.getPackageName(); 
				try {
					// The market scheme opens the store app; if no activity handles it, the same
					// details page opens over https instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))); 
				} 
			}
		});

		// slide right menu left
		slide_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Khai bao Adapter Recent List View
				readLogFileRecent();
				// The log is read and a new adapter is built each time the menu button is pressed,
				// so the list reflects everything written since the last opening.
				adapterListRecent = new ListViewRecentHistory(mContext,
						listRecent, mActivity);
				listView_Recent.setAdapter(adapterListRecent);
				menuLEFT.showMenu();

			}
		});

		// Main go button
		btnURLGo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In clear mode the button only empties the field; otherwise it loads the typed
				// address and hides the keyboard.
				if (isClearText == false) {
					if ((urlInputText.getText().toString().indexOf("http://") < 0)
							&& (urlInputText.getText().toString()
									.indexOf("https://") < 0)) {
						xWalkWebView.load(
								"http://" + urlInputText.getText().toString(),
								null);
					} else {
						xWalkWebView.load(urlInputText.getText().toString(),
								null);
					}
					hideKeyboard();
				} else {
					urlInputText.setText("");
				}
			}
		});

		urlInputText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int key, KeyEvent event) {
				boolean handled = false;

				// Only the key-down of Enter is acted on, so the matching key-up does not load the
				// page a second time.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (key) {
					case KeyEvent.KEYCODE_ENTER:
						if ((urlInputText.getText().toString().indexOf("http://") < 0)
								&& (urlInputText.getText().toString()
										.indexOf("https://") < 0)) {
							xWalkWebView.load("http://"
									+ urlInputText.getText().toString(), null);
						} else {
							xWalkWebView.load(urlInputText.getText().toString(),
									null);
						}

						hideKeyboard();
						handled = true;
						break;
					default:
						break;
					}
				}

				// Returning true only for Enter keeps the newline out of the field while other
				// keys reach it as normal.
				return handled;
			}
		});

		btnDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShowDialogDownloadFileInfo();
			}
		});

		right_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg) {
				displayPopupWindowRightBrower(arg);
			}
		});

	}

	public void hideKeyboard() {
		// Check if no view has focus:
		View view = mActivity.getCurrentFocus();
		// The soft keyboard is hidden through the focused view's window token; with no focused
		// view, nothing is done.
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void ShowDialogAbout() { 
		// A new dialog is built on every call and kept in the field so that its button listeners
		// can dismiss it.
		dialogAbout = new Dialog(mActivity);
		dialogAbout.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAbout.setContentView(R.layout.dialog_about);
 
		Button dialogClose = (Button) dialogAbout.findViewById(R.id.dialog_showurl_bntClose);
		Button dialogRate = (Button) dialogAbout.findViewById(R.id.dialog_showurl_bntRate);
		
		dialogClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogAbout.dismiss();
			}
		});
		dialogRate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String appPackageName = mActivity.getPackageName(); 
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))); 
				} 
				
				dialogAbout.dismiss();
				
			}
		});

		// Show dialog
		dialogAbout.show();
	}

	private void displayPopupWindowRightBrower(View anchorView) {
		// Builds a drop-down popup under the anchor with back and forward actions; each handler
		// navigates one step if history allows, then dismisses.
		final PopupWindow popup = new PopupWindow(this);
		View layout = getLayoutInflater().inflate(R.layout.dialog_right_browser,
				null);

		ImageButton btnBack = (ImageButton) layout.findViewById(R.id.btnBack);
		ImageButton btnNext = (ImageButton) layout.findViewById(R.id.btnNext);
		ImageButton btnBookmarkicon = (ImageButton) layout.findViewById(R.id.btnBookmark);
		RelativeLayout relative_group_back = (RelativeLayout) layout
				.findViewById(R.id.relative_group_back);
		RelativeLayout relative_group_bookmark = (RelativeLayout) layout
				.findViewById(R.id.relative_group_bookmark);
		RelativeLayout relative_group_next = (RelativeLayout) layout
				.findViewById(R.id.relative_group_next);

		// Arrows that can be used get the pressed artwork when the popup opens; the state is not
		// refreshed while it stays open.
		if (xWalkWebView.getNavigationHistory().canGoBack()) {
			btnBack.setBackgroundResource(R.drawable.arrow_back_pressed);
		}
		if (xWalkWebView.getNavigationHistory().canGoForward()) {
			btnNext.setBackgroundResource(R.drawable.arrow_next_pressed);
		}

		relative_group_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (xWalkWebView.getNavigationHistory().canGoBack()) {
					// The same back and forward actions are bound to both the group layout and the
					// inner button, so a tap on either one works.
					xWalkWebView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
				}
				popup.dismiss();
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (xWalkWebView.getNavigationHistory().canGoBack()) {
					xWalkWebView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
				}
				popup.dismiss();
			}
		});

		relative_group_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (xWalkWebView.getNavigationHistory().canGoForward()) {
					xWalkWebView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.FORWARD, 1);
				}
				popup.dismiss();
			}
		});

		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (xWalkWebView.getNavigationHistory().canGoForward()) {
					xWalkWebView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.FORWARD, 1);
				}
				popup.dismiss();
			}
		});

		relative_group_bookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
			}
		});

		TextView txtBookMark = (TextView) layout.findViewById(R.id.txtBookMark);
		TextView txtHistory = (TextView) layout.findViewById(R.id.txtHistory);
		TextView txtShare = (TextView) layout.findViewById(R.id.txtShare);
		TextView txtHelp = (TextView) layout.findViewById(R.id.txtHelp);

		txtBookMark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
			}
		});
		txtHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
			}
		});
		txtShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
			}
		});
		txtHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
			}
		});

		popup.setContentView(layout);
		popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		float scale = mContext.getResources().getDisplayMetrics().density;
		// The width is 186 dp turned into pixels and rounded by adding 0.5 before truncating; at
		// density 3.0 this is 558.5, stored as 558.
		int width = (int) (186 * scale + 0.5f);
		popup.setWidth(width);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		// Giving the popup a background drawable is what lets touches outside it, together with
		// setOutsideTouchable, dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(anchorView);

	}

	// get view init
	public void getView() {
		// mContext is assigned here, before any listener can use it, which is one reason onCreate
		// calls getView ahead of setOnClick.
		mContext = getBaseContext();

		btnSetting = (Button) findViewById(R.id.btnSetting);
		btnDownloads = (Button) findViewById(R.id.btnDownloads);
		btnAbout = (Button) findViewById(R.id.btnAbout);
		btnShareApp=(Button) findViewById(R.id.btnShareApp);
		btnRatting=(Button) findViewById(R.id.btnRatting); 

		// Init list view recent log
		listView_Recent = (ListView) findViewById(R.id.listView_Recent);
		urlInputText = (AutoCompleteTextView) findViewById(R.id.urlInputText);
		btnURLGo = (ImageButton) findViewById(R.id.btnURLGo);
		xWalkWebView = (XWalkView) findViewById(R.id.webview);
		btnDownload = (Button) findViewById(R.id.btnDownload);
		groupDownload = (RelativeLayout) findViewById(R.id.groupDownload);
		right_menu = (ImageButton) findViewById(R.id.right_menu);
		slide_menu = (ImageButton) findViewById(R.id.slide_menu);

	}

	// Show dialog hien thi thong tin file download
	public void ShowDialogDownloadFileInfo() {
		// The dialog is kept in a field, which the spinner listener, the download handler and
		// GetInfoFileTask each look up to find its views.
		dialogDownloadFileInfo = new Dialog(MainActivity.this);
		dialogDownloadFileInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogDownloadFileInfo.setContentView(R.layout.dialog_confirmdownload);

		// Set value
		Button dialog_btnClose = (Button) dialogDownloadFileInfo
				.findViewById(R.id.btnClose);
		TextView txtURL = (TextView) dialogDownloadFileInfo
				.findViewById(R.id.txtURL);
		Spinner spinnerCategory = (Spinner) dialogDownloadFileInfo
				.findViewById(R.id.spinnerCategory);
		TextView txtFileName = (TextView) dialogDownloadFileInfo
				.findViewById(R.id.txtFileName);
		TextView txtUrlSave = (TextView) dialogDownloadFileInfo
				.findViewById(R.id.txtUrlSave);
		Button btnDownload = (Button) dialogDownloadFileInfo
				.findViewById(R.id.btnDownload);
		Button btnCancel = (Button) dialogDownloadFileInfo
				.findViewById(R.id.btnCancel);
		TextView sizeView = (TextView) dialogDownloadFileInfo
				.findViewById(R.id.txtSizeFile);

		// Only the first 90 characters of the candidate URL are displayed; the full value stays in
		// urlTam and is what gets downloaded.
		if (urlTam.length() > 90) {
			txtURL.setText(urlTam.substring(0, 90));
		} else {
			txtURL.setText(urlTam);
		}

		UUID uuid = UUID.randomUUID();
		// The default name is an underscore followed by a random UUID, and GetInfoFileTask later
		// appends the extension to it.
		fileName = "_" + uuid.toString();
		txtFileName.setText(fileName);
		String urlDir = Environment.getExternalStorageDirectory()
				+ "/AFDownloadManager";
		File urlFileDir = new File(urlDir);
		// Only the base folder is created here; the category subfolder is just added to the
		// displayed path.
		if (!urlFileDir.exists()) {
			urlFileDir.mkdir();
		}
		// type still holds whatever the last tryGetFileSize call set, most often the size check in
		// onLoadStarted; GetInfoFileTask may change it after the dialog opens.
		if (type.equals("Video")) {
			urlDir = urlDir + "/Video";
		} else if (type.equals("Music")) {
			urlDir = urlDir + "/Music";
		} else if (type.equals("Compressed")) {
			urlDir = urlDir + "/Compressed";
		} else if (type.equals("Documents")) {
			urlDir = urlDir + "/Documents";
		} else if (type.equals("Programs")) {
			urlDir = urlDir + "/Programs";
		}
		txtUrlSave.setText(urlDir);// lay duong dong luu file, tham so type

		// add value to spiner cagotery
		addItemsOnSpinnerCategory(spinnerCategory);

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogDownloadFileInfo.dismiss();
			}
		});

		btnDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Lay thong tin tren form
				if (dialogDownloadFileInfo != null) {

					TextView txtFileName = (TextView) dialogDownloadFileInfo
							.findViewById(R.id.txtFileName);
					TextView txtUrlSave = (TextView) dialogDownloadFileInfo
							.findViewById(R.id.txtUrlSave);
					// The folder and name are read back from the dialog, so the spinner's choice
					// and GetInfoFileTask's extension are both included.
					pathFileDowload = txtUrlSave.getText().toString();
					fileName = txtFileName.getText().toString();
					// The page URL, the name given twice, the chosen folder and the category go to
					// DownloadTask, and the candidate URL is passed as the execution argument.
					DownloadTask downloadTask = new DownloadTask(mContext, xWalkWebView.getUrl().toString(), fileName,
							fileName, pathFileDowload, type);

					// The thread pool executor lets this download run alongside other AsyncTasks
					// rather than queueing behind them on the serial executor.
					downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlTam);

				}
				dialogDownloadFileInfo.dismiss();

			}
		});

		dialog_btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogDownloadFileInfo.dismiss();
			}
		});

		// Show dialog
		Log.v("dialogDownloadFileInfo", "dialogDownloadFileInfo");
		// GetInfoFileTask must be constructed after the dialog field is assigned, since its
		// constructor finds its views through dialogDownloadFileInfo.
		dialogDownloadFileInfo.show();

		// goi toi phuong thuc doc file
		new GetInfoFileTask().execute(urlTam);

	}

	/**
	 * Sends a HEAD request and returns the Content-Length, or -1 if the request throws. As a side
	 * effect it sets the shared type and fileExtense fields, from whatever thread calls it.
	 */
	public Integer tryGetFileSize(URL url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("HEAD");
			// Opening the input stream sends the request; error responses make HttpURLConnection
			// throw here, which ends in the -1 return.
			conn.getInputStream();

			String contentType = conn.getContentType();
			Log.v("contentType", String.valueOf(contentType));

			// When the MIME type is unknown to MimeUtils the category is Documents and fileExtense
			// is left as it was.
			if (!MimeUtils.hasMimeType(contentType)) {
				type = "Documents";
			} else {
				if (contentType.indexOf("video") >= 0) {
					type = "Video";
				} else if (contentType.indexOf("text") >= 0) {
					type = "Documents";
				} else if (contentType.indexOf("image") >= 0) {
					type = "Documents";
				} else if (contentType.indexOf("audio") >= 0) {
					type = "Music";
				} else if (contentType.indexOf("application") >= 0 && contentType.indexOf("zip") < 0 && contentType.indexOf("rar") < 0) {
					type = "Programs";
				} else if (contentType.indexOf("application") >= 0 && (contentType.indexOf("zip") > 0 || contentType.indexOf("rar") > 0)) {
					type = "Compressed";
				}

				// The extension comes from MimeUtils for this MIME type, and the result is used
				// with a leading dot.
				String extension = MimeUtils.guessExtensionFromMimeType(contentType);
				fileExtense = "." + extension;
			}

			// getContentLength returns -1 when the header is absent, the same value as the failure
			// path.
			return conn.getContentLength();
		} catch (IOException e) {
			return -1;
		} finally {
			conn.disconnect();
		}

	}

	/**
	 * Formats a byte count with one decimal place, using binary units (KiB, MiB...) or SI units
	 * (kB, MB...) when si is true.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		// Anything under one unit, including the -1 from a failed size lookup, is printed as plain
		// bytes, so -1 shows as "-1 B".
		if (bytes < unit)
			return bytes + " B";
		// exp is the largest power of the unit not above bytes; for 1536 in binary mode, ln 1536 /
		// ln 1024 is about 1.06, so exp is 1.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		// exp - 1 picks the prefix letter, so exp 1 gives "Ki" and 1536 prints as "1.5 KiB"; in SI
		// mode 1,500,000 gives exp 2 and "1.5 MB".
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? ""
				: "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	// add items into spinner dynamically
	public void addItemsOnSpinnerCategory(Spinner spinnerCategory) {

		// The order fixes the positions that GetInfoFileTask selects: General 0, Video 1, Music 2,
		// Compressed 3, Documents 4, Programs 5.
		List<String> listCategory = new ArrayList<String>();
		listCategory.add("General");
		listCategory.add("Video");
		listCategory.add("Music");
		listCategory.add("Compressed");
		listCategory.add("Documents");
		listCategory.add("Programs");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, listCategory);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCategory.setAdapter(dataAdapter);

		spinnerCategory
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						String urlDir = Environment
								.getExternalStorageDirectory()
								+ "/AFDownloadManager";
						// General maps to the base folder; any other label is added as a
						// subfolder, so Music gives ".../AFDownloadManager/Music".
						if (!parent.getItemAtPosition(position).toString()
								.equals("General")) {
							urlDir += "/"
									+ parent.getItemAtPosition(position)
											.toString();
						}
						// Every selection, including the one GetInfoFileTask makes in code,
						// rewrites the save path shown in the dialog.
						if (dialogDownloadFileInfo != null) {
							TextView txtUrlSave = (TextView) dialogDownloadFileInfo
									.findViewById(R.id.txtUrlSave);
							txtUrlSave.setText(urlDir);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

	}
 

	// Animation
	public static void slideToRight(View vieww) {
		// The view starts one width to the left and slides to its place over 300 ms, while
		// visibility is set to VISIBLE at once.
		TranslateAnimation animate = new TranslateAnimation(-vieww.getWidth(), 0, 0, 0);
		animate.setDuration(300);
		animate.setFillAfter(false);
		vieww.startAnimation(animate);
		vieww.setVisibility(View.VISIBLE);
	}

	public static void slideToLeft(View vieww) {
		TranslateAnimation animate = new TranslateAnimation(0, -vieww.getWidth(), 0, 0);
		animate.setDuration(300);
		animate.setFillAfter(false);
		vieww.startAnimation(animate);
		// GONE is set immediately after the animation starts, and fillAfter is false, so the view
		// does not keep its slid-out position.
		vieww.setVisibility(View.GONE);
	}

	// Read information of file
	public class GetInfoFileTask extends AsyncTask<String, Integer, Integer> {

		TextView txtFileNameTam;
		TextView txtSizeFile;
		Spinner spinnerTamCagotery;

		// Constructor
		public GetInfoFileTask() {

			// The dialog views are captured at construction, so the task writes into the dialog
			// that was open when it was created.
			if (dialogDownloadFileInfo != null) {
				txtFileNameTam = (TextView) dialogDownloadFileInfo
						.findViewById(R.id.txtFileName);
				txtSizeFile = (TextView) dialogDownloadFileInfo
						.findViewById(R.id.txtSizeFile);
				spinnerTamCagotery = (Spinner) dialogDownloadFileInfo
						.findViewById(R.id.spinnerCategory);
			}

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(String... f_url) {
			// Starts at 0, so a malformed URL reports 0 bytes, while a failed request returns -1
			// from tryGetFileSize.
			Integer count = 0;
			try {
				count = tryGetFileSize(new URL(f_url[0]));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return count;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Set value size file downloads
			String sizeFileStr = humanReadableByteCount(result, false);
			if (dialogDownloadFileInfo != null) {
				txtSizeFile.setText(sizeFileStr);
				txtFileNameTam.setText(fileName + fileExtense);
				// Choosing the spinner position matching type also fires the spinner listener,
				// which moves the save path to that category's folder.
				if (type.equals("Video")) {
					spinnerTamCagotery.setSelection(1);
				}
				if (type.equals("Music")) {
					spinnerTamCagotery.setSelection(2);
				}
				if (type.equals("Compressed")) {
					spinnerTamCagotery.setSelection(3);
				}
				if (type.equals("Documents")) {
					spinnerTamCagotery.setSelection(4);
				}
				if (type.equals("Programs")) {
					spinnerTamCagotery.setSelection(5);
				}
			}
		}
	}

	// phuong thuc class chep luu
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String url1link = f_url[0];

			// extract url save
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sf_url", url1link));

			InputStream is = null;

			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						"http://fr.savefrom.net/savefrom.php");
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpContext localContext = new BasicHttpContext();
				HttpResponse httpResponse = httpClient.execute(httpPost,
						localContext);

				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "utf-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				sb.toString();
				return null;
			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}
			return null;
		}
	}

	/**
	 * Each callback hands off to the default XWalkUIClient behaviour and only adds a log line.
	 */
	class UIClient extends XWalkUIClient {

		public UIClient(XWalkView view) {
			super(view);
		}

		@Override
		public void onJavascriptCloseWindow(XWalkView view) {

			super.onJavascriptCloseWindow(view);
			Log.d(TAG, "Window closed.");
		}

		@Override
		public boolean onJavascriptModalDialog(XWalkView view,
				JavascriptMessageType type, String url, String message,
				String defaultValue, XWalkJavascriptResult result) {

			Log.d(TAG, "Show JS dialog.");
			return super.onJavascriptModalDialog(view, type, url, message,
					defaultValue, result);
		}

		@Override
		public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {

			super.onFullscreenToggled(view, enterFullscreen);
			if (enterFullscreen) {
				Log.d(TAG, "Entered fullscreen.");
			} else {
				Log.d(TAG, "Exited fullscreen.");
			}
		}

		@Override
		public void openFileChooser(XWalkView view,
				ValueCallback<Uri> uploadFile, String acceptType, String capture) {

			super.openFileChooser(view, uploadFile, acceptType, capture);
			Log.d(TAG, "Opened file chooser.");
		}

		@Override
		public void onScaleChanged(XWalkView view, float oldScale,
				float newScale) {

			super.onScaleChanged(view, oldScale, newScale);
			Log.d(TAG, "Scale changed.");
		}

	}

	class ResourceClient extends XWalkResourceClient {

		public ResourceClient(XWalkView view) {
			super(view);
		}

		@Override
		public void onLoadStarted(XWalkView view, String url) {
			// Each URL given to this callback is classified in order: a vimeocdn.com URL with a
			// token, then mp4, then flv, then the configured extensions; a match stores it in
			// urlTam and shows the download bar.
			super.onLoadStarted(view, url);

			if ((url.indexOf("vimeocdn.com") >= 0) && (url.indexOf("token") > 0)) {
				urlTam = url;
				fileExtense = ".mp4";
				slideToRight(groupDownload);
			} else if (((url.indexOf(".mp4") > 0) || (url.indexOf("mp4") > 0))
					&& ((url.indexOf(".gif") < 0) && (url.indexOf(".png") < 0)
							&& (url.indexOf(".jpg") < 0)
							&& (url.indexOf(".jpeg") < 0)
							&& (url.indexOf(".ico") < 0)
							&& (url.indexOf(".js") < 0) && (url
								.indexOf(".css") < 0))) {
				// Reached when "mp4" occurs past index 0 and the URL has none of the image, script
				// or style extensions; ".mp4" is always caught by the wider "mp4" test.
				urlTam = url;
				fileExtense = ".mp4";

				slideToRight(groupDownload);

			} else if (url.indexOf("flv") > 0) {
				// Unlike the branches above, an flv match does not exclude image, script or style
				// URLs.
				urlTam = url;
				fileExtense = ".flv";

				slideToRight(groupDownload);

			} else if ((url.indexOf(".") > 0) && (url.indexOf(".gif") < 0)
					&& (url.indexOf(".png") < 0) && (url.indexOf(".jpg") < 0)
					&& (url.indexOf(".jpeg") < 0) && (url.indexOf(".ico") < 0)
					&& (url.indexOf(".js") < 0) && (url.indexOf(".css") < 0)) {
				// The generic branch needs a dot and none of the excluded extensions, then checks
				// each configured token.
				String subType = "";
				for (int i = 0; i < typeCollectionDownload.size(); i++) {
					subType = typeCollectionDownload.get(i);
					// Both case forms are tried; for "file.gzip" with the default list, GZ and
					// then GZIP match, and if MimeUtils accepts both, GZIP is applied last.
					if ((url.indexOf("." + subType.toLowerCase()) > 0)
							|| (url.indexOf("." + subType.toUpperCase()) > 0)) {
						if (MimeUtils.hasExtension(subType.toLowerCase())
								|| (MimeUtils
										.hasExtension(subType.toUpperCase()))) {
							urlTam = url;
							// The token keeps its stored case, so a match on ZIP sets fileExtense
							// to ".ZIP".
							fileExtense = "." + subType;
							slideToRight(groupDownload);
						}
					}
				}
			}

			// Save url input
			if (!urlWebView.equals(xWalkWebView.getUrl())) {

				// The page URL is tracked separately from the resource URL, so the address field
				// and log change once per new page, not once per resource.
				urlWebView = xWalkWebView.getUrl();
				urlInputText.setText(xWalkWebView.getUrl());
				// writeLogFileRecent skips URLs already in listRecent, which only holds what was
				// last read when the menu was opened.
				writeLogFileRecent(xWalkWebView.getUrl());

				// Check size of url tam: if size < 1000 bytes => Hide button
				// Download
				if ((groupDownload.getVisibility() != View.GONE)
						&& (!urlTam.equals(""))) {
					try {
						// The HEAD request runs on a background task, so a slow server does not
						// hold up the load callback; the button slides when the answer arrives.
						new AsyncTask<URL, Integer, Integer>() {
							@Override
							protected Integer doInBackground(URL... urls) {
								return tryGetFileSize(urls[0]);
							}

							@Override
							protected void onPostExecute(Integer sizeUrlTam) {
								if (sizeUrlTam < 1000) {
									slideToLeft(groupDownload);
								} else {
									slideToRight(groupDownload);
								}
							}
						}.execute(new URL(urlTam));
					} catch (MalformedURLException e) {
						// A candidate that cannot be parsed as a URL leaves the download bar
						// visible.
						slideToRight(groupDownload);
						e.printStackTrace();
					}

				}
			}
		}

		@Override
		public void onLoadFinished(XWalkView view, String url) {
			super.onLoadFinished(view, url);
			Log.d(TAG, "Load Finished:" + url);
		}

		@Override
		public void onProgressChanged(XWalkView view, int progressInPercent) {
			super.onProgressChanged(view, progressInPercent);
			Log.d(TAG, "Loading Progress:" + progressInPercent);
		}

		@Override
		public WebResourceResponse shouldInterceptLoadRequest(XWalkView view,
				String url) {
			Log.d(TAG, "Intercept load request");
			// Returning the default response leaves every request to load normally; this override
			// only logs.
			return super.shouldInterceptLoadRequest(view, url);
		}

		@Override
		public void onReceivedLoadError(XWalkView view, int errorCode,
				String description, String failingUrl) {
			Log.d(TAG, "Load Failed:" + description);
			super.onReceivedLoadError(view, errorCode, description, failingUrl);
		}
	}

}
