package g.optional.rn;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Turns the uri of a file a page names (file: or a media content: uri) into the file's path. */
public final class FileUriPaths {
    public static final FileUriPaths INSTANCE = new FileUriPaths();

    private FileUriPaths() {
    }

    /** The path, or null when the uri names no file on the device. */
    public String toPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        String[] column = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // a provider that does not know the column has no path to give
        }
        return null;
    }
}
