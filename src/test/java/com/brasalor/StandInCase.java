/*
 * Each test gets a new StandIn on a free port and an api opened with PASSWORD; after the test the
 * api is closed before the StandIn. Subclasses use openOn for a one-device API, data for test
 * bytes and reason to read return codes.
 */
package com.brasalor;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;

import standin.StandIn;

/**
 * Starts the stand-in device with two devices on 127.0.0.1 and 127.0.0.2 and opens an FmBaseApi
 * on the devices the test names.
 */
public abstract class StandInCase {
	static final byte[] PASSWORD = "12345678".getBytes();
	static final String[] BOTH = { "127.0.0.1", "127.0.0.2" };
	static final String[] ONE = { "127.0.0.1" };

	protected StandIn device;
	protected FmBaseApi api;
	protected int port;

	/** The devices the API is opened on; two unless a test says otherwise. */
	protected String[] devices() {
		return BOTH;
	}

	@Before
	public void startDevice() throws Exception {
		// Binding port 0 lets the system choose a free port, which is released again so the
		// StandIn can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The StandIn always serves both addresses, even when devices() names fewer.
		device = new StandIn("12345678", port, BOTH).start();
		api = new FmBaseApi();
		// 2 is the number of connections per device, which is why tests expect
		// device.connections(i) to be 2.
		api.SetServerIPListAndPort(devices(), 2, port);
		api.FM_CPC_OpenDevice(PASSWORD);
	}

	@After
	public void stopDevice() throws Exception {
		api.FM_CPC_CloseDevice();
		device.close();
	}

	/** A second API opened on one device only; the test closes it. */
	protected FmBaseApi openOn(String address) throws Exception {
		FmBaseApi one = new FmBaseApi();
		// One connection to the single address, which tests can count on that device.
		one.SetServerIPListAndPort(new String[] { address }, 1, port);
		one.FM_CPC_OpenDevice(PASSWORD);
		return one;
	}

	/** n bytes of data that read as a number below any modulus or order (the first byte is 0). */
	static byte[] data(int n) {
		byte[] b = new byte[n];
		// i starts at 1 so b[0] stays 0; b[1] is 8, b[2] is 15, and larger values wrap through the
		// byte cast.
		for (int i = 1; i < n; i++) {
			b[i] = (byte) (i * 7 + 1);
		}
		return b;
	}

	/** The reason part of a return code. */
	static int reason(int rv) {
		// Keeps the low 11 bits; for example 0x1017 & 0x7FF gives 0x17, which is 23.
		return rv & 0x7FF;
	}
}
