/*
 * Part of the stand-in for the game's device (Android's own screens and the player at them, which
 * Robolectric does not run): it starts the app's activities that the SDK starts (when
 * startsActivities is on: the console, and tests that ask for it), answers the permission dialogs
 * (the player allows, unless told otherwise), and plays the system's album picker, camera and
 * crop screens: the picker answers the image last put in (a content Uri in Robolectric's content
 * resolver), or a cancel when there is none; the camera writes that image where it is asked to;
 * the crop screen writes its input, unchanged, to its output.
 */
package standin.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Device {

    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    /** Whether the player allows what a permission dialog asks. */
    public static boolean allowPermissions = true;
    /**
     * Whether the device creates and shows the app's activities that the SDK starts (the console
     * does; a test may rather build them itself from the started intents, and then leaves this
     * off).
     */
    public static boolean startsActivities = false;

    private static Uri image;
    private static int images;
    private static final List<Activity> activities = new ArrayList<>();
    private static final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    private Device() {
    }

    /** The system's camera and crop apps, so that the SDK finds someone to ask. */
    static void install() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(packageManager).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addIntentFilterForActivity(camera, capture);
        ComponentName crop = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        shadowOf(packageManager).addActivityIfNotPresent(crop);
        for (boolean typed : new boolean[]{false, true}) {
            IntentFilter filter = new IntentFilter(ACTION_CROP);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("content");
            filter.addDataScheme("file");
            if (typed) {
                try {
                    filter.addDataType("image/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(packageManager).addIntentFilterForActivity(crop, filter);
        }
    }

    /**
     * Puts an image into Robolectric's content resolver, as the device's gallery holds it; the
     * picker and the camera answer it from now on. Answers its Uri.
     */
    public static Uri putImage(byte[] bytes) {
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + (++images));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        image = uri;
        return uri;
    }

    /** Takes the image out again: the picker then answers a cancel. */
    public static void removeImage() {
        image = null;
    }

    /** Does what the device's screens and the player would, for what the SDK asked since last time. */
    static void play() {
        Application app = RuntimeEnvironment.getApplication();
        activities.removeIf(Activity::isFinishing);
        Intent intent;
        while ((intent = shadowOf(app).peekNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            boolean own = component != null && component.getPackageName().equals(app.getPackageName());
            if (own && !startsActivities) {
                break;
            }
            shadowOf(app).getNextStartedActivity();
            if (own) {
                launch(component.getClassName(), intent);
            } else if (!activities.isEmpty()) {
                Activity requester = activities.get(activities.size() - 1);
                ShadowActivity.IntentForResult forResult = shadowOf(requester).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent == intent) {
                    shadowOf(requester).getNextStartedActivityForResult();
                    Intent data = new Intent();
                    int result = answer(intent, data);
                    shadowOf(requester).callOnActivityResult(forResult.requestCode, result, data);
                }
            }
        }
        for (Activity activity : new ArrayList<>(activities)) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                int[] results = new int[request.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                if (allowPermissions) {
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                }
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void launch(String className, Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
            activities.add(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + className, e);
        }
    }

    /** The system screen's answer: fills data and answers the result code. */
    private static int answer(Intent intent, Intent data) {
        String action = String.valueOf(intent.getAction());
        try {
            switch (action) {
                case Intent.ACTION_OPEN_DOCUMENT:
                case Intent.ACTION_GET_CONTENT:
                    if (image == null) {
                        return Activity.RESULT_CANCELED;
                    }
                    data.setData(image);
                    return Activity.RESULT_OK;
                case MediaStore.ACTION_IMAGE_CAPTURE:
                    if (image == null) {
                        return Activity.RESULT_CANCELED;
                    }
                    copy(image, intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
                    return Activity.RESULT_OK;
                case ACTION_CROP:
                    copy(intent.getData(), intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
                    return Activity.RESULT_OK;
                default:
                    return Activity.RESULT_CANCELED;
            }
        } catch (IOException e) {
            return Activity.RESULT_CANCELED;
        }
    }

    private static void copy(Uri from, Uri to) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (InputStream in = app.getContentResolver().openInputStream(from);
             OutputStream out = "file".equals(to.getScheme())
                     ? new FileOutputStream(to.getPath()) : app.getContentResolver().openOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
