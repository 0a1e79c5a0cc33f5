/*
 * Builds request packets for a device command protocol as new byte arrays, one public method per
 * command, with no fields and no state shared between calls. Each method puts a 4-byte command
 * code at offset 0 and a 4-byte body length at offset 4, then writes the body in order, advancing
 * a local offset after each write. Variable-size blocks such as data, IDs and keys are written as
 * a 4-byte length followed by their bytes. In most builders an optional block passed as null
 * becomes a length of 0 with no bytes. Fixed-size blocks are copied with fixed counts through
 * System.arraycopy, so a shorter caller array throws an index exception and a required null array
 * throws NullPointerException. Multi-step hash, MAC and HMAC builders copy a caller-supplied
 * context array into the packet rather than keeping any context here.
 */
package com.brasalor;

// Builds the byte-array command packets sent to the device. Each packet starts with a 4-byte
// command code and a 4-byte length of the data that follows.
public class FMPackage {

	/**
	 * Produces a 16-byte packet: command code, body length 8, then exactly the first 8 bytes of
	 * pass. A pass shorter than 8 bytes makes the final System.arraycopy throw, and bytes past the
	 * eighth are never sent.
	 */
	public byte[] PackageOpenDevice(byte[] pass) {

		// The size is fixed at 8 header bytes plus 8 password bytes, matching the body length of 8
		// written below, so a longer password cannot be carried without changing both numbers
		// together.
		byte[] res = new byte[8+8];

		byte[] tmp = null;

		int order = 16777217;
		int totallen = 0;
		int offset = 0;

		//order
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		totallen = 8;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//pass
		System.arraycopy( pass, 0, res, offset, 8);
		offset += 8;

		return res;
	}
	
	/**
	 * Header-only packet of 8 bytes whose body length is 0. The second copy does not advance
	 * offset because no field follows it.
	 */
	public byte[] PackageGetDeviceInfo() {

		byte[] res = new byte[8];

		byte[] tmp = null;

		int order = 16777218;
		int totallen = 0;
		int offset = 0;

		//order
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		totallen = 0;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);

		return res;
	}

	/**
	 * Another header-only request. totallen is never changed from 0, so bytes 4 to 7 hold a zero
	 * length and the array is exactly 8 bytes.
	 */
	public byte[] PackageGetSofConfig() {

		byte[] res = null;

		byte[] tmp = null;

		int order = 16777348;
		int totallen = 0;
		int offset = 0;
		res = new byte[8];
		
		//order
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}
	

	/**
	 * Produces 12 bytes: command code, body length 4, and one 4-byte field holding len. len is
	 * written as given, so zero or negative values reach the device without any check here.
	 */
	public byte[] PackageGenRandom(int len) {

		byte[] res = null;

		byte[] tmp = null;

		int order = 16777219;
		int totallen = 4;
		int offset = 0;
		{
			res = new byte[12];
			tmp = Convert.intToByteArray(order);
			offset = 0;
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//totallen
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//len
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
		}

		return res;
	}
	
	/**
	 * Body is len, then In_a as a length-prefixed block. With a 16-byte In_a, totallen = 4 + 4 +
	 * 16 = 24 and the packet is 32 bytes. A null In_a throws NullPointerException at the first use
	 * of In_a.length.
	 */
	public byte[] PackageGenRandomForYingtai(int len,byte[] In_a){

		byte[] res = null;

		byte[] tmp = null;

		int order = 16842752;
		// Counts the len field, the In_a length field and the In_a bytes; the 8 header bytes are
		// added only to the array size below.
		int totallen = 4+4+In_a.length;
		int offset = 0;
		res = new byte[8+totallen];

		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//len
		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		//In_a
		tmp = Convert.intToByteArray(In_a.length);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		// The whole In_a is copied, so the length field just written and the bytes always agree;
		// offset is not advanced after this last block.
		System.arraycopy(In_a, 0, res, offset, In_a.length);
		
		return res;

	}


	/**
	 * Body order is out_s with its length, In_a with its length, then 32 bytes of out_c with no
	 * length field. With out_s of 64 bytes, In_a of 16 and out_c of 32, the size is 12 + 64 + 4 +
	 * 16 + 32 = 128 bytes and totallen is 120.
	 */
	public byte[] PackageCheckRandomForYingtai(byte[] In_a, byte[] out_c,byte[] out_s){

		byte[] res = null;
	
		byte[] tmp = null;

		int order = 16842753;
		int offset = 0;
		// offset is borrowed here to hold the full packet size before being reset to 0 for
		// writing. The size uses out_c.length, while the copy at the end always takes 32 bytes, so
		// the two match only when out_c holds exactly 32 bytes.
		offset = 12 + out_s.length+4+In_a.length + out_c.length;
		int totallen = offset-8;
		res = new byte[offset];

		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(out_s.length);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(out_s, 0, res, offset, out_s.length);
		offset += out_s.length;

		//random
		tmp = Convert.intToByteArray(In_a.length);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(In_a, 0, res, offset, In_a.length);
		offset += In_a.length;

		// out_c is sent as a raw 32-byte block with no length prefix, so the device must know its
		// size. An out_c shorter than 32 bytes throws here.
		System.arraycopy(out_c, 0, res, offset, 32);

		return res;

	}
	

	/**
	 * Header-only packet of 8 bytes with body length 0, the same shape as the device info request
	 * but with its own command code.
	 */
	public byte[] PackageGetLogSize() {

		byte[] res = null;

		byte[] tmp = null;

		int order = 16842754;
		int offset = 0;
		int totallen =0;
		res = new byte[8];

		//order
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		return res;
	}

	/**
	 * 16-byte packet whose body is fileoffset followed by readlen. The order is fixed, so swapping
	 * the parameters at a call site changes what the device reads.
	 */
	public byte[] PackageGetLog(int fileoffset, int readlen) {

		byte[] res = null;

		byte[] tmp = null;

		int order = 16842755;
		int totallen = 8;
		res = new byte[8+totallen];

		//order
		tmp = Convert.intToByteArray(order);
		int offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(fileoffset);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(readlen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}
	/**
	 * The body is written as bits, keynum, e, which differs from the parameter order keynum, bits,
	 * e. A caller must not assume the wire order follows the signature. The packet is 20 bytes
	 * with body length 12.
	 */
	public byte[] PackageGenRSAKeypair(int keynum, int bits, int e) {

		byte[] res = null;

		byte[] tmp = null;

		int order = 16777220;
		int totallen = 12;
		int offset = 0;
		res = new byte[8+totallen];

		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//bits
		tmp = Convert.intToByteArray(bits);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(e);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}

	/**
	 * 12-byte packet carrying only keynum after the header.
	 */
	public byte[] PackageDelRSAKeypair(int keynum) {

		byte[] res = null;

		byte[] tmp = null;

		int order = 16777221;
		int totallen = 4;
		int offset = 0;
		res = new byte[8+totallen];

		//order
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;

	}

	/**
	 * Only the nullness of pubkey and prikey is used: they set flag, and their contents are never
	 * read or filled. The packet is 16 bytes with keynum then flag.
	 */
	public byte[] PackageExportRSAKeypair(int keynum, byte[] pubkey, byte[] prikey) {

		byte[] res = null;

		// flag becomes 1 when only pubkey is non-null, 2 when only prikey is non-null, 3 when both
		// are, and 0 when neither is; 0 is still sent as is.
		int flag = 0;
		int ord = 16777223;

		int offset = 0;

		byte[] tmp = null;

		int totallen = 0;

		// flag bit 1 asks for the public key, bit 2 for the private key
		if (pubkey != null) {
			flag++;
		}
		if (prikey != null) {
			flag += 2;
		}

		res = new byte[8+8];

			//order
			tmp = Convert.intToByteArray(ord);
			// Copies tmp.length bytes rather than a literal 4. This relies on
			// Convert.intToByteArray producing 4 bytes, since res has room for exactly four 4-byte
			// words.
			System.arraycopy(tmp, 0, res, offset, tmp.length);
			offset += tmp.length;

			//totallen
			totallen = 4 + 4;
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, tmp.length);
			offset += tmp.length;
			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, tmp.length);
			offset += tmp.length;


			tmp = Convert.intToByteArray(flag);
			System.arraycopy(tmp, 0, res, offset, tmp.length);
			offset += tmp.length;

		return res;
	}

	/**
	 * Body is keynum, then the public key block, then the private key block, each as a length and
	 * bytes. A null key contributes a 4-byte zero length and nothing else.
	 */
	public byte[] PackageImportRSAKeypair(int keynum, byte[] pubkey, byte[] prikey) {

		byte[] res = null;

		byte[] tmp = null;

		int order = 16777222;
		int totallen = 0;
			int offset = 0;

		int len = 0;
		{
			// keynum and both key length fields
			totallen = 12;
			// totallen starts at 12 for keynum and the two length fields, which are always
			// present. It grows by a key's full constant length only when that key is supplied, so
			// the size stays exact in all four null combinations.
			if (pubkey != null) {
				totallen += GloabObject.PUBKEYLEN;
			}
			if (prikey != null) {
				totallen += GloabObject.PRIKEYLEN;
			}

			res = new byte[8+totallen];

			//order
			tmp = Convert.intToByteArray(order);
			offset = 0;
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//totallen
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			// This branch must mirror the sizing above: a null key writes only the zero length,
			// and a present key writes GloabObject.PUBKEYLEN followed by that many bytes.
			if (pubkey == null) {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			} else {
				len = GloabObject.PUBKEYLEN;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				// Exactly PUBKEYLEN bytes are copied, whatever the array's own length: a shorter
				// pubkey throws here, and bytes beyond that count are not sent.
				System.arraycopy(pubkey, 0, res, offset, len);
				offset += len;
			}

			if (prikey == null) {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			} else {
				len = GloabObject.PRIKEYLEN;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				System.arraycopy(prikey, 0, res, offset, len);
				offset += len;
			}
		}

		return res;
	}

	/**
	 * Uses the same command code and layout as PackageExportRSAKeypair with only the public key
	 * requested, so flag is fixed at 1. The packet is 16 bytes: header, keynum, flag.
	 */
	public byte[] PackageGetPubkey(int keynum) {

		byte[] res = null;

		byte[] tmp = null;

		int order = 16777223;
		int totallen = 4 + 4;
		int offset = 0;

		int flag = 1;
		res = new byte[8+8];

		//order
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(flag);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}

	/**
	 * Same command as the export builder with flag fixed at 2, which selects the private key in
	 * the flag scheme of PackageExportRSAKeypair.
	 */
	public byte[] PackageGetPrikey(int keynum) {
		byte[] res = null;

		byte[] tmp = null;

		int order = 16777223;

		int totallen = 4 + 4;
			int offset = 0;

		int flag = 2;

		res = new byte[8+8];

			//order
			tmp = Convert.intToByteArray(order);
			offset = 0;
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//totallen
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(flag);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

		return res;
	}
	
	/**
	 * Body is keynum, inlen, inlen bytes of indata, then an optional public key block. For inlen
	 * 32 with no key, totallen = 12 + 32 = 44 and the packet is 52 bytes.
	 */
	public byte[] PackageRSAEncrypt(int keynum, byte[] indata, int inlen, byte[] pubkey) {
				byte[] res = null;

		byte[] tmp = null;

		int order = 16777224;

		int totallen = 0;
		int offset = 0;

		int len = 0;

		// keynum, inlen and the key length field
		totallen = 12 + inlen;
		// The 12 already counted covers keynum, inlen and the key length field. Only the key bytes
		// themselves depend on pubkey being present.
		if (pubkey != null) {
			totallen += GloabObject.PUBKEYLEN;
		}
		
		{
			res = new byte[8+totallen];

			//order
			tmp = Convert.intToByteArray(order);
			offset = 0;
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//totallen
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(inlen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			// inlen, not indata.length, decides how many bytes go out, so indata may be longer but
			// must hold at least inlen bytes.
			System.arraycopy(indata, 0, res, offset, inlen);
			offset += inlen;

			if (pubkey != null) {
				len = GloabObject.PUBKEYLEN;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				System.arraycopy(pubkey, 0, res, offset, len);
				offset += len;
			} else {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			}

		}

		return res;
	}

	/**
	 * Decrypt counterpart of PackageRSAEncrypt with its own command code. It has the same body
	 * layout but takes an optional private key block sized by GloabObject.PRIKEYLEN.
	 */
	public byte[] PackageRSADecrypt(int keynum, byte[] indata, int inlen, byte[] prikey) {
		byte[] res = null;

		byte[] tmp = null;

		int order = 16777225;

		int totallen = 0;
			int offset = 0;

		int len = 0;

		// keynum, inlen and the key length field
		totallen = 12 + inlen;
		// Adds the private key bytes only when one is given. The zero-length branch below writes
		// just the 4-byte length, so the array size matches either way.
		if (prikey != null) {
			totallen += GloabObject.PRIKEYLEN;
		}
			res = new byte[8+totallen];

			//order
			tmp = Convert.intToByteArray(order);
			offset = 0;
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//totallen
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(inlen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			System.arraycopy(indata, 0, res, offset, inlen);
			offset += inlen;

			if (prikey != null) {
				len = GloabObject.PRIKEYLEN;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				System.arraycopy(prikey, 0, res, offset, len);
				offset += len;
			} else {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			}

		return res;
	}
	
	/**
	 * Same 20-byte layout as PackageGenRSAKeypair, including the bits, keynum, e wire order, but
	 * with its own command code.
	 */
	public byte[] PackageGenRSA4096Keypair(int keynum, int bits, int e) {
		byte[] res = null;

		byte[] tmp = null;

		int order = 16777521;
		int totallen = 12;
		int offset = 0;
		res = new byte[8+totallen];

		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//bits
		tmp = Convert.intToByteArray(bits);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(e);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}
	
	/**
	 * Carries the same command code as PackageImportRSAKeypair; only the key block lengths differ,
	 * taken from the _4096 constants. The device sees no other field that distinguishes the two.
	 */
	public byte[] PackageImportRSA4096Keypair(int keynum, byte[] pubkey, byte[] prikey) {
		byte[] res = null;

		byte[] tmp = null;

		int order = 16777222;
		int totallen = 0;
		int offset = 0;

		int len = 0;
		{
			// keynum and both key length fields
			totallen = 12;
			// Same sizing rule as the shorter import: 12 bytes of fixed fields, plus each supplied
			// key's full constant length.
			if (pubkey != null) {
				totallen += GloabObject.PUBKEYLEN_4096;
			}
			if (prikey != null) {
				totallen += GloabObject.PRIKEYLEN_4096;
			}

			res = new byte[8+totallen];

			//order
			tmp = Convert.intToByteArray(order);
			offset = 0;
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//totallen
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			if (pubkey == null) {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			} else {
				len = GloabObject.PUBKEYLEN_4096;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				// Copies exactly PUBKEYLEN_4096 bytes from pubkey, so the caller array must be at
				// least that long.
				System.arraycopy(pubkey, 0, res, offset, len);
				offset += len;
			}

			if (prikey == null) {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			} else {
				len = GloabObject.PRIKEYLEN_4096;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				System.arraycopy(prikey, 0, res, offset, len);
				offset += len;
			}

		}

		return res;
	}

	/**
	 * Same flag encoding and 16-byte layout as PackageExportRSAKeypair under a different command
	 * code. The key arrays only set the flag bits and are neither read nor filled.
	 */
	public byte[] PackageExportRSA4096Keypair(int keynum, byte[] pubkey,
			byte[] prikey) {

		byte[] res = null;

		int flag = 0;
		int ord = 16777522;

		int offset = 0;

		byte[] tmp = null;

		int totallen = 0;

		{
			// flag bit 1 asks for the public key, bit 2 for the private key
			if (pubkey != null) {
				flag++;
			}
			if (prikey != null) {
				flag += 2;
			}

			res = new byte[8+8];

			//order
			tmp = Convert.intToByteArray(ord);
			// As in the shorter export, the tmp.length copies assume 4-byte words to fit the fixed
			// 16-byte array.
			System.arraycopy(tmp, 0, res, offset, tmp.length);
			offset += tmp.length;

			//totallen
			totallen = 4 + 4;
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, tmp.length);
			offset += tmp.length;
			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, tmp.length);
			offset += tmp.length;


			tmp = Convert.intToByteArray(flag);
			System.arraycopy(tmp, 0, res, offset, tmp.length);
			offset += tmp.length;

		}
		return res;
	}

	/**
	 * Shares the command code of PackageExportRSA4096Keypair and fixes flag at 1. It is equivalent
	 * to calling that export with only pubkey non-null.
	 */
	public byte[] PackageGetRSA4096PubKey(int keynum) {
		byte[] res = null;

		byte[] tmp = null;

		int order = 16777522;
		int totallen = 4 + 4;

		int flag = 1;
		res = new byte[8+8];

		//order
		tmp = Convert.intToByteArray(order);
		int offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		//totallen
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(flag);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}
	

	/**
	 * Fixed-flag form of the large export with flag 2, matching a call with only prikey non-null.
	 */
	public byte[] PackageGetRSA4096PriKey(int keynum) {
		byte[] res = null;

		byte[] tmp = null;

		int order = 16777522;
		int totallen = 4 + 4;

		int flag = 2;
		{

			res = new byte[8+8];

			//order
			tmp = Convert.intToByteArray(order);
			int offset = 0;
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//totallen
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(flag);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
		}

		return res;
	}
	
	
	/**
	 * Uses the same command code as PackageRSAEncrypt; the only difference is that a supplied
	 * public key is sent with the PUBKEYLEN_4096 length.
	 */
	public byte[] PackageRSA4096Encrypt(int keynum, byte[] indata, int inlen, byte[] pubkey) {
		byte[] res = null;

		byte[] tmp = null;

		int order = 16777224;

		int totallen = 0;
		int offset = 0;

		int len = 0;

		// keynum, inlen and the key length field
		totallen = 12 + inlen;
		// 12 + inlen counts keynum, inlen, the data and the key length field, as in the shorter
		// encrypt builder.
		if (pubkey != null) {
			totallen += GloabObject.PUBKEYLEN_4096;
		}
		{
			res = new byte[8+totallen];

			//order
			tmp = Convert.intToByteArray(order);
			offset = 0;
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//totallen
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(inlen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			System.arraycopy(indata, 0, res, offset, inlen);
			offset += inlen;

			if (pubkey != null) {
				len = GloabObject.PUBKEYLEN_4096;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				System.arraycopy(pubkey, 0, res, offset, len);
				offset += len;
			} else {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			}

		}


		return res;
	}
	
	/**
	 * Shares the command code of PackageRSADecrypt. A supplied private key is sent with
	 * PRIKEYLEN_4096 bytes.
	 */
	public byte[] PackageRSA4096Decrypt(int keynum, byte[] indata, int inlen, byte[] prikey) {
		byte[] res = null;

		byte[] tmp = null;

		int order = 16777225;

		int totallen = 0;
		int offset = 0;

		int len = 0;

		// keynum, inlen and the key length field
		totallen = 12 + inlen;
		if (prikey != null) {
			totallen += GloabObject.PRIKEYLEN_4096;
		}
		{
			res = new byte[8+totallen];

			//order
			tmp = Convert.intToByteArray(order);
			offset = 0;
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			//totallen
			tmp = Convert.intToByteArray(totallen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(keynum);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			tmp = Convert.intToByteArray(inlen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;

			System.arraycopy(indata, 0, res, offset, inlen);
			offset += inlen;

			if (prikey != null) {
				len = GloabObject.PRIKEYLEN_4096;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				// prikey must hold at least PRIKEYLEN_4096 bytes; only that many are copied.
				System.arraycopy(prikey, 0, res, offset, len);
				offset += len;
			} else {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			}
		}


		return res;
	}


	/**
	 * 12-byte packet: header with body length 4, then keynum.
	 */
	public byte[] PackageGenECCKeypair(int keynum) {/*0x01000058*/
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000058;
        int totallen = 4;
        int offset=0;
        res = new byte[12];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4; 
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        return res;
    }
	
	/**
	 * Same 12-byte shape as the ECC key generation request, differing only in the command code.
	 */
	public byte[] PackageDelECCKeypair(int keynum) {/*0x01000059*/
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000059;
        int totallen = 4;
        int offset=0;
        res = new byte[12];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4; 
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        return res;
    }
		
	/**
	 * Body is keynum, a public key block of 68 bytes, then a private key block of 36 bytes, with a
	 * missing key sent as a zero length. At least one key must be non-null: with both null no
	 * branch below allocates res, so the first copy throws NullPointerException.
	 */
	public byte[] PackageImportECCKeypair(int keynum,byte[] pubkey , byte[] prikey ) {/*0x01000060*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000060;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        // Each case counts keynum, both length fields and the present keys. Public only: 4 + 4 +
        // 68 + 4 = 80. Private only: 4 + 4 + 4 + 36 = 48. Both: 4 + 4 + 68 + 4 + 36 = 116. Each
        // array is that plus 8 header bytes.
        if(null != pubkey && null == prikey ){
        	res = new byte[80 + 8 ];
        	totallen = 80;
        }
        
        if(null == pubkey && null != prikey){
        	res = new byte[48 + 8 ];
        	totallen = 48;
        }
        
        if(null != pubkey && null != prikey){
        	res = new byte[80 + 36 + 8 ];
        	totallen = 116;
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        if(null != pubkey ){
        	// 68 = 4 + 2 × 32, so pubkey must supply at least 68 bytes, and the length field
        	// carries 68 to match the sizing above.
        	len = 4 + 32*2; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(pubkey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        
        if(null != prikey ){
        	// 36 = 4 + 32. The private key array must hold at least 36 bytes; the 48 and 116 sizes
        	// above depend on this count.
        	len = 4 +32; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(prikey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
         
        return res;
    }

	/**
	 * 16-byte packet: header with body length 8, keynum, then the caller's flag word. The flag is
	 * written unchanged, with no range check.
	 */
	public byte[] PackageExportECCKeypair(int keynum,int flag) {/*0x01000061*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000061;
        int totallen = 0;
        int offset=0; 
        
        totallen = 8;
        
        res = new byte[totallen + 8];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(flag); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        return res;
    }		
    
    /**
     * Same command code and layout as PackageExportECCKeypair with flag fixed at 1. The array size
     * 4 + 4 + 4 + 4 is the header plus keynum and flag.
     */
    public byte[] PackageGetECCPubkey(int keynum) {/*0x01000061*/
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000061;
        int totallen = 8;
        int offset=0;
        int flag = 1;
        
        
        res = new byte[4 + 4 + 4 + 4];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(flag); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        return res;
    }
    	/**
    	 * Export request with flag fixed at 2, otherwise byte-for-byte the same as the public key
    	 * request.
    	 */
    	public byte[] PackageGetECCPrikey(int keynum) {/*0x01000061*/
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000061;
        int totallen = 8;
        int offset=0;
        int flag = 2;
        
        res = new byte[4 + 4 + 4 + 4];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(flag); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        return res;
    }
    
	/**
	 * Body is keynum, algid, inDataLen, the data, then an optional 68-byte public key block. The
	 * wire order puts keynum before algid although the parameters list algid first.
	 */
	public byte[] PackageECCEncrypt(int algid , int keynum ,byte[] inData,int inDataLen ,byte[] pubkey ) {/*0x01000062*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000062;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        // 6*4 counts the two header words plus keynum, algid, inDataLen and the key length field;
        // totallen uses 4*4 because it leaves out the header. For inDataLen 32 with a key, res is
        // 24 + 32 + 68 = 124 bytes and totallen is 116.
        if(null != pubkey){
        	res = new byte[6*4 + inDataLen + 68  ];
        	totallen = 4*4 + inDataLen + 68;
        }else{
        	res = new byte[6*4 + inDataLen ];
        	totallen = 4*4 + inDataLen ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        // inDataLen sets the copy count, so inData must hold at least that many bytes.
        System.arraycopy( inData, 0, res,offset,inDataLen);
        offset += inDataLen;
        
   
        if(null != pubkey ){
        	len = 4 + 32*2; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(pubkey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
	
	/**
	 * The ciphertext size is not a parameter: inDataLen is fixed at 65*4 = 260, and that many
	 * bytes are always copied from inData. With a private key the packet is 24 + 260 + 36 = 320
	 * bytes and totallen is 312.
	 */
	public byte[]  PackageECCDecrypt(int algid , int keynum , byte[]inData ,byte[] prikey  ) {/*0x01000063*/
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000063;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        // Fixed ciphertext block size. It is written into the length field, used for sizing and
        // used as the copy count, so these three stay consistent.
        int inDataLen = 65*4; 
        
        if(null != prikey){
        	res = new byte[6*4 + inDataLen + 36  ];
        	totallen = 4*4 + inDataLen + 36;
        }else{
        	res = new byte[6*4 + inDataLen ];
        	totallen = 4*4 + inDataLen ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy( inData, 0, res,offset,inDataLen);
        offset += inDataLen;
        
   
        if(null != prikey ){
        	len = 4 + 32; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(prikey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
	
	/**
	 * Byte-for-byte the same layout and sizing as PackageECCEncrypt; only the command code
	 * differs.
	 */
	public byte[] PackageECCEncrypt_B(int algid , int keynum ,byte[] inData,int inDataLen ,byte[] pubkey ){ /*0x01000124*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000124;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        if(null != pubkey){
        	res = new byte[6*4 + inDataLen + 68  ];
        	totallen = 4*4 + inDataLen + 68;
        }else{
        	res = new byte[6*4 + inDataLen ];
        	totallen = 4*4 + inDataLen ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy( inData, 0, res,offset,inDataLen);
        offset += inDataLen;
        
   
        if(null != pubkey ){
        	len = 4 + 32*2; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(pubkey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
	
	/**
	 * Body is keynum, algid, inlen, indata, a 100-byte cipher block with its length, then an
	 * optional 36-byte private key block.
	 */
	public byte[] PackageECCDecrypt_B(int algid , int keynum ,byte[] indata,int inlen ,byte[] prikey ,byte[] eccCipher){ /*0x01000125*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000125;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        // The cipher block is always sent as 25*4 = 100 bytes, so eccCipher must hold at least 100
        // bytes.
        int cipherLen = 25*4;
        
        // 7*4 counts the header, keynum, algid, inlen and the two length fields; 5*4 is the same
        // without the header. The sizes use eccCipher.length while the copy takes cipherLen, so
        // the array is filled exactly only when eccCipher is 100 bytes long.
        if(null != prikey){
        	res = new byte[7*4 + inlen + 36 + eccCipher.length  ];
        	totallen = 5*4 + inlen + 36 + eccCipher.length  ;
        }else{
        	res = new byte[7*4 + inlen + eccCipher.length ];
        	totallen = 5*4 + inlen + eccCipher.length  ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        tmp = Convert.intToByteArray(inlen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy(indata, 0, res,offset,inlen);
        offset += inlen;
        
        tmp = Convert.intToByteArray(cipherLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        
        // Copies cipherLen bytes, not eccCipher.length bytes. Any bytes beyond 100 are not sent,
        // and the length field before them says 100.
        System.arraycopy(eccCipher, 0, res,offset,cipherLen);
        offset += cipherLen;
        
   
        if(null != prikey ){
        	len = 4 + 32; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(prikey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
	
	/**
	 * algid is not a parameter here: 5 is always written in the algid slot, so signing requests
	 * cannot select another value. The layout otherwise matches PackageECCDecrypt with
	 * caller-sized data.
	 */
	public byte[] PackageECCSign(int keynum,byte[] inData,int inDataLen ,byte[] prikey  ) {/*0x01000064*/	
    	 
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000064;
        int totallen = 0;
        int offset=0; 
        int len = 0;
        int algid = 5;
         
        // For 32 bytes of data with a private key, res is 24 + 32 + 36 = 92 bytes and totallen is
        // 84.
        if(null != prikey){
        	res = new byte[6*4 + inDataLen + 36  ];
        	totallen = 4*4 + inDataLen + 36;
        }else{
        	res = new byte[6*4 + inDataLen ];
        	totallen = 4*4 + inDataLen ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy(inData, 0, res,offset,inDataLen);
        offset += inDataLen;
        
   
        if(null != prikey ){
        	len = 4 + 32; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(prikey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
    
	
	
	/**
	 * Body is keynum, algid, inDataLen, the data, the signature block with its length, then an
	 * optional 68-byte public key block. The signature block is always present.
	 */
	public byte[]  PackageECCVerify(int algid ,int keynum , byte[]inData,int inDataLen ,byte[]pubkey ,byte[]signData ) {/*0x01000065*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000065;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        // 7*4 counts the header, the three fixed words, and the length fields for the signature
        // and the key. For 32 bytes of data with a key, res is 28 + 32 + 68 + 64 = 192 bytes and
        // totallen is 184.
        if(null != pubkey){
        	res = new byte[7*4 + inDataLen + 68 + 64 ];
        	totallen = 5*4 + inDataLen + 68 + 64;
        }else{
        	res = new byte[7*4 + inDataLen +64];
        	totallen = 5*4 + inDataLen + 64 ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
           
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy(inData, 0, res,offset,inDataLen);
        offset += inDataLen; 
        
        // The signature is sent as 64 bytes (r and s), with a length word of 64 ahead of it.
        len = GloabObject.ECCSIGNLEN; 
    	tmp = Convert.intToByteArray(len);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
    	
    	// The copy count comes from GloabObject.ECCSIGNLEN while the sizing above uses a literal
    	// 64, so the two must stay equal. signData must hold at least that many bytes.
    	System.arraycopy(signData , 0, res, offset, len);
    	offset += len;
        
   
        if(null != pubkey ){
        	len = 4 + 32*2; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(pubkey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
       
        return res;
    }
	 
	 
    /**
     * 16-byte packet: header with body length 8, then keyNum before alg, the reverse of the
     * parameter order.
     */
    public byte[] PackageGenerateAgreementDataWithECC(int alg,int keyNum) {/*0x01000111*/
    	int offset = 0;
        int iOrder = 0x01000111;
        int totalLen = 8;
        
        byte[] res = new byte[8 + totalLen];

        byte[] tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        
        return res;
    }	
    
    
    /**
     * Body is hkey, alg, the key length, the responsor ID block, the sponsor ID block, then two
     * optional 68-byte public key blocks.
     */
    public byte[] PackageGenerateAgreementDataAndKeyWithECC(int alg,int hkey,int u32keybits,
    		byte[] pu8ResponsorID,
    		int ResponsorIDLen,
    		byte[] pu8SponsorID,
    		int SponsorIDLen,
    		byte[] pSponsorPubkey,
    		byte[] pSponsorTmpPubKey
    		){ /*0x01000112*/
    	int offset = 0;
        int iOrder = 0x01000112;
        // 7*4 counts hkey, alg, the key length and four length fields. Both 68-byte keys are
        // always counted, so when a key is null only its zero length is written and the 68 bytes
        // reserved for it stay zero at the end of the array.
        int totalLen = 7*4 + ResponsorIDLen + SponsorIDLen + 68 + 68; 
        byte[] res = new byte[8 + totalLen];

        byte[] tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(hkey);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        
        // key length given in bits is sent as bytes
        if(u32keybits > 32){
        	u32keybits /= 8;
        }
        // Values above 32 are divided by 8: 128 becomes 16 and 256 becomes 32. Values of 32 or
        // less, such as 16 or 32, are sent unchanged, so a 32-bit request cannot be told apart
        // from 32 bytes.
        tmp = Util.intToByteArray(u32keybits);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
       
        tmp = Util.intToByteArray(ResponsorIDLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        // The caller's length decides the copy, so pu8ResponsorID must hold at least
        // ResponsorIDLen bytes. The same rule applies to the sponsor ID below.
        System.arraycopy(pu8ResponsorID, 0, res, offset, ResponsorIDLen);
        offset += ResponsorIDLen;
        
        tmp = Util.intToByteArray(SponsorIDLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(pu8SponsorID, 0, res, offset, SponsorIDLen);
        offset += SponsorIDLen;
        
        int len = 0;
        // A present key is always copied as 68 bytes, whatever its array length.
        if(null != pSponsorPubkey ){//SponsorPublicKey
			len = 68;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res,offset,4);
			offset += 4;
        	
			System.arraycopy(pSponsorPubkey , 0, res, offset, 68);
			offset += 68;
        }else{
        	len = 0;
        	tmp = Util.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }

        if(null != pSponsorTmpPubKey ){//pSponsorTmpPubKey
			len = 68;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res,offset,4);
			offset += 4;
        	
			System.arraycopy(pSponsorTmpPubKey , 0, res, offset, 68);
			offset += 68;
        }else{
        	len = 0;
        	tmp = Util.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        }
       
        return res;
    }

	/*
	 * Builds request packages: a 4-byte order code, a 4-byte body length, then the body,
	 * where each variable block is preceded by its 4-byte length.
	 */
    public byte[] PackageGenerateKeyWithECC(int alg, byte[] pResponseID, int	uiResponseIDLen,byte[] pResponsePub, byte[] pResponseTmpPub,FmSM2SoftAgree sm2SoftAgree)
	{int offset = 0;
		// The sponsor's ID, key number, key bits, temporary public key, encrypted private key and
		// random data all come from the FmSM2SoftAgree getters; the responder's ID and keys come
		// from the parameters. Each length is read before its data, and each data array must be at
		// least that long.
		int sponsorIdLen = sm2SoftAgree.getIdLen();
		int encPriLen = sm2SoftAgree.getEncPriLen();
		int randLen = sm2SoftAgree.getRandLen();
		// 40 is ten 4-byte words: keyNum, alg, keyBit, two ID lengths, three key lengths,
		// encPriLen and randLen. For a 16-byte sponsor ID, a 16-byte responder ID, encPriLen 36
		// and randLen 32, totalLen = 40 + 16 + 16 + 204 + 36 + 32 = 344.
		int totalLen = 40+sponsorIdLen+uiResponseIDLen + 68 + 68 + 68 + encPriLen + randLen;
		byte[] res = new byte[8+totalLen];
		byte[] tmp = null;
		int iOrder = 0x01000113;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
        int keyNum = sm2SoftAgree.getKeyNum();
		// The first body word is the sponsor key number from sm2SoftAgree, not a parameter. A
		// caller must therefore fill the agreement object before building this packet.
		tmp = Util.intToByteArray(keyNum); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;/*sponsorKeyID*/

		tmp = Util.intToByteArray(alg); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int keyBit = sm2SoftAgree.getKeyBits();
		tmp = Util.intToByteArray(keyBit); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;

		tmp = Util.intToByteArray(uiResponseIDLen); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(pResponseID, 0, res, offset, uiResponseIDLen);offset += uiResponseIDLen;

		tmp = Util.intToByteArray(sponsorIdLen); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// sponsorPub holds the bytes returned by getId, and sponsorIdLen of them are copied as the
		// sponsor ID block.
		byte[] sponsorPub = sm2SoftAgree.getId();
		System.arraycopy(sponsorPub, 0, res, offset, sponsorIdLen);offset += sponsorIdLen;
		// One value of 68 serves as the length field for all three public key blocks: responder
		// key, responder temporary key and sponsor temporary key, in that order.
		int len = 68;
		tmp = Util.intToByteArray(len); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(pResponsePub, 0, res, offset, 68);offset += 68;

		tmp = Util.intToByteArray(len); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(pResponseTmpPub, 0, res, offset, 68);offset += 68;

		tmp = Util.intToByteArray(len); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// The sponsor temporary public key is read from the agreement object at this point, so it
		// must already be set and hold at least 68 bytes.
		byte[] sponsorTmpPub = sm2SoftAgree.getTmpPublicKey();
		System.arraycopy(sponsorTmpPub, 0, res, offset, 68);offset += 68;

		tmp = Util.intToByteArray(encPriLen); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		byte[] encPri = sm2SoftAgree.getEncPri();
		System.arraycopy(encPri, 0, res, offset, encPriLen);offset += encPriLen;

		tmp = Util.intToByteArray(randLen); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		byte[] ranData = sm2SoftAgree.getRandData();
		System.arraycopy(ranData, 0, res, offset, randLen);offset += randLen;

		return res;
	}
    
    /**
     * Body is keyNum, then an optional 36-byte private key block.
     */
    public byte[] packageSM2SubsetPublicA(int keyNum,byte[] priKey)
	{int offset = 0;
		int len = 52;
		// The array is always 52 bytes: 8 header bytes, keyNum, a length and 36 key bytes. With a
		// null key only 16 bytes are written, so the last 36 stay zero while totalLen says 8.
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000133;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// 8 covers keyNum and the key length field; 12+8+16 = 36 is added for the key bytes,
		// matching the 36-byte copy below.
		int totalLen = 8;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);//inKeyID
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		return res;
	}
    
    /**
     * Body is keyNum, an optional 36-byte private key block, then a 68-byte P1 block that is
     * always present.
     */
    public byte[] packageSM2SubsetPublicB(int keyNum,byte[] priKey,byte[] P1)
	{int offset = 0;
		int len = 124;
		// 124 = 8 header + 4 keyNum + 4 key length + 36 key + 4 P1 length + 68 P1. A null key
		// leaves the final 36 bytes zero, because P1 is then written 36 bytes earlier.
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000134;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// 80 = keyNum, the key length field, the P1 length field and 68 P1 bytes; a present key
		// adds 36, giving 116.
		int totalLen = 80;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		// 2*32 + 2*2 = 68, so P1 must hold at least 68 bytes. The same 68-byte point size is used
		// for Q1, T1 and T2 in the builders below.
		len = 2*32 + 2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(P1, 0, res, offset, len);offset+=len;
		return res;
	}
    
    /**
     * Header-only 8-byte packet with body length 0.
     */
    public byte[] packageSM2SubsetSignA1()
	{
		byte[] res = new byte[8];
		byte[] tmp = null;
		int order = 0x01000135;
		int totallen = 0;
		int offset = 0;
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		totallen = 0;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		return res;
	}
    
    /**
     * Body is keyNum, an optional 36-byte private key, inLen bytes of inBuf with their length,
     * then a 68-byte Q1 block.
     */
    public byte[] packageSM2SubsetSignB(int keyNum,byte[] priKey,byte[] inBuf,int inLen,byte[] Q1)
	{int offset = 0;
		// The array always reserves room for the key: 8 + 4 + 4 + 36 + 4 + inLen + 4 + 68 = 128 +
		// inLen. With a null key, the last 36 bytes stay zero.
		int len = 8+4+4+12+8+16+4+inLen+4+2*32 + 2*2;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000136;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// 8 + 8 counts keyNum, the key length, the data length and the Q1 length fields. For inLen
		// 32 this is 84 + 32 = 116 without a key, or 152 with one.
		int totalLen = 8+8+2*32+2*2+inLen;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);//inKeyID
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);//36byte
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		len = inLen;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(inBuf, 0, res, offset, len);offset+=len;

		len = 2*32 + 2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(Q1, 0, res, offset, len);offset+=len;
		return res;
	}
    
    
    
    /**
     * Body is keyNum, an optional 36-byte private key, then k1, r, s2 and s3, each with its own
     * length field and copied for the caller's length.
     */
    public byte[] packageSM2SubsetSignA2(int keyNum,byte[] priKey,
    		byte[] k1,int k1_len,byte[] r,int r_len,byte[] s2,int s2_len,byte[] s3,int s3_len)
	{int offset = 0;
		// Reserves the key bytes in every case: 72 fixed bytes plus the four block lengths. For
		// four 32-byte blocks the array is 72 + 128 = 200 bytes.
		int len = 8+4+4+12+8+16+4+k1_len+4+r_len+4+s2_len+4+s3_len;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000137;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// 8 is keyNum and the key length field, and 16 is the four block length fields. For four
		// 32-byte blocks, totalLen is 152 without a key and 188 with one.
		int totalLen = 8+16+k1_len+r_len+s2_len+s3_len;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		len = k1_len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(k1, 0, res, offset, len);offset+=len;
		len = r_len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(r, 0, res, offset, len);offset+=len;
		len = s2_len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(s2, 0, res, offset, len);offset+=len;
		len = s3_len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(s3, 0, res, offset, len);offset+=len;
		return res;
	}
    
    /**
     * Body is keyNum, an optional 36-byte private key, then x and y as 32-byte blocks, each with a
     * length of 32.
     */
    public byte[] packageSM2SubsetDecryptA1(int keyNum,byte[] priKey, byte[] x,byte[] y)
	{int offset = 0;
		// Always 124 bytes, with room for the key reserved. totalLen is 80 without a key and 116
		// with one, and x and y must each hold at least 32 bytes.
		int len = 8+8+12+8+16+4+32+4+32;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000139;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 8+8+32+32;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);//inKeyID
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(x, 0, res, offset, len);offset+=len;
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(y, 0, res, offset, len);offset+=len;
		return res;
	}
	
	/**
	 * Body is keyNum, an optional 36-byte private key block, then a 68-byte T1 block. Like the P1
	 * builder, it is always 124 bytes with 80 or 116 as the body length.
	 */
	public byte[] packageSM2SubsetDecryptB(int	keyNum,	byte[] priKey,byte[] T1)
	{int offset = 0;
		int len = 8+8+12+8+16+4+2*32+2*2;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000140;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 80;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);//inKeyID
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		len = 2*32 + 2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(T1, 0, res, offset, len);offset+=len;
		return res;
	}
    
    /**
     * Has no key number or key block: the body is x, y, C2, C3 and T2, each with a length. x, y
     * and C3 are 32 bytes, C2 is C2_len bytes and T2 is 68 bytes.
     */
    public byte[] packageSM2SubsetDecryptA2(byte[] x,byte[] y,byte[] C2,int C2_len,byte[] C3,byte[] T2)
	{
		int offset = 0;
		// The array size is 8 + 4 + 32 + 4 + 32 + 4 + C2_len + 4 + 32 + 4 + 68 = 192 + C2_len. For
		// a 16-byte C2 it is 208 bytes.
		int len =  8+4+32+4+32+4+C2_len+4+32+4+2*32 + 2*2;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000141;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// Counts the five length fields, the fixed blocks and C2_len, giving 184 + C2_len, which
		// is exactly the array size minus the 8 header bytes.
		int totalLen = 8+8+32+32+C2_len+32+4+2*32+2*2;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(x, 0, res, offset, len);offset+=len;
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(y, 0, res, offset, len);offset+=len;
		tmp = Util.intToByteArray(C2_len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(C2, 0, res, offset, C2_len);offset+=C2_len;
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(C3, 0, res, offset, len);offset+=len;
		len = 2*32 + 2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(T2, 0, res, offset, len);offset+=len;
		return res;
	}
    
    /**
     * 12-byte packet: header with body length 4, then keyId.
     */
    public byte[] packageSM2GetPublicKeyMatrix(int keyId)
	{int offset = 0;
		int len = 8+4;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000142;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyId);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		return res;
	}
	/**
	 * Body is the ID with its length, then a matrix block whose length field says 4 + 32*32*4 =
	 * 4100. That many bytes are copied from PublicKeyMatrix, so the array must hold at least 4100
	 * bytes.
	 */
	public byte[] packageSM2IDGenPubKey(byte[] id,byte[]  PublicKeyMatrix)
	{int offset = 0;
		// 8 + 4 + id.length + 4 + 4100 gives 4116 + id.length. A 16-byte ID yields a 4132-byte
		// packet whose body length is 4124.
		int len = 8+4+id.length+4+4+32*32*4;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000143;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 4+id.length+4+4+32*32*4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(id.length);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(id, 0, res, offset, id.length);offset+=id.length;
		len = 4+32*32*4;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(PublicKeyMatrix, 0, res, offset, len);offset+=len;
		return res;
	}
	/**
	 * Fixed 152-byte packet: two 68-byte public key blocks, EX_PublicKey first, each preceded by a
	 * length of 68.
	 */
	public byte[] packageSM2PKGenPubKey(byte[] EX_PublicKey,byte[] ID_PublicKey)
	{int offset = 0;
		int len = 8+4+68+4+68;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000144;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 4+68+4+68;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;

		len = 32*2+2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(EX_PublicKey, 0, res, offset, len);offset+=len;
		// tmp still holds the 68 written for the first block, so it is reused as the second key's
		// length field.
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(ID_PublicKey, 0, res, offset, len);offset+=len;
		return res;
	}
	/**
	 * Body is keyId, then the whole id array with its length. id.length sets both the sizes and
	 * the copy, so a null id throws NullPointerException.
	 */
	public byte[] packageSM2IDGenPriKey(int keyId,byte[] id)
	{int offset = 0;
		int len = 8+4+4+id.length;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000145;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 4+4+id.length;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;

		tmp = Util.intToByteArray(keyId);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(id.length);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(id, 0, res, offset, id.length);offset+=id.length;
		return res;
	}
	/**
	 * Fixed 88-byte packet: two 36-byte private key blocks, EX_Prikey first, each preceded by a
	 * length of 36.
	 */
	public byte[] packageSM2CKGenPriKey(byte[] EX_Prikey,byte[] ID_Prikey)
	{int offset = 0;
		int len = 8+4+36+4+36;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000146;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 4+36+4+36;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;

		len = 36;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(EX_Prikey, 0, res, offset, len);offset+=len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(ID_Prikey, 0, res, offset, len);offset+=len;
		return res;
	}
	/**
	 * 20-byte packet whose body is alg, type, keynum in parameter order.
	 */
	public byte[] packageGenSM9MasterKeypair(int alg, int type, int keynum)
	{
		int offset = 0;
		int iOrder = 0x01000090;
		int totalLen = 4 + 4 + 4;
		byte[] res = new byte[4 + 4 + totalLen];
		byte[] tmp = null;
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		return res;
	}
	/**
	 * Unlike the generation request, the body puts keynum before type. The packet is 16 bytes.
	 */
	public byte[] packageDelSM9MasterKeypair(int type, int keynum)
	{
		int offset = 0;
		int iOrder = 0x01000091;
		int totalLen = 4 + 4;
		byte[] res = new byte[4 + 4 + totalLen];
		byte[] tmp = null;
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		return res;
	}

	// Builds byte-array command packets for importing, exporting, generating and deleting SM9 master
	// and user key pairs, and for SM9 key encapsulation, encryption, decryption and signing.

	/**
	 * 导入SM9主密钥包
	 * @param type 主密钥类型，签名：1 ; 加密：2
	 * @param keynum  密钥号
	 * @param encDecMasterPrikey  字节36
	 * @param encDecMasterPubKey  字节68
	 * @param signVerifyMasterPrikey  字节36
	 * @param signVerifyMasterPubKey  字节136
	 * @return 命令数据包
	 */
	public byte[] packageImportSM9MasterKeypair(int type, int keynum, byte[] encDecMasterPrikey,
                                                byte[] encDecMasterPubKey, byte[] signVerifyMasterPrikey, byte[] signVerifyMasterPubKey) {
		int offset = 0;
		int iOrder = 16777362;
		// 16 counts keynum, type and the two key length fields. With type 1 and both keys,
		// totalLen = 16 + 36 + 136 = 188 (196-byte array); with type 2 and both keys, 16 + 36 + 68
		// = 120 (128-byte array).
		int totalLen = 16;

		// Only the pair matching type is counted and written; the other pair's arrays are ignored
		// even if non-null.
		if (type == 1)//签名主密钥
		{
			if (signVerifyMasterPrikey != null) {
				totalLen += 36;

			}
			if (signVerifyMasterPubKey != null) {
				totalLen += 136;
			}
		} else if (type == 2)//加密主密钥
		{
			if (encDecMasterPrikey != null) {
				totalLen += 36;

			}
			if (encDecMasterPubKey != null) {
				totalLen += 68;
			}
		}

		byte[] result = new byte[8 + totalLen];

		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥编号
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 算法标识
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		int len = 0;
		// When type is neither 1 nor 2, no length fields are written after type. The 8 bytes
		// counted for them stay zero in the 24-byte array.
		if (type == 1)//签名主密钥
		{
			if (signVerifyMasterPrikey == null) {
				len = 0;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
			} else {
				len = 36;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
				// A present key is copied for its fixed size, 36 here and 136 for the public key,
				// so shorter arrays throw.
				System.arraycopy(signVerifyMasterPrikey, 0, result, offset, len);
				offset += len;
			}
			if (signVerifyMasterPubKey == null) {
				len = 0;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
			} else {
				len = 136;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
				System.arraycopy(signVerifyMasterPubKey, 0, result, offset, len);
				offset += len;
			}

		} else if (type == 2)//加密主密钥
		{
			if (encDecMasterPrikey == null) {
				len = 0;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
			} else {
				len = 36;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
				System.arraycopy(encDecMasterPrikey, 0, result, offset, len);
				offset += len;
			}
			if (encDecMasterPubKey == null) {
				len = 0;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
			} else {
				len = 68;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
				System.arraycopy(encDecMasterPubKey, 0, result, offset, len);
				offset += len;
			}

		}

		return result;
	}

	/**
	 * 导出SM9主密钥对
	 * @param type ：密钥类型,签名：1 ; 加密：2
	 * @param keynum：密钥号
	 * @param flag 有无主私钥标识
	 * @param encDecMasterPrikey 未使用
	 * @param encDecMasterPubKey 未使用
	 * @param signVerifyMasterPrikey 未使用
	 * @param signVerifyMasterPubKey 未使用
	 * @return 命令数据包
	 */
	public byte[] packageExportSM9MasterKeypair(int type, int keynum, int flag, byte[] encDecMasterPrikey,
												byte[] encDecMasterPubKey, byte[] signVerifyMasterPrikey, byte[] signVerifyMasterPubKey) {
		int offset = 0;
		int iOrder = 16777363;
		// 12 counts keynum, type and flag; the four key arrays in the signature are not read, so
		// the packet is always 20 bytes.
		int totalLen = 12;
		byte[] result = new byte[8 + totalLen];

		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥编号
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥类型
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 有无主私钥标识
		tmp = Util.intToByteArray(flag);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		return result;
	}

	/**
	 * 生成SM9用户密钥对
	 * @param idLen 用户标识（用户ID）字节长度
	 * @param masterKey 主密钥类型
	 * @param alg 算法ID
	 * @param type 用户密钥类型： 用户签名密钥：1 ; 用户加密密钥：2
	 * @param pID 用户标识（用户ID）
	 * @param keynum 用户密钥对的密钥编号
	 * @param encDecMasterPrikey 用户加密主私钥 字节：36
	 * @param signVerifyMasterPrikey 用户签名主私钥  字节：36
	 * @return 命令数据包
	 */
	public byte[] packageGenSM9UserKeypair(int idLen, int masterKey,int alg,int type,byte[] pID,int keynum,byte[] encDecMasterPrikey,byte[] signVerifyMasterPrikey) {
		int offset = 0;
		int iOrder = 16777364;
		// 24 covers alg, type, idLen, keynum, masterKey and the private key length field, and the
		// 36 key bytes are added only for FmBaseApi.FM_HKEY_FROM_HOST. For a 10-byte ID with that
		// master key type, totalLen is 70 and the array is 78 bytes.
		int totalLen = 24+idLen;

		// 只有该主密钥类型时才附带主私钥
		if (masterKey == FmBaseApi.FM_HKEY_FROM_HOST)
		{
			totalLen += 36;
		}

		byte[] result = new byte[8 + totalLen];

		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 算法标识
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 用户密钥类型
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 用户标识字节长度
		tmp = Util.intToByteArray(idLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		//用户标识值
		if(idLen != 0) {
			// Skipped when idLen is 0, so pID may then be null; otherwise pID must hold idLen
			// bytes.
			System.arraycopy(pID, 0, result, offset, idLen);
			offset += idLen;
		}
		//密钥编号
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		//主密钥类型
		tmp = Util.intToByteArray(masterKey);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// The key length sent is 36 only for FM_HKEY_FROM_HOST and 0 otherwise, matching the
		// sizing at the top.
		int priLen = 0;
		if (masterKey == FmBaseApi.FM_HKEY_FROM_HOST)
		{
			priLen = 36;
		}
		tmp = Util.intToByteArray(priLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// Which master private key is copied depends on type: 1 takes signVerifyMasterPrikey, 2
		// takes encDecMasterPrikey. For any other type nothing is copied, but offset still
		// advances, leaving 36 zero bytes.
		if (priLen != 0) {
			if (type == 1)//签名主密钥
			{
				System.arraycopy(signVerifyMasterPrikey, 0, result, offset, 36);
			}
			else if (type == 2)//加密主密钥
			{
				System.arraycopy(encDecMasterPrikey, 0, result, offset, 36);
			}
			offset += 36;

		}

		return result;
	}

	/**
	 * 删除SM9用户密钥对
	 * @param type 用户密钥类型
	 * @param keynum 密钥号
	 * @return 命令数据包
	 */
	public byte[] packageDelSM9UserKeypair(int type,int keynum) {
		int offset = 0;
		int iOrder = 16777365;
		// 16-byte packet with type before keynum, the reverse of the import and export order.
		int totalLen = 8;
		byte[] result = new byte[8 + totalLen];

		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;


		// 用户密钥类型
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		//密钥编号
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		return result;
	}

	/**
	 * 导入SM9用户密钥包
	 * @param userID 用户标识信息：ID    259
	 * @param type 用户密钥类型：  签名：1 ; 加密：2
	 * @param userSignPrikey 用户签名私钥  68
	 * @param userEncPrikey 用户加密私钥   136
	 * @param keynum 密钥号
	 * @return 命令数据包
	 */
	public byte[] packageImportSM9UserKeypair(byte[] userID,int type,byte[] userSignPrikey,byte[] userEncPrikey,int keynum) {
		int offset = 0;
		// The ID block is fixed at 255 + 4 = 259 bytes, and userID must hold at least that many.
		// 16 counts keynum, type and the two length fields. With type 1, an ID and a key, totalLen
		// = 16 + 259 + 68 = 343.
		int totalLen = 16;
		if (userID != null) {
			totalLen += 255 + 4;
		}
		if (type == 1)//签名
		{
			if (userSignPrikey != null) {
				totalLen += 68;
			}
		}
		else if (type == 2)//加密
		{
			if (userEncPrikey != null) {
				totalLen += 136;
			}
		}

		byte[] result = new byte[8 + totalLen];

		int iOrder = 16777366;
		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥编号
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 用户密钥类型
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		int len = 0;
		if (userID == null) {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		} else {
			// The ID length field always says 259 regardless of userID.length, so a shorter ID
			// must be padded by the caller before this call.
			len = 255 + 4;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
			System.arraycopy(userID, 0, result, offset, len);
			offset += len;
		}

		// Only the key matching type is sent: 68 bytes for type 1 and 136 for type 2. Any other
		// type writes no key length field at all.
		if (type == 1)//签名
		{
			if (userSignPrikey == null) {
				len = 0;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
			} else {
				len = 68;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
				System.arraycopy(userSignPrikey, 0, result, offset, len);
				offset += len;
			}
		}
		else if (type == 2)//加密
		{
			if (userEncPrikey == null) {
				len = 0;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
			} else {
				len = 136;
				tmp = Util.intToByteArray(len);
				System.arraycopy(tmp, 0, result, offset, 4);
				offset += 4;
				System.arraycopy(userEncPrikey, 0, result, offset, len);
				offset += len;
			}
		}
		return result;
	}

	/**
	 * 导出SM9用户密钥对
	 * @param keynum 密钥号
	 * @param type 用户密钥类型
	 * @param flag 有无主私钥标识
	 * @param userSignPrikey 未使用
	 * @param userEncPrikey  未使用
	 * @return 命令数据包
	 */
	public byte[] packageExportSM9UserKeypair(int keynum,int type, int flag,byte[] userSignPrikey,byte[] userEncPrikey) {
		int offset = 0;
		// Fixed 20-byte packet of keynum, type and flag; userSignPrikey and userEncPrikey are not
		// read.
		int totalLen = 12;

		byte[] result = new byte[8 + totalLen];
		int iOrder = 16777367;
		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥编号
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 用户密钥类型
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 有无主私钥标识
		tmp = Util.intToByteArray(flag);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		return result;
	}

	/**
	 * SM9生成密钥包
	 * @param alg 算法ID
	 * @param keyNum 密钥协商密钥对的密钥编号
	 * @param mastKey 密钥类型
	 * @param id 用户的ID
	 * @param idLen ID的长度
	 * @param keyLen 密钥长度
	 * @param mastPubKey 主公钥
	 * @param packKeyNum 密钥包密钥编号
	 * @return 命令数据包
	 */
	public byte[] packageSM9KeyEncapsulePack(int alg, int keyNum, int mastKey, byte[] id, int idLen, int keyLen, byte[] mastPubKey, int packKeyNum) {
		int offset = 0;
		// 28 counts seven 4-byte words: packKeyNum, keyLen, alg, keyNum, mastKey, the ID length
		// and the key length. With an 8-byte ID and a master public key, totalLen = 28 + 8 + 68 =
		// 104 and the array is 112 bytes.
		int totalLen = 28;

		if (id != null) {
			totalLen += idLen;
		}

		if (mastPubKey != null) {
			totalLen += 68;
		}

		byte[] result = new byte[8 + totalLen];
		int iOrder = 16777510;
		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥包的密钥编号
		tmp = Util.intToByteArray(packKeyNum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥长度
		tmp = Util.intToByteArray(keyLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 算法ID
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥协商密钥对的密钥索引
		tmp = Util.intToByteArray(keyNum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// SM9的主密钥类型
		tmp = Util.intToByteArray(mastKey);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		int len = 0;
		// The ID length is written only when id is non-null; a null id sends 0 even if idLen is
		// non-zero, which keeps the zero length consistent with the sizing above.
		if (id != null) {
			// ID长度
			tmp = Util.intToByteArray(idLen);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// ID数据
			System.arraycopy(id, 0, result, offset, idLen);
			offset += idLen;
		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}

		if (mastPubKey != null) {
			// 主公钥长度
			len = 68;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// 密钥数据
			System.arraycopy(mastPubKey, 0, result, offset, len);
			offset += len;
		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}

		return result;
	}

	/**
	 * SM9获取密钥
	 * @param alg 算法ID
	 * @param keynum 密钥索引
	 * @param id 用户ID
	 * @param idLen id长度
	 * @param keyLen 密钥长度
	 * @param userPrikey 用户的私钥
	 * @param keyPackage 密钥包
	 * @param packKeyNum 密钥包密钥编号
	 * @return 命令数据包
	 */
	public byte[] packageSM9KeyEncapsuleUnpack(int alg, int keynum, byte[] id, int idLen, int keyLen, byte[] userPrikey, byte[] keyPackage, int packKeyNum) {
		int offset = 0;
		// 124 counts packKeyNum, keyLen, alg, keynum, three length fields (28) and the 96-byte key
		// package. A present user private key adds 136, and the ID adds idLen.
		int totalLen = 124;
		if (id != null) {
			totalLen += idLen;
		}
		if (userPrikey != null) {
			totalLen += 136;
		}

		byte[] result = new byte[8 + totalLen];
		int iOrder = 16777511;
		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥包的密钥编号
		tmp = Util.intToByteArray(packKeyNum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;


		// 密钥长度
		tmp = Util.intToByteArray(keyLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 算法ID
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥密钥对的密钥索引
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		int len = 0;
		if (id != null) {
			// ID长度
			tmp = Util.intToByteArray(idLen);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// ID数据
			System.arraycopy(id, 0, result, offset, idLen);
			offset += idLen;
		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}
		if (userPrikey != null) {
			// 私钥长度
			len = 136;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// 私钥数据
			System.arraycopy(userPrikey, 0, result, offset, len);
			offset += len;

		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}

		// The key package is always sent as 96 bytes with no null branch, so keyPackage must be
		// non-null and at least 96 bytes long.
		len = 96;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥包数据
		System.arraycopy(keyPackage, 0, result, offset, len);
		offset += len;
		return result;
	}

	/**
	 * SM9全套加密
	 * @param inLen input数据长度
	 * @param idLen 用户标识长度
	 * @param pID 用户标识
	 * @param mastPubkey 主公钥
	 * @param alg 算法ID
	 * @param keynum 密钥编号
	 * @param mastKey 密钥类型
	 * @param inBuf input数据
	 * @return 命令数据包
	 */
	public byte[] packageSM9Encrypt(int inLen, int idLen,byte[]pID,byte[] mastPubkey,int alg,int keynum,int mastKey,byte[] inBuf){
		int offset = 0;
		// 24 counts alg, keynum, mastKey, inLen and the ID and key length fields. For 32 bytes of
		// input, an 8-byte ID and a master public key, totalLen = 24 + 32 + 8 + 68 = 132 and the
		// array is 140 bytes.
		int totalLen =24+inLen;
		if (pID != null) {
			totalLen += idLen;
		}
		if(mastPubkey != null) {
			totalLen+= 68;
		}
		byte[] result = new byte[8+totalLen];
		int iOrder =  16777368;
		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 算法ID
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;
		// 密钥编号
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥类型
		tmp = Util.intToByteArray(mastKey);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 输入数据的长度
		tmp = Util.intToByteArray(inLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		//输入数据
		System.arraycopy(inBuf, 0, result, offset, inLen);
		// Input data comes before the ID and key blocks, so a receiver finds those blocks only
		// after skipping inLen bytes.
		offset += inLen;

		int len = 0;
		if (pID != null) {
			// ID长度
			tmp = Util.intToByteArray(idLen);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// ID数据
			System.arraycopy(pID, 0, result, offset, idLen);
			offset += idLen;

		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}

		if (mastPubkey != null) {
			// 主公钥长度
			len = 68;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// 主公钥数据
			System.arraycopy(mastPubkey, 0, result, offset, len);
			offset += len;

		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}
		return result;
	}

	/**
	 * SM9全套解密
	 * @param idLen 用户标识长度
	 * @param pID 用户标识
	 * @param userPrikey 用户私钥
	 * @param alg 算法ID
	 * @param keynum 密钥编号
	 * @param pSM9Cipher 加密数据密文
	 * @return 命令数据包
	 */
	public byte[] packageSM9Decrypt(int idLen,byte[] pID,byte[] userPrikey,int alg,int keynum,byte[] pSM9Cipher){
		int offset = 0;
		// 379 is five 4-byte fields (alg, keynum, cipher length, ID length, key length) plus 359
		// bytes of ciphertext. The copy count comes from GloabObject.SM9_CIPHER_LEN, so it and
		// this constant must agree.
		int totalLen =379;
		if(pID != null){
			totalLen += idLen;
		}
		if(userPrikey != null){
			totalLen += 136;
		}
		byte[] result = new byte[8+totalLen];
		int iOrder = 16777369;
		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 算法ID
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥编号
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		int len = 0;
		// The ciphertext length is not a parameter; pSM9Cipher must hold at least SM9_CIPHER_LEN
		// bytes.
		len = GloabObject.SM9_CIPHER_LEN;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		//密文
		System.arraycopy(pSM9Cipher, 0, result, offset, len);
		offset += len;

		if (pID != null) {
			// ID长度
			tmp = Util.intToByteArray(idLen);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// ID数据
			System.arraycopy(pID, 0, result, offset, idLen);
			offset += idLen;

		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}

		if (userPrikey != null) {
			// 用户私钥长度
			len = 136;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// 用户私钥数据
			System.arraycopy(userPrikey, 0, result, offset, len);
			offset += len;

		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}
		return result;
	}
	/**
	 * SM9生成数字签名
	 * @param inLen 数据原文长度
	 * @param userPrikey 用户签名私钥
	 * @param mastPubkey 密钥协商主公钥/主签名公钥
	 * @param alg 算法ID
	 * @param keynum 密钥编号
	 * @param mastKey 密钥类型
	 * @param inBuf 数据原文
	 * @return 命令数据包
	 */
	public byte[] packageSM9Sign(int inLen,byte[] userPrikey,byte[] mastPubkey, int alg,int keynum,int mastKey,byte[] inBuf){
		int offset = 0;
		// 24 counts alg, keynum, mastKey, inLen and the two key length fields. The user private
		// key here is 68 bytes and the master public key 136, the reverse of the sizes used for
		// encryption.
		int totalLen =24+inLen;
		if (userPrikey != null) {
			totalLen += 68;
		}
		if(mastPubkey != null) {
			totalLen+= 136;
		}
		byte[] result = new byte[8+totalLen];
		int iOrder =  16777472;
		byte[] tmp = null;
		// cmd 命令标识
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// long 数据长度
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 算法ID
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥编号
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// 密钥类型
		tmp = Util.intToByteArray(mastKey);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// inLen长度
		tmp = Util.intToByteArray(inLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		System.arraycopy(inBuf, 0, result, offset, inLen);
		offset += inLen;

		int len = 0;
		if (userPrikey != null) {
			// 用户私钥长度
			len = 68;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// 用户私钥数据
			System.arraycopy(userPrikey, 0, result, offset, len);
			offset += len;

		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}

		if (mastPubkey != null) {
			// 主公钥长度
			len = 136;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;

			// 主公钥数据
			System.arraycopy(mastPubkey, 0, result, offset, len);
			offset += len;

		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
		}
		return result;
	}

	/**
	 * Builds the byte-packed request buffers for the SM9 verify, key agreement and
	 * key generation operations, and for the key import, export, encrypt and
	 * decrypt operations.
	 */

	public byte[] packageSM9Verify(int idLen, int inLen, byte[] pID, byte[] mastPubkey, int alg, int keynum, int mastKey, byte[] inBuf, byte[] signature) {
		int offset = 0;
		// The six 4-byte words are alg, keynum, mastKey, inLen and the ID and key lengths; the
		// extra 4 + 96 is the signature block. For 32 bytes of input with no ID and no key,
		// totalLen is 156 and the array is 164 bytes.
		int totalLen = 4 + 4 + 4 + 4 + 4 + 4 + inLen + 4 + 96;
		if (pID != null)
			totalLen += idLen;
		if (mastPubkey != null)
			totalLen += 136;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777475;
		byte[] tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(mastKey);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(inLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(inBuf, 0, res, offset, inLen);
		offset += inLen;
		// The signature is always sent as 96 bytes, so signature must be non-null and hold at
		// least 96.
		int len = 96;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(signature, 0, res, offset, len);
		offset += len;

		if (pID != null) {
			tmp = Util.intToByteArray(idLen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(pID, 0, res, offset, idLen);
			offset += idLen;
		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
		}

		if (mastPubkey != null) {
			len = 136;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(mastPubkey, 0, res, offset, len);
			offset += len;
		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
		}
		return res;
	}

	public byte[] packageGenerateAgreementDataWithPAIR_SM9(int responseIDLen, int alg, int keynum, int agreementKeyLen, byte[] responseID, byte[] sponsorPubKey) {
		int offset = 0;
		// Body is alg, keynum, agreementKeyLen, the response ID with its length, then the sponsor
		// public key as a 68-byte block. The key is required: there is no null branch.
		int totalLen = 4 + 4 + 4 + 4 + responseIDLen + 4 + 68;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777476;
		byte[] tmp = Util.intToByteArray(iOrder);

		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(agreementKeyLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(responseIDLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(responseID, 0, res, offset, responseIDLen);
		offset += responseIDLen;

		int len = 68;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorPubKey, 0, res, offset, len);
		offset += len;

		return res;
	}

	public byte[] packageGenerateAgreementDataAndKey_SM9(int flag, int responseIDLen, int sponsorIDLen, int alg, int keynum, int agreementKeyLen, byte[] responseID, byte[] sponsorID, byte[] sponsorPubKey, byte[] sponsorTmpPubKey) {
		int offset = 0;
		// Five leading words (flag, alg, keynum, agreementKeyLen, response ID length), the sponsor
		// ID length field, and two 68-byte key blocks with their lengths.
		int totalLen = 4 + 4 + 4 + 4 + 4 + responseIDLen + 4 + sponsorIDLen + 4 + 68 + 4 + 68;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777477;
		byte[] tmp = Util.intToByteArray(iOrder);

		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(flag);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(agreementKeyLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(responseIDLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(responseID, 0, res, offset, responseIDLen);
		offset += responseIDLen;
		tmp = Util.intToByteArray(sponsorIDLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorID, 0, res, offset, sponsorIDLen);
		offset += sponsorIDLen;
		int len = 68;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorPubKey, 0, res, offset, len);
		offset += len;

		// tmp still holds the 68-byte length field
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		// Both the sponsor public key and the temporary public key must hold at least 68 bytes;
		// neither has a null branch.
		System.arraycopy(sponsorTmpPubKey, 0, res, offset, len);
		offset += len;
		return res;
	}

	public byte[] packageGenerateKey_SM9(int flag, int sponsorIDLen, byte[] responseHashVal, byte[] pucSponsorHashVal, int alg, byte[] sponsorID, byte[] sponsorPubKey, byte[] responseTmpPubKey, int agreementHandle) {
		int offset = 0;
		// Counts flag, alg, sponsorIDLen, two key lengths, agreementHandle and the hash length
		// field, plus the ID and two 68-byte keys. A response hash adds 36.
		int totalLen = 4 + 4 + 4 + 4 + sponsorIDLen + 4 + 68 + 4 + 68 + 4;
		if (responseHashVal != null)
			totalLen += 4 + 32;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777478;
		byte[] tmp = Util.intToByteArray(iOrder);

		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(flag);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(sponsorIDLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorID, 0, res, offset, sponsorIDLen);
		offset += sponsorIDLen;

		int len = 68;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorPubKey, 0, res, offset, len);
		offset += len;

		// tmp still holds the 68-byte length field
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(responseTmpPubKey, 0, res, offset, len);
		offset += len;

		// agreementHandle is placed after both public keys and before the optional hash block; the
		// order is fixed by these sequential writes.
		tmp = Util.intToByteArray(agreementHandle);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		// The hash block is 36 bytes, covered by totalLen's extra 4 + 32, so responseHashVal must
		// hold at least 36 bytes.
		if (responseHashVal != null) {
			len = 32 + 4;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(responseHashVal, 0, res, offset, len);
			offset += len;
		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
		}

		return res;
	}

	public byte[] packageAgreeKey_SM9(int alg, byte[] sponsorHashVal, int keyHandle) {
		int offset = 0;
		// 48 = alg, the hash length field, 36 hash bytes and keyHandle. sponsorHashVal is required
		// and must hold 36 bytes.
		int totalLen = 4 + 4 + 4 + 32 + 4;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777479;
		byte[] tmp = Util.intToByteArray(iOrder);

		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		int len = 32 + 4;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorHashVal, 0, res, offset, len);
		offset += len;

		tmp = Util.intToByteArray(keyHandle);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		return res;
	}

	/**
	 * Body is alg, keynum, len, then len bytes of keydata. The array is len + 20, so a 16-byte key
	 * gives a 36-byte packet whose body length is 28.
	 */
	public byte[] PackageImportKey(byte[] keydata, int len, int alg, int keynum) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777232;
		int totallen = 0;
		int offset = 0;

		res = new byte[len + 20];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 12 + len;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		System.arraycopy(keydata, 0, res, offset, len);
		offset += len;

		return res;
	}

	/**
	 * 20-byte packet. The wire order is alg, keynum, len, while the parameters are alg, len,
	 * keynum.
	 */
	public byte[] PackageGenKey(int alg, int len, int keynum) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777233;
		int totallen = 0;
		int offset = 0;

		res = new byte[20];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 12;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}

	/**
	 * 12-byte packet carrying only keynum.
	 */
	public byte[] PackageDelKey(int keynum) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777234;
		int totallen = 0;
		int offset = 0;

		res = new byte[12];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 4;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}

	/**
	 * The second body word is always 32; the caller cannot change it.
	 */
	public byte[] PackageExportKey(int keynum) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777235;
		int totallen = 0;
		int offset = 0;
		int inlen = 32;

		res = new byte[16];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 8;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(inlen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}
	
	
	/**
	 * Body is keynum, alg, mod, then key and IV blocks. Unlike most builders, a null key or IV is
	 * replaced by the eight tmpdata bytes with a length of 8 rather than sent as a zero length.
	 */
	public byte[]  PackageEncryptInit(int keynum, int alg, int mod, byte[] keydata, int keylen, byte[] iv, int ivlen){
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777236;
		int totallen = 0;
		int offset = 0;
		int reslen = 0;
		int len = 0;
		// filler sent in place of a missing key or IV
		byte[] tmpdata = new byte[]{0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38};
		
		// 20 counts keynum, alg, mod and the two length fields. With a 16-byte key and a 16-byte
		// IV, totallen = 52 and the array is 60 bytes; with both null it is 36 and 44.
		totallen += 20;
		if(keydata==null){
			totallen+=8;
		}
		else{
			totallen+=keylen;
		}
		if(iv==null){
			totallen+=8;
		}
		else{
			totallen+=ivlen;
		}
		reslen = totallen+8;
		res = new byte[reslen];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(mod);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		// A null key always takes 8 bytes, matching the +8 used in sizing. A given key uses
		// keylen, and keydata must hold at least that many bytes.
		if(keydata==null){
			len=8;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(tmpdata, 0, res, offset, len);
			offset += len;
		}
		else{
			len=keylen;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(keydata, 0, res, offset, len);
			offset += len;
		}
		
		if(iv==null){
			len=8;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(tmpdata, 0, res, offset, len);
			offset += len;
		}
		else{
			len=ivlen;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(iv, 0, res, offset, len);
			offset += len;
		}
		
		return res;
	}
	
	
	/**
	 * Body is alg, inlen, then inlen bytes of indata. The array is 16 + inlen, so 64 bytes of data
	 * give an 80-byte packet with body length 72.
	 */
	public byte[]  PackageEncryptUpdate(int alg, byte[] indata, int inlen){
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777237;
		int totallen = 0;
		int offset = 0;
		
		res = new byte[16+inlen];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		totallen = 8+inlen;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(inlen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		System.arraycopy(indata, 0, res, offset, inlen);
		offset += inlen;
		
		return res;
	}
	
	/**
	 * 12-byte packet carrying only alg.
	 */
	public byte[] PackageEncryptFinal(int alg) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777238;
		int totallen = 0;
		int offset = 0;

		res = new byte[12];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 4;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}
	
	
	/**
	 * Decrypt counterpart of PackageEncryptInit with its own command code, the same body layout,
	 * and the same 8-byte tmpdata substitution for a missing key or IV.
	 */
	public byte[]  PackageDecryptInit(int keynum, int alg, int mod, byte[] keydata, int keylen, byte[] iv, int ivlen){
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777240;
		int totallen = 0;
		int offset = 0;
		int reslen = 0;
		int len = 0;
		// filler sent in place of a missing key or IV
		byte[] tmpdata = new byte[]{0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38};
		
		totallen += 20;
		if(keydata==null){
			totallen+=8;
		}
		else{
			totallen+=keylen;
		}
		if(iv==null){
			totallen+=8;
		}
		else{
			totallen+=ivlen;
		}
		reslen = totallen+8;
		res = new byte[reslen];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(mod);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		if(keydata==null){
			len=8;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(tmpdata, 0, res, offset, len);
			offset += len;
		}
		else{
			len=keylen;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(keydata, 0, res, offset, len);
			offset += len;
		}
		
		if(iv==null){
			len=8;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(tmpdata, 0, res, offset, len);
			offset += len;
		}
		else{
			len=ivlen;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(iv, 0, res, offset, len);
			offset += len;
		}
		
		return res;
	}

	
	/**
	 * Same layout as PackageEncryptUpdate under the decrypt update command code.
	 */
	public byte[] PackageDecryptUpdate(int alg, byte[] indata, int inlen) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777241;
		int totallen = 0;
		int offset = 0;

		res = new byte[16 + inlen];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 8 + inlen;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(inlen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		System.arraycopy(indata, 0, res, offset, inlen);
		offset += inlen;

		return res;
	}

	/**
	 * 12-byte packet carrying only alg, the decrypt counterpart of PackageEncryptFinal.
	 */
	public byte[] PackageDecryptFinal(int alg) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777248;
		int totallen = 0;
		int offset = 0;

		res = new byte[12];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 4;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}

	/**
	 * Builds request packets for the cryptographic device. Each packet starts with a 4-byte command
	 * code and a 4-byte payload length, followed by the command's fields.
	 */

    public byte[] PackageEncryptMac(int keynum, int alg, int mod, byte[] indata, int inlen, byte[] keydata,
            int keylen, byte[] iv, int ivlen) {

        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset, len;

        order = 16777350;

        // 24 counts keynum, alg, mod, inlen and the key and IV length fields. Here a null key or
        // IV adds nothing and is later sent as a zero length, unlike the Init builders. For 32
        // bytes of data with a 16-byte key and no IV, totallen is 72.
        totallen = 24 + inlen;
        if (keydata == null) {
            totallen += 0;
        } else {
            totallen += keylen;
        }

        if (iv == null) {
            totallen += 0;
        } else {
            totallen += ivlen;
        }

        res = new byte[8 + totallen];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(keynum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(mod);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(inlen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(indata, 0, res, offset, inlen);
        offset += inlen;

        // Input data comes before the key and IV blocks in this one-shot layout; the Init builders
        // carry no data at all.
        if (keydata == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = keylen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(keydata, 0, res, offset, keylen);
            offset += keylen;
        }

        if (iv == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = ivlen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(iv, 0, res, offset, ivlen);
            offset += ivlen;
        }

        return res;
    }

    /**
     * Same layout and sizing as PackageEncryptMac under a different command code. For 48 bytes of
     * data, a 16-byte key and a 16-byte IV, totallen = 24 + 48 + 32 = 104.
     */
    public byte[] PackageEncrypt(int keynum, int alg, int mod, byte[] indata, int inlen, byte[] keydata,
            int keylen, byte[] iv, int ivlen) {

        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset, len;

        order = 16777239;


        // Only present blocks add their lengths. The zero-length branches below write 4 bytes
        // each, and those bytes are already inside the 24.
        totallen = 24 + inlen;
        if (keydata != null) {
            totallen += keylen;
        }

        if (iv != null) {
            totallen += ivlen;
        }

        res = new byte[8 + totallen];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(keynum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(mod);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(inlen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(indata, 0, res, offset, inlen);
        offset += inlen;

        if (keydata == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = keylen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(keydata, 0, res, offset, keylen);
            offset += keylen;
        }

        if (iv == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = ivlen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(iv, 0, res, offset, ivlen);
            offset += ivlen;
        }

        return res;
    }


    /**
     * Decrypt counterpart of PackageEncrypt with the same field order: keynum, alg, mod, data,
     * key, IV.
     */
    public byte[] PackageDecrypt(int keynum, int alg, int mod, byte[] indata, int inlen, byte[] keydata,
            int keylen, byte[] iv, int ivlen) {
        byte[] res = null;
        byte[] tmp = null;
        int order, totallen, offset, len;

        order = 16777249;


        totallen = 24 + inlen;

        if (keydata != null) {
            totallen += keylen;
        }

        if (iv != null) {
            totallen += ivlen;
        }

        res = new byte[8 + totallen];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(keynum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(mod);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(inlen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(indata, 0, res, offset, inlen);
        offset += inlen;

        if (keydata == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = keylen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(keydata, 0, res, offset, keylen);
            offset += keylen;
        }

        if (iv == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = ivlen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(iv, 0, res, offset, ivlen);
            offset += ivlen;
        }

        return res;
    }

    public byte[] packageZUC_EEAEncrypt(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen, int count, int bearer,
            int direction, int inBufLen) {

        int offset = 0;
        int len;
        /* pkgLen = order + totalLen + keyNum + inLen + data_buf + keyLen + key + count + bearer + dir */
        len = 32 + inBufLen + keyLen;

        byte[] res = new byte[len];
        byte[] tmp = null;
        int iOrder = 16777496;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        // 24 counts keyNum, inLen, the key length, count, bearer and direction. For 64 bytes of
        // data and a 16-byte key, totalLen is 104 and the array is 112 bytes.
        int totalLen = 24 + inBufLen + keyLen;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        // The inLen field is written as given, while inBufLen decides how many bytes are copied.
        // The two are separate values, so inBuf must hold inBufLen bytes whatever inLen says.
        tmp = Util.intToByteArray(inLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(inBuf, 0, res, offset, inBufLen);
        offset += inBufLen;

        // With a null key no key bytes are written, yet keyLen still counts in both sizes. count,
        // bearer and direction then end keyLen bytes before the array's end, and those bytes stay
        // zero.
        if (key == null) {
            tmp = Util.intToByteArray(0);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            tmp = Util.intToByteArray(keyLen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(key, 0, res, offset, keyLen);
            offset += keyLen;
        }

        tmp = Util.intToByteArray(count);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(bearer);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(direction);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }

    /**
     * Same layout and sizing as packageZUC_EEAEncrypt with its own command code. The inLen versus
     * inBufLen rule and the null key behaviour carry over unchanged.
     */
    public byte[] packageZUC_EEADecrypt(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen,
            int count, int bearer, int direction, int inBufLen) {
        int offset = 0;
        int len;
        /* pkgLen = order + totalLen + keyNum + inLen + data_buf + keyLen + key + count + bearer + dir */
        len = 32 + inBufLen + keyLen;

        byte[] res = new byte[len];
        byte[] tmp = null;
        int iOrder = 16777497;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 24 + inBufLen + keyLen;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(inLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(inBuf, 0, res, offset, inBufLen);
        offset += inBufLen;

        if (key == null) {
            tmp = Util.intToByteArray(0);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            tmp = Util.intToByteArray(keyLen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(key, 0, res, offset, keyLen);
            offset += keyLen;
        }

        tmp = Util.intToByteArray(count);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(bearer);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(direction);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }

    /**
     * Same layout as the ZUC encrypt builders, except that the data block is optional, as decided
     * in the branch below.
     */
    public byte[] packageZUC_EIAGenMac_Init(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen, int count, int bearer,
            int direction, int inBufLen) {

        int offset = 0;
        int len;
        /* pkgLen = order + totalLen + keyNum + inLen + data_buf + keyLen + key + count + bearer + dir */
        len = 32 + inBufLen + keyLen;

        byte[] res = new byte[len];
        byte[] tmp = null;
        int iOrder = 16777504;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 24 + inBufLen + keyLen;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        // A null inBuf or an inLen of 0 sends a zero length and copies nothing. inBufLen is still
        // counted in both sizes, so the data's space then shows up as trailing zeros.
        if (inBuf == null || inLen == 0) {
            tmp = Util.intToByteArray(0);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            tmp = Util.intToByteArray(inLen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(inBuf, 0, res, offset, inBufLen);
            offset += inBufLen;
        }

        if (key == null) {
            tmp = Util.intToByteArray(0);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            tmp = Util.intToByteArray(keyLen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(key, 0, res, offset, keyLen);
            offset += keyLen;
        }

        tmp = Util.intToByteArray(count);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(bearer);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(direction);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }

    /**
     * Body is inLen, inBufLen bytes of data, then a 108-byte MAC context with no length field of
     * its own.
     */
    public byte[] packageZUC_EIAGenMac_Update(byte[] inBuf, int inLen, byte[] inMacCtx,
            int inBufLen) {
        int iOrder;
        int offset = 0;
        int len;

        // 3*4 is the two header words plus inLen, and 27*4 = 108 is the context. For 64 bytes of
        // data the array is 12 + 64 + 108 = 184 bytes and totalLen is 176.
        len = 3 * 4 + inBufLen + 27 * 4; /* MAC context is 108 bytes */
        byte[] res = new byte[len];
        byte[] tmp = null;
        iOrder = 16777505;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 4 + inBufLen + 27 * 4;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(inLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(inBuf, 0, res, offset, inBufLen);
        offset += inBufLen;

        // The context is copied as exactly 108 bytes, so inMacCtx must hold at least that many.
        // The device reads it by position, after the data.
        len = 4 * 27;
        System.arraycopy(inMacCtx, 0, res, offset, len);
        offset += len;

        return res;
    }

    /**
     * Fixed 116-byte packet: header with body length 108, then the MAC context with no length
     * field.
     */
    public byte[] packageZUC_EIAGenMac_Final(byte[] inMacCtx) {
        int iOrder;
        int offset = 0;
        int len;

        len = 2 * 4 + 27 * 4; /* MAC context is 108 bytes */
        byte[] res = new byte[len];
        byte[] tmp = null;
        iOrder = 16777506;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 27 * 4;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        len = 4 * 27;
        System.arraycopy(inMacCtx, 0, res, offset, len);
        offset += len;

        return res;
    }

    /**
     * One-shot MAC request with the same layout, sizing and null key behaviour as
     * packageZUC_EEAEncrypt, under its own command code.
     */
    public byte[] packageZUC_EIAGenMac(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen, int count, int bearer,
            int direction, int inBufLen) {

        int offset = 0;
        int len;
        /* pkgLen = order + totalLen + keyNum + inLen + data_buf + keyLen + key + count + bearer + dir */
        len = 32 + inBufLen + keyLen;

        byte[] res = new byte[len];
        byte[] tmp = null;
        int iOrder = 16777507;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 24 + inBufLen + keyLen;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(inLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(inBuf, 0, res, offset, inBufLen);
        offset += inBufLen;

        // As in the other ZUC builders, a null key is sent as a zero length.
        if (key == null) {
            tmp = Util.intToByteArray(0);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            tmp = Util.intToByteArray(keyLen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(key, 0, res, offset, keyLen);
            offset += keyLen;
        }

        tmp = Util.intToByteArray(count);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(bearer);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(direction);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }


    /**
     * 12-byte packet carrying only alg.
     */
    public byte[] PackageHashInit(int alg) {
        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset;

        order = 16777250;

        totallen = 4;

        res = new byte[8 + totallen];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }

    /**
     * Body is alg, inlen, inlen data bytes, then a 256-byte hash context with no length field. For
     * 64 bytes of data, totallen = 8 + 64 + 256 = 328.
     */
    public byte[] PackageHashUpdate(int alg, byte[] indata, int inlen, byte[] ctx) {
        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset;

        order = 16777251;

        /* hash context is 256 bytes */
        totallen = 8 + inlen + 256;
        res = new byte[8 + totallen];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(inlen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(indata, 0, res, offset, inlen);
        offset += inlen;

        // ctx must hold at least 256 bytes; only those are sent, and offset is not advanced
        // because nothing follows.
        System.arraycopy(ctx, 0, res, offset, 256);
        return res;

    }

    /**
     * Fixed 268-byte packet: header, alg, then the 256-byte context.
     */
    public byte[] PackageHashFinal(int alg, byte[] ctx) {
        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset;

        order = 16777252;

        totallen = 4 + 256;

        res = new byte[8 + totallen];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(ctx, 0, res, offset, 256);
        return res;
    }

    /**
     * Body is the key with its length, then the data with its length. Neither block has a null
     * branch, so both arrays are required. For a 16-byte key and 32 bytes of data, totallen is 56.
     */
    public byte[] PackageSM3Mac(byte[] key, int keylen, byte[] data, int datalen) {
        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset, len;

        order = 16777349;

        // 8 counts the two length fields, so the array is 8 + 8 + keylen + datalen.
        totallen = 8 + keylen + datalen;

        res = new byte[totallen + 8];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Convert.intToByteArray(keylen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(key, 0, res, offset, keylen);
        offset += keylen;

        tmp = Convert.intToByteArray(datalen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(data, 0, res, offset, datalen);
        offset += datalen;

        return res;

    }

    /**
     * The public key block is written before the ID block, the reverse of the parameter order. 8
     * counts the two length fields; a present key adds 68 and a present ID adds idlen.
     */
    public byte[] PackageSM3Init(byte[] id, int idlen, byte[] pubkey) {
        byte[] res = null;
        byte[] tmp = null;
        int order, totallen, offset, len;

        order = 16777318;
        totallen = 8;
        if (id != null) {
            totallen += idlen;
        }
        if (pubkey != null) {
            totallen += 68;
        }
        res = new byte[totallen + 8];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        // A present public key is always copied as 68 bytes.
        if (pubkey != null) {
            len = 68;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(pubkey, 0, res, offset, len);
            offset += len;
        } else {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        }
        if (id != null) {
            tmp = Convert.intToByteArray(idlen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(id, 0, res, offset, idlen);
            offset += idlen;
        } else {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        }

        return res;
    }

    /**
     * Body is the data with its length, then a 512-byte SM3 context with no length field. For 64
     * bytes of data, totallen is 580 and the array is 588.
     */
    public byte[] PackageSM3Update(byte[] inData, int inDataLen, byte[] sm3Ctx) {
        /* int32 order; int32 totallen; int32 datalen; data;      sm3ctx */
        /*       4            4               4        inDataLen  512    */

        byte[] res = null;
        byte[] tmp = null;
        int order, totallen, offset;

        order = 16777319;
        totallen = 4 + inDataLen + 512;

        res = new byte[inDataLen + 12 + 512];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Convert.intToByteArray(inDataLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(inData, 0, res, offset, inDataLen);
        offset += inDataLen;

        // sm3Ctx must hold at least 512 bytes.
        System.arraycopy(sm3Ctx, 0, res, offset, 512);
        offset += 512;

        return res;
    }

    /**
     * Fixed 520-byte packet: header with body length 512, then the context bytes.
     */
    public byte[] PackageSM3Final(byte[] sm3Ctx) {
        /* int32 order; int32 totallen; sm3ctx */
        /*       4            4         512    */

        byte[] res = new byte[512 + 4 + 4];
        byte[] tmp = null;
        int order, totallen, offset;

        order = 16777320;
        totallen = 512;

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        // The context fills the array to its end; the offset increase after it has no effect on
        // the result.
        System.arraycopy(sm3Ctx, 0, res, offset, 512);
        offset += 4;

        return res;

    }

    /**
     * Overload without a context: the same command code as the context-carrying update, but the
     * packet ends after the data, so totallen is only 4 + inDataLen.
     */
    public byte[] PackageSM3Update(byte[] inData, int inDataLen) {
        /* int32  order; int32  totallen; int32  gen_mac_datalen; gen_mac_data */

        /*        4       4           4                 in_data_len            */

        byte[] res = null;
        byte[] tmp = null;
        int order, totallen, offset;

        order = 16777319;
        totallen = 4 + inDataLen;

        res = new byte[inDataLen + 12];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Convert.intToByteArray(inDataLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(inData, 0, res, offset, inDataLen);
        offset += inDataLen;

        return res;
    }

	// Each request starts with a 4-byte command code followed by the 4-byte length of the payload.
	public byte[] PackageSM3Final(){
		// Context-free counterpart of PackageSM3Final(byte[]): the same command code but only the
		// 8-byte header, with body length 0.
		int ulCmd =16777320;
		int ofs = 0;
		byte[] buf = new byte[8];
		byte[] tmp = null; 
		tmp = Convert.intToByteArray(ulCmd);
		ofs = 0;
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		int req_len = 0;
		tmp = Convert.intToByteArray(req_len);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		return buf;
	}
	/**
	 * One-shot request: an optional 68-byte public key block, an optional ID block, then the
	 * message with its length, always in that order.
	 */
	public byte[] PackageSM3(byte[] in_pubkey,byte[] in_id,int in_idlen,byte[] in_msg,int in_msglen){
		int total_len = 0;
		int ulCmd =16777528;
		int ofs = 0;
		int req_len = 0;
		int len = 0;
		// 12 counts the three length fields, which are always present. For a 32-byte message, a
		// 16-byte ID and a key, total_len = 12 + 32 + 16 + 68 = 128 and the buffer is 136 bytes.
		total_len = 12 + in_msglen;
		if(in_id != null){
			total_len += in_idlen;
		}
		if(in_pubkey != null){
			total_len += 68;
		}
		byte[] buf = new byte[total_len + 8];
		byte[] tmp = null; 
		tmp = Convert.intToByteArray(ulCmd);
		ofs = 0;
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		req_len = total_len;
		tmp = Convert.intToByteArray(req_len);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		if(in_pubkey == null){
			len = 0;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
		}
		else{
			len = 68;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
			System.arraycopy(in_pubkey,0, buf, ofs, len);
			ofs += len;
		}
		if(in_id != null){
			tmp = Convert.intToByteArray(in_idlen);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
			System.arraycopy(in_id,0, buf, ofs, in_idlen);
			ofs += in_idlen;
		}
		else{
			len = 0;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
		}	
    	// req_len is reused here for the message length, and the message must hold at least
    	// in_msglen bytes.
    	req_len = in_msglen;
    	tmp = Convert.intToByteArray(req_len);
    	System.arraycopy(tmp,0, buf, ofs, 4);
    	ofs += 4;
    	
		System.arraycopy(in_msg,0, buf, ofs, in_msglen);
    	ofs += in_msglen;
		
		return buf;
	}
	/**
	 * Body is keyIndex, then an optional key block. The buffer always reserves ulmKeyLen bytes,
	 * null key or not.
	 */
	public byte[] packageHMAC_INIT_Ctx(int keyIndex,byte[] pbmKey,int   ulmKeyLen){
		int ofs=0;
		int allow_len=0;
		int total_len = 0;
		int order = 0;
		
		allow_len = 8 + ulmKeyLen;
		byte[] buf = new byte[allow_len + 8];
		

		order=16777512;
		
		byte[] tmp = Util.intToByteArray(order);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		
		total_len = 8;
		// The length adds ulmKeyLen when a key is given or ulmKeyLen is non-zero, while key bytes
		// are written only for a non-null key. A null key with ulmKeyLen 0 gives total_len 8 and a
		// 16-byte buffer, which match.
		if((pbmKey!= null) || (ulmKeyLen !=0))
			total_len +=ulmKeyLen;
		
		tmp = Util.intToByteArray(total_len);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		
		tmp = Util.intToByteArray(keyIndex);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		
		if(pbmKey == null){
			tmp = Util.intToByteArray(0);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
		}
		else{
			tmp = Util.intToByteArray(ulmKeyLen);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
			
			System.arraycopy(pbmKey,0, buf, ofs, ulmKeyLen);
			ofs += ulmKeyLen;
		}

		return buf;
	}
	/**
	 * Body is the data with its length, then the context with its own length taken from
	 * ctx.length. For 32 bytes of data and a 64-byte context, the buffer is 112 bytes with body
	 * length 104.
	 */
	public byte[] packageHMAC_UPDATE_Ctx(byte[] pbData, int ulDataLen,byte[] ctx)
	{
		int ofs = 0;
		int order = 0;
		byte[] buf = new byte[16+ ulDataLen+ ctx.length];
		int len =0;

		order=16777513;
		byte[] tmp1 = Util.intToByteArray(order);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		len = 8 + ulDataLen + ctx.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		tmp1 = Util.intToByteArray(ulDataLen);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		System.arraycopy(pbData,0, buf, ofs, ulDataLen);
		ofs += ulDataLen;
		
		len = ctx.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		System.arraycopy(ctx,0, buf, ofs, len);
		ofs += len;
		
		return buf;
	}
	/**
	 * Body is k0opad and then ctx, each preceded by its own array length. Both arrays are
	 * required, and their sizes come from their lengths, not from parameters.
	 */
	public byte[] packageHMAC_FINAL_Ctx(byte[] k0opad,byte[] ctx)
	{
		int ofs = 0;
		int order = 0;
		byte[] buf = new byte[16 + k0opad.length + ctx.length];
		int len =0;
		

		order=16777520;
		byte[] tmp1 = Util.intToByteArray(order);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		len = 8 + k0opad.length + ctx.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		
		len = k0opad.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		System.arraycopy(k0opad,0, buf, ofs, len);
		ofs += len;
		
		
		len = ctx.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		System.arraycopy(ctx,0, buf, ofs, len);
		ofs += len;
		
		return buf;
	}	
	/**
	 * Body is keyIndex, an optional key block, then the data with its length. 12 counts keyIndex
	 * and the two length fields.
	 */
	public byte[] packageSM3_HMac(int keyIndex,byte[] pbmKey,int ulmKeyLen,
			byte[] pbData,int ulDataLen)
	{
		
		int ofs = 0;
		int allow_len = 12 + ulmKeyLen + ulDataLen;
		byte[] buf = new byte[allow_len + 8];
		int total_len = 0;
	    byte[] tmp = null;
		// The body length adds ulmKeyLen only when pbmKey is non-null, below. The buffer always
		// includes it, so a null key with non-zero ulmKeyLen leaves zero bytes at the end.
		total_len = 12 + ulDataLen;

	    int order = 16777543;

		tmp = Util.intToByteArray(order);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;

		if(pbmKey != null){
			total_len +=ulmKeyLen;
		}
		tmp = Util.intToByteArray(total_len);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;	
		
		tmp = Util.intToByteArray(keyIndex);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;	
	
		if(pbmKey == null){
			tmp = Util.intToByteArray(0);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;	
		}
		else{
			tmp = Util.intToByteArray(ulmKeyLen);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;	
			
			System.arraycopy(pbmKey,0, buf, ofs, ulmKeyLen);
			ofs += ulmKeyLen;	
		}
		
		tmp = Util.intToByteArray(ulDataLen);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;	

		System.arraycopy(pbData,0, buf, ofs, ulDataLen);
		return buf;
	}

	/**
	 * Body is len, ofs, then len bytes of buffer. The length comes before the offset, the reverse
	 * of the parameter order. Writing 100 bytes gives a 116-byte packet.
	 */
	public byte[] PackageWriteData(int ofs,byte[] buffer,int len){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777299;
		int total_len = 8  + len;
	    int iofs = 0;	
		res = new byte[8+total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		System.arraycopy(buffer,0, res, iofs, len);
		iofs += len;	
		return res;
	}
	/**
	 * 16-byte packet with len then ofs, the same order as the write request.
	 */
	public byte[] PackageReadData(int ofs,int len){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777298;
		int total_len = 8;
	    int iofs = 0;	
		res = new byte[8+total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		return res;
	}
	/**
	 * Header-only 8-byte packet with body length 0.
	 */
	public byte[] PackageInitData(){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777297;
		int total_len = 0;
	    int iofs = 0;	
		res = new byte[8];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * Header-only 8-byte packet with body length 0 and its own command code.
	 */
	public byte[] PackageFileInit(){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777265;
		int total_len = 0;
	    int iofs = 0;	
		res = new byte[8];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * Body is the directory name with its length, then acccond. 8 counts the length field and
	 * acccond, so a 10-byte name gives total_len 18.
	 */
	public byte[] PackageCreateDir(byte[] dir,int dirlen, int acccond){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777266;
		int total_len = 8 + dirlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(acccond);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * Body is only the directory name with its length, so total_len is 4 + dirlen.
	 */
	public byte[] PackageDeleteDir(byte[] dir,int dirlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777267;
		int total_len = 4 + dirlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		return res;
	}
	/**
	 * Body is the directory name and the file name, each with a length, then size and acccond. 16
	 * counts those four words.
	 */
	public byte[] PackageCreateFile(byte[] dir,int dirlen, byte[]file,int filelen, int size,int acccond){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777268;
		int total_len = 16 + dirlen + filelen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(size);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(acccond);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * Body is the directory name and the file name, each with a length, then ofs and len. For a
	 * 4-byte directory and an 8-byte file name, total_len = 16 + 12 = 28.
	 */
	public byte[] PackageReadFile(byte[] dir,int dirlen, byte[]file,int filelen, int ofs,int len){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777269;
		int total_len = 16 + dirlen + filelen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * Identical layout to PackageReadFile; only the command code differs.
	 */
	public byte[] PackageReadFile2(byte[] dir,int dirlen, byte[]file,int filelen, int ofs,int len){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777345;
		int total_len = 16 + dirlen + filelen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * Like PackageReadFile, but the last word is bufferlen, followed by bufferlen bytes of buffer,
	 * which are also added to total_len.
	 */
	public byte[] PackageWriteFile(byte[] dir,int dirlen, byte[]file,int filelen, int ofs,byte[] buffer,int bufferlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777270;
		int total_len = 16 + dirlen + filelen +bufferlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(bufferlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(buffer,0, res, iofs, bufferlen);
		iofs += bufferlen;
		return res;
	}
	/**
	 * Identical layout to PackageWriteFile under a different command code.
	 */
	public byte[] PackageWriteFile2(byte[] dir,int dirlen, byte[]file,int filelen, int ofs,byte[] buffer,int bufferlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777346;
		int total_len = 16 + dirlen + filelen +bufferlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(bufferlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(buffer,0, res, iofs, bufferlen);
		iofs += bufferlen;
		return res;
	}
	/**
	 * Body is the directory name and the file name, each with a length; 8 counts the two length
	 * fields.
	 */
	public byte[] PackageDeleteFile(byte[] dir,int dirlen, byte[]file,int filelen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777271;
		int total_len = 8 + dirlen + filelen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		return res;
	}
	/**
	 * Body is the directory name with its length, then bufferlen as a plain number. No buffer
	 * contents are sent.
	 */
	public byte[] PackageEnmuDir(byte[] dir,int dirlen, int bufferlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777272;
		int total_len = 8 + dirlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(bufferlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * Same layout as PackageEnmuDir with its own command code.
	 */
	public byte[] PackageEnmuFile(byte[] dir,int dirlen, int bufferlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777273;
		int total_len = 8 + dirlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(bufferlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * 8-byte packet: the command code in the first four bytes, and the remaining four left as a
	 * body length of 0.
	 */
	public byte[] PackageMasterGen(){
		byte[] res = null;
		int ulCmd  = 17895768;		
		// the command and a length of 0
		res = new byte[8];
		for(int i=0;i<res.length;i++)
			res[i] = 0;
		System.arraycopy(Convert.intToByteArray(ulCmd), 0, res, 0, 4);
		return res;
	}
	/**
	 * Body is inlen, then inlen bytes of in. The array is inlen + 12 and the body length is 4 +
	 * inlen, so 32 bytes of input give a 44-byte packet.
	 */
	public byte[] PackageMasterEncrypt(byte[] in,int inlen){
		byte[] res = null;
		int cmd = 16777302;
		int totallen = 0;
		int offset = 0;
		byte[] tmp = null;
		res= new byte[inlen+12];
		tmp = Convert.intToByteArray(cmd);//00
		System.arraycopy(tmp, 0, res, 0, tmp.length);
		offset += tmp.length;
		totallen =4+inlen;
		tmp = Convert.intToByteArray(totallen);//04
		System.arraycopy(tmp, 0, res, offset, tmp.length);
		offset += tmp.length;
		
		tmp = Convert.intToByteArray(inlen);//08
		System.arraycopy(tmp, 0, res, offset, tmp.length);
		offset += tmp.length;
		System.arraycopy(in, 0, res, offset, inlen);
		offset += inlen;
          
		return res;
	}
	/**
	 * Same layout as PackageMasterEncrypt under the decrypt command code; in must hold at least
	 * inlen bytes.
	 */
	public byte[]  PackageMasterDecrypt(byte[] in,int inlen){
		byte[] res = null;
		int cmd = 16777303;
		int totallen = 0;
		int offset = 0;
		byte[] tmp = null;
		res= new byte[inlen+12];
		tmp = Convert.intToByteArray(cmd);//00
		System.arraycopy(tmp, 0, res, 0, tmp.length);
		offset += tmp.length;
		totallen =4+inlen;
		tmp = Convert.intToByteArray(totallen);//04
		System.arraycopy(tmp, 0, res, offset, tmp.length);
		offset += tmp.length;
		
		tmp = Convert.intToByteArray(inlen);//08
		System.arraycopy(tmp, 0, res, offset, tmp.length);
		offset += tmp.length;
		System.arraycopy(in, 0, res, offset, inlen);
		offset += inlen;
          
		return res;
	}
}
