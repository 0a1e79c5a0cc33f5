package com.brasalor;

/**
 * Builds request packets for the cryptographic device. Each packet starts with a 4-byte command
 * code and a 4-byte payload length, followed by the command's fields.
 */
public class FMPackage {

    /**
     * Builds the encrypt-with-MAC request. Fields after the header are keynum, alg, mod, inlen,
     * the input bytes, then a length-prefixed key block and a length-prefixed IV block. For
     * example, inlen=16, keylen=16 and ivlen=16 give totallen 72 and an 80-byte packet.
     */
    public byte[] PackageEncryptMac(int keynum, int alg, int mod, byte[] indata, int inlen, byte[] keydata,
            int keylen, byte[] iv, int ivlen) {

        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset, len;

        order = 16777350;

        // The 24 covers six 4-byte fields: keynum, alg, mod, inlen and the key and IV length
        // fields. The length fields are always written, even when their data is absent.
        totallen = 24 + inlen;
        if (keydata == null) {
            totallen += 0;
        } else {
            totallen += keylen;
        }

        if (iv == null) {
            totallen += 0;
        } else {
            totallen += ivlen;
        }

        // totallen counts only what follows the 8-byte command-code and length header, so the
        // array is 8 bytes larger.
        res = new byte[8 + totallen];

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
        tmp = Convert.intToByteArray(inlen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        // indata must hold at least inlen bytes. A null indata or a shorter array makes
        // System.arraycopy throw before a packet is returned.
        System.arraycopy(indata, 0, res, offset, inlen);
        offset += inlen;

        // A null key is sent as a zero length with no bytes, which matches the sizing above where
        // keylen was not added.
        if (keydata == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = keylen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(keydata, 0, res, offset, keylen);
            offset += keylen;
        }

        // The IV block follows the key block, and a null iv likewise becomes a lone zero length
        // field.
        if (iv == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = ivlen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(iv, 0, res, offset, ivlen);
            offset += ivlen;
        }

        return res;
    }

    /**
     * Same layout and sizing as PackageEncryptMac; only the command code differs.
     */
    public byte[] PackageEncrypt(int keynum, int alg, int mod, byte[] indata, int inlen, byte[] keydata,
            int keylen, byte[] iv, int ivlen) {

        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset, len;

        order = 16777239;


        totallen = 24 + inlen;
        if (keydata != null) {
            totallen += keylen;
        }

        if (iv != null) {
            totallen += ivlen;
        }

        res = new byte[8 + totallen];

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
        tmp = Convert.intToByteArray(inlen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(indata, 0, res, offset, inlen);
        offset += inlen;

        if (keydata == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = keylen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(keydata, 0, res, offset, keylen);
            offset += keylen;
        }

        if (iv == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = ivlen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(iv, 0, res, offset, ivlen);
            offset += ivlen;
        }

        return res;
    }


    /**
     * Same layout and sizing as PackageEncrypt; only the command code differs.
     */
    public byte[] PackageDecrypt(int keynum, int alg, int mod, byte[] indata, int inlen, byte[] keydata,
            int keylen, byte[] iv, int ivlen) {
        byte[] res = null;
        byte[] tmp = null;
        int order, totallen, offset, len;

        order = 16777249;


        totallen = 24 + inlen;

        if (keydata != null) {
            totallen += keylen;
        }

        if (iv != null) {
            totallen += ivlen;
        }

        res = new byte[8 + totallen];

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
        tmp = Convert.intToByteArray(inlen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(indata, 0, res, offset, inlen);
        offset += inlen;

        if (keydata == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = keylen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(keydata, 0, res, offset, keylen);
            offset += keylen;
        }

        if (iv == null) {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            len = ivlen;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(iv, 0, res, offset, ivlen);
            offset += ivlen;
        }

        return res;
    }

    /**
     * Layout: order, totalLen, keyNum, inLen, inBufLen data bytes, keyLen, key, count, bearer,
     * direction. The inLen field is written as given, while inBufLen alone decides how many bytes
     * are copied and how the packet is sized.
     */
    public byte[] packageZUC_EEAEncrypt(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen, int count, int bearer,
            int direction, int inBufLen) {

        int offset = 0;
        int len;
        /* pkgLen = order + totalLen + keyNum + inLen + data_buf + keyLen + key + count + bearer + dir */
        len = 32 + inBufLen + keyLen;

        // 32 is the header (8) plus six 4-byte fields. For example, inBufLen=64 and keyLen=16 give
        // a 112-byte packet with totalLen 104.
        byte[] res = new byte[len];
        byte[] tmp = null;
        int iOrder = 16777496;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        // totalLen is the packet size minus the 8-byte header, and it adds keyLen whether or not
        // key is null.
        int totalLen = 24 + inBufLen + keyLen;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(inLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(inBuf, 0, res, offset, inBufLen);
        offset += inBufLen;

        if (key == null) {
            tmp = Util.intToByteArray(0);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            tmp = Util.intToByteArray(keyLen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(key, 0, res, offset, keyLen);
            offset += keyLen;
        }

        tmp = Util.intToByteArray(count);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(bearer);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(direction);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }

    /**
     * Same layout and sizing as packageZUC_EEAEncrypt, under its own command code.
     */
    public byte[] packageZUC_EEADecrypt(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen,
            int count, int bearer, int direction, int inBufLen) {
        int offset = 0;
        int len;
        /* pkgLen = order + totalLen + keyNum + inLen + data_buf + keyLen + key + count + bearer + dir */
        len = 32 + inBufLen + keyLen;

        byte[] res = new byte[len];
        byte[] tmp = null;
        int iOrder = 16777497;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 24 + inBufLen + keyLen;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(inLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(inBuf, 0, res, offset, inBufLen);
        offset += inBufLen;

        if (key == null) {
            tmp = Util.intToByteArray(0);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            tmp = Util.intToByteArray(keyLen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(key, 0, res, offset, keyLen);
            offset += keyLen;
        }

        tmp = Util.intToByteArray(count);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(bearer);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(direction);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }

    /**
     * Same layout as the EEA builders, except that a null or empty input is sent as a zero length
     * with no data.
     */
    public byte[] packageZUC_EIAGenMac_Init(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen, int count, int bearer,
            int direction, int inBufLen) {

        int offset = 0;
        int len;
        /* pkgLen = order + totalLen + keyNum + inLen + data_buf + keyLen + key + count + bearer + dir */
        len = 32 + inBufLen + keyLen;

        byte[] res = new byte[len];
        byte[] tmp = null;
        int iOrder = 16777504;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 24 + inBufLen + keyLen;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        // This checks inLen, not inBufLen. When the branch is taken, no data bytes are written,
        // yet the packet was still sized with inBufLen.
        if (inBuf == null || inLen == 0) {
            tmp = Util.intToByteArray(0);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            tmp = Util.intToByteArray(inLen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(inBuf, 0, res, offset, inBufLen);
            offset += inBufLen;
        }

        if (key == null) {
            tmp = Util.intToByteArray(0);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        } else {
            tmp = Util.intToByteArray(keyLen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;

            System.arraycopy(key, 0, res, offset, keyLen);
            offset += keyLen;
        }

        tmp = Util.intToByteArray(count);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(bearer);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(direction);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }

    /**
     * Update step for the ZUC MAC. No key fields are sent; the 108-byte MAC context travels with
     * each chunk.
     */
    public byte[] packageZUC_EIAGenMac_Update(byte[] inBuf, int inLen, byte[] inMacCtx,
            int inBufLen) {
        int iOrder;
        int offset = 0;
        int len;

        // 3 * 4 covers order, totalLen and inLen. For example, inBufLen=64 gives a 184-byte packet
        // with totalLen 176.
        len = 3 * 4 + inBufLen + 27 * 4; /* MAC context is 108 bytes */
        byte[] res = new byte[len];
        byte[] tmp = null;
        iOrder = 16777505;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 4 + inBufLen + 27 * 4;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(inLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(inBuf, 0, res, offset, inBufLen);
        offset += inBufLen;

        len = 4 * 27;
        // inMacCtx must hold at least 108 bytes, or the copy throws.
        System.arraycopy(inMacCtx, 0, res, offset, len);
        offset += len;

        return res;
    }

    /**
     * Final step for the ZUC MAC: the header followed by the 108-byte context only, which makes
     * 116 bytes with totalLen 108.
     */
    public byte[] packageZUC_EIAGenMac_Final(byte[] inMacCtx) {
        int iOrder;
        int offset = 0;
        int len;

        len = 2 * 4 + 27 * 4; /* MAC context is 108 bytes */
        byte[] res = new byte[len];
        byte[] tmp = null;
        iOrder = 16777506;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 27 * 4;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        len = 4 * 27;
        System.arraycopy(inMacCtx, 0, res, offset, len);
        offset += len;

        return res;
    }

    /**
     * One-shot ZUC MAC, laid out like packageZUC_EEAEncrypt.
     */
    public byte[] packageZUC_EIAGenMac(int keyNum, byte[] inBuf, int inLen, byte[] key, int keyLen, int count, int bearer,
            int direction, int inBufLen) {

        int offset = 0;
        int len;
        /* pkgLen = order + totalLen + keyNum + inLen + data_buf + keyLen + key + count + bearer + dir */
        len = 32 + inBufLen + keyLen;

        byte[] res = new byte[len];
        byte[] tmp = null;
        int iOrder = 16777507;
        tmp = Util.intToByteArray(iOrder);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        int totalLen = 24 + inBufLen + keyLen;
        tmp = Util.intToByteArray(totalLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(keyNum);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Util.intToByteArray(inLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(inBuf, 0, res, offset, inBufLen);
        offset += inBufLen;

        // Unlike the other ZUC builders, the key is copied unconditionally, so a null key throws
        // here instead of being sent as a zero length.
        tmp = Util.intToByteArray(keyLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(key, 0, res, offset, keyLen);
        offset += keyLen;

        tmp = Util.intToByteArray(count);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(bearer);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Util.intToByteArray(direction);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }


    /**
     * The packet is 12 bytes: command code, totallen=4, and alg.
     */
    public byte[] PackageHashInit(int alg) {
        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset;

        order = 16777250;

        totallen = 4;

        res = new byte[8 + totallen];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        return res;
    }

    /**
     * Hash update packet: alg, inlen, the data, then the 256-byte hash context.
     */
    public byte[] PackageHashUpdate(int alg, byte[] indata, int inlen, byte[] ctx) {
        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset;

        order = 16777251;

        /* hash context is 256 bytes */
        totallen = 8 + inlen + 256;
        // totallen is 8 for alg and inlen, plus the data, plus 256 for the context. For example,
        // inlen=100 gives totallen 364 and a 372-byte packet.
        res = new byte[8 + totallen];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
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

        // Exactly 256 bytes are copied, so ctx must be at least that long.
        System.arraycopy(ctx, 0, res, offset, 256);
        return res;

    }

    /**
     * Hash final packet: alg plus the 256-byte context, giving totallen 260 and a 268-byte packet.
     */
    public byte[] PackageHashFinal(int alg, byte[] ctx) {
        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset;

        order = 16777252;

        totallen = 4 + 256;

        res = new byte[8 + totallen];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(alg);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(ctx, 0, res, offset, 256);
        return res;
    }

    /**
     * Layout: keylen, key, datalen, data. Both blocks are always present, and key and data must be
     * non-null with at least keylen and datalen bytes.
     */
    public byte[] PackageSM3Mac(byte[] key, int keylen, byte[] data, int datalen) {
        byte[] res = null;
        byte[] tmp = null;

        int order, totallen, offset, len;

        order = 16777349;

        // The 8 is for the two length fields. For example, keylen=16 and datalen=32 give totallen
        // 56 and a 64-byte packet.
        totallen = 8 + keylen + datalen;

        res = new byte[totallen + 8];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Convert.intToByteArray(keylen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(key, 0, res, offset, keylen);
        offset += keylen;

        tmp = Convert.intToByteArray(datalen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(data, 0, res, offset, datalen);
        offset += datalen;

        return res;

    }

    /**
     * SM3 init packet: a public-key block then an ID block, each preceded by a 4-byte length. A
     * null argument is sent as a zero length with no bytes.
     */
    public byte[] PackageSM3Init(byte[] id, int idlen, byte[] pubkey) {
        byte[] res = null;
        byte[] tmp = null;
        int order, totallen, offset, len;

        order = 16777318;
        // The 8 is for the two length fields, which are always written. A public key adds a fixed
        // 68 bytes. For example, idlen=16 with a pubkey gives totallen 92 and a 100-byte packet.
        totallen = 8;
        if (id != null) {
            totallen += idlen;
        }
        if (pubkey != null) {
            totallen += 68;
        }
        res = new byte[totallen + 8];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        // The public-key block is written before the ID block, even though sizing adds the ID
        // first. A present pubkey is always sent as 68 bytes, so the array must hold at least that
        // many.
        if (pubkey != null) {
            len = 68;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(pubkey, 0, res, offset, len);
            offset += len;
        } else {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        }
        if (id != null) {
            tmp = Convert.intToByteArray(idlen);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
            System.arraycopy(id, 0, res, offset, idlen);
            offset += idlen;
        } else {
            len = 0;
            tmp = Convert.intToByteArray(len);
            System.arraycopy(tmp, 0, res, offset, 4);
            offset += 4;
        }

        return res;
    }

    /**
     * Update with a caller-held context: datalen, data, then the 512-byte SM3 context.
     */
    public byte[] PackageSM3Update(byte[] inData, int inDataLen, byte[] sm3Ctx) {
        /* int32 order; int32 totallen; int32 datalen; data;      sm3ctx */
        /*       4            4               4        inDataLen  512    */

        byte[] res = null;
        byte[] tmp = null;
        int order, totallen, offset;

        order = 16777319;
        // totallen is 4 for datalen, plus the data, plus 512. The array adds the 8-byte header, so
        // inDataLen=32 gives totallen 548 and a 556-byte packet.
        totallen = 4 + inDataLen + 512;

        res = new byte[inDataLen + 12 + 512];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Convert.intToByteArray(inDataLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(inData, 0, res, offset, inDataLen);
        offset += inDataLen;

        // sm3Ctx must hold at least 512 bytes, or the copy throws.
        System.arraycopy(sm3Ctx, 0, res, offset, 512);
        offset += 512;

        return res;
    }

    public byte[] PackageSM3Final(byte[] sm3Ctx) {
        /* int32 order; int32 totallen; sm3ctx */
        /*       4            4         512    */

        byte[] res = new byte[512 + 4 + 4 + 1];
        byte[] tmp = null;
        int order, totallen, offset;

        order = 16777320;
        totallen = 512;

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        System.arraycopy(sm3Ctx, 0, res, offset, 512);
        offset += 4;

        return res;

    }

    /**
     * Overload without a context. It uses the same command code as the context version but sends
     * only datalen and the data, so inDataLen=32 gives totallen 36 and a 44-byte packet.
     */
    public byte[] PackageSM3Update(byte[] inData, int inDataLen) {
        /* int32  order; int32  totallen; int32  gen_mac_datalen; gen_mac_data */

        /*        4       4           4                 in_data_len            */

        byte[] res = null;
        byte[] tmp = null;
        int order, totallen, offset;

        order = 16777319;
        totallen = 4 + inDataLen;

        res = new byte[inDataLen + 12];

        tmp = Convert.intToByteArray(order);
        offset = 0;
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        tmp = Convert.intToByteArray(totallen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;

        tmp = Convert.intToByteArray(inDataLen);
        System.arraycopy(tmp, 0, res, offset, 4);
        offset += 4;
        System.arraycopy(inData, 0, res, offset, inDataLen);
        offset += inDataLen;

        return res;
    }
}
