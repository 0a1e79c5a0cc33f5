package com.brasalor;

/**
 * Client for SM2 key storage, encryption, signing and verification on the devices reached through
 * fmsocket. Every public call fails with code 24 while statu is 0, before anything is sent. Other
 * codes used: 23 for a key number out of range, 5 for a bad argument, 706 for no reply, 1 for a
 * device status other than 0, and 9 for an output buffer that is too small.
 */
public class FmBaseApi {
	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;
	private GloabObject gloabObject;
	private int statu = 0;
	/**
	 * Number of device key slots; valid key numbers are 0 to 63.
	 */
	private static int SM2_NUM = 64;
	/*
	 * 函数名 FM_CPC_ImportECCKeypair 描述 向每台设备导入一个SM2密钥对 输入参数 [keynum]密钥编号，取值
	 * 0~63 [pubkey]公钥 输入参数 [prikey]私钥
	 * 
	 * 返回值 FM_CPC_ImportECCKeypair： 错误码 0:成功
	 */

	public int FM_CPC_ImportECCKeypair(int keynum, byte[] pubkey, byte[] prikey) {
		int rv = 0;
		int i=0;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_ImportECCKeypair<=========",
				null);
		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ImportECCKeypair :statu == 0", null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					24);
		}
		if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err(
					"FM_CPC_ImportECCKeypair :keynum error", null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					23);
		}
		// Only the case where both keys are null is rejected; one key alone is passed on to the
		// packager.
		if (pubkey == null && prikey == null) {
			GloabObject.logger.err(
							"FM_CPC_ImportECCKeypair :pubkey and prikey both null",
							null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		sendData = pkg.PackageImportECCKeypair(keynum, pubkey, prikey);
		
		// the key pair is written to every device
		for (i=0;i<gloabObject.getDevCount();i++) {
		recvData = fmsocket.FMInputData_SelectDevice(sendData,i);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ImportECCKeypair :recvData == null,deviceNum=="+i,
					null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					706);
		}
		rv = upkg.UnPackageType0(recvData);
		if (rv != 0) {
			GloabObject.logger.err(
					"FM_CPC_ImportECCKeypair :rv = " + rv+"deviceNum = "+i, null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					1);
		}
	}
		GloabObject.logger.log("FM_CPC_ImportECCKeypair=========>",
				null);
		return rv;
	}
	/*
	 * 函数名 FM_CPC_ExportECCKeypair 描述 导出一个SM2密钥对 输入参数 [keynum]密钥编号，取值 0~63
	 * 输出参数 [pubkey]公钥 输出参数 [prikey]私钥
	 * 
	 * 返回值 FM_CPC_ExportECCKeypair：错误码 0:成功
	 */
	public int FM_CPC_ExportECCKeypair(int keynum, byte[] pubkey, byte[] prikey) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int flag = 0;
		GloabObject.logger.log("FM_CPC_ExportECCKeypair<=========",
				null);
		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :statu == 0", null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					24);
		}
		if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :keynum error", null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					23);
		}
		if (pubkey == null && prikey == null) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :export ecc keypairs both are null",
					null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					5);
		}
		// flag: 1 = public key, 2 = private key, 3 = both
		if (pubkey != null) {
			flag = 1;
		}
		if (prikey != null) {
			flag += 2;
		}
		// flag is never 0 here because the both-null case has already returned.
		sendData = pkg.PackageExportECCKeypair(keynum, flag);
		// Unlike the import, the export queries a single device through FMInputData.
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :recvData == null", null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					706);
		}
		rv = upkg.UnPackageType0(recvData);
		if (rv != 0) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :rv = " + rv, null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					1);
		}
		if (pubkey != null) {
			byte[] pubR = upkg.UnPackageGetECCPubkey(recvData);
			if (pubR == null) {
				GloabObject.logger.err(
						"FM_CPC_ExportECCKeypair :pubR == null", null);
				return FMdeferror.SETERRO(
						61,
						FMdeferror.GETLINE(),
						706);
			}
			// The whole returned key is copied, so pubkey must be at least pubR.length bytes or
			// arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(pubR, 0, pubkey, 0, pubR.length);
		}
		if (prikey != null) {
			byte[] priR = upkg.UnPackageGetECCPrikey(recvData);
			if (priR == null) {
				GloabObject.logger.err(
						"FM_CPC_ExportECCKeypair :priR == null", null);
				return FMdeferror.SETERRO(
						61,
						FMdeferror.GETLINE(),
						706);
			}
			// The same length rule applies: prikey must hold all of priR.
			System.arraycopy(priR, 0, prikey, 0, priR.length);
		}
		GloabObject.logger.log("FM_CPC_ExportECCKeypair=========>",
				null);
		return rv;
	}
	/***
	 * 
	 * 函数名 FM_CPC_GetECCPubkey 描述 获取SM2 公钥 输入参数 [keynum] 密钥编号，输入编号范围是：
	 * 0~63
	 * 
	 * 返回值 byte[] ： 公钥。 null ：导出失败
	 */
	public byte[] FM_CPC_GetECCPubkey(int keynum) {
		// Every failure, from a bad state to no reply, comes back as null with no error code; the
		// cause is only in the log.
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_GetECCPubkey<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GetECCPubkey :statu == 0",
					null);
			return res;
		}
		if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_GetECCPubkey :keynum error",
					null);
			return res;
		}
		sendData = pkg.PackageGetECCPubkey(keynum);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_GetECCPubkey :recvData == null", null);
			return res;
		}
		res = upkg.UnPackageGetECCPubkey(recvData);
		GloabObject.logger.log("FM_CPC_GetECCPubkey=========>", null);
		return res;
	}

	/***
	 * 
	 * 函数名 FM_CPC_GetECCPrikey 描述 获取SM2 私钥 输入参数 [keynum] 密钥编号，输入编号范围是：
	 * 0~63
	 * 
	 * 返回值 byte[] ： 私钥内容 null:失败
	 */
	public byte[] FM_CPC_GetECCPrikey(int keynum) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_GetECCPrikey<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GetECCPrikey :statu == 0",
					null);
			return res;
		}
		if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_GetECCPrikey :keynum error",
					null);
			return res;
		}
		sendData = pkg.PackageGetECCPrikey(keynum);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_GetECCPrikey :recvData == null", null);
			return res;
		}
		res = upkg.UnPackageGetECCPrikey(recvData);
		GloabObject.logger.log("FM_CPC_GetECCPrikey=========>", null);
		return res;
	}

	/*
	 * 函数名 FM_CPC_ECCEncrypt 描述 SM2 加密 输入参数 [algid] 算法标识，取值 3~5 输入参数 [keynum]
	 * 密钥编号，0x02FFFFFF-使用传入公钥，0~63-使用设备内部密钥加密 输入参数 [indata] 待加密数据 输入参数 [len]
	 * 数据长度 输入参数 [pubkey] 公钥，需要传入X/Y; 使用设备内部密钥时此参数被忽略 输出参数 [cipher] 密文
	 * 【 待加密数据 indata : 最大长度 目前支持136bytes ! 】
	 * ==================== 返回值 FM_CPC_ECCEncrypt: 错误码 0:成功
	 */
	public int FM_CPC_ECCEncrypt(int algid, int keynum, byte[] indata, int len,
			byte[] pubkey, byte[] cipher) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_ECCEncrypt<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ECCEncrypt :statu == 0",
					null);
			return FMdeferror.SETERRO(
					61,
					FMdeferror.GETLINE(),
					24);
		}
		// 0x02FFFFFF selects the caller's public key instead of a device slot. That key must hold
		// X at offset 4 and Y at offset 36, 32 bytes each, so at least 68 bytes. A key whose X or
		// Y is all zero is refused.
		if (keynum == 0x02FFFFFF) {
			if (pubkey == null) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt :pubkey == null", null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
			// verify pubkey
			if (Util.isZeroArray(pubkey, 4, 32) || Util.isZeroArray(pubkey, 36, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt :pubkey x|y is 0", null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_ECCEncrypt :keynum error",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 23);
		} else {
			// With a device key, the caller's pubkey is dropped, so the packager never receives
			// it.
			pubkey = null;
		}
		if (algid < 3 || algid > 5) {
			GloabObject.logger.err("FM_CPC_ECCEncrypt :alg not support",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 5);
		}
		// Plaintext is limited to 1..136 bytes. len is not compared with indata.length.
		if (indata == null || cipher == null || len <= 0 || len > 136) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt :indata == null || ret == null"
							+ " || len <= 0 || len > 136", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 5);
		}
		// package data
		sendData = pkg.PackageECCEncrypt(algid, keynum, indata, len, pubkey);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt :recvData == null", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 706);
		}

		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_ECCEncrypt :res==null",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 1);
		}
		// The ciphertext size is only known after the reply. A short cipher buffer gets code 9,
		// and nothing is copied into it.
		if (cipher.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt :ret.length < res.length", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 9);
		} else {
			System.arraycopy(res, 0, cipher, 0, res.length);
		}
		GloabObject.logger.log("FM_CPC_ECCEncrypt=========>", null);
		return 0;
	}
	/*
	 * 函数名 FM_CPC_ECCDecrypt 描述 SM2 解密 输入参数 [algid] 算法标识 输入参数 [keynum]
	 * 密钥编号，0x02FFFFFF-使用传入私钥，0~63-使用设备内部密钥解密 输入参数[indata]
	 * 密文 输入参数[prikey]keynum = 0x02FFFFFF 时 prikey 不能为NULL
	 * ; 使用设备内部密钥时 prikey 被忽略； 输出参数 [out]明文 输出参数 [outlen]明文长度 返回值 FM_CPC_ECCDecrypt： 错误码
	 */
	public int FM_CPC_ECCDecrypt(int algid, int keynum, byte[] indata,
			byte[] prikey, byte[] out, int[] outlen) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_ECCDecrypt<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ECCDecrypt :statu == 0",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 24);
		}
		// With 0x02FFFFFF the private scalar D is read at offset 4, 32 bytes, so prikey needs at
		// least 36 bytes. An all-zero D is refused.
		if (keynum == 0x02FFFFFF) {
			if (prikey == null) {
				GloabObject.logger.err(
						"FM_CPC_ECCDecrypt :prikey == null", null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
			// verify prikey
			if (Util.isZeroArray(prikey, 4, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCDecrypt :prikey D is 0", null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_ECCDecrypt :keynum error",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 23);
		} else {
			// The caller's prikey is discarded when a device slot is used.
			prikey = null;
		}
		if (indata == null || out == null || outlen == null) {
			GloabObject
					.logger
					.err("FM_CPC_ECCDecrypt :indata == null || out == null || outlen ==null",
							null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 5);
		}
		// verify cipher
		boolean b = Util.isZeroArray(indata, 4, 32);
		boolean b2 = Util.isZeroArray(indata, 36, 32);
		if (b || b2) {
			GloabObject.logger.err(
					"FM_CPC_ECCDecrypt :cipher x|y is 0", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 5);
		}
		// package data
		sendData = pkg.PackageECCDecrypt(algid, keynum, indata, prikey);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ECCDecrypt :recvData == null", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 706);
		}

		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_ECCDecrypt :res==null",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 1);
		}
		if (out.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_ECCDecrypt :out.length < res.length", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 9);
		} else {
			System.arraycopy(res, 0, out, 0, res.length);
			// outlen[0] is written only on success; on any error it keeps the caller's value.
			outlen[0] = res.length;
		}
		GloabObject.logger.log("FM_CPC_ECCDecrypt=========>", null);
		return 0;
	}
	/*
	 * 函数名 FM_CPC_ECCSign 描述 SM2 签名 输入参数 [keynum] 密钥编号，0x02FFFFFF-使用传入私钥，0~63-使用设备内部密钥签名 输入参数
	 * [prikey] 私钥，keynum = 0x02FFFFFF 时 prikey 不能为NULL ; 使用设备内部密钥时 prikey 被忽略
	 * ； 输入参数 [indata] 待签名数据 输入参数 [indatalen] 待签名数据长度 1-32
	 * 输出参数 [Sign] 签名 返回值 FM_CPC_ECCSign: 错误码 0:成功
	 */
	public int FM_CPC_ECCSign(int keynum, byte[] indata, int indatalen,
			byte[] prikey, byte[] Sign) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_ECCSign<=========", null);
		// verify the prame
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ECCSign :statu == 0", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 24);
		}
		// The key layout matches decryption: D at offset 4, 32 bytes.
		if (keynum == 0x02FFFFFF) {
			if (prikey == null) {
				GloabObject.logger.err("FM_CPC_ECCSign :prikey == null",
						null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
			// verify prikey
			if (Util.isZeroArray(prikey, 4, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCSign :prikey D is 0", null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_ECCSign :keynum error",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 23);
		} else {
			prikey = null;
		}
		// The data to sign is limited to 1..32 bytes.
		if (indata == null || Sign == null || indatalen <= 0
				|| indatalen > 32) {
			GloabObject
					.logger
					.err("FM_CPC_ECCSign :indata == null || Sign == null || indatalen <= 0 || indatalen > 32",
							null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 5);
		}
		// package data
		sendData = pkg.PackageECCSign(keynum, indata, indatalen, prikey);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_ECCSign :recvData == null",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 706);
		}

		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_ECCSign :res==null", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 1);
		}
		// Sign must be at least as long as the device's signature; otherwise code 9 is returned
		// and Sign is left untouched.
		if (res.length > Sign.length) {
			GloabObject.logger.err(
					"FM_CPC_ECCSign :res.length > Sign.length", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 9);
		} else {
			System.arraycopy(res, 0, Sign, 0, res.length);
		}
		GloabObject.logger.log("FM_CPC_ECCSign=========>", null);
		return 0;
	}
	/*
	 * 函数名 FM_CPC_ECCVerify 描述 SM2 验签 输入参数 [keynum] 密钥编号，0x02FFFFFF-使用传入公钥，
	 * 0~63-使用设备内部公钥验签 输入参数 [pubkey] 公钥，需要传入X/Y;使用设备内部公钥时此参数被忽略
	 * 输入参数 [indata] 明文原文 输入参数 [indatalen] 明文长度 1-32 输入参数 [Signature] 签名 返回值 错误码 0:成功
	 */
	public int FM_CPC_ECCVerify(int keynum, byte[] pubkey, byte[] indata,
			int indatalen, byte[] Signature) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		// Verification always sends algid 3; the caller cannot choose it.
		int algid = 3;
		GloabObject.logger.log("FM_CPC_ECCVerify<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ECCVerify :statu == 0", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 24);
		}
		if (keynum == 0x02FFFFFF) {
			if (pubkey == null) {
				GloabObject.logger.err(
						"FM_CPC_ECCVerify :pubkey == null", null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
			// verify pubkey
			if (Util.isZeroArray(pubkey, 4, 32) || Util.isZeroArray(pubkey, 36, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt :pubkey x|y is 0", null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_ECCVerify :kenum error",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 23);
		} else {
			pubkey = null;
		}
		if (indata == null || Signature == null || indatalen <= 0
				|| indatalen > 32) {
			GloabObject
					.logger
					.err("FM_CPC_ECCVerify : indata == null || Signature == null || indatalen <= 0 || indatalen > 32",
							null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 5);
		}
		// verify signature
		boolean b = Util.isZeroArray(Signature, 0, 64);
		if (b) {
			GloabObject.logger.err(
					"FM_CPC_ECCVerify :signature r|s is 0", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 5);
		}
		sendData = pkg.PackageECCVerify(algid, keynum, indata, indatalen,
				pubkey, Signature);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_ECCVerify :recvData == null",
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 706);
		}
		// A failed verification and any other device error both come back as code 1; only the log
		// shows the device's rv.
		rv = upkg.UnPackageType0(recvData);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_ECCVerify :rv = " + rv,
					null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 1);
		}
		GloabObject.logger.log("FM_CPC_ECCVerify=========>", null);
		return rv;
	}

	/*
	 * 函数名 FM_CPC_ECCEncrypt_B 描述：SM2 加密 输入参数[algid] 算法标识，取值 3~5 输入参数[keynum]
	 * 密钥编号,0x02FFFFFF-使用传入公钥，0~63-使用设备内部密钥加密 输入参数[pubkey]
	 * 公钥，需要传入X/Y;使用设备内部密钥时此参数被忽略
	 * 输入参数[indata]待加密数据 输入参数[inlen] 待加密数据长度，允许最大长度是4k。 输出参数[cipher]密文
	 * 输出参数[outlen]密文数据的有效长度 输出参数[outdata]加密后的数据
	 * 返回值：FM_CPC_ECCEncrypt_B：错误码 0:成功
	 */
	public int FM_CPC_ECCEncrypt_B(int algid, int keynum, byte[] indata,
			int inlen, byte[] pubkey, byte[] cipher, byte[] outdata,
			int[] outlen) {
		byte[] sendData = null;
		byte[] recvData = null;
		int rv = 0;
		GloabObject.logger.log("FM_CPC_ECCEncrypt_B<=========", null);
		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B :statu == 0", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 24);
		}
		if (keynum == 0x02FFFFFF) {
			if (pubkey == null) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt_B :pubkey == null", null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
			// verify pubkey
			if (Util.isZeroArray(pubkey, 4, 32) || Util.isZeroArray(pubkey, 36, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt_B :pubkey x|y is 0", null);
				return FMdeferror.SETERRO(61,
						FMdeferror.GETLINE(), 5);
			}
			GloabObject.logger.log("pubkey:", pubkey);
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B :keynum error", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 23);
		} else {
			pubkey = null;
		}
		// This variant accepts up to 4096 bytes of plaintext. Unlike FM_CPC_ECCEncrypt, it checks
		// the data before algid.
		if (indata == null || cipher == null || inlen <= 0
				|| inlen > (4 * 1024)) {
			GloabObject
					.logger
					.err("FM_CPC_ECCEncrypt_B :indata == null || cipher == null || inlen <= 0 "
							+ "|| inlen > 4 * 1024", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 5);
		}
		if (algid > 5 || algid < 3) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B :the alg is not support", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 5);
		}
		sendData = pkg.PackageECCEncrypt_B(algid, keynum, indata, inlen, pubkey);
		recvData = fmsocket.FMInputData(sendData);

		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B :recvData == null", null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 706);
		}
		// The unpacker fills cipher, outdata and outlen from the reply, and any nonzero status is
		// mapped to code 1.
		rv = upkg.UnPackageECCEncrypt_B(recvData, cipher, outlen, outdata);
		if (rv != 0) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B : rv = " + rv, null);
			return FMdeferror.SETERRO(61,
					FMdeferror.GETLINE(), 1);
		}
		GloabObject.logger.log("FM_CPC_ECCEncrypt_B=========>", null);
		return 0;
	}

}
