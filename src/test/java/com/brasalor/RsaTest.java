/*
 * Tests RSA pairs in device slots and on the host: a pair generated into a slot must appear on
 * every device and round-trip, a host pair must work as keys passed in the call and survive
 * import, export and delete, 4096-bit pairs must do the same through their own calls, and bad key
 * numbers or lengths must give fixed reasons. data() keeps each block's first byte 0 so the value
 * stays below the modulus.
 */
package com.brasalor;

import static org.junit.Assert.*;

import org.junit.Test;

public class RsaTest extends StandInCase {
	final int[] n = new int[1];

	@Test
	public void aPairGeneratedIntoASlotIsOnEveryDeviceAndRoundTrips() throws Exception {
		byte[] pub = new byte[516], pri = new byte[1412];
		assertEquals(0, api.FM_CPC_GenRSAKeypair(2048, new int[] { 3 }, pub, pri));
		FmBaseApi second = openOn("127.0.0.2");
		try {
			assertArrayEquals(pub, second.FM_CPC_GetPubkey(3));
			assertArrayEquals(pri, second.FM_CPC_GetPrikey(3));
		} finally {
			second.FM_CPC_CloseDevice();
		}
		byte[] in = data(256), enc = new byte[256], dec = new byte[256];
		// One 256-byte block, the size of a 2048-bit modulus; the null key makes the call use the
		// pair in slot 3.
		assertEquals(0, api.FM_CPC_RSAEncrypt(3, in, 256, enc, n, null));
		assertEquals(0, api.FM_CPC_RSADecrypt(3, enc, 256, dec, n, null));
		assertArrayEquals(in, dec);
	}

	@Test
	public void aHostPairWorksAsSuppliedKeysAndImports() {
		byte[] pub = new byte[516], pri = new byte[1412];
		assertEquals(0, api.FM_CPC_GenRSAKeypair(2048, new int[] { FmBaseApi.FM_HKEY_TO_HOST }, pub, pri));
		byte[] in = data(512), enc = new byte[512], dec = new byte[512];
		// 512 bytes are two 256-byte blocks; zeroing in[256] gives the second block the same
		// leading zero data() gives the first.
		in[256] = 0;
		// Under FM_HKEY_FROM_HOST the key comes from pub for encryption and from pri for
		// decryption.
		assertEquals(0, api.FM_CPC_RSAEncrypt(FmBaseApi.FM_HKEY_FROM_HOST, in, 512, enc, n, pub));
		assertEquals(0, api.FM_CPC_RSADecrypt(FmBaseApi.FM_HKEY_FROM_HOST, enc, 512, dec, n, pri));
		assertArrayEquals(in, dec);

		assertEquals(0, api.FM_CPC_ImportRSAKeypair(5, pub, pri));
		byte[] pub2 = new byte[516], pri2 = new byte[1412];
		assertEquals(0, api.FM_CPC_ExportRSAKeypair(5, pub2, pri2));
		assertArrayEquals(pub, pub2);
		assertArrayEquals(pri, pri2);

		assertEquals(0, api.FM_CPC_DelRSAKeypair(5));
		assertNotEquals(0, api.FM_CPC_ExportRSAKeypair(5, pub2, null));
		// Encryption with the deleted slot 5 must fail too.
		assertNotEquals(0, api.FM_CPC_RSAEncrypt(5, in, 256, enc, n, null));
	}

	@Test
	public void rsa4096RoundTrips() {
		byte[] pub = new byte[1028], pri = new byte[2820];
		assertEquals(0, api.FM_CPC_GenRSA4096Keypair(4096, new int[] { 7 }, pub, pri));
		byte[] in = data(512), enc = new byte[512], dec = new byte[512];
		assertEquals(0, api.FM_CPC_RSA4096Encrypt(7, in, 512, enc, n, null));
		assertEquals(0, api.FM_CPC_RSA4096Decrypt(7, enc, 512, dec, n, null));
		assertArrayEquals(in, dec);
		// Decryption must also work with the host copy of the private key passed as pri.
		assertEquals(0, api.FM_CPC_RSA4096Decrypt(FmBaseApi.FM_HKEY_FROM_HOST, enc, 512, dec, n, pri));
		assertArrayEquals(in, dec);

		byte[] pub2 = new byte[1028], pri2 = new byte[2820];
		assertEquals(0, api.FM_CPC_ImportRSA4096Keypair(8, pub, pri));
		assertEquals(0, api.FM_CPC_ExportRSA4096Keypair(8, pub2, pri2));
		assertArrayEquals(pub, pub2);
		// GetRSA4096PriKey returns slot 8's private key, which must equal the imported one.
		assertArrayEquals(pri, api.FM_CPC_GetRSA4096PriKey(8));
	}

	@Test
	public void rejectsAKeyNumberOutOfRangeAndABadLength() {
		byte[] out = new byte[256];
		// Slot 64 and -1 both lie outside the RSA slots and answer reason 23.
		assertEquals(23, reason(api.FM_CPC_DelRSAKeypair(64)));
		assertEquals(23, reason(api.FM_CPC_RSAEncrypt(-1, data(256), 256, out, n, null)));
		// 100 bytes is not a full 256-byte block, so the call answers reason 5.
		assertEquals(5, reason(api.FM_CPC_RSAEncrypt(3, data(100), 100, out, n, null)));
	}
}
