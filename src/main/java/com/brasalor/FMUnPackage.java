/*
 * Parses binary reply buffers into caller-supplied arrays, single-element int holders and result
 * objects, with one method per kind of reply. Every reply starts with a four-byte word that is
 * compared against ERROR_ORDER. On a match, the next word is the status code: int methods return
 * it, and methods that return arrays or objects return null and drop it. Otherwise each method
 * moves a running offset through a fixed layout of skipped words, fixed-size fields and
 * length-prefixed fields, and most return a trailing status word. The constant is the only shared
 * state, so the methods can be called in any order; every read assumes the buffer is long enough,
 * and System.arraycopy throws IndexOutOfBoundsException when it is not.
 */
package com.brasalor;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class FMUnPackage {

	/**
	 * The leading word of every reply is compared with this value. Only an exact match takes the
	 * error branch, and any other value is treated as success.
	 */
	private final int ERROR_ORDER = 0x08000000;

	/**
	 * Returns the status word at offset 4 only when the reply is flagged as an error; every other
	 * reply yields 0. A nonzero result therefore always means failure, and the rest of the reply
	 * is never read.
	 */
	public int UnPackageType0(byte[] inData) {
		int offset = 0;
		byte tmp[] = new byte[4];
		// ord
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;
		if (order == ERROR_ORDER) {
			// rv

			System.arraycopy(inData, offset, tmp, 0, 4);
			return Convert.ByteArrayToint(tmp);
		} else
			return 0;

	}

	/**
	 * On success the layout is the leading word, a skipped word at 4, a length word at 8 and the
	 * payload from 12. A length of 0 returns an empty array, so null only ever means the error
	 * flag; a negative length throws NegativeArraySizeException.
	 */
	public byte[] UnPackageType1(byte[] inData) {
		int offset = 0;
		byte tmp[] = new byte[4];
		// ord
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;
		if (order == ERROR_ORDER) {
			// rv
			return null;
		}

		offset += 4;

		System.arraycopy(inData, offset, tmp, 0, 4);

		int len = Convert.ByteArrayToint(tmp);

		offset += 4;
		byte res[] = new byte[len];

		System.arraycopy(inData, offset, res, 0, len);
		return res;

	}

	/**
	 * Unlike UnPackageType1, no word is skipped here: the length sits at offset 4 and the data
	 * starts at 8. For example, a length of 10 copies bytes 8 to 17.
	 */
	public byte[] UnPackageReadData(byte[] inData) {
		int offset = 0;
		byte tmp[] = new byte[4];
		// ord
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;
		if (order == ERROR_ORDER) {
			// rv
			return null;
		}

	
		System.arraycopy(inData, offset, tmp, 0, 4);

		int len = Convert.ByteArrayToint(tmp);

		offset += 4;
		byte res[] = new byte[len];

		System.arraycopy(inData, offset, res, 0, len);
		return res;
	}

	/**
	 * The key size comes from GloabObject.PUBKEYLEN, not from the reply. The words at 4 and 8 are
	 * skipped, so the key always starts at offset 12.
	 */
	public byte[] UnPackageGetPubkey(byte[] inData) {
		int offset = 0;
		byte tmp[] = new byte[4];
		// ord
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;
		if (order == ERROR_ORDER) {
			// rv
			return null;
		}

		
		offset += 8;
		byte res[] = new byte[GloabObject.PUBKEYLEN];

		System.arraycopy(inData, offset, res, 0, GloabObject.PUBKEYLEN);
		return res;
	}
	
	
	public byte[] UnPackageGetPrikey(byte[] inData) {
		int offset = 0;
		byte tmp[] = new byte[4];
		// ord
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;
		if (order == ERROR_ORDER) {
			// rv
			return null;
		}

		// The public-key length at offset 8 decides where the private key starts: after that word,
		// past the public key and one more skipped word. With a length of 100 the key is read from
		// 12 + 100 + 4 = 116; with 0 it is read from 16.
		offset += 4;
		System.arraycopy(inData, offset, tmp, 0, 4);
		int pubKeyLen = Convert.ByteArrayToint(tmp);
		
		offset += 4;
		// Adding zero would leave the offset unchanged anyway, so this guard does not affect the
		// result.
		if(pubKeyLen!=0)
		 offset += pubKeyLen;
		
		offset += 4;
		byte res[] = new byte[GloabObject.PRIKEYLEN];

		System.arraycopy(inData, offset, res, 0, GloabObject.PRIKEYLEN);
		return res;
	}

	/**
	 * Uses the same layout as UnPackageGetPubkey and copies GloabObject.PUBKEYLEN_4096 bytes from
	 * offset 12.
	 */
	public byte[] UnPackageGetRSA4096PubKey(byte[] inData) {
		int offset = 0;
		byte tmp[] = new byte[4];
		// ord
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;
		if (order == ERROR_ORDER) {
			// rv
			return null;
		}

		offset += 8;
		byte res[] = new byte[GloabObject.PUBKEYLEN_4096];

		System.arraycopy(inData, offset, res, 0, GloabObject.PUBKEYLEN_4096);
		return res;
	}

	public byte[] UnPackageGetRSA4096PriKey(byte[] inData) {
		int offset = 0;
		byte tmp[] = new byte[4];
		// ord
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;
		if (order == ERROR_ORDER) {
			// rv
			return null;
		}

		// Walks the buffer like UnPackageGetPrikey: the GloabObject.PRIKEYLEN_4096-byte key starts
		// at 16 plus the public-key length.
		offset += 4;
		System.arraycopy(inData, offset, tmp, 0, 4);
		int pubKeyLen = Convert.ByteArrayToint(tmp);
		
		offset += 4;
		if(pubKeyLen!=0)
		 offset += pubKeyLen;
		
		offset += 4;
		byte res[] = new byte[GloabObject.PRIKEYLEN_4096];

		System.arraycopy(inData, offset, res, 0, GloabObject.PRIKEYLEN_4096);
		return res;
	}
	
	public byte[] UnPackageGetECCPubkey(byte[] inData) {
		int offset = 0;
		byte tmp[] = new byte[4];
		// ord
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;
		if(order==ERROR_ORDER)
		{
			return null;
		}
	
		// Skips the words at 4 and 8 and copies a fixed 68 bytes from offset 12; no length from
		// the reply is consulted.
		offset+=8;
		
		byte res[]=new byte[68];
		System.arraycopy(inData, offset, res, 0, 68);
		return res;
	}
	
	public byte[] UnPackageGetECCPrikey(byte[] inData) {
		int offset = 0;
		byte tmp[] = new byte[4];
		// ord
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;
		if(order==ERROR_ORDER)
		{
			return null;
		}
	
		// The public-key length at offset 8 is always added, then one more word is skipped. The
		// 36-byte private key therefore begins at 16 + pubLen, for example at 84 when pubLen is
		// 68.
		offset += 4;
		System.arraycopy(inData, offset, tmp, 0, 4);
		offset += 4;
		int pubLen=Convert.ByteArrayToint(tmp);
		offset += pubLen;
		offset+=4;
		byte res[]=new byte[36];
		System.arraycopy(inData, offset, res, 0, 36);
		return res;
	}

		/**
		 * On error, returns the status at 4 and leaves every output untouched. On success the
		 * layout is a skipped word at 4, the cipher length at 8, the cipher from 12, then the
		 * output length word, the output data and a trailing status that is returned. For example,
		 * cipherLen 100 and outLen 32 put the outLen word at 112, the data at 116 and the status
		 * at 148.
		 */
		public int UnPackageECCEncrypt_B(byte[] inData, byte[] cipher,
				int[] outLen, byte[] outData) {
			int offset = 0;
			byte tmp[] = new byte[4];
			// ord
			System.arraycopy(inData, 0, tmp, 0, 4);

			int order = Convert.ByteArrayToint(tmp);

			offset += 4;
			if (order == ERROR_ORDER) {
				// rv
				System.arraycopy(inData, offset, tmp, 0, 4);

				return Convert.ByteArrayToint(tmp);
			}

			offset += 4;

			System.arraycopy(inData, offset, tmp, 0, 4);
			offset += 4;
			int cipherLen = Util.ByteArrayToint(tmp);

			// The cipher length is not handed back, so the cipher array must already be large
			// enough. A null array skips only the copy; the offset still moves past the field.
			if (cipherLen != 0 && cipher != null) {
				System.arraycopy(inData, offset, cipher, 0, cipherLen);
			}

			offset += cipherLen;
			System.arraycopy(inData, offset, tmp, 0, 4);
			offset += 4;
			outLen[0] = Util.ByteArrayToint(tmp);

			// outLen[0] is set even when outData is null, so a caller can learn the size without
			// supplying a buffer.
			if (outLen[0] != 0 && outData != null) {
				System.arraycopy(inData, offset, outData, 0, outLen[0]);
			}

			offset += outLen[0];

			// rv
			System.arraycopy(inData, offset, tmp, 0, 4);
			return Util.ByteArrayToint(tmp);
		}
		
		
	
	/**
	 * Copies a fixed 256 bytes from offset 8 into Ctx and returns the status word at 264. Ctx must
	 * hold at least 256 bytes.
	 */
	public int UnPackageHashInit(byte[] inData, byte[] Ctx) {
		int offset = 0;
		byte tmp[] = new byte[4];
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;

		if (order == ERROR_ORDER) {
			// rv
			System.arraycopy(inData, offset, tmp, 0, 4);
			return Convert.ByteArrayToint(tmp);
		}
		// session
		offset += 4;

		System.arraycopy(inData, offset, Ctx, 0, 256);

		offset += 256;
		// rv
		System.arraycopy(inData, offset, tmp, 0, 4);
		return Convert.ByteArrayToint(tmp);

	}
	
	/**
	 * The length word at 8 goes into maclen[0], and that many bytes are copied from 12. Returns 0
	 * on success without reading any trailing status.
	 */
	public int UnPackageSM3Mac(byte[] inData, byte[] mac,int[] maclen) {
		int offset = 0;
		byte tmp[] = new byte[4];
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order = Convert.ByteArrayToint(tmp);

		offset += 4;

		if (order == ERROR_ORDER) {
			// rv
			System.arraycopy(inData, offset, tmp, 0, 4);
			return Convert.ByteArrayToint(tmp);
		}
		// mac
		offset += 4;
		
		System.arraycopy(inData, offset, tmp, 0, 4);
		maclen[0]=Convert.ByteArrayToint(tmp);
		offset+=4;
		System.arraycopy(inData, offset, mac, 0, maclen[0]);
	
		return 0;

	}
	/**
	 * Copies a fixed 512 bytes from offset 8. The returned 0 only means the reply was not flagged
	 * as an error.
	 */
	public int UnPackageSM3Init( byte[] inData, byte[] sm3Ctx)
	{
		
		int offset=0;
		byte [] tmp=new byte[4];
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order=Convert.ByteArrayToint(tmp);
		
		offset+=4;
		if(order==ERROR_ORDER)
		{
			//rv
			System.arraycopy(inData,offset,tmp,0,4);
			return Convert.ByteArrayToint(tmp);
		}
		offset+=4;
		System.arraycopy(inData, offset, sm3Ctx, 0,512);
		
		return 0;
		
	}
	/**
	 * Parses exactly like UnPackageSM3Init: the 512 bytes at offset 8 overwrite the caller's
	 * sm3Ctx in place.
	 */
	public int UnPackageSM3Update( byte[] inData, byte[] sm3Ctx)
	{
	
		int offset=0;
		byte [] tmp=new byte[4];
		System.arraycopy(inData, 0, tmp, 0, 4);
		int order=Convert.ByteArrayToint(tmp);
		
		offset+=4;
		if(order==ERROR_ORDER)
		{
			//rv
			System.arraycopy(inData,offset,tmp,0,4);
			return Convert.ByteArrayToint(tmp);
		}
		offset+=4;
		System.arraycopy(inData, offset, sm3Ctx, 0,512);
		
		return 0;
		
	}

	// //////////////////////密钥协商///////////////

	public FmSM2SoftAgree UnPackageGenerateAgreementDataWithECC(
			byte[] recvData, int keyNum, int keyBits, int SponsorIDLen,
			byte[] pu8SponsorID, byte[] puSponsorPub, byte[] puSponsorTmpPub) {

		// Returns null on error without exposing the status. The layout is two skipped words, the
		// 68-byte sponsor public key at 12, a skipped word, the 68-byte temporary key at 84, then
		// two length-prefixed fields. puSponsorPub is filled for the caller but not passed to the
		// returned object; only the temporary key, the two parsed fields and the caller's own
		// arguments are.
		byte[] tmp = new byte[4];
		int offset = 0;

		// ord
		System.arraycopy(recvData, offset, tmp, 0, 4);
		offset += 4;

		int order = Convert.ByteArrayToint(tmp);
		if (order == ERROR_ORDER) {

			return null;

		}

		offset += 4;
		// SessID
		offset += 4;

		System.arraycopy(recvData, offset, puSponsorPub, 0, 68);

		offset += 68;
		// rand
		offset += 4;

		System.arraycopy(recvData, offset, puSponsorTmpPub, 0, 68);

		offset += 68;

		System.arraycopy(recvData, offset, tmp, 0, 4);
		offset += 4;
		int encLen = Convert.ByteArrayToint(tmp);

		// A negative encLen throws. An encLen of 40 puts the random-length word at 196 and the
		// random data at 200.
		byte[] encData = new byte[encLen];

		System.arraycopy(recvData, offset, encData, 0, encLen);

		offset += encLen;

		System.arraycopy(recvData, offset, tmp, 0, 4);
		offset += 4;
		int ranLen = Convert.ByteArrayToint(tmp);

		byte[] randData = new byte[ranLen];

		System.arraycopy(recvData, offset, randData, 0, ranLen);
		offset += ranLen;

		FmSM2SoftAgree sm2SoftAgree = new FmSM2SoftAgree(keyNum, puSponsorTmpPub,
				encLen, encData, ranLen, randData, keyBits, SponsorIDLen,
				pu8SponsorID);

		return sm2SoftAgree;

	}

	/**
	 * On error, returns the status word at 4. Otherwise it copies the responder key from 12 and
	 * the temporary key from 84 (68 bytes each), then copies the 4-byte key handle raw from 152
	 * without converting it. No trailing status is read, so success is always 0.
	 */
	public int UnPackageGenerateAgreementDataAndKeyWithECC(byte[] recvData,
			byte[] pResponsorPubKey, byte[] pResponsorTmpPub, byte[] keyhandle) {

		byte[] tmp = new byte[4];
		int offset = 0;
		// ord
		System.arraycopy(recvData, offset, tmp, 0, 4);
		offset += 4;

		int order = Convert.ByteArrayToint(tmp);
		if (order == ERROR_ORDER) {
			// rv
			System.arraycopy(recvData, 4, tmp, 0, 4);

			return Convert.ByteArrayToint(tmp);
		}

		// Sessid
		offset += 4;

		// rand
		offset += 4;

		System.arraycopy(recvData, offset, pResponsorPubKey, 0, 68);

		offset += 68;

		// rand
		offset += 4;

		System.arraycopy(recvData, offset, pResponsorTmpPub, 0, 68);

		offset += 68;

		System.arraycopy(recvData, offset, keyhandle, 0, 4);

		return 0;

	}

	/**
	 * Returns the error status, or copies the raw 4-byte key handle from offset 8 and returns 0.
	 */
	public int UnPackageKeyWithECC(byte[] recvData, byte[] keyhandle) {

		byte[] tmp = new byte[4];

		System.arraycopy(recvData, 0, tmp, 0, 4);

		int ord = Convert.ByteArrayToint(tmp);

		if (ord == ERROR_ORDER) {

			// rv
			System.arraycopy(recvData, 4, tmp, 0, 4);

			return Convert.ByteArrayToint(tmp);
		}

		// sessid
		// rand
		System.arraycopy(recvData, 8, keyhandle, 0, 4);
		return 0;
	}

	
	//随机数生成
		public int UnPackageGenRandomForYingtai(byte[] Recv, byte[] out_c,
				byte[] out_s) {
			// The length of out_s sets how many bytes are copied from offset 8 and where the
			// 32-byte out_c begins. With a 16-byte out_s, out_c is read from 24.
			byte[] tmp = new byte[4];
			// ord
			System.arraycopy(Recv, 0, tmp, 0, 4);
			int ord = Convert.ByteArrayToint(tmp);
			if (ord == ERROR_ORDER) {
				// rv
				System.arraycopy(Recv, 4, tmp, 0, 4);

				return Convert.ByteArrayToint(tmp);
			}
			// sessid
			// rand

			System.arraycopy(Recv, 8, out_s, 0, out_s.length);

			// the 32-byte commitment follows the random
			System.arraycopy(Recv, 8 + out_s.length, out_c, 0, 32);

			return 0;
		}
		

		public int UnPackageCheckRandomForYingtai(byte[] Recv) {

			// On success the return value is the payload word at offset 8, not a fixed 0.
			byte[] tmp = new byte[4];
			// ord
			System.arraycopy(Recv, 0, tmp, 0, 4);
			int ord = Convert.ByteArrayToint(tmp);
			if (ord == ERROR_ORDER) {
				// rv
				System.arraycopy(Recv, 4, tmp, 0, 4);

				return Convert.ByteArrayToint(tmp);
			}
			// sessid
			// rand

			System.arraycopy(Recv, 8, tmp, 0, 4);

			return Convert.ByteArrayToint(tmp);
		}
		
		//日志相关

		public int UnPackageGetLogSize(byte[] Recv,int []len)
		{
		
			// Stores the word at offset 8 in len[0] and returns 0. On an error reply, len[0] is
			// left as it was.
			byte[] tmp = new byte[4];

			System.arraycopy(Recv, 0, tmp, 0, 4);

			int ord = Convert.ByteArrayToint(tmp);

			if (ord == ERROR_ORDER) {

				// rv
				System.arraycopy(Recv, 4, tmp, 0, 4);

				return Convert.ByteArrayToint(tmp);
			}

			// sessid
			// rand

			System.arraycopy(Recv, 8, tmp, 0, 4);

			len[0] = Convert.ByteArrayToint(tmp);
			return 0;
			
		}

		/**
		 * Returns null on error. The length word sits at offset 4 here, not at 8 as in
		 * UnPackageGetLogSize, and the log bytes start at 8; a length of 0 gives an empty array.
		 */
		public byte[] UnPackageGetLog(byte[] Recv)
		{
			byte tmp[] = new byte[4];

			// ord
			System.arraycopy(Recv, 0, tmp, 0, 4);

			int order = Convert.ByteArrayToint(tmp);

			int offset = 4;

			if (order == ERROR_ORDER) {
				// rv
				return null;

			}

			System.arraycopy(Recv, offset, tmp, 0, 4);
			int len = Convert.ByteArrayToint(tmp);

			offset += 4;

			byte res[] = new byte[len];
			System.arraycopy(Recv, offset, res, 0, len);

			return res;
		}
		

		//获取软件信息
		public FMSofconfig UnPackageGetSofConfig(byte[] inData){
			// Fills a new FMSofconfig field by field in a fixed order, so the setter sequence must
			// match the reply layout exactly; on error it returns null and drops the status. Nine
			// int fields occupy bytes 8 to 43, the 128-byte text 44 to 171, twenty status words
			// 172 to 251, and four 20-byte text fields 252 to 331.
			int offset = 0;
			// tmp is 256 bytes so it can hold the 128-byte text as well as the 4-byte words; the
			// same buffer is reused for every field.
			byte[] tmp = new byte[256];
			FMSofconfig sc = new FMSofconfig();
			// ISO-8859-1 maps each byte to exactly one character, so decoding never fails and each
			// text field keeps its fixed width until trimmed.
			Charset charSet = Charset.forName("ISO-8859-1");
			
			
			System.arraycopy(inData, 0, tmp, 0, 4);
			int order = Convert.ByteArrayToint(tmp);
			offset += 4;
			if (order == ERROR_ORDER) {
				// rv
				
				return null;
			}
			
			//session

			
			offset += 4;
			
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.setInitflag(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.setInitClose(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.setTypeInterface(Convert.ByteArrayToint(tmp));
			offset+=4;
		
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.setCardType(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.setCaviumSuport(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.setCardCount(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.setRsaNum(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.setSm2Num(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.setSymNum(Convert.ByteArrayToint(tmp));
			offset+=4;
		
			System.arraycopy(inData, offset, tmp, 0, 128);
			ByteBuffer bbuf = ByteBuffer.wrap(tmp,0,128);
			CharBuffer cbuf = charSet.decode(bbuf);
			// trim() removes leading and trailing characters at or below a space, which strips
			// zero-byte padding as well as blanks.
			sc.setAlg(cbuf.toString().trim());
			offset+=128;
			
			// From here on, the words go into the nested object returned by getAlgStatue(), in the
			// order of the setters below.
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setGENRSA1024(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setRSAENC1024(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setGENRSA2048(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setRSAENC2048(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setGENRSA4096(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setRSAENC4096(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setGENECC(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setECCENC(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setECCSIGN(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setSM1(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setSM4(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setDES(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setDES3(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setAES(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setRC4(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setMD5(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setSHA1(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setSHA256(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setSHA512(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			System.arraycopy(inData, offset, tmp, 0, 4);
			sc.getAlgStatue().setSM3(Convert.ByteArrayToint(tmp));
			offset+=4;
			
			// The four 20-byte text fields follow the last status word, starting at offset 252.
			System.arraycopy(inData, offset, tmp, 0, 20);
			bbuf = ByteBuffer.wrap(tmp,0,20);
			cbuf = charSet.decode(bbuf);
			sc.setManufacturer(cbuf.toString().trim());
			offset+=20;
			
			System.arraycopy(inData, offset, tmp, 0, 20);
			bbuf = ByteBuffer.wrap(tmp,0,20);
			cbuf = charSet.decode(bbuf);
			sc.setHardwareinfo(cbuf.toString().trim());
			offset+=20;
		
			System.arraycopy(inData, offset, tmp, 0, 20);
			bbuf = ByteBuffer.wrap(tmp,0,20);
			cbuf = charSet.decode(bbuf);
			sc.setSoftwareinfo(cbuf.toString().trim());
			offset+=20;
			
			System.arraycopy(inData, offset, tmp, 0, 20);
			bbuf = ByteBuffer.wrap(tmp,0,20);
			cbuf = charSet.decode(bbuf);
			sc.setNum(cbuf.toString().trim());
			offset+=20;
			
			// The trailing word at 332 is converted but its value is discarded, so the returned
			// object never reflects it.
			System.arraycopy(inData, offset, tmp, 0, 4);
			Convert.ByteArrayToint(tmp);
			
			return sc;
		}
	
		/**
		 * Skips three words after the leading one, so key data starts at 16. Type 1 copies a
		 * 36-byte private key at 16 and a 136-byte public key at 56, with the status at 192. Type
		 * 2 copies a 36-byte and a 68-byte key at the same offsets, with the status at 124; any
		 * other type reads the status at 16. A null destination skips only the copy, and the
		 * offset still advances.
		 */
		public int unPackageGenSM9MasterKeypair(byte[]recvData,int type,
				byte []encDecPriKey,byte[]encDecPubKey,byte[]signVerifyPriKey,
				byte[]signVerifyPubKey)
		{
			byte [] tmp=new byte[4];
			int offset=0;
			
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			//session
			offset+=4;
			offset += 4;	
			offset += 4;
			if(type==1)
			{
				if(signVerifyPriKey!=null)
				{
					System.arraycopy(recvData, offset, signVerifyPriKey, 0, 36);
				}
				offset += 36;
				
				offset += 4;
					
				if(signVerifyPubKey!=null)
				{
					System.arraycopy(recvData, offset, signVerifyPubKey, 0, 136);
				}
				offset += 136;
			}
			else if(type==2){
				
				if(encDecPriKey!=null)
				{
					System.arraycopy(recvData, offset, encDecPriKey, 0,36);
				}
				offset += 36;
				
				offset += 4;
					
				if(encDecPubKey!=null)
				{
					System.arraycopy(recvData, offset, encDecPubKey, 0, 68);
				}
				offset += 68;
			}
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return  Util.ByteArrayToint(tmp);
			

		}
		
		public int unPackageExportSM9MasterKeypair(
				byte []recvData,int type,
				byte []encDecMasterPrikey,byte[]encDecMasterPubKey,
				byte[]signVerifyMasterPrikey,byte []signVerifyMasterPubKey
				)
		{
			// Key sizes are fixed by type; the length words only say whether a key is present. For
			// type 1 with both keys, the private-length word is at 8, the private key at 12, the
			// public-length word at 48, the public key at 52 and the status at 188. No destination
			// is null-checked, so the array matching the type must be supplied whenever its length
			// is nonzero.
			byte [] tmp=new byte[4];
			int offset=0,priLen=0,pubLen=0;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			else{
				offset+=4;
				System.arraycopy(recvData, offset, tmp, 0, 4);
				offset+=4;
				priLen=Util.ByteArrayToint(tmp);
				if(priLen!=0)
				{
					if(type==1)
					{
						System.arraycopy(recvData, offset, signVerifyMasterPrikey, 0, 36);
					}
					else if(type==2)
					{
						System.arraycopy(recvData, offset, encDecMasterPrikey, 0, 36);
					}			
					offset+=36;
				}
				
				System.arraycopy(recvData, offset, tmp, 0, 4);
				offset+=4;
				pubLen=Util.ByteArrayToint(tmp);
				// Here the offset advances only inside the type branches, so for any other type
				// the status is read right after the public-length word.
				if(pubLen!=0)
				{
					if(type==1)
					{
						System.arraycopy(recvData, offset, signVerifyMasterPubKey, 0, 136);
						offset+=136;
					}else if(type==2)
					{
						 System.arraycopy(recvData, offset, encDecMasterPubKey, 0, 68);
						 offset+=68;
					}
				}
				
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Util.ByteArrayToint(tmp);
			}
			
		}
		
		/**
		 * Key data starts at 16. Type 1 copies a 68-byte key and reads the status at 84; type 2
		 * copies a 136-byte key with the status at 152; any other type reads the status at 16.
		 */
		public int unPackageGenSM9UserKeypair(byte[]recvData,
				int type,byte []userSignPrikey,byte []userEncPrikey)
		{
			byte [] tmp=new byte[4];
			int offset=0;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			//session id
			offset+=4;
			offset += 4;				
			offset += 4;

			if(type==1)
			{
				if(userSignPrikey!=null)
				{
					System.arraycopy(recvData, offset, userSignPrikey, 0, 68);
				}
				offset += 68;
			}
			else if(type==2)
			{
				if(userEncPrikey!=null)
				{
					System.arraycopy(recvData, offset, userEncPrikey, 0, 136);
				}
				offset += 136;
			}
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return Util.ByteArrayToint(tmp);
		}
		
		public int unPackageExportSM9UserKeypair(byte[]recvData,byte []userID,int type,
				byte []userSignPrikey,byte[]userEncPrikey)
		{
			// The user-ID field at 12 always advances the offset by 260, whatever
			// GloabObject.SM9_USER_PUB_LEN copies, so the length word sits at 272 and the key at
			// 276. With a nonzero length, type 1 puts the status at 344 and type 2 at 412; a zero
			// length reads the status at 276.
			byte [] tmp=new byte[4];
			int offset=0;
			int len=0;
			
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			else{
			
				offset+=4;
				
				//userID
				
				offset+=4;		
				if(userID!=null)
				{
					System.arraycopy(recvData, offset, userID, 0, GloabObject.SM9_USER_PUB_LEN);
				}
				offset+=260;
				
				System.arraycopy(recvData, offset, tmp, 0, 4);
				len=Util.ByteArrayToint(tmp);
				offset+=4;
				if(len!=0)
				{
					if(type==1)
					{
						if(userSignPrikey!=null)
						{
							System.arraycopy(recvData, offset, userSignPrikey, 0, 68);
						}
						offset+=68;
					}
					else if(type==2)
					{
						if(userEncPrikey!=null)
						{
							System.arraycopy(recvData, offset, userEncPrikey, 0, 136);
						}
						offset+=136;
					}
				}
				
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Util.ByteArrayToint(tmp);
			}
		}
		
		public int unPackageSM9KeyEncapsulePack(byte[]recvData,byte []keyBuf,
				byte []keyPackage,int []keyHandle)
		{
			// After the key-length word at 8 and the key itself, one word is skipped, then a fixed
			// 96-byte package, the key handle and the status follow. For example, keyLen 16 puts
			// the key at 12 to 27, the package at 32 to 127, the handle at 128 and the status at
			// 132. keyPackage and keyHandle are not null-checked.
			byte [] tmp=new byte[4];
			int offset=0,keyLen=0;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			else{
			
				offset+=4;
				System.arraycopy(recvData, offset, tmp, 0, 4);
				offset+=4;
				keyLen=Util.ByteArrayToint(tmp);
				if(keyLen!=0)
				{
					// the key field is skipped whether or not a buffer was supplied
					if(keyBuf!=null)
					{
						System.arraycopy(recvData, offset, keyBuf, 0, keyLen);
					}
					offset+=keyLen;
				}
				
				// keyPackagelen int  keypackage[]
				offset+=4;
				// The package size is fixed at 96 rather than read from the word skipped just
				// before it.
				int keyPackageLen=96;
				{
					System.arraycopy(recvData, offset, keyPackage, 0, keyPackageLen);
					offset+=keyPackageLen;
				}
				System.arraycopy(recvData, offset, tmp, 0, 4);
				offset+=4;
				keyHandle[0]=Util.ByteArrayToint(tmp);
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Util.ByteArrayToint(tmp);
			}
		}
		
		
		public int unPackageSM9KeyEncapsuleUnpack(byte[]recvData,byte[]keyBuf,
				int []outKeyLen,int []keyHandle)
		{
			// Handles the key length like unPackageSM9KeyEncapsulePack, but no package follows:
			// the handle comes right after the key, then the status. For example, keyLen 16 puts
			// the handle at 28 and the status at 32.
			byte [] tmp=new byte[4];
			int offset=0,keyLen=0;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			else{
				offset+=4;
				System.arraycopy(recvData, offset, tmp, 0, 4);
				offset+=4;
				keyLen=Util.ByteArrayToint(tmp);
				if(keyLen!=0){
					// the key field is skipped whether or not a buffer was supplied
					if(keyBuf!=null)
					{
						System.arraycopy(recvData, offset, keyBuf, 0, keyLen);
					}
					offset+=keyLen;
				}
				// outKeyLen[0] is written only for a nonzero length, so with an empty key it keeps
				// whatever the caller stored.
				if(keyLen!=0)
				{
					if(outKeyLen!=null)
					{
						outKeyLen[0]=keyLen;
					}
				}
				
				System.arraycopy(recvData, offset, tmp, 0, 4);
				offset+=4;
				keyHandle[0]=Util.ByteArrayToint(tmp);
				
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Util.ByteArrayToint(tmp);
				
			}
		}
		
		
		public int unPackageGenerateAgreementDataWithPAIR_SM9(byte []recvData,byte[]sponsorTmpPubKey,
				int []agreementHandle)
		{
			// Copies the 68-byte temporary public key from 12, stores the handle word at 80 in
			// agreementHandle[0], and returns the status at 84.
			byte[] tmp=new byte[4];
		
			int offset=0;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			//sessionid
			offset+=4;
			//data
			offset+=4;
			System.arraycopy(recvData, offset, sponsorTmpPubKey, 0, 68);
			
			offset+=68;
			
			System.arraycopy(recvData, offset, tmp, 0, 4);
			agreementHandle[0]=Util.ByteArrayToint(tmp);
			offset+=4;
			//rv
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return Util.ByteArrayToint(tmp);
		}
		
		
		public int unPackageGenerateAgreementDataAndKey_SM9(byte []recvData,byte[] responseTmpPubKey,
				byte[]pucResponseHashVal,byte[]keyHandle)
		{
			// The temporary key is copied from 12 and one word after it is skipped, so later
			// fields start at 84. The 36-byte hash is consumed only when pucResponseHashVal is
			// non-null: then the raw handle is read from 120 and the status from 124; with null,
			// both are read 36 bytes earlier.
			byte[] tmp=new byte[4];
			
			int offset=0;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			//sessionid
			offset+=4;
			//data
			offset+=4;
			System.arraycopy(recvData, offset, responseTmpPubKey, 0, 68);
			offset+=68;
			
			offset+=4;
			if(pucResponseHashVal!=null)
			{
				System.arraycopy(recvData, offset, pucResponseHashVal, 0, 36);				
				offset+=36;
			}
			
			System.arraycopy(recvData, offset, keyHandle, 0, 4);
			offset+=4;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return Util.ByteArrayToint(tmp);
			
		}
		
		
		public int unPackageGenerateKey_SM9(byte []recvData,byte[]pucSponsorHashVal,byte[]keyHandle)
		{
			// Data starts at 12. The optional 36-byte hash moves the raw handle from 12 to 48 and
			// the status from 16 to 52.
			byte[] tmp=new byte[4];
	
			int offset=0;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			//sessionid
			offset+=4;	
			offset+=4;
			if(pucSponsorHashVal!=null)
			{
				System.arraycopy(recvData, offset, pucSponsorHashVal, 0, 36);
				offset+=36;
			}
			System.arraycopy(recvData, offset, keyHandle, 0, 4);
			offset+=4;
			
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return Util.ByteArrayToint(tmp);
		}
	
		//SM2 子集
	
		public int  unPackageSM2SubsetSignA1( byte[] recvData, byte[] k1, int[] k1_len,byte[] Q1)
		{
			// Two length-prefixed fields follow the skipped word at 4: k1, whose length goes to
			// k1_len[0], and Q1, whose length is only used to advance. The status comes last. For
			// example, a 32-byte k1 puts Q1's length word at 44 and its data at 48; with 64 bytes
			// of Q1, the status is at 112.
			byte[] tmp = new byte[4];
			int offset = 0;
			System.arraycopy(recvData, 0, tmp, 0, 4);
			int order = Convert.ByteArrayToint(tmp);
			offset+=4;
			if (order == ERROR_ORDER) {
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			offset+=4;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			int len=Util.ByteArrayToint(tmp);
			k1_len[0]=len;
			offset+=4;
			System.arraycopy(recvData, offset, k1, 0, len);
			offset+=len;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			len=Util.ByteArrayToint(tmp);
			offset+=4;
			System.arraycopy(recvData, offset, Q1, 0, len);
			offset+=len;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return Convert.ByteArrayToint(tmp);
		}
		/**
		 * Reads three length-prefixed fields in order (r, s2, s3), writes each length to its
		 * holder, and returns the trailing status. Each destination must already be at least as
		 * large as its reported length.
		 */
		public int unPackageSM2SubsetSignB(byte[] recvData,byte []r,int []r_len,byte[] s2,int []s2_len,byte[] s3,int []s3_len){

			byte[] tmp = new byte[4];
			int offset = 0;
			System.arraycopy(recvData, 0, tmp, 0, 4);
			int order = Convert.ByteArrayToint(tmp);
			offset+=4;
			if (order == ERROR_ORDER) {
			
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			offset+=4;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			int len = Util.ByteArrayToint(tmp);
			r_len[0] = len;
			offset += 4;
			System.arraycopy(recvData, offset, r, 0, len);
			offset += len;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			len = Util.ByteArrayToint(tmp);
			s2_len[0] = len;
			offset += 4;
			System.arraycopy(recvData, offset, s2, 0, len);
			offset += len;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			len = Util.ByteArrayToint(tmp);
			s3_len[0] = len;
			offset += 4;
			System.arraycopy(recvData, offset, s3, 0, len);
			offset += len;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			
			return Convert.ByteArrayToint(tmp);
		}
		
		
		//ZUC_MAC

		public int unPackageZUC_MAC(byte[]recvData,byte[]outMaxCtx)
		{
			// Copies a fixed 108 bytes from offset 8 into outMaxCtx and returns the status at 116.
			byte [] tmp=new byte[4];
			int offset=0;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			offset+=4;
			int order=Convert.ByteArrayToint(tmp);
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
				
			}
			offset+=4;
			int len=108;
			System.arraycopy(recvData, offset, outMaxCtx, 0, len);
			offset+=len;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return Util.ByteArrayToint(tmp);
		}
		

		/**
		 * On success, bytesWrote[0] takes the word at offset 8, and the status at 12 is returned.
		 */
		public int UnPackageFILE_WriteFile2(byte[] indata, int[] bytesWrote) {
			byte[] tmp = new byte[4];
			int offset = 0;
			System.arraycopy(indata, 0, tmp, 0, 4);

			int order = Convert.ByteArrayToint(tmp);
			offset += 4;
			if (order == ERROR_ORDER) {
				// rv
				System.arraycopy(indata, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}

			offset += 4;

			System.arraycopy(indata, offset, tmp, 0, 4);
			bytesWrote[0] = Convert.ByteArrayToint(tmp);
			offset += 4;
			System.arraycopy(indata, offset, tmp, 0, 4);
			return Convert.ByteArrayToint(tmp);

		}

		/**
		 * bytesRead[0] is set from the length word at 8 before the copy, and the status follows
		 * the data at 12 plus that length. out must hold at least that many bytes.
		 */
		public int UnPackageFILE_ReadFile2(byte[] indata, byte[] out,
				int[] bytesRead) {

			byte[] tmp = new byte[4];

			int offset = 0;
			System.arraycopy(indata, 0, tmp, 0, 4);

			int order = Convert.ByteArrayToint(tmp);
			offset += 4;
			if (order == ERROR_ORDER) {
				// rv
				System.arraycopy(indata, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);

			}
			offset += 4;
			System.arraycopy(indata, offset, tmp, 0, 4);
			int len = Convert.ByteArrayToint(tmp);

			bytesRead[0] = len;
			offset += 4;
			System.arraycopy(indata, offset, out, 0, len);
			offset += len;
			System.arraycopy(indata, offset, tmp, 0, 4);
			return Convert.ByteArrayToint(tmp);

		}
		/**
		 * Copies two length-prefixed fields, k0opad then ctx, into the caller's arrays. Their
		 * lengths are not returned, so both arrays must be large enough for whatever the reply
		 * carries; the status follows the second field.
		 */
		public int unPackageHMAC_INIT_Ctx( byte[] recvData,  byte[] k0opad, byte[] ctx){
			byte [] tmp=new byte[4];
			int offset=0;
			System.arraycopy(recvData, 0, tmp, 0, 4);
			int order=Convert.ByteArrayToint(tmp);
			offset+=4;
			if(order==ERROR_ORDER)
			{
			
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			offset+=4;
			
			System.arraycopy(recvData, offset, tmp, 0, 4);
			int len=Util.ByteArrayToint(tmp);
			
			offset+=4;
			System.arraycopy(recvData, offset, k0opad, 0, len);
			offset+=len;
			
			
			System.arraycopy(recvData, offset, tmp, 0, 4);
			len=Util.ByteArrayToint(tmp);
			offset+=4; 
			System.arraycopy(recvData, offset, ctx, 0, len);
			offset+=len;
		
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return Convert.ByteArrayToint(tmp);
			
		}
		
		
		/**
		 * Copies one length-prefixed field from offset 8 into ctx, then returns the status at 12
		 * plus its length.
		 */
		public int unPackageHMAC_UPDATE_Ctx( byte[] recvData, byte[] ctx){
			byte [] tmp=new byte[4];
			int offset=0;
			System.arraycopy(recvData, 0, tmp, 0, 4);
			int order=Convert.ByteArrayToint(tmp);
			offset+=4;
			if(order==ERROR_ORDER)
			{
			
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			offset+=4;
			
			System.arraycopy(recvData, offset, tmp, 0, 4);
			int len=Util.ByteArrayToint(tmp);
			
			offset+=4;
			System.arraycopy(recvData, offset, ctx, 0, len);
			offset+=len;
			
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return Convert.ByteArrayToint(tmp);
			
		}
		
		/**
		 * hmacLen[0] gets the length word at 8 before the HMAC bytes are copied from 12; the
		 * status follows them.
		 */
		public int unPackageHMAC_FINAL_Ctx(byte[] recvData, byte[] hmacBuf, int[] hmacLen){
			byte [] tmp=new byte[4];
			int offset=0;
			System.arraycopy(recvData, 0, tmp, 0, 4);
			int order=Convert.ByteArrayToint(tmp);
			offset+=4;
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			offset+=4;
			System.arraycopy(recvData, offset, tmp, 0, 4);
			int tmplen=Util.ByteArrayToint(tmp);
			
			offset+=4;
			hmacLen[0]=tmplen;
			System.arraycopy(recvData, offset, hmacBuf, 0, tmplen);
			offset+=tmplen;
			
			System.arraycopy(recvData, offset, tmp, 0, 4);
			return Convert.ByteArrayToint(tmp);
			
		}
		
		
		/**
		 * macLen is reassigned from the length word at 8. The value the caller passes has no
		 * effect on how many bytes are copied, and the new value stays local to this method.
		 */
		public int unPackageSM3_HMac(byte[] recvData, byte[] mac, int macLen){
			byte [] tmp=new byte[4];
			int offset=0;
			System.arraycopy(recvData, 0, tmp, 0, 4);
			int order=Convert.ByteArrayToint(tmp);
			offset+=4;
			if(order==ERROR_ORDER)
			{
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
			else{
				offset+=4;
				System.arraycopy(recvData, offset, tmp,0, 4);
				macLen=  Util.ByteArrayToint(tmp);
				offset+=4;
				System.arraycopy(recvData, offset, mac, 0, macLen);
				offset+=macLen;
				System.arraycopy(recvData, offset, tmp, 0, 4);
				return Convert.ByteArrayToint(tmp);
			}
		}
}
