package almerex.AFdownloadmanager;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import almerex.AFdownloadmanager.Object.DownloadHistory;
import almerex.AFdownloadmanager.sql.HistoryDownloadDataSource;

/**
 * Downloads one URL into filePath/fileNameDownload. It reports percent progress to a notification
 * and records a DownloadHistory row when the task finishes.
 */
public class DownloadTask extends
		AsyncTask<String, Integer, String> {

	private NotificationHelper mNotificationHelper;
	Context mContext;

	String fileNameDownload = "";
	String fileExtense = "";
	String filePath = "";
	int lenghtOfFile = 0;
	int count = 0;
	DownloadHistory historyDownloadItem = new DownloadHistory();

	private HistoryDownloadDataSource datasource;
	FileOutputStream fos;
	OutputStream output;

	public DownloadTask(Context context, String ticker, String content_title,
			String FileName, String FilePath, String Category) {
		mContext = context;
		fileNameDownload = FileName;
		filePath = FilePath;
		historyDownloadItem.setFileName(FileName);
		historyDownloadItem.setCategory(Category);
		mNotificationHelper = new NotificationHelper(context, ticker,
				content_title, FilePath);
	}

	@Override
	protected void onPreExecute() {
		mNotificationHelper.createNotification();
	}

	@Override
	protected String doInBackground(String... f_url) {
		count = 0;
		try {
			URL url = new URL(f_url[0]);
			URLConnection conection = url.openConnection();
			conection.connect();

			// The size is stored before any bytes are read. It is the server-reported length,
			// which is -1 when the server sends none.
			lenghtOfFile = conection.getContentLength();
			historyDownloadItem.setSize(lenghtOfFile);
			InputStream input = new BufferedInputStream(url.openStream(),
					8192);
			File dir = new File(filePath);
			// mkdir creates only the last directory level, so the parent of filePath must already
			// exist.
			if (!dir.exists())
				dir.mkdir();
			File file = new File(dir, fileNameDownload);

			if (file.createNewFile()) {
				file.createNewFile();
			}
			// FileOutputStream truncates any existing file of the same name, so a repeat download
			// overwrites it.
			fos = new FileOutputStream(file);
			output = fos;
			// The copy runs here, on the task's background thread, so onPostExecute follows the
			// last byte and a failure reaches the catch below.
			byte data[] = new byte[1024];
			long total = 0;
			while ((count = input.read(data)) != -1) {
				total += count;
				// This is the percent of bytes received so far; for example, 512000 of
				// 1024000 bytes gives 50. total is a long, so total * 100 does not
				// overflow int on large files.
				// With no length from the server there is no percent to show.
				if (lenghtOfFile > 0) {
					publishProgress((int) (total * 100 / lenghtOfFile));
					historyDownloadItem
							.setStatus(String.valueOf((int) (total
									* 100 / lenghtOfFile)));
				}
				output.write(data, 0, count);
				// Pausing 60 ms per 1024-byte chunk caps throughput at about 17 KB per
				// second.
				Thread.sleep(60);
			}
			output.flush();
			output.close();
			input.close();

		} catch (Exception e) {

			Log.e("Error: ", e.toString());
			return "Failed";
		}

		return "Complete";
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

		mNotificationHelper.progressUpdate(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
			historyDownloadItem.setStatus(result);

			Calendar c = Calendar.getInstance();

			// Date.getYear counts from 1900 and getMonth from 0, hence the offsets. Fields are not
			// zero-padded, so single-digit values appear as one digit.
			String time = String.valueOf(c.getTime().getYear() + 1900) + "-"
					+ String.valueOf(c.getTime().getMonth() + 1) + "-"
					+ String.valueOf(c.getTime().getDate()) + " "
					+ String.valueOf(c.getTime().getHours()) + ":"
					+ String.valueOf(c.getTime().getMinutes()) + ":"
					+ String.valueOf(c.getTime().getSeconds());
			historyDownloadItem.setDateTime(time);

			datasource = new HistoryDownloadDataSource(mContext);
			datasource.open();

			// Insert to DB
			datasource.createDownload(historyDownloadItem.fileName,
					historyDownloadItem.getSize(),
					historyDownloadItem.getStatus(),
					historyDownloadItem.getCategory(),
					historyDownloadItem.getDateTime());
			datasource.close();
			// A failed download's progress notification is removed. A finished one keeps
			// "Download Completed!", which the copy shows at 100 percent, or this shows when the
			// server sent no length.
			if (result.equals("Failed")) {
				mNotificationHelper.completed();
			} else if (lenghtOfFile <= 0) {
				mNotificationHelper.progressUpdate(100);
			}

	}

}
