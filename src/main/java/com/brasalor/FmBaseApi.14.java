package com.brasalor;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class FmBaseApi {

	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;

	private GloabObject gloabObject;


	/**
	 * While zero, every device-backed call returns error 24 without sending anything.
	 */
	private int statu = 0;


	/**
	 * Per-thread hash state keyed by Thread.getId(). Each map holds at most one entry per thread,
	 * so one thread can run only one hash of each kind at a time.
	 */
	Map<Long, byte[]> sm3CtxMap = new HashMap<Long, byte[]>();
	Map<Long, MessageDigest> SHA1Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> SHA224Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> SHA256Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> SHA384Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> SHA512Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> MD2Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> MD5Map = new HashMap<Long, MessageDigest>();

	/*************************************************************
	 * hash
	 * 
	 *************************************************************/
	public int FM_CPC_HashFinal(int alg, byte[] hash, int[] len) {
		int rv = 0;
		Map<Long, MessageDigest> map = null;
		MessageDigest md = null;

		Thread th = Thread.currentThread();
		GloabObject.logger.log("FM_CPC_HashFinal<=========", null);
		//para check
		if (hash == null || len[0] <= 0) {
			GloabObject.logger.err("FM_CPC_HashFina : hash == null or len error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		// The digest maps are plain HashMaps shared by all threads, so every lookup and removal
		// happens while holding HASHSemaphore.
		gloabObject.HASHSemaphore.acquire();

		switch (alg) {
		case 2:
			md = MD5Map.get(th.getId());
			map = MD5Map;
			break;
		case 3:
			md = SHA1Map.get(th.getId());
			map = SHA1Map;
			break;
		case 9:
			md = SHA224Map.get(th.getId());
			map = SHA224Map;
			break;
		case 4:
			md = SHA256Map.get(th.getId());
			map = SHA256Map;
			break;
		case 5:
			md = SHA384Map.get(th.getId());
			map = SHA384Map;
			break;
		case 6:
			md = SHA512Map.get(th.getId());
			map = SHA512Map;
			break;
		case 0:
			md = MD2Map.get(th.getId());
			map = MD2Map;
			break;
		default:
			// Every return after acquire must release the semaphore first, or later hash calls
			// block.
			gloabObject.HASHSemaphore.release();
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}

		if (md != null) {
			byte[] mdData = md.digest();
			if (mdData.length <= hash.length) {
				System.arraycopy(mdData, 0, hash, 0, mdData.length);
				len[0] = mdData.length;

				rv = 0;
			} else {
				rv = FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
			}
		} else {
			rv = FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 3);
		}
		map.remove(th.getId());
		gloabObject.HASHSemaphore.release();
		GloabObject.logger.log("FM_CPC_HashFinal=========>", null);
		return rv;
	}

	public int FM_CPC_Hash_Mac(int alg, byte[] key, int keylen, byte[] data, int datalen, byte[] mac, int[] maclen) {

		int rv = 0;
		MessageDigest md = null;
		int i = 0; //临时用
		int blocksize = 64;
		int sha512bolcksize = 128;
		int keylen_b = keylen;
		byte[] key_b = new byte[keylen];
		byte[] buffer = new byte[sha512bolcksize];

		GloabObject.logger.log("FM_CPC_Hash_Mac<=========", null);
		if (key == null || data == null || mac == null || maclen == null) {
			GloabObject.logger.err("para is null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		System.arraycopy(key, 0, key_b, 0, keylen);
		// 截取alg
		try {
			switch (alg) {
			case 2:
				md = MessageDigest.getInstance("MD5");
				break;
			case 3:
				md = MessageDigest.getInstance("SHA1");
				break;
			case 9:
				md = MessageDigest.getInstance("SHA-224");
				break;
			case 4:
				md = MessageDigest.getInstance("SHA-256");
				break;
			case 5:
				md = MessageDigest.getInstance("SHA-384");
				break;
			case 6:
				md = MessageDigest.getInstance("SHA-512");
				break;
			// Algorithm 0 is accepted by FM_CPC_HashFinal(int, byte[], int[]) but has no HMAC case
			// here.
			default:
				rv = FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
				return rv;
			}
		} catch (Exception e) {
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}

		// HMAC over the shared software digests: inner hash of (key XOR 0x36) || data, then outer
		// hash of (key XOR 0x5c) || inner digest. The block size is 64 bytes for MD5, SHA-1,
		// SHA-224 and SHA-256, and 128 for SHA-384 and SHA-512 below.
		if (alg == 2 || alg == 3 || alg == 9
				|| alg == 4) {
			// Keys longer than the block are hashed first. For example, a 100-byte key under
			// SHA-256 becomes 32 bytes, followed by 32 bytes of pure pad. key_b has keylen bytes,
			// which here exceed any digest length, so the copy fits. The second digest() call only
			// supplies the length.
			if (keylen > blocksize) {
				md.update(key, 0, keylen);
				System.arraycopy(md.digest(), 0, key_b, 0, md.digest().length);
				keylen_b = md.getDigestLength();
			}
			// Restarts the digest so the inner hash starts empty whether or not the key was
			// pre-hashed.
			md.reset();
			for (i = 0; i < keylen_b; i++) {
				buffer[i] = (byte) (key_b[i] ^ 0x36);
			}
			for (i = keylen_b; i < blocksize; i++) {
				buffer[i] = (byte) (0x36);
			}
			md.update(buffer, 0, blocksize);
			md.update(data, 0, datalen);
			byte[] idigest = md.digest();

			md.reset();
			for (i = 0; i < keylen_b; i++) {
				buffer[i] = (byte) (key_b[i] ^ 0x5c);
			}
			for (i = keylen_b; i < blocksize; i++) {
				buffer[i] = (byte) (0x5c);
			}
			md.update(buffer, 0, blocksize);
			md.update(idigest, 0, idigest.length);
			byte[] hash = md.digest();
			// mac must hold at least the digest length, for example 32 bytes for SHA-256 or 64 for
			// SHA-512. maclen[0] is set to that length.
			System.arraycopy(hash, 0, mac, 0, hash.length);
			maclen[0] = hash.length;

		} else {
			if (keylen > sha512bolcksize) {
				md.update(key, 0, keylen);
				System.arraycopy(md.digest(), 0, key_b, 0, md.digest().length);
				keylen_b = md.getDigestLength();
			}
			md.reset();
			for (i = 0; i < keylen_b; i++) {
				buffer[i] = (byte) (key_b[i] ^ 0x36);
			}

			for (i = keylen_b; i < sha512bolcksize; i++) {
				buffer[i] = (byte) (0x36);
			}
			md.update(buffer, 0, sha512bolcksize);
			md.update(data, 0, datalen);
			byte[] idigest = md.digest();

			md.reset();
			for (i = 0; i < keylen_b; i++) {
				buffer[i] = (byte) (key_b[i] ^ 0x5c);
			}
			for (i = keylen_b; i < sha512bolcksize; i++) {
				buffer[i] = (byte) (0x5c);
			}
			md.update(buffer, 0, sha512bolcksize);
			md.update(idigest, 0, idigest.length);
			byte[] hash = md.digest();
			System.arraycopy(hash, 0, mac, 0, hash.length);
			maclen[0] = hash.length;

		}
		GloabObject.logger.log("FM_CPC_Hash_Mac=========>", null);
		return 0;
	}

	/**********************************FM_CPC_HashInit***********************************
	 * 功能描述：密码运算杂凑--杂凑计算初始化
	 * 参             数： int alg 杂凑算法
	 * 				  byte ctx[]杂凑运算数据
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_HashInit(int alg, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_HashInit<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HashInit : statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		//参数检查
		if (ctx == null || ctx.length < 256) {
			GloabObject.logger.err("FM_CPC_HashInit : ctx error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		//组包
		sendData = pkg.PackageHashInit(alg);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HashInit :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		//解包
		rv = upkg.UnPackageHashInit(recvData, ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_HashInit : rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		GloabObject.logger.log("FM_CPC_HashInit=========>", null);
		return rv;
	}

	/**********************************FM_CPC_HashUpdate***********************************
	 * 功能描述：密码运算杂凑--对指定的消息输入进行杂凑计算
	 * 参             数： int alg 杂凑算法
	 * 				  byte indata[]输入待杂凑的数据
	 * 				  int len杂凑数据的长度
	 * 				  byte ctx[]杂凑运算数据
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_HashUpdate(int alg, byte[] indata, int len, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_HashUpdate<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HashUpdate :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		// Accepts 0 to 57344 bytes (4096 * 14) per call. Larger inputs must be split by the
		// caller.
		if (indata == null || len < 0 || len > 4096 * 14) {
			GloabObject.logger.err("FM_CPC_HashUpdate :param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		if (ctx == null || ctx.length < 256) {
			GloabObject.logger.err("FM_CPC_HashUpdate :param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		sendData = pkg.PackageHashUpdate(alg, indata, len, ctx);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HashUpdate :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		//解包
		rv = upkg.UnPackageHashInit(recvData, ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_HashUpdate : rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		GloabObject.logger.log("FM_CPC_HashUpdate=========>", null);
		return rv;

	}

	/**********************************FM_CPC_HashFinal***********************************
	 * 功能描述：密码运算杂凑--结束杂凑计算
	 * 参             数： int alg 杂凑算法
	 * 				  byte hash[]杂凑计算结果
	 * 				  int len[]：返回杂凑数据的长度
	 * 				  byte ctx[]杂凑运算数据
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_HashFinal(int alg, byte[] hash, int[] len, byte[] ctx) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_HashFinal<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HashFinal :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		// Unlike the per-thread variant, len[0] may be zero on entry. It is overwritten with the
		// result length.
		if (hash == null || len[0] < 0) {
			GloabObject.logger.err("FM_CPC_HashFinal : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (ctx.length < 256) {
			GloabObject.logger.err("FM_CPC_HashFinal : param error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		sendData = pkg.PackageHashFinal(alg, ctx);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HashFinal :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		//解包
		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_HashFinal :res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		// hash must hold the whole result. A short buffer returns error 9 and leaves hash
		// untouched.
		if (hash.length < res.length) {
			GloabObject.logger.err("FM_CPC_HashFinal :hash.length <res.length", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}

		System.arraycopy(res, 0, hash, 0, res.length);
		len[0] = res.length;

		GloabObject.logger.log("FM_CPC_HashFinal=========>", null);
		return 0;
	}

	/*************************************************************
	 * SM3
	 * 
	 *************************************************************/
	/**********************************FM_CPC_SM3Init***********************************
	 * 功能描述：SM3杂凑算法--初始化
	 * 参             数： 
	 * 				  byte pubkey[]产生杂凑数据的公钥
	 * 				  byte id[]计算公钥杂凑的ID
	 * 				  idlen 计算公钥杂凑ID的长度
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_SM3Init(byte[] pubkey, byte[] id, int idlen) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		// The device context for this thread is kept in sm3CtxMap until FM_CPC_SM3Final or an
		// error removes it.
		byte[] sm3Ctx = new byte[512];
		Thread th = Thread.currentThread();

		GloabObject.logger.log("FM_CPC_SM3Init<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3Init :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		//参数检查
		if (id != null && (idlen > 64 || idlen <= 0)) {
			GloabObject.logger.err("FM_CPC_SM3Init :id or idlen error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		//组包
		sendData = pkg.PackageSM3Init(id, idlen, pubkey);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3Init :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}

		//解包
		rv = upkg.UnPackageSM3Init(recvData, sm3Ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SM3Init :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		// The context is stored only after the device accepted the init. A second init on the same
		// thread replaces the earlier context.
		gloabObject.SM3Semaphore.acquire();
		sm3CtxMap.put(th.getId(), sm3Ctx);
		gloabObject.SM3Semaphore.release();
		GloabObject.logger.log("FM_CPC_SM3Init=========>", null);
		return rv;

	}

	/**********************************FM_CPC_SM3Update***********************************
	 * 功能描述：SM3杂凑算法--更新
	 * 参             数： 
	 * 				  byte indata[]输入待杂凑的数据
	 * 				  int len待杂凑数据的长度
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_SM3Update(byte[] indata, int len) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0; //移位

		int count = 0; //总记录
		int tmpSendLen = 0; //发送数据长度
		int tmpLeftLen = 0; //剩余长度

		Thread th = Thread.currentThread();
		byte[] sm3Ctx = null;
		byte[] sm3Ctx_recv = new byte[512];
		GloabObject.logger.log("FM_CPC_SM3Update<=========", null);

		gloabObject.SM3Semaphore.acquire();
		if (sm3CtxMap.isEmpty() || sm3CtxMap.containsKey(th.getId()) == false) {
			GloabObject.logger.err("FM_CPC_SM3Update : sm3CtxMap error", null);
			gloabObject.SM3Semaphore.release();
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 3);
		}

		// If the device is not ready, the stored context is discarded before the error is
		// returned.
		sm3Ctx = sm3CtxMap.get(th.getId());
		if (statu == 0) {
			sm3CtxMap.remove(th.getId());
			GloabObject.logger.err("FM_CPC_SM3Update : statu == 0", null);
			gloabObject.SM3Semaphore.release();
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		gloabObject.SM3Semaphore.release();
		//参数检查
		if (indata == null || len <= 0) {
			GloabObject.logger.err("FM_CPC_SM3Update : indata == null or len error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		// Inputs of 32768 bytes or more are sent in 32768-byte chunks, the last one shorter; for
		// example, len 70000 gives count 3 with chunks of 32768, 32768 and 4464 bytes at offsets
		// 0, 32768 and 65536.
		if (len >= 32768) //数据长度不小于32K则分片发送
		{
			tmpLeftLen = len % 32768;
			if (tmpLeftLen == 0) {
				count = len / 32768;
			} else {
				count = len / 32768 + 1;
			}

			for (int i = 0; i < count; i++) {
				if (tmpLeftLen != 0 && i == count - 1) {
					tmpSendLen = tmpLeftLen;
				} else {
					tmpSendLen = 32768;
				}

				byte[] tmpPartData = new byte[tmpSendLen];
				offset = i * 32768;
				System.arraycopy(indata, offset, tmpPartData, 0, tmpSendLen);
				//组包
				sendData = pkg.PackageSM3Update(tmpPartData, tmpSendLen, sm3Ctx);

				//发送数据
				recvData = fmsocket.FMInputData(sendData);
				if (recvData == null) {
					GloabObject.logger.err("FM_CPC_SM3Update :recvData == null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				}
				//解包

				rv = upkg.UnPackageSM3Update(recvData, sm3Ctx_recv);

				// A device error on any chunk drops this thread's context, so the caller must call
				// FM_CPC_SM3Init again. A transport failure returns before this point and leaves
				// the last stored context in place.
				gloabObject.SM3Semaphore.acquire();
				if (rv != 0) {
					sm3CtxMap.remove(th.getId());
					gloabObject.SM3Semaphore.release();
					GloabObject.logger.err("FM_CPC_SM3Update :rv = " + rv, null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
				}
				//刷新全局ctx
				sm3CtxMap.put(th.getId(), sm3Ctx_recv);
				gloabObject.SM3Semaphore.release();
				// The context returned for one chunk is the input for the next, so chunks must be
				// sent in order. sm3Ctx_recv is the same array that was just stored in the map, so
				// each later unpack overwrites the stored context in place.
				sm3Ctx = sm3Ctx_recv; //如果还有下一片数据发送则用此次返回数据
			}
		} else {
			//组包
			sendData = pkg.PackageSM3Update(indata, len, sm3Ctx);
			//发送数据
			recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_SM3Update :recvData == null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			}
			//解包
			rv = upkg.UnPackageSM3Update(recvData, sm3Ctx_recv);

			if (rv != 0) {
				gloabObject.SM3Semaphore.acquire();
				sm3CtxMap.remove(th.getId());
				gloabObject.SM3Semaphore.release();
				GloabObject.logger.err("FM_CPC_SM3Update :rv = " + rv, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			}
			//刷新全局ctx
			gloabObject.SM3Semaphore.acquire();
			sm3CtxMap.put(th.getId(), sm3Ctx_recv);
			gloabObject.SM3Semaphore.release();
		}

		GloabObject.logger.log("FM_CPC_SM3Update=========>", null);
		return rv;
	}

	/**********************************FM_CPC_SM3Final***********************************
	 * 功能描述：SM3杂凑算法--结束
	 * 参             数： 
	 * 				  byte out[]输出杂凑值
	 * 				  int outlen[]返回杂凑数据的长度
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_SM3Final(byte[] out, int[] outlen) {
		int rv = 0;
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		Thread th = Thread.currentThread();
		byte[] sm3Ctx = null;
		GloabObject.logger.log("FM_CPC_SM3Final<=========", null);

		gloabObject.SM3Semaphore.acquire();
		if (sm3CtxMap.isEmpty() || sm3CtxMap.containsKey(th.getId()) == false) {
			GloabObject.logger.err("FM_CPC_SM3Final : sm3CtxMap error", null);
			gloabObject.SM3Semaphore.release();
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 3);
		}
		sm3Ctx = sm3CtxMap.get(th.getId());
		if (statu == 0) {
			sm3CtxMap.remove(th.getId());
			GloabObject.logger.err("FM_CPC_SM3Final : statu == 0", null);
			gloabObject.SM3Semaphore.release();
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		gloabObject.SM3Semaphore.release();

		if (out == null || outlen == null) {
			GloabObject.logger.err("FM_CPC_SM3Final : out == null ||outlen ==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		//组包
		sendData = pkg.PackageSM3Final(sm3Ctx);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3Final :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		//解包
		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SM3Final :res==null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		if (res.length > out.length) {
			GloabObject.logger.err("FM_CPC_SM3Final :res.length >out.length", null);
			rv = FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		} else {
			System.arraycopy(res, 0, out, 0, res.length);
			outlen[0] = res.length;
			rv = 0;
		}

		//删除当前全局ctx
		gloabObject.SM3Semaphore.acquire();
		sm3CtxMap.remove(th.getId());
		gloabObject.SM3Semaphore.release();

		GloabObject.logger.log("FM_CPC_SM3Final=========>", null);
		return rv;
	}

	/**
	 * One-shot SM3 MAC computed by the device. It keeps no per-thread state, and mac and maclen
	 * are filled by the unpacker.
	 */
	public int FM_CPC_SM3_Mac(byte[] key, int keylen, byte[] data, int datalen, byte[] mac, int[] maclen) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		byte[] sm3Ctx = new byte[512];
		GloabObject.logger.log("FM_CPC_SM3_Mac<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3_Mac :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if (key == null || data == null || mac == null || maclen == null) {
			GloabObject.logger.err("para is null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		//组包
		sendData = pkg.PackageSM3Mac(key, keylen, data, datalen);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3_Mac :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		//解包
		rv = upkg.UnPackageSM3Mac(recvData, mac, maclen);

		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SM3_Mac :rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		GloabObject.logger.log("FM_CPC_SM3_Mac=========>", null);
		return rv;
	}

	/**
	 * Variant where the caller holds the 512-byte context instead of sm3CtxMap. Nothing per-thread
	 * is stored.
	 */
	public int FM_CPC_SM3Init(byte[] pubkey, byte[] id, int idlen, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_SM3Init<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3Init :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

		if (id != null && (idlen <= 0 || idlen > 64)) {
			GloabObject.logger.err("FM_CPC_SM3Init : indlen or id error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (ctx == null || ctx.length < 512) {
			GloabObject.logger.err("FM_CPC_SM3Init : ctx error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		//组包
		sendData = pkg.PackageSM3Init(id, idlen, pubkey);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3Init : recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		//解包
		rv = upkg.UnPackageSM3Init(recvData, ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SM3Init : rv = " + rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}

		GloabObject.logger.log("FM_CPC_SM3Init=========>", null);
		return rv;
	}

}
