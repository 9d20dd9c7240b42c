/*
 * Runnable whose run method does nothing when it is executed.
 */
package com.selvato.worlditv;

public final class DelayedUiRunnable implements Runnable
{
	@Override
	public final void run() {
	}
}
