/*
 * Part of the stand-in for RxPermissions 2, which no registry here serves: a fragment without a view,
 * added to the Activity, that asks for permissions and hands the answer (all granted or not) back.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {
    interface Answer {
        void granted(boolean allGranted);
    }

    private final SparseArray<Answer> pending = new SparseArray<>();
    private int nextCode = 42;

    void ask(String[] permissions, Answer answer) {
        int code = nextCode++;
        pending.put(code, answer);
        requestPermissions(permissions, code);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Answer answer = pending.get(requestCode);
        if (answer == null) {
            return;
        }
        pending.remove(requestCode);
        // a prompt the user dismissed answers nothing, which grants nothing
        boolean all = grantResults.length > 0 && grantResults.length == permissions.length;
        for (int r : grantResults) {
            all &= r == PackageManager.PERMISSION_GRANTED;
        }
        answer.granted(all);
    }
}
