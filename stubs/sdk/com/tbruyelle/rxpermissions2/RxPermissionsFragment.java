// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions2, not served here): the headless fragment that asks the platform.
package com.tbruyelle.rxpermissions2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {

    private final ArrayDeque<AsyncSubject<Boolean>> pending = new ArrayDeque<>();

    private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    Observable<Boolean> request(String[] permissions) {
        AsyncSubject<Boolean> subject = AsyncSubject.create();
        pending.add(subject);
        launcher.launch(permissions);
        return subject;
    }

    private void onResult(Map<String, Boolean> results) {
        AsyncSubject<Boolean> subject = pending.poll();
        if (subject == null) {
            return;
        }
        boolean granted = !results.isEmpty();
        for (Boolean value : results.values()) {
            granted &= Boolean.TRUE.equals(value);
        }
        subject.onNext(granted);
        subject.onComplete();
    }
}
