package com.brasalor;

/**
 * Each method builds one request frame: a 4-byte command code, a 4-byte length word, then the
 * fields. The length word counts only the bytes after those first 8, so the array is always
 * totallen + 8 bytes long.
 */
public class FMPackage {	
	public byte[] PackageGenECCKeypair(int keynum) {/*0x01000058*/
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000058;
        int totallen = 4;
        int offset=0;
        // 12 bytes is the 8-byte header plus the single keynum field, which is why totallen is 4.
        res = new byte[12];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4; 
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        return res;
    }
	
	public byte[] PackageDelECCKeypair(int keynum) {/*0x01000059*/
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000059;
        int totallen = 4;
        int offset=0;
        // Same 12-byte layout as key generation; only the command code differs.
        res = new byte[12];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4; 
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        return res;
    }
		
	public byte[] PackageImportECCKeypair(int keynum,byte[] pubkey , byte[] prikey ) {/*0x01000060*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000060;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        // The array size depends on which keys are given. If both are null, no branch runs and res
        // stays null, so the first arraycopy throws NullPointerException.
        if(null != pubkey && null == prikey ){
        	// Public key only: 12 (header and keynum) + 4 + 68 (public key) + 4 (zero length word
        	// for the private key) = 88.
        	res = new byte[80 + 8 ];
        	totallen = 80;
        }
        
        if(null == pubkey && null != prikey){
        	// Private key only: 12 + 4 (zero length word) + 4 + 36 (private key) = 56.
        	res = new byte[48 + 8 ];
        	totallen = 48;
        }
        
        if(null != pubkey && null != prikey){
        	// Both keys: 12 + 4 + 68 + 4 + 36 = 124, so totallen is 116.
        	res = new byte[80 + 36 + 8 ];
        	totallen = 116;
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        if(null != pubkey ){
        	// The public key is copied as exactly 68 bytes, so pubkey must hold at least 68.
        	len = 4 + 32*2; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(pubkey , 0, res, offset, len);
        	offset += len;
        }else{
        	// An absent key still takes a length word of 0, so the private-key field that follows
        	// stays at a known offset.
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        
        if(null != prikey ){
        	// The private key is copied as exactly 36 bytes, so prikey must hold at least 36.
        	len = 4 +32; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(prikey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
         
        return res;
    }

	public byte[] PackageExportECCKeypair(int keynum,int flag) {/*0x01000061*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000061;
        int totallen = 0;
        int offset=0; 
        
        // The body is keynum plus flag, which gives a 16-byte frame.
        totallen = 8;
        
        res = new byte[totallen + 8];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(flag); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        return res;
    }		
    
    /**
     * This sends the export command with flag fixed at 1. Its frame is the same as
     * PackageExportECCKeypair(keynum, 1).
     */
    public byte[] PackageGetECCPubkey(int keynum) {/*0x01000061*/
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000061;
        int totallen = 8;
        int offset=0;
        int flag = 1;
        
        
        res = new byte[4 + 4 + 4 + 4];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(flag); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        return res;
    }
    	/**
    	 * This sends the export command with flag fixed at 2. Its frame is the same as
    	 * PackageExportECCKeypair(keynum, 2).
    	 */
    	public byte[] PackageGetECCPrikey(int keynum) {/*0x01000061*/
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000061;
        int totallen = 8;
        int offset=0;
        int flag = 2;
        
        res = new byte[4 + 4 + 4 + 4];
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(flag); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        return res;
    }
    
	public byte[] PackageECCEncrypt(int algid , int keynum ,byte[] inData,int inDataLen ,byte[] pubkey ) {/*0x01000062*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000062;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        if(null != pubkey){
        	// 6*4 covers the five header words (order, totallen, keynum, algid, inDataLen) and the
        	// public-key length word. The extra 68 is the key itself. For example, 32 bytes of
        	// data with a key gives 24 + 32 + 68 = 124.
        	res = new byte[6*4 + inDataLen + 68  ];
        	totallen = 4*4 + inDataLen + 68;
        }else{
        	res = new byte[6*4 + inDataLen ];
        	// Without a key, the last word is still written, as a 0 length.
        	totallen = 4*4 + inDataLen ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        // Only the first inDataLen bytes of inData are sent, so inData must be at least that long.
        System.arraycopy( inData, 0, res,offset,inDataLen);
        offset += inDataLen;
        
   
        if(null != pubkey ){
        	len = 4 + 32*2; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(pubkey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
	
	public byte[]  PackageECCDecrypt(int algid , int keynum , byte[]inData ,byte[] prikey  ) {/*0x01000063*/
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000063;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        // The input length is fixed at 65*4 = 260 and is not taken from inData. inData must hold
        // at least 260 bytes.
        int inDataLen = 65*4; 
        
        if(null != prikey){
        	// 24 bytes of header and length words, 260 bytes of input, and 36 bytes of private key
        	// give 320.
        	res = new byte[6*4 + inDataLen + 36  ];
        	totallen = 4*4 + inDataLen + 36;
        }else{
        	res = new byte[6*4 + inDataLen ];
        	totallen = 4*4 + inDataLen ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy( inData, 0, res,offset,inDataLen);
        offset += inDataLen;
        
   
        if(null != prikey ){
        	len = 4 + 32; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(prikey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
	
	public byte[] PackageECCEncrypt_B(int algid , int keynum ,byte[] inData,int inDataLen ,byte[] pubkey ){ /*0x01000124*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000124;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        if(null != pubkey){
        	// Same layout and sizing as PackageECCEncrypt; only the command code differs.
        	res = new byte[6*4 + inDataLen + 68  ];
        	totallen = 4*4 + inDataLen + 68;
        }else{
        	res = new byte[6*4 + inDataLen ];
        	totallen = 4*4 + inDataLen ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy( inData, 0, res,offset,inDataLen);
        offset += inDataLen;
        
   
        if(null != pubkey ){
        	len = 4 + 32*2; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(pubkey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
	
	public byte[] PackageECCDecrypt_B(int algid , int keynum ,byte[] indata,int inlen ,byte[] prikey ,byte[] eccCipher){ /*0x01000125*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000125;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        // Exactly 25*4 = 100 bytes of eccCipher are sent, whatever its length. eccCipher must hold
        // at least 100 bytes, and must not be null, because its length is read when sizing the
        // array.
        int cipherLen = 25*4;
        
        if(null != prikey){
        	// The array is sized from eccCipher.length, while only 100 cipher bytes are written.
        	// The frame and the totallen word fit the written data only when eccCipher is exactly
        	// 100 bytes long.
        	res = new byte[7*4 + inlen + 36 + eccCipher.length  ];
        	totallen = 5*4 + inlen + 36 + eccCipher.length  ;
        }else{
        	res = new byte[7*4 + inlen + eccCipher.length ];
        	totallen = 5*4 + inlen + eccCipher.length  ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
         
        tmp = Convert.intToByteArray(inlen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy(indata, 0, res,offset,inlen);
        offset += inlen;
        
        // The cipher's length word comes after the plain input, so the device reads indata and the
        // cipher in that order.
        tmp = Convert.intToByteArray(cipherLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        
        System.arraycopy(eccCipher, 0, res,offset,cipherLen);
        offset += cipherLen;
        
   
        if(null != prikey ){
        	len = 4 + 32; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(prikey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
	
	public byte[] PackageECCSign(int keynum,byte[] inData,int inDataLen ,byte[] prikey  ) {/*0x01000064*/	
    	 
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000064;
        int totallen = 0;
        int offset=0; 
        int len = 0;
        // The algorithm word is always 5 here; callers cannot choose it.
        int algid = 5;
         
        if(null != prikey){
        	// 24 bytes of header and length words, the data, and 36 bytes of private key. For
        	// example, 32 bytes of data gives 24 + 32 + 36 = 92.
        	res = new byte[6*4 + inDataLen + 36  ];
        	totallen = 4*4 + inDataLen + 36;
        }else{
        	res = new byte[6*4 + inDataLen ];
        	totallen = 4*4 + inDataLen ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy(inData, 0, res,offset,inDataLen);
        offset += inDataLen;
        
   
        if(null != prikey ){
        	len = 4 + 32; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(prikey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
        return res;
    }
    
	
	
	public byte[]  PackageECCVerify(int algid ,int keynum , byte[]inData,int inDataLen ,byte[]pubkey ,byte[]signData ) {/*0x01000065*/	
    	
    	byte [] res = null;
        byte[] tmp = null;
        int order=0x01000065;
        int totallen = 0;
        int offset=0;
        int len = 0;
        
        if(null != pubkey){
        	res = new byte[7*4 + inDataLen + 68 + 64 ];
        	totallen = 5*4 + inDataLen + 68 + 64;
        }else{
        	res = new byte[7*4 + inDataLen +64];
        	totallen = 5*4 + inDataLen + 64 ;
        	
        }
        
        tmp = Convert.intToByteArray(order);
        offset=0;
        System.arraycopy(tmp, 0, res,offset,4); 
        offset += 4;
        
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
        
        tmp = Convert.intToByteArray(keynum); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
        
        tmp = Convert.intToByteArray(algid); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
           
        tmp = Convert.intToByteArray(inDataLen); 
        System.arraycopy(tmp , 0, res, offset, 4);
        offset += 4;
    
        System.arraycopy(inData, 0, res,offset,inDataLen);
        offset += inDataLen; 
        
        // The signature is sent as 68 bytes, with a length word of 68 ahead of it, so signData
        // must hold at least 68 bytes.
        len = 4 + 32 + 32; 
    	tmp = Convert.intToByteArray(len);
        System.arraycopy(tmp, 0, res,offset,4);
        offset += 4;
    	
    	System.arraycopy(signData , 0, res, offset, len);
    	offset += len;
        
   
        // The public key follows the signature and uses the same 0-length convention when absent.
        if(null != pubkey ){
        	len = 4 + 32*2; 
        	tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        	
        	System.arraycopy(pubkey , 0, res, offset, len);
        	offset += len;
        }else{
        	len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }
       
        return res;
    }
	 
	 
    public byte[] PackageGenerateAgreementDataWithECC(int alg,int keyNum) {/*0x01000111*/
    	int offset = 0;
        int iOrder = 0x01000111;
        // The body is keyNum and alg, in that order, which gives a 16-byte frame.
        int totalLen = 8;
        
        byte[] res = new byte[8 + totalLen];

        byte[] tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        
        return res;
    }	
    
    
    public byte[] PackageGenerateAgreementDataAndKeyWithECC(int alg,int hkey,int u32keybits,
    		byte[] pu8ResponsorID,
    		int ResponsorIDLen,
    		byte[] pu8SponsorID,
    		int SponsorIDLen,
    		byte[] pSponsorPubkey,
    		byte[] pSponsorTmpPubKey
    		){ /*0x01000112*/
    	int offset = 0;
        int iOrder = 0x01000112;
        // This counts 7 length or parameter words, both IDs, and 68 bytes for each public key.
        // Both key slots are always reserved. For example, 16-byte IDs give 28 + 16 + 16 + 136 =
        // 196.
        int totalLen = 7*4 + ResponsorIDLen + SponsorIDLen + 68 + 68; 
        byte[] res = new byte[8 + totalLen];

        byte[] tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(hkey);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        
        // key length given in bits is sent as bytes
        if(u32keybits > 32){
        	u32keybits /= 8;
        }
        tmp = Util.intToByteArray(u32keybits);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
       
        tmp = Util.intToByteArray(ResponsorIDLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        // Exactly ResponsorIDLen bytes are copied, so the ID array must be at least that long. The
        // same holds for the sponsor ID below.
        System.arraycopy(pu8ResponsorID, 0, res, offset, ResponsorIDLen);
        offset += ResponsorIDLen;
        
        tmp = Util.intToByteArray(SponsorIDLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(pu8SponsorID, 0, res, offset, SponsorIDLen);
        offset += SponsorIDLen;
        
        int len = 0;
        if(null != pSponsorPubkey ){//SponsorPublicKey
			len = 68;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res,offset,4);
			offset += 4;
        	
			// Exactly 68 bytes are copied, so a sponsor key given here must hold at least 68
			// bytes.
			System.arraycopy(pSponsorPubkey , 0, res, offset, 68);
			offset += 68;
        }else{
        	// An absent key writes a 0 length word. Its 68 reserved bytes stay zero and are still
        	// counted in totalLen, so the frame length does not change.
        	len = 0;
        	tmp = Util.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        
        }

        // The temporary key follows the sponsor key and is handled the same way, including the
        // zero-filled reserved space when it is null.
        if(null != pSponsorTmpPubKey ){//pSponsorTmpPubKey
			len = 68;
			tmp = Util.intToByteArray(len);
			System.arraycopy(tmp, 0, res,offset,4);
			offset += 4;
        	
			System.arraycopy(pSponsorTmpPubKey , 0, res, offset, 68);
			offset += 68;
        }else{
        	len = 0;
        	tmp = Util.intToByteArray(len);
            System.arraycopy(tmp, 0, res,offset,4);
            offset += 4;
        }
       
        return res;
    } 
    
}
