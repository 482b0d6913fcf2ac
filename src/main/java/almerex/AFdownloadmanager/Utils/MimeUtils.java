package almerex.AFdownloadmanager.Utils;

import android.webkit.MimeTypeMap;

/**
 * Looks up MIME types and file extensions in the platform's table.
 */
public class MimeUtils {

	public static boolean hasMimeType(String mimeType) {
		return MimeTypeMap.getSingleton().hasMimeType(mimeType);
	}

	public static String guessExtensionFromMimeType(String mimeType) {
		return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
	}

	public static boolean hasExtension(String extension) {
		return MimeTypeMap.getSingleton().hasExtension(extension);
	}
}
