/*
 * Tests how FmBaseApi behaves across two devices: calls keep succeeding while one device is
 * stopped, a background repair reconnects a device that starts again, nested opens and closes are
 * counted so only the last close drops the connections, and a failed open leaves the current
 * session alone. reconnected and waitFor poll the API and the StandIn connection counts for up to
 * 30 s.
 */
package com.brasalor;

import static org.junit.Assert.*;

import org.junit.Test;

public class FailoverTest extends StandInCase {
	final byte[] random = new byte[16];

	@Test
	public void callsGoToTheDeviceThatIsUp() throws Exception {
		// With device 1 stopped, ten calls in a row must all succeed on device 0.
		device.stop(1);
		for (int i = 0; i < 10; i++) {
			assertEquals(0, api.FM_CPC_GenRandom(16, random));
		}
	}

	@Test
	public void theRepairThreadReconnectsADeviceThatComesBack() throws Exception {
		device.stop(1);
		device.start(1);
		// Waits until both connections to device 1 are back, then a slot import must succeed with
		// both devices connected.
		reconnected();
		byte[] pub = new byte[516], pri = new byte[1412];
		assertEquals(0, api.FM_CPC_GenRSAKeypair(1024, new int[] { FmBaseApi.FM_HKEY_TO_HOST }, pub, pri));
		assertEquals(0, api.FM_CPC_ImportRSAKeypair(1, pub, pri));
	}

	@Test
	public void theLastOfNestedClosesClosesTheConnectionsAndAnOpenConnectsAgain() throws Exception {
		// A second open nests on the first; closing it keeps the session working, with device 0
		// still at 2 connections.
		api.FM_CPC_OpenDevice(PASSWORD);
		api.FM_CPC_CloseDevice();
		assertEquals(0, api.FM_CPC_GenRandom(16, random));
		assertEquals(2, device.connections(0));
		// The final close drops every connection, checked by polling both devices, and calls then
		// answer reason 24.
		api.FM_CPC_CloseDevice();
		waitFor(() -> device.connections(0) + device.connections(1) == 0);
		assertEquals(24, reason(api.FM_CPC_GenRandom(16, random)));

		// Reopening after a full close must connect again, and the repair of device 1 must still
		// work afterwards.
		api.FM_CPC_OpenDevice(PASSWORD);
		assertEquals(0, api.FM_CPC_GenRandom(16, random));
		device.stop(1);
		device.start(1);
		reconnected();
	}

	@Test
	public void aFailedOpenLeavesTheOpenSessionAnswering() {
		// A wrong password throws, yet the session already open keeps answering on its 2
		// connections.
		assertThrows(FMException.class, () -> api.FM_CPC_OpenDevice("87654321".getBytes()));
		assertEquals(0, api.FM_CPC_GenRandom(16, random));
		assertEquals(2, device.connections(0));
	}

	/** Calls go on until one has found device 1 gone and the repair thread has reconnected it. */
	private void reconnected() throws Exception {
		waitFor(() -> {
			assertEquals(0, api.FM_CPC_GenRandom(16, random));
			return device.connections(1) == 2;
		});
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls every 100 ms and fails once done is still false after 30 s; an exception or failed
		// assertion inside done also ends the wait.
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("not within 30 s", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}
}
