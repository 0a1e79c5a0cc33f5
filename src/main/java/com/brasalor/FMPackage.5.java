package com.brasalor;

/**
 * Builds the byte-packed request buffers for the SM9 verify, key agreement and
 * key generation operations, and for the key import, export, encrypt and
 * decrypt operations.
 */
public class FMPackage {

	public byte[] packageSM9Verify(int idLen, int inLen, byte[] pID, byte[] mastPubkey, int alg, int keynum, int mastKey, byte[] inBuf, byte[] signature) {
		int offset = 0;
		int totalLen = 4 + 4 + 4 + 4 + 4 + 4 + inLen + 4 + 96;
		if (pID != null)
			totalLen += idLen;
		if (mastPubkey != null)
			totalLen += 136;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777475;
		byte[] tmp = Util.intToByteArray(iOrder);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(mastKey);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(inLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(inBuf, 0, res, offset, inLen);
		offset += inLen;
		int len = 96;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(signature, 0, res, offset, len);
		offset += len;

		if (pID != null) {
			tmp = Util.intToByteArray(idLen);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(pID, 0, res, offset, idLen);
			offset += idLen;
		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
		}

		if (mastPubkey != null) {
			len = 136;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(mastPubkey, 0, res, offset, len);
			offset += len;
		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
		}
		return res;
	}

	public byte[] packageGenerateAgreementDataWithPAIR_SM9(int responseIDLen, int alg, int keynum, int agreementKeyLen, byte[] responseID, byte[] sponsorPubKey) {
		int offset = 0;
		int totalLen = 4 + 4 + 4 + 4 + responseIDLen + 4 + 68;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777476;
		byte[] tmp = Util.intToByteArray(iOrder);

		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(agreementKeyLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(responseIDLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(responseID, 0, res, offset, responseIDLen);
		offset += responseIDLen;

		int len = 68;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorPubKey, 0, res, offset, len);
		offset += len;

		return res;
	}

	public byte[] packageGenerateAgreementDataAndKey_SM9(int flag, int responseIDLen, int sponsorIDLen, int alg, int keynum, int agreementKeyLen, byte[] responseID, byte[] sponsorID, byte[] sponsorPubKey, byte[] sponsorTmpPubKey) {
		int offset = 0;
		int totalLen = 4 + 4 + 4 + 4 + 4 + responseIDLen + 4 + sponsorIDLen + 4 + 68 + 4 + 68;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777477;
		byte[] tmp = Util.intToByteArray(iOrder);

		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(flag);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(agreementKeyLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(responseIDLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(responseID, 0, res, offset, responseIDLen);
		offset += responseIDLen;
		tmp = Util.intToByteArray(sponsorIDLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorID, 0, res, offset, sponsorIDLen);
		offset += sponsorIDLen;
		int len = 68;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorPubKey, 0, res, offset, len);
		offset += len;

		// tmp still holds the 68-byte length field
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorTmpPubKey, 0, res, offset, len);
		offset += len;
		return res;
	}

	public byte[] packageGenerateKey_SM9(int flag, int sponsorIDLen, byte[] responseHashVal, byte[] pucSponsorHashVal, int alg, byte[] sponsorID, byte[] sponsorPubKey, byte[] responseTmpPubKey, int agreementHandle) {
		int offset = 0;
		int totalLen = 4 + 4 + 4 + 4 + sponsorIDLen + 4 + 68 + 4 + 68 + 4;
		if (responseHashVal != null)
			totalLen += 4 + 32;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777478;
		byte[] tmp = Util.intToByteArray(iOrder);

		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(flag);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(sponsorIDLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorID, 0, res, offset, sponsorIDLen);
		offset += sponsorIDLen;

		int len = 68;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorPubKey, 0, res, offset, len);
		offset += len;

		// tmp still holds the 68-byte length field
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(responseTmpPubKey, 0, res, offset, len);
		offset += len;

		tmp = Util.intToByteArray(agreementHandle);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		if (responseHashVal != null) {
			len = 32 + 4;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(responseHashVal, 0, res, offset, len);
			offset += len;
		} else {
			len = 0;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
		}

		return res;
	}

	public byte[] packageAgreeKey_SM9(int alg, byte[] sponsorHashVal, int keyHandle) {
		int offset = 0;
		int totalLen = 4 + 4 + 4 + 32 + 4;
		byte[] res = new byte[8 + totalLen];
		int iOrder = 16777479;
		byte[] tmp = Util.intToByteArray(iOrder);

		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(totalLen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		tmp = Util.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		int len = 32 + 4;
		tmp = Util.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		System.arraycopy(sponsorHashVal, 0, res, offset, len);
		offset += len;

		tmp = Util.intToByteArray(keyHandle);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		return res;
	}

	public byte[] PackageImportKey(byte[] keydata, int len, int alg, int keynum) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777232;
		int totallen = 0;
		int offset = 0;

		res = new byte[len + 20];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 12 + len;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		System.arraycopy(keydata, 0, res, offset, len);
		offset += len;

		return res;
	}

	public byte[] PackageGenKey(int alg, int len, int keynum) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777233;
		int totallen = 0;
		int offset = 0;

		res = new byte[20];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 12;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}

	public byte[] PackageDelKey(int keynum) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777234;
		int totallen = 0;
		int offset = 0;

		res = new byte[12];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 4;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}

	public byte[] PackageExportKey(int keynum) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777235;
		int totallen = 0;
		int offset = 0;
		int inlen = 32;

		res = new byte[16];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 8;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(inlen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}
	
	
	public byte[]  PackageEncryptInit(int keynum, int alg, int mod, byte[] keydata, int keylen, byte[] iv, int ivlen){
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777236;
		int totallen = 0;
		int offset = 0;
		int reslen = 0;
		int len = 0;
		// filler sent in place of a missing key or IV
		byte[] tmpdata = new byte[]{0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38};
		
		totallen += 20;
		if(keydata==null){
			totallen+=8;
		}
		else{
			totallen+=keylen;
		}
		if(iv==null){
			totallen+=8;
		}
		else{
			totallen+=ivlen;
		}
		reslen = totallen+8;
		res = new byte[reslen];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(mod);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		if(keydata==null){
			len=8;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(tmpdata, 0, res, offset, len);
			offset += len;
		}
		else{
			len=keylen;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(keydata, 0, res, offset, len);
			offset += len;
		}
		
		if(iv==null){
			len=8;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(tmpdata, 0, res, offset, len);
			offset += len;
		}
		else{
			len=ivlen;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(iv, 0, res, offset, len);
			offset += len;
		}
		
		return res;
	}
	
	
	public byte[]  PackageEncryptUpdate(int alg, byte[] indata, int inlen){
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777237;
		int totallen = 0;
		int offset = 0;
		
		res = new byte[16+inlen];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		totallen = 8+inlen;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(inlen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		System.arraycopy(indata, 0, res, offset, inlen);
		offset += inlen;
		
		return res;
	}
	
	public byte[] PackageEncryptFinal(int alg) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777238;
		int totallen = 0;
		int offset = 0;

		res = new byte[12];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 4;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}
	
	
	public byte[]  PackageDecryptInit(int keynum, int alg, int mod, byte[] keydata, int keylen, byte[] iv, int ivlen){
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777240;
		int totallen = 0;
		int offset = 0;
		int reslen = 0;
		int len = 0;
		// filler sent in place of a missing key or IV
		byte[] tmpdata = new byte[]{0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38};
		
		totallen += 20;
		if(keydata==null){
			totallen+=8;
		}
		else{
			totallen+=keylen;
		}
		if(iv==null){
			totallen+=8;
		}
		else{
			totallen+=ivlen;
		}
		reslen = totallen+8;
		res = new byte[reslen];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(keynum);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		tmp = Convert.intToByteArray(mod);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;
		
		if(keydata==null){
			len=8;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(tmpdata, 0, res, offset, len);
			offset += len;
		}
		else{
			len=keylen;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(keydata, 0, res, offset, len);
			offset += len;
		}
		
		if(iv==null){
			len=8;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(tmpdata, 0, res, offset, len);
			offset += len;
		}
		else{
			len=ivlen;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp, 0, res, offset, 4);
			offset += 4;
			System.arraycopy(iv, 0, res, offset, len);
			offset += len;
		}
		
		return res;
	}

	
	public byte[] PackageDecryptUpdate(int alg, byte[] indata, int inlen) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777241;
		int totallen = 0;
		int offset = 0;

		res = new byte[16 + inlen];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 8 + inlen;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(inlen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		System.arraycopy(indata, 0, res, offset, inlen);
		offset += inlen;

		return res;
	}

	public byte[] PackageDecryptFinal(int alg) {
		byte[] res = null;
		byte[] tmp = null;
		int order = 16777248;
		int totallen = 0;
		int offset = 0;

		res = new byte[12];
		tmp = Convert.intToByteArray(order);
		offset = 0;
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		totallen = 4;
		tmp = Convert.intToByteArray(totallen);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		tmp = Convert.intToByteArray(alg);
		System.arraycopy(tmp, 0, res, offset, 4);
		offset += 4;

		return res;
	}

}
