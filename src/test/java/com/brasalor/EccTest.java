/*
 * Tests SM2 key handling through FmBaseApi: a pair generated into a slot must appear on every
 * device, a host pair must import and export unchanged, encryption must round-trip in both cipher
 * forms with slot or supplied keys, signatures must fail on a changed digest, a sponsor and a
 * responder must derive the same key, and bad key numbers and zero keys must give fixed reasons.
 * Every test writes the shared pub, pri and n buffers; HOST is the key number used when the key is
 * passed in the call.
 */
package com.brasalor;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class EccTest extends StandInCase {
	static final int HOST = FmBaseApi.FM_HKEY_FROM_HOST;
	/**
	 * 68 and 36 bytes are the public and private SM2 key buffers used throughout; n[0] receives
	 * output lengths.
	 */
	final byte[] pub = new byte[68], pri = new byte[36];
	final int[] n = new int[1];

	@Test
	public void aPairGeneratedIntoASlotIsOnEveryDevice() throws Exception {
		// The {6} slot target still fills pub and pri, which is what the second API's reads are
		// compared with.
		assertEquals(0, api.FM_CPC_GenECCKeypair(FmBaseApi.FM_ALG_SM2_1, new int[] { 6 }, pub, pri));
		FmBaseApi second = openOn("127.0.0.2");
		try {
			assertArrayEquals(pub, second.FM_CPC_GetECCPubkey(6));
			assertArrayEquals(pri, second.FM_CPC_GetECCPrikey(6));
		} finally {
			second.FM_CPC_CloseDevice();
		}
		assertEquals(0, api.FM_CPC_DelECCKeypair(6));
		// After deletion, an export from slot 6 no longer answers 0.
		assertNotEquals(0, api.FM_CPC_ExportECCKeypair(6, new byte[68], null));
	}

	@Test
	public void aHostPairImportsAndExports() {
		// FM_HKEY_TO_HOST gives the pair back only in pub and pri; slot 7 then gets it by import
		// and must export it byte for byte.
		assertEquals(0, api.FM_CPC_GenECCKeypair(FmBaseApi.FM_ALG_SM2_1, new int[] { FmBaseApi.FM_HKEY_TO_HOST }, pub, pri));
		assertEquals(0, api.FM_CPC_ImportECCKeypair(7, pub, pri));
		byte[] pub2 = new byte[68], pri2 = new byte[36];
		assertEquals(0, api.FM_CPC_ExportECCKeypair(7, pub2, pri2));
		assertArrayEquals(pub, pub2);
		assertArrayEquals(pri, pri2);
	}

	@Test
	public void encryptsAndDecryptsInBothCipherForms() {
		assertEquals(0, api.FM_CPC_GenECCKeypair(FmBaseApi.FM_ALG_SM2_1, new int[] { 8 }, pub, pri));
		// out is larger than the 100-byte input, so only its first n[0] bytes are compared.
		byte[] in = data(100), cipher = new byte[260], out = new byte[160];
		for (int keynum : new int[] { 8, HOST }) {
			assertEquals(0, api.FM_CPC_ECCEncrypt(FmBaseApi.FM_ALG_SM2_3, keynum, in, 100, pub, cipher));
			assertEquals(0, api.FM_CPC_ECCDecrypt(FmBaseApi.FM_ALG_SM2_3, keynum, cipher, pri, out, n));
			assertArrayEquals(in, Arrays.copyOf(out, n[0]));
		}
		// The _B form returns c2 with its length in n[0]; decrypt takes c2, that length and
		// cipherB, and fills all 1000 bytes of outB.
		byte[] longIn = data(1000), cipherB = new byte[100], c2 = new byte[1000], outB = new byte[1000];
		for (int keynum : new int[] { 8, HOST }) {
			assertEquals(0, api.FM_CPC_ECCEncrypt_B(FmBaseApi.FM_ALG_SM2_3, keynum, longIn, 1000, pub, cipherB, c2, n));
			assertEquals(0, api.FM_CPC_ECCDecrypt_B(FmBaseApi.FM_ALG_SM2_3, keynum, c2, n[0], pri, cipherB, outB, n));
			assertArrayEquals(longIn, outB);
		}
	}

	@Test
	public void signsWithASlotAndVerifiesWithTheSuppliedKey() {
		assertEquals(0, api.FM_CPC_GenECCKeypair(FmBaseApi.FM_ALG_SM2_1, new int[] { 9 }, pub, pri));
		byte[] digest = data(32), sig = new byte[64];
		// Slot 9 with a null key signs with the slot's private key; verification then uses the pub
		// returned by generation.
		assertEquals(0, api.FM_CPC_ECCSign(9, digest, 32, null, sig));
		assertEquals(0, api.FM_CPC_ECCVerify(HOST, pub, digest, 32, sig));
		// Flipping one bit of the digest must make the same signature fail.
		digest[5] ^= 1;
		assertNotEquals(0, api.FM_CPC_ECCVerify(HOST, pub, digest, 32, sig));
	}

	@Test
	public void sponsorAndResponderAgreeOnOneKey() throws Exception {
		// Both parties use slots 10 and 11 on one device, so every step of the exchange sees the
		// same keys.
		FmBaseApi one = openOn("127.0.0.1");
		try {
			byte[] sPub = new byte[68], rPub = new byte[68];
			assertEquals(0, one.FM_CPC_GenECCKeypair(FmBaseApi.FM_ALG_SM2_1, new int[] { 10 }, sPub, new byte[36]));
			assertEquals(0, one.FM_CPC_GenECCKeypair(FmBaseApi.FM_ALG_SM2_1, new int[] { 11 }, rPub, new byte[36]));
			byte[] sId = "sponsor".getBytes(), rId = "responder".getBytes();
			byte[] sTmp = new byte[68], rTmp = new byte[68], sKey = new byte[16], rKey = new byte[16];
			// Step one: the sponsor, with slot 10, makes its temporary public data sTmp for a
			// 128-bit key, which fits the 16-byte key buffers.
			assertEquals(0, one.FM_CPC_GenerateAgreementDataWithECC(FmBaseApi.FM_ALG_SM2_2, 10, 128, sId, sId.length,
					sPub, sTmp, new int[1]));
			// Step two: the responder, with slot 11, takes the sponsor's id, sPub and sTmp,
			// produces its own rTmp and derives rKey.
			assertEquals(0, one.FM_CPC_GenerateAgreementDataAndKeyWithECC(FmBaseApi.FM_ALG_SM2_2, 11, 128, rId,
					rId.length, sId, sId.length, sPub, sTmp, rPub, rTmp, rKey));
			// Step three: the sponsor finishes from the responder's id, rPub and rTmp into sKey;
			// the two keys must match, and the nonzero check shows a key was really written.
			assertEquals(0, one.FM_CPC_GenerateKeyWithECC(FmBaseApi.FM_ALG_SM2_2, rId, rId.length, rPub, rTmp, 0, sKey));
			assertArrayEquals(rKey, sKey);
			assertFalse(Arrays.equals(new byte[16], sKey));
		} finally {
			one.FM_CPC_CloseDevice();
		}
	}

	@Test
	public void rejectsAKeyNumberOutOfRangeAndAZeroPublicKey() {
		byte[] cipher = new byte[260];
		// Slot 128 is one past the 128 SM2 slots the device reports, so it answers reason 23.
		assertEquals(23, reason(api.FM_CPC_DelECCKeypair(128)));
		// An all-zero 68-byte public key passed with HOST is refused with reason 5.
		assertEquals(5, reason(api.FM_CPC_ECCEncrypt(FmBaseApi.FM_ALG_SM2_3, HOST, data(16), 16, new byte[68], cipher)));
	}
}
