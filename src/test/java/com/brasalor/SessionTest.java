/*
 * Tests session setup and upkeep: opening from a config file that also turns on logging, a wrong
 * password, calls before any open, device info and SOF configuration, turning codes into text, and
 * random generation. Every test except the first two uses the shared api opened by StandInCase.
 */
package com.brasalor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SessionTest extends StandInCase {

	@Test
	public void opensFromAConfigFileAndLogsToItsPath() throws Exception {
		File conf = File.createTempFile("FMDevice", ".conf");
		File log = File.createTempFile("fmserver", ".log");
		Files.writeString(conf.toPath(), "deviceCount=1\nConnectCount=1\nPort=" + port
				+ "\nconnTimeout=5\nservTimeout=5\nServerIP1=127.0.0.2\nlevel=4\npath=" + log + "\n");
		FmBaseApi fromFile = new FmBaseApi();
		fromFile.SetConfigFile(conf.getPath());
		fromFile.FM_CPC_OpenDevice(PASSWORD);
		try {
			assertEquals(0, fromFile.FM_CPC_GenRandom(8, new byte[8]));
			// Device 1 already holds the shared api's 2 connections, so exactly one more comes
			// from this file.
			assertEquals(1, device.connections(1) - 2);
			// With level 4 and path set, opening writes its log to this file, including the
			// version line.
			assertTrue(Files.readString(log.toPath()).contains("JAVA API VERSION"));
		} finally {
			fromFile.FM_CPC_CloseDevice();
			// The logger is static in GloabObject, so level 3 and an empty path are set again to
			// keep later tests off this file.
			GloabObject.logger.setLogLevel(3);
			GloabObject.logger.setLog_path("");
		}
	}

	@Test(expected = FMException.class)
	public void aWrongPasswordThrows() throws Exception {
		FmBaseApi other = new FmBaseApi();
		// One device with one connection, so the failed check comes from that device alone.
		other.SetServerIPListAndPort(ONE, 1, port);
		other.FM_CPC_OpenDevice("87654321".getBytes());
	}

	@Test
	public void callsBeforeOpenAnswerReason24() {
		FmBaseApi closed = new FmBaseApi();
		// An FmBaseApi that was never opened answers reason 24 instead of throwing.
		assertEquals(24, reason(closed.FM_CPC_GenRandom(8, new byte[8])));
		assertEquals(24, reason(closed.FM_CPC_GetDeviceInfo(new byte[64])));
	}

	@Test
	public void readsDeviceInfoAndConfiguration() {
		byte[] info = new byte[64];
		assertEquals(0, api.FM_CPC_GetDeviceInfo(info));
		assertTrue(new String(info).startsWith("Stand-in"));
		// A 4-byte buffer is too small for the info, so the call answers reason 9.
		assertEquals(9, reason(api.FM_CPC_GetDeviceInfo(new byte[4])));
		FMSofconfig sc = api.FM_CPC_GetSofConfig();
		assertTrue(sc.getAlg().contains("RSA4096"));
		assertEquals(128, sc.getSm2Num());
		// open took over the device's SM2 count, so key 100 is in range
		assertNotEquals(23, reason(api.FM_CPC_DelECCKeypair(100)));
		assertEquals(23, reason(api.FM_CPC_DelECCKeypair(128)));
	}

	@Test
	public void turnsErrorCodesIntoText() {
		int rv = api.FM_CPC_GenRandom(0, new byte[1]);
		// A zero length gives reason 22, and its message is checked; 0x7FF, the largest reason,
		// gets the fallback message.
		assertEquals("不支持的密钥长度", api.FM_CPC_GetErrInfo(rv));
		assertEquals("未定义错误", api.FM_CPC_GetErrInfo(0x7FF));
	}

	@Test
	public void generatesRandomBytes() {
		byte[] a = new byte[32], b = new byte[32];
		assertEquals(0, api.FM_CPC_GenRandom(32, a));
		assertEquals(0, api.FM_CPC_GenRandom(32, b));
		// Two equal 32-byte draws are possible but so unlikely that equality counts as a failure.
		assertFalse(java.util.Arrays.equals(a, b));
		assertEquals(22, reason(api.FM_CPC_GenRandom(0, a)));
		// A null output buffer answers reason 5.
		assertEquals(5, reason(api.FM_CPC_GenRandom(8, null)));
	}
}
