/*
 * Runnable whose run does nothing; SystemUiVisibilityListener posts it after a delay.
 */
package com.selvato.worlditv;

//AppListActivity
public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
