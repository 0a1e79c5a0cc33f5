/*
 * Stand-in for the device's two-party SM2 key, signature and decryption and its ID keys from a
 * public key matrix (part of the stand-in in StandIn.java), on BouncyCastle's curve arithmetic.
 * A holds d1 and B d2; the joint private key is (d1*d2)^-1 - 1. The matrix is the stand-in's own
 * layout: [64][64 points x, y]; an ID selects, for each row i of 32, entry 2i + (SM3(ID)[i] & 1).
 */
package standin;

import java.math.BigInteger;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.generators.KDF2BytesGenerator;
import org.bouncycastle.crypto.params.KDFParameters;
import org.bouncycastle.math.ec.ECPoint;

class TwoParty {
	private final Ecc ecc;
	private final byte[] seed;

	TwoParty(Device d, Ecc ecc) {
		this.ecc = ecc;
		this.seed = d.host.matrixSeed;
		d.commands.put(0x01000133, (r, s) -> point(G().multiply(own(r).modInverse(N()))));
		d.commands.put(0x01000134, (r, s) -> {
			BigInteger d2 = own(r);
			return point(Sm2.point(r.bytes(r.i())).multiply(d2.modInverse(N())).subtract(G()));
		});
		d.commands.put(0x01000135, (r, s) -> {
			BigInteger k1 = Ecc.randomScalar();
			return new Device.Out().lb(Rsa.fixed(k1, 32)).lb(Sm2.pub(G().multiply(k1))).i(0).done();
		});
		d.commands.put(0x01000136, (r, s) -> {
			BigInteger d2 = own(r), e = new BigInteger(1, r.bytes(r.i()));
			ECPoint q1 = Sm2.point(r.bytes(r.i()));
			BigInteger k2 = Ecc.randomScalar(), k3 = Ecc.randomScalar();
			BigInteger x1 = q1.multiply(k3).add(G().multiply(k2)).normalize().getAffineXCoord().toBigInteger();
			BigInteger rr = e.add(x1).mod(N());
			return new Device.Out().lb(Rsa.fixed(rr, 32)).lb(Rsa.fixed(d2.multiply(k3).mod(N()), 32))
					.lb(Rsa.fixed(d2.multiply(rr.add(k2)).mod(N()), 32)).i(0).done();
		});
		d.commands.put(0x01000137, (r, s) -> {
			BigInteger d1 = own(r), k1 = number(r), rr = number(r), s2 = number(r), s3 = number(r);
			BigInteger sig = d1.multiply(k1).multiply(s2).add(d1.multiply(s3)).subtract(rr).mod(N());
			return new Device.Out().lb(new Device.Out().b(Rsa.fixed(rr, 32)).b(Rsa.fixed(sig, 32)).done()).done();
		});
		d.commands.put(0x01000139, (r, s) -> {
			BigInteger d1 = own(r);
			ECPoint c1 = Sm2.CURVE.getCurve().createPoint(number(r), number(r));
			return point(c1.multiply(d1.modInverse(N())));
		});
		d.commands.put(0x01000140, (r, s) -> {
			BigInteger d2 = own(r);
			return point(Sm2.point(r.bytes(r.i())).multiply(d2.modInverse(N())));
		});
		d.commands.put(0x01000141, (r, s) -> {
			ECPoint c1 = Sm2.CURVE.getCurve().createPoint(number(r), number(r));
			byte[] c2 = r.bytes(r.i()), c3 = r.bytes(r.i());
			ECPoint p = Sm2.point(r.bytes(r.i())).subtract(c1).normalize();
			byte[] x2 = p.getAffineXCoord().getEncoded(), y2 = p.getAffineYCoord().getEncoded();
			KDF2BytesGenerator kdf = new KDF2BytesGenerator(new SM3Digest());
			kdf.init(new KDFParameters(new Device.Out().b(x2).b(y2).done(), null));
			byte[] m = new byte[c2.length];
			kdf.generateBytes(m, 0, m.length);
			for (int i = 0; i < m.length; i++) {
				m[i] ^= c2[i];
			}
			if (!Arrays.equals(c3, Sm2.sm3(x2, m, y2))) {
				throw new Device.Fail(0x186);
			}
			return new Device.Out().lb(m).done();
		});
		d.commands.put(0x01000142, (r, s) -> {
			int keyId = r.i();
			Device.Out matrix = new Device.Out().i(64);
			for (int i = 0; i < 64; i++) {
				matrix.b(Arrays.copyOfRange(Sm2.pub(G().multiply(entry(keyId, i))), 4, 68));
			}
			return new Device.Out().lb(matrix.done()).done();
		});
		d.commands.put(0x01000143, (r, s) -> {
			byte[] h = Sm2.sm3(r.bytes(r.i()));
			byte[] matrix = r.bytes(r.i());
			ECPoint sum = Sm2.CURVE.getCurve().getInfinity();
			for (int i = 0; i < 32; i++) {
				int at = 4 + 64 * selected(h, i);
				sum = sum.add(Sm2.CURVE.getCurve().createPoint(Rsa.number(matrix, at, 32), Rsa.number(matrix, at + 32, 32)));
			}
			return point(sum);
		});
		d.commands.put(0x01000144, (r, s) -> point(Sm2.point(r.bytes(r.i())).add(Sm2.point(r.bytes(r.i())))));
		d.commands.put(0x01000145, (r, s) -> {
			int keyId = r.i();
			byte[] h = Sm2.sm3(r.bytes(r.i()));
			BigInteger sum = BigInteger.ZERO;
			for (int i = 0; i < 32; i++) {
				sum = sum.add(entry(keyId, selected(h, i)));
			}
			return new Device.Out().lb(Sm2.pri(sum.mod(N()))).done();
		});
		d.commands.put(0x01000146, (r, s) -> new Device.Out()
				.lb(Sm2.pri(Sm2.scalar(r.bytes(r.i())).add(Sm2.scalar(r.bytes(r.i()))).mod(N()))).done());
	}

	private static ECPoint G() {
		return Sm2.CURVE.getG();
	}

	private static BigInteger N() {
		return Sm2.N;
	}

	/** [68][point] */
	private static byte[] point(ECPoint p) {
		return new Device.Out().lb(Sm2.pub(p)).done();
	}

	/** A 32-byte number with its length word. */
	private static BigInteger number(Device.Req r) {
		return new BigInteger(1, r.bytes(r.i()));
	}

	/** The private scalar of a request: keynum, then the key it carries or the slot's. */
	private BigInteger own(Device.Req r) throws Device.Fail {
		int keynum = r.i();
		return Sm2.scalar(ecc.key(keynum, r.bytes(r.i()), 1));
	}

	private static int selected(byte[] h, int row) {
		return 2 * row + (h[row] & 1);
	}

	/** Entry i of the secret matrix of keyId, the same on every device of this process. */
	private BigInteger entry(int keyId, int i) {
		byte[] b = Sm2.sm3(seed, new Device.Out().i(keyId).i(i).done());
		return new BigInteger(1, b).mod(N().subtract(BigInteger.ONE)).add(BigInteger.ONE);
	}
}
