/*
 * Drives the two-party SM2 calls, in which party A holds its private share in slot 20 and party B
 * holds d2 on the host. Signing and decryption need both shares. The results are checked with
 * ordinary single-key SM2 calls. Each test that needs the joint public key p must call jointKey
 * first, which fills d1, d2 and p. ID-derived and combined keys are also checked by signing and
 * verifying, and the tests check that bad inputs come back with reason 5.
 */
package com.brasalor;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class TwoPartyTest extends StandInCase {
	static final int HOST = FmBaseApi.FM_HKEY_FROM_HOST;
	final byte[] d1 = new byte[36], d2 = new byte[36], p = new byte[68];

	/** A holds d1 in slot 20, B holds d2 supplied; P is their joint public key. */
	private void jointKey() {
		assertEquals(0, api.FM_CPC_GenECCKeypair(FmBaseApi.FM_ALG_SM2_1, new int[] { 20 }, new byte[68], d1));
		assertEquals(0, api.FM_CPC_GenECCKeypair(FmBaseApi.FM_ALG_SM2_1, new int[] { FmBaseApi.FM_HKEY_TO_HOST }, new byte[68], d2));
		byte[] p1 = new byte[68];
		// A's partial point comes from slot 20 alone, with a null key, and B combines it with d2
		// into p.
		assertEquals(0, api.FM_CPC_SubsetPublic_A_SSX1510(20, null, p1));
		assertEquals(0, api.FM_CPC_SubsetPublic_B_SSX1510(HOST, d2, p1, p));
	}

	@Test
	public void aTwoPartySignatureVerifiesUnderTheJointKey() {
		jointKey();
		byte[] e = data(32), k1 = new byte[32], q1 = new byte[68], r = new byte[32], s2 = new byte[32], s3 = new byte[32];
		int[] k1Len = new int[1], n = new int[1];
		// A keeps k1 for its last step. B returns r and two s parts; n only absorbs their lengths.
		assertEquals(0, api.FM_CPC_SubsetSign_A1_SSX1510(k1, k1Len, q1));
		assertEquals(0, api.FM_CPC_SubsetSign_B_SSX1510(HOST, d2, e, 32, q1, r, n, s2, n, s3, n));
		byte[] sig = new byte[64];
		assertEquals(0, api.FM_CPC_SubsetSign_A2_SSX1510(20, null, k1, 32, r, 32, s2, 32, s3, 32, sig));
		assertEquals(0, api.FM_CPC_ECCVerify(HOST, p, e, 32, sig));
		e[0] ^= 1;
		// The joint signature must verify under p and must fail once a bit of e is flipped.
		assertNotEquals(0, api.FM_CPC_ECCVerify(HOST, p, e, 32, sig));
	}

	@Test
	public void dataEncryptedUnderTheJointKeyDecryptsInThreeSteps() {
		jointKey();
		byte[] in = data(50), cipher = new byte[100], c2 = new byte[50], t1 = new byte[68], t2 = new byte[68], out = new byte[50];
		int[] n = new int[1];
		assertEquals(0, api.FM_CPC_ECCEncrypt_B(FmBaseApi.FM_ALG_SM2_3, HOST, in, 50, p, cipher, c2, n));
		// Cut after a 4-byte prefix into x, y and C3, each 32 bytes.
		byte[] x = Arrays.copyOfRange(cipher, 4, 36), y = Arrays.copyOfRange(cipher, 36, 68), c3 = Arrays.copyOfRange(cipher, 68, 100);
		// A1 applies slot 20 to the point, B applies d2, and A2 uses t2 with C2 and C3 to recover
		// the data.
		assertEquals(0, api.FM_CPC_SubsetDecrypt_A1_SSX1510(20, null, x, y, t1));
		assertEquals(0, api.FM_CPC_SubsetDecrypt_B_SSX1510(HOST, d2, t1, t2));
		assertEquals(0, api.FM_CPC_SubsetDecrypt_A2_SSX1510(x, y, c2, 50, c3, t2, out, n));
		assertArrayEquals(in, out);
	}

	@Test
	public void idKeysAndCombinedKeysSignAndVerify() {
		byte[] matrix = new byte[4100], id = "bob@example".getBytes(), idPub = new byte[68], idPri = new byte[36];
		assertEquals(0, api.FM_CPC_Get_PublicKeyMatrix(3, matrix));
		assertEquals(0, api.FM_CPC_ID_GenPublickey_SSX1510(id, matrix, idPub));
		// The public key is built from the ID and matrix 3, and the private key from index 3 and
		// the same ID.
		assertEquals(0, api.FM_CPC_ID_GenPrivateKey_SSX1510(3, id, idPri));
		signs(idPri, idPub);

		byte[] exPub = new byte[68], exPri = new byte[36], pkPub = new byte[68], ckPri = new byte[36];
		assertEquals(0, api.FM_CPC_GenECCKeypair(FmBaseApi.FM_ALG_SM2_1, new int[] { FmBaseApi.FM_HKEY_TO_HOST }, exPub, exPri));
		// A host-held pair is combined with the ID pair, public with public and private with
		// private.
		assertEquals(0, api.FM_CPC_PK_GenPublickey_SSX1510(exPub, idPub, pkPub));
		assertEquals(0, api.FM_CPC_CK_GenPrivateKey_SSX1510(exPri, idPri, ckPri));
		signs(ckPri, pkPub);
	}

	private void signs(byte[] pri, byte[] pub) {
		byte[] e = data(32), sig = new byte[64];
		assertEquals(0, api.FM_CPC_ECCSign(HOST, e, 32, pri, sig));
		assertEquals(0, api.FM_CPC_ECCVerify(HOST, pub, e, 32, sig));
	}

	@Test
	public void rejectsAKeyIdOutOfRangeAndAZeroPoint() {
		// Both calls must fail with reason 5: index 64, and 68-byte zero-filled points.
		assertEquals(5, reason(api.FM_CPC_Get_PublicKeyMatrix(64, new byte[4100])));
		assertEquals(5, reason(api.FM_CPC_PK_GenPublickey_SSX1510(new byte[68], new byte[68], new byte[68])));
	}
}
