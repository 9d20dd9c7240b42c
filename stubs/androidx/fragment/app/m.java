// Stand-in for AndroidX Fragment (obfuscated name m): the platform Fragment calling the obfuscated lifecycle names.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Extends the platform Fragment here, unlike AndroidX's Fragment, which extends Object; onCreate
 * stores the arguments in j before calling B.
 */
public class m extends Fragment {
    public Bundle j;
    public boolean G;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j = getArguments();
        B(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return C(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        F();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        z(requestCode, resultCode, data);
    }

    public void B(Bundle savedInstanceState) {
    }

    public View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void F() {
        G = true;
    }

    public void z(int requestCode, int resultCode, Intent data) {
    }

    public Activity h() {
        return getActivity();
    }

    public Resources u() {
        return getResources();
    }

    public void c0(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void Y(Bundle arguments) {
        setArguments(arguments);
    }

    public void launch(Intent intent) {
        startActivity(intent);
    }
}
