package com.brasalor;

public class FmBaseApi {
	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;
	private int statu;
	private static int SYM_NUM = 64;
	public int FM_CPC_Encrypt(int keynum, int alg, int mode, byte[] indata, int inlen, byte[] out, int[] outlen, byte[] keydata, int keylen, byte[] iv, int ivlen) {
		byte[] res = null;
		GloabObject.logger.log("FM_CPC_Encrypt<=========", null);
		outlen[0] = 0;
		int stdBlockLen;
		int stdKeyLen;
		if (this.statu == 0) {
			GloabObject.logger.err("FM_CPC_Encrypt :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		stdBlockLen = Util.getBlockSize(alg);
		stdKeyLen = Util.getKeySize(alg);
		GloabObject.logger.log("alg = " + alg, null);
		GloabObject.logger.log("blockLen = " + stdBlockLen, null);
		GloabObject.logger.log("keyLen = " + stdKeyLen, null);
		// this key number means the key is passed in keydata
		if (50331647 == keynum) {
			if ((null == keydata) || (keylen < stdKeyLen)) {
				GloabObject.logger.err("FM_CPC_Encrypt :keydata is null or keylen error, keylen = " + keylen, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		} else if ((keynum < 0) || (keynum >= SYM_NUM)) {
			GloabObject.logger.err("FM_CPC_Encrypt :keynum == error, keynum = " + keynum, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}
		if ((null == indata) || (inlen <= 0) || (null == out) || (null == outlen)) {
			GloabObject.logger.err("FM_CPC_Encrypt :indata inlen out outlen error, inlen = " + inlen, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (((mode == 0) || (mode == 1)) && (inlen % stdBlockLen != 0)) {
			GloabObject.logger.err("FM_CPC_Encrypt :inData length error, inlen = " + inlen, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if ((mode != 0) && ((null == iv) || (ivlen != stdBlockLen))) {
			GloabObject.logger.err("FM_CPC_Encrypt :iv length error, ivlen = " + ivlen, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (out.length < inlen) {
			GloabObject.logger.err("FM_CPC_Encrypt :out.length < inlen", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		if (mode == 3) {
			// keystream from CBC-encrypting zero blocks, then XORed with the input
			int tmpInLen = Util.roundUp(inlen, stdBlockLen);
			byte[] tmpInData = new byte[tmpInLen];
			byte[] tmpOutData = new byte[tmpInLen];
			mode = 1;
			int block_num = tmpInLen / 16384;
			if(tmpInLen<16384)
			{
				res = blockEncrypt(keynum, alg, mode, tmpInData, tmpInLen, keydata, keylen, iv, ivlen);
				if (res == null) {
					GloabObject.logger.err("FM_CPC_Encrypt :res==null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				} else {
					System.arraycopy((byte[]) res, 0, tmpOutData, 0, res.length);
					outlen[0] = res.length;
				}
			}
				
			else
			{
				for(int i=0;i<block_num;i++)
				{
					byte[] in_block = new byte[16384];
					System.arraycopy(tmpInData, i * 16384, in_block, 0, in_block.length);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Encrypt :out_block==null", null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
					} else {
						System.arraycopy((byte[]) out_block, 0, tmpOutData, i*16384, out_block.length);
					}
				}
				if(tmpInLen - block_num * 16384 > 0)
				{
					int len = tmpInLen - block_num * 16384;
					byte[] in_block = new byte[len];
					System.arraycopy(tmpInData, block_num * 16384, in_block, 0, len);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Encrypt last :out_block==null", null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
					} else {
						System.arraycopy((byte[]) out_block, 0, tmpOutData, block_num*16384, out_block.length);
					}
				}
				outlen[0] = inlen;
			}
			for (int i = 0; i < inlen; i++){
				tmpOutData[i] ^= indata[i];
			}
			System.arraycopy((byte[]) tmpOutData, 0, out, 0, inlen);	
			GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
			return 0;
		}
		if (mode == 2) {
			// CBC over a zero block followed by the input yields the feedback keystream
			int tmpInLen = Util.roundUp(inlen, stdBlockLen);
			byte[] tmpInData = new byte[tmpInLen + stdBlockLen];
			byte[] tmpOutData = new byte[tmpInLen + stdBlockLen];
			System.arraycopy(indata, 0, tmpInData, stdBlockLen, inlen);
			mode = 1;
			int block_num = tmpInLen / 16384;
			if(tmpInLen<16384)
			{
				res = blockEncrypt(keynum, alg, mode, tmpInData, tmpInLen, keydata, keylen, iv, ivlen);
				if (res == null) {
					GloabObject.logger.err("FM_CPC_Encrypt :res==null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				} else {
					System.arraycopy((byte[]) res, 0, tmpOutData, 0, res.length);
					outlen[0] = res.length;
				}
			}
				
			else
			{		
				for(int i=0;i<block_num;i++)
				{
					byte[] in_block = new byte[16384];
					System.arraycopy(tmpInData, i * 16384, in_block, 0, in_block.length);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Encrypt :out_block==null", null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
					} else {
						System.arraycopy((byte[]) out_block, 0, tmpOutData, i*16384, out_block.length);
					}		
				}
				if(tmpInLen - block_num * 16384 > 0)
				{
					int len = tmpInLen - block_num * 16384;
					byte[] in_block = new byte[len];
					System.arraycopy(tmpInData, block_num * 16384, in_block, 0, len);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Encrypt last :out_block==null", null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
					} else {
						System.arraycopy((byte[]) out_block, 0, tmpOutData, block_num*16384, out_block.length);
					}
				}
				outlen[0] = inlen;
			}
			for (int i = 0; i < inlen; i++){
				out[i] = (byte) (tmpOutData[i] ^ indata[i]);
			}	
			GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
			return 0;
		}
		int block_num = inlen / 16384;
		if(inlen<16384)
		{
			res = blockEncrypt(keynum, alg, mode, indata, inlen, keydata, keylen, iv, ivlen);
			if (res == null) {
				GloabObject.logger.err("FM_CPC_Encrypt :res==null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			} else {
				System.arraycopy((byte[]) res, 0, out, 0, res.length);
				outlen[0] = res.length;
			}
		}
			
		else
		{		
			for(int i=0;i<block_num;i++)
			{
				byte[] in_block = new byte[16384];
				System.arraycopy(indata, i * 16384, in_block, 0, in_block.length);
				byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
				if (out_block == null) {
					GloabObject.logger.err("FM_CPC_Encrypt :out_block==null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				} else {
					System.arraycopy((byte[]) out_block, 0, out, i*16384, out_block.length);
				}		
			}
			if(inlen - block_num * 16384 > 0)
			{
				int len = inlen - block_num * 16384;
				byte[] in_block = new byte[len];
				System.arraycopy(indata, block_num * 16384, in_block, 0, len);
				byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
				if (out_block == null) {
					GloabObject.logger.err("FM_CPC_Encrypt last :out_block==null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				} else {
					System.arraycopy((byte[]) out_block, 0, out, block_num*16384, out_block.length);
				}
			}
			outlen[0] = inlen;
		}
		GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
		return 0;
	}

	public int FM_CPC_DecryptInit(int keynum, int alg, int mode, byte[] keydata, int keylen, byte[] iv, int ivlen) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_DecryptInit<=========", null);
		if (this.statu == 0) {
			GloabObject.logger.err("FM_CPC_DecryptInit :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if (50331647 == keynum) {
			if ((null == keydata) || (keylen <= 0) || (keylen > 32)) {
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		} else if ((keynum < 0) || (keynum >= SYM_NUM)) {
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}
		if ((mode == 1) && ((null == iv) || (ivlen <= 0))) {
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		sendData = this.pkg.PackageDecryptInit(keynum, alg, mode, keydata, keylen, iv, ivlen);
		recvData = this.fmsocket.FMInputData(sendData);
		if (recvData == null) {
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		rv = this.upkg.UnPackageType0(recvData);
		if (rv != 0) {
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		GloabObject.logger.log("FM_CPC_DecryptInit=========>", null);
		return rv;
	}

	public byte[] FM_CPC_DecryptUpdate(int alg, byte[] indata, int len) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_DecryptUpdate<=========", null);
		if ((this.statu == 0) || (indata == null) || (len <= 0) || (len > 57344)) {
			GloabObject.logger.err("FM_CPC_DecryptUpdate :statu == 0 or param error", null);
			return null;
		}
		sendData = this.pkg.PackageDecryptUpdate(alg, indata, len);
		recvData = this.fmsocket.FMInputData(sendData);
		if (recvData == null) {
			return null;
		}
		res = this.upkg.UnPackageType1(recvData);
		GloabObject.logger.log("FM_CPC_DecryptUpdate=========>", null);
		return res;
	}

	public int FM_CPC_DecryptFinal(int alg) {
		byte[] sendData = null;
		byte[] recvData = null;
		int rv = 0;
		GloabObject.logger.log("FM_CPC_DecryptFinal<=========", null);
		if (this.statu == 0) {
			GloabObject.logger.err("FM_CPC_DecryptFinal :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		sendData = this.pkg.PackageDecryptFinal(alg);
		recvData = this.fmsocket.FMInputData(sendData);
		if (recvData == null) {
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		rv = this.upkg.UnPackageType0(recvData);
		if (rv != 0) {
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		GloabObject.logger.log("FM_CPC_DecryptFinal=========>", null);
		return rv;
	}

	public byte[] blockDecrypt(int keyNum, int alg, int mode, byte[] inData, int inLen, byte[] keyData, int keyLen, byte[] iv, int ivLen) {
		byte[] sendData = this.pkg.PackageDecrypt(keyNum, alg, mode, inData, inLen, keyData, keyLen, iv, ivLen);
		byte[] recvData = this.fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_Decrypt :recvData == null", null);
			return null;
		}
		byte[] res = this.upkg.UnPackageType1(recvData);
		// CBC chaining: the last ciphertext block becomes the iv for the next chunk
		if ((mode == 1) && (iv != null)) {
			System.arraycopy(inData, inData.length - ivLen, iv, 0, ivLen);
		}
		return res;
	}

	public int FM_CPC_Decrypt(int keynum, int alg, int mode, byte[] indata, int inlen, byte[] out, int[] outlen, byte[] keydata, int keylen, byte[] iv, int ivlen) {
		byte[] res = null;
		GloabObject.logger.log("FM_CPC_Decrypt<=========", null);
		int stdKeyLen;
		int stdBlockLen;
		outlen[0] = 0;
		if (this.statu == 0) {
			GloabObject.logger.err("FM_CPC_Decrypt :statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		stdKeyLen = Util.getKeySize(alg);
		stdBlockLen = Util.getBlockSize(alg);
		GloabObject.logger.log("alg = " + alg, null);
		GloabObject.logger.log("blockLen = " + stdBlockLen, null);
		GloabObject.logger.log("keyLen = " + stdKeyLen, null);

		if (50331647 == keynum) {
			if ((null == keydata) || (keylen < stdKeyLen)) {
				GloabObject.logger.err("FM_CPC_Decrypt :keydata or keylen error, keyLen = " + keylen, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
		} else {
			if ((keynum < 0) || (keynum >= SYM_NUM)) {
				GloabObject.logger.err("FM_CPC_Decrypt :keynum error, keynum = " + keynum, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
			}
		}
		if ((null == indata) || (inlen <= 0) || (null == out) || (null == outlen)) {
			GloabObject.logger.err("FM_CPC_Decrypt :indata inlen out outlen  error, inlen = " + inlen, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (inlen % stdBlockLen != 0) {
			GloabObject.logger.err("FM_CPC_Decrypt :inData length error, inlen = " + inlen, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if ((mode != 0) && ((null == iv) || (ivlen != stdBlockLen))) {
			GloabObject.logger.err("FM_CPC_Decrypt :iv length error, ivlen = " + ivlen, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (out.length < inlen) {
			GloabObject.logger.err("FM_CPC_Decrypt :out.length < inlen", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		if (mode == 3) {
			// same keystream as on encryption, XORed with the input
			int tmpInLen = Util.roundUp(inlen, stdBlockLen);
			byte[] tmpInData = new byte[tmpInLen];
			byte[] tmpOutData = new byte[tmpInLen];
			mode = 1;
			int block_num = tmpInLen / 16384;
			if (tmpInLen < 16384) {
				res = blockEncrypt(keynum, alg, mode, tmpInData, tmpInLen, keydata, keylen, iv, ivlen);
				if (res == null) {
					GloabObject.logger.err("FM_CPC_Decrypt :res==null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				} else {
					System.arraycopy((byte[]) res, 0, tmpOutData, 0, res.length);
					outlen[0] = res.length;
				}
			} else {
				for (int i = 0; i < block_num; i++) {
					byte[] in_block = new byte[16384];
					System.arraycopy(tmpInData, i * 16384, in_block, 0, in_block.length);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Decrypt :out_block==null", null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
					} else {
						System.arraycopy((byte[]) out_block, 0, tmpOutData, i*16384, out_block.length);
					}
				}

			    if(tmpInLen - block_num * 16384 > 0){
			    	int len = tmpInLen - block_num * 16384;
			    	byte[] in_block = new byte[len];
		    		System.arraycopy(tmpInData, block_num * 16384, in_block, 0, len);
		    		byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
		    		if (out_block == null) {
		    			GloabObject.logger.err("FM_CPC_Decrypt last :out_block==null", null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		    		} else {
		    			System.arraycopy((byte[]) out_block, 0, tmpOutData, block_num*16384, out_block.length);
		    		}	
			    }
			    outlen[0] = inlen;
			}
			
			for (int i = 0; i < inlen; i++){
				out[i] = (byte) (tmpOutData[i] ^ indata[i]);
			}	
			GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
			return 0;
		}
		if (mode == 2) {
			// ECB over the iv followed by the ciphertext gives the feedback keystream
			int tmpInLen = Util.roundUp(inlen, stdBlockLen);
			byte[] tmpInData = new byte[tmpInLen + stdBlockLen];
			byte[] tmpOutData = new byte[tmpInLen + stdBlockLen];
			System.arraycopy(iv, 0, tmpInData, 0, stdBlockLen);
			System.arraycopy(indata, 0, tmpInData, stdBlockLen, inlen);
			mode = 0;
			int block_num = (tmpInLen + stdBlockLen) / 16384;
			if (tmpInLen + stdBlockLen < 16384) {
				res = blockEncrypt(keynum, alg, mode, tmpInData, tmpInLen + stdBlockLen, keydata, keylen, iv, ivlen);
				if (res == null) {
					GloabObject.logger.err("FM_CPC_Decrypt :res==null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				} else {
					System.arraycopy((byte[]) res, 0, tmpOutData, 0, res.length);
					outlen[0] = res.length;
				}
			} else {
				for (int i = 0; i < block_num; i++) {
					byte[] in_block = new byte[16384];
					System.arraycopy(tmpInData, i * 16384, in_block, 0, in_block.length);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Decrypt :out_block==null", null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
					} else {
						System.arraycopy((byte[]) out_block, 0, tmpOutData, i*16384, out_block.length);
					}
				}
				if (tmpInLen + stdBlockLen - block_num * 16384 > 0) {
					int len = tmpInLen + stdBlockLen - block_num * 16384;
					byte[] in_block = new byte[len];
					System.arraycopy(tmpInData, block_num * 16384, in_block, 0, len);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Decrypt last :out_block==null", null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
					} else {
						System.arraycopy((byte[]) out_block, 0, tmpOutData, block_num*16384, out_block.length);
					}
				}
				outlen[0] = inlen;
			}
			for (int i = 0; i < inlen; i++){
				out[i] = (byte) (tmpOutData[i] ^ indata[i]);
			}	
			GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
			return 0;
		}
		int block_num = inlen / 16384;
		if (inlen < 16384) {
			res = blockDecrypt(keynum, alg, mode, indata, inlen, keydata, keylen, iv, ivlen);
			if (res == null) {
				GloabObject.logger.err("FM_CPC_Decrypt :res==null", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			} else {
				System.arraycopy((byte[]) res, 0, out, 0, res.length);
				outlen[0] = res.length;
			}
		} else {
			for (int i = 0; i < block_num; i++) {
				byte[] in_block = new byte[16384];
				System.arraycopy(indata, i * 16384, in_block, 0, in_block.length);
				byte[] out_block = blockDecrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
				if (out_block == null) {
					GloabObject.logger.err("FM_CPC_Decrypt :out_block==null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				} else {
					System.arraycopy((byte[]) out_block, 0, out, i*16384, out_block.length);
				}
			}
			if (inlen - block_num * 16384 > 0) {
				int len = inlen - block_num * 16384;
				byte[] in_block = new byte[len];
				System.arraycopy(indata, block_num * 16384, in_block, 0, len);
				byte[] out_block = blockDecrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
				if (out_block == null) {
					GloabObject.logger.err("FM_CPC_Decrypt last :out_block==null", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				} else {
					System.arraycopy((byte[]) out_block, 0, out, block_num*16384, out_block.length);
				}
			}
			outlen[0] = inlen;
		}	
		GloabObject.logger.log("FM_CPC_Decrypt=========>", null);
		return 0;
	}

}
