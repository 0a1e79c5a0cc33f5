package com.brasalor;

// Builds byte-array command packets for importing, exporting, generating and deleting SM9 master
// and user key pairs, and for SM9 key encapsulation, encryption, decryption and signing.
public class FMPackage {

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
		// Every packet here starts with a 4-byte command identifier and a 4-byte body length. The
		// body length excludes those 8 bytes, so the array is 8 + totalLen and offset ends equal
		// to its length. A field added to the body must also be added to totalLen, or arraycopy
		// runs past the end.
		int offset = 0;
		int iOrder = 16777362;
		// The body holds key number, type and two length fields (16 bytes), plus 36 or 136 bytes
		// for signing keys or 36 or 68 for encryption keys. Both keys of type 1 give 16+36+136 =
		// 188, a 196-byte packet.
		int totalLen = 16;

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

		// When type is neither 1 nor 2, totalLen still counts both length fields but nothing
		// writes them, so the last 8 bytes keep the zeros of a new Java array.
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
				// Only the first 36 bytes are taken: a shorter array makes arraycopy throw and a
				// longer one is cut off. The same holds for every fixed-size key copy below.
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
		// The key arrays are never read; the body is only key number, type and flag, 12 bytes.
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
		// Six 4-byte fields (alg, type, idLen, keynum, masterKey, private-key length) make the 24.
		// With idLen 10 and the master key type tested below, totalLen is 24+10+36 = 70 and the
		// packet 78 bytes.
		int totalLen = 24+idLen;

		// 只有该主密钥类型时才附带主私钥
		if (masterKey == 50331647)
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

		int priLen = 0;
		// This condition must match the one that added 36 to totalLen, or the written length and
		// the buffer size disagree.
		if (masterKey == 50331647)
		{
			priLen = 36;
		}
		tmp = Util.intToByteArray(priLen);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		// When type is neither 1 nor 2, no key is copied but offset still advances, so those 36
		// bytes stay zero and the layout still matches totalLen.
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
		// Only type and key number, in that order, unlike the other commands, which put the key
		// number before the type.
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
		// The user ID is always sent as a fixed 259 bytes (255+4), not its own length, so a
		// shorter array throws. A type-1 import with ID and key gives 16+259+68 = 343, a 351-byte
		// packet.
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
			len = 255 + 4;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, result, offset, 4);
			offset += 4;
			System.arraycopy(userID, 0, result, offset, len);
			offset += len;
		}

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
		// As in the master export, the key arrays are never read and the body is key number, type
		// and flag.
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
		// Seven 4-byte fields make the 28: packKeyNum, keyLen, alg, keyNum, mastKey and the two
		// length fields.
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
		// idLen is counted and written only when id is non-null; with a null id a zero length is
		// written whatever idLen says.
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
		// Six 4-byte fields plus the 4-byte key-package length and the 96-byte key package: 24 + 4
		// + 96 = 124.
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
		// 24 covers alg, keynum, mastKey, inLen and the ID and public-key length fields. The input
		// data comes before the ID here, unlike the key encapsulation commands.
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
		// 379 is five 4-byte fields (alg, keynum and three lengths) plus the 359-byte ciphertext,
		// which is always sent, so pSM9Cipher must be non-null and at least 359 bytes.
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
		len = 359;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, result, offset, 4);
		offset += 4;

		//密文
		System.arraycopy(pSM9Cipher, 0, result, offset, len);
		offset += len;

		// With pID null a zero ID length is written and idLen is ignored, matching the totalLen
		// computed above.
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
		// The sizes here are 68 for the user private key and 136 for the master public key. With a
		// 32-byte input and both keys, totalLen is 24+32+68+136 = 260 and the packet 268 bytes.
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

		// inBuf must be non-null and hold at least inLen bytes, even when inLen is 0.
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
}
