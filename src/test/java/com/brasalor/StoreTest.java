package com.brasalor;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class StoreTest extends StandInCase {
	final byte[] dir = "certs".getBytes(), file = "one".getBytes();

	@Test
	public void committedRandomChecksOnlyThePairGenerated() {
		byte[] a = "challenge".getBytes(), c = new byte[32], s = new byte[40];
		// Fills c and s for challenge a; the bit flipped in c is restored before s is changed, so
		// each false result comes from one change only.
		assertEquals(0, api.FM_CPC_GenRandomForYingtai(40, a, c, s));
		assertTrue(api.FM_CPC_CheckRandomForYingtai(a, c, s));
		c[31] ^= 1;
		assertFalse(api.FM_CPC_CheckRandomForYingtai(a, c, s));
		c[31] ^= 1;
		s[39] ^= 1;
		assertFalse(api.FM_CPC_CheckRandomForYingtai(a, c, s));
	}

	@Test
	public void theLogGrowsAndReadsAtAnOffset() throws Exception {
		// Reading on one device keeps the size and content from the same log.
		FmBaseApi one = openOn("127.0.0.1");
		try {
			int[] before = new int[1], after = new int[1];
			assertEquals(0, one.FM_CPC_GetLogSize(before));
			// A GenRandom call between the two size reads must make the log grow.
			assertEquals(0, one.FM_CPC_GenRandom(8, new byte[8]));
			assertEquals(0, one.FM_CPC_GetLogSize(after));
			assertTrue(after[0] > before[0]);
			String whole = new String(one.FM_CPC_GetLog(0, after[0]));
			// 20 bytes from offset 5 must equal characters 5 to 24 of the whole log.
			assertEquals(whole.substring(5, 25), new String(one.FM_CPC_GetLog(5, 20)));
		} finally {
			one.FM_CPC_CloseDevice();
		}
	}

	@Test
	public void userDataReadsBackAcrossABlockAndInitZeroesIt() throws Exception {
		FmBaseApi one = openOn("127.0.0.1");
		try {
			byte[] in = data(40000);
			// Writes 40000 bytes starting at offset 30000 and reads the same range back.
			assertEquals(0, one.FM_CPC_WriteData(30000, in, in.length));
			assertArrayEquals(in, one.FM_CPC_ReadData(30000, in.length));
			// After InitData the first 100 bytes at offset 30000 read as zero.
			assertEquals(0, one.FM_CPC_InitData());
			assertArrayEquals(new byte[100], one.FM_CPC_ReadData(30000, 100));
		} finally {
			one.FM_CPC_CloseDevice();
		}
	}

	@Test
	public void theFileSystemCreatesWritesReadsListsAndDeletes() {
		assertEquals(0, api.FM_CPC_FILE_Init());
		assertEquals(0, api.FM_CPC_FILE_CreateDir(dir, dir.length, 0));
		// The file is created with a size of 64 bytes, which the two 32-byte writes fill.
		assertEquals(0, api.FM_CPC_FILE_CreateFile(dir, file, 64, 0));
		byte[] in = data(64), out = new byte[64];
		int[] n = new int[1];
		// WriteFile writes the first 32 bytes; WriteFile2 writes the next 32 at offset 32 and
		// reports the count in n[0].
		assertEquals(0, api.FM_CPC_FILE_WriteFile(dir, file, 0, 32, in));
		assertEquals(0, api.FM_CPC_FILE_WriteFile2(dir, file, 32, 32, Arrays.copyOfRange(in, 32, 64), n));
		assertEquals(32, n[0]);
		assertEquals(0, api.FM_CPC_FILE_ReadFile(dir, file, 0, 64, out));
		assertArrayEquals(in, out);
		// ReadFile2 reads 16 bytes from offset 8 and reports the count in n[0].
		assertEquals(0, api.FM_CPC_FILE_ReadFile2(dir, file, 8, 16, out, n));
		assertArrayEquals(Arrays.copyOfRange(in, 8, 24), Arrays.copyOf(out, n[0]));
		// Listings return names each ended by NUL; an empty parent of length 0 lists the top-level
		// directories.
		assertEquals("certs\0", new String(api.FM_CPC_FILE_EnmuDir(new byte[0], 0, 256)));
		assertEquals("one\0", new String(api.FM_CPC_FILE_EnmuFile(dir, dir.length, 256)));

		// Creating the same file again fails, and so does writing into a directory that does not
		// exist.
		assertNotEquals(0, api.FM_CPC_FILE_CreateFile(dir, file, 64, 0));
		assertNotEquals(0, api.FM_CPC_FILE_WriteFile("none".getBytes(), file, 0, 4, in));
		assertEquals(0, api.FM_CPC_FILE_DeleteFile(dir, dir.length, file, file.length));
		assertEquals(0, api.FM_CPC_FILE_DeleteDir(dir, dir.length));
		// With the file and directory deleted, the top-level listing is empty.
		assertEquals("", new String(api.FM_CPC_FILE_EnmuDir(new byte[0], 0, 256)));
	}

	@Test
	public void containersHoldCertificates() {
		byte[] a = "alice".getBytes(), b = "bob".getBytes();
		// Container 1 holds alice's 300 bytes and container 2 bob's 500 bytes.
		api.FM_CPC_ContainerWrite(1, a, data(300), 300);
		api.FM_CPC_ContainerWrite(2, b, data(500), 500);
		assertArrayEquals(data(300), api.FM_CPC_ContainerRead(1, a));
		assertArrayEquals(data(500), api.FM_CPC_ContainerRead(2, b));
		// Enumeration lists container names in write order, each ended by NUL.
		assertEquals("alice\0bob\0", new String(api.FM_CPC_ContainerEnum()));
		api.FM_CPC_ContainerDelete(a);
		// A deleted container reads as null, and only bob stays listed.
		assertNull(api.FM_CPC_ContainerRead(1, a));
		assertEquals("bob\0", new String(api.FM_CPC_ContainerEnum()));
	}
}
