// Stands in for the permission library (XXPermissions, com.hjq.permissions) in the trimmed shape the app calls;
// the library is not served by the package registry. Checks and requests go through the platform.
package permissionrequest;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import permissions.OnPermissionCallback;

public class PermissionInterceptor {
    // Asks the user for the permissions and reports the answer to the callback.
    public void launchPermissionRequest(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    // All the permissions were already granted.
    public void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions,
                                         boolean allGranted, OnPermissionCallback callback) {
        // Only allGranted reaches the callback; XXPermissions also passes the granted permissions
        // to onGranted.
        callback.onGranted(allGranted);
    }

    // A view-less fragment that makes the platform request and receives its result.
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 1024;
        ArrayList<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not saved in the fragment's arguments, so a fragment the platform
            // recreates has no permissions and removes itself without calling back; XXPermissions
            // keeps its request in the arguments.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    if (!getActivity().shouldShowRequestPermissionRationale(names[i])) {
                        never = true;
                    }
                }
            }
            if (denied.isEmpty()) {
                callback.onGranted(true);
            } else {
                if (!granted.isEmpty()) {
                    callback.onGranted(false);
                }
                callback.onDenied(denied, never);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
