/*
 * Stand-in for the device's committed random, log, user data area and file system (part of the
 * stand-in in StandIn.java), all in memory. Directories are paths ("a/b"), the root is the empty
 * path; files have the size they were created with; listings are names ended by zero bytes.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;


class Store {
	static final int FLASH_LEN = 20971520;
	static final int FME_FILE_DIRNOTEXIST = 0x242, FME_FILE_FILENOTEXIST = 0x243, FME_FILE_DIREXIST = 0x244,
			FME_FILE_FILEEXIST = 0x245, FME_FILE_OPRANGE = 0x249, FME_FLASH_OPRANGE = 0x263;

	private final Device d;
	private byte[] flash;
	/** Directory path to its files. */
	private final Map<String, Map<String, byte[]>> dirs = new TreeMap<>();

	Store(Device d) {
		this.d = d;
		dirs.put("", new TreeMap<>());
		d.commands.put(0x01010000, (r, s) -> {
			byte[] random = Device.random(r.i());
			return new Device.Out().b(random).b(Sm2.sm3(r.bytes(r.i()), random)).done();
		});
		d.commands.put(0x01010001, (r, s) -> {
			byte[] random = r.bytes(r.i()), a = r.bytes(r.i());
			return new Device.Out().i(Arrays.equals(Sm2.sm3(a, random), r.bytes(32)) ? 0 : 1).done();
		});
		d.commands.put(0x01010002, (r, s) -> new Device.Out().i(d.log.size()).done());
		d.commands.put(0x01010003, (r, s) -> {
			byte[] log = d.log.toByteArray();
			int ofs = Math.min(r.i(), log.length);
			return Arrays.copyOfRange(log, ofs, Math.min(log.length, ofs + r.i()));
		});
		d.commands.put(0x01000053, (r, s) -> {
			int len = r.i(), ofs = r.i();
			System.arraycopy(r.bytes(len), 0, flash(ofs, len), ofs, len);
			return null;
		});
		d.commands.put(0x01000052, (r, s) -> {
			int len = r.i(), ofs = r.i();
			return Arrays.copyOfRange(flash(ofs, len), ofs, ofs + len);
		});
		d.commands.put(0x01000051, (r, s) -> {
			flash = null;
			return null;
		});
		d.commands.put(0x01000031, (r, s) -> {
			dirs.keySet().removeIf(k -> !k.isEmpty());
			dirs.get("").clear();
			return null;
		});
		d.commands.put(0x01000032, (r, s) -> {
			String dir = name(r);
			dir(parent(dir));
			if (dirs.putIfAbsent(dir, new TreeMap<>()) != null) {
				throw new Device.Fail(FME_FILE_DIREXIST);
			}
			return null;
		});
		d.commands.put(0x01000033, (r, s) -> {
			String dir = name(r);
			dir(dir);
			dirs.keySet().removeIf(k -> k.equals(dir) || k.startsWith(dir + "/"));
			return null;
		});
		d.commands.put(0x01000034, (r, s) -> {
			Map<String, byte[]> files = dir(name(r));
			if (files.putIfAbsent(name(r), new byte[r.i()]) != null) {
				throw new Device.Fail(FME_FILE_FILEEXIST);
			}
			return null;
		});
		d.commands.put(0x01000037, (r, s) -> {
			Map<String, byte[]> files = dir(name(r));
			if (files.remove(name(r)) == null) {
				throw new Device.Fail(FME_FILE_FILENOTEXIST);
			}
			return null;
		});
		d.commands.put(0x01000036, (r, s) -> {
			write(r, false);
			return null;
		});
		d.commands.put(0x01000082, (r, s) -> new Device.Out().i(write(r, true)).i(0).done());
		d.commands.put(0x01000035, (r, s) -> new Device.Out().lb(read(r, false)).done());
		d.commands.put(0x01000081, (r, s) -> new Device.Out().lb(read(r, true)).i(0).done());
		d.commands.put(0x01000038, (r, s) -> {
			String dir = name(r);
			dir(dir);
			ByteArrayOutputStream names = new ByteArrayOutputStream();
			for (String k : dirs.keySet()) {
				if (!k.isEmpty() && parent(k).equals(dir)) {
					names.writeBytes((k.substring(k.lastIndexOf('/') + 1) + "\0").getBytes());
				}
			}
			return new Device.Out().lb(names.toByteArray()).done();
		});
		d.commands.put(0x01000039, (r, s) -> {
			ByteArrayOutputStream names = new ByteArrayOutputStream();
			for (String k : dir(name(r)).keySet()) {
				names.writeBytes((k + "\0").getBytes());
			}
			return new Device.Out().lb(names.toByteArray()).done();
		});
	}

	/** The user data area, once [ofs, ofs+len) is known to lie in it. */
	private byte[] flash(int ofs, int len) throws Device.Fail {
		if (ofs < 0 || len < 0 || (long) ofs + len > FLASH_LEN) {
			throw new Device.Fail(FME_FLASH_OPRANGE);
		}
		if (flash == null) {
			flash = new byte[FLASH_LEN];
		}
		return flash;
	}

	private static String name(Device.Req r) {
		String name = new String(r.bytes(r.i()));
		return name.equals("/") ? "" : name;
	}

	private static String parent(String dir) {
		return dir.contains("/") ? dir.substring(0, dir.lastIndexOf('/')) : "";
	}

	private Map<String, byte[]> dir(String dir) throws Device.Fail {
		Map<String, byte[]> files = dirs.get(dir);
		if (files == null) {
			throw new Device.Fail(FME_FILE_DIRNOTEXIST);
		}
		return files;
	}

	private byte[] file(Device.Req r) throws Device.Fail {
		byte[] file = dir(name(r)).get(name(r));
		if (file == null) {
			throw new Device.Fail(FME_FILE_FILENOTEXIST);
		}
		return file;
	}

	/** Writes at an offset; the partial form writes what fits and answers how much. */
	private int write(Device.Req r, boolean partial) throws Device.Fail {
		byte[] file = file(r);
		int ofs = r.i(), size = r.i();
		int n = partial ? Math.min(size, file.length - ofs) : size;
		if (ofs < 0 || n < 0 || ofs + n > file.length) {
			throw new Device.Fail(FME_FILE_OPRANGE);
		}
		System.arraycopy(r.bytes(size), 0, file, ofs, n);
		return n;
	}

	/** Reads at an offset; the partial form reads what there is. */
	private byte[] read(Device.Req r, boolean partial) throws Device.Fail {
		byte[] file = file(r);
		int ofs = r.i(), size = r.i();
		int n = partial ? Math.min(size, file.length - ofs) : size;
		if (ofs < 0 || n < 0 || ofs + n > file.length) {
			throw new Device.Fail(FME_FILE_OPRANGE);
		}
		return Arrays.copyOfRange(file, ofs, ofs + n);
	}
}
