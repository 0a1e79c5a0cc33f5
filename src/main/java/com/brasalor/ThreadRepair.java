/*
 * Runs the socket's RepairSocket routine once on a separate thread, off the caller's thread.
 */
package com.brasalor;

public class ThreadRepair extends Thread {
	FmSocket fmsock;
	int deviceindex = 0;

	public ThreadRepair(int i, FmSocket setsock) {
		this.fmsock = setsock;
		this.deviceindex = i;

	}

	@Override
	public void run() {

		fmsock.RepairSocket();

	}
}
