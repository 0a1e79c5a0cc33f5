/*
 * Ticks once per second and, every 300 ticks, sends one fixed command through the shared FmSocket.
 * Status arrays are read from GloabObject, and the loop stops after the tick in which isInitflag
 * turns false.
 */
package com.brasalor;

public class ThreadJump extends Thread {
	FmSocket fmsock;
	private GloabObject gloabObject;
	public ThreadJump(FmSocket setsock,GloabObject object) {
		this.fmsock=setsock;
		this.gloabObject=object;
	}


	@Override
	public void run() {
		final int order = 0x2000005;
		int uiCount = 0;
		try {
			do {
				sleep(1000);
				uiCount++;
				// every 300 seconds, send the order to each open socket of each online device
				if (uiCount == 300) {
					for (int i = 0; i < gloabObject.getDevCount(); i++) {
						for (int j = 0; j < gloabObject.socnum[i]; j++) {
							if (gloabObject.DeviceStatus[i] == 1
									&& gloabObject.socketStatue[i][j] == 1) {
								byte[] sendData = Convert.intToByteArray(order);
								fmsock.SendData(sendData, i, j);
							}
						}
					}
					// Resetting here keeps later sends 300 ticks apart.
					uiCount = 0;
				}

			} while (gloabObject.isInitflag());

		} catch (Exception e) {

		}
	}
}
