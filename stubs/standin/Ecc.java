/*
 * Stand-in for the device's SM2 key slots, encrypt/decrypt, sign/verify and key agreement (part of
 * the stand-in in StandIn.java), on BouncyCastle's SM2. The 260-byte cipher is the stand-in's own
 * layout [C2 length][x][y][C3][C2, up to 160 bytes]; the 100-byte one is [C2 length][x][y][C3].
 */
package standin;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.agreement.SM2KeyExchange;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.SM2KeyExchangePrivateParameters;
import org.bouncycastle.crypto.params.SM2KeyExchangePublicParameters;
import org.bouncycastle.math.ec.ECPoint;

class Ecc {
	static final int FME_ECC_VERIFYERR = 0x184;

	private final Device d;
	/** Slot number to {public key, private key}; either may be null. */
	final Map<Integer, byte[][]> slots = new HashMap<>();
	private int nextHandle = 0x80000001;

	Ecc(Device d) {
		this.d = d;
		d.commands.put(0x01000058, (r, s) -> {
			int keynum = r.i();
			BigInteger k = randomScalar();
			byte[] pub = Sm2.pub(Sm2.CURVE.getG().multiply(k)), pri = Sm2.pri(k);
			if (keynum != Rsa.TO_HOST) {
				slots.put(slot(keynum), new byte[][] { pub, pri });
			}
			return new Device.Out().i(0).lb(pub).lb(pri).done();
		});
		d.commands.put(0x01000059, (r, s) -> {
			int keynum = r.i();
			held(keynum);
			slots.remove(keynum);
			return null;
		});
		d.commands.put(0x01000060, (r, s) -> {
			int keynum = slot(r.i());
			byte[] pub = r.bytes(r.i()), pri = r.bytes(r.i());
			slots.put(keynum, new byte[][] { pub.length > 0 ? pub : null, pri.length > 0 ? pri : null });
			return null;
		});
		d.commands.put(0x01000061, (r, s) -> {
			byte[][] pair = held(r.i());
			int flag = r.i();
			byte[] pub = (flag & 1) != 0 ? pair[0] : new byte[0], pri = (flag & 2) != 0 ? pair[1] : new byte[0];
			if (pub == null || pri == null) {
				throw new Device.Fail(Device.FME_KEYNOTEXIST);
			}
			return new Device.Out().lb(pub).lb(pri).done();
		});
		d.commands.put(0x01000062, (r, s) -> {
			int keynum = r.i();
			r.i();
			byte[] c = encrypt(r.bytes(r.i()), key(keynum, r.bytes(r.i()), 0));
			return new Device.Out().lb(Arrays.copyOf(c, 260)).done();
		});
		d.commands.put(0x01000063, (r, s) -> {
			int keynum = r.i();
			r.i();
			byte[] c = r.bytes(r.i());
			byte[] c2 = Arrays.copyOfRange(c, 100, 100 + new Device.Req(c).i());
			return new Device.Out().lb(decrypt(c, c2, key(keynum, r.bytes(r.i()), 1))).done();
		});
		d.commands.put(0x01000124, (r, s) -> {
			int keynum = r.i();
			r.i();
			byte[] in = r.bytes(r.i());
			byte[] c = encrypt(in, key(keynum, r.bytes(r.i()), 0));
			return new Device.Out().lb(Arrays.copyOf(c, 100)).lb(Arrays.copyOfRange(c, 100, 100 + in.length)).i(0).done();
		});
		d.commands.put(0x01000125, (r, s) -> {
			int keynum = r.i();
			r.i();
			byte[] c2 = r.bytes(r.i()), c = r.bytes(r.i());
			return new Device.Out().lb(decrypt(c, c2, key(keynum, r.bytes(r.i()), 1))).done();
		});
		d.commands.put(0x01000064, (r, s) -> {
			int keynum = r.i();
			r.i();
			byte[] e = r.bytes(r.i());
			return new Device.Out().lb(sign(e, Sm2.scalar(key(keynum, r.bytes(r.i()), 1)))).done();
		});
		d.commands.put(0x01000065, (r, s) -> {
			int keynum = r.i(), alg = r.i();
			byte[] e = r.bytes(r.i()), sig = r.bytes(r.i());
			ECPoint p = Sm2.point(key(keynum, r.bytes(r.i()), 0));
			if ((alg != 3 && alg != 5) || !verify(e, sig, p)) {
				throw new Device.Fail(FME_ECC_VERIFYERR);
			}
			return null;
		});
		d.commands.put(0x01000111, (r, s) -> {
			byte[] pub = held(r.i())[0];
			BigInteger t = randomScalar();
			return new Device.Out().lb(pub).lb(Sm2.pub(Sm2.CURVE.getG().multiply(t))).lb(Sm2.pri(t))
					.lb(Device.random(32)).done();
		});
		d.commands.put(0x01000112, (r, s) -> {
			byte[][] own = held(r.i());
			r.i();
			int bytes = r.i();
			byte[] ownId = r.bytes(r.i()), otherId = r.bytes(r.i());
			byte[] otherPub = r.bytes(r.i()), otherTmp = r.bytes(r.i());
			BigInteger t = randomScalar();
			byte[] key = agree(false, own[1], Sm2.pri(t), ownId, otherPub, otherTmp, otherId, bytes);
			return new Device.Out().lb(own[0]).lb(Sm2.pub(Sm2.CURVE.getG().multiply(t))).i(memoryKey(key)).done();
		});
		d.commands.put(0x01000113, (r, s) -> {
			byte[][] own = held(r.i());
			r.i();
			int bytes = r.i();
			byte[] otherId = r.bytes(r.i()), ownId = r.bytes(r.i());
			byte[] otherPub = r.bytes(r.i()), otherTmp = r.bytes(r.i());
			r.bytes(r.i());
			byte[] tmpPri = r.bytes(r.i());
			byte[] key = agree(true, own[1], tmpPri, ownId, otherPub, otherTmp, otherId, bytes);
			return new Device.Out().i(memoryKey(key)).done();
		});
	}

	/** Keeps an agreed key under a memory handle (bit 31 set) of the symmetric key store. */
	private int memoryKey(byte[] key) {
		int handle = nextHandle++;
		d.keys.put(handle, key);
		return handle;
	}

	static BigInteger randomScalar() {
		return new BigInteger(256, Device.RANDOM).mod(Sm2.N.subtract(BigInteger.ONE)).add(BigInteger.ONE);
	}

	int slot(int keynum) throws Device.Fail {
		if (keynum < 0 || keynum >= Device.SM2_NUM) {
			throw new Device.Fail(Device.FME_PARA);
		}
		return keynum;
	}

	byte[][] held(int keynum) throws Device.Fail {
		byte[][] pair = slots.get(slot(keynum));
		if (pair == null) {
			throw new Device.Fail(Device.FME_KEYNOTEXIST);
		}
		return pair;
	}

	/** The key a request carries (keynum 0x02FFFFFF) or part (0 public, 1 private) of a slot's. */
	byte[] key(int keynum, byte[] carried, int part) throws Device.Fail {
		byte[] key = keynum == Rsa.FROM_HOST ? carried : held(keynum)[part];
		if (key == null || key.length == 0) {
			throw new Device.Fail(Device.FME_KEYNOTEXIST);
		}
		return key;
	}

	/** [C2 length][x][y][C3][C2] */
	private static byte[] encrypt(byte[] in, byte[] pub) throws Exception {
		SM2Engine e = new SM2Engine(SM2Engine.Mode.C1C3C2);
		e.init(true, new ParametersWithRandom(new ECPublicKeyParameters(Sm2.point(pub), Sm2.DOMAIN), Device.RANDOM));
		byte[] c = e.processBlock(in, 0, in.length);
		return new Device.Out().i(in.length).b(Arrays.copyOfRange(c, 1, c.length)).done();
	}

	private static byte[] decrypt(byte[] c, byte[] c2, byte[] pri) throws Exception {
		SM2Engine e = new SM2Engine(SM2Engine.Mode.C1C3C2);
		e.init(false, new ECPrivateKeyParameters(Sm2.scalar(pri), Sm2.DOMAIN));
		byte[] all = new Device.Out().b(new byte[] { 4 }).b(Arrays.copyOfRange(c, 4, 100)).b(c2).done();
		try {
			return e.processBlock(all, 0, all.length);
		} catch (org.bouncycastle.crypto.InvalidCipherTextException x) {
			throw new Device.Fail(0x186);
		}
	}

	/** SM2 signature r||s of the digest e. */
	static byte[] sign(byte[] e, BigInteger d) {
		BigInteger n = Sm2.N, h = new BigInteger(1, e), r, s;
		do {
			BigInteger k = randomScalar();
			r = h.add(Sm2.CURVE.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
			s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
		} while (r.signum() == 0 || s.signum() == 0);
		return new Device.Out().b(Rsa.fixed(r, 32)).b(Rsa.fixed(s, 32)).done();
	}

	static boolean verify(byte[] e, byte[] sig, ECPoint p) {
		BigInteger n = Sm2.N, r = Rsa.number(sig, 0, 32), s = Rsa.number(sig, 32, 32);
		BigInteger t = r.add(s).mod(n);
		if (r.signum() == 0 || r.compareTo(n) >= 0 || s.signum() == 0 || s.compareTo(n) >= 0 || t.signum() == 0) {
			return false;
		}
		ECPoint q = Sm2.CURVE.getG().multiply(s).add(p.multiply(t)).normalize();
		return new BigInteger(1, e).add(q.getAffineXCoord().toBigInteger()).mod(n).equals(r);
	}

	private static byte[] agree(boolean initiator, byte[] pri, byte[] tmpPri, byte[] id, byte[] otherPub,
			byte[] otherTmp, byte[] otherId, int bytes) {
		SM2KeyExchange x = new SM2KeyExchange();
		x.init(new ParametersWithID(new SM2KeyExchangePrivateParameters(initiator,
				new ECPrivateKeyParameters(Sm2.scalar(pri), Sm2.DOMAIN),
				new ECPrivateKeyParameters(Sm2.scalar(tmpPri), Sm2.DOMAIN)), id));
		return x.calculateKey(bytes * 8, new ParametersWithID(new SM2KeyExchangePublicParameters(
				new ECPublicKeyParameters(Sm2.point(otherPub), Sm2.DOMAIN),
				new ECPublicKeyParameters(Sm2.point(otherTmp), Sm2.DOMAIN)), otherId));
	}
}
