/*
 * Runnable with an empty run; MoviesActivity posts one with a five-second delay.
 */
package com.selvato.worlditv;

public final class EmptyRunnable implements Runnable
{
	@Override
	public final void run() {

	}
}
