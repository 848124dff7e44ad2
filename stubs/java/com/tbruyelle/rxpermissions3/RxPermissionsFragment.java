// Stand-in for RxPermissions 0.12 (RxJava 3), which no registry serves: the headless fragment through which
// RxPermissions asks the system and receives its answer.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 42;

    /** Permissions asked for and not yet answered, by name. */
    final Map<String, ReplaySubject<Permission>> pending = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // an interrupted request is answered with empty arrays: let the next request ask again
            pending.clear();
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
