/*
 * Stand-in for the device's digests, SM3, SM3 MAC and HMAC-SM3 (part of the stand-in in
 * StandIn.java). Digests are BouncyCastle's; a context carries the id of the state the stand-in
 * keeps for it.
 */
package standin;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD2Digest;
import org.bouncycastle.crypto.digests.MD4Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

class Hash {
	private final Device d;

	Hash(Device d) {
		this.d = d;
		d.commands.put(0x01000022, (r, s) -> new Device.Out().b(d.keep(digest(r.i()), 256)).i(0).done());
		d.commands.put(0x01000023, (r, s) -> {
			r.i();
			byte[] in = r.bytes(r.i()), ctx = r.bytes(256);
			Digest md = d.kept(ctx, false);
			md.update(in, 0, in.length);
			return new Device.Out().b(ctx).i(0).done();
		});
		d.commands.put(0x01000024, (r, s) -> {
			r.i();
			return done(d.kept(r.bytes(256), true));
		});
		d.commands.put(0x01000066, (r, s) -> d.keep(sm3(r), 512));
		d.commands.put(0x01000067, (r, s) -> {
			byte[] in = r.bytes(r.i()), ctx = r.bytes(512);
			Digest md = d.kept(ctx, false);
			md.update(in, 0, in.length);
			return ctx;
		});
		d.commands.put(0x01000068, (r, s) -> done(d.kept(r.bytes(512), true)));
		d.commands.put(0x01000138, (r, s) -> {
			Digest md = sm3(r);
			byte[] in = r.bytes(r.i());
			md.update(in, 0, in.length);
			return done(md);
		});
		d.commands.put(0x01000085, (r, s) -> {
			HMac mac = hmac(r.bytes(r.i()));
			return macOf(mac, r.bytes(r.i()));
		});
		d.commands.put(0x01000147, (r, s) -> {
			HMac mac = hmac(key(r));
			return new Device.Out().b(macOf(mac, r.bytes(r.i()))).i(0).done();
		});
		d.commands.put(0x01000128, (r, s) -> {
			byte[] k0 = k0(key(r));
			SM3Digest inner = new SM3Digest();
			byte[] k0opad = new byte[64];
			for (int i = 0; i < 64; i++) {
				inner.update((byte) (k0[i] ^ 0x36));
				k0opad[i] = (byte) (k0[i] ^ 0x5C);
			}
			return new Device.Out().lb(k0opad).lb(d.keep(inner, 32)).i(0).done();
		});
		d.commands.put(0x01000129, (r, s) -> {
			byte[] in = r.bytes(r.i()), ctx = r.bytes(r.i());
			Digest inner = d.kept(ctx, false);
			inner.update(in, 0, in.length);
			return new Device.Out().lb(ctx).i(0).done();
		});
		d.commands.put(0x01000130, (r, s) -> {
			byte[] k0opad = r.bytes(r.i());
			Digest inner = d.kept(r.bytes(r.i()), true);
			byte[] h = new byte[32];
			inner.doFinal(h, 0);
			SM3Digest outer = new SM3Digest();
			outer.update(k0opad, 0, 64);
			outer.update(h, 0, 32);
			return new Device.Out().b(done(outer)).i(0).done();
		});
	}

	private static Digest digest(int alg) throws Device.Fail {
		switch (alg) {
		case 0: return new MD2Digest();
		case 1: return new MD4Digest();
		case 2: return new MD5Digest();
		case 3: return new SHA1Digest();
		case 4: return new SHA256Digest();
		case 5: return new SHA384Digest();
		case 6: return new SHA512Digest();
		case 7: return new SM3Digest();
		case 9: return new SHA224Digest();
		default: throw new Device.Fail(Device.FME_NOTSUPPORT);
		}
	}

	/** [n][digest] */
	private static byte[] done(Digest md) {
		byte[] out = new byte[md.getDigestSize()];
		md.doFinal(out, 0);
		return new Device.Out().lb(out).done();
	}

	/** SM3 over Z of the public key and ID, when the request carries a public key. */
	private static Digest sm3(Device.Req r) {
		byte[] pub = r.bytes(r.i()), id = r.bytes(r.i());
		SM3Digest md = new SM3Digest();
		if (pub.length > 0) {
			md.update(Sm2.z(pub, id.length > 0 ? id : Sm2.DEFAULT_ID), 0, 32);
		}
		return md;
	}

	/** keyIndex, then the key the request carries or the slot's. */
	private byte[] key(Device.Req r) throws Device.Fail {
		int keynum = r.i();
		return d.key(keynum, r.bytes(r.i()));
	}

	private static HMac hmac(byte[] key) {
		HMac mac = new HMac(new SM3Digest());
		mac.init(new KeyParameter(key));
		return mac;
	}

	private static byte[] macOf(HMac mac, byte[] data) {
		mac.update(data, 0, data.length);
		byte[] out = new byte[32];
		mac.doFinal(out, 0);
		return new Device.Out().lb(out).done();
	}

	/** The HMAC key block: the key, or its SM3 when longer than 64 bytes, zero-padded to 64. */
	private static byte[] k0(byte[] key) {
		return java.util.Arrays.copyOf(key.length > 64 ? Sm2.sm3(key) : key, 64);
	}
}
