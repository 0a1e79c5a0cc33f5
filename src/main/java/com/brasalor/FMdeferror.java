/*
 * Defines integer error codes as constants, plus two helpers for building a packed error value.
 * SETERRO combines three ints into one, and GETLINE returns the line number of the code that calls
 * it, which fits SETERRO's middle field.
 */
package com.brasalor;

public class FMdeferror {
	
	/**
	 * Constants fall into blocks by leading value (0x00 to 0x19, then 0x80, 0xA0, 0x100, 0x180,
	 * 0x200, 0x240, 0x260, 0x264, 0x280, 0x2C0). The largest, 0x2C3, is below 0x7FF, so each fits
	 * SETERRO's 11-bit code field unchanged.
	 */
	public final static int FME_OK = 0x00000000;
	public final static int FME_ERR = 0x00000001;
	public final static int FME_POK = 0x00000002;
	public final static int FME_UNKNOWN = 0x00000003;
	public final static int FME_NOTSUPPORT = 0x00000004;
	public final static int FME_PARA = 0x00000005;
	public final static int FME_NORIGHT = 0x00000006;
	public final static int FME_BUSY = 0x00000007;
	public final static int FME_TIMEOUT = 0x00000008;
	public final static int FME_NOMEM = 0x00000009;
	public final static int FME_NORES = 0x0000000A;
	public final static int FME_COMMERR = 0x0000000B;
	public final static int FME_ACCESSREG = 0x0000000C;
	public final static int FME_STACKOVER = 0x0000000D;
	public final static int FME_DEVINUSE = 0x0000000E;
	public final static int FME_SESEXCEED = 0x0000000F;
	public final static int FME_DMAREADERR = 0x00000010;
	public final static int FME_DMAWRITEERR = 0x00000011;
	public final static int FME_CREATESYNCERR = 0x00000012;
	public final static int FME_GETSYNCERR = 0x00000013;
	public final static int FME_RELEASESYNCERR = 0x00000014;
	public final static int FME_DATALENERR = 0x00000015;
	public final static int FME_KEYLENERR = 0x00000016;
	public final static int FME_KEYNUMERR = 0x00000017;
	public final static int FME_DEVICLOSE = 0x00000018;
	public final static int FME_CONNECTIONCOUNTERR = 0x00000019;

	public final static int FME_AT_OK = 0x00000080;
	public final static int FME_AT_USB = 0x00000081;
	public final static int FME_AT_RANDOM = 0x00000082;
	public final static int FME_AT_SM1 = 0x00000083;
	public final static int FME_AT_PROGCHECK = 0x00000084;
	public final static int FME_AT_STARTING = 0x00000085;

	public final static int FME_KEYNOTEXIST = 0x000000A0;
	public final static int FME_KEYNOFREE = 0x000000A1;
	public final static int FME_KEYEXCEED = 0x000000A2;
	public final static int FME_STEPERR = 0x000000A3;
	
	public final static int FME_IVLENERR = 0x00000100;
	public final static int FME_ECC_NOTINIT = 0x00000180;
	public final static int FME_ECC_PUBKEYERR = 0x00000181;
	public final static int FME_ECC_PRIKEYERR = 0x00000182;
	public final static int FME_ECC_SIGNERR = 0x00000183;
	public final static int FME_ECC_VERIFYERR = 0x00000184;
	public final static int FME_ECC_ENCRYPTERR = 0x00000185;
	public final static int FME_ECC_DECRYPTERR = 0x00000186;
	
	public final static int FME_SM3_IDLENERR = 0x00000200;
	
	public final static int FME_FILE_NOTINIT = 0x00000240;
	public final static int FME_FILE_DIRDEPTH = 0x00000241;
	public final static int FME_FILE_DIRNOTEXIST = 0x00000242;
	public final static int FME_FILE_FILENOTEXIST = 0x00000243;
	public final static int FME_FILE_DIREXIST = 0x00000244;
	public final static int FME_FILE_FILEEXIST = 0x00000245;
	public final static int FME_FILE_DIRNUMEXCEED = 0x00000246;
	public final static int FME_FILE_FILENUMEXCEED = 0x00000247;
	public final static int FME_FILE_NOSPACE = 0x00000248;
	public final static int FME_FILE_OPRANGE = 0x00000249;
	
	public final static int FME_FLASH_TIMEOUT = 0x00000260;
	public final static int FME_FLASH_WRITEERR = 0x00000261;
	public final static int FME_FLASH_READERR = 0x00000262;
	public final static int FME_FLASH_OPRANGE = 0x00000263;
	
	/**
	 * This block continues straight after the FLASH codes at 0x264, not at a new round value.
	 */
	public final static int FME_EE_TIMEOUT = 0x00000264;
	public final static int FME_EE_WRITEERR = 0x00000265;
	public final static int FME_EE_READERR = 0x00000266;
	public final static int FME_EE_OPRANGE = 0x00000267;	
		
	public final static int FME_USER_NOTEXIST = 0x00000280;
	public final static int FME_USER_EXIST = 0x00000281;
	public final static int FME_USER_EXCEED = 0x00000282;
	public final static int FME_USER_PINERR = 0x00000283;
	public final static int FME_USER_STEPERR = 0x00000284;
	public final static int FME_USER_OPENDEVERR = 0x00000285;
	public final static int FME_USER_GETDEVINFOERR = 0x00000286;
	public final static int FME_USER_WRITEDEVERR = 0x00000287;
	public final static int FME_USER_READDEVERR = 0x00000288;
	public final static int FME_USER_NOLOG = 0x00000289;
	
	public final static int FME_NET_NOCONNECT = 0x000002C0;
	public final static int FME_NET_SENDERR = 0x000002C1;
	public final static int FME_NET_RECVERR = 0x000002C2;
	public final static int FME_NET_SOCKETPOOLFREEERR = 0x000002C3;
	
	/**
	 * Packs e into bits 0 to 10, l into bits 11 to 22, and f into bits 23 and up. l and e are
	 * masked, so l = 4096 becomes 0, but f is not masked: an f of 256 sets the sign bit, and f
	 * bits above that are shifted out. Example: SETERRO(1, 100, FME_PARA) = 0x800000 | 0x32000 |
	 * 0x5 = 0x832005.
	 */
	public static int SETERRO(int f,int l,int e)
	{
		int erro = (f<<23)|((l&0xFFF)<<11)|(e&0x7FF);
		return erro;
	}
	
	public static int GETLINE()
	{
		// Frame 0 is getStackTrace and frame 1 is GETLINE, so index 2 is the caller. A runtime
		// that omits frames can shift this. The number is negative when no line information
		// exists, and SETERRO's mask turns -1 into 0xFFF.
		return Thread.currentThread().getStackTrace()[2].getLineNumber();
	}

}
