package com.brasalor;

/**
 * Each operation builds a request with pkg, sends it through fmsocket and parses the reply with
 * upkg. Failures return FMdeferror.SETERRO codes: 23 for a bad keynum, 706 for no response and 1
 * for a device error.
 */
public class FmBaseApi {

	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;
	private GloabObject gloabObject;
	/**
	 * While statu is 0, every operation except blockEncrypt refuses to run and returns error code
	 * 24, or null for the byte[] methods.
	 */
	private int statu = 0;
	/**
	 * Key slots run from 0 to 0x40 - 1 = 63.
	 */
	private static int SYM_NUM = 0x40;

	public int FM_CPC_GenKey(int keynum) {
		int rv = 0, offset = 0, i = 0, keylen = 0;
		byte[] sendData = null, recvData = null, tmpKey = null;
		byte[] tmp = new byte[0x4];

		GloabObject.logger.log("FM_CPC_GenKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_GenKey :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if ((keynum < 0) || (keynum >= SYM_NUM)) {
			GloabObject.logger.err("FM_CPC_GenKey :keynum error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}

		// Without a length argument, a 16-byte key is requested.
		sendData = pkg.PackageGenKey(2, 16, keynum);
		recvData = fmsocket.FMInputData_SelectDevice(sendData, 0);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_GenKey :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		rv = upkg.UnPackageType0(recvData);
		if (0 == rv) {
			// The response carries the key length as 4 bytes after an 8-byte header, and the key
			// bytes follow, so the key starts at offset 12.
			offset += 8;
			System.arraycopy( recvData , offset, tmp, 0, tmp.length);
			offset += tmp.length;
			keylen = Convert.ByteArrayToint(tmp);
			tmpKey = new byte[keylen];
			System.arraycopy(recvData, offset, tmpKey, 0, keylen);
		}

		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_GenKey :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		} else {
			// key generated on device 0 is copied to the remaining devices
			if (keynum != 33554431) {
				sendData = pkg.PackageImportKey(tmpKey, keylen, 2, keynum);
				// Device 0 already holds the generated key, so distribution starts at device 1.
				// The loop stops at the first failing device, and devices already written keep the
				// key.
				for (i = 1; i < gloabObject.getDevCount(); ++i) {
					recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
					if (null == recvData) {
						GloabObject.logger
								.err("PackageImportKey :recvData == null,deviceNum = "
										+ i, null);
						return FMdeferror.SETERRO(61,
								FMdeferror.GETLINE(), 706);
					}
					rv = upkg.UnPackageType0(recvData);
					if (0 != rv) { 
						GloabObject.logger
								.err("PackageImportKey :rv = " + rv
										+ "deviceNum = " + i, null);
						return FMdeferror.SETERRO(61,
								FMdeferror.GETLINE(), 1);
					}
				}
			}

			GloabObject.logger.log("FM_CPC_GenKey=========>", null);
			return rv;
		}

	}

	public int FM_CPC_GenKey(int keynum, byte[] key, int keylen) {
		int rv = 0, i = 0, offset = 0;
		byte[] sendData = null, recvData = null, tmpKey = null;
		byte[] tmp = new byte[0x4];

		GloabObject.logger.log("FM_CPC_GenKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_GenKey :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		// keynum 33554431 skips the slot range check but then requires a non-null key buffer.
		if (keynum != 33554431) {
			if ((keynum < 0) || (keynum >= SYM_NUM)) {
				GloabObject.logger.err("FM_CPC_GenKey :keynum error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
			}
		} else {
			if (null == key) {
				GloabObject.logger.err("FM_CPC_GenKey :key error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		}

		// The requested length must be 1 to 32 bytes.
		if((keylen <= 0) || (keylen > 32)){
			GloabObject.logger.err("FM_CPC_GenKey :keylen error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 22);
		}
		sendData = pkg.PackageGenKey(2, keylen, keynum);
		recvData = fmsocket.FMInputData_SelectDevice(sendData, 0);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_GenKey :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		rv = upkg.UnPackageType0(recvData);
		if (0 == rv) {
			offset += 8;
			System.arraycopy( recvData , offset, tmp, 0, tmp.length);
			offset += tmp.length;
			// keylen is overwritten here with the length the device reports, so the requested
			// length only shapes the request. A caller's key buffer must hold that reported
			// length, or the copy below throws.
			keylen = Convert.ByteArrayToint(tmp); 
			if (key != null) {
				System.arraycopy( recvData , offset, key, 0, keylen);
			}
			tmpKey = new byte[keylen];
			System.arraycopy( recvData , offset, tmpKey, 0, keylen);
			
			// key generated on device 0 is copied to the remaining devices
			if (keynum != 33554431) {
				sendData = pkg.PackageImportKey(tmpKey, keylen, 2, keynum);
				for (i = 1; i < gloabObject.getDevCount(); ++i) {
					recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
					if (null == recvData) {
						GloabObject.logger
								.err("PackageImportKey :recvData == null, deviceNum = "
										+ i, null);
						return FMdeferror.SETERRO(61,
								FMdeferror.GETLINE(), 706);
					}
					rv = upkg.UnPackageType0(recvData);
					if (0 != rv) {
						GloabObject.logger
								.err("PackageImportKey :rv = " + rv
										+ "deviceNum = " + i, null);
						return FMdeferror.SETERRO(61,
								FMdeferror.GETLINE(), 1);	
					}
				}
			}
			GloabObject.logger.log("FM_CPC_GenKey=========>", null);
			return rv;
		} else {
			GloabObject.logger.err("FM_CPC_GenKey :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
	}

	public int FM_CPC_DelKey(int keynum) {
		int rv = 0, i = 0;
		byte[] sendData = null, recvData = null;

		GloabObject.logger.log("FM_CPC_DelKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_DelKey :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		// A keynum with the high bit set, which makes it negative, bypasses the range check and is
		// passed through as is. Deletion starts at device 0 and stops at the first failing device.
		if ((keynum & 0x80000000) == 0) {
			if ((keynum < 0) || (keynum >= SYM_NUM)) {
				GloabObject.logger.err("FM_CPC_DelKey :keynum error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
			}
		}

		sendData = pkg.PackageDelKey(keynum);
		for (i = 0; i < gloabObject.getDevCount(); ++i) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (null == recvData) {
				GloabObject.logger.err(
						"FM_CPC_DelKey :recvData == null,deviceNum = " + i,
						null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);  
			}

			rv = upkg.UnPackageType0(recvData);
			if (0 != rv) { 
				GloabObject.logger.err("FM_CPC_DelKey :rv = " + rv
						+ "deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);	
			}
		}
		GloabObject.logger.log("FM_CPC_DelKey=========>", null);
		return rv;
	}

	public int FM_CPC_ImportKey(int keynum, byte[] keydata, int len) {
		int rv = 0, i = 0;
		byte[] sendData = null, recvData = null;
		GloabObject.logger.log("FM_CPC_ImportKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_ImportKey :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if ((keynum < 0) || (keynum >= SYM_NUM)) {
			GloabObject.logger.err("FM_CPC_ImportKey :keynum error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}
		// Key material is limited to 1 to 32 bytes.
		if (null == keydata || len <= 0 || len > 32) {
			GloabObject.logger
					.err("FM_CPC_ImportKey :keydate or len error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		// The same request is sent to every device from 0 up, so all devices hold the same key in
		// the slot. The loop stops at the first failure.
		sendData = pkg.PackageImportKey(keydata, len, 2, keynum);
		for (i = 0; i < gloabObject.getDevCount(); ++i) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (null == recvData) {
				GloabObject.logger.err(
						"FM_CPC_ImportKey :recvData == null,deviceNum = " + i,
						null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);  
			}

			rv = upkg.UnPackageType0(recvData);
			if (0 != rv) { 
				GloabObject.logger.err("FM_CPC_ImportKey :rv = " + rv
						+ "deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);	
			}
		}
		GloabObject.logger.log("FM_CPC_ImportKey=========>", null);
		return rv;
	}

	/**
	 * Every failure returns null, with no error code. The request goes through FMInputData rather
	 * than to a selected device.
	 */
	public byte[] FM_CPC_ExportKey(int keynum) {
		byte[] res = null, sendData = null, recvData = null;
		GloabObject.logger.log("FM_CPC_ExportKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_ExportKey :statu == 0", null);
			return null;
		}
		// A keynum with the high bit set bypasses the range check, as in FM_CPC_DelKey.
		if ((keynum & 0x80000000) == 0) {
			if ((keynum < 0) || (keynum >= SYM_NUM)) {
				GloabObject.logger.err("FM_CPC_ExportKey :keynum error", null);
				return null;
			}
		}

		sendData = pkg.PackageExportKey(keynum);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_ExportKey :recvData == null", null);
			return null;
		}

		res = upkg.UnPackageType1(recvData);

		GloabObject.logger.log("FM_CPC_ExportKey=========>", null);
		return res;
	}

	public int FM_CPC_EncryptInit(int keynum, int alg, int mode, byte[] keydata,
			int keylen, byte[] iv, int ivlen) {
		int rv = 0;
		byte[] sendData = null, recvData = null;

		GloabObject.logger.log("FM_CPC_EncryptInit<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_EncryptInit :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		// keynum 50331647 skips the slot check and uses the caller's keydata, which must be 1 to
		// 32 bytes long.
		if (keynum != 50331647) {
			if (keynum < 0 || keynum >= SYM_NUM) {
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
			}
		} else {
			if (keydata == null || keylen <= 0 || keylen > 32) {
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		}
		// Mode 1 needs an IV; other modes accept a null iv.
		if (mode == 1) {
			if (iv == null || ivlen <= 0) {
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		}

		sendData = pkg.PackageEncryptInit(keynum, alg, mode, keydata, keylen,
				iv, ivlen);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) { 
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		rv = upkg.UnPackageType0(recvData);
		if (0 != rv) { 
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		GloabObject.logger.log("FM_CPC_EncryptInit=========>", null);
		return rv;
	}

	public byte[] FM_CPC_EncryptUpdate(int alg, byte[] indata, int len) {
		byte[] res = null, sendData = null, recvData = null;
		GloabObject.logger.log("FM_CPC_EncryptUpdate<=========", null);

		// Input is limited to 1 to 56 * 1024 = 57344 bytes per call. Every failure returns null.
		if ((0 == this.statu) || (null == indata) || (len <= 0)
				|| (len > (56 * 1024))) {
			GloabObject.logger.err(
					"FM_CPC_EncryptUpdate :statu == 0 or param error", null);
			return null;
		}

		sendData = pkg.PackageEncryptUpdate(alg, indata, len);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			return null;
		}

		res = upkg.UnPackageType1(recvData);

		GloabObject.logger.log("FM_CPC_EncryptUpdate=========>", null);
		return res;
	}

	public int FM_CPC_EncryptFinal(int alg) {
		byte[] sendData = null, recvData = null;
		int rv = 0;

		GloabObject.logger.log("FM_CPC_EncryptFinal<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_EncryptFinal :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		sendData = pkg.PackageEncryptFinal(alg);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		rv = upkg.UnPackageType0(recvData);
		if (0 != rv) { 
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);	
		}

		GloabObject.logger.log("FM_CPC_EncryptFinal=========>", null);
		return rv;
	}

	public int FM_CPC_Encrypt_Mac(int keynum, int alg, byte[] indata, int inlen,
			byte[] mac, int[] maclen, byte[] keydata, int keylen, byte[] iv,
			int ivlen) {
		byte[] res = null, sendData = null, recvData = null;
		// mode is fixed at 1, so an iv is always required here.
		int mode = 1;

		GloabObject.logger.log("FM_CPC_Encrypt_Mac<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_Encrypt_Mac :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if (keynum != 50331647) {
			if (keynum < 0 || keynum >= SYM_NUM) {
				GloabObject.logger.err(
						"FM_CPC_Encrypt_Mac : keynum error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
			}
		} else {
			if (keydata == null || keylen <= 0 || keylen > 32) {
				GloabObject.logger.err(
						"FM_CPC_Encrypt_Mac : keydata or keylen error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		}
		if (indata == null || inlen <= 0 || inlen > (56 * 1024) ||
				mac == null || maclen == null) {
			GloabObject.logger.err(
					"FM_CPC_Encrypt_Mac :indata inlen or mac maclen error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (mode == 1) {
			if (iv == null || ivlen <= 0) {
				GloabObject.logger.err(
						"FM_CPC_Encrypt_Mac : mode or iv error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		}

		sendData = pkg.PackageEncryptMac(keynum, alg, mode, indata, inlen,
				keydata, keylen, iv, ivlen);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_Encrypt_Mac :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		res = upkg.UnPackageType1(recvData);
		if (null == res) {
			GloabObject.logger.err("FM_CPC_Encrypt_Mac :res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		// If mac is too short, it is left untouched and error code 9 is returned. Otherwise
		// maclen[0] receives the number of bytes written.
		if (mac.length < res.length) {
			GloabObject.logger.err("FM_CPC_Encrypt_Mac :mac.length < res.length", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		} else {
			System.arraycopy(res, 0, mac, 0, res.length);
			maclen[0] = res.length;
		}

		GloabObject.logger.log("FM_CPC_Encrypt_Mac=========>", null);
		return 0;
	}

	/**
	 * Unlike the other operations, this checks neither statu nor any argument before sending.
	 */
	public byte[] blockEncrypt(int keyNum, int alg, int mode, byte[] inData,
			int inLen, byte[] keyData, int keyLen, byte[] iv, int ivLen) {
		byte[] sendData = pkg.PackageEncrypt(keyNum, alg, mode, inData, inLen,
				keyData, keyLen, iv, ivLen);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_Encrypt :recvData == null", null);
			return null;
		}
		byte[] res = upkg.UnPackageType1(recvData);
		// in mode 1 the last ivLen bytes of the output become the next IV
		if (mode == 1 && iv != null) {
			// The caller's iv array is overwritten with the last ivLen bytes of the output so the
			// next call continues the chain. For example, a 32-byte result with ivLen 16 copies
			// bytes 16 to 31. iv must hold at least ivLen bytes.
			System.arraycopy(res, res.length - ivLen, iv, 0, ivLen);
		}
		return res;
	}
	
}
