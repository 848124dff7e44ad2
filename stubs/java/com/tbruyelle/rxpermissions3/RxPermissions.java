// Stand-in for RxPermissions 0.12 (com.github.tbruyelle:rxpermissions, RxJava 3), which no registry serves.
// Asks the system for runtime permissions through a headless child fragment of the given fragment and emits
// each answer as a Permission; permissions already held are answered without asking.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /** One Permission per name, in the order given, once the system has answered each. */
    private Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> ask(permissions));
    }

    /** One Permission for all names: granted if all are, with a rationale if any denied one has one. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(list -> {
            List<String> names = new ArrayList<>();
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : list) {
                names.add(p.name);
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(String.join(", ", names), granted, rationale);
        });
    }

    private Observable<Permission> ask(String[] permissions) {
        RxPermissionsFragment host = hostFragment();
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), name) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(name, true, false)));
                continue;
            }
            ReplaySubject<Permission> subject = host.pending.get(name);
            if (subject == null) {
                subject = ReplaySubject.create();
                host.pending.put(name, subject);
                toAsk.add(name);
            }
            answers.add(subject);
        }
        if (!toAsk.isEmpty()) {
            host.requestPermissions(toAsk.toArray(new String[0]), RxPermissionsFragment.REQUEST_CODE);
        }
        return Observable.concat(answers);
    }

    private RxPermissionsFragment hostFragment() {
        FragmentManager fm = fragment.getChildFragmentManager();
        RxPermissionsFragment host = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (host == null) {
            host = new RxPermissionsFragment();
            fm.beginTransaction().add(host, TAG).commitNow();
        }
        return host;
    }
}
