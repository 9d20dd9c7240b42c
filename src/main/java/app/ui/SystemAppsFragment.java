/*
 * Builds a grid of launchable apps. C asks the package manager for activities that answer a
 * launcher MAIN intent and keeps the result in apps. It then gives that same list to an
 * ArrayAdapter that draws each row's icon and label. A click looks up the row's position in apps
 * and starts that activity by its explicit package and class name.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.List;

/**
 * The installed apps that have a launcher entry, as a grid of icons and names. A click starts the
 * app for a result, so AppListActivity can hide the system bars again when it comes back.
 */
public class SystemAppsFragment extends androidx.fragment.app.m {
    /**
     * Replaced on every C call. The adapter and the click handler both index this same list, so
     * row positions and launched apps stay in step.
     */
    public List<ResolveInfo> apps;

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_system_apps, container, false);
        final PackageManager packageManager = h().getPackageManager();
        apps = packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        GridView grid = (GridView) rootView.findViewById(R.id.apps_grid);
        grid.setAdapter(new ArrayAdapter<ResolveInfo>(h(), R.layout.app_item, apps) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses a recycled row when the grid offers one, and inflates app_item only
                // otherwise.
                View row = view != null ? view : LayoutInflater.from(getContext()).inflate(R.layout.app_item, parent, false);
                ResolveInfo app = getItem(position);
                ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(packageManager));
                ((TextView) row.findViewById(R.id.app_name)).setText(app.loadLabel(packageManager));
                return row;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityInfo activity = apps.get(position).activityInfo;
                // Setting the package and class explicitly starts exactly the clicked activity,
                // with request code 0.
                c0(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(activity.packageName, activity.name), 0);
            }
        });
        return rootView;
    }

    @Override
    public final void F() {
        G = true;
    }
}
