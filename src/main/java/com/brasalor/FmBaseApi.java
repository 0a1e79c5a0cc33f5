package com.brasalor;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FmBaseApi {

	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;
	private GloabObject gloabObject;
	/**
	 * 0 means closed. While it is 0, calls that need the device return reason 24, or null.
	 */
	private int statu = 0;
	// open calls not yet matched by a close; the connection is only closed when this reaches zero
	private AtomicInteger openCount = new AtomicInteger(0);

	/**
	 * In hex these are 0x01FFFFFF and 0x02FFFFFF; FM_HKEY_MEM_MASK is 0x80000000, the sign bit
	 * alone.
	 */
	public static final int FM_HKEY_TO_HOST = 33554431;
	public static final int FM_HKEY_FROM_HOST = 50331647;
	public static final int FM_HKEY_MEM_MASK = -2147483648;
	public static final int FM_ALGMODE_ECB = 0;
	public static final int FM_ALGMODE_CBC = 1;
	public static final int FM_ALGMODE_CFB = 2;
	public static final int FM_ALGMODE_OFB = 3;
	public static final int FM_ALG_SSF33 = 0;
	public static final int FM_ALG_SCB2_S = 1;
	public static final int FM_ALG_SCB2_G = 2;
	/**
	 * FM_ALG_SM1 and FM_ALG_SM6 share values with FM_ALG_SCB2_G and FM_ALG_SCB2_S, and
	 * FM_ALG_AES128 equals FM_ALG_AES, so these pairs can't be told apart by value.
	 */
	public static final int FM_ALG_SM1 = 2;
	public static final int FM_ALG_SM6 = 1;
	public static final int FM_ALG_3DES = 3;
	public static final int FM_ALG_AES = 4;
	public static final int FM_ALG_DES = 5;
	public static final int FM_ALG_RC2 = 6;
	public static final int FM_ALG_RC4 = 7;
	public static final int FM_ALG_SM4 = 8;
	public static final int FM_ALG_AES128 = 4;
	public static final int FM_ALG_AES192 = 9;
	public static final int FM_ALG_AES256 = 10;
	/**
	 * Asymmetric and hash ids reuse the same small numbers as the symmetric ids, so each set is
	 * meaningful only for the parameter it is passed as.
	 */
	public static final int FM_ALG_RSA1024 = 0;
	public static final int FM_ALG_RSA2048 = 1;
	public static final int FM_ALG_RSA4096 = 2;
	public static final int FM_ALG_SM2_1 = 3;
	public static final int FM_ALG_SM2_2 = 4;
	public static final int FM_ALG_SM2_3 = 5;
	public static final int FM_ALG_MD2 = 0;
	public static final int FM_ALG_MD4 = 1;
	public static final int FM_ALG_MD5 = 2;
	public static final int FM_ALG_SHA1 = 3;
	public static final int FM_ALG_SHA256 = 4;
	public static final int FM_ALG_SHA384 = 5;
	public static final int FM_ALG_SHA512 = 6;
	public static final int FM_ALG_SM3 = 7;
	public static final int FM_ALG_SM9 = 8;
	public static final int FM_ALG_SHA224 = 9;
	public static final String FM_SERVER_API_VERSION = "V1.8.0.5506_STD";
	/**
	 * These keep their defaults until an open fills them from the device configuration.
	 */
	private static boolean support_rsa4096_flag = false;
	private static int RSA_NUM = 64;
	private static int SM2_NUM = 64;
	private static int SYM_NUM = 64;
	public static final int SM9_NUM = 1024;
	public static final int SM9_MASTERNUM = 4;
	public static final int FM_ECC_MAX_BITS = 256;
	public static final int FM_ECC_MAX_LEN = 32;
	public static final int FM_ECC_MAX_INBUF_LEN = 160;
	public static final int SM9_SIGN = 1;
	public static final int SM9_ENCRYPT = 2;
	public static final int FM_SM9_MAX_BITS = 256;
	public static final int FM_SM9_MAX_LEN = 32;
	private static String FM_SERVER_VERSION = "7.4.0.4592";
	public static final int FILE_ = 61;

	/**
	 * The constructor is public as well, so this shared instance is not the only one possible, and
	 * the static limits are shared by all of them.
	 */
	private static final FmBaseApi INSTANCE = new FmBaseApi();

	public static FmBaseApi getInstance() {
		return INSTANCE;
	}

	public FmBaseApi() {
		gloabObject = new GloabObject();
		fmsocket = new FmSocket(gloabObject);
		pkg = new FMPackage();
		upkg = new FMUnPackage();
		statu = 0;
	}

	public void SetConfigFile(String CfgPath) {
		fmsocket.SetConfigFile(CfgPath);
	}

	public void SetServerIPList(String[] IPList, int iCN) {
		// Uses port 8012 when the caller gives none.
		fmsocket.SetSockIP(IPList, iCN, 8012);
	}

	public void SetServerIPListAndPort(String[] IPList, int iCN, int nPort) {
		fmsocket.SetSockIP(IPList, iCN, nPort);
	}

	public void FM_CPC_OpenDevice(byte[] pass) throws FMException {
		byte sendData[] = null;
		byte recvData[] = null;
		byte res[] = new byte[32];
		// Read before connecting, so the configuration query below runs only when the init flag
		// was false on entry.
		boolean tmpbool = gloabObject.isInitflag();
		String logPath = "";
		ConfigFile confile = fmsocket.confile;
		int level = confile.GetLogLevel();
		// Level 3 is never applied, and any value outside 0 to 4 also keeps the logger's current
		// level.
		if ((level >= 0) && (level <= 4) && (level != 3)) {
			GloabObject.logger.setLogLevel(level);
		}

		logPath = confile.GetLogPath();
		GloabObject.logger.setLog_path(logPath);
		GloabObject.logger.fat("JAVA API VERSION: " + FM_SERVER_API_VERSION, null);
		GloabObject.logger.log("FM_CPC_OpenDevice<=========", null);
		// The password must be exactly 8 bytes. A null array throws NullPointerException rather
		// than FMException.
		if (pass.length != 8) {
			GloabObject.logger.err("FM_CPC_OpenDevice[pass error]:", null);
			throw new FMException("Open Device Password Error");
		}
		try {
			fmsocket.CreateSocketConnect();
		} catch (Exception e) {
			GloabObject.logger.err(e.getMessage(), null);
			throw new FMException("Open Device CreateSocketConnect Error");
		}
		sendData = pkg.PackageOpenDevice(pass);
		recvData = fmsocket.FMInputData(sendData);
		// Each failure after the connection is made closes it again before throwing, so a failed
		// open leaves no socket behind.
		if (recvData == null) {
			fmsocket.ClosetSocketConnect();
			throw new FMException("Open Device RecvData Error ");
		}
		// Only the first four reply bytes are examined, and a reply shorter than four bytes throws
		// here. Both leading bytes being -1 is treated as a failed open.
		System.arraycopy(recvData, 0, res, 0, 4);
		if ((res[0] == -1) && (res[1] == -1)) {
			fmsocket.ClosetSocketConnect();
			GloabObject.logger.err("FM_CPC_OpenDevice: res[0] = -1&&res[1] = -1", null);
			throw new FMException("Open Device Error0");
		}
		// Must be set before FM_CPC_GetSofConfig_private below, which returns null while statu is
		// 0. The open counter is bumped only after the device has answered.
		statu = 1;
		openCount.getAndIncrement();
		if (!tmpbool) {
			FMSofconfig sc = FM_CPC_GetSofConfig_private();
			if (sc != null) {
				// These limits are static, so one open updates them for every instance. A
				// non-positive reply keeps the default of 64.
				if ((sc.getRsaNum() > 0) && (sc.getRsaNum() != RSA_NUM)) {
					RSA_NUM = sc.getRsaNum();
				}
				if ((sc.getSm2Num() > 0) && (sc.getSm2Num() != SM2_NUM)) {
					SM2_NUM = sc.getSm2Num();
				}
				if ((sc.getSymNum() > 0) && (sc.getSymNum() != SYM_NUM)) {
					SYM_NUM = sc.getSymNum();
				}
				if (sc.getSoftwareinfo() != null) {
					FM_SERVER_VERSION = sc.getSoftwareinfo();
				}
				support_rsa4096_flag = sc.getAlg().contains("RSA4096");
			}
		}
		GloabObject.logger.log("FM_CPC_OpenDevice=========>", null);
	}

	public void FM_CPC_CloseDevice() {
		GloabObject.logger.log("FM_CPC_CloseDevice<=========", null);

		if (statu == 0) {
			GloabObject.logger.log("FM_CPC_CloseDevice:statu == 0", null);
			return;
		}
		// The socket closes only when the last matching open is closed; earlier calls just
		// decrement.
		openCount.getAndDecrement();
		if (openCount.get() > 0) {
			GloabObject.logger.log("FM_CPC_CloseDevice:statu == 1", null);
			return;
		}

		// A failure while closing is logged and swallowed, so this method never throws.
		try {
			fmsocket.ClosetSocketConnect();
		} catch (Exception e) {
			GloabObject.logger.err(e.getMessage(), null);
		}

		// With the init flag set, statu stays 1 after the socket closes.
		if (!gloabObject.isInitflag()) {
			statu = 0;
		}
		GloabObject.logger.log("FM_CPC_CloseDevice=========>", null);
	}

	/**
	 * Returns 0 on success, otherwise a SETERRO code whose reason is an entry in
	 * FM_CPC_GetErrInfo: 24 when not open, 5 for a null buffer, 706 when nothing is received, 1
	 * for a bad reply, 9 when the buffer is too small.
	 */
	public int FM_CPC_GetDeviceInfo(byte deviceinfo[]) {
		byte sendData[] = null;
		byte recvData[] = null;
		byte res[] = null;

		GloabObject.logger.log("FM_CPC_GetDeviceInfo<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GetDeviceInfo :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 24);
		}
		if (deviceinfo == null) {
			GloabObject.logger.err("FM_CPC_GetDeviceInfo :deviceinfo ==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 5);
		}
		sendData = pkg.PackageGetDeviceInfo();
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GetDeviceInfo :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 706);
		}
		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_GetDeviceInfo :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 1);
		}
		// Only res.length bytes are written; any remaining bytes in deviceinfo keep their old
		// contents.
		if (deviceinfo.length < res.length) {
			GloabObject.logger.err("FM_CPC_GetDeviceInfo :deviceinfo.length < res.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 9);
		}
		System.arraycopy(res, 0, deviceinfo, 0, res.length);
		GloabObject.logger.log("FM_CPC_GetDeviceInfo=========>", null);

		return 0;
	}

	public String FM_CPC_GetErrInfo(int erro) {
		int i;
		// Slot 0 stays empty, and slots 26 onward hold codes that differ from their index, so
		// lookup scans values rather than indexing. The table is rebuilt on every call.
		erroInf errorInf[] = new erroInf[100];
		errorInf[1] = new erroInf(1, "系统错误");
		errorInf[2] = new erroInf(2, "部分成功");
		errorInf[3] = new erroInf(3, "不明确的错误");
		errorInf[4] = new erroInf(4, "不支持的密钥长度");
		errorInf[5] = new erroInf(5, "参数错误");
		errorInf[6] = new erroInf(6, "没有权限");
		errorInf[7] = new erroInf(7, "设备繁忙");
		errorInf[8] = new erroInf(8, "操作超时");
		errorInf[9] = new erroInf(9, "缓冲区太小");
		errorInf[10] = new erroInf(10, "没有资源");
		errorInf[11] = new erroInf(11, "通讯错误");
		errorInf[12] = new erroInf(12, "注册使用错误");
		errorInf[13] = new erroInf(13, "堆栈溢出");
		errorInf[14] = new erroInf(14, "设备正在使用");
		errorInf[15] = new erroInf(15, "打开时间超时");
		errorInf[16] = new erroInf(16, "代码读取错误");
		errorInf[17] = new erroInf(17, "代码读写错误");
		errorInf[18] = new erroInf(18, "创建系统对象错误");
		errorInf[19] = new erroInf(19, "获得系统对象错误");
		errorInf[20] = new erroInf(20, "释放系统对象错误");
		errorInf[21] = new erroInf(21, "数据长度错误");
		errorInf[22] = new erroInf(22, "不支持的密钥长度");
		errorInf[23] = new erroInf(23, "密钥号超出范围或者不正确");
		errorInf[24] = new erroInf(24, "设备已经关闭");
		errorInf[25] = new erroInf(25, "设备连接数错误");

		errorInf[26] = new erroInf(128, "自动测试成功");
		errorInf[27] = new erroInf(129, "USB 测试错误");
		errorInf[28] = new erroInf(130, "随机数测试失败");
		errorInf[29] = new erroInf(131, "SM1/SCB2 测试错误");
		errorInf[30] = new erroInf(132, "程序完整性测试错误");
		errorInf[31] = new erroInf(133, "设备正在启动");
		errorInf[32] = new erroInf(160, "密钥不存在");
		errorInf[33] = new erroInf(161, "没有空的密钥句柄");
		errorInf[34] = new erroInf(162, "密钥句柄超出范围");
		errorInf[35] = new erroInf(163, "程序步骤错误");
		errorInf[36] = new erroInf(256, "iv长度错误");
		errorInf[37] = new erroInf(384, "ECC没有初始化");
		errorInf[38] = new erroInf(385, "ECC公钥错误");
		errorInf[39] = new erroInf(386, "ECC私钥错误");
		errorInf[40] = new erroInf(387, "ECC签名错误");
		errorInf[41] = new erroInf(388, "ECC验证错误");
		errorInf[42] = new erroInf(389, "ECC加密错误");
		errorInf[43] = new erroInf(390, "ECC解密错误");
		errorInf[44] = new erroInf(512, "SM3使用者ID长度超出范围");
		errorInf[45] = new erroInf(576, "文件系统没有初始化");
		errorInf[46] = new erroInf(577, "文件深度太大");
		errorInf[47] = new erroInf(578, "文件目录不存在");
		errorInf[48] = new erroInf(579, "文件不存在");
		errorInf[49] = new erroInf(580, "文件目录已存在");
		errorInf[50] = new erroInf(581, "文件已经存在");
		errorInf[51] = new erroInf(582, "目录太多");
		errorInf[52] = new erroInf(583, "文件数目太多");
		errorInf[53] = new erroInf(584, "文件空间不足");
		errorInf[54] = new erroInf(585, "文件操作超出范围");

		errorInf[55] = new erroInf(608, "FLASH操作超时");
		errorInf[56] = new erroInf(609, "写Flash错误");
		errorInf[57] = new erroInf(610, "读Flash错误");
		errorInf[58] = new erroInf(611, "对Flash操作超出范围");
		errorInf[59] = new erroInf(612, "存储器操作超时");
		errorInf[60] = new erroInf(613, "存储器写错误");
		errorInf[61] = new erroInf(614, "存储器读错误");
		errorInf[62] = new erroInf(615, "存储器操作超出范围");
		errorInf[63] = new erroInf(640, "用户不存在");
		errorInf[64] = new erroInf(641, "用户已经存在");
		errorInf[65] = new erroInf(642, "用户数量太多");
		errorInf[66] = new erroInf(643, "用户密码错误");
		errorInf[67] = new erroInf(644, "备份步骤错误");
		errorInf[68] = new erroInf(645, "打开用户设备失败");
		errorInf[69] = new erroInf(646, "获得用户设备信息失败");
		errorInf[70] = new erroInf(647, "写用户设备内存失败");
		errorInf[71] = new erroInf(648, "读设备失败");
		errorInf[72] = new erroInf(649, "用户没有登录");

		errorInf[73] = new erroInf(704, "IP连接错误");
		errorInf[74] = new erroInf(705, "发送数据失败");
		errorInf[75] = new erroInf(706, "接收数据失败");
		errorInf[76] = new erroInf(707, "释放Socket池错误");

		// the low 11 bits of an error code carry the reason
		for (i = 1; i < 77; i++) {
			// For example, a code of 0x12C2 has low bits 0x2C2, which is 706, "receive failed".
			// Codes whose low bits exceed 707 never match.
			if ((erro & 0x7ff) == errorInf[i].getErronum()) {
				return errorInf[i].getErroinf();
			}
		}
		return "未定义错误";
	}

	public FMSofconfig FM_CPC_GetSofConfig() {
		FMSofconfig sc = null;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_GetSofConfig<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GetSofConfig : statu == 0", null);
			return null;
		}

		sendData = pkg.PackageGetSofConfig();

		recvData = fmsocket.FMInputData(sendData);

		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GetSofConfig : recvData == null", null);
			return null;
		}

		sc = upkg.UnPackageGetSofConfig(recvData);

		GloabObject.logger.log("FM_CPC_GetSofConfig=========>", null);

		return sc;
	}

	/**
	 * Same as FM_CPC_GetSofConfig except that it goes through FMInputData_once. This is the
	 * variant FM_CPC_OpenDevice uses.
	 */
	private FMSofconfig FM_CPC_GetSofConfig_private() {
		FMSofconfig sc = null;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_GetSofConfig_private<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GetSofConfig_private : statu == 0", null);
			return null;
		}

		sendData = pkg.PackageGetSofConfig();

		recvData = fmsocket.FMInputData_once(sendData);

		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GetSofConfig_private : recvData == null", null);
			return null;
		}

		sc = upkg.UnPackageGetSofConfig(recvData);

		GloabObject.logger.log("FM_CPC_GetSofConfig_private=========>", null);

		return sc;
	}

	public int FM_CPC_GenRandom(int len, byte[] Res) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_GenRandom<=========", null);

		if (statu == 0) {
			GloabObject.logger.log("FM_CPC_GenRandom :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 24);
		}

		// The accepted range is 1 to 32768 bytes, and out-of-range lengths report reason 22.
		if ((len <= 0) || (len > (32 * 1024))) {
			GloabObject.logger.log("FM_CPC_GenRandom :len error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 22);
		}

		if (Res == null) {
			GloabObject.logger.log("FM_CPC_GenRandom :Res ==null", null);

			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 5);

		}

		sendData = pkg.PackageGenRandom(len);

		recvData = fmsocket.FMInputData(sendData);

		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GenRandom :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 706);
		}
		res = upkg.UnPackageType1(recvData);
		// The reply must carry exactly len bytes, and Res must hold at least len bytes or the copy
		// below throws.
		if ((res == null) || (res.length != len)) {
			GloabObject.logger.err("FM_CPC_GenRandom :res error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), 1);
		}
		System.arraycopy(res, 0, Res, 0, len);
		res = new byte[len];
		GloabObject.logger.log("FM_CPC_GenRandom=========>", null);
		return 0;
	}

	Map<Long, byte[]> sm3CtxMap = new HashMap<Long, byte[]>();

	Map<Long, MessageDigest> SHA1Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> SHA224Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> SHA256Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> SHA384Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> SHA512Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> MD2Map = new HashMap<Long, MessageDigest>();
	Map<Long, MessageDigest> MD5Map = new HashMap<Long, MessageDigest>();

	Map<Long, FmSM2SoftAgree> sm2SoftAgreeMap = new HashMap<Long, FmSM2SoftAgree>();

}
