/*
 * Stand-in for the device's RSA key slots and RSA engine (part of the stand-in in StandIn.java).
 * Key structs are the stand-in's own layout: public = bits, modulus, exponent (F-byte fields);
 * private = bits, modulus, public and private exponents (F-byte fields), p, q, dp, dq, qinv
 * (F/2-byte fields); F is 256 for keys up to 2048 bits and 512 for 4096; numbers big-endian,
 * right-aligned.
 */
package standin;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.HashMap;
import java.util.Map;

class Rsa {
	static final int TO_HOST = 0x01FFFFFF, FROM_HOST = 0x02FFFFFF;

	/** Slot number to {public struct, private struct}; either may be null. */
	private final Map<Integer, byte[][]> slots = new HashMap<>();

	Rsa(Device d) {
		d.commands.put(0x01000004, (r, s) -> generate(r, 256));
		d.commands.put(0x01000131, (r, s) -> generate(r, 512));
		d.commands.put(0x01000005, (r, s) -> {
			int keynum = r.i();
			held(keynum);
			slots.remove(keynum);
			return null;
		});
		d.commands.put(0x01000006, (r, s) -> {
			int keynum = slotNumber(r.i());
			byte[] pub = r.bytes(r.i()), pri = r.bytes(r.i());
			slots.put(keynum, new byte[][] { pub.length > 0 ? pub : null, pri.length > 0 ? pri : null });
			return null;
		});
		d.commands.put(0x01000007, (r, s) -> export(r, 256));
		d.commands.put(0x01000132, (r, s) -> export(r, 512));
		d.commands.put(0x01000008, (r, s) -> crypt(r, false));
		d.commands.put(0x01000009, (r, s) -> crypt(r, true));
	}

	private static int slotNumber(int keynum) throws Device.Fail {
		if (keynum < 0 || keynum >= Device.RSA_NUM) {
			throw new Device.Fail(Device.FME_PARA);
		}
		return keynum;
	}

	/** The key pair in a slot; an empty slot fails. */
	private byte[][] held(int keynum) throws Device.Fail {
		byte[][] pair = slots.get(slotNumber(keynum));
		if (pair == null) {
			throw new Device.Fail(Device.FME_KEYNOTEXIST);
		}
		return pair;
	}

	private byte[] generate(Device.Req r, int f) throws Exception {
		int bits = r.i(), keynum = r.i(), e = r.i();
		if (bits > f * 8) {
			throw new Device.Fail(Device.FME_PARA);
		}
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(new RSAKeyGenParameterSpec(bits, BigInteger.valueOf(e)));
		RSAPrivateCrtKey k = (RSAPrivateCrtKey) g.generateKeyPair().getPrivate();
		byte[] pub = new Device.Out().i(bits).b(fixed(k.getModulus(), f)).b(fixed(k.getPublicExponent(), f)).done();
		byte[] pri = new Device.Out().i(bits).b(fixed(k.getModulus(), f)).b(fixed(k.getPublicExponent(), f))
				.b(fixed(k.getPrivateExponent(), f)).b(fixed(k.getPrimeP(), f / 2)).b(fixed(k.getPrimeQ(), f / 2))
				.b(fixed(k.getPrimeExponentP(), f / 2)).b(fixed(k.getPrimeExponentQ(), f / 2))
				.b(fixed(k.getCrtCoefficient(), f / 2)).done();
		if (keynum != TO_HOST) {
			slots.put(slotNumber(keynum), new byte[][] { pub, pri });
		}
		return new Device.Out().i(0).lb(pub).lb(pri).done();
	}

	private byte[] export(Device.Req r, int f) throws Exception {
		byte[][] pair = held(r.i());
		int flag = r.i();
		byte[] pub = (flag & 1) != 0 ? pair[0] : new byte[0];
		byte[] pri = (flag & 2) != 0 ? pair[1] : new byte[0];
		if (pub == null || pri == null || fieldSize(pair) != f) {
			throw new Device.Fail(Device.FME_KEYNOTEXIST);
		}
		return new Device.Out().lb(pub).lb(pri).done();
	}

	/** Raw RSA on each modulus-long block, with the slot's key or the key in the request. */
	private byte[] crypt(Device.Req r, boolean decrypt) throws Exception {
		int keynum = r.i();
		byte[] in = r.bytes(r.i());
		byte[] key = r.bytes(r.i());
		if (keynum != FROM_HOST) {
			byte[][] pair = held(keynum);
			key = decrypt ? pair[1] : (pair[0] != null ? pair[0] : pair[1]);
		}
		if (key == null || key.length < 516) {
			throw new Device.Fail(Device.FME_KEYNOTEXIST);
		}
		int f = key.length == 516 || key.length == 1412 ? 256 : 512;
		BigInteger m = number(key, 4, f);
		BigInteger x = decrypt ? number(key, 4 + 2 * f, f) : number(key, 4 + f, f);
		int k = (m.bitLength() + 7) / 8;
		if (in.length % k != 0) {
			throw new Device.Fail(Device.FME_PARA);
		}
		Device.Out out = new Device.Out();
		for (int i = 0; i < in.length; i += k) {
			BigInteger c = number(in, i, k);
			if (c.compareTo(m) >= 0) {
				throw new Device.Fail(Device.FME_PARA);
			}
			out.b(fixed(c.modPow(x, m), k));
		}
		return new Device.Out().lb(out.done()).done();
	}

	private static int fieldSize(byte[][] pair) {
		byte[] any = pair[0] != null ? pair[0] : pair[1];
		return any.length == 516 || any.length == 1412 ? 256 : 512;
	}

	static BigInteger number(byte[] b, int off, int len) {
		return new BigInteger(1, java.util.Arrays.copyOfRange(b, off, off + len));
	}

	/** v big-endian, right-aligned in n bytes. */
	static byte[] fixed(BigInteger v, int n) {
		byte[] b = v.toByteArray();
		byte[] out = new byte[n];
		int len = Math.min(b.length, n);
		System.arraycopy(b, b.length - len, out, n - len, len);
		return out;
	}
}
