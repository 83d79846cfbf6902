// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions, not served at a version
// that fits): answers from the permissions the system holds and asks the system, through a headless
// fragment, for those it lacks. Each subscription asks anew.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> answers) {
                for (Permission permission : answers) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** One answer a permission, held ones first. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<Permission> held = new ArrayList<>();
                List<String> missing = new ArrayList<>();
                for (String name : permissions) {
                    // Calls checkSelfPermission without checking the Android version, unlike
                    // RxPermissions, which counts every permission as granted below Android 6.0.
                    if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                        held.add(new Permission(name, true, false));
                    } else {
                        missing.add(name);
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.from(held);
                }
                return Observable.from(held).concatWith(getFragment().ask(missing.toArray(new String[0])));
            }
        });
    }

    private RequestFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commit();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ReplaySubject<Permission> pending;

        Observable<Permission> ask(String[] names) {
            // A new ask completes the earlier ask's stream, so that stream gets none of the
            // answers still due to it. RxPermissions instead keeps one pending subject for each
            // permission name, so overlapping requests share one answer.
            if (pending != null) {
                pending.onCompleted();
            }
            pending = ReplaySubject.create();
            Observable<Permission> answer = pending;
            requestPermissions(names, REQUEST_CODE);
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            ReplaySubject<Permission> subject = pending;
            pending = null;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            subject.onCompleted();
        }
    }
}
