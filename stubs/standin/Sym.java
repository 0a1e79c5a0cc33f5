/*
 * Stand-in for the device's symmetric key slots, symmetric ciphers and ZUC (part of the stand-in
 * in StandIn.java). Ciphers are BouncyCastle's, ECB and CBC without padding; SM1, SSF33 and
 * SCB2/SM6 have no served implementation and answer FME_NOTSUPPORT, as does a ZUC MAC over a bit
 * length that is not whole bytes. Stream contexts are kept per connection.
 */
package standin;

import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.Zuc128Engine;
import org.bouncycastle.crypto.macs.Zuc128Mac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

class Sym {
	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	private final Device d;

	Sym(Device d) {
		this.d = d;
		d.commands.put(0x01000010, (r, s) -> {
			r.i();
			d.keys.put(r.i(), r.bytes(r.i()));
			return null;
		});
		d.commands.put(0x01000011, (r, s) -> {
			r.i();
			int keynum = r.i();
			byte[] key = Device.random(r.i());
			if (keynum != Rsa.TO_HOST) {
				d.keys.put(keynum, key);
			}
			return new Device.Out().lb(key).done();
		});
		d.commands.put(0x01000012, (r, s) -> {
			int keynum = r.i();
			d.key(keynum);
			d.keys.remove(keynum);
			return null;
		});
		d.commands.put(0x01000013, (r, s) -> new Device.Out().lb(d.key(r.i())).done());
		d.commands.put(0x01000014, (r, s) -> init(r, s, "enc", Cipher.ENCRYPT_MODE));
		d.commands.put(0x01000018, (r, s) -> init(r, s, "dec", Cipher.DECRYPT_MODE));
		d.commands.put(0x01000015, (r, s) -> update(r, s, "enc"));
		d.commands.put(0x01000019, (r, s) -> update(r, s, "dec"));
		d.commands.put(0x01000016, (r, s) -> s.state.remove("enc") == null ? fail() : null);
		d.commands.put(0x01000020, (r, s) -> s.state.remove("dec") == null ? fail() : null);
		d.commands.put(0x01000017, (r, s) -> new Device.Out().lb(oneShot(r, Cipher.ENCRYPT_MODE)).done());
		d.commands.put(0x01000021, (r, s) -> new Device.Out().lb(oneShot(r, Cipher.DECRYPT_MODE)).done());
		d.commands.put(0x01000086, (r, s) -> {
			int alg = r.b.getInt(4), block = alg == 3 || alg == 5 || alg == 6 ? 8 : 16;
			byte[] c = oneShot(r, Cipher.ENCRYPT_MODE);
			return new Device.Out().lb(Arrays.copyOfRange(c, c.length - block, c.length)).done();
		});
		d.commands.put(0x01000118, (r, s) -> eea(r));
		d.commands.put(0x01000119, (r, s) -> eea(r));
		d.commands.put(0x01000120, (r, s) -> {
			Zuc128Mac mac = new Zuc128Mac();
			Zuc z = new Zuc(r);
			mac.init(new ParametersWithIV(new KeyParameter(z.key), z.iv(true)));
			return mac(d.keep(mac, 108), z.bits, z.data);
		});
		d.commands.put(0x01000121, (r, s) -> {
			int bits = r.i();
			byte[] data = r.bytes((bits + 7) / 8);
			return mac(r.bytes(108), bits, data);
		});
		d.commands.put(0x01000122, (r, s) -> macValue(d.kept(r.bytes(108), true)));
		d.commands.put(0x01000123, (r, s) -> {
			Zuc z = new Zuc(r);
			Zuc128Mac mac = new Zuc128Mac();
			mac.init(new ParametersWithIV(new KeyParameter(z.key), z.iv(true)));
			wholeBytes(z.bits);
			mac.update(z.data, 0, z.data.length);
			return macValue(mac);
		});
	}

	private static byte[] fail() throws Device.Fail {
		throw new Device.Fail(0xA3);
	}

	private static void wholeBytes(int bits) throws Device.Fail {
		if (bits % 8 != 0) {
			throw new Device.Fail(Device.FME_NOTSUPPORT);
		}
	}

	/** Feeds data into the MAC its context names; answers the context. */
	private byte[] mac(byte[] ctx, int bits, byte[] data) throws Device.Fail {
		Zuc128Mac mac = d.kept(ctx, false);
		wholeBytes(bits);
		mac.update(data, 0, data.length);
		return new Device.Out().b(ctx).i(0).done();
	}

	private static byte[] macValue(Zuc128Mac mac) {
		byte[] t = new byte[4];
		mac.doFinal(t, 0);
		return new Device.Out().i(java.nio.ByteBuffer.wrap(t).getInt()).done();
	}

	/** A ZUC request: key slot or key, bit length, data, count, bearer, direction. */
	private class Zuc {
		final int bits, count, bearer, direction;
		final byte[] data, key;

		Zuc(Device.Req r) throws Device.Fail {
			int keynum = r.i();
			bits = r.i();
			data = r.bytes((bits + 7) / 8);
			byte[] k = r.bytes(r.i());
			count = r.i();
			bearer = r.i();
			direction = r.i();
			key = d.key(keynum, k);
		}

		/** The 128-EEA3 or 128-EIA3 initialisation vector, as 3GPP builds it. */
		byte[] iv(boolean integrity) {
			byte[] iv = new byte[16];
			iv[0] = (byte) (count >>> 24);
			iv[1] = (byte) (count >>> 16);
			iv[2] = (byte) (count >>> 8);
			iv[3] = (byte) count;
			if (integrity) {
				iv[4] = (byte) (bearer << 3);
				System.arraycopy(iv, 0, iv, 8, 8);
				iv[8] ^= (byte) (direction << 7);
				iv[14] ^= (byte) (direction << 7);
			} else {
				iv[4] = (byte) ((bearer << 3) | (direction << 2));
				System.arraycopy(iv, 0, iv, 8, 8);
			}
			return iv;
		}
	}

	private byte[] eea(Device.Req r) throws Device.Fail {
		Zuc z = new Zuc(r);
		Zuc128Engine e = new Zuc128Engine();
		e.init(true, new ParametersWithIV(new KeyParameter(z.key), z.iv(false)));
		byte[] out = new byte[z.data.length];
		e.processBytes(z.data, 0, out.length, out, 0);
		if (z.bits % 8 != 0) {
			out[out.length - 1] &= (byte) (0xFF << (8 - z.bits % 8));
		}
		return new Device.Out().lb(out).done();
	}

	/** A cipher for an FM_ALG_* id and mode 0 (ECB) or 1 (CBC), on the key given. */
	private static Cipher cipher(int alg, int mode, int op, byte[] key, byte[] iv) throws Exception {
		String name;
		int keyLen = 16;
		switch (alg) {
		case 3: name = "DESede"; keyLen = key.length >= 24 ? 24 : 16; break;
		case 4: name = "AES"; break;
		case 5: name = "DES"; keyLen = 8; break;
		case 6: name = "RC2"; keyLen = key.length; break;
		case 7: name = "RC4"; keyLen = key.length; break;
		case 8: name = "SM4"; break;
		case 9: name = "AES"; keyLen = 24; break;
		case 10: name = "AES"; keyLen = 32; break;
		default: throw new Device.Fail(Device.FME_NOTSUPPORT);
		}
		if (mode > 1) {
			throw new Device.Fail(Device.FME_NOTSUPPORT);
		}
		SecretKeySpec k = new SecretKeySpec(Arrays.copyOf(key, keyLen), name);
		if (alg == 7) {
			Cipher c = Cipher.getInstance("RC4", "BC");
			c.init(op, k);
			return c;
		}
		Cipher c = Cipher.getInstance(name + (mode == 1 ? "/CBC/NoPadding" : "/ECB/NoPadding"), "BC");
		int block = c.getBlockSize();
		if (mode == 1) {
			c.init(op, k, new IvParameterSpec(Arrays.copyOf(iv, block)));
		} else {
			c.init(op, k);
		}
		return c;
	}

	private byte[] init(Device.Req r, Device.Session s, String name, int op) throws Exception {
		int keynum = r.i(), alg = r.i(), mode = r.i();
		byte[] key = d.key(keynum, r.bytes(r.i()));
		s.state.put(name, cipher(alg, mode, op, key, r.bytes(r.i())));
		return null;
	}

	private byte[] update(Device.Req r, Device.Session s, String name) throws Exception {
		r.i();
		Cipher c = (Cipher) s.state.get(name);
		if (c == null) {
			throw new Device.Fail(0xA3);
		}
		// the device keeps the bytes of a part that completes no block
		byte[] out = c.update(r.bytes(r.i()));
		return new Device.Out().lb(out == null ? new byte[0] : out).done();
	}

	private byte[] oneShot(Device.Req r, int op) throws Exception {
		int keynum = r.i(), alg = r.i(), mode = r.i();
		byte[] in = r.bytes(r.i());
		byte[] key = d.key(keynum, r.bytes(r.i()));
		byte[] iv = r.bytes(r.i());
		return cipher(alg, mode, op, key, iv).doFinal(in);
	}
}
