/*
 * Tests SM9 through FmBaseApi: master and user pairs generated into slots must appear on every
 * device and import, export and delete; key encapsulation and encryption must round-trip;
 * signatures must fail on a changed message or another id; a sponsor and a responder must agree on
 * one key with confirmation values; and the device master key must encrypt and decrypt. The shared
 * buffers hold the master pairs, and id is alice's identity used by every test.
 */
package com.brasalor;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class Sm9Test extends StandInCase {
	/**
	 * SIGN and ENC pick the key type; ALG 0 is passed as the algorithm to every SM9 call.
	 */
	static final int SIGN = FmBaseApi.SM9_SIGN, ENC = FmBaseApi.SM9_ENCRYPT, ALG = 0;
	static final int HOST = FmBaseApi.FM_HKEY_FROM_HOST;
	final byte[] id = "alice@example".getBytes();
	/**
	 * Master sign keys are 36 and 136 bytes and master encryption keys 36 and 68; user sign keys
	 * are 68 bytes and user encryption keys 136.
	 */
	final byte[] signPri = new byte[36], signPub = new byte[136], encPri = new byte[36], encPub = new byte[68];

	@Test
	public void keyPairsGeneratedIntoSlotsAreOnEveryDeviceAndImportExportDelete() throws Exception {
		// Master calls take (enc private, enc public, sign private, sign public) and get null for
		// the pair of the other type.
		assertEquals(0, api.FM_CPC_GenSM9MasterKeypair(ALG, SIGN, new int[] { 1 }, null, null, signPri, signPub));
		assertEquals(0, api.FM_CPC_GenSM9MasterKeypair(ALG, ENC, new int[] { 1 }, encPri, encPub, null, null));
		byte[] userSign = new byte[68], userEnc = new byte[136];
		// The user slot comes before the master slot: user slot 5 from master slot 1; a sign key
		// goes in the last argument and an encryption key in the one before.
		assertEquals(0, api.FM_CPC_GenSM9UserKeypair(ALG, SIGN, id.length, id, new int[] { 5 }, new int[] { 1 }, null, null, null, userSign));
		assertEquals(0, api.FM_CPC_GenSM9UserKeypair(ALG, ENC, id.length, id, new int[] { 5 }, new int[] { 1 }, null, null, userEnc, null));
		FmBaseApi second = openOn("127.0.0.2");
		try {
			byte[] pri = new byte[36], pub = new byte[136], epri = new byte[36], epub = new byte[68];
			assertEquals(0, second.FM_CPC_ExportSM9MasterKeypair(1, SIGN, null, null, pri, pub));
			assertEquals(0, second.FM_CPC_ExportSM9MasterKeypair(1, ENC, epri, epub, null, null));
			assertArrayEquals(signPub, pub);
			assertArrayEquals(encPri, epri);
			// userId receives an id block laid out as idBlock makes it, with the id starting at
			// offset 4.
			byte[] userId = new byte[259], key = new byte[136];
			assertEquals(0, second.FM_CPC_ExportSM9UserKeypair(5, ENC, userId, key, null));
			assertArrayEquals(userEnc, key);
			assertArrayEquals(id, Arrays.copyOfRange(userId, 4, 4 + id.length));
		} finally {
			second.FM_CPC_CloseDevice();
		}

		assertEquals(0, api.FM_CPC_ImportSM9MasterKeypair(2, ENC, encPri, encPub, null, null));
		// Imports the sign user key into slot 6 from an id block, with null for the encryption
		// key.
		assertEquals(0, api.FM_CPC_ImportSM9UserKeypair(SIGN, 6, idBlock(), null, userSign));
		byte[] epub = new byte[68], key = new byte[68];
		assertEquals(0, api.FM_CPC_ExportSM9MasterKeypair(2, ENC, null, epub, null, null));
		assertArrayEquals(encPub, epub);
		assertEquals(0, api.FM_CPC_ExportSM9UserKeypair(6, SIGN, null, null, key));
		assertArrayEquals(userSign, key);

		// For each type, deleting master slot 1 and user slot 5 makes later exports from those
		// slots fail.
		for (int type : new int[] { SIGN, ENC }) {
			assertEquals(0, api.FM_CPC_DelSM9MasterKeypair(1, type));
			assertEquals(0, api.FM_CPC_DelSM9UserKeypair(type, 5));
			assertNotEquals(0, api.FM_CPC_ExportSM9MasterKeypair(1, type, encPri, null, signPri, null));
			assertNotEquals(0, api.FM_CPC_ExportSM9UserKeypair(5, type, null, new byte[136], new byte[68]));
		}
	}

	private byte[] idBlock() {
		// 259 bytes: byte 0 holds the id length, bytes 1 to 3 stay 0 and the id starts at offset
		// 4, so ids of up to 255 bytes fit.
		byte[] block = new byte[259];
		block[0] = (byte) id.length;
		System.arraycopy(id, 0, block, 4, id.length);
		return block;
	}

	/** An encryption master key in slot 0 and the user's encryption key in slot 3. */
	private byte[] encryptionKeys() {
		byte[] userEnc = new byte[136];
		assertEquals(0, api.FM_CPC_GenSM9MasterKeypair(ALG, ENC, new int[] { 0 }, encPri, encPub, null, null));
		assertEquals(0, api.FM_CPC_GenSM9UserKeypair(ALG, ENC, id.length, id, new int[] { 3 }, new int[] { 0 }, null, null, userEnc, null));
		return userEnc;
	}

	@Test
	public void encapsulatedKeysAndCiphersComeBack() {
		byte[] userEnc = encryptionKeys();
		byte[] sent = new byte[16], got = new byte[16], pkg = new byte[96];
		int[] n = new int[1];
		// Pack uses the master public key encPub given under HOST and wraps a fresh 16-byte key
		// for id into pkg; FM_HKEY_TO_HOST makes the key come back in sent.
		assertEquals(0, api.FM_CPC_SM9KeyEncapsulePack(ALG, HOST, HOST, id, id.length, 16, encPub, sent, pkg, new int[] { FmBaseApi.FM_HKEY_TO_HOST }));
		// Unpack uses user slot 3 with no id and must recover the same key from pkg; the nonzero
		// check shows a key was really written.
		assertEquals(0, api.FM_CPC_SM9KeyEncapsuleUnpack(ALG, 3, null, 0, 16, null, pkg, got, n, new int[] { FmBaseApi.FM_HKEY_TO_HOST }));
		assertArrayEquals(sent, got);
		assertFalse(Arrays.equals(new byte[16], got));

		byte[] in = data(200), cipher = new byte[359], out = new byte[255];
		assertEquals(0, api.FM_CPC_SM9Encrypt(ALG, HOST, 0, in, 200, id, id.length, null, cipher));
		// Decrypt takes the user key from userEnc under HOST, and only the first n[0] bytes of out
		// are compared.
		assertEquals(0, api.FM_CPC_SM9Decrypt(ALG, HOST, id, id.length, cipher, userEnc, out, n));
		assertArrayEquals(in, Arrays.copyOf(out, n[0]));
	}

	@Test
	public void signaturesVerifyAndAChangedMessageFails() {
		byte[] userSign = new byte[68], sig = new byte[96], msg = data(100);
		assertEquals(0, api.FM_CPC_GenSM9MasterKeypair(ALG, SIGN, new int[] { 0 }, null, null, signPri, signPub));
		assertEquals(0, api.FM_CPC_GenSM9UserKeypair(ALG, SIGN, id.length, id, new int[] { 2 }, new int[] { 0 }, null, null, null, userSign));
		// Signs with the user key in slot 2; verify uses id and the signPub returned by
		// generation, passed under HOST.
		assertEquals(0, api.FM_CPC_SM9Sign(ALG, 2, 0, msg, 100, null, null, sig));
		assertEquals(0, api.FM_CPC_SM9Verify(ALG, HOST, HOST, id, id.length, msg, 100, signPub, sig));
		// Changing one bit of the message must make the same signature fail.
		msg[0] ^= 1;
		assertNotEquals(0, api.FM_CPC_SM9Verify(ALG, HOST, HOST, id, id.length, msg, 100, signPub, sig));

		byte[] exported = new byte[68], other = "bob@example".getBytes();
		assertEquals(0, api.FM_CPC_ExportSM9UserKeypair(2, SIGN, null, null, exported));
		// Signs the changed msg again, this time with the exported user key passed in the call
		// under HOST.
		assertEquals(0, api.FM_CPC_SM9Sign(ALG, HOST, 0, msg, 100, exported, null, sig));
		assertEquals(0, api.FM_CPC_SM9Verify(ALG, HOST, HOST, id, id.length, msg, 100, signPub, sig));
		// The same signature checked against another id must fail, so the id takes part in
		// verification.
		assertNotEquals(0, api.FM_CPC_SM9Verify(ALG, HOST, HOST, other, other.length, msg, 100, signPub, sig));
	}

	@Test
	public void sponsorAndResponderAgreeAndConfirm() throws Exception {
		// All the slots sit on one device so every agreement step finds the same keys.
		FmBaseApi one = openOn("127.0.0.1");
		try {
			byte[] bob = "bob@example".getBytes(), pub = new byte[68];
			assertEquals(0, one.FM_CPC_GenSM9MasterKeypair(ALG, ENC, new int[] { 0 }, null, pub, null, null));
			assertEquals(0, one.FM_CPC_GenSM9UserKeypair(ALG, ENC, id.length, id, new int[] { 1 }, new int[] { 0 }, null, null, new byte[136], null));
			assertEquals(0, one.FM_CPC_GenSM9UserKeypair(ALG, ENC, bob.length, bob, new int[] { 2 }, new int[] { 0 }, null, null, new byte[136], null));
			byte[] ra = new byte[68], rb = new byte[68], sb = new byte[36], sa = new byte[36], keyA = new byte[16], keyB = new byte[16];
			int[] handle = new int[1];
			// Step one: the sponsor with user slot 1 makes ra toward bob and gets a handle for its
			// final step.
			assertEquals(0, one.FM_CPC_GenerateAgreementDataWithPAIR_SM9(ALG, 1, 16, bob, bob.length, pub, ra, handle));
			// Step two: bob with user slot 2 answers with rb, his confirmation value sb and keyB.
			assertEquals(0, one.FM_CPC_GenerateAgreementDataAndKey_SM9(ALG, 2, 16, bob, bob.length, id, id.length, pub, ra, rb, sb, keyB));
			// Step three: the sponsor takes rb, the handle and sb, derives keyA and writes its own
			// confirmation sa.
			assertEquals(0, one.FM_CPC_GenerateKey_SM9(ALG, id, id.length, pub, rb, handle, sb, sa, keyA));
			assertArrayEquals(keyB, keyA);
			assertFalse(Arrays.equals(new byte[36], sa));
			// A handle that no step issued answers reason 1.
			assertEquals(1, reason(one.FM_CPC_AgreeKey_SM9(ALG, sa, 0x80000000 | 12345)));
		} finally {
			one.FM_CPC_CloseDevice();
		}
	}

	@Test
	public void theDeviceMasterKeyEncryptsAndDecrypts() throws Exception {
		FmBaseApi one = openOn("127.0.0.1");
		try {
			byte[] in = data(48), c = new byte[64], out = new byte[64];
			int[] n = new int[1];
			// Before GenMasterKey, decryption under the device master key fails.
			assertNotEquals(0, one.FM_CPC_Master_Decrypt(in, 48, out, n));
			assertEquals(0, one.FM_CPC_GenMasterKey());
			assertEquals(0, one.FM_CPC_Master_Encrypt(in, 48, c, n));
			// Decryption takes the cipher length from n[0], which encryption set.
			assertEquals(0, one.FM_CPC_Master_Decrypt(c, n[0], out, n));
			assertArrayEquals(in, Arrays.copyOf(out, n[0]));
		} finally {
			one.FM_CPC_CloseDevice();
		}
	}
}
