package com.brasalor;
import java.util.Arrays;

/**
 * Sends SM9 key-management commands to the devices. pkg builds each request, fmsocket carries it
 * and upkg parses the reply. Methods return 0 on success or an FMdeferror.SETERRO code whose last
 * argument names the failure: 24 not ready, 23 bad index, 5 bad parameter, 4 unsupported type, 706
 * no reply, 1 device returned nonzero.
 */
public class FmBaseApi {

	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;
	private GloabObject gloabObject;

	private int statu = 0;

//导入SM9主密钥对
	/**
	 * 导入SM9主密钥，并下发到所有设备
	 * 
	 * @param [in] keynum                 主密钥下标
	 * @param [in] type                   类型(1：签名 2：加密)
	 * @param [in] encDecMasterPrikey     加密主私钥
	 * @param [in] encDecMasterPubKey     加密主公钥
	 * @param [in] signVerifyMasterPrikey 签名主私钥
	 * @param [in] signVerifyMasterPubKey 签名主公钥
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_ImportSM9MasterKeypair(int keynum, int type, byte[] encDecMasterPrikey, byte[] encDecMasterPubKey,
			byte[] signVerifyMasterPrikey, byte[] signVerifyMasterPubKey) {

		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_ImportSM9MasterKeypair<=========", null);

		// Every method here returns code 24 while statu is 0, before any other check.
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ImportSM9MasterKeypair :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		// 33554431 is accepted as an index in addition to 0-3.
		if (keynum != 33554431 && (keynum < 0 || keynum >= 4)) {
			GloabObject.logger.err("FM_CPC_ImportSM9MasterKeypair :keynum error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}

		if (type == 1) {
			if (signVerifyMasterPrikey == null && signVerifyMasterPubKey == null) {
				GloabObject.logger.err("signVerifyMasterPubKey and signVerifyMasterPrikey both are null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
			if (signVerifyMasterPubKey != null) {
				GloabObject.logger.log("signVerifyMasterPubKey：", signVerifyMasterPubKey);
			}
			if (signVerifyMasterPrikey != null) {
				// Private keys are logged with null data, while public keys are logged with their
				// bytes.
				GloabObject.logger.log("signVerifyMasterPrikey：", null);
			}
		} else if (type == 2) {
			if (encDecMasterPrikey == null && encDecMasterPubKey == null) {
				GloabObject.logger.err("encDecMasterPrikey and encDecMasterPubKey both are null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
			if (encDecMasterPubKey != null) {
				GloabObject.logger.log("encDecMasterPubKey：", encDecMasterPubKey);
			}
			if (encDecMasterPrikey != null) {
				GloabObject.logger.log("encDecMasterPrikey：", null);
			}
		} else {
			GloabObject.logger.err("FM_CPC_ImportSM9MasterKeypair: the type is not support", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}

		sendData = pkg.packageImportSM9MasterKeypair(type, keynum, encDecMasterPrikey, encDecMasterPubKey,
				signVerifyMasterPrikey, signVerifyMasterPubKey);

		// Devices are written in order. The loop returns at the first missing or nonzero reply, so
		// earlier devices keep the change and nothing undoes it.
		for (int i = 0; i < gloabObject.getDevCount(); i++) {

			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);

			if (recvData == null) {
				GloabObject.logger.err("packageImportSM9MasterKeypair :recvData == null,deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			}

			rv = upkg.UnPackageType0(recvData);

			if (rv != 0) {
				GloabObject.logger.err("packageImportSM9MasterKeypair : rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			}

		}

		GloabObject.logger.log("FM_CPC_ImportSM9MasterKeypair=========>", null);

		return rv;

	}

//导出SM9主密钥对
	/**
	 * 导出SM9主密钥
	 * 
	 * @param [in]     keynum                 主密钥下标
	 * @param [in]     type                   类型(1：签名 2：加密)
	 * @param [in/out] encDecMasterPrikey     加密主私钥，长度至少36
	 * @param [in/out] encDecMasterPubKey     加密主公钥，长度至少68
	 * @param [in/out] signVerifyMasterPrikey 签名主私钥，长度至少36
	 * @param [in/out] signVerifyMasterPubKey 签名主公钥，长度至少136
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_ExportSM9MasterKeypair(int keynum, int type, byte[] encDecMasterPrikey, byte[] encDecMasterPubKey,
			byte[] signVerifyMasterPrikey, byte[] signVerifyMasterPubKey) {

		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int flag = 0;
		GloabObject.logger.log("FM_CPC_ExportSM9MasterKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if (keynum != 33554431 && (keynum < 0 || keynum >= 4)) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :keynum error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}
		if (type == 1) {
			if (signVerifyMasterPrikey == null && signVerifyMasterPubKey == null) {
				GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :export sm9 sign master keyPairs both are null",
						null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		} else if (type == 2) {
			if (encDecMasterPrikey == null && encDecMasterPubKey == null) {
				GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :export sm9 enc master keyPairs both are null",
						null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		} else {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :the type is not support", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}

		// Minimum lengths are checked on every non-null buffer, including those of the type not
		// requested. An undersized buffer of the other type still fails with code 5.
		if (encDecMasterPrikey != null && encDecMasterPrikey.length < 36) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :encDecPriKey error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (encDecMasterPubKey != null && encDecMasterPubKey.length < 68) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :encDecPubKey error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (signVerifyMasterPrikey != null && signVerifyMasterPrikey.length < 36) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :signVerifyPriKey error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (signVerifyMasterPubKey != null && signVerifyMasterPubKey.length < 136) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :signVerifyPubKey error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		// Bit 1 of flag requests the private key and bit 2 the public key. Private only gives 1,
		// public only gives 2, and both give 3.
		if (type == 1) {
			if (signVerifyMasterPrikey != null) {
				flag = 1;
			}
			if (signVerifyMasterPubKey != null) {
				flag += 2;
			}
		} else if (type == 2) {
			if (encDecMasterPrikey != null) {
				flag = 1;
			}
			if (encDecMasterPubKey != null) {
				flag += 2;
			}
		}
		if (flag == 0) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :export sm9 master keyPairs flag error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		sendData = pkg.packageExportSM9MasterKeypair(type, keynum, flag, encDecMasterPrikey, encDecMasterPubKey,
				signVerifyMasterPrikey, signVerifyMasterPubKey);
		if (sendData == null) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :export sm9 master keyPairs flag error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		// Export sends one request through FMInputData instead of looping over devices as the
		// import methods do.
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		rv = upkg.unPackageExportSM9MasterKeypair(recvData, type, encDecMasterPrikey, encDecMasterPubKey,
				signVerifyMasterPrikey, signVerifyMasterPubKey);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair : rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		GloabObject.logger.log("FM_CPC_ExportSM9MasterKeypair=========>", null);
		return rv;
	}

	/**
	 * 产生SM9用户密钥；指定存储下标时，再导入到其余设备
	 * 
	 * @param [in]     alg                    算法标识(0或1)
	 * @param [in]     type                   密钥类型，1:数字签名、2:加密
	 * @param [in]     idLen                  用户ID的字节长度(1-255)
	 * @param [in]     pID                    用户ID
	 * @param [in]     keynum                 存储的用户密钥下标，范围0-1023
	 * @param [in]     masterKey              主密钥下标，范围0-3
	 * @param [in]     encDecMasterPrikey     加密主私钥
	 * @param [in]     signVerifyMasterPrikey 签名主私钥
	 * @param [in/out] userEncPrikey          用户加密私钥，长度至少136
	 * @param [in/out] userSignPrikey         用户签名私钥，长度至少68
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_GenSM9UserKeypair(int alg, int type, int idLen, byte[] pID, int[] keynum, int[] masterKey,
			byte[] encDecMasterPrikey, byte[] signVerifyMasterPrikey, byte[] userEncPrikey, byte[] userSignPrikey) {
		// Only index 0 of keynum and masterKey is read; both arrays must be non-null and non-empty
		// or the checks below throw.
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		// These fixed-size buffers always receive the unpacked key, even when the caller's buffer
		// is null. They are also the source for the import to the other devices.
		byte[] tmpUserEncPrikey = new byte[136];
		byte[] tmpUserSignPrikey = new byte[68];
		// 4字节长度 + 最长255字节的用户ID
		byte[] userID = new byte[259];

		GloabObject.logger.log("FM_CPC_GenSM9UserKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if (pID == null) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :param is null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		// When keynum[0] is 33554431 the 0-1023 range check is skipped and nothing is copied to
		// other devices. The key then comes back only through the caller's buffer, so the buffer
		// for the requested type must be non-null.
		if (keynum[0] != 33554431) {
			if (keynum[0] < 0 || keynum[0] >= 1024) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :keynum error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
			}
		} else {
			if (type == 1 && userSignPrikey == null) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair: user sign priKey is null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			} else if (type == 2 && userEncPrikey == null) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair: user enc priKey is null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		}
		// When masterKey[0] is 50331647 the 0-3 range check is skipped, and the matching master
		// private key must be passed in instead.
		if (masterKey[0] != 50331647) {
			if (masterKey[0] < 0 || masterKey[0] >= 4) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :master keynum error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
			}
		} else {
			if (type == 1 && signVerifyMasterPrikey == null) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair: master sign priKey is null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			} else if (type == 2 && encDecMasterPrikey == null) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair: master enc priKey is null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		}
		if (alg < 0 || alg > 1) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :the alg is not support", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}
		if (type == 1) {
			if (signVerifyMasterPrikey != null) {
				GloabObject.logger.log("master sign priKey:", null);
			}
		} else if (type == 2) {
			if (encDecMasterPrikey != null) {
				GloabObject.logger.log("master encDec priKey:", null);
			}
		} else {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :the type is not support", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}
		// idLen 1-255 keeps the length-prefixed ID within the 259-byte userID buffer.
		if (idLen <= 0 || idLen > 255) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :the ID len error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);
		}
		if (userEncPrikey != null && userEncPrikey.length < 136) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :userEncPrikey error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (userSignPrikey != null && userSignPrikey.length < 68) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :userSignPrikey error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		GloabObject.logger.log("keyNum:" + keynum[0] + ", masterKeyNum:" + masterKey[0] + ", alg:" + alg + ", type:"
				+ type + "pID:" + Arrays.toString(pID), null);

		sendData = pkg.packageGenSM9UserKeypair(idLen, masterKey[0], alg, type, pID, keynum[0], encDecMasterPrikey,
				signVerifyMasterPrikey);

		// Only device 0 generates the key; the other devices receive the resulting key bytes
		// through an import.
		recvData = fmsocket.FMInputData_SelectDevice(sendData, 0);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		rv = upkg.unPackageGenSM9UserKeypair(recvData, type, tmpUserSignPrikey, tmpUserEncPrikey);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair : rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		// Only the caller buffer for the requested type is written; the other one is left
		// untouched.
		if (type == 1) {
			if (userSignPrikey != null) {
				System.arraycopy(tmpUserSignPrikey, 0, userSignPrikey, 0, 68);
			}
		} else if (type == 2) {
			if (userEncPrikey != null) {
				System.arraycopy(tmpUserEncPrikey, 0, userEncPrikey, 0, 136);
			}
		}

		// 密钥已存储在设备0，再同步导入到其余设备
		if (keynum[0] != 33554431) {
			// The import payload carries the ID as a 4-byte length followed by the ID bytes. With
			// idLen 5, bytes 0-3 hold the length and bytes 4-8 the ID, and 4 + 255 gives the
			// 259-byte buffer. A pID shorter than idLen makes this copy throw
			// ArrayIndexOutOfBoundsException.
			byte[] byLen = Util.intToByteArray(idLen);
			System.arraycopy(byLen, 0, userID, 0, 4);
			System.arraycopy(pID, 0, userID, 4, idLen);
			sendData = pkg.packageImportSM9UserKeypair(userID, type, tmpUserSignPrikey, tmpUserEncPrikey, keynum[0]);
			// Starts at 1 because device 0 already generated and stored the key. A failure on
			// device i returns at once, so devices 1 to i-1 keep the imported copy.
			for (int i = 1; i < gloabObject.getDevCount(); i++) {
				recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
				if (recvData == null) {
					GloabObject.logger.err("packageImportSM9UserKeypair :recvData == null , deviceNum = " + i, null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				}
				rv = upkg.UnPackageType0(recvData);
				if (rv != 0) {
					GloabObject.logger.err("packageImportSM9UserKeypair : rv = " + rv + " deviceNum = " + i, null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
				}
			}
		}

		GloabObject.logger.log("FM_CPC_GenSM9UserKeypair=========>", null);
		return rv;
	}

	/**
	 * 删除所有设备上存储的SM9用户密钥
	 * 
	 * @param [in] type    密钥类型，1:数字签名、2:加密
	 * @param [in] keynum  存储的密钥下标，范围0-1023
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_DelSM9UserKeypair(int type, int keynum) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_DelSM9UserKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_DelSM9UserKeypair :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		// The delete index has no 33554431 exception; only 0-1023 is accepted.
		if (keynum < 0 || keynum >= 1024) {
			GloabObject.logger.err("FM_CPC_DelSM9UserKeypair :keynum error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}
		if (type < 1 || type > 2) {
			GloabObject.logger.err("FM_CPC_DelSM9UserKeypair: the type is not support", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}

		sendData = pkg.packageDelSM9UserKeypair(type, keynum);

		// Deletion goes to every device, with the same stop-at-first-failure order as the imports.
		for (int i = 0; i < gloabObject.getDevCount(); i++) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_DelSM9UserKeypair :recvData == null,deviceNum=" + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			}
			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_DelSM9UserKeypair : rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			}
		}
		GloabObject.logger.log("FM_CPC_DelSM9UserKeypair=========>", null);

		return rv;

	}

	/**
	 * 导入SM9用户密钥到所有设备
	 * 
	 * @param [in] type           类型(1：签名 2：加密)
	 * @param [in] keynum         用户密钥下标，范围0-1023
	 * @param [in] userID         用户ID
	 * @param [in] userEncPrikey  用户加密私钥
	 * @param [in] userSignPrikey 用户签名私钥
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_ImportSM9UserKeypair(int type, int keynum, byte[] userID, byte[] userEncPrikey,
			byte[] userSignPrikey) {

		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_ImportSM9UserKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		if (keynum < 0 || keynum >= 1024) {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair :key num is out of range", null);
			// An out-of-range index reports 162 here, where the other methods report 23.
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
		}
		if (type < 1 || type > 2) {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair :the type is not support", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}
		if (userID != null) {
			GloabObject.logger.log("userID", userID);
			// The 259-byte limit matches the 4-byte length plus 255-byte ID layout built in
			// FM_CPC_GenSM9UserKeypair. A null userID skips this check and is passed on to the
			// packager.
			if (userID.length <= 0 || userID.length > 259) {
				GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair: userID is error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		}

		// One key suffices, and it need not match type; the type branch below only decides what is
		// logged.
		if (userEncPrikey == null && userSignPrikey == null) {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair :userEncPrikey and userSignPrikey both are null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (type == 1) {
			if (userSignPrikey != null) {
				GloabObject.logger.log("pUserSignPrikey:", null);
			}
		} else if (type == 2) {
			if (userEncPrikey != null) {
				GloabObject.logger.log("pUserEncPrikey:", null);
			}
		} else {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair: the type is not support", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}

		GloabObject.logger.log("keyNum:" + keynum + " type:" + type + "userID:", userID);

		sendData = pkg.packageImportSM9UserKeypair(userID, type, userSignPrikey, userEncPrikey, keynum);
		for (int i = 0; i < gloabObject.getDevCount(); i++) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (recvData == null) {
				GloabObject.logger.err("packageImportSM9UserKeypair :recvData == null , deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			}
			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("packageImportSM9UserKeypair : rv = " + rv + " deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			}
		}

		GloabObject.logger.log("FM_CPC_ImportSM9UserKeypair=========>", null);
		return rv;

	}

}
