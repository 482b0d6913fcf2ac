/*
 * Shows download-history records as list rows with file name, size, status and time. The
 * constructor stores the context, activity and list in static fields, so every instance reads
 * whatever the most recently built adapter was given. getCount, getItem and getView all index into
 * that list, and sizes become text through humanReadableByteCount. getNumber separately looks up a
 * phone number in the device contacts.
 */
package almerex.AFdownloadmanager.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import almerex.AFdownloadmanager.Object.DownloadHistory;
import almerex.AFdownloadmanager.R;

public class DownloadHistoryAdapter extends BaseAdapter {

	private static Activity mActivity = null;
	private static Context mContext = null;
	private static ArrayList<DownloadHistory> listDownloads;
	public static Button search_item_option_Current = null;

	public DownloadHistoryAdapter(Context context,	ArrayList<DownloadHistory> listDownloadHistory, Activity activity) {
		mActivity = activity;
		mContext = context;
		listDownloads = listDownloadHistory;
		Log.v("size", String.valueOf(listDownloadHistory));
	}


	public int getCount() {
		return listDownloads.size();
	}

	public long getItemId(int position) {
		return position;
	}



	public Object getItem(int i) {
		return listDownloads.get(i);
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		DownloadHistory download = listDownloads.get(position);
		View view = null;
		ViewHolder holder;

		// view starts as null, so this branch runs on every call and a new row is inflated each
		// time; convertView is not consulted.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.download_history_item, viewGroup, false);
			holder.txtNameFile = (TextView) view.findViewById(R.id.txtNameFile);
			holder.txtSizeFile = (TextView) view.findViewById(R.id.txtSizeFile);
			holder.txtStatus  =(TextView) view.findViewById(R.id.txtStatus);
			holder.txtTime=(TextView) view.findViewById(R.id.txtTime);
		} else {
			holder = (ViewHolder) view.getTag();

		}
		holder.txtNameFile.setText(download.getFileName());
		holder.txtSizeFile.setText(humanReadableByteCount(download.getSize(), false));
		holder.txtStatus.setText(download.getStatus());
		holder.txtTime.setText(download.getDateTime());

		return view;
	}
	/**
	 * Formats a byte count with one decimal and a binary (Ki, Mi...) or SI (k, M...) prefix;
	 * counts below one unit are printed as plain bytes.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) return bytes + " B";
		// exp is the largest power of the unit not above bytes: 1536 with si false gives exp 1,
		// prefix "Ki", and 1536/1024 = 1.5, so "1.5 KiB".
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		// exp is at least 1 because bytes is at least unit here, and a long cannot reach 1024^7,
		// so charAt stays within the six prefixes.
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
	/**
	 * Scans every phone row in the contacts provider; each row whose number equals PhoneNumb
	 * exactly sets the name and photo, so the last match wins and no match leaves both views
	 * unchanged.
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
		TextView txtNameFile;
		TextView txtSizeFile;
		TextView txtStatus;
		TextView txtTime;
	}
}
