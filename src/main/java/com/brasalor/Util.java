/*
 * Static helpers for checking byte ranges, rounding sizes up to a block and looking up the block
 * and key lengths of FM_ALG_* ids; the int conversions are inherited from Convert.
 */
package com.brasalor;

/**
 * Byte and size helpers. The int conversions are Convert's little-endian pair.
 */
public class Util extends Convert {

	/**
	 * True when a[off..off+len) are all zero.
	 */
	public static boolean isZeroArray(byte[] a, int off, int len) {
		// len 0 returns true at once; off+len past the array end throws
		// ArrayIndexOutOfBoundsException.
		for (int i = off; i < off + len; i++) {
			if (a[i] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Smallest multiple of m that is not below n.
	 */
	public static int roundUp(int n, int m) {
		// Example: roundUp(17, 8) = (17+7)/8*8 = 24, and roundUp(16, 8) = 16; m must be positive
		// and n+m-1 must fit in an int.
		return (n + m - 1) / m * m;
	}

	/**
	 * Block size in bytes of a FM_ALG_* cipher id.
	 */
	public static int getBlockSize(int alg) {
		switch (alg) {
		case FmBaseApi.FM_ALG_3DES:
		case FmBaseApi.FM_ALG_DES:
		case FmBaseApi.FM_ALG_RC2:
			return 8;
		case FmBaseApi.FM_ALG_RC4:
			return 1;
		// Every id not listed above, known or not, gets 16.
		default:
			return 16;
		}
	}

	/**
	 * Minimum key length in bytes of a FM_ALG_* cipher id.
	 */
	public static int getKeySize(int alg) {
		switch (alg) {
		case FmBaseApi.FM_ALG_SSF33:
		case FmBaseApi.FM_ALG_SCB2_S:
		case FmBaseApi.FM_ALG_SCB2_G:
		case FmBaseApi.FM_ALG_3DES:
		case FmBaseApi.FM_ALG_AES:
		case FmBaseApi.FM_ALG_RC2:
		case FmBaseApi.FM_ALG_RC4:
		case FmBaseApi.FM_ALG_SM4:
			return 16;
		case FmBaseApi.FM_ALG_DES:
			return 8;
		case FmBaseApi.FM_ALG_AES192:
			return 24;
		case FmBaseApi.FM_ALG_AES256:
			return 32;
		// 0 marks an id that has no key size here.
		default:
			return 0;
		}
	}
}
