/*
 * Stand-in for the network cipher device, for the tests and the example only; it is not the
 * device. One process serves several devices, each on its own loopback address and the same port,
 * answering the frames that the client's FMPackage builds with the replies its FMUnPackage reads.
 * Cryptography is BouncyCastle's.
 * Settings: port (default 8012) and password (default 12345678), as arguments or as the system
 * properties standin.port and standin.password.
 */
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandIn implements AutoCloseable {
	static final int KEEP_ALIVE = 0x02000005;

	final byte[] password;
	final int port;
	final String[] addresses;
	final Device[] devices;
	/**
	 * Digest, HMAC and MAC states under the id their context carries, shared by the devices of this
	 * process so that the parts of one context may land on any of them.
	 */
	final Map<Integer, Object> contexts = new ConcurrentHashMap<>();
	final AtomicInteger nextContext = new AtomicInteger(1);
	/** The secret the ID key matrices of all devices of this process derive from. */
	final byte[] matrixSeed = Device.random(32);
	private final ServerSocket[] listeners;
	private final Set<Socket>[] open;

	@SuppressWarnings("unchecked")
	public StandIn(String password, int port, String... addresses) {
		this.password = password.getBytes();
		this.port = port;
		this.addresses = addresses;
		devices = new Device[addresses.length];
		listeners = new ServerSocket[addresses.length];
		open = new Set[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			devices[i] = new Device(this);
			open[i] = ConcurrentHashMap.newKeySet();
		}
	}

	/** Starts every device. */
	public StandIn start() throws IOException {
		for (int i = 0; i < addresses.length; i++) {
			start(i);
		}
		return this;
	}

	/** Starts device i listening on its address again; it keeps what it held. */
	public void start(int i) throws IOException {
		ServerSocket server = null;
		// the address of a device just stopped may stay taken for a moment
		for (int tries = 1; server == null; tries++) {
			server = new ServerSocket();
			server.setReuseAddress(true);
			try {
				server.bind(new InetSocketAddress(InetAddress.getByName(addresses[i]), port));
			} catch (java.net.BindException e) {
				if (tries == 50) {
					throw e;
				}
				server = null;
				sleep(100);
			}
		}
		listeners[i] = server;
		ServerSocket listener = server;
		Thread t = new Thread(() -> accept(i, listener), "standin-accept-" + addresses[i]);
		t.setDaemon(true);
		t.start();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Stops device i: its listening socket and every connection to it. */
	public void stop(int i) throws IOException {
		listeners[i].close();
		for (Socket s : open[i]) {
			// reset, so that no closing connection keeps the address from a new listener
			s.setSoLinger(true, 0);
			s.close();
		}
	}

	/** The connections device i holds open now. */
	public int connections(int i) {
		return open[i].size();
	}

	@Override
	public void close() throws IOException {
		for (int i = 0; i < addresses.length; i++) {
			stop(i);
		}
	}

	private void accept(int i, ServerSocket server) {
		try {
			while (true) {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				open[i].add(s);
				Thread t = new Thread(() -> serve(i, s), "standin-conn-" + addresses[i]);
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// the listener was closed
		}
	}

	private void serve(int i, Socket s) {
		Device.Session session = new Device.Session();
		try (Socket socket = s) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (true) {
				int cmd = Integer.reverseBytes(in.readInt());
				if (cmd == 0 || cmd == KEEP_ALIVE) {
					continue;
				}
				byte[] body = new byte[Integer.reverseBytes(in.readInt())];
				in.readFully(body);
				out.write(devices[i].answer(cmd, body, session));
				out.flush();
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			// the connection broke or the device was stopped
		} finally {
			open[i].remove(s);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8012"));
		String password = args.length > 1 ? args[1] : System.getProperty("standin.password", "12345678");
		String[] addresses = args.length > 2 ? java.util.Arrays.copyOfRange(args, 2, args.length)
				: new String[] { "127.0.0.1" };
		new StandIn(password, port, addresses).start();
		System.out.println("stand-in device on port " + port + " at " + String.join(", ", addresses));
		Thread.currentThread().join();
	}
}
