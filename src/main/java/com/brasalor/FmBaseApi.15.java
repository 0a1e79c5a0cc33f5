package com.brasalor;

/**
 * Client calls for the device: each builds a request with pkg, sends it through fmsocket and
 * parses the reply with upkg. Errors come from FMdeferror.SETERRO: 5 for bad parameters, 706 when
 * no reply arrives, 1 when the reply reports a failure.
 */
public class FmBaseApi {

	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;

	private GloabObject gloabObject;
	private int statu = 0;
	/**
	 * Exclusive bound, so stored key numbers run from 0 to 63.
	 */
	private static int SYM_NUM = 64; // 密钥号上限
	/**
	 * Feeds len bytes of indata into the state held in ctx. It may be called repeatedly before
	 * FM_CPC_SM3Final.
	 */
	public int FM_CPC_SM3Update(byte[] indata, int len, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0;
		int count = 0;
		int tmpSendLen = 0;
		int tmpLeftLen = 0;
		GloabObject.logger.log("FM_CPC_SM3Update<=========", null);
		// Every call is refused with code 24 while statu is 0, before any parameter is checked.
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3Update :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		// ctx must hold at least 512 bytes; it carries the state between Update calls and into
		// FM_CPC_SM3Final.
		if (indata == null || len <= 0 || ctx == null || ctx.length < 512) {

			GloabObject.logger.err("FM_CPC_SM3Update : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		// 数据较长时按 32768 字节分包发送
		if (len >= 32768) {
			// Splits into ceil(len / 32768) requests. For example, len 70000 gives 70000 % 32768 =
			// 4464, so count is 3, with chunks of 32768, 32768 and 4464 bytes. A len of exactly
			// 32768 also takes this branch, as a single chunk.
			tmpLeftLen = len % 32768;
			if (tmpLeftLen == 0)
				count = len / 32768;
			else {
				count = len / 32768 + 1;
			}
			for (int i = 0; i < count; i++) {
				// Only the last chunk is shorter, and only when len is not a multiple of 32768.
				if ((tmpLeftLen != 0) && (i == count - 1)) {
					tmpSendLen = tmpLeftLen;
				} else {
					tmpSendLen = 32768;
				}
				byte[] tmpPartData = new byte[tmpSendLen];
				offset = i * 32768;
				System.arraycopy(indata, offset, tmpPartData, 0, tmpSendLen);
				// ctx goes with every chunk and is rewritten by UnPackageSM3Update before the next
				// one, so chunks must be sent in order with the same ctx.
				sendData = pkg.PackageSM3Update(tmpPartData, tmpSendLen, ctx);
				recvData = fmsocket.FMInputData(sendData);
				if (recvData == null) {
					GloabObject.logger.err("FM_CPC_SM3Update : recvData == null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				}
				rv = upkg.UnPackageSM3Update(recvData, ctx);
				if (rv != 0) {
					GloabObject.logger.err("FM_CPC_SM3Update : rv = " + rv, null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
				}
			}
		} else {
			sendData = pkg.PackageSM3Update(indata, len, ctx);
			recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_SM3Update : recvData == null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			}
			rv = upkg.UnPackageSM3Update(recvData, ctx);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_SM3Update : rv = " + rv, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			}
		}
		GloabObject.logger.log("FM_CPC_SM3Update=========>", null);
		return rv;
	}

	/**
	 * Finishes the hash built up in ctx by FM_CPC_SM3Update. It writes the result to out and its
	 * length to outlen[0].
	 */
	public int FM_CPC_SM3Final(byte[] out, int[] outlen, byte[] ctx) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_SM3Final<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3Final :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		if (out == null || outlen == null || ctx == null || ctx.length < 512) {

			GloabObject.logger.err("FM_CPC_SM3Final : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		sendData = pkg.PackageSM3Final(ctx);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3Final : recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SM3Final : res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		// The result must fit in out. Otherwise code 9 is returned and out is left untouched.
		if (res.length > out.length) {
			GloabObject.logger.err("FM_CPC_SM3Final : res.length >out.length", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		System.arraycopy(res, 0, out, 0, res.length);
		outlen[0] = res.length;
		GloabObject.logger.log("FM_CPC_SM3Final=========>", null);
		return 0;
	}

	public int FM_CPC_SM3(byte[] pubkey, byte[] id, int idlen, byte[] indata, int len, byte[] out, int[] outlen) {
		GloabObject.logger.log("FM_CPC_SM3<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3 :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		if (null != id) {
			if ((idlen <= 0 || idlen > 64)) {
				GloabObject.logger.err("FM_CPC_SM3 : indlen or id error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		}
		// No chunking here: the whole input goes in one request, hence the 57344-byte limit. id is
		// optional, and its length is checked only when id is given.
		if (len == 0 || len > 57344) {
			GloabObject.logger.err("FM_CPC_SM3 : inData or id error", null);

			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		byte[] sendData = pkg.PackageSM3(pubkey, id, idlen, indata, len);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3 : recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SM3 : res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		if (res.length > out.length) {
			GloabObject.logger.err("FM_CPC_SM3 : res.length >out.length", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		System.arraycopy(res, 0, out, 0, res.length);
		outlen[0] = res.length;
		GloabObject.logger.log("FM_CPC_SM3=========>", null);
		return 0;
	}

	public int FM_CPC_HMAC_INIT_Ctx(int keyNum, byte[] symKey, int symKeyLen, byte[] k0opad, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0;

		GloabObject.logger.log("FM_CPC_HMAC_INIT_Ctx<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		// keyNum 为 50331647 时使用传入的 symKey
		if ((symKey == null || symKeyLen <= 0 || symKeyLen > 32768) && keyNum == 50331647) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :para is null or err", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		// Any keyNum other than 50331647 selects a stored key and must lie in 0..SYM_NUM-1.
		if(keyNum != 50331647 && (0 > keyNum || SYM_NUM <= keyNum)) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :key num is out of range", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
		}

		GloabObject.logger.log("FM_CPC_HMAC_INIT_Ctx: keyNum:" + keyNum, null);
		GloabObject.logger.log("FM_CPC_HMAC_INIT_Ctx: symKeyLen:" + symKeyLen, null);
		sendData = pkg.packageHMAC_INIT_Ctx(keyNum, symKey, symKeyLen);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		// The reply fills k0opad and ctx. ctx is then used by FM_CPC_HMAC_UPDATE_Ctx, and both are
		// needed by FM_CPC_HMAC_FINAL_Ctx.
		rv = upkg.unPackageHMAC_INIT_Ctx(recvData, k0opad, ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		GloabObject.logger.log("FM_CPC_HMAC_INIT_Ctx=========>", null);
		return rv;
	}
	public int FM_CPC_HMAC_UPDATE_Ctx(byte[] indata, int indataLen, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0;
		int count = 0;
		int tmpSendLen = 0;
		int tmpLeftLen = 0;
		GloabObject.logger.log("FM_CPC_HMAC_UPDATE_Ctx<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		if (indata == null || indataLen <= 0 || ctx == null) {

			GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :para is null or err", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		// Concatenating a byte[] logs its type and identity hash, not its contents.
		GloabObject.logger.log("ctx:" + ctx, null);
		GloabObject.logger.log("indata:" + indata, null);
		if (indataLen >= 32768) {
			tmpLeftLen = indataLen % 32768;
			if (tmpLeftLen == 0)
				count = indataLen / 32768;
			else {
				count = indataLen / 32768 + 1;
			}

			for (int i = 0; i < count; i++) {
				if (tmpLeftLen != 0 && (i == count - 1)) {
					tmpSendLen = tmpLeftLen;
				} else {
					tmpSendLen = 32768;
				}

				byte[] tmpPartData = new byte[tmpSendLen];
				offset = i * 32768;
				System.arraycopy(indata, offset, tmpPartData, 0, tmpSendLen);
				sendData = pkg.packageHMAC_UPDATE_Ctx(tmpPartData, tmpSendLen, ctx);
				recvData = fmsocket.FMInputData(sendData);
				if (recvData == null) {
					GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :recvData == null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				}
				rv = upkg.unPackageHMAC_UPDATE_Ctx(recvData, ctx);
				if (rv != 0) {
					GloabObject.logger.log("FM_CPC_HMAC_UPDATE_Ctx :rv = " + rv, null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
				}
			}
		} else {
			sendData = pkg.packageHMAC_UPDATE_Ctx(indata, indataLen, ctx);
			recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :recvData == null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			}

			rv = upkg.unPackageHMAC_UPDATE_Ctx(recvData, ctx);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :rv = " + rv, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			}
		}
		GloabObject.logger.log("FM_CPC_HMAC_UPDATE_Ctx=========>", null);
		return rv;
	}
	public int FM_CPC_HMAC_FINAL_Ctx(byte[] k0opad, byte[] ctx, byte[] hmacBuf, int[] hmacLen) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0;
		GloabObject.logger.log("FM_CPC_HMAC_FINAL_Ctx<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HMAC_FINAL_Ctx :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		if (k0opad == null || ctx == null) {

			GloabObject.logger.err("FM_CPC_HMAC_FINAL_Ctx :para is null or err", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		GloabObject.logger.log("ctx:" + ctx, null);
		GloabObject.logger.log("k0opad:" + k0opad, null);
		sendData = pkg.packageHMAC_FINAL_Ctx(k0opad, ctx);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HMAC_FINAL_Ctx :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		rv = upkg.unPackageHMAC_FINAL_Ctx(recvData, hmacBuf, hmacLen);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_HMAC_FINAL_Ctx :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		GloabObject.logger.log("FM_CPC_HMAC_FINAL_Ctx=========>", null);
		return rv;
	}
	public int FM_CPC_SM3_HMac(int keyNum, byte[] symKey, int symKeyLen, byte[] indata, int indataLen, byte[] mac,
			int macLen) {

		GloabObject.logger.log("FM_CPC_SM3_HMac<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3_HMac :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		if(keyNum == 50331647) {
			// Caller keys are capped at 32 bytes here, unlike the 32768-byte cap in
			// FM_CPC_HMAC_INIT_Ctx.
			if (symKey == null || symKeyLen <= 0 || symKeyLen > 32) {
				GloabObject.logger.err("FM_CPC_SM3_HMac :para is null or err" + ", symKeyLen:" + symKeyLen, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		} else {
			if(0 > keyNum || SYM_NUM <= keyNum) {
				GloabObject.logger.err("FM_CPC_SM3_HMac :key num is out of range" + ", keyNum:" + keyNum, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			}
		}
		GloabObject.logger.log("FM_CPC_SM3_HMac: keyNum:" + keyNum, null);
		GloabObject.logger.log("FM_CPC_SM3_HMac: symKeyLen:" + symKeyLen, null);
		// The one-shot HMAC sends indata in a single request, so it is limited to 57344 bytes.
		// Longer data needs the INIT/UPDATE/FINAL calls.
		if (indata == null || indataLen <= 0 || indataLen > 57344) {

			GloabObject.logger.err("FM_CPC_SM3_HMac :para is null or err， indataLen:" + indataLen, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		GloabObject.logger.log("indata:" + indata, null);
		byte[] sendData = pkg.packageSM3_HMac(keyNum, symKey, symKeyLen, indata, indataLen);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3_HMac :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		int rv = upkg.unPackageSM3_HMac(recvData, mac, macLen);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SM3_HMac :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		GloabObject.logger.log("FM_CPC_SM3_HMac=========>", null);
		return rv;
	}

	
	/**
	 * Writes indata at offset in the device data area. Lengths of 32768 bytes or more are sent in
	 * 32768-byte pieces, each with its own request and reply.
	 */
	public int FM_CPC_WriteData(int offset, byte[] indata, int len) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_WriteData<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_WriteData :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		// The data area ends at 0x01400000 (20971520 bytes), so offset + len must not go past it.
		if (offset < 0 || indata == null || (offset + len) > 0x01400000) {

			GloabObject.logger.err("FM_CPC_WriteData : offset or len error or indata ==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		int cnt = 0;
		int tmpSendLen = 0;
		int tmpLeftLen = 0;
		int tmpOffset = offset;
		if (len >= 0x8000) {
			tmpLeftLen = len % (int) 0x8000;
			if (tmpLeftLen == 0)
				cnt = len / ((int) 0x8000);
			else {
				cnt = len / 0x8000 + 1;
			}

			for (int i = 0; i < cnt; i++) {
				if ((tmpLeftLen != 0) && (i == cnt - 1)) {
					tmpSendLen = tmpLeftLen;
				} else {
					tmpSendLen = 0x8000;
				}
				byte[] tmpPartData = new byte[tmpSendLen];
				tmpOffset = i * 0x8000;
				System.arraycopy(indata, tmpOffset, tmpPartData, 0, tmpSendLen);
				// The device offset is the caller's offset plus the chunk's position in indata.
				// For example, offset 100 and len 70000 write at 100, 32868 and 65636. tmpOffset
				// here counts within indata, not the device area.
				sendData = pkg.PackageWriteData(offset + tmpOffset, tmpPartData, tmpSendLen);
				recvData = fmsocket.FMInputData(sendData);
				if (recvData == null) {
					GloabObject.logger.err("FM_CPC_WriteData : recvData == null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				}
				rv = upkg.UnPackageType0(recvData);
				if (rv != 0) {
					GloabObject.logger.err("FM_CPC_WriteData :rv = " + rv, null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
				}
			}
		} else {

			sendData = pkg.PackageWriteData(offset, indata, len);
			recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_WriteData : recvData == null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			}

			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_WriteData :rv = " + rv, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			}
		}
		GloabObject.logger.log("FM_CPC_WriteData=========>", null);
		return rv;
	}

	/**
	 * Unlike the other calls, this returns null on every failure, including statu 0, rather than
	 * an error code. The read is one request, without the 32768-byte chunking used by
	 * FM_CPC_WriteData.
	 */
	public byte[] FM_CPC_ReadData(int offset, int len) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_ReadData<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ReadData :statu == 0", null);
			return null;
		}

		if (offset < 0 || len <= 0 || (offset + len) > 0x01400000) {
			GloabObject.logger.err("FM_CPC_ReadData : offset or len error", null);
			return null;
		}
		sendData = pkg.PackageReadData(offset, len);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_ReadData : recvData == null", null);
			return null;
		}
		res = upkg.UnPackageReadData(recvData);
		GloabObject.logger.log("FM_CPC_ReadData=========>", null);
		return res;
	}

	public int FM_CPC_InitData() {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_InitData<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_InitData :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		sendData = pkg.PackageInitData();
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_InitData : recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		rv = upkg.UnPackageType0(recvData);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_InitData :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		GloabObject.logger.log("FM_CPC_InitData=========>", null);
		return rv;
	}

	/**
	 * Initialises the file area on every device, not just the one used by FMInputData.
	 */
	public int FM_CPC_FILE_Init() {
		int rv = 0;
		int i = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_FILE_Init<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_FILE_Init :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		sendData = pkg.PackageFileInit();
		// 依次发送到每个设备
		for (i = 0; i < gloabObject.getDevCount(); i++) {
			// The same request goes to every device in turn. A failure stops the loop and leaves
			// earlier devices already initialised. With no devices nothing is sent and 0 is
			// returned.
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_FILE_Init :recvData == null,deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			}
			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_FILE_Init :rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			}
		}
		GloabObject.logger.log("FM_CPC_FILE_Init=========>", null);
		return rv;
	}

}
