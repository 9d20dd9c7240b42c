/*
 * Provides a Runnable whose run method is empty, so running it does nothing.
 */
package com.selvato.worlditv;

public final class DelayedHideRunnable implements Runnable {


    @Override
    public final void run() {
    }
}
