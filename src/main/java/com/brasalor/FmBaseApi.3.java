package com.brasalor;

/**
 * Client-side wrapper for key pool commands sent to one or more devices. Every method first
 * refuses to run while statu is 0. Error codes come from FMdeferror.SETERRO(61, GETLINE(), code),
 * and each code is reused consistently across methods for the same kind of check.
 */
public class FmBaseApi 
{	 
	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;
	
	private  GloabObject gloabObject;

	 
	/**
	 * Every public method checks this before doing anything else. While it is 0, int methods
	 * return error code 24 and byte[] methods return null.
	 */
	private int statu = 0; 
	
	//rsa4096是否支持
	private static boolean support_rsa4096_flag = false; // support_rsa4096_flag 开启关闭rsa4096加解密的功能
	
	//标识rsa公钥和私钥的存储空间
	private static int RSA_NUM = 64;
	//标识sm2公钥和私钥的存储空间
	private static int SM2_NUM = 64; 
	
	/*
	 * @brief  Generate RSA4096 key pair on the first device and, unless keynum[0] is 0x1ffffff,
	 *		   import it into the other devices.
	 * @param  bits : key bits
	 * @param  keynum: key pool index, or 0x1ffffff to only generate the key pair
	 * @param  pubkey: public key,can be null
	 * @param  prikey: private key,can be null
	 * @return 0 if success, other is fail.
	 */
	public int FM_CPC_GenRSA4096Keypair(int bits,int[] keynum,byte[] pubkey,byte[] prikey)
	{
		int rv = 0;
	    byte[] sendData = null;
	    byte[] recvData = null;
		int offset = 0;
		// The public exponent is always 65537. The bits argument is passed to the device
		// unchecked.
		int e = 65537;
	    
		GloabObject.logger.log("FM_CPC_GenRSA4096Keypair<=========",null);
		
		if (statu == 0)
		{
			GloabObject.logger.err("FM_CPC_GenRSA4096Keypair :statu == 0",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if (support_rsa4096_flag == false)
		{
			GloabObject.logger.err("FM_CPC_GenRSA4096Keypair : not support rsa 4096",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}
		// 0x1ffffff bypasses the 0..RSA_NUM-1 range check. It means generate only, with no import
		// into any pool slot.
		if (keynum[0] !=0x1ffffff && (keynum[0] < 0 ||  keynum[0] >= RSA_NUM))
		{
			GloabObject.logger.err("FM_CPC_GenRSA4096Keypair : keynum error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}
		// Caller buffers may be null; when present, they must hold the full fixed sizes of 1028
		// and 2820 bytes.
		if (pubkey != null && pubkey.length < 1028) 
		{
			GloabObject.logger.err("FM_CPC_GenRSA4096Keypair : pubkey error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (prikey != null && prikey.length < 2820)
		{
			GloabObject.logger.err("FM_CPC_GenRSA4096Keypair : prikey error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
	 
		//数据打包
		sendData = pkg.PackageGenRSA4096Keypair(keynum[0],bits,e);
		//数据接收
		recvData = fmsocket.FMInputData_SelectDevice(sendData,0);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_GenRSA4096Keypair :recvData == null",null);				
	        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
	    }
	    //数据解包
	    rv = upkg.UnPackageType0(recvData);
	    if(rv != 0)
	    {
	    	GloabObject.logger.log("FM_CPC_GenRSA4096Keypair :rv = " + rv,null);				
	        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
	    }
	    // 获取公钥和私钥
	    offset += 16;
        // The reply holds a 16-byte prefix, then 1028 bytes of public key, then 4 skipped bytes,
        // then 2820 bytes of private key. The private key therefore spans 1048..3867, so a reply
        // shorter than 3868 bytes makes arraycopy throw.
        byte[] tmpPub = new byte[1028];
        System.arraycopy(recvData, offset, tmpPub, 0, tmpPub.length);
	    offset += 1028;
	    if (pubkey != null )
	    	System.arraycopy(tmpPub, 0, pubkey, 0, 1028);
	    
	    // This skips the 4 bytes between the public and private key blocks, moving offset from
	    // 1044 to 1048.
	    offset += 4;
        byte[] tmpPri = new byte[2820];
        System.arraycopy(recvData, offset, tmpPri, 0, tmpPri.length);
	    if (prikey != null )
	    	System.arraycopy(tmpPri, 0, prikey, 0, 2820);
	    
	    // 生成成功导入到设备中
	    if (keynum[0] != 0x1ffffff)
	    {
            // The temp copies are always filled, even when the caller passed null buffers, because
            // the import package needs both halves.
            sendData = pkg.PackageImportRSA4096Keypair(keynum[0], tmpPub,tmpPri);
            // input Data To device 
            for (int i=1;i<gloabObject.getDevCount();i++) {
                // Devices run from index 1 because device 0 generated the pair. The first failing
                // device returns at once, and devices before it keep the imported pair.
                recvData = fmsocket.FMInputData_SelectDevice(sendData,i);
                if(recvData == null)
                {
                    GloabObject.logger.err("PackageImportRSA4096Keypair :recvData == null,deviceNum==" + i,null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
                }
                rv = upkg.UnPackageType0(recvData);
                if(rv != 0)
                {
                    GloabObject.logger.err("PackageImportRSA4096Keypair :rv = " + rv  + "deviceNum = " + i,null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
                }
            }
	    }
	    GloabObject.logger.log("FM_CPC_GenRSA4096Keypair=========>",null);
	    return rv;    
	}

	/*
	 * @brief  Import rsa key pair.
	 * @param  keynum--key pool index;
	 * @param  pubkey--public key;
	 * @param  prikey--private key;
	 * @return 0 if success, other is fail.
	 */
	public int FM_CPC_ImportRSA4096Keypair(int keynum,byte[] pubkey,byte[] prikey)
	{
		int rv = 0;
		int i = 0;
	    byte[] sendData = null;
	    byte[] recvData = null;
	    
		GloabObject.logger.log("FM_CPC_ImportRSA4096Keypair<=========",null);
		
		if (statu == 0)
		{
			GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair :statu == 0",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if (support_rsa4096_flag == false)
		{
			GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair : not support rsa 4096",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}
		// Either key may be null, but not both. The same package is sent to every device starting
		// at index 0.
		if ((pubkey == null) && (prikey == null)) 
		{
			GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair :pubkey == null && prikey == null",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		if (keynum < 0 || keynum >= RSA_NUM)
		{
			GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair :keynum error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}
		 
		//数据打包
		sendData = pkg.PackageImportRSA4096Keypair(keynum,pubkey,prikey);
		//数据接收 for all device
		for (i=0;i<gloabObject.getDevCount();i++) {
		    // This stops at the first failing device, and earlier devices keep the import.
		    recvData = fmsocket.FMInputData_SelectDevice(sendData,i);
		    if(recvData == null)
		    {
		    	GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair :recvData == null,deviceNum==" + i,null);
		        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		    }
		    //数据解包
		    rv = upkg.UnPackageType0(recvData);
		    if(rv != 0)
		    {
		    	GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair :rv = " + rv + "deviceNum = " + i,null);				
		        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		    }
		}
	    GloabObject.logger.log("FM_CPC_ImportRSA4096Keypair=========>",null);
	    return rv;    
	} 
	
	 
	/*
	 * @brief Export RSA4096 key pair.
	 * @brief keynum: key pool index.
	 * @brief pubkey: public key,out
	 * @brief prikey: private key,out
	 * @return       0 if success, other is fail.
	 */
	public int FM_CPC_ExportRSA4096Keypair(int keynum,byte[] pubkey,byte[] prikey)
	{

		int rv = 0;
	    byte[] sendData = null;
	    byte[] recvData = null;
	    
		GloabObject.logger.log("FM_CPC_ExportRSA4096Keypair<=========",null);
		
		if (statu == 0)
		{
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :statu == 0",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if (support_rsa4096_flag == false)
		{
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair : not support rsa 4096",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}
		if (keynum < 0 || keynum >= RSA_NUM)
		{
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :keynum error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
		}
		if ((pubkey == null) && (prikey == null)) 
		{
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :export rsa key pairs both are null",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
	 
		//数据打包
		sendData = pkg.PackageExportRSA4096Keypair(keynum,pubkey,prikey);
		//数据接收
	    recvData = fmsocket.FMInputData(sendData);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :recvData == null",null);
	        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
	    }
	    
	    //数据解包
	    rv = upkg.UnPackageType0(recvData);
	    if(rv != 0)
	    {
	    	GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :rv = " + rv,null);
	        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
	    }
	    
	    byte[] pubR = null;
	    byte[] priR = null;
	    
	    // Only the halves whose caller buffer is non-null are extracted from the reply.
	    if (pubkey != null) {
            pubR = upkg.UnPackageGetRSA4096PubKey(recvData);
	    }
	    
	    if (prikey != null) {
            priR = upkg.UnPackageGetRSA4096PriKey(recvData);
	    }
	    
	    // Both results being null, including when the device returned no usable key, is reported
	    // as code 706.
	    if (pubR == null && priR == null) {
	    	GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :pubR==null&&priR==null",null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
	    }

		// Buffer size can only be checked after the reply, because the key lengths come from the
		// device.
		if (pubkey != null && pubR != null && pubkey.length < pubR.length) {
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair : pubkey error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		
		if (pubkey != null && pubR != null) {
            System.arraycopy(pubR, 0, pubkey, 0, pubR.length);
		}
		
		// The public key has already been copied at this point. A too-small prikey still returns
		// 9, with pubkey filled.
		if (prikey != null && priR != null && prikey.length < priR.length) {
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair : prikey error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}
		
		if (prikey != null && priR != null) {
            System.arraycopy(priR, 0, prikey, 0, priR.length);
		}
	    
	    GloabObject.logger.log("FM_CPC_ExportRSA4096Keypair=========>",null);
	    return rv;    
	}

	 
	/*
	 * @brief Get RSA4096 public key by keynum.
	 * @brief keynum: key pool index.
	 * @return pubkey, not null if success, other null.
	 */
	public byte[] FM_CPC_GetRSA4096PubKey(int keynum)
	{

	    byte[] sendData = null;
	    byte[] recvData = null;
	   
		GloabObject.logger.log("FM_CPC_GetRSA4096PubKey<=========",null);
		
		// Unlike the int methods, failures here give null with no code. support_rsa4096_flag is
		// not consulted.
		if (statu == 0)
		{
			GloabObject.logger.err("FM_CPC_GetRSA4096PubKey :statu == 0",null);				
			return null;
		}
		 
		if (keynum < 0 || keynum >= RSA_NUM)
		{
			GloabObject.logger.err("FM_CPC_GetRSA4096PubKey :keynum error",null);				
			return null;
		}
		 
		//数据打包
		sendData = pkg.PackageGetRSA4096PubKey(keynum);
		//数据接收
	    recvData = fmsocket.FMInputData(sendData);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_GetRSA4096PubKey :recvData == null",null);
	        return null;
	    }
	    
	    // The result is whatever the unpacker yields for this reply, which may be null. No
	    // UnPackageType0 status check runs first.
	    byte[] res = upkg.UnPackageGetRSA4096PubKey(recvData);
	    
	    GloabObject.logger.log("FM_CPC_GetRSA4096PubKey=========>",null);
	    return res;  
	}

	 
	/*
	 * @brief Get RSA4096 private key by keynum.
	 * @brief keynum: Privite key pool index.
	 * @return       prikey, not null if success, other null.
	 */
	public byte[] FM_CPC_GetRSA4096PriKey(int keynum)
	{

	    byte[] sendData = null;
	    byte[] recvData = null;
	   
		GloabObject.logger.log("FM_CPC_GetRSA4096PriKey<=========",null);
		
		if (statu == 0)
		{
			GloabObject.logger.err("FM_CPC_GetRSA4096PriKey :statu == 0",null);
			return null;
		}

		if (keynum < 0 || keynum >= RSA_NUM)
		{
			GloabObject.logger.err("FM_CPC_GetRSA4096PriKey :keynum error",null);				
			return null;
		}
	  	  
		//数据打包
		sendData = pkg.PackageGetRSA4096PriKey(keynum);
		//数据接收	
	    recvData = fmsocket.FMInputData(sendData);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_GetRSA4096PriKey :recvData == null",null);
	        return null;
	    }
	    // As with the public key getter, the unpacker result is returned directly and may be null.
	    byte[] res = upkg.UnPackageGetRSA4096PriKey(recvData);
	    
	    GloabObject.logger.log("FM_CPC_GetRSA4096PriKey=========>",null);
	    return res;
	}

	 
	/*
	 * @brief RSA4096 Encrypt.
	 * @brief keynum: public key pool index, 0x2ffffff if not use keynum
	 * @brief indata: input data.
	 * @brief len: input data len, must be a multiple of 128 and <= 1024.
	 * @brief out: output data.
	 * @brief pubkey: public key data, must be defined if keynum = 0x2ffffff
	 * @return 0 if success, other is fail.
	 */
	public int FM_CPC_RSA4096Encrypt(int keynum,byte[] indata,int len, byte[] out,int[] outlen,byte[] pubkey)
	{
	    byte[] sendData = null;
	    byte[] recvData = null;
		byte[] res = null;
		
	  	GloabObject.logger.log("FM_CPC_RSA4096Encrypt<=========",null);
	  	
		if (statu == 0)
		{
		  	GloabObject.logger.err("FM_CPC_RSA4096Encrypt :statu == 0",null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		if (support_rsa4096_flag == false)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Encrypt : not support rsa 4096",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);
		}
		// keynum 0x2ffffff means "encrypt with the pubkey argument". Any other keynum must be a
		// pool slot in 0..RSA_NUM-1, and pubkey may then be null.
		if (keynum != 0x2ffffff)
		{
			if (keynum < 0 || keynum >= RSA_NUM)
			{
			  	GloabObject.logger.err("FM_CPC_RSA4096Encrypt :keynum error",null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
			}
		}
		else if (pubkey == null)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Encrypt :pubkey == null",null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		// len must be 128, 256, ... up to 1024. For example, 512 passes, while 500 or 1152 return
		// 5. The key checks run first, so a bad keynum reports 23 even when these parameters are
		// also wrong.
		if (indata == null || out == null || len <= 0 || len > 1024 || len % 128 != 0 || outlen == null)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Encrypt :param error",null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		//数据打包
		sendData = pkg.PackageRSA4096Encrypt(keynum,indata, len, pubkey);
		//数据接收
	    recvData = fmsocket.FMInputData(sendData);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_RSA4096Encrypt :recvData == null",null);
	        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
	    }
	    
	    res = upkg.UnPackageType1(recvData);
	    if(res == null)
	    {
	    	GloabObject.logger.err("FM_CPC_RSA4096Encrypt :res==null",null);
	        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
	    }
		// Output size is known only after the reply. outlen[0] is written only on success.
		if (out.length < res.length)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Encrypt :out.length < res.length",null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}

		System.arraycopy(res,0,out, 0, res.length);
		outlen[0] = res.length;

	    GloabObject.logger.log("FM_CPC_RSA4096Encrypt=========>",null);
	    return 0;
	}

	 
	/*
	 * @brief RSA4096 Decrypt.
	 * @brief keynum: Private key pool index,or 0x2ffffff if not use keynum
	 * @brief indata: input data.
	 * @brief len: input data len, must be a multiple of 128 and <= 1024.
	 * @brief out: output data.
	 * @brief prikey: private key data, must be defined if keynum = 0x2ffffff
	 * @return 0 if success, other is fail.
	 */
	public int FM_CPC_RSA4096Decrypt(int keynum, byte[] indata, int len, byte[] out, int[] outlen, byte[] prikey)
	{

	    byte[] sendData = null;
	    byte[] recvData = null;
		byte[] res = null;
		
	  	GloabObject.logger.log("FM_CPC_RSA4096Decrypt<=========",null);
	  	
		if (statu == 0)
		{
		  	GloabObject.logger.err("FM_CPC_RSA4096Decrypt :statu == 0",null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		// support_rsa4096_flag is not checked on this path, unlike encrypt. 0x2ffffff selects the
		// prikey argument.
		if (keynum != 0x2ffffff)
		{
			if (keynum < 0 || keynum >= RSA_NUM)
			{
			  	GloabObject.logger.err("FM_CPC_RSA4096Decrypt :keynum error",null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
			}
		}
		else if (prikey == null)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Decrypt :prikey == null",null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		// This has the same length rule as encrypt: a positive multiple of 128, no larger than
		// 1024.
		if (indata == null || out == null || len <= 0 || len > 1024 || len % 128 != 0 || outlen == null)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Decrypt :param error",null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}

		//数据打包
		sendData = pkg.PackageRSA4096Decrypt(keynum,indata, len, prikey);
		//数据接收
	    recvData = fmsocket.FMInputData(sendData);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_RSA4096Decrypt :recvData == null",null);
	        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
	    }
	    
	    res = upkg.UnPackageType1(recvData);
	    if(res == null)
	    {
	    	GloabObject.logger.err("FM_CPC_RSA4096Decrypt :res == null",null);
	        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
	    }
	    
		// out and outlen are left untouched on every error return.
		if (out.length < res.length)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Decrypt :out.length < res.length",null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
		}

		System.arraycopy(res,0,out,0, res.length);
		outlen[0] = res.length;
	    
	    GloabObject.logger.log("FM_CPC_RSA4096Decrypt=========>",null);
	    return 0;
	}

	/*
	 * @brief:  generate sm2 key pair.
	* @param  alg -- algorithm, not used here
	* @param  keynum -- when keynum[0]==0x1ffffff, don't input to device, only generate keypair; other input to device pool.
	* @param  pubkey -- public key, can be null
	* @param  prikey -- private key, can be null
	* @return:  0:'SUCCESS',other:'FAIL'
	 */
	public int FM_CPC_GenECCKeypair(int alg, int[] keynum, byte[] pubkey,byte[] prikey)
	{
		int rv = 0;
		int i = 0;
	    byte[] sendData = null;
	    byte[] recvData = null;
		int offset = 0;
		byte[] tmpPubkey = null;
		byte[] tmpPrikey = null;

		GloabObject.logger.log("FM_CPC_GenECCKeypair<=========",null);
		if (statu == 0)
		{
			GloabObject.logger.err("FM_CPC_GenECCKeypair :statu == 0",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
	
	
	    // As with RSA, 0x1ffffff means generate only and skips the 0..SM2_NUM-1 range check. The
	    // alg argument is not used.
	    if (keynum[0] != 0x1ffffff && (keynum[0] < 0 || keynum[0] >= SM2_NUM))
	    {
	    	GloabObject.logger.err("FM_CPC_GenECCKeypair :keynum[0] error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
	    }
	    
	    // Caller buffers must hold the fixed sizes of 68 bytes for public and 36 bytes for
	    // private.
	    if (pubkey != null && pubkey.length < 68) 
		{
			GloabObject.logger.err("FM_CPC_GenECCKeypair :pubkey error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
	    if (prikey != null && prikey.length < 36)
		{
			GloabObject.logger.err("FM_CPC_GenECCKeypair :prikey error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
	    
		//数据打包
		sendData = pkg.PackageGenECCKeypair(keynum[0]);

		//数据接收
	    recvData = fmsocket.FMInputData_SelectDevice(sendData,0);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_GenECCKeypair :recvData == null",null);
	        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
	    }
		//数据解包
		rv = upkg.UnPackageType0(recvData);
	    if(rv != 0)
	    {
	    	GloabObject.logger.err("FM_CPC_GenECCKeypair : rv = " + rv,null);
     	    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
	    }
	    
	    // 获取公钥私钥
	    offset = offset + 16; //去除已返回的数据
	    if (pubkey != null)
        	System.arraycopy(recvData,offset, pubkey, 0, 68);
		tmpPubkey = new byte[68];
        System.arraycopy(recvData, offset, tmpPubkey, 0, tmpPubkey.length);
	    offset += 4;
	    offset += 68;
	    if (prikey != null)
		    System.arraycopy(recvData, offset, prikey, 0, 36);
		tmpPrikey = new byte[36];
        System.arraycopy(recvData, offset, tmpPrikey, 0, tmpPrikey.length);
		// 生成成功导入到设备中
	    if (keynum[0] != 0x1ffffff )
	    {
            // The temp copies always exist, so the import works even when the caller passed null
            // buffers.
            sendData = pkg.PackageImportECCKeypair(keynum[0], tmpPubkey,tmpPrikey);
            // input Data To device 
            for (i = 1;i<gloabObject.getDevCount();i++) {
	            // Index 0 is skipped because it generated the pair. A failure stops the loop, and
	            // earlier devices keep the pair.
	            recvData = fmsocket.FMInputData_SelectDevice(sendData,i);
			    if(recvData == null)
			    {
			    	GloabObject.logger.err("PackageImportECCKeypair :recvData == null,deviceNum==" + i,null);
			        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			    }
			    rv = upkg.UnPackageType0(recvData);
			    if(rv != 0)
			    {
			    	GloabObject.logger.err("PackageImportECCKeypair :rv = " + rv + "deviceNum = " + i,null);				
		    	    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			    }
            }
	    }
	    GloabObject.logger.log("FM_CPC_GenECCKeypair=========>",null);
	    
	    return rv;    
	}

	/*
	 * @brief:  del sm2 key on all devices
	* @param  keynum -- keynum to be deleted.
	* @return:  0:'SUCCESS',other:'FAIL'
	 */
	public int FM_CPC_DelECCKeypair(int keynum) 
	{
		int rv = 0;
		int i = 0;
	    byte[] sendData = null;
	    byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_DelECCKeypair<=========",null);
		if (statu == 0)
		{
			GloabObject.logger.err("FM_CPC_DelECCKeypair :statu == 0",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}

	    // Only pool slots 0..SM2_NUM-1 are accepted. There is no generate-only sentinel here.
	    if (keynum < 0 || keynum >= SM2_NUM)
	    {
	    	GloabObject.logger.err("FM_CPC_DelECCKeypair :keynum error",null);				
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
	    }
	    
		//数据打包
		sendData = pkg.PackageDelECCKeypair(keynum);
  
	    // Deletion starts at device 0 and stops at the first failure, so devices before the
	    // failing one have already lost the key.
	    for (i = 0;i<gloabObject.getDevCount();i++) {
	    	// input operator to device
		    recvData = fmsocket.FMInputData_SelectDevice(sendData,i);
		    
		    if(recvData == null)
		    {
		    	GloabObject.logger.err("FM_CPC_DelECCKeypair :recvData == null,deviceNum==" + i,null);
		        return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		    }
		    rv = upkg.UnPackageType0(recvData);
		    if(rv != 0)
		    {
		    	GloabObject.logger.err("FM_CPC_DelECCKeypair :rv = " + rv  + "deviceNum = " + i,null);				
		    	return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		    }
	    }
	    
	    GloabObject.logger.log("FM_CPC_DelECCKeypair=========>",null);
	    return rv;    
	}
}
