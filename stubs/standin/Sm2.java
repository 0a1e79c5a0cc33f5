/*
 * SM2 curve helpers of the stand-in device (part of the stand-in in StandIn.java). Public keys
 * are 68 bytes [bits][x][y], private keys 36 bytes [bits][d], 32-byte big-endian fields.
 */
package standin;

import java.math.BigInteger;
import java.util.Arrays;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECPoint;

class Sm2 {
	static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
	static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE);
	static final BigInteger N = CURVE.getN();
	static final byte[] DEFAULT_ID = "1234567812345678".getBytes();

	static ECPoint point(byte[] pub) {
		return CURVE.getCurve().createPoint(Rsa.number(pub, 4, 32), Rsa.number(pub, 36, 32));
	}

	static byte[] pub(ECPoint p) {
		p = p.normalize();
		return new Device.Out().i(256).b(Rsa.fixed(p.getAffineXCoord().toBigInteger(), 32))
				.b(Rsa.fixed(p.getAffineYCoord().toBigInteger(), 32)).done();
	}

	static BigInteger scalar(byte[] pri) {
		return Rsa.number(pri, 4, 32);
	}

	static byte[] pri(BigInteger d) {
		return new Device.Out().i(256).b(Rsa.fixed(d, 32)).done();
	}

	/** Z = SM3(ENTL, ID, a, b, xG, yG, xA, yA), as SM2 defines it. */
	static byte[] z(byte[] pub, byte[] id) {
		int bits = id.length * 8;
		return sm3(new byte[] { (byte) (bits >> 8), (byte) bits }, id, CURVE.getCurve().getA().getEncoded(),
				CURVE.getCurve().getB().getEncoded(), CURVE.getG().getAffineXCoord().getEncoded(),
				CURVE.getG().getAffineYCoord().getEncoded(), Arrays.copyOfRange(pub, 4, 68));
	}

	/** SM3 of the parts in turn. */
	static byte[] sm3(byte[]... parts) {
		SM3Digest md = new SM3Digest();
		for (byte[] p : parts) {
			md.update(p, 0, p.length);
		}
		byte[] out = new byte[32];
		md.doFinal(out, 0);
		return out;
	}
}
