package com.brasalor;

import java.util.Arrays;

/**
 * Every public call first requires statu to be nonzero and returns error code 24 otherwise. Each
 * call then sends one packed request over fmsocket and unpacks the single reply. A null reply
 * gives code 706.
 */
public class FmBaseApi {
	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;
	private int statu = 0;

	/**
	 * Verifies an SM9 signature and returns 0 when the device accepts it. keynum set to 0x02FFFFFF
	 * takes the ID from pID; any other value must be a stored key number from 0 to 1023. mastKey
	 * set to 0x02FFFFFF takes mastPubkey; any other value must be a stored master key number from
	 * 0 to 3.
	 */
	public int FM_CPC_SM9Verify(int alg,int keynum,int mastKey,byte[] pID,int idLen,byte[] inBuf,int inLen,byte[] mastPubkey, byte[] signature){
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_SM9Verify<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM9Verify:statu == 0", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
		}
		// 0x02FFFFFF as key number means the key material is passed in directly
		if(inBuf == null || signature == null
				|| (mastPubkey == null && mastKey == 0x02FFFFFF)||( pID == null && keynum == 0x02FFFFFF)){
			GloabObject.logger.err("FM_CPC_SM9Verify :para is null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		// idLen must be 1 to 255, but only when the ID is passed directly.
		if(keynum == 0x02FFFFFF){
			if(idLen <= 0 || idLen >255){
				GloabObject.logger.err("FM_CPC_SM9Verify :pID length is error", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			}
			GloabObject.logger.log("pID:" +Arrays.toString(pID),null);
		}else{
			if(keynum < 0 || keynum >= 1024){
				GloabObject.logger.err("FM_CPC_SM9Verify :key num is out of range", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			}
		}
		if(mastKey == 0x02FFFFFF){
			GloabObject.logger.log("pMastPubkey:", mastPubkey);
		}else{
			if(mastKey < 0 || mastKey >= 4){
				GloabObject.logger.err("FM_CPC_SM9Verify :master key num is out of range", null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			}
		}
		// inLen may be 0 and at most 255. Zero is allowed here, unlike the ID lengths.
		if(inLen < 0 || inLen > 255){
			GloabObject.logger.err("FM_CPC_SM9Verify :inData length is error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);
		}
		GloabObject.logger.log("keynum:" + keynum + "mastKeyNum:"+mastKey + "alg:"+ alg, null);
		GloabObject.logger.log("inData:",inBuf);
		// an all-zero signature is rejected
		byte[] tmp = new byte[96];
		for(int i = 0; i < tmp.length; i++)
			tmp[i] = 0;
		// Arrays.equals also compares lengths, so only a signature of exactly 96 zero bytes is
		// rejected here; an all-zero array of any other length goes on to the device.
		if(Arrays.equals(signature,tmp)){
			GloabObject.logger.err("FM_CPC_SM9Verify :signData is error", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
		}
		GloabObject.logger.log("signData:",signature);
		
		// The packager takes the lengths first, so its argument order differs from this method's
		// parameter order. mastPubkey or pID may be null here when a stored key number is used
		// instead.
		sendData = pkg.packageSM9Verify(idLen,inLen,pID,mastPubkey,alg,keynum,mastKey,inBuf,signature);
		recvData = fmsocket.FMInputData(sendData);
		if(recvData == null)
		{
			GloabObject.logger.err("FM_CPC_SM9Verify :recvData == null", null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
		}
		// Any nonzero device status becomes error code 1. The device value only shows in the log.
		rv = upkg.UnPackageType0(recvData);
		if(rv != 0)
		{
			GloabObject.logger.err("FM_CPC_SM9Verify :rv = "+ rv, null);
			return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
		}
		
		GloabObject.logger.log("FM_CPC_SM9Verify=========>", null);
		return rv;
	}
	
		 /**
		  * Responder's first step of the SM9 key exchange. sponsorTmpPubKey and agreementHandle
		  * are not sent. They are outputs filled from the device reply, and the handle is later
		  * passed to FM_CPC_GenerateKey_SM9.
		  */
		 public int FM_CPC_GenerateAgreementDataWithPAIR_SM9(int alg,int keynum,int agreementKeyLen,byte[] responseID,int responseIDLen,byte[] sponsorPubKey,byte[] sponsorTmpPubKey,int[] agreementHandle)
		 {
			 int rv = 0;
			 byte[] sendData = null;
			 byte[] recvData = null;
			 GloabObject.logger.log("FM_CPC_GenerateAgreementDataWithPAIR_SM9<=========", null);
			 
			 if (statu == 0)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:statu == 0", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
			 }
				
			 if(responseID == null || sponsorPubKey == null || sponsorTmpPubKey == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:para is null", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			 }
			 if(keynum < 0 || keynum >= 1024){        
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:key num is out of range",null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			 }
			 // agreementKeyLen is the agreed key length in bytes, from 1 to 32.
			 if(agreementKeyLen <= 0 || agreementKeyLen > 32){
					GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:agreement keyLen is error",null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			 }
			 if(responseIDLen <=0  || responseIDLen > 255){
					GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:responseIDLen is error",null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			 }
			 GloabObject.logger.log("alg:" + alg + "keynum:" + keynum + "agreementKeyLen:" + agreementKeyLen + "responseIDLen:" +responseIDLen,null);
			 GloabObject.logger.log("responseID:", responseID);
			 GloabObject.logger.log("sponsorPubKey:", sponsorPubKey);
			 
			 sendData = pkg.packageGenerateAgreementDataWithPAIR_SM9(responseIDLen,alg,keynum,agreementKeyLen,responseID,sponsorPubKey);
			 recvData = fmsocket.FMInputData(sendData);
			 if(recvData == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9 :recvData == null", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			 }
			 rv = upkg.unPackageGenerateAgreementDataWithPAIR_SM9(recvData,sponsorTmpPubKey,agreementHandle);
			 if(rv != 0)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9 : rv = " + rv, null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			 }
			 
			 GloabObject.logger.log("FM_CPC_GenerateAgreementDataWithPAIR_SM9=========>", null);
			 return rv;
		 }

		//密钥交换   类型选择  密钥类型   协商密钥的长度（转2）  协商的密钥（转2）   id长度（转2）  发起方id（转2）  发起方公钥（转2）
		 //发起方临时私钥生成的公钥（转2）  应答数据hash(转2) 	
		 public int FM_CPC_GenerateAgreementDataAndKey_SM9(int alg,
				 int keynum, 
				 int agreementKeyLen,
				 byte[] responseID, 
				 int responseIDLen, 
				 byte[] sponsorID, 
				 int sponsorIDLen, 
				 byte[] sponsorPubKey, 
				 byte[] sponsorTmpPubKey,
				 byte[] responseTmpPubKey, 
				 byte[] pucResponseHashVal, 
				 byte[] phKeyHandle)
		 {
			 // The device returns a 4-byte handle. The key is exported through it, copied to the
			 // caller, and then deleted, so no handle outlives this call on success.
			 int rv = 0;
			 byte[] sendData = null;
			 byte[] recvData = null;
			 GloabObject.logger.log("FM_CPC_GenerateAgreementDataAndKey_SM9<=========", null);
				
			 if(statu == 0)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9:statu == 0", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
			 }
			
			 if(responseID == null || sponsorID == null || sponsorPubKey == null || sponsorTmpPubKey == null || responseTmpPubKey == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9:para is null", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			 }
			 if(keynum < 0 || keynum >= 1024){                           
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9:key num is out of range",null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
			 }
			 if(agreementKeyLen <= 0 || agreementKeyLen > 32){
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9:agreement keyLen is error",null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			 }
			 if(responseIDLen <=0  || responseIDLen > 255 || sponsorIDLen <= 0 || sponsorIDLen > 255){
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:responseIDLen or sponsorIDLen is error",null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			 }
			 // flag tells the device whether a response hash is requested
			 int flag = 0;	
			 // A null pucResponseHashVal means no hash is wanted. Otherwise that buffer is filled
			 // from the reply.
			 if(pucResponseHashVal != null){
				 flag = 1;
			 }
			 GloabObject.logger.log("flag: "+flag+"alg:" + alg + "keynum:" + keynum + "agreementKeyLen:" + agreementKeyLen + "responseIDLen:" +responseIDLen+"sponsorIDLen:" + sponsorIDLen,null);
			 GloabObject.logger.log("responseID: "+ Arrays.toString(responseID),null);
			 GloabObject.logger.log("sponsorID: "+ Arrays.toString(sponsorID),null);
			 GloabObject.logger.log("sponsorPubKey:", sponsorPubKey);
			 GloabObject.logger.log("sponsorTmpPubKey:", sponsorTmpPubKey);
			 
			 sendData = pkg.packageGenerateAgreementDataAndKey_SM9(flag, responseIDLen, sponsorIDLen, alg, keynum, agreementKeyLen, responseID,
					 sponsorID, sponsorPubKey, sponsorTmpPubKey);
			 
			 recvData = fmsocket.FMInputData(sendData);
			 if(recvData == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9 :recvData == null", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			 }
			 
			 // The handle travels as 4 bytes and is turned into an int by Convert.ByteArrayToint
			 // before use.
			 byte[] keyHandle = new byte[4];
			 rv = upkg.unPackageGenerateAgreementDataAndKey_SM9(recvData,responseTmpPubKey,pucResponseHashVal,keyHandle);
			 
			 if(rv != 0)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9 : rv = " + rv, null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			 }
			 int handle = Convert.ByteArrayToint(keyHandle);
			 byte[] key = FM_CPC_ExportKey(handle);
			 if(key == null){
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9 :FM_CPC_ExportKey error", null);
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9 : [handle="+handle+"]", null);
				 // On export failure this returns early, before FM_CPC_DelKey is reached.
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 160);
			 }
			 // The key bytes land in phKeyHandle, which must hold at least agreementKeyLen bytes.
			 // The exported key must be at least that long too, or arraycopy throws
			 // IndexOutOfBoundsException after the device has already made the key.
			 System.arraycopy(key, 0, phKeyHandle, 0, agreementKeyLen);
			 // remove the agreed key from the device once exported
			 rv = FM_CPC_DelKey(handle);
			 if(rv != 0){
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9 : FM_CPC_DelKey error", null);
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9 : [handle="+handle+"]", null);
				 // The key is already copied to phKeyHandle when this fails, and the DelKey code
				 // is returned as is, not wrapped by SETERRO like the other failures.
				 return rv;
			 }
			 GloabObject.logger.log("FM_CPC_GenerateAgreementDataAndKey_SM9=========>", null);
			 return rv;
		 }	
		 
		//密钥交换 发起者  alg协商的密钥类型	发起方id（转2） 发起方公钥（转2） 应答者临时公钥（转2）	待计算的hash数据 协商得到密钥的结果 
		 public int FM_CPC_GenerateKey_SM9(int alg,byte[] sponsorID, int sponsorIDLen,byte[] sponsorPubKey, byte[] responseTmpPubKey,
				 int[] agreementHandle,byte[] responseHashVal,byte[] pucSponsorHashVal,byte[] phKeyHandle)
		 {
			 // Sponsor's step of the exchange. It follows the same export-then-delete sequence as
			 // the responder, with pucSponsorHashVal as the optional output.
			 byte[] sendData = null;
			 byte[] recvData = null;
			 GloabObject.logger.log("FM_CPC_GenerateKey_SM9<=========", null);
				
			 if (statu == 0)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9:statu == 0", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
			 }
			
			 if(sponsorID == null || sponsorPubKey == null || responseTmpPubKey == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9:para is null", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			 }
			 if(sponsorIDLen <=0  || sponsorIDLen > 255){
					GloabObject.logger.err("FM_CPC_GenerateKey_SM9:sponsorIDLen is error",null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
			 }
			 int falg = 0;
			 // Set when the caller supplies a buffer for the sponsor hash, in the same way as flag
			 // in the responder call.
			 if(pucSponsorHashVal != null){
				 falg = 1;
			 }
			 GloabObject.logger.log("falg:"+falg+"alg:" + alg  + "sponsorIDLen:" +sponsorIDLen+"agreementHandle" + agreementHandle, null);
			 GloabObject.logger.log("sponsorID:", sponsorID);
			 GloabObject.logger.log("sponsorPubKey:", sponsorPubKey);
			 GloabObject.logger.log("responseTmpPubKey:", responseTmpPubKey);
			 // responseHashVal may be null and is passed to the packager either way.
			 if(responseHashVal != null)
				 GloabObject.logger.log("responseHashVal:", responseHashVal);
			 
			 // agreementHandle must hold at least one element. Its first entry is the handle
			 // filled in by FM_CPC_GenerateAgreementDataWithPAIR_SM9 for this exchange.
			 sendData = pkg.packageGenerateKey_SM9(falg,sponsorIDLen,responseHashVal,pucSponsorHashVal,alg, sponsorID, sponsorPubKey, responseTmpPubKey, agreementHandle[0]);
			 
			 recvData = fmsocket.FMInputData(sendData);
			 if(recvData == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 :recvData == null", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			 }
			 byte[] keyHandle = new byte[4];
			 int rv = upkg.unPackageGenerateKey_SM9(recvData,pucSponsorHashVal,keyHandle);
			 if(rv != 0)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 : rv = " + rv, null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			 }
			 int handle = Convert.ByteArrayToint(keyHandle);
			 byte[] key = FM_CPC_ExportKey(handle);
			 if(key == null){
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 : FM_CPC_ExportKey error", null);
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 : [handle="+handle+"]", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 160);
			 }
			 // Copies the shorter of the two lengths, so a small phKeyHandle truncates the key
			 // instead of throwing. For example, a 32-byte key into a 16-byte buffer keeps the
			 // first 16 bytes.
			 if(phKeyHandle.length < key.length)
				 System.arraycopy(key, 0, phKeyHandle, 0, phKeyHandle.length);
			 else
				 System.arraycopy(key, 0, phKeyHandle, 0, key.length);
			 // remove the agreed key from the device once exported
			 rv = FM_CPC_DelKey(handle);
			 if(rv != 0){
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 : FM_CPC_DelKey error", null);
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 : [handle="+handle+"]", null);
				 return rv;
			 }
			 GloabObject.logger.log("FM_CPC_GenerateKey_SM9=========>", null);
			 return rv;
		 }
		 //密钥交换 最终结果   alg协商的密钥类型  hash数据（转2） 密钥句柄  
		 public int FM_CPC_AgreeKey_SM9(int alg,byte[] sponsorHashVal,int keyHandle)
		 {
			 // Final step of the exchange. It sends the sponsor hash with the key handle and
			 // reports only the device status.
			 int rv = 0;
			 byte[] sendData = null;
			 byte[] recvData = null;
			 GloabObject.logger.log("FM_CPC_AgreeKey_SM9<=========", null);
				
			 if (statu == 0)
			 {
				 GloabObject.logger.err("FM_CPC_AgreeKey_SM9:statu == 0", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
			 }
			 GloabObject.logger.log("alg:" + alg  + "keyHandle" +keyHandle, null);
			 GloabObject.logger.log("sponsorHashVal:", sponsorHashVal);
			 sendData = pkg.packageAgreeKey_SM9(alg, sponsorHashVal, keyHandle);
			 
			 recvData = fmsocket.FMInputData(sendData);
			 if(recvData == null)
			 {
				 GloabObject.logger.err("FM_CPC_AgreeKey_SM9 :recvData == null", null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			 }
			 rv = upkg.UnPackageType0(recvData);
			 if(rv != 0)
			 {
				 GloabObject.logger.err("FM_CPC_AgreeKey_SM9 : rv = " + rv, null);
				 return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
			 }
			 
			 GloabObject.logger.log("FM_CPC_AgreeKey_SM9=========>", null);
			 return rv;
		 
		 }
		 
		 public int FM_CPC_GenMasterKey(){
				
				// Takes no input. The result is only the device status.
				int rv = 0;
				byte[] sendData = null;
				byte[] recvData = null;
				GloabObject.logger.log("FM_CPC_GenMasterKey<=========", null);
				if (statu == 0)
				{
					GloabObject.logger.err("FM_CPC_GenMasterKey :statu == 0",null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
				}
				
				sendData = pkg.PackageMasterGen();
				recvData = fmsocket.FMInputData(sendData);
				if(recvData == null)
				{
					GloabObject.logger.err("FM_CPC_GenMasterKey :recvData == null",null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
				}
				rv = upkg.UnPackageType0(recvData);
				if(rv != 0)
				{
					GloabObject.logger.err("FM_CPC_GenMasterKey :rv = "+ rv, null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
				}
				
				GloabObject.logger.log("FM_CPC_GenMasterKey=========>", null);
				return rv;
			}

		 /**
		  * in, out and outlen must be non-null and inlen positive, otherwise code 5. out must hold
		  * the whole result, otherwise code 9 and out stays untouched. outlen[0] is set only on
		  * success.
		  */
		 public int FM_CPC_Master_Encrypt( byte[] in, int inlen, byte[] out,int[] outlen){
				int rv = 0;
				
				byte[] sendData = null;
				byte[] recvData = null;
				byte[] res = null;
				GloabObject.logger.log("FM_CPC_Master_Encrypt<=========", null);
				if (statu == 0)
				{
					GloabObject.logger.err("FM_CPC_Master_Encrypt :statu == 0",null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
				}
				if((in != null)&&(inlen > 0)&&(out != null)&& (outlen != null )){
					sendData = pkg.PackageMasterEncrypt(in, inlen);
					recvData = fmsocket.FMInputData(sendData);
					if(recvData == null){
						GloabObject.logger.err("FM_CPC_Master_Encrypt :recvData == null",null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
					}
					res = upkg.UnPackageType1(recvData);
					if(res == null){
						GloabObject.logger.err("FM_CPC_Master_Encrypt :res==null",null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
					}else{
						if(res.length > out.length){
							GloabObject.logger.err("FM_CPC_Master_Encrypt :res.length >out.length",null);
							return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
						}else{
							System.arraycopy(res, 0, out, 0, res.length);
							outlen[0] = res.length;
						}
					}
				}else{
					GloabObject.logger.err("FM_CPC_Master_Encrypt : param error", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
				}
				
				GloabObject.logger.log("FM_CPC_Master_Encrypt=========>", null);
				return rv;
		 }
		 
		 
		 /**
		  * Same rules as FM_CPC_Master_Encrypt: non-null buffers, positive inlen, and an out large
		  * enough for the full result, otherwise code 9.
		  */
		 public int FM_CPC_Master_Decrypt(byte[] in, int inlen, byte[] out,int[] outlen){
				int rv = 0;
				
				byte[] sendData = null;
				byte[] recvData = null;
				byte[] res = null;
				GloabObject.logger.log("FM_CPC_Master_Decrypt<=========", null);
				if (statu == 0)
				{
					GloabObject.logger.err("FM_CPC_Master_Decrypt :statu == 0",null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
				}
				if((in != null)&&(inlen > 0)&&(out != null)&& (outlen != null )){
					sendData = pkg.PackageMasterDecrypt(in, inlen);
					recvData = fmsocket.FMInputData(sendData);
					if(recvData == null){
						GloabObject.logger.err("FM_CPC_Master_Decrypt :recvData == null",null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
					}
					res = upkg.UnPackageType1(recvData);
					if(res == null){
						GloabObject.logger.err("FM_CPC_Master_Decrypt :res==null",null);
						return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
					}else{
						if(res.length > out.length){
							GloabObject.logger.err("FM_CPC_Master_Decrypt :res.length >out.length",null);
							return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
						}else{
							System.arraycopy(res, 0, out, 0, res.length);
							outlen[0] = res.length;
						}
					}
				}else{
					GloabObject.logger.err("FM_CPC_Master_Decrypt :param error", null);
					return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
				}
				
				GloabObject.logger.log("FM_CPC_Master_Decrypt=========>", null);
				return rv;
		 }

}
