/*
 * A single button empties the app's cache directory, deleting every file and subfolder inside it
 * while keeping the directory itself, then confirms with a short toast.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvato.worlditv.R;

import java.io.File;

/** Deletes what the app keeps in its cache folder. */
public class ClearCacheFragment extends androidx.fragment.app.m {
    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clear_cache, container, false);
        rootView.findViewById(R.id.clear_cache_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                deleteContents(h().getCacheDir());
                Toast.makeText(h(), "Application cache cleared.", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    /**
     * Deletes depth first: each entry's contents go before the entry, because File.delete fails on
     * a non-empty directory. listFiles returns null for a plain file or an unreadable folder,
     * which ends the recursion. Failed deletes are not reported.
     */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    @Override
    public final void F() {
        G = true;
    }
}
