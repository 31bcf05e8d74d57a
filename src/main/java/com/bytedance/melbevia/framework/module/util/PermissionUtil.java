/*
 * Static wrappers around the EasyPermissions library for checking runtime permissions, requesting
 * them and handling the result. checkAndRequest sends a request only when hasPermissions reports
 * that a permission is missing. onRequestPermissionsResult forwards the system result to
 * EasyPermissions. When the first extra argument is an IPermissionCallback, it wraps that callback
 * in the library's own callback type.
 */
package com.bytedance.melbevia.framework.module.util;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/***
 * 封装 easypermission 库
 */
public class PermissionUtil {

    public static void checkAndRequest(Activity activity, String reqText, int reqCode, String... permissions){
        if(!hasPermissions(activity, permissions)){
            requestPermissions(activity,reqText,reqCode,permissions);
        }
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        return EasyPermissions.hasPermissions(activity, permissions);
    }

    public static void requestPermissions(Activity activity, String hintText, int requestCode, String... perms) {
        EasyPermissions.requestPermissions(activity, hintText, requestCode, perms);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Object... objects) {

        // Only objects[0] is inspected, so callers must pass at least one object.
        if(objects[0] instanceof IPermissionCallback){

            IPermissionCallback callback = (IPermissionCallback) objects[0];
            // Adapter that forwards the granted and denied lists that EasyPermissions produces to
            // the IPermissionCallback; the raw-result method is left empty.
            EasyPermissions.PermissionCallbacks callbacks = new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    callback.onPermissionsGranted(requestCode, perms);
                }

                @Override
                public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                    callback.onPermissionsDenied(requestCode, perms);
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

                }
            };

            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, callbacks);

        } else {
            // Any other receivers are passed through unchanged, and EasyPermissions dispatches to
            // them.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, objects);
        }
    }




    /**
     * Lets callers receive the granted and denied permission lists without implementing the
     * EasyPermissions interface.
     */
    public interface IPermissionCallback{
        void onPermissionsGranted(int requestCode, List<String> list);
        void onPermissionsDenied(int requestCode, List<String> list);
    }
}
