// Stand-in for AndroidX BackStackRecord, the FragmentTransaction (obfuscated name a): replace and commit on the platform manager.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public class a_2 {
    public int f;
    private final FragmentTransaction transaction;

    public a_2(x manager) {
        transaction = manager.manager.beginTransaction();
    }

    public void d(int containerId, m fragment) {
        transaction.replace(containerId, fragment);
    }

    public int f() {
        transaction.setTransition(f);
        return transaction.commit();
    }
}
