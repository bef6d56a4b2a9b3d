/*
 * Checks one runtime permission when constructed. If it is already granted, the callback runs at
 * once. Otherwise a request with code 200 is raised, and nothing in this class calls the callback
 * later.
 */
package bratenia.contact.baharak_full.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs the callback when the permission is granted, and asks for it otherwise.
 */
public class PermisionUtils {

    public interface UtilPermission {
        void onPermissionGranted();
    }

    public PermisionUtils(Context context, String permission, UtilPermission utilPermission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            utilPermission.onPermissionGranted();
        } else {
            // The cast needs the context to be an Activity; any other Context throws
            // ClassCastException here.
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 200);
        }
    }
}
