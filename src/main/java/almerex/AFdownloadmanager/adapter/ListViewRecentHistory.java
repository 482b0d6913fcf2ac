/*
 * Shows a list of recent URLs, newest first, and tapping a row opens that URL through
 * MainActivity.loadUrl. Like the download adapter, it keeps the context and list in static fields
 * shared by all instances, and it carries the same contact-lookup helper getNumber.
 */
package almerex.AFdownloadmanager.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import almerex.AFdownloadmanager.MainActivity;
import almerex.AFdownloadmanager.R;

public class ListViewRecentHistory extends BaseAdapter {
	private static Activity mActivity = null;
	private static Context mContext = null;
	private static ArrayList<String> listRecent;
	public static Button search_item_option_Current = null;

	public ListViewRecentHistory(Context context,
			ArrayList<String> recent, Activity activity) {
		mActivity = activity;
		mContext = context;
		listRecent = recent;
	}

	public int getCount() {
		return listRecent.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int i) {
		return listRecent.get(i);
	}

	/**
	 * Maps position p to index size-p-1: with three URLs, position 0 shows the last one added and
	 * position 2 the first.
	 */
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = null;

		// A position past the end returns a null view.
		if (position < listRecent.size()) {
			// newest entries first
			String url = listRecent.get(listRecent.size() - position - 1);
			ViewHolder holder;

			// view is always null here, so each call inflates a new row.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_recent, viewGroup, false);
				holder.txtTitle = (TextView) view.findViewById(R.id.txtURL);
			} else {
				holder = (ViewHolder) view.getTag();

			}
			holder.txtTitle.setText(url);
			holder.txtTitle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reads the URL back from the clicked TextView's text rather than from the
					// list, so it loads whatever the row currently shows.
					String Url = ((TextView) v).getText().toString();
					MainActivity.loadUrl(Url);
				}

			});
		}
		return view;
	}

	/**
	 * Behaves like the download adapter's getNumber: each exact number match overwrites the name
	 * and photo, so the last match wins.
	 */
	public void getNumber(ContentResolver cr, ImageView imagePhoto, TextView txtName, String PhoneNumb) {
		Cursor phones = cr.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		while (phones.moveToNext()) {
			String phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			if (phoneNumber.equals(PhoneNumb)) {
				String name = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				txtName.setText(name);
				String photo = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
				// A contact with no photo clears the image.
				Uri uriTam = photo == null ? null : Uri.parse(photo);
				imagePhoto.setImageURI(uriTam);
			}
		}
		phones.close();
	}

	private static class ViewHolder {
		TextView txtTitle;

	}

}
