package com.brasalor;
import java.util.Arrays;

/**
 * Each call runs the same steps: refuse while statu is 0, check arguments, build a request with
 * pkg, send it through fmsocket, then decode the reply with upkg. Success returns 0. Every failure
 * returns through SETERRO with one of these codes: 24 for statu 0, 162 for an index out of range,
 * 5 for a bad or missing parameter, 21 for a bad length, 706 when no reply arrives, 1 when the
 * reply fails to unpack, and 9 when an output buffer is too small.
 */
public class FmBaseApi {
	private FmSocket fmsocket;
    private FMPackage pkg;
    private FMUnPackage upkg;
    private int statu = 0;
    private static int SYM_NUM = 64;

    public int FM_CPC_ExportSM9UserKeypair(int keynum,int type,byte[] userID,byte[] userEncPrikey,byte[] userSignPrikey){
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;
        int flag = 0;

        GloabObject.logger.log("FM_CPC_ExportSM9UserKeypair<=========",null);
        if(statu == 0){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair :statu == 0",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
        }

        if((keynum < 0 | keynum >= 1024)){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair :key num is out of range",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),162);
        }

        // type 1 = signing key pair, type 2 = encryption key pair
        if((type < 1) | (type > 2)){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair: the type is not support",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),4);
        }

        if( (userEncPrikey != null) && (userEncPrikey.length < 136) ){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair :userEncPrikey error",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
        }

        if( (userSignPrikey != null) && (userSignPrikey.length < 68) ){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair :userSignPrikey error",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
        }

        if((type == 1) && (userSignPrikey != null)){
            flag = 1;
        }else if((type == 2) && (userEncPrikey != null)){
            flag = 1;
        }

        GloabObject.logger.log("keyNum:"+keynum+" type:"+type+
                "flag:"+flag,null);

        sendData = pkg.packageExportSM9UserKeypair(keynum,type,flag,userSignPrikey,userEncPrikey);
        recvData = fmsocket.FMInputData(sendData);
        if(recvData == null){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair :recvData == null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
        }

        rv = upkg.unPackageExportSM9UserKeypair(recvData,userID,type,userSignPrikey,userEncPrikey);
        if(rv != 0){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair : rv = "+rv,null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
        }

        GloabObject.logger.log("FM_CPC_ExportSM9UserKeypair=========>",null);
        return rv;
    }

    public int FM_CPC_SM9KeyEncapsulePack(int alg,int keynum,int mastKey,byte[] id,int idLen,int keyLen,byte[] mastPukey,byte[] keyBuf,byte[] keyPackage,int[] keyHandle) {
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;
        int packKeyNum;

        GloabObject.logger.log("FM_CPC_SM9KeyEncapsulePack<=========",null);
        if(statu == 0){
            GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :statu==0",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
        }

        // 33554431 in keyHandle[0]: the key is returned in keyBuf instead of being stored on the device
        if( (keyPackage != null) && ((keyHandle[0] != 33554431) || (keyBuf != null)) ) {
            // 50331647 as key number: the key is passed in by the caller
            if( (id == null) && (keynum == 50331647) ||
                    (mastPukey == null) && (mastKey == 50331647) ) {
                // Because && binds tighter than ||, each null check applies only with its own
                // sentinel. A missing ID matters only when keynum is 50331647, and a missing
                // master public key only when mastKey is 50331647.
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :para is null", null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
            }

            // A stored user key has an index from 0 to 1023. A caller-supplied ID instead needs
            // idLen from 1 to 255.
            if(keynum != 50331647) {
                if ((keynum < 0) | (keynum >= 1024)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :key num is out of range", null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
                }
            }else{
                if( (idLen <= 0) | (idLen > 255) ){
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :IDLen error",null);
                    return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
                }
                GloabObject.logger.log("pID:"+Arrays.toString(id),null);
            }

            // There are only four master key slots, 0 to 3, unless mastKey is 50331647.
            if (mastKey != 50331647) {
                if ((mastKey < 0) | (mastKey >= 4)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :master key num is out of range", null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
                }
            }else{
                GloabObject.logger.log("pMastPubkey:",mastPukey);
            }

            // keyHandle[0] chooses where the session key goes. With SYM_NUM at 64, a device slot
            // is 0 to 63 and the key may be at most 32 bytes. With 33554431 the key comes back in
            // keyBuf and may be up to 32768 bytes.
            packKeyNum = keyHandle[0];
            if (packKeyNum != 33554431) {
                if ((packKeyNum < 0) | (packKeyNum >= SYM_NUM)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :pack key num is out of range", null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
                }
                if ((keyLen <= 0) | (keyLen > 32)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :pack key len is out of range", null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);
                }
            } else {
                if ((keyLen <= 0) | (keyLen > 32768)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :u32KeyLen error", null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);
                }
            }

            GloabObject.logger.log("keyNum:"+keynum+
                    "mastKeyNum:"+mastKey+"alg:"+alg+
                    "keyLen:"+keyLen+"packKeyNum:"+packKeyNum,null);

            sendData = pkg.packageSM9KeyEncapsulePack(alg,keynum,mastKey,id,idLen,keyLen,mastPukey,packKeyNum);
            recvData = fmsocket.FMInputData(sendData);
            if(recvData == null){
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :recvData == null",null);
                return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
            }

            // keyBuf, keyPackage and keyHandle are filled from the reply. Any nonzero result
            // becomes error code 1, whatever rv the unpacker gave.
            rv = upkg.unPackageSM9KeyEncapsulePack(recvData,keyBuf,keyPackage,keyHandle);
            if(rv != 0){
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack : rv = "+rv,null);
                return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
            }

            GloabObject.logger.log("FM_CPC_SM9KeyEncapsulePack=========>",null);
            return rv;
        }
        // Reached whenever the guard above fails, so a missing keyPackage and a missing
        // destination both report code 5.
        GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :para is null",null);
        return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
    }

    /**
     * Unpacking mirrors FM_CPC_SM9KeyEncapsulePack. The key goes to keyBuf and outKeyLen when
     * keyHandle[0] is 33554431, and otherwise to device slot keyHandle[0].
     */
    public int FM_CPC_SM9KeyEncapsuleUnpack(int alg,int keynum,byte[] id,int idLen,int keyLen,byte[] userPrikey,byte[] keyPackage,byte[] keyBuf,int[] outKeyLen,int[] keyHandle) {
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;
        int packKeyNum;

        GloabObject.logger.log("FM_CPC_SM9KeyEncapsuleUnpack<=========",null);
        if(statu == 0){
            GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :statu == 0",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
        }

        // && binds tighter than ||, so keyBuf and outKeyLen are both required only when no device
        // slot is named.
        if( keyPackage != null && (keyBuf != null && outKeyLen != null || keyHandle[0] != 33554431) ){
            // A caller-supplied user key (keynum 50331647) needs both the private key and the ID.
            // A stored key needs neither.
            if( (userPrikey == null || id == null) && (keynum == 50331647) ){
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :para is null",null);
                return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
            }

            if(keynum != 50331647) {
                if ((keynum < 0) | (keynum >= 1024)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :key num is out of range", null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
                }
            }else{
                if( (idLen <= 0) | (idLen > 255) ){
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :IDLen error",null);
                    return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
                }
                GloabObject.logger.log("pID:"+Arrays.toString(id),null);
            }

            // The slot and length rules match packing: slot 0 to 63 and at most 32 bytes for a
            // device slot, up to 32768 bytes when the key is returned.
            packKeyNum = keyHandle[0];
            if(packKeyNum != 33554431){
                if ((packKeyNum < 0) | (packKeyNum >= SYM_NUM)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :pack key num is out of range", null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
                }
                if ((keyLen <= 0) | (keyLen > 32)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :pack key len is out of range", null);
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);
                }
            }else{
                if( (keyLen <= 0) | (keyLen > 32768) ){
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :u32KeyLen error",null);
                    return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),21);
                }
            }

            GloabObject.logger.log("keyNum:"+keynum+
                    "alg:"+alg+"packKeyNum:"+packKeyNum+
                    "keyLen:"+keyLen,null);
            GloabObject.logger.log("SM9Cipher: ", keyPackage);
            // Unlike packing, no master key index or master public key is sent. Only the user side
            // takes part.
            sendData = pkg.packageSM9KeyEncapsuleUnpack(alg,keynum,id,idLen,keyLen,userPrikey,keyPackage,packKeyNum);
            recvData = fmsocket.FMInputData(sendData);
            if(recvData == null){
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :recvData == null",null);
                return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
            }

            // Any nonzero unpack result becomes error code 1.
            rv = upkg.unPackageSM9KeyEncapsuleUnpack(recvData,keyBuf,outKeyLen,keyHandle);
            if(rv != 0){
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack : rv = "+rv,null);
                return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
            }

            GloabObject.logger.log("FM_CPC_SM9KeyEncapsuleUnpack=========>",null);
            return rv;
        }
        GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :para is null",null);
        return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
    }

    /**
     * The ciphertext is written to the front of pSM9Cipher. Its length is not reported back, so
     * callers must know it by other means.
     */
    public int FM_CPC_SM9Encrypt(int alg,int keynum,int mastKey,byte[] inBuf,int inLen,byte[] pID,int idLen,byte[] mastPubkey,byte[] pSM9Cipher){
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;
        byte[] res = null;

        GloabObject.logger.log("FM_CPC_SM9Encrypt<=========",null);
        if(statu == 0){
            GloabObject.logger.err("FM_CPC_SM9Encrypt :statu == 0",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
        }

        if( (inBuf == null || pSM9Cipher == null) || ((pID == null) &&  (keynum == 50331647) ||
                (mastPubkey == null) && (mastKey == 50331647)) ){
            // A null ID matters only with keynum 50331647, and a null master public key only with
            // mastKey 50331647. inBuf and pSM9Cipher are always required.
            GloabObject.logger.err("FM_CPC_SM9Encrypt :para is null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
        }

        if( keynum != 50331647 ){
            if( (keynum < 0) | (keynum >= 1024) ) {
                GloabObject.logger.err("FM_CPC_SM9Encrypt :key num is out of range", null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
            }
        }else{
            if( (idLen <= 0) | (idLen > 255) ){
                GloabObject.logger.err("FM_CPC_SM9Encrypt :IDLen error",null);
                return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
            }
        }

        if( mastKey != 50331647 ){
            if( (mastKey < 0) | (mastKey >= 4) ) {
                GloabObject.logger.err("FM_CPC_SM9Encrypt :master key num is out of range", null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
            }
        }else{
            GloabObject.logger.log("mastPubkey:",mastPubkey);
        }

        // An inLen of 0 is accepted. Up to 255 bytes are allowed, and inBuf's real length is not
        // compared with inLen here.
        if( (inLen < 0) | (inLen > 255) ){
            GloabObject.logger.err("FM_CPC_SM9Encrypt :inData length is error",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),21);
        }

        GloabObject.logger.log("inData:"+Arrays.toString(inBuf),null);
        GloabObject.logger.log("keynum:"+keynum+"mastKey:"+mastKey+"alg:"+alg,null);

        // idLen and pID are sent even when keynum selects a stored key, and then idLen is not
        // range-checked.
        sendData = pkg.packageSM9Encrypt(inLen,idLen,pID,mastPubkey,alg,keynum,mastKey,inBuf);
        recvData = fmsocket.FMInputData(sendData);
        if(recvData == null){
            GloabObject.logger.err("FM_CPC_SM9Encrypt :recvData == null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
        }

        res = upkg.UnPackageType1(recvData);
        if(res == null){
            GloabObject.logger.err("FM_CPC_SM9Encrypt :res==null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
        }

        // The whole reply must fit. A larger pSM9Cipher keeps its bytes after res.length
        // unchanged.
        if(pSM9Cipher.length < res.length){
            GloabObject.logger.err("FM_CPC_SM9Encrypt :pSM9Cipher.length < res.length",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),9);
        }

        System.arraycopy(res,0,pSM9Cipher,0,res.length);

        GloabObject.logger.log("FM_CPC_SM9Encrypt=========>",null);
        return rv;
    }

    /**
     * The plaintext goes to outBuf, and outLen[0] receives its length. outLen must hold at least
     * one element.
     */
    public int FM_CPC_SM9Decrypt(int alg,int keynum,byte[] pID,int idLen,byte[] pSM9Cipher,byte[] userPrikey,byte[] outBuf,int[] outLen){
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;
        byte[] res = null;

        GloabObject.logger.log("FM_CPC_SM9Decrypt<=========",null);
        if(statu == 0){
            GloabObject.logger.err("FM_CPC_SM9Decrypt :statu == 0",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
        }

        // A caller-supplied user key (keynum 50331647) needs both userPrikey and pID. pSM9Cipher,
        // outBuf and outLen are always required.
        if( (pSM9Cipher == null) || (outBuf == null) || (outLen == null) || (((userPrikey == null) ||
                (pID == null)) && (keynum == 50331647)) ){
            GloabObject.logger.err("FM_CPC_SM9Decrypt :para is null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
        }

        if( keynum != 50331647 ){
            if( (keynum < 0) | (keynum >= 1024) ) {
                GloabObject.logger.err("FM_CPC_SM9Decrypt :key num is out of range", null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
            }
        } else {
            if ((idLen <= 0) | (idLen > 255)) {
                GloabObject.logger.err("FM_CPC_SM9Decrypt :IDLen error", null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
            }
            GloabObject.logger.log("pID:"+Arrays.toString(pID),null);
        }

        GloabObject.logger.log("keynum:"+keynum,null);
        GloabObject.logger.log("pSM9Cipher:",pSM9Cipher);

        sendData = pkg.packageSM9Decrypt(idLen,pID,userPrikey,alg,keynum,pSM9Cipher);
        recvData = fmsocket.FMInputData(sendData);
        if(recvData == null){
            GloabObject.logger.err("FM_CPC_SM9Decrypt :recvData == null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
        }

        res = upkg.UnPackageType1(recvData);
        if(res == null){
            GloabObject.logger.err("FM_CPC_SM9Decrypt :res==null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
        }

        // The check uses outBuf's array length. Nothing in the code reads outLen[0] as a capacity.
        if(outBuf.length < res.length){
            GloabObject.logger.err("FM_CPC_SM9Decrypt :outBuf.length < res.length",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),9);
        }

        System.arraycopy(res,0,outBuf,0,res.length);
        // outLen[0] is set only on success. On any error return it keeps the caller's value.
        outLen[0] = res.length;

        GloabObject.logger.log("FM_CPC_SM9Decrypt=========>",null);
        return rv;
    }

    /**
     * No user ID is sent for signing. A caller-supplied key (keynum 50331647) needs userPrikey,
     * and a caller-supplied master key (mastKey 50331647) needs mastPubkey.
     */
    public int FM_CPC_SM9Sign(int alg,int keynum,int mastKey,byte[] inBuf,int inLen,byte[] userPrikey,byte[] mastPubkey,byte[] signature){
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;
        byte[] res = null;

        GloabObject.logger.log("FM_CPC_SM9Sign<=========",null);
        if(statu == 0){
            GloabObject.logger.err("FM_CPC_SM9Sign :statu == 0",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
        }

        if( (inBuf == null) || (signature == null) || ( (mastPubkey == null) && (50331647 == mastKey) ||
                (userPrikey == null) && (50331647 == keynum)) ){
            GloabObject.logger.err("FM_CPC_SM9Sign :para is null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
        }

        // No ID length check exists here, because the signing request carries no ID.
        if( keynum != 50331647 ){
            if( (keynum < 0) | (keynum >= 1024) ) {
                GloabObject.logger.err("FM_CPC_SM9Sign :key num is out of range", null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
            }
        }

        if( mastKey != 50331647 ){
            if( (mastKey < 0) | (mastKey >= 4) ) {
                GloabObject.logger.err("FM_CPC_SM9Sign :master key num is out of range", null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
            }
        }else{
            GloabObject.logger.log("pMastPubkey:",mastPubkey);
        }

        // As in encryption, the message may be 0 to 255 bytes.
        if( (inLen < 0) | (inLen > 255) ){
            GloabObject.logger.err("FM_CPC_SM9Sign :inData length is error",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),21);
        }

        GloabObject.logger.log("keynum:"+keynum+
                "mastKeyNum:"+mastKey+"alg:"+alg+"inData:"+Arrays.toString(inBuf),null);

        sendData = pkg.packageSM9Sign(inLen,userPrikey,mastPubkey,alg,keynum,mastKey,inBuf);
        recvData = fmsocket.FMInputData(sendData);
        if(recvData == null){
            GloabObject.logger.err("FM_CPC_SM9Sign :recvData == null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
        }

        res = upkg.UnPackageType1(recvData);
        if(res == null){
            GloabObject.logger.err("FM_CPC_SM9Sign :res==null",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
        }

        // The signature length is not returned. Only res.length bytes at the start of signature
        // are written.
        if(res.length > signature.length){
            GloabObject.logger.err("FM_CPC_SM9Sign :res.length > signature.length",null);
            return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),9);
        }

        System.arraycopy(res,0,signature,0,res.length);

        GloabObject.logger.log("FM_CPC_SM9Sign=========>",null);
        return rv;
    }
}
