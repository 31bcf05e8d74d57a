/*
 * Part of the stand-in for the game's player and device: the system's screen capture. An app asks
 * with the capture dialog (Android's MediaProjectionPermissionActivity, started for a result);
 * the player answers it (Device's "answer"): granted, the app gets this projection of the screen
 * (the system's side of MediaProjection), refused, nothing. The screen's frames go to the
 * recorder of the virtual display the app makes (ScreenRecorder).
 */
package standin.console;

import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.RemoteException;

final class ScreenCapture extends IMediaProjection.Stub {
    /** MediaProjectionManager.EXTRA_MEDIA_PROJECTION (hidden). */
    private static final String EXTRA_MEDIA_PROJECTION = "android.media.projection.extra.EXTRA_MEDIA_PROJECTION";

    private IMediaProjectionCallback callback;
    private int taskId = -1;
    private ActivityOptions.LaunchCookie launchCookie;

    /** Whether a started activity is the capture dialog. */
    static boolean isDialog(Intent intent) {
        return intent.getComponent() != null
                && intent.getComponent().getClassName().endsWith(".MediaProjectionPermissionActivity");
    }

    /** The dialog's answer when the player grants the capture. */
    static Intent grant() {
        Intent data = new Intent();
        data.putExtra(EXTRA_MEDIA_PROJECTION, new ScreenCapture());
        return data;
    }

    @Override
    public void start(IMediaProjectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void stop() throws RemoteException {
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public boolean canProjectAudio() {
        return false;
    }

    @Override
    public boolean canProjectVideo() {
        return true;
    }

    @Override
    public boolean canProjectSecureVideo() {
        return false;
    }

    @Override
    public int applyVirtualDisplayFlags(int flags) {
        return flags;
    }

    @Override
    public void registerCallback(IMediaProjectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void unregisterCallback(IMediaProjectionCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    @Override
    public ActivityOptions.LaunchCookie getLaunchCookie() {
        return launchCookie;
    }

    @Override
    public int getTaskId() {
        return taskId;
    }

    @Override
    public void setLaunchCookie(ActivityOptions.LaunchCookie launchCookie) {
        this.launchCookie = launchCookie;
    }

    @Override
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void notifyVirtualDisplayCreated(int displayId) {
    }
}
