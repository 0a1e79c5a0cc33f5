package com.brasalor;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps device commands. Each method checks its arguments, packs a request with pkg, exchanges it
 * over fmsocket and unpacks the reply with upkg. It returns 0 on success or a code from
 * FMdeferror.SETERRO; nothing is thrown for bad input.
 */
public class FmBaseApi {


    private FmSocket fmsocket;
    private FMPackage pkg;
    private FMUnPackage upkg;
    private GloabObject gloabObject;
    /**
     * While 0, every method here returns an error before sending anything.
     */
    private int statu = 0;

    /**
     * Number of device key slots; a valid key index runs from 0 to SM2_NUM - 1.
     */
    private static int SM2_NUM = 64;



    /**
     * Holds the first half of a key agreement per thread id until FM_CPC_GenerateKeyWithECC reads
     * it.
     */
    Map<Long,FmSM2SoftAgree> sm2SoftAgreeMap = new HashMap<>();

    public int FM_CPC_ECCDecrypt_B(int algid,int keynum, byte[] indata, int inlen, byte[] prikey, byte[] eccCipher, byte[] outdata, int[] outlen){
        byte[] sendData = null;
        byte[] recvData = null;
        byte[] res = null;
        GloabObject.logger.log("FM_CPC_ECCDecrypt_B<=========", null);
        if(statu == 0) {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :statu == 0", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    24);
        }
        // Any keynum other than this exact value selects a key stored on the device by index,
        // which must lie in [0, SM2_NUM). The caller's prikey is then dropped so it is never
        // packed. Only this exact value takes the key from prikey instead.
        if(keynum != 50331647) {
            if(keynum < 0 || keynum >= SM2_NUM) {
                GloabObject.logger.err("FM_CPC_ECCDecrypt_B :keynum error", null);
                return FMdeferror.SETERRO(61,
                        FMdeferror.GETLINE(),
                        23);
            }
            prikey = null;
        }else {
            if(prikey == null) {
                GloabObject.logger.err("FM_CPC_ECCDecrypt_B :prikey == null", null);
                return FMdeferror.SETERRO(61,
                        FMdeferror.GETLINE(),
                        5);
            }
            // An external private key needs its 32 bytes at offsets 4..35 to be nonzero. All-zero
            // means no usable key and is refused before any traffic.
            if(Util.isZeroArray(prikey, 4, 32)) {
                GloabObject.logger.err("FM_CPC_ECCDecrypt_B :prikey D is 0", null);
                return FMdeferror.SETERRO(61,
                        FMdeferror.GETLINE(),
                        5);
            }
        }
        if(indata == null || eccCipher == null || outdata == null || outlen == null) {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :indata == null || eccCipher == null || outdata == null || outlen == null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        // The cipher's x (offsets 4..35) and y (offsets 36..67) must each be nonzero. Either one
        // all-zero is rejected locally.
        if(Util.isZeroArray(eccCipher, 4, 32) || Util.isZeroArray(eccCipher, 36, 32))
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :cipher x|y is 0", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        // Only algid values 3, 4 and 5 are accepted.
        if(algid > 5  || algid < 3)
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :the alg is not support", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        // Input length must be 1 to 4096 bytes.
        if(inlen <= 0 || inlen > 4*1024)
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :inlen <= 0 || inlen > 4 * 1024", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        sendData = pkg.PackageECCDecrypt_B(algid,keynum,indata,inlen,prikey,eccCipher);
        // A null reply means the exchange failed and is reported as 706, separate from the 1 used
        // for an unreadable reply.
        recvData = fmsocket.FMInputData(sendData);
        if(recvData == null)
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :recvData == null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    706);
        }
        res = upkg.UnPackageType1(recvData);
        if(res == null)
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :res==null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    1);
        }
        // Size is checked before copying so arraycopy cannot throw. outdata and outlen are written
        // only on success.
        if(outdata.length < res.length)
        {

            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :outdata.length < res.length", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    9);
        }
        System.arraycopy(res, 0, outdata, 0, res.length);
        outlen[0] = res.length;
        GloabObject.logger.log("FM_CPC_ECCDecrypt_B=========>", null);
        return 0;
    }


    public int FM_CPC_GenerateAgreementDataWithECC(int alg,int hkey, int u32keybits, byte[] pu8SponsorID, int SponsorIDLen, byte[] pSponsorPubKey, byte[] pSponsorTmpPub, int[] phAgreementHandle) {
        int ret = 0;
        Thread th = Thread.currentThread();
        GloabObject.logger.log("FM_CPC_GenerateAgreementDataWithECC<=========", null);
        if(statu == 0) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC : statu == 0", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    24);
        }
        // hkey is accepted from 0 through SM2_NUM inclusive.
        if(hkey < 0 || hkey > SM2_NUM )
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC : hkey=" + hkey, null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    23);
        }
        // Integer division lets every value from 1 to 263 through (263/8 = 32, 264/8 = 33 is
        // refused). So at most 32 bytes of key can be asked for.
        if(u32keybits/8 > 32 || u32keybits <= 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC : hkey=" + u32keybits, null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        // Values above 32 are read as bits and turned into bytes: 256 becomes 32, 128 becomes 16,
        // and 39 becomes 4. Values from 1 to 32 are already taken as a byte count, so 32 means 32
        // bytes, not 32 bits.
        if(u32keybits > 32)
        {
            u32keybits = u32keybits/8;
        }
        if(pu8SponsorID == null || SponsorIDLen <= 0 || SponsorIDLen > 32)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC :pu8SponsorID == null || SponsorIDLen <= 0 || SponsorIDLen > 32", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        if(pSponsorPubKey == null || pSponsorTmpPub == null || phAgreementHandle == null )
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC :pSponsorPubKey or pSponsorTmpPub or phAgreementHandle is null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        // Each public key needs at least 68 bytes (4 + 32 + 32), the same span the cipher check
        // reads. The handle array needs one slot for the result.
        if(pSponsorPubKey.length < 68 || pSponsorTmpPub.length < 68 || phAgreementHandle.length < 1)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC :pSponsorPubKey or pSponsorTmpPub or phAgreementHandle length error", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        byte[] sendData = pkg.PackageGenerateAgreementDataWithECC(alg,hkey);
        if(sendData == null) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC :sendData==null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 3);
        }
        byte[] recvData = fmsocket.FMInputData(sendData);
        if(recvData == null) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC : recvData==null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }
        // The sponsor's ID and keys are combined with the reply into the stored agreement state.
        // The device does not receive them in this step.
        FmSM2SoftAgree sm2SoftAgree = upkg.UnPackageGenerateAgreementDataWithECC(recvData,hkey,u32keybits,SponsorIDLen,pu8SponsorID,pSponsorPubKey,pSponsorTmpPub);


        if(sm2SoftAgree == null)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC : sm2SoftAgree == null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    1);
        }


        //* tab 存储中间 数据
        gloabObject.SM2AgreeSemaphore.acquire();
        // The first half of the agreement is kept per thread id, so FM_CPC_GenerateKeyWithECC must
        // run on the same thread to find it. A second call on one thread replaces the earlier
        // entry. HashMap is not thread-safe, so every access goes through SM2AgreeSemaphore.
        sm2SoftAgreeMap.put(th.getId(),sm2SoftAgree);
        gloabObject.SM2AgreeSemaphore.release();

        GloabObject.logger.log("FM_CPC_GenerateAgreementDataWithECC=========>", null);
        return ret;
    }

    public int FM_CPC_GenerateAgreementDataAndKeyWithECC( int alg, int hkey, int u32keybits, byte[] pu8ResponsorID, int ResponsorIDLen,
                                                          byte[] pu8SponsorID, int SponsorIDLen,
                                                          byte[] pSponsorPubkey, byte[] pSponsorTmpPubKey,
                                                          byte[] pResponsorPubKey, byte[] pResponsorTmpPub, byte[] phKeyHandle){


        int ret = 0;
        int handle = 0;
        byte[] keyhandle = new byte[4];
        byte[]key = null;

        GloabObject.logger.log("FM_CPC_GenerateAgreementDataAndKeyWithECC<=========", null);
        if(statu == 0) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : statu == 0", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    24);
        }
        if(hkey < 0 || hkey > SM2_NUM )
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : hkey=" + hkey, null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    23);
        }
        if(u32keybits/8 > 32 || u32keybits <= 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : u32keybits=" + u32keybits, null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        // Same bits-to-bytes rule as in FM_CPC_GenerateAgreementDataWithECC: 256 becomes 32, while
        // 1..32 stay as a byte count.
        if(u32keybits > 32)
        {
            u32keybits = u32keybits/8;
        }
        if(pu8SponsorID == null || SponsorIDLen <= 0 || SponsorIDLen > 32 || pu8ResponsorID == null || ResponsorIDLen <= 0 || ResponsorIDLen > 32)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : SponsorID or ResponsorID error", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        if(pSponsorPubkey == null || pSponsorTmpPubKey == null || pResponsorPubKey == null || pResponsorTmpPub == null || phKeyHandle == null )
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : pSponsorPubkey pSponsorTmpPubKey pResponsorPubKey pResponsorTmpPub phKeyHandle is null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        if(pSponsorPubkey.length < 68 || pSponsorTmpPubKey.length < 68 || pResponsorPubKey.length < 68 || pResponsorTmpPub.length < 68)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : pSponsorPubkey pSponsorTmpPubKey pResponsorPubKey pResponsorTmpPub length error", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        // phKeyHandle must hold the full byte count, because exactly u32keybits bytes are copied
        // into it below.
        if(phKeyHandle.length < u32keybits)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC :phKeyHandle.length<u32keybits", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    9);
        }

        byte[] sendData = pkg.PackageGenerateAgreementDataAndKeyWithECC(alg,hkey,u32keybits,pu8ResponsorID,ResponsorIDLen,pu8SponsorID,SponsorIDLen,pSponsorPubkey,pSponsorTmpPubKey);
        if(sendData == null) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : sendData == null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    3);
        }
        byte[] recvData = fmsocket.FMInputData(sendData);
        if(recvData == null) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : recvData == null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }
        ret = upkg.UnPackageGenerateAgreementDataAndKeyWithECC(recvData,pResponsorPubKey,pResponsorTmpPub,keyhandle);
        if(ret != 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : ret != 0", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    1);
        }


        //* 从密钥句柄中获取密钥值
        handle = Convert.ByteArrayToint(keyhandle);
        key = FM_CPC_ExportKey(handle);
        if(key == null)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC :FM_CPC_ExportKey error", null);
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : [handle=" + handle + "]", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    160);
        }
        System.arraycopy(key, 0, phKeyHandle, 0, u32keybits);
        // A DelKey failure returns its own code unchanged, not one wrapped by SETERRO. By then
        // phKeyHandle has already been filled.
        ret = FM_CPC_DelKey(handle);
        if(ret != 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : FM_CPC_DelKey error", null);
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : [handle=" + handle + "]", null);
            return ret;
        }

        GloabObject.logger.log("FM_CPC_GenerateAgreementDataAndKeyWithECC=========>", null);
        return ret;
    }

    public int FM_CPC_GenerateKeyWithECC(int u32Alg,byte[] pu8ResponsorID, int u32ResponsorIDLen,
                                         byte[] pResponsorPubKey, byte[] pResponsorTmpPubKey,
                                         int phAgreementHandle, byte[] phKeyHandle) {
        int ret = 0;
        int handle = 0;
        byte[] keyhandle = new byte[4];
        byte[] key = null;
        FmSM2SoftAgree sm2SoftAgree;
        Thread th = Thread.currentThread();
        GloabObject.logger.log("FM_CPC_GenerateKeyWithECC<=========", null);
        gloabObject.SM2AgreeSemaphore.acquire();
        //Get the agreement data from the tab structure that stored the front half of the agreement data
        if(sm2SoftAgreeMap.isEmpty() || !sm2SoftAgreeMap.containsKey(th.getId())){
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : sm2SoftAgreeMap error", null);
            gloabObject.SM2AgreeSemaphore.release();
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    3);
        }
        sm2SoftAgree = sm2SoftAgreeMap.get(th.getId());
        // statu is checked after the lookup so a stored entry is discarded when the connection is
        // down. On the success path the entry stays in the map.
        if(statu == 0) {
            sm2SoftAgreeMap.remove(th.getId());
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : statu == 0", null);
            gloabObject.SM2AgreeSemaphore.release();
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    24);
        }
        gloabObject.SM2AgreeSemaphore.release();
        // Checks from here on run after the semaphore is released, so failing them leaves the
        // stored entry in place.
        if(pu8ResponsorID == null || u32ResponsorIDLen <= 0 || u32ResponsorIDLen > 32)
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : pu8ResponsorID == null or u32ResponsorIDLen <= 0", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        if(pResponsorPubKey == null || pResponsorTmpPubKey == null  || phKeyHandle == null )
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : pResponsorPubKey or pResponsorTmpPubKey or phKeyHandle is null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        if(pResponsorPubKey.length < 68 || pResponsorTmpPubKey.length < 68 || phKeyHandle.length <= 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC :  pResponsorPubKey or pResponsorTmpPubKey  or phKeyHandle length error", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        byte[] sendData = pkg.PackageGenerateKeyWithECC(u32Alg,pu8ResponsorID,u32ResponsorIDLen,pResponsorPubKey,pResponsorTmpPubKey,sm2SoftAgree);
        if(sendData == null) {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : sendData == null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    3);
        }


        //*通过传递后半部分协商参数计算出密钥句柄
        byte[] recvData = fmsocket.FMInputData(sendData);
        if(recvData == null) {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : Recive == null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }
        ret = upkg.UnPackageKeyWithECC(recvData,keyhandle);
        if(ret != 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : ret != 0", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    1);
        }
        //* 从密钥句柄中获取密钥值
        handle = Convert.ByteArrayToint(keyhandle);
        key = FM_CPC_ExportKey(handle);
        if(key == null)
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : FM_CPC_ExportKey error", null);
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : [handle=" + handle + "]", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    160);
        }
        // Copies min(phKeyHandle.length, key.length) bytes. A 16-byte buffer gets the first 16
        // bytes of a 32-byte key, and a longer buffer keeps its bytes past key.length.
        if(phKeyHandle.length<key.length)
        {
            System.arraycopy(key, 0, phKeyHandle, 0, phKeyHandle.length);
        }
        else
        {
            System.arraycopy(key, 0, phKeyHandle, 0, key.length);
        }
        ret = FM_CPC_DelKey(handle);
        if(ret != 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : FM_CPC_DelKey error", null);
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : [handle=" + handle + "]", null);
            return ret;
        }

        GloabObject.logger.log("FM_CPC_GenerateKeyWithECC=========>", null);
        return ret;
    }



    public int FM_CPC_SubsetPublic_A_SSX1510(int keyNum, byte []priKey, byte []P1){
        GloabObject.logger.log("FM_CPC_SubsetPublic_A_SSX1510<=========", null);
        if(statu == 0) {
            GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :statu == 0", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    24);
        }
        if(P1 == null ){
            GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 : param error", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    5);
        }
        // Same key-selection rule as FM_CPC_ECCDecrypt_B, but an out-of-range index returns 162
        // here, not 23.
        if(keyNum != 50331647) {
            if(keyNum < 0 || keyNum >= SM2_NUM) {
                GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :key num is error ", null);
                return FMdeferror.SETERRO(61,
                        FMdeferror.GETLINE(),
                        162);
            }
            priKey = null;
        }else{
            if(priKey == null){
                GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :priKey is null", null);
                return FMdeferror.SETERRO(61,
                        FMdeferror.GETLINE(),
                        5);
            }
            if(Util.isZeroArray(priKey, 4, 32)) {
                GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :priKey D is 0", null);
                return FMdeferror.SETERRO(61,
                        FMdeferror.GETLINE(),
                        5);
            }
        }

        byte[] sendData = pkg.packageSM2SubsetPublicA(keyNum,priKey);
        byte[] recvData = fmsocket.FMInputData(sendData);
        if(recvData == null){
            GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :recvData == null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    706);
        }

        byte[] res = upkg.UnPackageType1(recvData);
        if(res == null)
        {
            GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :res==null", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    1);
        }
        // P1 is left untouched unless it can hold the whole result.
        if(P1.length < res.length)
        {
            GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :P1.length < res.length", null);
            return FMdeferror.SETERRO(61,
                    FMdeferror.GETLINE(),
                    9);
        }
        System.arraycopy(res, 0, P1, 0, res.length);
        GloabObject.logger.log("FM_CPC_SubsetPublic_A_SSX1510=========>", null);
        return 0;
    }

}
