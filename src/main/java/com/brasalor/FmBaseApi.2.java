package com.brasalor;

/**
 * Each call packs a request with pkg, sends it over fmsocket and unpacks the reply with upkg.
 * Key-changing calls address each device by index so that all devices hold the same keys.
 */
public class FmBaseApi {
    private FmSocket fmsocket;
    private FMPackage pkg;
    private FMUnPackage upkg;
    private int statu;
    
    private GloabObject gloabObject;
    
    /**
     * Valid key numbers are 0..63; the special values 0x1ffffff and 0x2ffffff bypass this limit
     * only where checked.
     */
    private static int RSA_NUM=64;
    
    /*
     * 函数功能：生成随机数
     * len[输入]:请求随机数长度
     * In_a:请求包中的激励因子
     * Res_c:响应包中的承诺因子
     * Res_s:响应包中返回的随机数
     * 返回值：返回函数执行结果
     */
    public int FM_CPC_GenRandomForYingtai(int len,byte[] In_a,byte[] Res_c,byte[] Res_s){
        byte[] sendData=null;
        byte[] recvData=null;
        int res=0;
        byte[] out_c=new byte[32];
        byte[] out_s=null;
        
        GloabObject.logger.log("FM_CPC_GenRandomForYingtai<=========",null);
        
        // Every public method refuses to talk to a device while statu is 0. Int-returning methods
        // give an error code, and the others give null or false.
        if(statu==0){
            GloabObject.logger.err("FM_CPC_GenRandomForYingtai :statu == 0",null);
            res=FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
            return res;
        }

        // Accepts 1..32768 bytes. out_s is allocated with exactly len bytes, so Res_s must hold at
        // least len bytes or the final copy throws.
        if(len<=0||len>32768){
            GloabObject.logger.err("FM_CPC_GenRandomForYingtai :len error",null);
            res=FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 22);   
            return res;
        }
        out_s=new byte[len];
        
        // In_a is passed to the packer unchecked; only len is validated here.
        sendData=pkg.PackageGenRandomForYingtai(len, In_a);
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_GenRandomForYingtai :recvData == null",null);
            res=FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
            return res; 
        }
        
        res=upkg.UnPackageGenRandomForYingtai(recvData, out_c, out_s);
        if(res!=0){
            GloabObject.logger.err("FM_CPC_GenRandomForYingtai :res != 0",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), res);
        }
        
        // Exactly 32 bytes are copied, so Res_c must hold at least 32 bytes. Nothing is written to
        // Res_c or Res_s unless unpacking succeeded.
        System.arraycopy(out_c, 0, Res_c, 0, 32);
        System.arraycopy(out_s, 0, Res_s, 0, out_s.length);
        
        GloabObject.logger.log("FM_CPC_GenRandomForYingtai=========>",null);
        return 0;
    }
    
    /*
     * 函数功能：校验生成的随机数
     * In_a[输入]:请求包中的激励因子
     * Res_c:响应包中的承诺因子
     * Res_s:响应包中返回的随机数
     * 返回值：返回true or false
     */    
    public Boolean FM_CPC_CheckRandomForYingtai(byte[] In_a,byte[] Res_c,byte[] Res_s){
        // Every failure, whether statu is 0, there is no reply or the device rejects the check,
        // collapses to false, so callers cannot tell them apart.
        byte[] sendData=null;
        byte[] recvData=null;
        int res=0;
        
        GloabObject.logger.log("FM_CPC_CheckRandomForYingtai<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_CheckRandomForYingtai :statu == 0",null);
            return false;
        }

        sendData=pkg.PackageCheckRandomForYingtai(In_a, Res_c, Res_s);
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_CheckRandomForYingtai :recvData == null",null);
            return false;
        }
        
        res=upkg.UnPackageCheckRandomForYingtai(recvData);
        if(res!=0){
            GloabObject.logger.err("FM_CPC_CheckRandomForYingtai :res != 0",null);
            return false;
        }
                
        GloabObject.logger.log("FM_CPC_CheckRandomForYingtai=========>",null);
        return true;
    }
    
    /*
     * 函数功能：获取log文件大小
     * len:保存log文件大小
     * 返回值：返回函数执行结果
     */ 
    public int FM_CPC_GetLogSize(int[] len){
        byte[] sendData=null;
        byte[] recvData=null;
        int res=0;
        
        GloabObject.logger.log("FM_CPC_GetLogSize<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_GetLogSize :statu == 0",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }

        sendData=pkg.PackageGetLogSize();
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_GetLogSize :recvData == null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);  
        }
        
        // len[0] is filled by the unpacker, so the caller must pass an array of length at least 1.
        res=upkg.UnPackageGetLogSize(recvData, len);
        if(res!=0){
            GloabObject.logger.err("FM_CPC_GetLogSize :res != 0",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }
                
        GloabObject.logger.log("FM_CPC_GetLogSize=========>",null);
        return 0;
    }
    
    /*
     * 函数功能：读取log文件
     * fileoffset：输入[文件偏移量]
     * readlen：输入[读取文件的长度]
     * 返回值：返回读到的数据
     */ 
    public byte[] FM_CPC_GetLog(int fileoffset,int readlen){
        byte[] sendData=null;
        byte[] recvData=null;
        
        GloabObject.logger.log("FM_CPC_GetLog<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_GetLog :statu == 0",null);
            return null;
        }

        // fileoffset and readlen are passed on unchecked; any range limit is left to the device.
        sendData=pkg.PackageGetLog(fileoffset, readlen);
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_GetLog :recvData == null",null);
            return null;
        }
        
        // Whatever the unpacker yields is returned as is, so null here can mean either a transport
        // failure or an unpack result.
        byte[] res=upkg.UnPackageGetLog(recvData);
        GloabObject.logger.log("FM_CPC_GetLog=========>",null);
        
        return res;
    }    
    
    /*
     * 函数功能：生成RSA密钥对
     * bits:模长
     * keynum:密钥编号(keynum[0])
     * pubkey:保存公钥
     * prikey:保存私钥
     * 返回值：返回是否成功
     */     
    public int FM_CPC_GenRSAKeypair(int bits,int[] keynum,byte[] pubkey,byte[] prikey){
        byte[] sendData=null;
        byte[] recvData=null;
        // 0x10001 is 65537, the usual RSA public exponent, and it is sent with every generate
        // request.
        int e=0x10001;
        int rv=0;
        int offset=0;
        
        GloabObject.logger.log("FM_CPC_GenRSAKeypair<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_GenRSAKeypair :statu == 0",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }
        
        // The value 0x1ffffff skips the 0..RSA_NUM-1 range check. It also skips the copy to the
        // other devices below, so the pair is produced on device 0 only.
        if(keynum[0]!=0x1ffffff)
        {
            if(keynum[0]<0||keynum[0]>=RSA_NUM){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :keynum error",null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
            }
        }
        
        // Caller buffers are checked against two size pairs: 1028/2820 above 2048 bits, 516/1412
        // otherwise. A null buffer skips its check and its copy; the pair is still generated and
        // spread to the other devices.
        if(bits>2048){
            if(pubkey!=null&&pubkey.length<1028){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :pubkey error",null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
            }
            
            if(prikey!=null&&prikey.length<2820){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :prikey error",null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
            }
        }
        else{
            if(pubkey!=null&&pubkey.length<516){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :pubkey error",null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
            }
            
            if(prikey!=null&&prikey.length<1412){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :prikey error",null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
            }
        }
        
        sendData=pkg.PackageGenRSAKeypair(keynum[0],bits,e);
        // Generation always goes to device 0 by index, not through FMInputData, so the later
        // import loop knows which device already has the key.
        recvData=fmsocket.FMInputData_SelectDevice(sendData,0);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_GenRSAKeypair :recvData == null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);        
        }
        
        rv=upkg.UnPackageType0(recvData);
        if(rv!=0){
            GloabObject.logger.log("FM_CPC_GenRSAKeypair :rv = "+rv,null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
        }

        // The reply from device 0 is read at fixed offsets: a 16-byte header, 516 bytes of public
        // key, 4 bytes skipped, then 1412 bytes of private key. The private key therefore starts
        // at 16 + 516 + 4 = 536, so recvData must hold at least 1948 bytes.
        offset+=16;
        byte[] tmpPub=new byte[516];
        System.arraycopy(recvData, offset, tmpPub, 0, 516);
        offset+=516;
        if(pubkey!=null)
            System.arraycopy(tmpPub, 0, pubkey, 0, 516);
        
        offset+=4;
        byte[] tmpPri=new byte[1412];
        System.arraycopy(recvData, offset, tmpPri, 0, 1412);
        if(prikey!=null)
            System.arraycopy(tmpPri, 0, prikey, 0, 1412);        
        
        // Copy the generated key pair to the remaining devices
        if(keynum[0]!=0x1ffffff){
            // The loop starts at 1 because device 0 already holds the pair from the generate
            // request. The first failing device ends the call, and devices before it keep the
            // imported pair.
            sendData=pkg.PackageImportRSAKeypair(keynum[0],tmpPub,tmpPri);
            for(int i=1;i<gloabObject.getDevCount();i++){
                recvData=fmsocket.FMInputData_SelectDevice(sendData,i);
                if(recvData==null){
                    GloabObject.logger.err("PackageImportRSAKeypair :recvData == null,deviceNum=="+i,null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);        
                }
                rv=upkg.UnPackageType0(recvData);
                if(rv!=0){
                    GloabObject.logger.err("PackageImportRSAKeypair :rv = "+rv+"deviceNum = "+i,null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
                }
            }
        }
        
        GloabObject.logger.log("FM_CPC_GenRSAKeypair=========>",null);
        return rv;
    }     
    
    /*
     * 函数功能：删除RSA密钥对
     * keynum:密钥编号
     * 返回值：返回是否成功
     */ 
    public int FM_CPC_DelRSAKeypair(int keynum){
        byte[] sendData=null;
        byte[] recvData=null;
        int rv=0;
        
        GloabObject.logger.log("FM_CPC_DelRSAKeypair<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_DelRSAKeypair :statu == 0",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }
        
        if(keynum<0||keynum>=RSA_NUM){
            GloabObject.logger.err("FM_CPC_DelRSAKeypair :keynum error",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
        }
               
        
        sendData=pkg.PackageDelRSAKeypair(keynum);
        // Deletion is sent to every device from index 0 up. A failure stops the loop, and devices
        // before it have already deleted the key.
        for(int i=0;i<gloabObject.getDevCount();i++){
            recvData=fmsocket.FMInputData_SelectDevice(sendData,i);
            if(recvData==null){
                GloabObject.logger.err("FM_CPC_DelRSAKeypair :recvData == null,deviceNum = "+i,null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);        
            }
       
            rv=upkg.UnPackageType0(recvData);
            if(rv!=0){
                GloabObject.logger.err("FM_CPC_DelRSAKeypair :rv = "+rv+" deviceNum = "+i,null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
            }
        }
                
        GloabObject.logger.log("FM_CPC_DelRSAKeypair=========>",null);
        return 0;
    }     
    
    /*
     * 函数功能：导出RSA密钥对
     * keynum:密钥编号
     * pubkey:公钥
     * prikey:私钥
     * 返回值：返回是否成功
     */      
    public int FM_CPC_ExportRSAKeypair(int keynum,byte[] pubkey,byte[] prikey){
        byte[] sendData=null;
        byte[] recvData=null;
        int rv=0;
        
        GloabObject.logger.log("FM_CPC_ExportRSAKeypair<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :statu == 0",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }
        
        if(keynum<0||keynum>=RSA_NUM){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :keynum error",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
        }        
                
        // A null buffer means that half is not requested. Both null is rejected before anything is
        // sent.
        if(pubkey==null&&prikey==null){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :export rsa keypairs both are null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }
        
        sendData=pkg.PackageExportRSAKeypair(keynum,pubkey,prikey);
        
        // Export goes through FMInputData rather than a selected device, unlike generate, import
        // and delete.
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :recvData == null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);   
        }
       
        rv=upkg.UnPackageType0(recvData);
        if(rv!=0){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :rv = "+rv,null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
        }
        
      
        // Only the halves with a caller buffer are unpacked. The call fails only if every
        // requested half comes back null; one null half with the other present still returns 0.
        byte[] pubR=null,priR=null;
        if(pubkey!=null)
        {
            pubR=upkg.UnPackageGetPubkey(recvData);       
        }
        if(prikey!=null)
        {
            priR=upkg.UnPackageGetPrikey(recvData);
        }
        if(pubR==null&&priR==null){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :pubR==null&&priR==null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);   
        }
        
        // The capacity check runs before each copy, so a short pubkey returns an error before
        // prikey is touched.
        if(pubkey!=null&&pubR!=null&&pubkey.length<pubR.length){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair : pubkey error",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
        }
        if(pubkey!=null&&pubR!=null)
            System.arraycopy(pubR, 0, pubkey, 0, pubR.length);

        if(prikey!=null&&priR!=null&&prikey.length<priR.length){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair : prikey error",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
        }
        if(prikey!=null&&priR!=null)
            System.arraycopy(priR, 0, prikey, 0, priR.length);
  
        
        GloabObject.logger.log("FM_CPC_ExportRSAKeypair=========>",null);
        return 0;
    }
    
    /*
     * 函数功能：导入RSA密钥对
     * keynum:密钥编号
     * pubkey:公钥
     * prikey:私钥
     * 返回值：返回是否成功
     */       
    public int FM_CPC_ImportRSAKeypair(int keynum,byte[] pubkey,byte[] prikey){
        byte[] sendData=null;
        byte[] recvData=null;
        int rv=0;
        
        GloabObject.logger.log("FM_CPC_ImportRSAKeypair<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_ImportRSAKeypair :statu == 0",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }
               
        if(pubkey==null&&prikey==null){
            GloabObject.logger.err("FM_CPC_ImportRSAKeypair :pubkey == null && prikey == null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }
        
        if(keynum<0||keynum>=RSA_NUM){
            GloabObject.logger.err("FM_CPC_ImportRSAKeypair :keynum error",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
        }        
        
        // Either pubkey or prikey may be null, but not both; the packer receives them as given.
        sendData=pkg.PackageImportRSAKeypair(keynum,pubkey,prikey);
        // The same packet is sent to every device from index 0 up. A failure stops the loop, and
        // devices before it already hold the imported pair.
        for(int i=0;i<gloabObject.getDevCount();i++){
            recvData=fmsocket.FMInputData_SelectDevice(sendData,i);
            if(recvData==null){
                GloabObject.logger.err("FM_CPC_ImportRSAKeypair :recvData == null,deviceNum==" + i,null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);        
            }
            rv=upkg.UnPackageType0(recvData);
            if(rv!=0){
                GloabObject.logger.err("FM_CPC_ImportRSAKeypair :rv = "+rv+"deviceNum = "+i,null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
            }
        }
                
        GloabObject.logger.log("FM_CPC_ImportRSAKeypair=========>",null);
        return 0;
    }
    
    /*
     * 函数功能：导出RSA密钥对中的公钥
     * keynum[输入]:密钥编号
     * 返回值：返回公钥
     */     
    public byte[] FM_CPC_GetPubkey(int keynum){
        byte[] sendData=null;
        byte[] recvData=null;
        
        GloabObject.logger.log("FM_CPC_GetPubkey<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_GetPubkey :statu == 0",null);
            return null;
        }
        
        if(keynum<0||keynum>=RSA_NUM){
            GloabObject.logger.err("FM_CPC_GetPubkey :keynum error",null);
            return null;
        }
               
        
        sendData=pkg.PackageGetPubkey(keynum);
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_GetPubkey :recvData == null",null);
            return null;   
        }
        
        // Returns null when statu is 0, the key number is out of range or no reply comes;
        // otherwise the unpacker's result is returned unchanged.
        byte[] res=upkg.UnPackageGetPubkey(recvData);
        GloabObject.logger.log("FM_CPC_GetPubkey=========>",null);
        
        return res;
    }
    
    /*
     * 函数功能：导出RSA密钥对中的私钥
     * keynum[输入]:密钥编号
     * 返回值：返回私钥
     */       
    public byte[] FM_CPC_GetPrikey(int keynum){
        byte[] sendData=null;
        byte[] recvData=null;
        
        GloabObject.logger.log("FM_CPC_GetPrikey<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_GetPrikey :statu == 0",null);
            return null;
        }
         
        if(keynum<0||keynum>=RSA_NUM){
            GloabObject.logger.err("FM_CPC_GetPrikey :keynum error",null);
            return null;
        }        
        
        sendData=pkg.PackageGetPrikey(keynum);
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_GetPrikey :recvData == null",null);
            return null;   
        }
        
        // Same null rules as FM_CPC_GetPubkey: a bad state, key number or missing reply gives
        // null.
        byte[] res=upkg.UnPackageGetPrikey(recvData);
        GloabObject.logger.log("FM_CPC_GetPrikey=========>",null);
        
        return res;
    }
      
    /*
     * 函数功能：RSA加密
     * keynum[输入]:密钥编号
     * indata:输入数据
     * len:输入数据的长度
     * out:输出数据
     * outlen:输出数据的长度
     * pubkey:公钥
     * 返回值:返回是否成功
     */
    public int FM_CPC_RSAEncrypt(int keynum,byte[] indata,int len,byte[] out,int[] outlen,byte[] pubkey){
        byte[] res=null;
        byte[] sendData=null;
        byte[] recvData=null;
        
        GloabObject.logger.log("FM_CPC_RSAEncrypt<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_RSAEncrypt :statu == 0",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }
        
        // The value 0x2ffffff replaces the key-number range check with a demand for a non-null
        // pubkey. Any other keynum must lie in 0..RSA_NUM-1, and pubkey is then passed on as
        // given.
        if(keynum!=0x2ffffff){
            if(keynum<0||keynum>=RSA_NUM){
                GloabObject.logger.err("FM_CPC_RSAEncrypt :keynum error",null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
            }
        }
        else{
            if(pubkey==null){
                GloabObject.logger.err("FM_CPC_RSAEncrypt :pubkey == null",null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
            }
        }
        // len must be a positive multiple of 128 no larger than 1024, which allows only 128, 256,
        // ..., 1024. For example, 256 passes while 200 or 1152 fail.
        if(indata==null||out==null||len<=0||len>1024||len%128!=0||outlen==null){
            GloabObject.logger.err("FM_CPC_RSAEncrypt :param error",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }    
        
        sendData=pkg.PackageRSAEncrypt(keynum, indata, len, pubkey);
          
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_RSAEncrypt :recvData == null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);   
        }
        
        res=upkg.UnPackageType1(recvData);
        if(res==null){
            GloabObject.logger.err("FM_CPC_RSAEncrypt :res==null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);   
        }
        
        // out must be at least as long as the device's result. outlen[0] is set only on success,
        // so on error it keeps its old value.
        if(out.length<res.length){
            GloabObject.logger.err("FM_CPC_RSAEncrypt :out.length < res.length",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);   
        }
        System.arraycopy(res, 0, out, 0, res.length);
        outlen[0]=res.length;
                
        GloabObject.logger.log("FM_CPC_RSAEncrypt=========>",null);
        return 0;
    }
    
    /*
     * 函数功能：RSA解密
     * keynum[输入]:密钥编号
     * indata:输入数据
     * len:输入数据的长度
     * out:输出数据
     * outlen:输出数据的长度
     * prikey:私钥
     * 返回值：返回是否成功
     */
    public int FM_CPC_RSADecrypt(int keynum,byte[] indata,int len,byte[] out,int[] outlen,byte[] prikey){
        byte[] res=null;
        byte[] sendData=null;
        byte[] recvData=null;
        
        GloabObject.logger.log("FM_CPC_RSADecrypt<=========",null);
        
        if(statu==0){
            GloabObject.logger.err("FM_CPC_RSADecrypt :statu == 0",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }
        
        // The value 0x2ffffff replaces the key-number range check with a demand for a non-null
        // prikey. Any other keynum must lie in 0..RSA_NUM-1.
        if(keynum!=0x2ffffff){
            if(keynum<0||keynum>=RSA_NUM){
                GloabObject.logger.err("FM_CPC_RSADecrypt :keynum error",null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 23);
            }
        }
        else{
            if(prikey==null){
                GloabObject.logger.err("FM_CPC_RSADecrypt :prikey == null",null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
            }
        }
        
        // Same length rule as encryption: 128..1024 in steps of 128.
        if(indata==null||out==null||len<=0||len>1024||len%128!=0||outlen==null){
            GloabObject.logger.err("FM_CPC_RSADecrypt :param error",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }    
        
        sendData=pkg.PackageRSADecrypt(keynum, indata, len, prikey);
          
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_RSADecrypt :recvData == null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);   
        }
        
        res=upkg.UnPackageType1(recvData);
        if(res==null){
            GloabObject.logger.err("FM_CPC_RSADecrypt :res==null",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);   
        }
        
        // out must be at least as long as the decrypted result. outlen[0] is set only on success.
        if(out.length<res.length){
            GloabObject.logger.err("FM_CPC_RSADecrypt :out.length < res.length",null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);   
        }
        System.arraycopy(res, 0, out, 0, res.length);
        outlen[0]=res.length;
                
        GloabObject.logger.log("FM_CPC_RSADecrypt=========>",null);
        
        return 0;
    }  
    
}
