package g.optional.mediaupload;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file behind a picked image's Uri: a file Uri's own path; for a content Uri (a document
 * picker's answer) a copy of its content in the app's cache, as the picker grants no path.
 */
public class UriUtils {

    /** The path, or null when the Uri cannot be read. */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getCacheDir(), "gsdk_mediaupload");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
