/*
 * Exercises the SM4 and ZUC calls of FmBaseApi. Most checks confirm that two routes to the same
 * result agree: key slots against keys passed from the host, streamed and block-by-block calls
 * against one-shot calls, and one-shot modes against BouncyCastle's SM4. The encrypt and decrypt
 * helpers wrap one-shot calls with the fixed key and IV. Each helper asserts a zero return and an
 * output count equal to the input length. Both helpers share the one-element array n as their
 * length out-parameter. Tests that need their own connection open one with openOn and close it in
 * a finally block.
 */
package com.brasalor;

import static org.junit.Assert.*;

import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

public class SymmetricTest extends StandInCase {
	static final int SM4 = FmBaseApi.FM_ALG_SM4, HOST = FmBaseApi.FM_HKEY_FROM_HOST;
	/**
	 * copyOf fixes the key at exactly 16 bytes whatever the platform charset makes of the string,
	 * and every call here passes 16 as its length.
	 */
	final byte[] key = Arrays.copyOf("0123456789abcdef".getBytes(), 16);
	/**
	 * Shared out-parameter for output counts; each call overwrites it, so it is read right after
	 * the call that filled it.
	 */
	final int[] n = new int[1];

	/**
	 * A fresh array on each call, because blockCallsChainTheirIv expects the block calls to write
	 * their chaining value back into the IV they are given; a shared array would carry a used IV
	 * into later calls.
	 */
	private byte[] iv() {
		return Arrays.copyOf("initial vector!!".getBytes(), 16);
	}

	/**
	 * Takes the connection as a parameter so that a test holding its own connection can still
	 * compute the one-shot reference on api.
	 */
	private byte[] encrypt(FmBaseApi on, int keynum, int mode, byte[] in) {
		byte[] out = new byte[in.length];
		assertEquals(0, on.FM_CPC_Encrypt(keynum, SM4, mode, in, in.length, out, n, key, 16, iv(), 16));
		assertEquals(in.length, n[0]);
		return out;
	}

	private byte[] decrypt(int mode, byte[] in) {
		byte[] out = new byte[in.length];
		assertEquals(0, api.FM_CPC_Decrypt(HOST, SM4, mode, in, in.length, out, n, key, 16, iv(), 16));
		assertEquals(in.length, n[0]);
		return out;
	}

	@Test
	public void keySlotsOnEveryDeviceAndKeysToTheHost() throws Exception {
		// Slot 4 is filled through api and then used, with no key passed, through a connection to
		// another address; the ciphertexts match only if that connection sees the key ExportKey
		// returned.
		assertEquals(0, api.FM_CPC_GenKey(4));
		byte[] slotKey = api.FM_CPC_ExportKey(4);
		FmBaseApi second = openOn("127.0.0.2");
		byte[] in = data(32), bySlot = new byte[32], byKey = new byte[32];
		try {
			assertEquals(0, second.FM_CPC_Encrypt(4, SM4, 0, in, 32, bySlot, n, null, 0, null, 0));
		} finally {
			second.FM_CPC_CloseDevice();
		}
		assertEquals(0, api.FM_CPC_Encrypt(HOST, SM4, 0, in, 32, byKey, n, slotKey, 16, null, 0));
		assertArrayEquals(byKey, bySlot);

		byte[] hostKey = new byte[16];
		// TO_HOST hands a new key back in hostKey. It is used directly, then imported into slot 9
		// and exported again, and encryption through the slot must agree with encryption using the
		// key directly.
		assertEquals(0, api.FM_CPC_GenKey(FmBaseApi.FM_HKEY_TO_HOST, hostKey, 16));
		assertEquals(0, api.FM_CPC_Encrypt(HOST, SM4, 0, in, 32, byKey, n, hostKey, 16, null, 0));
		assertEquals(0, api.FM_CPC_ImportKey(9, hostKey, 16));
		assertArrayEquals(hostKey, api.FM_CPC_ExportKey(9));
		assertEquals(0, api.FM_CPC_Encrypt(9, SM4, 0, in, 32, bySlot, n, null, 0, null, 0));
		assertArrayEquals(byKey, bySlot);
		assertEquals(0, api.FM_CPC_DelKey(9));
		// Once deleted, slot 9 must refuse to encrypt.
		assertNotEquals(0, api.FM_CPC_Encrypt(9, SM4, 0, in, 32, bySlot, n, null, 0, null, 0));
	}

	/** The device keeps the stream context per connection: one device, one caller. */
	@Test
	public void streamsEncryptAndDecryptInParts() throws Exception {
		FmBaseApi one = openOn("127.0.0.1");
		try {
			byte[] in = data(64);
			assertEquals(0, one.FM_CPC_EncryptInit(HOST, SM4, 1, key, 16, iv(), 16));
			byte[] c = new byte[0];
			// Parts of 10, 30 and 24 bytes, so updates must carry partial blocks across calls; the
			// joined update outputs must already equal the whole 64-byte mode 1 ciphertext.
			int[] cuts = { 0, 10, 40, 64 };
			for (int i = 0; i < 3; i++) {
				c = concat(c, one.FM_CPC_EncryptUpdate(SM4, Arrays.copyOfRange(in, cuts[i], cuts[i + 1]), cuts[i + 1] - cuts[i]));
			}
			assertEquals(0, one.FM_CPC_EncryptFinal(SM4));
			assertArrayEquals(encrypt(api, HOST, 1, in), c);
			assertEquals(0, one.FM_CPC_DecryptInit(HOST, SM4, 1, key, 16, iv(), 16));
			// Decryption is split at 8 and 56 bytes, again off the 16-byte boundaries.
			byte[] p = concat(one.FM_CPC_DecryptUpdate(SM4, Arrays.copyOf(c, 8), 8),
					one.FM_CPC_DecryptUpdate(SM4, Arrays.copyOfRange(c, 8, 64), 56));
			assertEquals(0, one.FM_CPC_DecryptFinal(SM4));
			assertArrayEquals(in, p);
		} finally {
			one.FM_CPC_CloseDevice();
		}
	}

	@Test
	public void oneShotModesAgreeWithTheStandardOnes() throws Exception {
		byte[] in = data(64);
		// Round trip for modes 0 to 3 on 64 bytes, four whole blocks.
		for (int mode = 0; mode <= 3; mode++) {
			assertArrayEquals(in, decrypt(mode, encrypt(api, HOST, mode, in)));
		}
		// 40 bytes is two and a half blocks, so modes 2 and 3 must treat a partial last block as
		// BouncyCastle's unpadded CFB and OFB do, in both directions.
		byte[] odd = data(40);
		assertArrayEquals(standard("CFB", odd), encrypt(api, HOST, 2, odd));
		assertArrayEquals(standard("OFB", odd), encrypt(api, HOST, 3, odd));
		assertArrayEquals(odd, decrypt(2, standard("CFB", odd)));
		assertArrayEquals(odd, decrypt(3, standard("OFB", odd)));
		// 20032 bytes is 1252 whole blocks, compared with BouncyCastle's CBC and round-tripped.
		byte[] large = data(20000 + 16 * 2);
		assertArrayEquals(standard("CBC", large), encrypt(api, HOST, 1, large));
		assertArrayEquals(large, decrypt(1, encrypt(api, HOST, 1, large)));
	}

	@Test
	public void blockCallsChainTheirIv() {
		byte[] in = data(64), iv = iv();
		// The same iv array goes to both halves; the joined result matches one-shot CBC only if
		// the first call leaves its last ciphertext block in iv.
		byte[] c = concat(api.blockEncrypt(HOST, SM4, 1, Arrays.copyOf(in, 32), 32, key, 16, iv, 16),
				api.blockEncrypt(HOST, SM4, 1, Arrays.copyOfRange(in, 32, 64), 32, key, 16, iv, 16));
		assertArrayEquals(encrypt(api, HOST, 1, in), c);
		// Reset, since the encrypt calls changed the array.
		iv = iv();
		byte[] p = concat(api.blockDecrypt(HOST, SM4, 1, Arrays.copyOf(c, 32), 32, key, 16, iv, 16),
				api.blockDecrypt(HOST, SM4, 1, Arrays.copyOfRange(c, 32, 64), 32, key, 16, iv, 16));
		assertArrayEquals(in, p);
	}

	@Test
	public void macIsTheLastCbcBlock() {
		byte[] in = data(48), mac = new byte[16];
		assertEquals(0, api.FM_CPC_Encrypt_Mac(HOST, SM4, in, 48, mac, n, key, 16, iv(), 16));
		// The MAC of 48 bytes must equal bytes 32 to 48 of the mode 1 ciphertext under the same
		// key and IV.
		assertArrayEquals(Arrays.copyOfRange(encrypt(api, HOST, 1, in), 32, 48), mac);
	}

	@Test
	public void zucEncryptsAndMacs() {
		byte[] in = data(50), c = new byte[50], p = new byte[50];
		// ZUC lengths are in bits: 50 bytes is 400 bits, and n comes back in bits as well.
		assertEquals(0, api.FM_CPC_ZUC_EEAEncrypt(HOST, in, 400, c, n, key, 16, 7, 3, 1));
		assertEquals(400, n[0]);
		assertFalse(Arrays.equals(in, c));
		assertEquals(0, api.FM_CPC_ZUC_EEADecrypt(HOST, c, 400, p, n, key, 16, 7, 3, 1));
		assertArrayEquals(in, p);

		assertEquals(0, api.FM_CPC_ImportKey(2, key, 16));
		// Checked once with the key passed from the host and once from slot 2, where k is null.
		for (int keyNum : new int[] { HOST, 2 }) {
			byte[] k = keyNum == HOST ? key : null;
			byte[] ctx = new byte[108], ctx2 = new byte[108];
			int[] parts = new int[1], whole = new int[1];
			// Init fills ctx, Update reads ctx and writes ctx2, and Final reads ctx2; 160 plus 240
			// bits must give the MAC of one call over all 400.
			assertEquals(0, api.FM_CPC_ZUC_EIAGenMac_Init(keyNum, Arrays.copyOf(in, 20), 160, k, 16, 7, 3, 1, ctx));
			assertEquals(0, api.FM_CPC_ZUC_EIAGenMac_Update(Arrays.copyOfRange(in, 20, 50), 240, ctx, ctx2));
			assertEquals(0, api.FM_CPC_ZUC_EIAGenMac_Final(ctx2, parts));
			assertEquals(0, api.FM_CPC_ZUC_EIAGenMac(keyNum, in, 400, k, 16, 7, 3, 1, whole));
			assertEquals(whole[0], parts[0]);
		}
	}

	@Test
	public void deviceErrorsAnswerCodes() {
		byte[] in = data(32), out = new byte[32];
		// An SM1 request and slot 20, which no test here fills, must both return a nonzero code.
		assertNotEquals(0, api.FM_CPC_Encrypt(HOST, FmBaseApi.FM_ALG_SM1, 0, in, 32, out, n, key, 16, null, 0));
		assertNotEquals(0, api.FM_CPC_Encrypt(20, SM4, 1, in, 32, out, n, null, 0, iv(), 16));
	}

	private byte[] standard(String mode, byte[] in) throws Exception {
		// Repeating this is harmless, because addProvider leaves an installed provider in place.
		Security.addProvider(new BouncyCastleProvider());
		// With NoPadding, CBC needs whole blocks, while CFB and OFB accept the 40-byte input.
		Cipher c = Cipher.getInstance("SM4/" + mode + "/NoPadding", "BC");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "SM4"), new IvParameterSpec(iv()));
		return c.doFinal(in);
	}

	/**
	 * Returns a followed by b in a new array; a may be empty, as the first streaming pass needs.
	 */
	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
