/*
 * Guards a counted resource with monitor wait and notify: acquire blocks while permits is 0, and
 * release returns one permit but never lifts the count above the starting value.
 */
package com.brasalor;

/**
 * A mutex-like semaphore whose permits never rise above the count it started with, so a second
 * release by the same holder does nothing.
 */
public class FMSemaphore {
	private final int max;
	private int permits;

	public FMSemaphore(int permits) {
		this.max = permits;
		this.permits = permits;
	}

	/**
	 * Blocks until a permit is free; an interrupt is kept for the caller and the wait goes on.
	 */
	public synchronized void acquire() {
		boolean interrupted = false;
		while (permits == 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		permits--;
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void release() {
		// For example, with max 1 and permits already 1, an extra release leaves permits at 1 and
		// wakes no one.
		if (permits < max) {
			permits++;
			notify();
		}
	}
}
