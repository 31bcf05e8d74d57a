package g.optional.mediaupload;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bytedance.melbevia.module.mediaupload.api.AccessImageResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What MediaUploadService checks on an image file before it uploads it: that it exists, its
 * format (read from the file's first bytes), its side ratio and its size.
 */
public class ImageChecks {

    /** The image format ("jpeg", "png", "gif" or "webp"), or "" when the file is none of them. */
    public static String imageFormat(String path) {
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(path)) {
            read = in.read(head);
        } catch (IOException e) {
            return "";
        }
        if (read >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8 && (head[2] & 0xff) == 0xff) {
            return "jpeg";
        }
        if (read >= 8 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (read >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return "";
    }

    /** The picked image as accessLocalImage answers it: where it is, its size and its format. */
    public static AccessImageResult accessImageResult(String path) {
        BitmapFactory.Options options = bounds(path);
        String format = imageFormat(path);
        return new AccessImageResult(0, "", Uri.fromFile(new File(path)).toString(), path,
                options.outWidth, options.outHeight, format.isEmpty() ? null : "image/" + format,
                format, new File(path).length());
    }

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    /** The ratio of the image's longer side to its shorter one (0 when it cannot be decoded). */
    public static double sideRatio(String path) {
        BitmapFactory.Options options = bounds(path);
        int longer = Math.max(options.outWidth, options.outHeight);
        int shorter = Math.min(options.outWidth, options.outHeight);
        return shorter <= 0 ? 0 : (double) longer / shorter;
    }

    /** The file's size in KB, rounded up. */
    public static long sizeInKb(File file) {
        return (file.length() + 1023) / 1024;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
