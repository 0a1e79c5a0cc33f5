/*
 * Stand-in for one cipher device (part of the stand-in in StandIn.java): its state and the
 * commands it answers. Requests are [cmd][N][body], replies [cmd][N][payload], errors
 * [0x08000000][rv]; every integer is 4 bytes little-endian.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Device {
	static final int ERROR = 0x08000000;
	static final int FME_ERR = 1, FME_NOTSUPPORT = 4, FME_PARA = 5, FME_KEYNOTEXIST = 0xA0;
	static final int RSA_NUM = 64, SM2_NUM = 128, SYM_NUM = 64;
	static final SecureRandom RANDOM = new SecureRandom();

	/** One command: reads the request body and answers the reply payload. */
	interface Command {
		byte[] run(Req r, Session s) throws Exception;
	}

	/** What the device keeps for one connection. */
	static class Session {
		final Map<String, Object> state = new HashMap<>();
	}

	/** An error frame with this rv. */
	static class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final int rv;

		Fail(int rv) {
			super("rv " + rv);
			this.rv = rv;
		}
	}

	/** Reads a request body. */
	static class Req {
		final ByteBuffer b;

		Req(byte[] body) {
			b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
		}

		int i() {
			return b.getInt();
		}

		byte[] bytes(int n) {
			byte[] x = new byte[n];
			b.get(x);
			return x;
		}

		byte[] rest() {
			return bytes(b.remaining());
		}
	}

	/** Builds a reply payload. */
	static class Out {
		final ByteArrayOutputStream o = new ByteArrayOutputStream();

		Out i(int v) {
			o.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array());
			return this;
		}

		Out b(byte[] v) {
			o.writeBytes(v);
			return this;
		}

		/** A length word, then the bytes. */
		Out lb(byte[] v) {
			return i(v.length).b(v);
		}

		byte[] done() {
			return o.toByteArray();
		}
	}

	final StandIn host;
	final Map<Integer, Command> commands = new HashMap<>();
	/** Symmetric key slots, and memory handles (bit 31 set) that agreements leave. */
	final Map<Integer, byte[]> keys = new HashMap<>();
	/** The device log: one line for each command served. */
	final ByteArrayOutputStream log = new ByteArrayOutputStream();

	Device(StandIn host) {
		this.host = host;
		commands.put(0x01000001, (r, s) -> null);
		commands.put(0x01000002, (r, s) -> new Out().lb("Stand-in cipher device".getBytes()).done());
		commands.put(0x01000084, (r, s) -> config());
		commands.put(0x01000003, (r, s) -> new Out().lb(random(r.i())).done());
		new Rsa(this);
		new Sym(this);
		new Hash(this);
		new TwoParty(this, new Ecc(this));
		new Store(this);
		new Sm9(this);
	}

	/** The key in a slot or memory handle; an empty one fails. */
	byte[] key(int keynum) throws Fail {
		byte[] key = keys.get(keynum);
		if (key == null) {
			throw new Fail(FME_KEYNOTEXIST);
		}
		return key;
	}

	/** The key a request names: the one it carries (keynum 0x02FFFFFF), or a slot's or memory handle's. */
	byte[] key(int keynum, byte[] carried) throws Fail {
		return keynum == Rsa.FROM_HOST ? carried : key(keynum);
	}

	/** Keeps a state; answers its id, the first word of the context that carries it. */
	byte[] keep(Object state, int ctxLen) {
		int id = host.nextContext.getAndIncrement();
		host.contexts.put(id, state);
		return Arrays.copyOf(new Out().i(id).done(), ctxLen);
	}

	/** The state a context names; drop removes it. */
	@SuppressWarnings("unchecked")
	<T> T kept(byte[] ctx, boolean drop) throws Fail {
		int id = new Req(ctx).i();
		Object state = drop ? host.contexts.remove(id) : host.contexts.get(id);
		if (state == null) {
			throw new Fail(0xA3);
		}
		return (T) state;
	}

	static byte[] random(int n) {
		byte[] x = new byte[n];
		RANDOM.nextBytes(x);
		return x;
	}

	private static byte[] config() {
		ByteBuffer b = ByteBuffer.allocate(328).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(1).putInt(0).putInt(0).putInt(0).putInt(0).putInt(1);
		b.putInt(RSA_NUM).putInt(SM2_NUM).putInt(SYM_NUM);
		b.put(Arrays.copyOf("RSA1024 RSA2048 RSA4096 SM2 SM3 SM4 SM9 AES DES 3DES ZUC".getBytes(), 128));
		for (int i = 0; i < 20; i++) {
			b.putInt(1);
		}
		b.put(Arrays.copyOf("stand-in".getBytes(), 20)).put(Arrays.copyOf("none".getBytes(), 20));
		b.put(Arrays.copyOf("1.0".getBytes(), 20));
		return b.array();
	}

	private synchronized void logLine(int cmd, int rv) {
		log.writeBytes(String.format("command %08x rv %x%n", cmd, rv).getBytes());
	}

	/** The whole reply frame to one request. */
	byte[] answer(int cmd, byte[] body, Session session) {
		if (cmd == 0x01000001 && !Arrays.equals(body, host.password)) {
			return new Out().i(-1).i(0).done();
		}
		Command c = commands.get(cmd);
		try {
			if (c == null) {
				throw new Fail(FME_NOTSUPPORT);
			}
			byte[] payload;
			synchronized (this) {
				payload = c.run(new Req(body), session);
			}
			if (payload == null) {
				payload = new byte[0];
			}
			logLine(cmd, 0);
			return new Out().i(cmd).i(payload.length).b(payload).done();
		} catch (Fail f) {
			logLine(cmd, f.rv);
			return new Out().i(ERROR).i(f.rv).done();
		} catch (Exception e) {
			return new Out().i(ERROR).i(FME_ERR).done();
		}
	}
}
