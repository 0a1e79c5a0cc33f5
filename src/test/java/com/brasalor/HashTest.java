/*
 * Checks the API's hashing against the JDK or against its own other forms: digests and HMAC are
 * compared with MessageDigest and Mac, device SHA-256 runs with a context buffer the caller holds,
 * and SM3 is compared across one-shot, init/update/final and context forms, with and without a key
 * and id. It also checks SM3 MAC against HMAC-SM3, including the split init/update/final context
 * calls. The shared in holds 300 bytes of data and out is the 64-byte digest buffer.
 */
package com.brasalor;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

public class HashTest extends StandInCase {
	final byte[] in = data(300);
	final byte[] out = new byte[64];
	/**
	 * n[0] is set back to 64 before each final that reads it, since each final overwrites it with
	 * the digest length.
	 */
	final int[] n = { 64 };

	@Test
	public void localDigestsAgreeWithMessageDigest() throws Exception {
		// The array index is the FM_ALG_* value passed to the hash calls; null marks ids skipped
		// here.
		String[] names = { "MD2", null, "MD5", "SHA1", "SHA-256", "SHA-384", "SHA-512", null, null, "SHA-224" };
		for (int alg = 0; alg < names.length; alg++) {
			if (names[alg] == null) {
				continue;
			}
			// Init itself takes the first 100 bytes, so two 100-byte updates complete the 300.
			assertEquals(0, api.FM_CPC_HashInit(alg, in, 100));
			assertEquals(0, api.FM_CPC_HashUpdate(alg, Arrays.copyOfRange(in, 100, 200), 100));
			assertEquals(0, api.FM_CPC_HashUpdate(alg, Arrays.copyOfRange(in, 200, 300), 100));
			n[0] = 64;
			assertEquals(0, api.FM_CPC_HashFinal(alg, out, n));
			assertArrayEquals(MessageDigest.getInstance(names[alg]).digest(in), Arrays.copyOf(out, n[0]));
		}
		// a length past the data is refused and leaves the digests usable
		assertEquals(5, reason(api.FM_CPC_HashInit(FmBaseApi.FM_ALG_SHA256, in, 301)));
		assertEquals(5, reason(api.FM_CPC_HashUpdate(FmBaseApi.FM_ALG_SHA256, in, 301)));
		// This time Init has no data and one update takes all 300 bytes; only the first 32 bytes
		// of out are compared.
		assertEquals(0, api.FM_CPC_HashInit(FmBaseApi.FM_ALG_SHA256));
		assertEquals(0, api.FM_CPC_HashUpdate(FmBaseApi.FM_ALG_SHA256, in, 300));
		n[0] = 64;
		assertEquals(0, api.FM_CPC_HashFinal(FmBaseApi.FM_ALG_SHA256, out, n));
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(in), Arrays.copyOf(out, 32));
		// SHA1 was finalised in the loop and not initialised again, so an update answers reason 3.
		assertEquals(3, reason(api.FM_CPC_HashUpdate(FmBaseApi.FM_ALG_SHA1, in, 300)));
	}

	@Test
	public void localHmacAgreesWithMac() throws Exception {
		byte[] key = data(100);
		// The 100-byte key is longer than SHA-256's 64-byte block, so HMAC hashes it first; the
		// comparison covers that step too.
		assertEquals(0, api.FM_CPC_Hash_Mac(FmBaseApi.FM_ALG_SHA256, key, 100, in, 300, out, n));
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		assertArrayEquals(mac.doFinal(in), Arrays.copyOf(out, n[0]));
	}

	@Test
	public void deviceDigestWithACallerHeldContext() throws Exception {
		// The digest state goes through ctx, so the same 256-byte buffer must reach every update
		// and the final.
		byte[] ctx = new byte[256];
		assertEquals(0, api.FM_CPC_HashInit(FmBaseApi.FM_ALG_SHA256, ctx));
		for (int i = 0; i < 300; i += 100) {
			assertEquals(0, api.FM_CPC_HashUpdate(FmBaseApi.FM_ALG_SHA256, Arrays.copyOfRange(in, i, i + 100), 100, ctx));
		}
		assertEquals(0, api.FM_CPC_HashFinal(FmBaseApi.FM_ALG_SHA256, out, n, ctx));
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(in), Arrays.copyOf(out, n[0]));
	}

	@Test
	public void sm3InPartsAgreesWithOneShot() {
		byte[] abc = new byte[32];
		// With a null key and id and length 0, the SM3 digest of "abc" must equal the fixed hex
		// below.
		assertEquals(0, api.FM_CPC_SM3(null, null, 0, "abc".getBytes(), 3, abc, n));
		assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
				String.format("%064x", new BigInteger(1, abc)));

		ECPoint g = GMNamedCurves.getByName("sm2p256v1").getG();
		// pub is a 4-byte prefix followed by the 32-byte x and y of the sm2p256v1 generator, 68
		// bytes as in the ECC tests.
		byte[] pub = concat(new byte[] { 0, 1, 0, 0 }, g.getAffineXCoord().getEncoded(), g.getAffineYCoord().getEncoded());
		byte[] id = "alice@example".getBytes();
		// The first run has no key or id and idlen 0; the second passes pub and id with its real
		// length.
		for (byte[][] keyAndId : new byte[][][] { { null, null }, { pub, id } }) {
			int idlen = keyAndId[1] == null ? 0 : id.length;
			byte[] whole = new byte[32], parts = new byte[32], withCtx = new byte[32], ctx = new byte[512];
			assertEquals(0, api.FM_CPC_SM3(keyAndId[0], keyAndId[1], idlen, in, 300, whole, n));
			// Without ctx the API keeps the state between calls; the two updates split the 300
			// bytes at 100.
			assertEquals(0, api.FM_CPC_SM3Init(keyAndId[0], keyAndId[1], idlen));
			assertEquals(0, api.FM_CPC_SM3Update(in, 100));
			assertEquals(0, api.FM_CPC_SM3Update(Arrays.copyOfRange(in, 100, 300), 200));
			assertEquals(0, api.FM_CPC_SM3Final(parts, n));
			assertArrayEquals(whole, parts);
			// The ctx form takes all 300 bytes in one update and must give the same digest as the
			// other two forms.
			assertEquals(0, api.FM_CPC_SM3Init(keyAndId[0], keyAndId[1], idlen, ctx));
			assertEquals(0, api.FM_CPC_SM3Update(in, 300, ctx));
			assertEquals(0, api.FM_CPC_SM3Final(withCtx, n, ctx));
			assertArrayEquals(whole, withCtx);
		}
	}

	/**
	 * The timeout turns a call that never answers into a failure instead of a hung run.
	 */
	@Test(timeout = 10000)
	public void twoSm3FinalsInARowOnOneConnectionBothAnswer() throws Exception {
		FmBaseApi one = openOn("127.0.0.1");
		try {
			for (int i = 0; i < 2; i++) {
				assertEquals(0, one.FM_CPC_SM3Init(null, null, 0));
				assertEquals(0, one.FM_CPC_SM3Update(in, 300));
				assertEquals(0, one.FM_CPC_SM3Final(out, n));
			}
			// A further call on the same connection must still answer after the two finals.
			assertEquals(0, one.FM_CPC_GenRandom(8, out));
		} finally {
			one.FM_CPC_CloseDevice();
		}
	}

	@Test
	public void sm3MacAndHmacSm3Agree() {
		byte[] key = data(16), oneShot = new byte[32], mac = new byte[32], inParts = new byte[32];
		// With the key given under FM_HKEY_FROM_HOST, the one-shot HMAC, SM3_Mac and the split
		// context calls must all give the same 32 bytes.
		assertEquals(0, api.FM_CPC_SM3_HMac(FmBaseApi.FM_HKEY_FROM_HOST, key, 16, in, 300, oneShot, 32));
		assertEquals(0, api.FM_CPC_SM3_Mac(key, 16, in, 300, mac, n));
		assertArrayEquals(oneShot, mac);

		byte[] k0opad = new byte[64], ctx = new byte[32];
		// Init fills k0opad and ctx; every update takes ctx, and the final takes both.
		assertEquals(0, api.FM_CPC_HMAC_INIT_Ctx(FmBaseApi.FM_HKEY_FROM_HOST, key, 16, k0opad, ctx));
		assertEquals(0, api.FM_CPC_HMAC_UPDATE_Ctx(in, 100, ctx));
		assertEquals(0, api.FM_CPC_HMAC_UPDATE_Ctx(Arrays.copyOfRange(in, 100, 300), 200, ctx));
		assertEquals(0, api.FM_CPC_HMAC_FINAL_Ctx(k0opad, ctx, inParts, n));
		assertArrayEquals(oneShot, inParts);
	}

	static byte[] concat(byte[]... parts) {
		// The result grows once per part and each part is copied to the new tail; parts of 4, 32
		// and 32 bytes give 68.
		byte[] all = new byte[0];
		for (byte[] p : parts) {
			all = Arrays.copyOf(all, all.length + p.length);
			System.arraycopy(p, 0, all, all.length - p.length, p.length);
		}
		return all;
	}
}
