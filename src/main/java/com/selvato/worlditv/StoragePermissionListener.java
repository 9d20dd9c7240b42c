/*
 * Button handler for an update dialog. With storage permission granted, it closes the update
 * dialog and starts an ApkDownloadTask on the activity's downloadUrl. Without permission, it asks
 * for WRITE_EXTERNAL_STORAGE with request code 4123.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import java.util.Objects;

import app.ui.UpdateCheckListener;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {
        public final UpdateCheckListener holder;

    public StoragePermissionListener(UpdateCheckListener holder) {
        this.holder=holder;
        }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            if (holder.activity.hasStoragePermission()) {
                if (holder.activity.updateDialog.isShowing()) {
                    holder.activity.updateDialog.dismiss();
                }
                // Each click stores a fresh task in downloadTask, replacing the earlier reference.
                holder.activity.downloadTask = holder.activity.new ApkDownloadTask(holder.activity);
                holder.activity.downloadTask.execute(new String[] { holder.activity.downloadUrl });
            }
            else {
                final Activity activity = holder.activity;
                // A null activity fails here with a NullPointerException before the request is
                // built.
                Objects.requireNonNull(activity);
                final String[] permissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };
                // requestPermissions exists only from API 23, so below that the click does nothing
                // when permission is missing. The request code comes back in the activity's
                // permission-result callback.
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.requestPermissions(permissions, 4123);
                }
            }
        }
    }
