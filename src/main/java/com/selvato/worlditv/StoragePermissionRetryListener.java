/*
 * Button handler for an update response. If SplashActivity reports storage permission, it closes
 * the loading dialog and starts an ApkDownloadTask on the activity's apkUrlPrimary. Otherwise it
 * asks for WRITE_EXTERNAL_STORAGE with request code 4423.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import java.util.Objects;

import app.ui.UpdateResponseListener;

public final class StoragePermissionRetryListener implements DialogInterface.OnClickListener {
        public final UpdateResponseListener holder;


        public StoragePermissionRetryListener(UpdateResponseListener holder) {
            this.holder=holder;
        }

        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            if (SplashActivity.hasStoragePermission(holder.activity)) {
                if (holder.activity.loadingDialog.isShowing()) {
                    holder.activity.loadingDialog.dismiss();
                }
                // Each click stores a fresh task in downloadTask, replacing the earlier reference.
                holder.activity.downloadTask = holder.activity.new ApkDownloadTask(holder.activity);
                holder.activity.downloadTask.execute(new String[] { holder.activity.apkUrlPrimary });
            }
            else {
                final Activity activity = holder.activity;
                // A null activity fails here with a NullPointerException before the request is
                // built.
                Objects.requireNonNull(activity);
                final String[] permissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };
                // requestPermissions exists only from API 23, so below that the click does nothing
                // when permission is missing. The code 4423 comes back in the activity's
                // permission-result callback.
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.requestPermissions(permissions, 4423);
                }
            }
        }
    }
