package com.brasalor;

/*
 * Builds request packages: a 4-byte order code, a 4-byte body length, then the body,
 * where each variable block is preceded by its 4-byte length.
 */
public class FMPackage {
    /**
     * Packs a key agreement request. Block order is response ID, sponsor ID, response public key,
     * response temporary key, sponsor temporary key, encPri, then random data. Each block has a
     * 4-byte length before it.
     */
    public byte[] PackageGenerateKeyWithECC(int alg, byte[] pResponseID, int	uiResponseIDLen,byte[] pResponsePub, byte[] pResponseTmpPub,FmSM2SoftAgree sm2SoftAgree)
	{int offset = 0;
		int sponsorIdLen = sm2SoftAgree.getIdLen();
		int encPriLen = sm2SoftAgree.getEncPriLen();
		int randLen = sm2SoftAgree.getRandLen();
		// The 40 is the fixed fields plus length prefixes: keyNum, alg and keyBits (12 bytes),
		// then 7 block prefixes (28 bytes). With 16-byte IDs, encPriLen 36 and randLen 32,
		// totalLen is 40+16+16+204+36+32 = 344 and the package is 352 bytes.
		int totalLen = 40+sponsorIdLen+uiResponseIDLen + 68 + 68 + 68 + encPriLen + randLen;
		byte[] res = new byte[8+totalLen];
		byte[] tmp = null;
		int iOrder = 0x01000113;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
        int keyNum = sm2SoftAgree.getKeyNum();
		tmp = Util.intToByteArray(keyNum); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;/*sponsorKeyID*/

		tmp = Util.intToByteArray(alg); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int keyBit = sm2SoftAgree.getKeyBits();
		tmp = Util.intToByteArray(keyBit); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;

		tmp = Util.intToByteArray(uiResponseIDLen); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// pResponseID must hold at least uiResponseIDLen bytes, or arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(pResponseID, 0, res, offset, uiResponseIDLen);offset += uiResponseIDLen;

		tmp = Util.intToByteArray(sponsorIdLen); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		byte[] sponsorPub = sm2SoftAgree.getId();
		System.arraycopy(sponsorPub, 0, res, offset, sponsorIdLen);offset += sponsorIdLen;
		// The three public key blocks are a fixed 68 bytes, and each source array must be at least
		// that long.
		int len = 68;
		tmp = Util.intToByteArray(len); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(pResponsePub, 0, res, offset, 68);offset += 68;

		tmp = Util.intToByteArray(len); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(pResponseTmpPub, 0, res, offset, 68);offset += 68;

		tmp = Util.intToByteArray(len); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		byte[] sponsorTmpPub = sm2SoftAgree.getTmpPublicKey();
		System.arraycopy(sponsorTmpPub, 0, res, offset, 68);offset += 68;

		tmp = Util.intToByteArray(encPriLen); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		byte[] encPri = sm2SoftAgree.getEncPri();
		System.arraycopy(encPri, 0, res, offset, encPriLen);offset += encPriLen;

		tmp = Util.intToByteArray(randLen); System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		byte[] ranData = sm2SoftAgree.getRandData();
		System.arraycopy(ranData, 0, res, offset, randLen);offset += randLen;

		return res;
	}
    
    public byte[] packageSM2SubsetPublicA(int keyNum,byte[] priKey)
	{int offset = 0;
		int len = 52;
		// Sized for the 36-byte priKey case (8+8+36 = 52). Without priKey only the first 16 bytes
		// are filled and the rest stay zero.
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000133;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 8;
		// The body always holds keyNum and the priKey length field (8 bytes). The 36-byte key
		// itself is counted only when it is written.
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);//inKeyID
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// A null priKey is sent as a zero length with no bytes after it. A non-null priKey must
		// hold at least 36 bytes or arraycopy throws.
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		return res;
	}
    
    public byte[] packageSM2SubsetPublicB(int keyNum,byte[] priKey,byte[] P1)
	{int offset = 0;
		int len = 124;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000134;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// 80 = keyNum 4 + priKey length 4 + P1 prefix 4 + P1 68.
		int totalLen = 80;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		// 2*32 + 2*2 = 68 bytes of P1, preceded by its length.
		len = 2*32 + 2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(P1, 0, res, offset, len);offset+=len;
		return res;
	}
    
    /**
     * Header only: order code and a zero body length. This method uses Convert rather than Util
     * for the int-to-bytes step.
     */
    public byte[] packageSM2SubsetSignA1()
	{
		byte[] res = new byte[8];
		byte[] tmp = null;
		int order = 0x01000135;
		int totallen = 0;
		int offset = 0;
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		totallen = 0;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		return res;
	}
    
    public byte[] packageSM2SubsetSignB(int keyNum,byte[] priKey,byte[] inBuf,int inLen,byte[] Q1)
	{int offset = 0;
		// Always reserves room for the 36-byte priKey, so a null priKey leaves 36 zero bytes at
		// the end.
		int len = 8+4+4+12+8+16+4+inLen+4+2*32 + 2*2;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000136;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// Two 8s: keyNum plus priKey length, then the prefixes of inBuf and Q1. The 68-byte Q1
		// follows, plus inLen. With inLen 32 and no priKey this is 116.
		int totalLen = 8+8+2*32+2*2+inLen;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);//inKeyID
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);//36byte
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		len = inLen;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// inBuf must hold at least inLen bytes, and inLen must not be negative. The array size
		// above already depends on it.
		System.arraycopy(inBuf, 0, res, offset, len);offset+=len;

		len = 2*32 + 2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(Q1, 0, res, offset, len);offset+=len;
		return res;
	}
    
    
    
    /**
     * Same header and priKey block as the other subset packages, followed by k1, r, s2 and s3,
     * each with its own length prefix.
     */
    public byte[] packageSM2SubsetSignA2(int keyNum,byte[] priKey,
    		byte[] k1,int k1_len,byte[] r,int r_len,byte[] s2,int s2_len,byte[] s3,int s3_len)
	{int offset = 0;
		// The buffer is always sized as if priKey were present. With a null priKey the last 36
		// bytes stay zero, and the header reports only the written body. With four 32-byte parts,
		// that is 152 bytes of body in a 196-byte array.
		int len = 8+4+4+12+8+16+4+k1_len+4+r_len+4+s2_len+4+s3_len;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000137;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// 8 is keyNum plus the priKey length field, and 16 is the four prefixes of k1, r, s2 and
		// s3. totalLen must track exactly which blocks are written below.
		int totalLen = 8+16+k1_len+r_len+s2_len+s3_len;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		len = k1_len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(k1, 0, res, offset, len);offset+=len;
		len = r_len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(r, 0, res, offset, len);offset+=len;
		len = s2_len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(s2, 0, res, offset, len);offset+=len;
		len = s3_len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(s3, 0, res, offset, len);offset+=len;
		return res;
	}
    
    /**
     * With priKey present the package is 124 bytes long, and every byte is written.
     */
    public byte[] packageSM2SubsetDecryptA1(int keyNum,byte[] priKey, byte[] x,byte[] y)
	{int offset = 0;
		int len = 8+8+12+8+16+4+32+4+32;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000139;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// keyNum and priKey length (8), the prefixes of x and y (8), then 32 bytes each. x and y
		// must each be at least 32 bytes long.
		int totalLen = 8+8+32+32;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);//inKeyID
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(x, 0, res, offset, len);offset+=len;
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(y, 0, res, offset, len);offset+=len;
		return res;
	}
	
	public byte[] packageSM2SubsetDecryptB(int	keyNum,	byte[] priKey,byte[] T1)
	{int offset = 0;
		int len = 8+8+12+8+16+4+2*32+2*2;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000140;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// 80 = 8 for keyNum and priKey length, then a 4-byte prefix and the 68-byte T1.
		int totalLen = 80;
		if(priKey != null)
			totalLen += 12+8+16;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyNum);//inKeyID
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		if(priKey == null)
		{
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		}
		else{
			len = 8+12+16;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
			System.arraycopy(priKey, 0, res, offset, len);offset+=len;
		}
		len = 2*32 + 2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(T1, 0, res, offset, len);offset+=len;
		return res;
	}
    
    public byte[] packageSM2SubsetDecryptA2(byte[] x,byte[] y,byte[] C2,int C2_len,byte[] C3,byte[] T2)
	{
		int offset = 0;
		int len =  8+4+32+4+32+4+C2_len+4+32+4+2*32 + 2*2;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000141;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// Equals the sum of the five prefixed blocks: 4+32, 4+32, 4+C2_len, 4+32, 4+68 = 184 +
		// C2_len. There is no key ID or priKey in this request.
		int totalLen = 8+8+32+32+C2_len+32+4+2*32+2*2;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(x, 0, res, offset, len);offset+=len;
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(y, 0, res, offset, len);offset+=len;
		tmp = Util.intToByteArray(C2_len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(C2, 0, res, offset, C2_len);offset+=C2_len;
		len = 32;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(C3, 0, res, offset, len);offset+=len;
		len = 2*32 + 2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(T2, 0, res, offset, len);offset+=len;
		return res;
	}
    
    /**
     * The body is just the 4-byte keyId, so totalLen is 4 and the package is 12 bytes.
     */
    public byte[] packageSM2GetPublicKeyMatrix(int keyId)
	{int offset = 0;
		int len = 8+4;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000142;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(keyId);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		return res;
	}
	public byte[] packageSM2IDGenPubKey(byte[] id,byte[]  PublicKeyMatrix)
	{int offset = 0;
		// The matrix block is 4+32*32*4 = 4100 bytes under one prefix. PublicKeyMatrix must hold
		// at least that many bytes.
		int len = 8+4+id.length+4+4+32*32*4;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000143;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		// A null id throws NullPointerException here. An empty id gives a zero length prefix and
		// no ID bytes.
		int totalLen = 4+id.length+4+4+32*32*4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(id.length);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(id, 0, res, offset, id.length);offset+=id.length;
		len = 4+32*32*4;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(PublicKeyMatrix, 0, res, offset, len);offset+=len;
		return res;
	}
	public byte[] packageSM2PKGenPubKey(byte[] EX_PublicKey,byte[] ID_PublicKey)
	{int offset = 0;
		// Two public keys of 68 bytes (32*2 + 2*2), each behind a 4-byte prefix, so the package is
		// 152 bytes.
		int len = 8+4+68+4+68;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000144;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 4+68+4+68;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;

		len = 32*2+2*2;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(EX_PublicKey, 0, res, offset, len);offset+=len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(ID_PublicKey, 0, res, offset, len);offset+=len;
		return res;
	}
	public byte[] packageSM2IDGenPriKey(int keyId,byte[] id)
	{int offset = 0;
		// id.length drives both the array size and the length prefix, so a null id throws before
		// anything is written.
		int len = 8+4+4+id.length;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000145;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 4+4+id.length;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;

		tmp = Util.intToByteArray(keyId);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		tmp = Util.intToByteArray(id.length);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(id, 0, res, offset, id.length);offset+=id.length;
		return res;
	}
	public byte[] packageSM2CKGenPriKey(byte[] EX_Prikey,byte[] ID_Prikey)
	{int offset = 0;
		// Two 36-byte private keys with prefixes, so the package is 88 bytes. Each source array
		// needs at least 36 bytes.
		int len = 8+4+36+4+36;
		byte[] res = new byte[len];
		byte[] tmp = null;
		int iOrder = 0x01000146;tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		int totalLen = 4+36+4+36;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;

		len = 36;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(EX_Prikey, 0, res, offset, len);offset+=len;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);offset+=4;
		System.arraycopy(ID_Prikey, 0, res, offset, len);offset+=len;
		return res;
	}
	public byte[] packageGenSM9MasterKeypair(int alg, int type, int keynum)
	{
		int offset = 0;
		int iOrder = 0x01000090;
		// The body is three 4-byte ints (alg, type, keynum) written in that order, so the package
		// is 20 bytes.
		int totalLen = 4 + 4 + 4;
		byte[] res = new byte[4 + 4 + totalLen];
		byte[] tmp = null;
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		return res;
	}
	public byte[] packageDelSM9MasterKeypair(int type, int keynum)
	{
		int offset = 0;
		int iOrder = 0x01000091;
		int totalLen = 4 + 4;
		byte[] res = new byte[4 + 4 + totalLen];
		byte[] tmp = null;
		tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		// keynum is written before type, the reverse of the field order in
		// packageGenSM9MasterKeypair.
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(type);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		return res;
	}
}
