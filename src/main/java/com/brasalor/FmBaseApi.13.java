package com.brasalor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Client calls for ZUC stream encryption, ZUC MAC and hashing. The ZUC calls pack a request with
 * pkg, send it through fmsocket and unpack the reply with upkg. Each returns 0 on success or a
 * SETERRO code whose last argument tells the failure apart: 24 not ready, 5 missing parameter, 162
 * bad key index, 21 bad length, 706 no reply, 1 failed reply, 9 output too small.
 */
public class FmBaseApi
{
    private FmSocket fmsocket;
    private FMPackage pkg;
    private FMUnPackage upkg;
    private GloabObject gloabObject;
    private int statu = 0;
    /**
     * Upper bound, exclusive, for internal key indexes.
     */
    private static int SYM_NUM = 64;

    public int FM_CPC_ZUC_EEAEncrypt(
            int keyNum, byte[] inBuf, int inLen, byte[] outBuf, int[] outLen, byte[] key,
            int keyLen, int count, int bearer, int direction)
    {
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;

        int offset = 0;

        GloabObject.logger.log("FM_CPC_ZUC_EEAEncrypt<=========", null);

        if (statu == 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt:statu == 0", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }
        // keyNum 0x02FFFFFF means the key is passed in directly instead of an internal key index
        if (inBuf == null || (key == null && keyNum == 0x02FFFFFF)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt:para is null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }
        // An internal key index must be 0 to SYM_NUM-1, that is 0 to 63. The direct-key value
        // 0x02FFFFFF bypasses this range check.
        if ((keyNum != 0x02FFFFFF) && (keyNum < 0 || keyNum >= SYM_NUM)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt:key num is out of range", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
        }
        GloabObject.logger.log("keyNum:" + keyNum, null);

        // inLen is a length in bits, rounded up to whole bytes: 13 bits gives (13+7)/8 = 2 bytes,
        // 64 bits gives 8. The limit is 8*7*1024 = 57344 bytes. inLen from -14 to 0 gives 0 here,
        // because Java division truncates toward zero, so it is rejected.
        int inBufLen = (inLen + 7) / 8;
        if (inBufLen == 0 || inBufLen > (8 * 7 * 1024)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt:inData length is error", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);

        } else {
            GloabObject.logger.log("inData:" + Arrays.toString(inBuf), null);
        }

        // The request carries both the bit length inLen and the byte count inBufLen.
        sendData = pkg.packageZUC_EEAEncrypt(keyNum, inBuf, inLen, key, keyLen, count, bearer, direction, inBufLen);

        recvData = fmsocket.FMInputData(sendData);

        // A null reply means nothing usable came back from the device call. It is reported as 706
        // before any unpacking.
        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt :recvData == null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }

        byte[] res = upkg.UnPackageType1(recvData);
        if (res == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt :res==null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
        } else {
            // Checked before the copy, so a short outBuf is left untouched and code 9 is returned.
            if (outBuf.length < res.length) {
                GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt :outBuf.length < res.length", null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
            }
            System.arraycopy(res, 0, outBuf, 0, res.length);
            // Reports the bit length the caller passed in, not res.length, so outLen comes back in
            // the same unit as inLen.
            outLen[0] = inLen;
        }

        GloabObject.logger.log("FM_CPC_ZUC_EEAEncrypt=========>", null);
        return rv;
    }

    /**
     * Mirrors the encrypt call, with the same key, length and output rules.
     */
    public int FM_CPC_ZUC_EEADecrypt(
            int keyNum, byte[] inBuf, int inLen, byte[] outBuf, int[] outLen, byte[] key,
            int keyLen, int count, int bearer, int direction)
    {

        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;
        int offset = 0;

        GloabObject.logger.log("FM_CPC_ZUC_EEADecrypt<=========", null);
        if (statu == 0) {
            GloabObject.logger.err(" FM_CPC_ZUC_EEADecrypt:statu == 0", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }
        if (inBuf == null || (key == null & keyNum == 0x02FFFFFF)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt:para is null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }
        if ((keyNum != 0x02FFFFFF) && (keyNum < 0 || keyNum >= SYM_NUM)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt:key num is out of range", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
        }
        GloabObject.logger.log("keyNum:" + keyNum, null);

        int inBufLen = (inLen + 7) / 8;
        if (inBufLen == 0 || inBufLen > (8 * 7 * 1024)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt:inData length is error", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);

        } else {
            GloabObject.logger.log("inData:" + Arrays.toString(inBuf), null);
        }

        sendData = pkg.packageZUC_EEADecrypt(keyNum, inBuf, inLen, key, keyLen, count, bearer, direction, inBufLen);

        recvData = fmsocket.FMInputData(sendData);
        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt :recvData == null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }

        byte[] res = upkg.UnPackageType1(recvData);
        if (res == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt :res==null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
        } else {
            if (outBuf.length < res.length) {
                GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt :outBuf.length < res.length", null);
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 9);
            }
            System.arraycopy(res, 0, outBuf, 0, res.length);
            outLen[0] = inLen;
        }

        GloabObject.logger.log("FM_CPC_ZUC_EEADecrypt=========>", null);
        return rv;
    }

    public int FM_CPC_ZUC_EIAGenMac_Init(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen, int count, int bearer, int direction, byte[] outMaxCtx)
    {
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;

        int offset = 0;
        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac_Init<=========", null);

        if (statu == 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init:statu == 0", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }

        // inBuf may be null only when inLen is not positive, since Init may start without data.
        if ((inBuf == null && inLen > 0) || (key == null && keyNum == 0x02FFFFFF)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init:para is null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }

        if ((keyNum != 0x02FFFFFF) && (keyNum < 0 || keyNum >= SYM_NUM)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init:key num is out of range", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
        }
        GloabObject.logger.log("keyNum:" + keyNum, null);

        int inBufLen = (inLen + 7) / 8;
        // Init is the only MAC step that may carry no data. With inLen 0 the request still goes
        // out, with inBufLen 0.
        if (inLen == 0 || inBuf == null) {
            GloabObject.logger.log("no data", null);
        } else if (inBufLen > (8 * 7 * 1024)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init:data len error", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);
        } else {
            GloabObject.logger.log("inData" + Arrays.toString(inBuf), null);
        }

        sendData = pkg.packageZUC_EIAGenMac_Init(keyNum, inBuf, inLen, key, keyLen, count, bearer, direction, inBufLen);

        recvData = fmsocket.FMInputData(sendData);

        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init :recvData == null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }

        // The new MAC context is written into outMaxCtx. Any nonzero result is reported as code 1,
        // and the original rv appears only in the log.
        rv = upkg.unPackageZUC_MAC(recvData, outMaxCtx);
        if (rv != 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init : rv = " + rv, null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
        }

        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac_Init=========>", null);
        return rv;
    }

    /**
     * Takes no key or key index. The request carries inMacCtx, and the updated context comes back
     * in outMaxCtx.
     */
    public int FM_CPC_ZUC_EIAGenMac_Update(byte[] inBuf, int inLen, byte[] inMacCtx, byte[] outMaxCtx)
    {
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;

        int offset = 0;

        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac_Update<=========", null);

        if (statu == 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Update :statu == 0", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }

        if (inBuf == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Update :para is null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }

        int inBufLen = (inLen + 7) / 8;
        // Unlike Init, Update needs at least one byte. A non-positive inBufLen covers inLen of 0
        // and below.
        if ((inBufLen <= 0) || (inBufLen > (8 * 7 * 1024))) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Update:data len error", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);
        } else {
            GloabObject.logger.log("inData" + Arrays.toString(inBuf), null);
        }

        sendData = pkg.packageZUC_EIAGenMac_Update(inBuf, inLen, inMacCtx, inBufLen);

        recvData = fmsocket.FMInputData(sendData);
        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Update :recvData == null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }

        rv = upkg.unPackageZUC_MAC(recvData, outMaxCtx);
        if (rv != 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Update : rv = " + rv, null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
        }

        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac_Update=========>", null);
        return rv;
    }

    /**
     * Sends only the context. The finished MAC comes back as a 4-byte int in outMax[0].
     */
    public int FM_CPC_ZUC_EIAGenMac_Final(byte[] inMacCtx, int[] outMax)
    {
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;

        int offset = 0;
        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac_Final<=========", null);
        if (statu == 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Final :statu == 0", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);

        }
        sendData = pkg.packageZUC_EIAGenMac_Final(inMacCtx);

        recvData = fmsocket.FMInputData(sendData);
        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Final :recvData == null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }

        rv = upkg.UnPackageType0(recvData);
        if (rv != 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Final :rv = " + rv, null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
        }
        // UnPackageType0 only yields a status. The MAC is the 4 bytes at offset 8 of the raw
        // response, so the response must be at least 12 bytes or the copy below throws.
        offset += 8;

        byte[] tmp = new byte[4];
        System.arraycopy(recvData, offset, tmp, 0, 4);
        outMax[0] = Util.ByteArrayToint(tmp);

        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac_Final=========>", null);
        return rv;
    }

    /**
     * One-shot MAC over a single buffer. It has the same key checks as Init, but data is required.
     */
    public int FM_CPC_ZUC_EIAGenMac(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen, int count, int bearer, int direction, int[] outMax)
    {
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;

        int offset = 0;

        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac<=========", null);
        if (statu == 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :statu == 0", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 24);
        }
        if (inBuf == null || (key == null && keyNum == 0x02FFFFFF)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :para is null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }
        if ((keyNum != 0x02FFFFFF) && (keyNum < 0 || keyNum >= SYM_NUM)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :key num is out of range", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 162);
        }
        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac: keyNum:" + keyNum, null);

        int inBufLen = (inLen + 7) / 8;
        if ((inBufLen <= 0) || (inBufLen > (8 * 7 * 1024))) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :data len error", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 21);
        } else {
            GloabObject.logger.log("inData" + Arrays.toString(inBuf), null);
        }

        sendData = pkg.packageZUC_EIAGenMac(keyNum, inBuf, inLen, key, keyLen, count, bearer, direction, inBufLen);

        recvData = fmsocket.FMInputData(sendData);
        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :recvData == null", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
        }

        rv = upkg.UnPackageType0(recvData);
        if (rv != 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :rv = " + rv, null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 1);
        }
        // As in the Final step, the MAC is read raw from bytes 8 to 11 of the response.
        offset += 8;

        byte[] tmp = new byte[4];
        System.arraycopy(recvData, offset, tmp, 0, 4);
        outMax[0] = Util.ByteArrayToint(tmp);

        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac=========>", null);
        return rv;
    }

    /**
     * One map per algorithm, keyed by Thread.getId(), so each thread can hold one running digest
     * per algorithm at a time.
     */
    Map<Long, MessageDigest> SHA1Map = new HashMap<Long, MessageDigest>();
    Map<Long, MessageDigest> SHA224Map = new HashMap<Long, MessageDigest>();
    Map<Long, MessageDigest> SHA256Map = new HashMap<Long, MessageDigest>();
    Map<Long, MessageDigest> SHA384Map = new HashMap<Long, MessageDigest>();
    Map<Long, MessageDigest> SHA512Map = new HashMap<Long, MessageDigest>();
    Map<Long, MessageDigest> MD2Map = new HashMap<Long, MessageDigest>();
    Map<Long, MessageDigest> MD5Map = new HashMap<Long, MessageDigest>();

    /**
     * Hashing runs in-process with MessageDigest. It does not go through fmsocket and does not
     * check statu. Algorithm codes are 0 MD2, 2 MD5, 3 SHA1, 4 SHA-256, 5 SHA-384, 6 SHA-512 and 9
     * SHA-224. Any other code returns error 4. Calling Init again on the same thread and algorithm
     * replaces the digest, dropping unfinished input.
     */
    public int FM_CPC_HashInit(int alg)
    {
        MessageDigest md = null;
        Thread th = Thread.currentThread();

        GloabObject.logger.log("FM_CPC_HashInit<=========", null);
        // HASHSemaphore guards the shared HashMaps, which are not synchronized. Every return after
        // acquire must release it first.
        gloabObject.HASHSemaphore.acquire();

        try {

            switch (alg) {
                case 9:
                    md = MessageDigest.getInstance("SHA-224");
                    SHA224Map.put(th.getId(), md);
                    break;
                case 3:
                    md = MessageDigest.getInstance("SHA1");
                    SHA1Map.put(th.getId(), md);
                    break;
                case 4:
                    md = MessageDigest.getInstance("SHA-256");
                    SHA256Map.put(th.getId(), md);
                    break;
                case 5:
                    md = MessageDigest.getInstance("SHA-384");
                    SHA384Map.put(th.getId(), md);
                    break;
                case 6:
                    md = MessageDigest.getInstance("SHA-512");
                    SHA512Map.put(th.getId(), md);
                    break;
                case 0:
                    md = MessageDigest.getInstance("MD2");
                    MD2Map.put(th.getId(), md);
                    break;
                case 2:
                    md = MessageDigest.getInstance("MD5");
                    MD5Map.put(th.getId(), md);
                    break;
                default:
                    // Released here because this return skips the release after the switch.
                    gloabObject.HASHSemaphore.release();
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);

            }
            md.reset();
            gloabObject.HASHSemaphore.release();
        } catch (NoSuchAlgorithmException e) {

            gloabObject.HASHSemaphore.release();
            GloabObject.logger.err(e.getMessage(), null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 163);

        }

        GloabObject.logger.log("FM_CPC_HashInit=========>", null);
        return 0;
    }

    /**
     * Same as the one-argument Init, then hashes the first len bytes of in. A null in or a len of
     * 0 or less just starts an empty digest without error.
     */
    public int FM_CPC_HashInit(int alg, byte[] in, int len)
    {
        MessageDigest md = null;
        Thread th = Thread.currentThread();

        GloabObject.logger.log("FM_CPC_HashInit<=========", null);
        gloabObject.HASHSemaphore.acquire();

        try {

            switch (alg) {
                case 9:
                    md = MessageDigest.getInstance("SHA-224");
                    SHA224Map.put(th.getId(), md);
                    break;
                case 3:
                    md = MessageDigest.getInstance("SHA1");
                    SHA1Map.put(th.getId(), md);
                    break;
                case 4:
                    md = MessageDigest.getInstance("SHA-256");
                    SHA256Map.put(th.getId(), md);
                    break;
                case 5:
                    md = MessageDigest.getInstance("SHA-384");
                    SHA384Map.put(th.getId(), md);
                    break;
                case 6:
                    md = MessageDigest.getInstance("SHA-512");
                    SHA512Map.put(th.getId(), md);
                    break;
                case 0:
                    md = MessageDigest.getInstance("MD2");
                    MD2Map.put(th.getId(), md);

                    break;
                case 2:
                    md = MessageDigest.getInstance("MD5");
                    MD5Map.put(th.getId(), md);

                    break;
                default:
                    gloabObject.HASHSemaphore.release();
                    return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);

            }

            md.reset();
            if (in != null && len > 0) {
                md.update(in, 0, len);
            }
            gloabObject.HASHSemaphore.release();
        } catch (NoSuchAlgorithmException e) {

            gloabObject.HASHSemaphore.release();
            GloabObject.logger.err(e.getMessage(), null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 163);

        }

        GloabObject.logger.log("FM_CPC_HashInit=========>", null);
        return 0;
    }

    /**
     * The digest is looked up by the current thread id. Update must therefore run on the thread
     * that called Init with the same alg, otherwise it returns code 3. A null indata or a len of 0
     * or less is rejected with code 5 before the semaphore is taken.
     */
    public int FM_CPC_HashUpdate(int alg, byte[] indata, int len)
    {
        MessageDigest md = null;
        Thread th = Thread.currentThread();

        GloabObject.logger.log("FM_CPC_HashUpdate<=========", null);
        if ((indata == null) || (len <= 0)) {
            GloabObject.logger.err("FM_CPC_HashUpdate :indata ==null || len <= 0", null);
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 5);
        }

        gloabObject.HASHSemaphore.acquire();
        switch (alg) {
            case 9:
                md = SHA224Map.get(th.getId());
                break;
            case 3:
                md = SHA1Map.get(th.getId());
                break;
            case 4:
                md = SHA256Map.get(th.getId());
                break;
            case 5:
                md = SHA384Map.get(th.getId());
                break;
            case 6:
                md = SHA512Map.get(th.getId());
                break;
            case 0:
                md = MD2Map.get(th.getId());
                break;
            case 2:
                md = MD5Map.get(th.getId());
                break;
            default:
                gloabObject.HASHSemaphore.release();
                return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 4);

        }
        if (md != null) {
            md.update(indata, 0, len);
            gloabObject.HASHSemaphore.release();

            GloabObject.logger.log("FM_CPC_HashUpdate=========>", null);
            return 0;
        } else {
            gloabObject.HASHSemaphore.release();
            return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 3);
        }

    }
}
