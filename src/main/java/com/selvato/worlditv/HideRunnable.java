/*
 * A Runnable whose run() does nothing, so running it has no effect.
 */
package com.selvato.worlditv;

public final class HideRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
