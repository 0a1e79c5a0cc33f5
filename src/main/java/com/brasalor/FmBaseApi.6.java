package com.brasalor;

/**
 * Each public method checks statu and its arguments, builds a request with pkg, sends it through
 * fmsocket.FMInputData and parses the reply with upkg. Every failure returns
 * FMdeferror.SETERRO(61, line, reason) and success returns 0.
 */
public class FmBaseApi {

	private FmSocket fmsocket = null;
	private FMPackage pkg;
	private FMUnPackage upkg;
	private int statu = 0;
	/**
	 * This is the number of internal SM2 key slots, so keyNum must be 0..63 unless it is the
	 * external-key value 0x02FFFFFF.
	 */
	private static int SM2_NUM = 64;
	
	/**
	 * @brief                     采用子集生成 SM2 公钥
	 * 
	 * @param [in]  keyNum        使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey        私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  P1            点P1
	 * @param [out] P             点P
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetPublic_B_SSX1510(int keyNum, byte[] priKey, byte[] P1, byte[] P) {
		
		GloabObject.logger.log("FM_CPC_SubsetPublic_B_SSX1510<=========", null);
		
		// statu is checked before any argument, so a call made while statu is 0 returns reason 24
		// even when its arguments are also bad.
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		
		if (P1 == null || P == null) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		
		// 50331647 is 0x02FFFFFF, the value that selects a caller-supplied private key; any other
		// value is treated as an internal slot index.
		if (keyNum != 50331647) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			}
			// Clearing priKey means the packager receives no key bytes when an internal slot is
			// used, whatever the caller passed.
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}else {
				// priKey holds a 4-byte lead followed by the 32-byte scalar D at bytes 4..35, and
				// only D is tested for all zeros.
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
				}
			}
		}
		
		byte[] sendData = pkg.packageSM2SubsetPublicB(keyNum, priKey, P1);
		// A null reply from the socket returns reason 706 and the request is not retried.
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		
		// Only res.length bytes are copied, so any later bytes of P keep their old content, and
		// the length written is not reported back.
		if (P.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :P.length < res.length", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		System.arraycopy(res, 0, P, 0, res.length);
		
		GloabObject.logger.log("FM_CPC_SubsetPublic_B_SSX1510=========>", null);
		return 0;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 签名第1步(A)
	 * 
	 * @param [out] k1            k1
	 * @param [out] k1_len        返回k1 实际长度
	 * @param [out] Q1            点Q1
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetSign_A1_SSX1510(byte[] k1, int[] k1_len, byte[] Q1) {
		
		GloabObject.logger.log("FM_CPC_SubsetSign_A1_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A1_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		
		if (k1 == null || k1_len == null || Q1 == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A1_SSX1510 : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		
		byte[] sendData = pkg.packageSM2SubsetSignA1();
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A1_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		
		// The parser fills k1, k1_len[0] and Q1 in place. Q1 is the input to
		// FM_CPC_SubsetSign_B_SSX1510, and k1 is needed later by FM_CPC_SubsetSign_A2_SSX1510.
		int rv = upkg.unPackageSM2SubsetSignA1(recvData, k1, k1_len, Q1);
		// Any non-zero parser result is reported as reason 1, and the parser's own code only goes
		// to the log.
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A1_SSX1510 :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		
		GloabObject.logger.log("FM_CPC_SubsetSign_A1_SSX1510=========>", null);
		return rv;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 签名第1步(B)
	 * 
	 * @param [in]  keyNum       使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey       私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  inBuf        待签名数据M
	 * @param [in]  inLen        待签名数据长度, 只支持 32 字节
	 * @param [in]  Q1           点Q1
	 * @param [out] r            r
	 * @param [out] r_len        返回 r 实际长度
	 * @param [out] s2           s2
	 * @param [out] s2_len       返回 s2 实际长度
	 * @param [out] s3           s3
	 * @param [out] s3_len       返回 s3 实际长度
	 * @return                    0: 成功, 非0: 错误码
	 */	
	public int FM_CPC_SubsetSign_B_SSX1510(int keyNum, byte[] priKey, byte[] inBuf, int inLen, byte[] Q1,
			byte[] r, int[] r_len, byte[] s2, int[] s2_len, byte[] s3, int[] s3_len) {
		
		GloabObject.logger.log("FM_CPC_SubsetSign_B_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		
		if (inBuf == null || Q1 == null || r == null || r_len == null || s2 == null || s2_len == null || s3 == null || s3_len == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		
		if (keyNum != 50331647) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			}
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}else {
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
				}
			}
		}
		
		// The message M must be exactly 32 bytes; any other length returns reason 5 before the
		// device is contacted.
		if (inLen != 32) {
			GloabObject.logger.err("inData len  is error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("inData: " + inBuf, null);
		
		// Q1 uses the point layout shared by the other points here: a 4-byte lead, x at bytes
		// 4..35 and y at bytes 36..67. A point with either coordinate all zero is rejected.
		if (Util.isZeroArray(Q1, 4, 32) || Util.isZeroArray(Q1, 36, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :Q1 x|y is 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("Q1: " + Q1, null);
		
		byte[] sendData = pkg.packageSM2SubsetSignB(keyNum, priKey, inBuf, inLen, Q1);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		
		// r, s2 and s3 with their lengths are the inputs to FM_CPC_SubsetSign_A2_SSX1510.
		int rv = upkg.unPackageSM2SubsetSignB(recvData, r, r_len, s2, s2_len, s3, s3_len);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		
		GloabObject.logger.log("FM_CPC_SubsetSign_B_SSX1510=========>", null);
		return rv;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 签名第2步(A)
	 * 
	 * @param [in]  keyNum        使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey        私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  k1            k1, 数据长度 32 字节
	 * @param [in]  k1_len        k1 长度, 只支持 32 字节
	 * @param [in]  r             r, 数据长度 32 字节
	 * @param [in]  r_len         r 长度, 只支持 32 字节
	 * @param [in]  s2            s2, 数据长度 32 字节
	 * @param [in]  s2_len        s2 长度, 只支持 32 字节
	 * @param [in]  s3            s3, 数据长度 32 字节
	 * @param [in]  s3_len        s3 长度, 只支持 32 字节
	 * @param [out] signature     签名数据
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetSign_A2_SSX1510(int keyNum,byte[] priKey,byte[] k1,int k1_len,byte[] r,int r_len,byte[] s2,int s2_len,byte[] s3,int s3_len,byte[] signature) {
		
		GloabObject.logger.log("FM_CPC_SubsetSign_A2_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		
		if (k1 == null || r == null || s2 == null || s3 == null || signature == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		
		if (keyNum != 50331647) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			}
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}else {
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
				}
			}
		}
		
		// Every part must be exactly 32 bytes. Unlike priKey, these buffers have no lead, so the
		// zero checks below start at offset 0.
		if (k1_len != 32 || r_len != 32 || s2_len != 32 || s3_len != 32) {
			GloabObject.logger.err("in len  is error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		
		if (Util.isZeroArray(k1, 0, k1_len)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :k1 is 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		
		if (Util.isZeroArray(r, 0, r_len)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :r is 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("r:", r);
		
		if (Util.isZeroArray(s2, 0, s2_len)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :s2 is 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("s2", s2);
		
		if (Util.isZeroArray(s3, 0, s3_len)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :s3 is 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("s3", s3);
		
		byte[] sendData = pkg.packageSM2SubsetSignA2(keyNum, priKey, k1, k1_len, r, r_len, s2, s2_len, s3, s3_len);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		
		// signature must hold the whole reply; if it is too short, reason 9 is returned and the
		// buffer is left unchanged.
		if (signature.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :signature.length < res.length", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		System.arraycopy(res, 0, signature, 0, res.length);
		
		GloabObject.logger.log("FM_CPC_SubsetSign_A2_SSX1510=========>", null);
		return 0;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 解密第1步(A)
	 * 
	 * @param [in]  keyNum       使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey       私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  x            X, 数据长度 32 字节
	 * @param [in]  y            Y, 数据长度 32 字节
	 * @param [out] T1           T1
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetDecrypt_A1_SSX1510(int keyNum, byte[] priKey, byte[] x, byte[] y, byte[] T1) {
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_A1_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		
		if (x == null || y == null || T1 == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		
		if (keyNum != 50331647) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			}
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}else {
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
				}
			}
		}
		
		// x and y here are bare 32-byte coordinates starting at offset 0, not the point layout
		// with a 4-byte lead used for T1.
		if (Util.isZeroArray(x, 0, 32) || Util.isZeroArray(y, 0, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :x|y is 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("x:", x);
		GloabObject.logger.log("y:", y);
		
		byte[] sendData = pkg.packageSM2SubsetDecryptA1(keyNum, priKey, x, y);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		
		// The T1 produced by this step is the input to FM_CPC_SubsetDecrypt_B_SSX1510.
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		
		if (T1.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :T1.length < res.length", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		System.arraycopy(res, 0, T1, 0, res.length);
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_A1_SSX1510=========>", null);
		return 0;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 解密第1步(B)
	 * 
	 * @param [in]  keyNum       使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey       私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  T1           T1
	 * @param [out] T2           T2
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetDecrypt_B_SSX1510(int keyNum, byte[] priKey, byte[] T1, byte[] T2) {
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_B_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		
		if (T1 == null || T2 == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		
		if (keyNum != 50331647) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			}
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}else {
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
				}
			}
		}
		
		// T1 is checked with the 4-byte-lead layout, with x at bytes 4..35 and y at bytes 36..67.
		if (Util.isZeroArray(T1, 4, 32) || Util.isZeroArray(T1, 36, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :T1 x|y is 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("T1:", T1);
		
		byte[] sendData = pkg.packageSM2SubsetDecryptB(keyNum, priKey, T1);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		
		if (T2.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :T2.length < res.length", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		// T2 is passed on to FM_CPC_SubsetDecrypt_A2_SSX1510.
		System.arraycopy(res, 0, T2, 0, res.length);
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_B_SSX1510=========>", null);
		return 0;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 解密第2步(A)
	 * 
	 * @param [in]  x              X, 数据长度 32 字节
	 * @param [in]  y              Y, 数据长度 32 字节
	 * @param [in]  C2             C2 数据
	 * @param [in]  C2_len         C2 长度, 1 到 160 字节
	 * @param [in]  C3             C3
	 * @param [in]  T2             T2
	 * @param [out] pu8OutBuf      存储返回的解密数据
	 * @param [out] pu32OutLen     返回 pu8OutBuf 实际数据长度
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetDecrypt_A2_SSX1510(byte[] x, byte[] y, byte[] C2, int C2_len, byte[] C3, byte[] T2,byte[] pu8OutBuf, int[] pu32OutLen) {
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_A2_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		
		// This step takes no keyNum or priKey, so there is no slot or key check here.
		if (x == null || y == null || C2 == null || C3 == null || T2 == null || pu8OutBuf == null || pu32OutLen == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 : param is null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		
		if (Util.isZeroArray(x, 0, 32) || Util.isZeroArray(y, 0, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :x|y is 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("x:", x);
		GloabObject.logger.log("y:", y);
		
		// A length of 0 or any value above 160 returns reason 5.
		if (C2_len == 0 || C2_len > 160) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 : C2_len is error, c2_len = " + C2_len, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("C2", C2);	
		GloabObject.logger.log("C3", C3);
		
		if (Util.isZeroArray(T2, 4, 32) || Util.isZeroArray(T2, 36, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :T2 x|y is 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("T2:", T2);
		
		byte[] sendData = pkg.packageSM2SubsetDecryptA2(x, y, C2, C2_len, C3, T2);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		
		if (pu8OutBuf.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :pu8OutBuf.length < res.length", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		System.arraycopy(res, 0, pu8OutBuf, 0, res.length);
		// Unlike the other steps, this one reports how many bytes were written. For example, a
		// 20-byte reply copied into a 160-byte pu8OutBuf sets pu32OutLen[0] to 20.
		pu32OutLen[0] = res.length;
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_A2_SSX1510=========>", null);
		return 0;
	}

}
