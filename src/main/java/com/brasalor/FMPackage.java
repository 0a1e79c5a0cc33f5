package com.brasalor;

// Builds the byte-array command packets sent to the device. Each packet starts with a 4-byte
// command code and a 4-byte length of the data that follows.
public class FMPackage {

	/**
	 * Sends the first 8 bytes of pass after the header, so totallen is 8 and the packet is 16
	 * bytes. pass must hold at least 8 bytes or arraycopy throws, and any bytes past the eighth
	 * are ignored.
	 */
	public byte[] PackageOpenDevice(byte[] pass) {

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
	 * Header-only packet: totallen is 0 and nothing follows the 8 header bytes.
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
	 * Header-only packet like PackageGetDeviceInfo, differing only in the command code.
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
	 * The body is the single 4-byte len, so totallen is 4 and the packet is 12 bytes.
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
	 * Body is len, then In_a.length, then In_a itself. For a 16-byte In_a, totallen is 4+4+16 = 24
	 * and the packet is 32 bytes.
	 */
	public byte[] PackageGenRandomForYingtai(int len,byte[] In_a){

		byte[] res = null;

		byte[] tmp = null;

		int order = 16842752;
		// In_a must not be null, since its length is read before anything is written.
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
		System.arraycopy(In_a, 0, res, offset, In_a.length);
		
		return res;

	}


	/**
	 * Body order is out_s after its 4-byte length, then In_a after its 4-byte length, then out_c
	 * with no length prefix.
	 */
	public byte[] PackageCheckRandomForYingtai(byte[] In_a, byte[] out_c,byte[] out_s){

		byte[] res = null;
	
		byte[] tmp = null;

		int order = 16842753;
		int offset = 0;
		// The size counts the 8-byte header plus the two 4-byte length prefixes (12 + 4). For
		// out_s of 64, In_a of 16 and out_c of 32 bytes this gives 128, and totallen is 120.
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

		// Exactly 32 bytes of out_c are copied, and out_c must hold at least 32 bytes or arraycopy
		// throws.
		System.arraycopy(out_c, 0, res, offset, 32);

		return res;

	}
	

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
	 * Body is fileoffset then readlen, each 4 bytes, so totallen is 8.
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
	 * The body order is bits, keynum, e, which is not the parameter order. Swapping these copies
	 * changes what the device receives.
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
	 * Body is the single 4-byte keynum.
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
	 * pubkey and prikey are only tested for null to build flag, and their contents are never sent.
	 * The body is keynum then flag, so passing both gives flag 3 and passing neither gives 0.
	 */
	public byte[] PackageExportRSAKeypair(int keynum, byte[] pubkey, byte[] prikey) {

		byte[] res = null;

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
			// The 16-byte buffer holds all four fields only if each converted int is 4 bytes long.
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
	 * Keys are sent at fixed sizes, 516 bytes for pubkey and 1412 for prikey, each after a 4-byte
	 * length. A null key sends a length of 0 and no bytes. A non-null key shorter than its fixed
	 * size makes arraycopy throw, and bytes past that size are ignored.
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
			if (pubkey != null) {
				totallen += 516;
			}
			if (prikey != null) {
				totallen += 1412;
			}

			// With both keys present, totallen is 12+516+1412 = 1940 and the packet is 1948 bytes.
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

			// The pubkey field always comes before the prikey field, even when it is empty.
			if (pubkey == null) {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			} else {
				len = 516;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				System.arraycopy(pubkey, 0, res, offset, len);
				offset += len;
			}

			if (prikey == null) {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			} else {
				len = 1412;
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
	 * Same command and layout as PackageExportRSAKeypair with only pubkey non-null, so flag is 1.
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
	 * Same as PackageGetPubkey but with flag 2, matching PackageExportRSAKeypair with only prikey
	 * non-null.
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
	 * Body order is keynum, inlen, the first inlen bytes of indata, then a 4-byte key length and
	 * the key. indata must hold at least inlen bytes, and an inlen of 0 sends no data. For inlen
	 * 256 and a pubkey, totallen is 12+256+516 = 784.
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
		if (pubkey != null) {
			totallen += 516;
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
				len = 516;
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
	 * Same layout as PackageRSAEncrypt, with prikey sent at a fixed 1412 bytes in place of the
	 * public key. prikey must hold at least that many bytes.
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
		if (prikey != null) {
			totallen += 1412;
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
				len = 1412;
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
	 * Same layout as PackageGenRSAKeypair, including bits before keynum, but under its own command
	 * code.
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
	 * Uses the same command code as PackageImportRSAKeypair. Only the fixed key sizes, 1028 and
	 * 2820, and the length fields that carry them differ. With both keys, totallen is 12+1028+2820
	 * = 3860 and the packet is 3868 bytes.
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
			if (pubkey != null) {
				totallen += 1028;
			}
			if (prikey != null) {
				totallen += 2820;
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
				len = 1028;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
				System.arraycopy(pubkey, 0, res, offset, len);
				offset += len;
			}

			if (prikey == null) {
				len = 0;
				tmp = Convert.intToByteArray(len);
				System.arraycopy(tmp, 0, res, offset, 4);
				offset += 4;
			} else {
				len = 2820;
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
	 * Same body as PackageExportRSAKeypair (keynum then flag), but under the command code also
	 * used by the two RSA4096 key getters.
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
	 * Same as PackageExportRSA4096Keypair with only pubkey non-null, so flag is 1.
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
	 * Same as PackageGetRSA4096PubKey but with flag 2, asking for the private key only.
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
	 * Shares the command code of PackageRSAEncrypt, and only the key size differs. pubkey is sent
	 * at 1028 bytes and must hold at least that many. For inlen 512 and a pubkey, totallen is
	 * 12+512+1028 = 1552.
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
		if (pubkey != null) {
			totallen += 1028;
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
				len = 1028;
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
	 * Shares the command code of PackageRSADecrypt. prikey is sent at 2820 bytes and must hold at
	 * least that many, and a null prikey sends a length of 0.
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
			totallen += 2820;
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
				len = 2820;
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
		}


		return res;
	}
}
