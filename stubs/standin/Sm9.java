/*
 * Stand-in for the device's SM9 master and user keys, encapsulation, encrypt/decrypt,
 * sign/verify and agreement, and its device master key (part of the stand-in in StandIn.java),
 * on BouncyCastle's SM9. Layouts are the stand-in's own: a point is [length][its encoding without
 * the leading 04], a master private key [32][d], a cipher [length][C1 C3 C2], a signature h and S
 * without the 04 of S, a key package [length][encapsulation], a hash [32][h]; a user slot keeps
 * its 259-byte ID block [length][ID].
 */
package standin;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.SecretWithEncapsulation;
import org.bouncycastle.crypto.agreement.SM9KeyExchange;
import org.bouncycastle.crypto.engines.SM9Engine;
import org.bouncycastle.crypto.generators.SM9EncMasterKeyPairGenerator;
import org.bouncycastle.crypto.generators.SM9SigMasterKeyPairGenerator;
import org.bouncycastle.crypto.generators.SM9Sm3;
import org.bouncycastle.crypto.kems.SM9KEMExtractor;
import org.bouncycastle.crypto.kems.SM9KEMGenerator;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.SM9EncMasterPrivateKeyParameters;
import org.bouncycastle.crypto.params.SM9EncMasterPublicKeyParameters;
import org.bouncycastle.crypto.params.SM9EncPrivateKeyParameters;
import org.bouncycastle.crypto.params.SM9SigMasterPrivateKeyParameters;
import org.bouncycastle.crypto.params.SM9SigMasterPublicKeyParameters;
import org.bouncycastle.crypto.params.SM9SigPrivateKeyParameters;
import org.bouncycastle.crypto.signers.SM9Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.custom.gm.SM9P256V1Curve;
import org.bouncycastle.math.ec.sm9.SM9Curve;
import org.bouncycastle.math.ec.sm9.SM9Pairing;
import org.bouncycastle.util.BigIntegers;

class Sm9 {
	static final int SIGN = 1;
	static final byte HID = SM9EncMasterPrivateKeyParameters.HID;
	static {
		// a device uses one user encryption key for decryption and decapsulation alike
		System.setProperty("org.bouncycastle.sm9.allow_multi_use", "true");
	}

	static final SM9P256V1Curve G1 = new SM9P256V1Curve();

	private final Device d;
	/** (type, slot) to {private, public}, and to {ID block, user key}. */
	private final Map<Integer, byte[][]> masters = new HashMap<>(), users = new HashMap<>();
	/** The confirmation each agreed key's sponsor must show, under the key's memory handle. */
	private final Map<Integer, byte[]> confirmations = new HashMap<>();
	private byte[] masterKey;

	Sm9(Device d) {
		this.d = d;
		d.commands.put(0x01000090, (r, s) -> {
			r.i();
			int type = r.i(), keynum = r.i();
			AsymmetricCipherKeyPair pair = masterPair(type);
			byte[] pri = masterPri(pair), pub = masterPub(type, pair);
			if (keynum != Rsa.TO_HOST) {
				masters.put(slot(type, keynum, 4), new byte[][] { pri, pub });
			}
			return new Device.Out().i(0).lb(pri).lb(pub).i(0).done();
		});
		d.commands.put(0x01000091, (r, s) -> {
			int keynum = r.i(), type = r.i();
			held(masters, type, keynum, 4);
			masters.remove(slot(type, keynum, 4));
			return null;
		});
		d.commands.put(0x01000092, (r, s) -> {
			int keynum = r.i(), type = r.i();
			masters.put(slot(type, keynum, 4), new byte[][] { part(r.bytes(r.i())), part(r.bytes(r.i())) });
			return null;
		});
		d.commands.put(0x01000093, (r, s) -> {
			byte[][] pair = held(masters, r.b.getInt(4), r.i(), 4);
			r.i();
			int flag = r.i();
			return new Device.Out().lb(wanted(pair[0], flag & 1)).lb(wanted(pair[1], flag & 2)).i(0).done();
		});
		d.commands.put(0x01000094, (r, s) -> {
			r.i();
			int type = r.i();
			byte[] id = r.bytes(r.i());
			int keynum = r.i(), master = r.i();
			byte[] pri = r.bytes(r.i());
			if (master != Rsa.FROM_HOST) {
				pri = held(masters, type, master, 4)[0];
			}
			BigInteger k = Rsa.number(pri, 4, 32);
			byte[] key = type == SIGN ? point(new SM9SigMasterPrivateKeyParameters(k).generateUserKey(id).getEncoded(), 68)
					: point(new SM9EncMasterPrivateKeyParameters(k).generateUserKey(id, HID).getEncoded(), 136);
			if (keynum != Rsa.TO_HOST) {
				users.put(slot(type, keynum, 1024), new byte[][] { idBlock(id), key });
			}
			return new Device.Out().i(0).lb(key).i(0).done();
		});
		d.commands.put(0x01000095, (r, s) -> {
			int type = r.i(), keynum = r.i();
			held(users, type, keynum, 1024);
			users.remove(slot(type, keynum, 1024));
			return null;
		});
		d.commands.put(0x01000096, (r, s) -> {
			int keynum = r.i(), type = r.i();
			byte[] id = r.bytes(r.i());
			users.put(slot(type, keynum, 1024), new byte[][] { id.length > 0 ? id : idBlock(new byte[0]), r.bytes(r.i()) });
			return null;
		});
		d.commands.put(0x01000097, (r, s) -> {
			byte[][] user = held(users, r.b.getInt(4), r.i(), 1024);
			r.i();
			return new Device.Out().i(0).b(user[0]).b(new byte[1]).lb(wanted(user[1], r.i())).i(0).done();
		});
		d.commands.put(0x01000126, (r, s) -> {
			int packKeyNum = r.i(), keyLen = r.i();
			r.i();
			int keynum = r.i(), master = r.i();
			byte[] id = recipient(keynum, r.bytes(r.i()), 2);
			SM9EncMasterPublicKeyParameters pub = encMaster(master, r.bytes(r.i()));
			SecretWithEncapsulation kem = new SM9KEMGenerator(keyLen * 8, Device.RANDOM).generateEncapsulated(pub.getUserPublicKey(id));
			return new Device.Out().lb(toHost(packKeyNum, kem.getSecret())).i(0)
					.b(Arrays.copyOf(new Device.Out().lb(kem.getEncapsulation()).done(), 96)).i(packKeyNum).i(0).done();
		});
		d.commands.put(0x01000127, (r, s) -> {
			int packKeyNum = r.i(), keyLen = r.i();
			r.i();
			SM9EncPrivateKeyParameters key = encUser(r.i(), r.bytes(r.i()), r.bytes(r.i()));
			Device.Req pkg = new Device.Req(r.bytes(r.i()));
			byte[] secret = new SM9KEMExtractor(key, keyLen * 8).extractSecret(pkg.bytes(pkg.i()));
			return new Device.Out().lb(toHost(packKeyNum, secret)).i(packKeyNum).i(0).done();
		});
		d.commands.put(0x01000098, (r, s) -> {
			r.i();
			int keynum = r.i(), master = r.i();
			byte[] in = r.bytes(r.i());
			byte[] id = recipient(keynum, r.bytes(r.i()), 2);
			SM9Engine e = new SM9Engine(SM9Engine.Mode.STREAM);
			e.init(true, new ParametersWithRandom(encMaster(master, r.bytes(r.i())).getUserPublicKey(id), Device.RANDOM));
			return new Device.Out().lb(Arrays.copyOf(new Device.Out().lb(e.processBlock(in, 0, in.length)).done(), 359)).done();
		});
		d.commands.put(0x01000099, (r, s) -> {
			r.i();
			int keynum = r.i();
			Device.Req cipher = new Device.Req(r.bytes(r.i()));
			byte[] c = cipher.bytes(cipher.i());
			SM9Engine e = new SM9Engine(SM9Engine.Mode.STREAM);
			e.init(false, encUser(keynum, r.bytes(r.i()), r.bytes(r.i())));
			return new Device.Out().lb(e.processBlock(c, 0, c.length)).done();
		});
		d.commands.put(0x01000100, (r, s) -> {
			r.i();
			int keynum = r.i(), master = r.i();
			byte[] in = r.bytes(r.i()), key = r.bytes(r.i());
			SM9SigMasterPublicKeyParameters pub = signMaster(master, r.bytes(r.i()));
			byte[] sig;
			if (keynum == Rsa.FROM_HOST) {
				sig = sign(in, curvePoint(key), pub);
			} else {
				byte[][] user = held(users, SIGN, keynum, 1024);
				SM9Signer signer = new SM9Signer();
				signer.init(true, new ParametersWithRandom(
						SM9SigPrivateKeyParameters.fromEncoded(unpack(user[1]), pub, id(user[0])), Device.RANDOM));
				signer.update(in, 0, in.length);
				sig = signer.generateSignature();
			}
			return new Device.Out().lb(new Device.Out().b(Arrays.copyOf(sig, 32)).b(Arrays.copyOfRange(sig, 33, 97)).done()).done();
		});
		d.commands.put(0x01000103, (r, s) -> {
			r.i();
			int keynum = r.i(), master = r.i();
			byte[] in = r.bytes(r.i()), sig = r.bytes(r.i());
			byte[] id = recipient(keynum, r.bytes(r.i()), SIGN);
			SM9Signer signer = new SM9Signer();
			signer.init(false, new ParametersWithID(signMaster(master, r.bytes(r.i())), id));
			signer.update(in, 0, in.length);
			byte[] full = new Device.Out().b(Arrays.copyOf(sig, 32)).b(new byte[] { 4 }).b(Arrays.copyOfRange(sig, 32, 96)).done();
			if (!signer.verifySignature(full)) {
				throw new Device.Fail(Ecc.FME_ECC_VERIFYERR);
			}
			return null;
		});
		d.commands.put(0x01000104, (r, s) -> {
			r.i();
			int keynum = r.i(), keyLen = r.i();
			byte[] other = r.bytes(r.i());
			byte[][] user = held(users, 2, keynum, 1024);
			SM9KeyExchange x = new SM9KeyExchange(exchangeKey(keynum, id(user[0]),
					SM9EncMasterPublicKeyParameters.fromEncoded(unpack(r.bytes(r.i())))), other, true);
			ECPoint ra = x.generateEphemeral(Device.RANDOM);
			int handle = d.host.nextContext.getAndIncrement();
			d.host.contexts.put(handle, new Object[] { x, keyLen });
			return new Device.Out().i(0).b(point(ra.getEncoded(false), 68)).i(handle).i(0).done();
		});
		d.commands.put(0x01000105, (r, s) -> {
			int flag = r.i();
			r.i();
			int keynum = r.i(), keyLen = r.i();
			byte[] own = r.bytes(r.i()), other = r.bytes(r.i());
			SM9EncMasterPublicKeyParameters pub = SM9EncMasterPublicKeyParameters.fromEncoded(unpack(r.bytes(r.i())));
			ECPoint ra = curvePoint(r.bytes(r.i()));
			SM9KeyExchange x = new SM9KeyExchange(exchangeKey(keynum, own, pub), other, false);
			ECPoint rb = x.generateEphemeral(Device.RANDOM);
			int handle = memoryKey(x.calculateKey(keyLen * 8, ra));
			confirmations.put(handle, x.getInitiatorConfirmation());
			Device.Out out = new Device.Out().i(0).b(point(rb.getEncoded(false), 68)).i(0);
			if (flag != 0) {
				out.lb(x.getResponderConfirmation());
			}
			return out.i(handle).i(0).done();
		});
		d.commands.put(0x01000106, (r, s) -> {
			int flag = r.i();
			r.i();
			r.bytes(r.i());
			r.bytes(r.i());
			ECPoint rb = curvePoint(r.bytes(r.i()));
			Object[] state = (Object[]) d.host.contexts.remove(r.i());
			if (state == null) {
				throw new Device.Fail(0xA3);
			}
			SM9KeyExchange x = (SM9KeyExchange) state[0];
			byte[] key = x.calculateKey((Integer) state[1] * 8, rb);
			byte[] sb = r.bytes(r.i());
			if (sb.length > 0 && !Arrays.equals(Arrays.copyOfRange(sb, 4, 36), x.getResponderConfirmation())) {
				throw new Device.Fail(Device.FME_ERR);
			}
			Device.Out out = new Device.Out().i(0);
			if (flag != 0) {
				out.lb(x.getInitiatorConfirmation());
			}
			return out.i(memoryKey(key)).i(0).done();
		});
		d.commands.put(0x01000107, (r, s) -> {
			r.i();
			byte[] sa = r.bytes(r.i());
			byte[] expected = confirmations.remove(r.i());
			if (expected == null || !Arrays.equals(Arrays.copyOfRange(sa, 4, 36), expected)) {
				throw new Device.Fail(Device.FME_ERR);
			}
			return null;
		});
		d.commands.put(0x01111158, (r, s) -> {
			masterKey = Device.random(16);
			return null;
		});
		d.commands.put(0x01000056, (r, s) -> new Device.Out().lb(master(Cipher.ENCRYPT_MODE, r.bytes(r.i()))).done());
		d.commands.put(0x01000057, (r, s) -> new Device.Out().lb(master(Cipher.DECRYPT_MODE, r.bytes(r.i()))).done());
	}

	/** SM4 under the device master key. */
	private byte[] master(int op, byte[] in) throws Exception {
		if (masterKey == null) {
			throw new Device.Fail(Device.FME_KEYNOTEXIST);
		}
		Cipher c = Cipher.getInstance("SM4/ECB/PKCS7Padding", "BC");
		c.init(op, new SecretKeySpec(masterKey, "SM4"));
		try {
			return c.doFinal(in);
		} catch (java.security.GeneralSecurityException e) {
			throw new Device.Fail(Device.FME_PARA);
		}
	}

	/**
	 * A signature h || 04 S with a user key the request carries without its ID, which
	 * BouncyCastle's signer wants: w = g^r, h = H2(M || w), S = (r - h) dsA.
	 */
	private static byte[] sign(byte[] in, ECPoint userKey, SM9SigMasterPublicKeyParameters pub) {
		BigInteger r, h, l;
		do {
			r = BigIntegers.createRandomInRange(BigInteger.ONE, SM9Curve.N.subtract(BigInteger.ONE), Device.RANDOM);
			byte[] w = SM9Pairing.toBytes(pub.pairingWithP1().pow(r));
			h = SM9Sm3.h2(new Device.Out().b(in).b(w).done(), SM9Curve.N);
			l = r.subtract(h).mod(SM9Curve.N);
		} while (l.signum() == 0);
		return new Device.Out().b(BigIntegers.asUnsignedByteArray(32, h)).b(userKey.multiply(l).getEncoded(false)).done();
	}

	private int memoryKey(byte[] key) {
		int handle = 0x80000000 | d.host.nextContext.getAndIncrement();
		d.keys.put(handle, key);
		return handle;
	}

	/** The key to the host; a key for a slot goes there and none comes back. */
	private byte[] toHost(int packKeyNum, byte[] key) {
		if (packKeyNum == Rsa.TO_HOST) {
			return key;
		}
		d.keys.put(packKeyNum, key);
		return new byte[0];
	}

	static AsymmetricCipherKeyPair masterPair(int type) {
		KeyGenerationParameters p = new KeyGenerationParameters(Device.RANDOM, 256);
		if (type == SIGN) {
			SM9SigMasterKeyPairGenerator g = new SM9SigMasterKeyPairGenerator();
			g.init(p);
			return g.generateKeyPair();
		}
		SM9EncMasterKeyPairGenerator g = new SM9EncMasterKeyPairGenerator();
		g.init(p);
		return g.generateKeyPair();
	}

	private static byte[] masterPri(AsymmetricCipherKeyPair pair) {
		byte[] d = pair.getPrivate() instanceof SM9SigMasterPrivateKeyParameters
				? ((SM9SigMasterPrivateKeyParameters) pair.getPrivate()).getEncoded()
				: ((SM9EncMasterPrivateKeyParameters) pair.getPrivate()).getEncoded();
		return new Device.Out().lb(d).done();
	}

	private static byte[] masterPub(int type, AsymmetricCipherKeyPair pair) {
		return type == SIGN ? point(((SM9SigMasterPublicKeyParameters) pair.getPublic()).getEncoded(), 136)
				: point(((SM9EncMasterPublicKeyParameters) pair.getPublic()).getEncoded(), 68);
	}

	/** [length][encoding without its leading 04], zero-padded to size */
	static byte[] point(byte[] encoded, int size) {
		return Arrays.copyOf(new Device.Out().i(encoded.length - 1).b(Arrays.copyOfRange(encoded, 1, encoded.length)).done(), size);
	}

	/** The encoding a point struct holds. */
	static byte[] unpack(byte[] struct) {
		int n = new Device.Req(struct).i();
		return new Device.Out().b(new byte[] { 4 }).b(Arrays.copyOfRange(struct, 4, 4 + n)).done();
	}

	/** A G1 point from its struct. */
	static ECPoint curvePoint(byte[] struct) {
		return G1.decodePoint(unpack(struct));
	}

	private static byte[] idBlock(byte[] id) {
		return Arrays.copyOf(new Device.Out().lb(id).done(), 259);
	}

	private static byte[] id(byte[] block) {
		return Arrays.copyOfRange(block, 4, 4 + new Device.Req(block).i());
	}

	/** A present part, or none. */
	private static byte[] part(byte[] b) {
		return b.length > 0 ? b : null;
	}

	private static byte[] wanted(byte[] part, int wanted) throws Device.Fail {
		if (wanted == 0) {
			return new byte[0];
		}
		if (part == null) {
			throw new Device.Fail(Device.FME_KEYNOTEXIST);
		}
		return part;
	}

	private static int slot(int type, int keynum, int count) throws Device.Fail {
		if (keynum < 0 || keynum >= count || (type != 1 && type != 2)) {
			throw new Device.Fail(Device.FME_PARA);
		}
		return type << 16 | keynum;
	}

	private static byte[][] held(Map<Integer, byte[][]> slots, int type, int keynum, int count) throws Device.Fail {
		byte[][] held = slots.get(slot(type, keynum, count));
		if (held == null) {
			throw new Device.Fail(Device.FME_KEYNOTEXIST);
		}
		return held;
	}

	/** The ID a request names: the one it carries, or that of a user slot. */
	private byte[] recipient(int keynum, byte[] id, int type) throws Device.Fail {
		return keynum == Rsa.FROM_HOST || id.length > 0 ? id : id(held(users, type, keynum, 1024)[0]);
	}

	private SM9EncMasterPublicKeyParameters encMaster(int master, byte[] carried) throws Device.Fail {
		return SM9EncMasterPublicKeyParameters.fromEncoded(unpack(master == Rsa.FROM_HOST ? carried : held(masters, 2, master, 4)[1]));
	}

	private SM9SigMasterPublicKeyParameters signMaster(int master, byte[] carried) throws Device.Fail {
		return SM9SigMasterPublicKeyParameters.fromEncoded(unpack(master == Rsa.FROM_HOST ? carried : held(masters, SIGN, master, 4)[1]));
	}

	/** A user encryption key: the one the request carries with its ID, or a slot's. */
	private SM9EncPrivateKeyParameters encUser(int keynum, byte[] id, byte[] key) throws Device.Fail {
		if (keynum != Rsa.FROM_HOST) {
			byte[][] user = held(users, 2, keynum, 1024);
			id = id(user[0]);
			key = user[1];
		}
		// BouncyCastle checks a user key against its master public key, which a decryption
		// request does not name: the device tries the encryption master keys it holds
		for (Map.Entry<Integer, byte[][]> master : masters.entrySet()) {
			if (master.getKey() >> 16 == 2 && master.getValue()[1] != null) {
				try {
					return SM9EncPrivateKeyParameters.fromEncoded(unpack(key),
							SM9EncMasterPublicKeyParameters.fromEncoded(unpack(master.getValue()[1])), id, HID);
				} catch (IllegalArgumentException e) {
					// a key of another master
				}
			}
		}
		throw new Device.Fail(Device.FME_KEYNOTEXIST);
	}

	/** The user encryption key in a slot, for an agreement under the ID and master key given. */
	private SM9EncPrivateKeyParameters exchangeKey(int keynum, byte[] id, SM9EncMasterPublicKeyParameters pub)
			throws Device.Fail {
		return SM9EncPrivateKeyParameters.fromEncodedExchangeKey(unpack(held(users, 2, keynum, 1024)[1]), pub, id, HID);
	}
}
