package com.brasalor;

/**
 * Each public method checks statu, packs a request with pkg, sends it through fmsocket and unpacks
 * the reply with upkg. It returns 0 on success, otherwise a FMdeferror.SETERRO code: 0x18 for
 * statu == 0, 0x5 or 0x17 for bad arguments, 0x4 for an unsupported type, 0x2c2 for no reply, 0x1
 * for an unreadable reply and 0x9 for a too-short output buffer.
 */
public class FmBaseApi {

	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;
	private GloabObject gloabObject;
	/**
	 * While this is 0, every method returns the 0x18 error before looking at its arguments.
	 */
	private int statu = 0;
	private static int SM2_NUM = 64;


	public int FM_CPC_Get_PublicKeyMatrix(int keyId, byte[] PublicKeyMatrix) {

		GloabObject.logger.log("FM_CPC_Get_PublicKeyMatrix<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_Get_PublicKeyMatrix :statu == 0", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x18);
		}

		if ((keyId >= 0) && ((keyId + 64) < SM2_NUM)) {
			byte[] sendData = pkg.packageSM2GetPublicKeyMatrix(keyId);
			byte[] recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_Get_PublicKeyMatrix :recvData == null",
						null);
				return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x2c2);
			}

			byte[] res = upkg.UnPackageType1(recvData);
			if (res == null) {
				GloabObject.logger.err("FM_CPC_Get_PublicKeyMatrix :res==null", null);
				return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x1);
			}

			// The length check runs before the copy, so a short buffer is left untouched rather
			// than partly written. A larger buffer keeps its own bytes past res.length.
			if (PublicKeyMatrix.length < res.length) {
				GloabObject.logger.err(
						"FM_CPC_Get_PublicKeyMatrix :PublicKeyMatrix.length < res.length",
						null);
				return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x9);
			}

			System.arraycopy(res, 0, PublicKeyMatrix, 0, res.length);

		} else {
			GloabObject.logger.err(
					"FM_CPC_Get_PublicKeyMatrix :keyId error, keyId = "
							+ keyId, null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}

		GloabObject.logger.log("FM_CPC_Get_PublicKeyMatrix=========>", null);

		return 0;
	}

	public int FM_CPC_ID_GenPublickey_SSX1510(byte[] id,
			byte[] PublicKeyMatrix, byte[] PublicKey) {

		GloabObject.logger.log(
				"FM_CPC_ID_GenPublickey_SSX1510<=========", null);

		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x18);
		}

		if ((id == null) || (PublicKeyMatrix == null) || (PublicKey == null)) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 : param is null",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}


		// id must hold 1 to 32 bytes, so an empty id is rejected here and not sent. An accepted id
		// is written to the log as text.
		if ((id.length == 0) || (id.length > 32)) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 : id len is null, id len = "
							+ id.length, null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		} else {
			GloabObject.logger.log(
					"FM_CPC_ID_GenPublickey_SSX1510 : id:" + new String(id),
					null);
		}

		byte[] sendData = pkg.packageSM2IDGenPubKey(id, PublicKeyMatrix);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 :recvData == null",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x2c2);
		}

		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x1);
		}

		if (PublicKey.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 :PublicKey.length < res.length",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x9);
		}

		System.arraycopy(res, 0, PublicKey, 0, res.length);

		GloabObject.logger.log(
				"FM_CPC_ID_GenPublickey_SSX1510=========>", null);

		return 0;
	}

	public int FM_CPC_PK_GenPublickey_SSX1510(byte[] EX_PublicKey,
			byte[] ID_PublicKey, byte[] PK_PublicKey) {

		GloabObject.logger.log(
				"FM_CPC_PK_GenPublickey_SSX1510<=========", null);

		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x18);
		}

		if ((EX_PublicKey == null) || (ID_PublicKey == null)
				|| (PK_PublicKey == null)) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 : param is null",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}

		// The two checks look at 32 bytes from offset 4 and 32 bytes from offset 36, which the log
		// names x and y, so each key needs at least 68 bytes. Either coordinate being all zero
		// rejects the call before anything is sent.
		if (Util.isZeroArray(EX_PublicKey, 4, 32) == true
				|| Util.isZeroArray(EX_PublicKey, 36, 32) == true) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 : EX_PublicKey x|y is 0",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		} else {
			GloabObject.logger.log("EX_PublicKey", EX_PublicKey);
		}


		if (Util.isZeroArray(ID_PublicKey, 4, 32) == true
				|| Util.isZeroArray(ID_PublicKey, 36, 32) == true) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 : ID_PublicKey x|y is 0",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		} else {
			GloabObject.logger.log("ID_PublicKey", ID_PublicKey);
		}

		byte[] sendData = pkg.packageSM2PKGenPubKey(EX_PublicKey,
				ID_PublicKey);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 :recvData == null",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x2c2);
		}

		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x1);
		}

		if (PK_PublicKey.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 :PK_PublicKey.length < res.length",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x9);
		}

		System.arraycopy(res, 0, PK_PublicKey, 0, res.length);

		GloabObject.logger.log(
				"FM_CPC_PK_GenPublickey_SSX1510=========>", null);

		return 0;
	}

	public int FM_CPC_ID_GenPrivateKey_SSX1510(int keyId, byte[] id,
			byte[] priKey) {
		GloabObject.logger.log(
				"FM_CPC_ID_GenPrivateKey_SSX1510<=========", null);

		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPrivateKey_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x18);
		}

		if ((id == null) || (priKey == null)) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPrivateKey_SSX1510 : param is null",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}

		if ((keyId >= 0) && ((keyId + 64) < SM2_NUM)) {
			if ((id.length == 0) || (id.length > 32)) {
				GloabObject.logger.err(
						"FM_CPC_ID_GenPrivateKey_SSX1510 : id len is null, id len = "
								+ id.length, null);
				return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
			} else {
				GloabObject.logger.log(
						"FM_CPC_ID_GenPrivateKey_SSX1510 : id:"
								+ new String(id), null);
			}

			byte[] sendData = pkg.packageSM2IDGenPriKey(keyId, id);
			byte[] recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err(
						"FM_CPC_ID_GenPrivateKey_SSX1510 :recvData == null",
						null);
				return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x2c2);
			}

			byte[] res = upkg.UnPackageType1(recvData);
			if (res == null) {
				GloabObject.logger.err(
						"FM_CPC_ID_GenPrivateKey_SSX1510 :res==null", null);
				return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x1);
			}

			if (priKey.length < res.length) {
				GloabObject.logger.err(
						"FM_CPC_ID_GenPrivateKey_SSX1510 :priKey.length < res.length",
						null);
				return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x9);
			}

			System.arraycopy(res, 0, priKey, 0, res.length);

		} else {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPrivateKey_SSX1510 :keyId error, keyId = "
							+ keyId, null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}

		GloabObject.logger.log(
				"FM_CPC_ID_GenPrivateKey_SSX1510=========>", null);

		return 0;
	}

	public int FM_CPC_CK_GenPrivateKey_SSX1510(byte[] EX_Prikey,
			byte[] ID_Prikey, byte[] CK_Prikey) {
		GloabObject.logger.log(
				"FM_CPC_CK_GenPrivateKey_SSX1510<=========", null);

		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x18);
		}

		if ((EX_Prikey == null) || (ID_Prikey == null) || (CK_Prikey == null)) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 : param is null",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}

		// For each private key only the 32 bytes from offset 4, named D in the log, are checked
		// for being all zero.
		if (Util.isZeroArray(EX_Prikey, 4, 32)) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :EX_Prikey D is 0",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		} else {
			// private key bytes are not written to the log
			GloabObject.logger.log("EX_Prikey", null);
		}

		if (Util.isZeroArray(ID_Prikey, 4, 32)) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :ID_Prikey D is 0",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		} else {
			GloabObject.logger.log("ID_Prikey", null);
		}

		byte[] sendData = pkg.packageSM2CKGenPriKey(EX_Prikey, ID_Prikey);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :recvData == null",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x2c2);
		}

		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x1);
		}

		if (CK_Prikey.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :CK_Prikey.length < res.length",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x9);
		}

		System.arraycopy(res, 0, CK_Prikey, 0, res.length);

		GloabObject.logger.log(
				"FM_CPC_CK_GenPrivateKey_SSX1510=========>", null);

		return 0;
	}

	/**
	 * Generates an SM9 master key pair of the given type on device 0. Unless keynum[0] is
	 * 0x01FFFFFF, it then imports the same pair into every other device. Only keynum[0] is read.
	 * Output arrays may be null, and null ones are skipped.
	 */
	public int FM_CPC_GenSM9MasterKeypair(int alg, int type, int keynum[],
			byte[] encDecPriKey, byte[] encDecPubKey, byte[] signVerifyPriKey,
			byte[] signVerifyPubKey) {

		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		byte[] tmpEncDecPriKey = null;
		byte[] tmpEncDecPubKey = null;
		byte[] tmpSignVerifyPriKey = null;
		byte[] tmpSignVerifyPubKey = null;

		GloabObject.logger.log("FM_CPC_GenSM9MasterKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GenSM9MasterKeypair :statu == 0", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x18);
		}

		// keynum[0] must be 0 to 3. The one exception is 0x01FFFFFF, which passes this check and
		// also skips the import loop below.
		if ((keynum[0] != 0x01FFFFFF) && (keynum[0] < 0 || keynum[0] >= 4)) {
			GloabObject.logger.err("FM_CPC_GenSM9MasterKeypair :keynum error",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x17);
		}

		// Type 1 fills the signVerify outputs and type 2 the encDec outputs. The outputs of the
		// other type are never written.
		if ((type < 1) || (type > 2)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair: the type is not support",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x4);
		}

		// Non-null outputs must be at least 36 bytes for private keys, 68 for the encDec public
		// key and 136 for the signVerify public key. These checks run before anything is sent, so
		// a short buffer fails without a key being generated.
		if ((encDecPriKey != null) && (encDecPriKey.length < 36)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair :encDecPriKey error", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}
		if ((encDecPubKey != null) && (encDecPubKey.length < 68)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair :encDecPubKey error", null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}
		if ((signVerifyPriKey != null) && (signVerifyPriKey.length < 36)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair :signVerifyPriKey error",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}
		if ((signVerifyPubKey != null) && (signVerifyPubKey.length < 136)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair :signVerifyPubKey error",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x5);
		}

		sendData = pkg.packageGenSM9MasterKeypair(alg, type, keynum[0]);
		// Generation always goes to device 0. The import loop further down starts at 1, so the
		// pair is not imported back into the device that made it.
		recvData = fmsocket.FMInputData_SelectDevice(sendData, 0);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GenSM9MasterKeypair :recvData == null",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x2c2);
		}



		// Only the temporaries for the requested type are allocated. The others stay null and are
		// passed that way both to the unpacker and to the import package.
		if (type == 1) {
			tmpSignVerifyPriKey = new byte[36];
			tmpSignVerifyPubKey = new byte[136];
		} else if (type == 2) {
			tmpEncDecPriKey = new byte[36];
			tmpEncDecPubKey = new byte[68];
		}

		rv = upkg.unPackageGenSM9MasterKeypair(recvData, type,
				tmpEncDecPriKey, tmpEncDecPubKey, tmpSignVerifyPriKey,
				tmpSignVerifyPubKey);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_GenSM9MasterKeypair : rv = " + rv, null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x1);
		}

		// Exactly 36, 136 or 68 bytes are copied, whatever the caller's array length. Bytes beyond
		// that in a larger array are left as they were.
		if (type == 1) {
			if (signVerifyPriKey != null)
				System.arraycopy(tmpSignVerifyPriKey, 0, signVerifyPriKey, 0,
						36);
			if (signVerifyPubKey != null)
				System.arraycopy(tmpSignVerifyPubKey, 0, signVerifyPubKey, 0,
						136);
		} else if (type == 2) {
			if (encDecPriKey != null)
				System.arraycopy(tmpEncDecPriKey, 0, encDecPriKey, 0, 36);
			if (encDecPubKey != null)
				System.arraycopy(tmpEncDecPubKey, 0, encDecPubKey, 0, 68);
		}

		// import the generated key pair into the remaining devices
		if (keynum[0] != 0x01FFFFFF) {
			// The import request is built once and sent unchanged to each device.
			sendData = pkg.packageImportSM9MasterKeypair(type, keynum[0],
					tmpEncDecPriKey, tmpEncDecPubKey, tmpSignVerifyPriKey,
					tmpSignVerifyPubKey);
			for (int i = 1; i < gloabObject.getDevCount(); i++) {
				recvData = fmsocket.FMInputData_SelectDevice(
						sendData, i);
				// A failure stops the loop at device i. Device 0 keeps the generated pair and
				// devices 1 to i-1 keep the imported one, so an error return does not mean the
				// pair exists nowhere.
				if (recvData == null) {
					GloabObject.logger.err(
							"packageImportSM9MasterKeypair :recvData == null,deviceNum = "
									+ i, null);
					return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x2c2);
				}
				rv = upkg.UnPackageType0(recvData);
				if (rv != 0) {
					GloabObject.logger.err(
							"packageImportSM9MasterKeypair : rv = " + rv
									+ "deviceNum = " + i, null);
					return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x1);
				}
			}
		}

		GloabObject.logger.log("FM_CPC_GenSM9MasterKeypair=========>", null);

		// rv is 0 here, because both the unpack result and each import result were checked before
		// reaching this point.
		return rv;
	}

	/**
	 * Sends one delete request to every device in index order, device 0 included. keynum
	 * 0x01FFFFFF passes the range check, as it does in FM_CPC_GenSM9MasterKeypair.
	 */
	public int FM_CPC_DelSM9MasterKeypair(int keynum, int type) {

		int rv = 0;
		byte sendData[] = null;
		byte recvData[] = null;

		GloabObject.logger.log("FM_CPC_DelSM9MasterKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_DelSM9MasterKeypair :statu == 0",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x18);
		}

		if (keynum != 0x01FFFFFF && (keynum < 0 || keynum >= 4)) {
			GloabObject.logger.err("FM_CPC_DelSM9MasterKeypair :keynum error",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x17);
		}

		if ((type < 1) || (type > 2)) {
			GloabObject.logger.err(
					"FM_CPC_DelSM9MasterKeypair: the type is not support",
					null);
			return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x4);
		}

		sendData = pkg.packageDelSM9MasterKeypair(type, keynum);
		for (int i = 0; i < gloabObject.getDevCount(); i++) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			// The loop stops at the first device that fails. Devices with a lower index have
			// already received the delete, and nothing is sent to undo it.
			if (recvData == null) {
				GloabObject.logger.err(
						"FM_CPC_DelSM9MasterKeypair :recvData == null,deviceNum = "
								+ i, null);
				return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x2c2);
			}
			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_DelSM9MasterKeypair : rv = "
						+ rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(0x3d, FMdeferror.GETLINE(), 0x1);
			}
		}

		GloabObject.logger.log("FM_CPC_DelSM9MasterKeypair=========>", null);
		return rv;
	}

}
