package com.brasalor;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Arrays;
import java.security.NoSuchAlgorithmException;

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
		// Uses the default port when the caller gives none.
		fmsocket.SetSockIP(IPList, iCN, GloabObject.DEFAULT_PORT);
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
		if ((level >= GloabObject.LOG_ALL) && (level <= GloabObject.LOG_FAT) && (level != GloabObject.LOG_ERR)) {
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
		// Every close takes back the open count of its CreateSocketConnect, and the socket closes
		// only when the last matching open is closed; earlier calls just decrement.
		// A failure while closing is logged and swallowed, so this method never throws.
		try {
			fmsocket.ClosetSocketConnect();
		} catch (Exception e) {
			GloabObject.logger.err(e.getMessage(), null);
		}
		openCount.getAndDecrement();
		if (openCount.get() > 0) {
			GloabObject.logger.log("FM_CPC_CloseDevice:statu == 1", null);
			return;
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (deviceinfo == null) {
			GloabObject.logger.err("FM_CPC_GetDeviceInfo :deviceinfo ==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		sendData = pkg.PackageGetDeviceInfo();
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GetDeviceInfo :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_GetDeviceInfo :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		// Only res.length bytes are written; any remaining bytes in deviceinfo keep their old
		// contents.
		if (deviceinfo.length < res.length) {
			GloabObject.logger.err("FM_CPC_GetDeviceInfo :deviceinfo.length < res.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		// The accepted range is 1 to 32768 bytes, and out-of-range lengths report reason 22.
		if ((len <= 0) || (len > (32 * 1024))) {
			GloabObject.logger.log("FM_CPC_GenRandom :len error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYLENERR);
		}

		if (Res == null) {
			GloabObject.logger.log("FM_CPC_GenRandom :Res ==null", null);

			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);

		}

		sendData = pkg.PackageGenRandom(len);

		recvData = fmsocket.FMInputData(sendData);

		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GenRandom :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		res = upkg.UnPackageType1(recvData);
		// The reply must carry exactly len bytes, and Res must hold at least len bytes or the copy
		// below throws.
		if ((res == null) || (res.length != len)) {
			GloabObject.logger.err("FM_CPC_GenRandom :res error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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


	/**
	 * Each call packs a request with pkg, sends it over fmsocket and unpacks the reply with upkg.
	 * Key-changing calls address each device by index so that all devices hold the same keys.
	 */
    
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
            res=FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
            return res;
        }

        // Accepts 1..32768 bytes. out_s is allocated with exactly len bytes, so Res_s must hold at
        // least len bytes or the final copy throws.
        if(len<=0||len>32768){
            GloabObject.logger.err("FM_CPC_GenRandomForYingtai :len error",null);
            res=FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYLENERR);   
            return res;
        }
        out_s=new byte[len];
        
        // In_a is passed to the packer unchecked; only len is validated here.
        sendData=pkg.PackageGenRandomForYingtai(len, In_a);
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_GenRandomForYingtai :recvData == null",null);
            res=FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
            return res; 
        }
        
        res=upkg.UnPackageGenRandomForYingtai(recvData, out_c, out_s);
        if(res!=0){
            GloabObject.logger.err("FM_CPC_GenRandomForYingtai :res != 0",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), res);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }

        sendData=pkg.PackageGetLogSize();
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_GetLogSize :recvData == null",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);  
        }
        
        // len[0] is filled by the unpacker, so the caller must pass an array of length at least 1.
        res=upkg.UnPackageGetLogSize(recvData, len);
        if(res!=0){
            GloabObject.logger.err("FM_CPC_GetLogSize :res != 0",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }
        
        // The value 0x1ffffff skips the 0..RSA_NUM-1 range check. It also skips the copy to the
        // other devices below, so the pair is produced on device 0 only.
        if(keynum[0]!=FM_HKEY_TO_HOST)
        {
            if(keynum[0]<0||keynum[0]>=RSA_NUM){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :keynum error",null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
            }
        }
        
        // Caller buffers are checked against two size pairs: 1028/2820 above 2048 bits, 516/1412
        // otherwise. A null buffer skips its check and its copy; the pair is still generated and
        // spread to the other devices.
        if(bits>2048){
            if(pubkey!=null&&pubkey.length<GloabObject.PUBKEYLEN_4096){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :pubkey error",null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
            }
            
            if(prikey!=null&&prikey.length<GloabObject.PRIKEYLEN_4096){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :prikey error",null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
            }
        }
        else{
            if(pubkey!=null&&pubkey.length<GloabObject.PUBKEYLEN){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :pubkey error",null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
            }
            
            if(prikey!=null&&prikey.length<GloabObject.PRIKEYLEN){
                GloabObject.logger.err("FM_CPC_GenRSAKeypair :prikey error",null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
            }
        }
        
        sendData=pkg.PackageGenRSAKeypair(keynum[0],bits,e);
        // Generation always goes to device 0 by index, not through FMInputData, so the later
        // import loop knows which device already has the key.
        recvData=fmsocket.FMInputData_SelectDevice(sendData,0);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_GenRSAKeypair :recvData == null",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);        
        }
        
        rv=upkg.UnPackageType0(recvData);
        if(rv!=0){
            GloabObject.logger.log("FM_CPC_GenRSAKeypair :rv = "+rv,null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
        }

        // The reply from device 0 is read at fixed offsets: a 16-byte header, 516 bytes of public
        // key, 4 bytes skipped, then 1412 bytes of private key. The private key therefore starts
        // at 16 + 516 + 4 = 536, so recvData must hold at least 1948 bytes.
        offset+=16;
        byte[] tmpPub=new byte[GloabObject.PUBKEYLEN];
        System.arraycopy(recvData, offset, tmpPub, 0, GloabObject.PUBKEYLEN);
        offset+=GloabObject.PUBKEYLEN;
        if(pubkey!=null)
            System.arraycopy(tmpPub, 0, pubkey, 0, GloabObject.PUBKEYLEN);
        
        offset+=4;
        byte[] tmpPri=new byte[GloabObject.PRIKEYLEN];
        System.arraycopy(recvData, offset, tmpPri, 0, GloabObject.PRIKEYLEN);
        if(prikey!=null)
            System.arraycopy(tmpPri, 0, prikey, 0, GloabObject.PRIKEYLEN);        
        
        // Copy the generated key pair to the remaining devices
        if(keynum[0]!=FM_HKEY_TO_HOST){
            // The loop starts at 1 because device 0 already holds the pair from the generate
            // request. The first failing device ends the call, and devices before it keep the
            // imported pair.
            sendData=pkg.PackageImportRSAKeypair(keynum[0],tmpPub,tmpPri);
            for(int i=1;i<gloabObject.getDevCount();i++){
                recvData=fmsocket.FMInputData_SelectDevice(sendData,i);
                if(recvData==null){
                    GloabObject.logger.err("PackageImportRSAKeypair :recvData == null,deviceNum=="+i,null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);        
                }
                rv=upkg.UnPackageType0(recvData);
                if(rv!=0){
                    GloabObject.logger.err("PackageImportRSAKeypair :rv = "+rv+"deviceNum = "+i,null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }
        
        if(keynum<0||keynum>=RSA_NUM){
            GloabObject.logger.err("FM_CPC_DelRSAKeypair :keynum error",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
        }
               
        
        sendData=pkg.PackageDelRSAKeypair(keynum);
        // Deletion is sent to every device from index 0 up. A failure stops the loop, and devices
        // before it have already deleted the key.
        for(int i=0;i<gloabObject.getDevCount();i++){
            recvData=fmsocket.FMInputData_SelectDevice(sendData,i);
            if(recvData==null){
                GloabObject.logger.err("FM_CPC_DelRSAKeypair :recvData == null,deviceNum = "+i,null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);        
            }
       
            rv=upkg.UnPackageType0(recvData);
            if(rv!=0){
                GloabObject.logger.err("FM_CPC_DelRSAKeypair :rv = "+rv+" deviceNum = "+i,null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }
        
        if(keynum<0||keynum>=RSA_NUM){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :keynum error",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
        }        
                
        // A null buffer means that half is not requested. Both null is rejected before anything is
        // sent.
        if(pubkey==null&&prikey==null){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :export rsa keypairs both are null",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }
        
        sendData=pkg.PackageExportRSAKeypair(keynum,pubkey,prikey);
        
        // Export goes through FMInputData rather than a selected device, unlike generate, import
        // and delete.
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :recvData == null",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);   
        }
       
        rv=upkg.UnPackageType0(recvData);
        if(rv!=0){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair :rv = "+rv,null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);   
        }
        
        // The capacity check runs before each copy, so a short pubkey returns an error before
        // prikey is touched.
        if(pubkey!=null&&pubR!=null&&pubkey.length<pubR.length){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair : pubkey error",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
        }
        if(pubkey!=null&&pubR!=null)
            System.arraycopy(pubR, 0, pubkey, 0, pubR.length);

        if(prikey!=null&&priR!=null&&prikey.length<priR.length){
            GloabObject.logger.err("FM_CPC_ExportRSAKeypair : prikey error",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }
               
        if(pubkey==null&&prikey==null){
            GloabObject.logger.err("FM_CPC_ImportRSAKeypair :pubkey == null && prikey == null",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }
        
        if(keynum<0||keynum>=RSA_NUM){
            GloabObject.logger.err("FM_CPC_ImportRSAKeypair :keynum error",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
        }        
        
        // Either pubkey or prikey may be null, but not both; the packer receives them as given.
        sendData=pkg.PackageImportRSAKeypair(keynum,pubkey,prikey);
        // The same packet is sent to every device from index 0 up. A failure stops the loop, and
        // devices before it already hold the imported pair.
        for(int i=0;i<gloabObject.getDevCount();i++){
            recvData=fmsocket.FMInputData_SelectDevice(sendData,i);
            if(recvData==null){
                GloabObject.logger.err("FM_CPC_ImportRSAKeypair :recvData == null,deviceNum==" + i,null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);        
            }
            rv=upkg.UnPackageType0(recvData);
            if(rv!=0){
                GloabObject.logger.err("FM_CPC_ImportRSAKeypair :rv = "+rv+"deviceNum = "+i,null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }
        
        // The value 0x2ffffff replaces the key-number range check with a demand for a non-null
        // pubkey. Any other keynum must lie in 0..RSA_NUM-1, and pubkey is then passed on as
        // given.
        if(keynum!=FM_HKEY_FROM_HOST){
            if(keynum<0||keynum>=RSA_NUM){
                GloabObject.logger.err("FM_CPC_RSAEncrypt :keynum error",null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
            }
        }
        else{
            if(pubkey==null){
                GloabObject.logger.err("FM_CPC_RSAEncrypt :pubkey == null",null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
            }
        }
        // len must be a positive multiple of 128 no larger than 1024, which allows only 128, 256,
        // ..., 1024. For example, 256 passes while 200 or 1152 fail.
        if(indata==null||out==null||len<=0||len>1024||len%128!=0||outlen==null){
            GloabObject.logger.err("FM_CPC_RSAEncrypt :param error",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }    
        
        sendData=pkg.PackageRSAEncrypt(keynum, indata, len, pubkey);
          
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_RSAEncrypt :recvData == null",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);   
        }
        
        res=upkg.UnPackageType1(recvData);
        if(res==null){
            GloabObject.logger.err("FM_CPC_RSAEncrypt :res==null",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);   
        }
        
        // out must be at least as long as the device's result. outlen[0] is set only on success,
        // so on error it keeps its old value.
        if(out.length<res.length){
            GloabObject.logger.err("FM_CPC_RSAEncrypt :out.length < res.length",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);   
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }
        
        // The value 0x2ffffff replaces the key-number range check with a demand for a non-null
        // prikey. Any other keynum must lie in 0..RSA_NUM-1.
        if(keynum!=FM_HKEY_FROM_HOST){
            if(keynum<0||keynum>=RSA_NUM){
                GloabObject.logger.err("FM_CPC_RSADecrypt :keynum error",null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
            }
        }
        else{
            if(prikey==null){
                GloabObject.logger.err("FM_CPC_RSADecrypt :prikey == null",null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
            }
        }
        
        // Same length rule as encryption: 128..1024 in steps of 128.
        if(indata==null||out==null||len<=0||len>1024||len%128!=0||outlen==null){
            GloabObject.logger.err("FM_CPC_RSADecrypt :param error",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }    
        
        sendData=pkg.PackageRSADecrypt(keynum, indata, len, prikey);
          
        recvData=fmsocket.FMInputData(sendData);
        if(recvData==null){
            GloabObject.logger.err("FM_CPC_RSADecrypt :recvData == null",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);   
        }
        
        res=upkg.UnPackageType1(recvData);
        if(res==null){
            GloabObject.logger.err("FM_CPC_RSADecrypt :res==null",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);   
        }
        
        // out must be at least as long as the decrypted result. outlen[0] is set only on success.
        if(out.length<res.length){
            GloabObject.logger.err("FM_CPC_RSADecrypt :out.length < res.length",null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);   
        }
        System.arraycopy(res, 0, out, 0, res.length);
        outlen[0]=res.length;
                
        GloabObject.logger.log("FM_CPC_RSADecrypt=========>",null);
        
        return 0;
    }

	/**
	 * Client-side wrapper for key pool commands sent to one or more devices. Every method first
	 * refuses to run while statu is 0. Error codes come from FMdeferror.SETERRO(FILE_, GETLINE(), code),
	 * and each code is reused consistently across methods for the same kind of check.
	 */ 
	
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (support_rsa4096_flag == false)
		{
			GloabObject.logger.err("FM_CPC_GenRSA4096Keypair : not support rsa 4096",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}
		// 0x1ffffff bypasses the 0..RSA_NUM-1 range check. It means generate only, with no import
		// into any pool slot.
		if (keynum[0] !=FM_HKEY_TO_HOST && (keynum[0] < 0 ||  keynum[0] >= RSA_NUM))
		{
			GloabObject.logger.err("FM_CPC_GenRSA4096Keypair : keynum error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}
		// Caller buffers may be null; when present, they must hold the full fixed sizes of 1028
		// and 2820 bytes.
		if (pubkey != null && pubkey.length < GloabObject.PUBKEYLEN_4096) 
		{
			GloabObject.logger.err("FM_CPC_GenRSA4096Keypair : pubkey error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (prikey != null && prikey.length < GloabObject.PRIKEYLEN_4096)
		{
			GloabObject.logger.err("FM_CPC_GenRSA4096Keypair : prikey error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
	 
		//数据打包
		sendData = pkg.PackageGenRSA4096Keypair(keynum[0],bits,e);
		//数据接收
		recvData = fmsocket.FMInputData_SelectDevice(sendData,0);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_GenRSA4096Keypair :recvData == null",null);				
	        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
	    }
	    //数据解包
	    rv = upkg.UnPackageType0(recvData);
	    if(rv != 0)
	    {
	    	GloabObject.logger.log("FM_CPC_GenRSA4096Keypair :rv = " + rv,null);				
	        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
	    }
	    // 获取公钥和私钥
	    offset += 16;
        // The reply holds a 16-byte prefix, then 1028 bytes of public key, then 4 skipped bytes,
        // then 2820 bytes of private key. The private key therefore spans 1048..3867, so a reply
        // shorter than 3868 bytes makes arraycopy throw.
        byte[] tmpPub = new byte[GloabObject.PUBKEYLEN_4096];
        System.arraycopy(recvData, offset, tmpPub, 0, tmpPub.length);
	    offset += GloabObject.PUBKEYLEN_4096;
	    if (pubkey != null )
	    	System.arraycopy(tmpPub, 0, pubkey, 0, GloabObject.PUBKEYLEN_4096);
	    
	    // This skips the 4 bytes between the public and private key blocks, moving offset from
	    // 1044 to 1048.
	    offset += 4;
        byte[] tmpPri = new byte[GloabObject.PRIKEYLEN_4096];
        System.arraycopy(recvData, offset, tmpPri, 0, tmpPri.length);
	    if (prikey != null )
	    	System.arraycopy(tmpPri, 0, prikey, 0, GloabObject.PRIKEYLEN_4096);
	    
	    // 生成成功导入到设备中
	    if (keynum[0] != FM_HKEY_TO_HOST)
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
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
                }
                rv = upkg.UnPackageType0(recvData);
                if(rv != 0)
                {
                    GloabObject.logger.err("PackageImportRSA4096Keypair :rv = " + rv  + "deviceNum = " + i,null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (support_rsa4096_flag == false)
		{
			GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair : not support rsa 4096",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}
		// Either key may be null, but not both. The same package is sent to every device starting
		// at index 0.
		if ((pubkey == null) && (prikey == null)) 
		{
			GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair :pubkey == null && prikey == null",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (keynum < 0 || keynum >= RSA_NUM)
		{
			GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair :keynum error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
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
		        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		    }
		    //数据解包
		    rv = upkg.UnPackageType0(recvData);
		    if(rv != 0)
		    {
		    	GloabObject.logger.err("FM_CPC_ImportRSA4096Keypair :rv = " + rv + "deviceNum = " + i,null);				
		        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (support_rsa4096_flag == false)
		{
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair : not support rsa 4096",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}
		if (keynum < 0 || keynum >= RSA_NUM)
		{
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :keynum error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}
		if ((pubkey == null) && (prikey == null)) 
		{
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :export rsa key pairs both are null",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
	 
		//数据打包
		sendData = pkg.PackageExportRSA4096Keypair(keynum,pubkey,prikey);
		//数据接收
	    recvData = fmsocket.FMInputData(sendData);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :recvData == null",null);
	        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
	    }
	    
	    //数据解包
	    rv = upkg.UnPackageType0(recvData);
	    if(rv != 0)
	    {
	    	GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair :rv = " + rv,null);
	        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
	    }

		// Buffer size can only be checked after the reply, because the key lengths come from the
		// device.
		if (pubkey != null && pubR != null && pubkey.length < pubR.length) {
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair : pubkey error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		
		if (pubkey != null && pubR != null) {
            System.arraycopy(pubR, 0, pubkey, 0, pubR.length);
		}
		
		// The public key has already been copied at this point. A too-small prikey still returns
		// 9, with pubkey filled.
		if (prikey != null && priR != null && prikey.length < priR.length) {
			GloabObject.logger.err("FM_CPC_ExportRSA4096Keypair : prikey error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (support_rsa4096_flag == false)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Encrypt : not support rsa 4096",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}
		// keynum 0x2ffffff means "encrypt with the pubkey argument". Any other keynum must be a
		// pool slot in 0..RSA_NUM-1, and pubkey may then be null.
		if (keynum != FM_HKEY_FROM_HOST)
		{
			if (keynum < 0 || keynum >= RSA_NUM)
			{
			  	GloabObject.logger.err("FM_CPC_RSA4096Encrypt :keynum error",null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
			}
		}
		else if (pubkey == null)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Encrypt :pubkey == null",null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// len must be 128, 256, ... up to 1024. For example, 512 passes, while 500 or 1152 return
		// 5. The key checks run first, so a bad keynum reports 23 even when these parameters are
		// also wrong.
		if (indata == null || out == null || len <= 0 || len > 1024 || len % 128 != 0 || outlen == null)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Encrypt :param error",null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		//数据打包
		sendData = pkg.PackageRSA4096Encrypt(keynum,indata, len, pubkey);
		//数据接收
	    recvData = fmsocket.FMInputData(sendData);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_RSA4096Encrypt :recvData == null",null);
	        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
	    }
	    
	    res = upkg.UnPackageType1(recvData);
	    if(res == null)
	    {
	    	GloabObject.logger.err("FM_CPC_RSA4096Encrypt :res==null",null);
	        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
	    }
		// Output size is known only after the reply. outlen[0] is written only on success.
		if (out.length < res.length)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Encrypt :out.length < res.length",null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// support_rsa4096_flag is not checked on this path, unlike encrypt. 0x2ffffff selects the
		// prikey argument.
		if (keynum != FM_HKEY_FROM_HOST)
		{
			if (keynum < 0 || keynum >= RSA_NUM)
			{
			  	GloabObject.logger.err("FM_CPC_RSA4096Decrypt :keynum error",null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
			}
		}
		else if (prikey == null)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Decrypt :prikey == null",null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// This has the same length rule as encrypt: a positive multiple of 128, no larger than
		// 1024.
		if (indata == null || out == null || len <= 0 || len > 1024 || len % 128 != 0 || outlen == null)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Decrypt :param error",null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		//数据打包
		sendData = pkg.PackageRSA4096Decrypt(keynum,indata, len, prikey);
		//数据接收
	    recvData = fmsocket.FMInputData(sendData);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_RSA4096Decrypt :recvData == null",null);
	        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
	    }
	    
	    res = upkg.UnPackageType1(recvData);
	    if(res == null)
	    {
	    	GloabObject.logger.err("FM_CPC_RSA4096Decrypt :res == null",null);
	        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
	    }
	    
		// out and outlen are left untouched on every error return.
		if (out.length < res.length)
		{
			GloabObject.logger.err("FM_CPC_RSA4096Decrypt :out.length < res.length",null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
	
	
	    // As with RSA, 0x1ffffff means generate only and skips the 0..SM2_NUM-1 range check. The
	    // alg argument is not used.
	    if (keynum[0] != FM_HKEY_TO_HOST && (keynum[0] < 0 || keynum[0] >= SM2_NUM))
	    {
	    	GloabObject.logger.err("FM_CPC_GenECCKeypair :keynum[0] error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
	    }
	    
	    // Caller buffers must hold the fixed sizes of 68 bytes for public and 36 bytes for
	    // private.
	    if (pubkey != null && pubkey.length < 68) 
		{
			GloabObject.logger.err("FM_CPC_GenECCKeypair :pubkey error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
	    if (prikey != null && prikey.length < 36)
		{
			GloabObject.logger.err("FM_CPC_GenECCKeypair :prikey error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
	    
		//数据打包
		sendData = pkg.PackageGenECCKeypair(keynum[0]);

		//数据接收
	    recvData = fmsocket.FMInputData_SelectDevice(sendData,0);
	    if(recvData == null)
	    {
	    	GloabObject.logger.err("FM_CPC_GenECCKeypair :recvData == null",null);
	        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
	    }
		//数据解包
		rv = upkg.UnPackageType0(recvData);
	    if(rv != 0)
	    {
	    	GloabObject.logger.err("FM_CPC_GenECCKeypair : rv = " + rv,null);
     	    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
	    if (keynum[0] != FM_HKEY_TO_HOST )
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
			        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			    }
			    rv = upkg.UnPackageType0(recvData);
			    if(rv != 0)
			    {
			    	GloabObject.logger.err("PackageImportECCKeypair :rv = " + rv + "deviceNum = " + i,null);				
		    	    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

	    // Only pool slots 0..SM2_NUM-1 are accepted. There is no generate-only sentinel here.
	    if (keynum < 0 || keynum >= SM2_NUM)
	    {
	    	GloabObject.logger.err("FM_CPC_DelECCKeypair :keynum error",null);				
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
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
		        return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		    }
		    rv = upkg.UnPackageType0(recvData);
		    if(rv != 0)
		    {
		    	GloabObject.logger.err("FM_CPC_DelECCKeypair :rv = " + rv  + "deviceNum = " + i,null);				
		    	return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		    }
	    }
	    
	    GloabObject.logger.log("FM_CPC_DelECCKeypair=========>",null);
	    return rv;    
	}

	/**
	 * Client for SM2 key storage, encryption, signing and verification on the devices reached through
	 * fmsocket. Every public call fails with code 24 while statu is 0, before anything is sent. Other
	 * codes used: 23 for a key number out of range, 5 for a bad argument, 706 for no reply, 1 for a
	 * device status other than 0, and 9 for an output buffer that is too small.
	 */
	/*
	 * 函数名 FM_CPC_ImportECCKeypair 描述 向每台设备导入一个SM2密钥对 输入参数 [keynum]密钥编号，取值
	 * 0~63 [pubkey]公钥 输入参数 [prikey]私钥
	 * 
	 * 返回值 FM_CPC_ImportECCKeypair： 错误码 0:成功
	 */

	public int FM_CPC_ImportECCKeypair(int keynum, byte[] pubkey, byte[] prikey) {
		int rv = 0;
		int i=0;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_ImportECCKeypair<=========",
				null);
		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ImportECCKeypair :statu == 0", null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_DEVICLOSE);
		}
		if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err(
					"FM_CPC_ImportECCKeypair :keynum error", null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_KEYNUMERR);
		}
		// Only the case where both keys are null is rejected; one key alone is passed on to the
		// packager.
		if (pubkey == null && prikey == null) {
			GloabObject.logger.err(
							"FM_CPC_ImportECCKeypair :pubkey and prikey both null",
							null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		sendData = pkg.PackageImportECCKeypair(keynum, pubkey, prikey);
		
		// the key pair is written to every device
		for (i=0;i<gloabObject.getDevCount();i++) {
		recvData = fmsocket.FMInputData_SelectDevice(sendData,i);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ImportECCKeypair :recvData == null,deviceNum=="+i,
					null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_NET_RECVERR);
		}
		rv = upkg.UnPackageType0(recvData);
		if (rv != 0) {
			GloabObject.logger.err(
					"FM_CPC_ImportECCKeypair :rv = " + rv+"deviceNum = "+i, null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_ERR);
		}
	}
		GloabObject.logger.log("FM_CPC_ImportECCKeypair=========>",
				null);
		return rv;
	}
	/*
	 * 函数名 FM_CPC_ExportECCKeypair 描述 导出一个SM2密钥对 输入参数 [keynum]密钥编号，取值 0~63
	 * 输出参数 [pubkey]公钥 输出参数 [prikey]私钥
	 * 
	 * 返回值 FM_CPC_ExportECCKeypair：错误码 0:成功
	 */
	public int FM_CPC_ExportECCKeypair(int keynum, byte[] pubkey, byte[] prikey) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int flag = 0;
		GloabObject.logger.log("FM_CPC_ExportECCKeypair<=========",
				null);
		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :statu == 0", null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_DEVICLOSE);
		}
		if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :keynum error", null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_KEYNUMERR);
		}
		if (pubkey == null && prikey == null) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :export ecc keypairs both are null",
					null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_PARA);
		}
		// flag: 1 = public key, 2 = private key, 3 = both
		if (pubkey != null) {
			flag = 1;
		}
		if (prikey != null) {
			flag += 2;
		}
		// flag is never 0 here because the both-null case has already returned.
		sendData = pkg.PackageExportECCKeypair(keynum, flag);
		// Unlike the import, the export queries a single device through FMInputData.
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :recvData == null", null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_NET_RECVERR);
		}
		rv = upkg.UnPackageType0(recvData);
		if (rv != 0) {
			GloabObject.logger.err(
					"FM_CPC_ExportECCKeypair :rv = " + rv, null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_ERR);
		}
		if (pubkey != null) {
			byte[] pubR = upkg.UnPackageGetECCPubkey(recvData);
			if (pubR == null) {
				GloabObject.logger.err(
						"FM_CPC_ExportECCKeypair :pubR == null", null);
				return FMdeferror.SETERRO(
						FILE_,
						FMdeferror.GETLINE(),
						FMdeferror.FME_NET_RECVERR);
			}
			// The whole returned key is copied, so pubkey must be at least pubR.length bytes or
			// arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(pubR, 0, pubkey, 0, pubR.length);
		}
		if (prikey != null) {
			byte[] priR = upkg.UnPackageGetECCPrikey(recvData);
			if (priR == null) {
				GloabObject.logger.err(
						"FM_CPC_ExportECCKeypair :priR == null", null);
				return FMdeferror.SETERRO(
						FILE_,
						FMdeferror.GETLINE(),
						FMdeferror.FME_NET_RECVERR);
			}
			// The same length rule applies: prikey must hold all of priR.
			System.arraycopy(priR, 0, prikey, 0, priR.length);
		}
		GloabObject.logger.log("FM_CPC_ExportECCKeypair=========>",
				null);
		return rv;
	}
	/***
	 * 
	 * 函数名 FM_CPC_GetECCPubkey 描述 获取SM2 公钥 输入参数 [keynum] 密钥编号，输入编号范围是：
	 * 0~63
	 * 
	 * 返回值 byte[] ： 公钥。 null ：导出失败
	 */
	public byte[] FM_CPC_GetECCPubkey(int keynum) {
		// Every failure, from a bad state to no reply, comes back as null with no error code; the
		// cause is only in the log.
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_GetECCPubkey<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GetECCPubkey :statu == 0",
					null);
			return res;
		}
		if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_GetECCPubkey :keynum error",
					null);
			return res;
		}
		sendData = pkg.PackageGetECCPubkey(keynum);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_GetECCPubkey :recvData == null", null);
			return res;
		}
		res = upkg.UnPackageGetECCPubkey(recvData);
		GloabObject.logger.log("FM_CPC_GetECCPubkey=========>", null);
		return res;
	}

	/***
	 * 
	 * 函数名 FM_CPC_GetECCPrikey 描述 获取SM2 私钥 输入参数 [keynum] 密钥编号，输入编号范围是：
	 * 0~63
	 * 
	 * 返回值 byte[] ： 私钥内容 null:失败
	 */
	public byte[] FM_CPC_GetECCPrikey(int keynum) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_GetECCPrikey<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GetECCPrikey :statu == 0",
					null);
			return res;
		}
		if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_GetECCPrikey :keynum error",
					null);
			return res;
		}
		sendData = pkg.PackageGetECCPrikey(keynum);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_GetECCPrikey :recvData == null", null);
			return res;
		}
		res = upkg.UnPackageGetECCPrikey(recvData);
		GloabObject.logger.log("FM_CPC_GetECCPrikey=========>", null);
		return res;
	}

	/*
	 * 函数名 FM_CPC_ECCEncrypt 描述 SM2 加密 输入参数 [algid] 算法标识，取值 3~5 输入参数 [keynum]
	 * 密钥编号，0x02FFFFFF-使用传入公钥，0~63-使用设备内部密钥加密 输入参数 [indata] 待加密数据 输入参数 [len]
	 * 数据长度 输入参数 [pubkey] 公钥，需要传入X/Y; 使用设备内部密钥时此参数被忽略 输出参数 [cipher] 密文
	 * 【 待加密数据 indata : 最大长度 目前支持136bytes ! 】
	 * ==================== 返回值 FM_CPC_ECCEncrypt: 错误码 0:成功
	 */
	public int FM_CPC_ECCEncrypt(int algid, int keynum, byte[] indata, int len,
			byte[] pubkey, byte[] cipher) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_ECCEncrypt<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ECCEncrypt :statu == 0",
					null);
			return FMdeferror.SETERRO(
					FILE_,
					FMdeferror.GETLINE(),
					FMdeferror.FME_DEVICLOSE);
		}
		// 0x02FFFFFF selects the caller's public key instead of a device slot. That key must hold
		// X at offset 4 and Y at offset 36, 32 bytes each, so at least 68 bytes. A key whose X or
		// Y is all zero is refused.
		if (keynum == FM_HKEY_FROM_HOST) {
			if (pubkey == null) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt :pubkey == null", null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
			// verify pubkey
			if (Util.isZeroArray(pubkey, 4, 32) || Util.isZeroArray(pubkey, 36, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt :pubkey x|y is 0", null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_ECCEncrypt :keynum error",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		} else {
			// With a device key, the caller's pubkey is dropped, so the packager never receives
			// it.
			pubkey = null;
		}
		if (algid < 3 || algid > 5) {
			GloabObject.logger.err("FM_CPC_ECCEncrypt :alg not support",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// Plaintext is limited to 1..136 bytes. len is not compared with indata.length.
		if (indata == null || cipher == null || len <= 0 || len > 136) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt :indata == null || ret == null"
							+ " || len <= 0 || len > 136", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// package data
		sendData = pkg.PackageECCEncrypt(algid, keynum, indata, len, pubkey);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt :recvData == null", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_ECCEncrypt :res==null",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		// The ciphertext size is only known after the reply. A short cipher buffer gets code 9,
		// and nothing is copied into it.
		if (cipher.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt :ret.length < res.length", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		} else {
			System.arraycopy(res, 0, cipher, 0, res.length);
		}
		GloabObject.logger.log("FM_CPC_ECCEncrypt=========>", null);
		return 0;
	}
	/*
	 * 函数名 FM_CPC_ECCDecrypt 描述 SM2 解密 输入参数 [algid] 算法标识 输入参数 [keynum]
	 * 密钥编号，0x02FFFFFF-使用传入私钥，0~63-使用设备内部密钥解密 输入参数[indata]
	 * 密文 输入参数[prikey]keynum = 0x02FFFFFF 时 prikey 不能为NULL
	 * ; 使用设备内部密钥时 prikey 被忽略； 输出参数 [out]明文 输出参数 [outlen]明文长度 返回值 FM_CPC_ECCDecrypt： 错误码
	 */
	public int FM_CPC_ECCDecrypt(int algid, int keynum, byte[] indata,
			byte[] prikey, byte[] out, int[] outlen) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_ECCDecrypt<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ECCDecrypt :statu == 0",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// With 0x02FFFFFF the private scalar D is read at offset 4, 32 bytes, so prikey needs at
		// least 36 bytes. An all-zero D is refused.
		if (keynum == FM_HKEY_FROM_HOST) {
			if (prikey == null) {
				GloabObject.logger.err(
						"FM_CPC_ECCDecrypt :prikey == null", null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
			// verify prikey
			if (Util.isZeroArray(prikey, 4, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCDecrypt :prikey D is 0", null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_ECCDecrypt :keynum error",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		} else {
			// The caller's prikey is discarded when a device slot is used.
			prikey = null;
		}
		if (indata == null || out == null || outlen == null) {
			GloabObject
					.logger
					.err("FM_CPC_ECCDecrypt :indata == null || out == null || outlen ==null",
							null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// verify cipher
		boolean b = Util.isZeroArray(indata, 4, 32);
		boolean b2 = Util.isZeroArray(indata, 36, 32);
		if (b || b2) {
			GloabObject.logger.err(
					"FM_CPC_ECCDecrypt :cipher x|y is 0", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// package data
		sendData = pkg.PackageECCDecrypt(algid, keynum, indata, prikey);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ECCDecrypt :recvData == null", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_ECCDecrypt :res==null",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		if (out.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_ECCDecrypt :out.length < res.length", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		} else {
			System.arraycopy(res, 0, out, 0, res.length);
			// outlen[0] is written only on success; on any error it keeps the caller's value.
			outlen[0] = res.length;
		}
		GloabObject.logger.log("FM_CPC_ECCDecrypt=========>", null);
		return 0;
	}
	/*
	 * 函数名 FM_CPC_ECCSign 描述 SM2 签名 输入参数 [keynum] 密钥编号，0x02FFFFFF-使用传入私钥，0~63-使用设备内部密钥签名 输入参数
	 * [prikey] 私钥，keynum = 0x02FFFFFF 时 prikey 不能为NULL ; 使用设备内部密钥时 prikey 被忽略
	 * ； 输入参数 [indata] 待签名数据 输入参数 [indatalen] 待签名数据长度 1-32
	 * 输出参数 [Sign] 签名 返回值 FM_CPC_ECCSign: 错误码 0:成功
	 */
	public int FM_CPC_ECCSign(int keynum, byte[] indata, int indatalen,
			byte[] prikey, byte[] Sign) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_ECCSign<=========", null);
		// verify the prame
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ECCSign :statu == 0", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// The key layout matches decryption: D at offset 4, 32 bytes.
		if (keynum == FM_HKEY_FROM_HOST) {
			if (prikey == null) {
				GloabObject.logger.err("FM_CPC_ECCSign :prikey == null",
						null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
			// verify prikey
			if (Util.isZeroArray(prikey, 4, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCSign :prikey D is 0", null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_ECCSign :keynum error",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		} else {
			prikey = null;
		}
		// The data to sign is limited to 1..32 bytes.
		if (indata == null || Sign == null || indatalen <= 0
				|| indatalen > 32) {
			GloabObject
					.logger
					.err("FM_CPC_ECCSign :indata == null || Sign == null || indatalen <= 0 || indatalen > 32",
							null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// package data
		sendData = pkg.PackageECCSign(keynum, indata, indatalen, prikey);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_ECCSign :recvData == null",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_ECCSign :res==null", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		// Sign must be at least as long as the device's signature; otherwise code 9 is returned
		// and Sign is left untouched.
		if (res.length > Sign.length) {
			GloabObject.logger.err(
					"FM_CPC_ECCSign :res.length > Sign.length", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		} else {
			System.arraycopy(res, 0, Sign, 0, res.length);
		}
		GloabObject.logger.log("FM_CPC_ECCSign=========>", null);
		return 0;
	}
	/*
	 * 函数名 FM_CPC_ECCVerify 描述 SM2 验签 输入参数 [keynum] 密钥编号，0x02FFFFFF-使用传入公钥，
	 * 0~63-使用设备内部公钥验签 输入参数 [pubkey] 公钥，需要传入X/Y;使用设备内部公钥时此参数被忽略
	 * 输入参数 [indata] 明文原文 输入参数 [indatalen] 明文长度 1-32 输入参数 [Signature] 签名 返回值 错误码 0:成功
	 */
	public int FM_CPC_ECCVerify(int keynum, byte[] pubkey, byte[] indata,
			int indatalen, byte[] Signature) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		// Verification always sends algid 3; the caller cannot choose it.
		int algid = 3;
		GloabObject.logger.log("FM_CPC_ECCVerify<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ECCVerify :statu == 0", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (keynum == FM_HKEY_FROM_HOST) {
			if (pubkey == null) {
				GloabObject.logger.err(
						"FM_CPC_ECCVerify :pubkey == null", null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
			// verify pubkey
			if (Util.isZeroArray(pubkey, 4, 32) || Util.isZeroArray(pubkey, 36, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt :pubkey x|y is 0", null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err("FM_CPC_ECCVerify :kenum error",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		} else {
			pubkey = null;
		}
		if (indata == null || Signature == null || indatalen <= 0
				|| indatalen > 32) {
			GloabObject
					.logger
					.err("FM_CPC_ECCVerify : indata == null || Signature == null || indatalen <= 0 || indatalen > 32",
							null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// verify signature
		boolean b = Util.isZeroArray(Signature, 0, 64);
		if (b) {
			GloabObject.logger.err(
					"FM_CPC_ECCVerify :signature r|s is 0", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		sendData = pkg.PackageECCVerify(algid, keynum, indata, indatalen,
				pubkey, Signature);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_ECCVerify :recvData == null",
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		// A failed verification and any other device error both come back as code 1; only the log
		// shows the device's rv.
		rv = upkg.UnPackageType0(recvData);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_ECCVerify :rv = " + rv,
					null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		GloabObject.logger.log("FM_CPC_ECCVerify=========>", null);
		return rv;
	}

	/*
	 * 函数名 FM_CPC_ECCEncrypt_B 描述：SM2 加密 输入参数[algid] 算法标识，取值 3~5 输入参数[keynum]
	 * 密钥编号,0x02FFFFFF-使用传入公钥，0~63-使用设备内部密钥加密 输入参数[pubkey]
	 * 公钥，需要传入X/Y;使用设备内部密钥时此参数被忽略
	 * 输入参数[indata]待加密数据 输入参数[inlen] 待加密数据长度，允许最大长度是4k。 输出参数[cipher]密文
	 * 输出参数[outlen]密文数据的有效长度 输出参数[outdata]加密后的数据
	 * 返回值：FM_CPC_ECCEncrypt_B：错误码 0:成功
	 */
	public int FM_CPC_ECCEncrypt_B(int algid, int keynum, byte[] indata,
			int inlen, byte[] pubkey, byte[] cipher, byte[] outdata,
			int[] outlen) {
		byte[] sendData = null;
		byte[] recvData = null;
		int rv = 0;
		GloabObject.logger.log("FM_CPC_ECCEncrypt_B<=========", null);
		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B :statu == 0", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (keynum == FM_HKEY_FROM_HOST) {
			if (pubkey == null) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt_B :pubkey == null", null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
			// verify pubkey
			if (Util.isZeroArray(pubkey, 4, 32) || Util.isZeroArray(pubkey, 36, 32)) {
				GloabObject.logger.err(
						"FM_CPC_ECCEncrypt_B :pubkey x|y is 0", null);
				return FMdeferror.SETERRO(FILE_,
						FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
			GloabObject.logger.log("pubkey:", pubkey);
		} else if (keynum < 0 || keynum >= SM2_NUM) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B :keynum error", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		} else {
			pubkey = null;
		}
		// This variant accepts up to 4096 bytes of plaintext. Unlike FM_CPC_ECCEncrypt, it checks
		// the data before algid.
		if (indata == null || cipher == null || inlen <= 0
				|| inlen > (4 * 1024)) {
			GloabObject
					.logger
					.err("FM_CPC_ECCEncrypt_B :indata == null || cipher == null || inlen <= 0 "
							+ "|| inlen > 4 * 1024", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (algid > 5 || algid < 3) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B :the alg is not support", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		sendData = pkg.PackageECCEncrypt_B(algid, keynum, indata, inlen, pubkey);
		recvData = fmsocket.FMInputData(sendData);

		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B :recvData == null", null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		// The unpacker fills cipher, outdata and outlen from the reply, and any nonzero status is
		// mapped to code 1.
		rv = upkg.UnPackageECCEncrypt_B(recvData, cipher, outlen, outdata);
		if (rv != 0) {
			GloabObject.logger.err(
					"FM_CPC_ECCEncrypt_B : rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_,
					FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		GloabObject.logger.log("FM_CPC_ECCEncrypt_B=========>", null);
		return 0;
	}

	/**
	 * Wraps device commands. Each method checks its arguments, packs a request with pkg, exchanges it
	 * over fmsocket and unpacks the reply with upkg. It returns 0 on success or a code from
	 * FMdeferror.SETERRO; nothing is thrown for bad input.
	 */

    public int FM_CPC_ECCDecrypt_B(int algid,int keynum, byte[] indata, int inlen, byte[] prikey, byte[] eccCipher, byte[] outdata, int[] outlen){
        byte[] sendData = null;
        byte[] recvData = null;
        byte[] res = null;
        GloabObject.logger.log("FM_CPC_ECCDecrypt_B<=========", null);
        if(statu == 0) {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :statu == 0", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_DEVICLOSE);
        }
        // Any keynum other than this exact value selects a key stored on the device by index,
        // which must lie in [0, SM2_NUM). The caller's prikey is then dropped so it is never
        // packed. Only this exact value takes the key from prikey instead.
        if(keynum != FM_HKEY_FROM_HOST) {
            if(keynum < 0 || keynum >= SM2_NUM) {
                GloabObject.logger.err("FM_CPC_ECCDecrypt_B :keynum error", null);
                return FMdeferror.SETERRO(FILE_,
                        FMdeferror.GETLINE(),
                        FMdeferror.FME_KEYNUMERR);
            }
            prikey = null;
        }else {
            if(prikey == null) {
                GloabObject.logger.err("FM_CPC_ECCDecrypt_B :prikey == null", null);
                return FMdeferror.SETERRO(FILE_,
                        FMdeferror.GETLINE(),
                        FMdeferror.FME_PARA);
            }
            // An external private key needs its 32 bytes at offsets 4..35 to be nonzero. All-zero
            // means no usable key and is refused before any traffic.
            if(Util.isZeroArray(prikey, 4, 32)) {
                GloabObject.logger.err("FM_CPC_ECCDecrypt_B :prikey D is 0", null);
                return FMdeferror.SETERRO(FILE_,
                        FMdeferror.GETLINE(),
                        FMdeferror.FME_PARA);
            }
        }
        if(indata == null || eccCipher == null || outdata == null || outlen == null) {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :indata == null || eccCipher == null || outdata == null || outlen == null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        // The cipher's x (offsets 4..35) and y (offsets 36..67) must each be nonzero. Either one
        // all-zero is rejected locally.
        if(Util.isZeroArray(eccCipher, 4, 32) || Util.isZeroArray(eccCipher, 36, 32))
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :cipher x|y is 0", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        // Only algid values 3, 4 and 5 are accepted.
        if(algid > 5  || algid < 3)
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :the alg is not support", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        // Input length must be 1 to 4096 bytes.
        if(inlen <= 0 || inlen > 4*1024)
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :inlen <= 0 || inlen > 4 * 1024", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        sendData = pkg.PackageECCDecrypt_B(algid,keynum,indata,inlen,prikey,eccCipher);
        // A null reply means the exchange failed and is reported as 706, separate from the 1 used
        // for an unreadable reply.
        recvData = fmsocket.FMInputData(sendData);
        if(recvData == null)
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :recvData == null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_NET_RECVERR);
        }
        res = upkg.UnPackageType1(recvData);
        if(res == null)
        {
            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :res==null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_ERR);
        }
        // Size is checked before copying so arraycopy cannot throw. outdata and outlen are written
        // only on success.
        if(outdata.length < res.length)
        {

            GloabObject.logger.err("FM_CPC_ECCDecrypt_B :outdata.length < res.length", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_NOMEM);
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
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_DEVICLOSE);
        }
        // hkey is accepted from 0 through SM2_NUM-1.
        if(hkey < 0 || hkey >= SM2_NUM )
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC : hkey=" + hkey, null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_KEYNUMERR);
        }
        // Integer division lets every value from 1 to 263 through (263/8 = 32, 264/8 = 33 is
        // refused). So at most 32 bytes of key can be asked for.
        if(u32keybits/8 > 32 || u32keybits <= 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC : hkey=" + u32keybits, null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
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
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        if(pSponsorPubKey == null || pSponsorTmpPub == null || phAgreementHandle == null )
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC :pSponsorPubKey or pSponsorTmpPub or phAgreementHandle is null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        // Each public key needs at least 68 bytes (4 + 32 + 32), the same span the cipher check
        // reads. The handle array needs one slot for the result.
        if(pSponsorPubKey.length < 68 || pSponsorTmpPub.length < 68 || phAgreementHandle.length < 1)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC :pSponsorPubKey or pSponsorTmpPub or phAgreementHandle length error", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        byte[] sendData = pkg.PackageGenerateAgreementDataWithECC(alg,hkey);
        if(sendData == null) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC :sendData==null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_UNKNOWN);
        }
        byte[] recvData = fmsocket.FMInputData(sendData);
        if(recvData == null) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC : recvData==null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
        }
        // The sponsor's ID and keys are combined with the reply into the stored agreement state.
        // The device does not receive them in this step.
        FmSM2SoftAgree sm2SoftAgree = upkg.UnPackageGenerateAgreementDataWithECC(recvData,hkey,u32keybits,SponsorIDLen,pu8SponsorID,pSponsorPubKey,pSponsorTmpPub);


        if(sm2SoftAgree == null)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithECC : sm2SoftAgree == null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_ERR);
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
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_DEVICLOSE);
        }
        if(hkey < 0 || hkey >= SM2_NUM )
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : hkey=" + hkey, null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_KEYNUMERR);
        }
        if(u32keybits/8 > 32 || u32keybits <= 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : u32keybits=" + u32keybits, null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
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
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        if(pSponsorPubkey == null || pSponsorTmpPubKey == null || pResponsorPubKey == null || pResponsorTmpPub == null || phKeyHandle == null )
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : pSponsorPubkey pSponsorTmpPubKey pResponsorPubKey pResponsorTmpPub phKeyHandle is null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        if(pSponsorPubkey.length < 68 || pSponsorTmpPubKey.length < 68 || pResponsorPubKey.length < 68 || pResponsorTmpPub.length < 68)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : pSponsorPubkey pSponsorTmpPubKey pResponsorPubKey pResponsorTmpPub length error", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        // phKeyHandle must hold the full byte count, because exactly u32keybits bytes are copied
        // into it below.
        if(phKeyHandle.length < u32keybits)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC :phKeyHandle.length<u32keybits", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_NOMEM);
        }

        byte[] sendData = pkg.PackageGenerateAgreementDataAndKeyWithECC(alg,hkey,u32keybits,pu8ResponsorID,ResponsorIDLen,pu8SponsorID,SponsorIDLen,pSponsorPubkey,pSponsorTmpPubKey);
        if(sendData == null) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : sendData == null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_UNKNOWN);
        }
        byte[] recvData = fmsocket.FMInputData(sendData);
        if(recvData == null) {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : recvData == null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
        }
        ret = upkg.UnPackageGenerateAgreementDataAndKeyWithECC(recvData,pResponsorPubKey,pResponsorTmpPub,keyhandle);
        if(ret != 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : ret != 0", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_ERR);
        }


        //* 从密钥句柄中获取密钥值
        handle = Convert.ByteArrayToint(keyhandle);
        key = FM_CPC_ExportKey(handle);
        if(key == null)
        {
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC :FM_CPC_ExportKey error", null);
            GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKeyWithECC : [handle=" + handle + "]", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_KEYNOTEXIST);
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
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_UNKNOWN);
        }
        sm2SoftAgree = sm2SoftAgreeMap.get(th.getId());
        // statu is checked after the lookup so a stored entry is discarded when the connection is
        // down. On the success path the entry stays in the map.
        if(statu == 0) {
            sm2SoftAgreeMap.remove(th.getId());
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : statu == 0", null);
            gloabObject.SM2AgreeSemaphore.release();
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_DEVICLOSE);
        }
        gloabObject.SM2AgreeSemaphore.release();
        // Checks from here on run after the semaphore is released, so failing them leaves the
        // stored entry in place.
        if(pu8ResponsorID == null || u32ResponsorIDLen <= 0 || u32ResponsorIDLen > 32)
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : pu8ResponsorID == null or u32ResponsorIDLen <= 0", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        if(pResponsorPubKey == null || pResponsorTmpPubKey == null  || phKeyHandle == null )
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : pResponsorPubKey or pResponsorTmpPubKey or phKeyHandle is null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        if(pResponsorPubKey.length < 68 || pResponsorTmpPubKey.length < 68 || phKeyHandle.length <= 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC :  pResponsorPubKey or pResponsorTmpPubKey  or phKeyHandle length error", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        byte[] sendData = pkg.PackageGenerateKeyWithECC(u32Alg,pu8ResponsorID,u32ResponsorIDLen,pResponsorPubKey,pResponsorTmpPubKey,sm2SoftAgree);
        if(sendData == null) {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : sendData == null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_UNKNOWN);
        }


        //*通过传递后半部分协商参数计算出密钥句柄
        byte[] recvData = fmsocket.FMInputData(sendData);
        if(recvData == null) {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : Recive == null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
        }
        ret = upkg.UnPackageKeyWithECC(recvData,keyhandle);
        if(ret != 0)
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : ret != 0", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_ERR);
        }
        //* 从密钥句柄中获取密钥值
        handle = Convert.ByteArrayToint(keyhandle);
        key = FM_CPC_ExportKey(handle);
        if(key == null)
        {
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : FM_CPC_ExportKey error", null);
            GloabObject.logger.err("FM_CPC_GenerateKeyWithECC : [handle=" + handle + "]", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_KEYNOTEXIST);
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
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_DEVICLOSE);
        }
        if(P1 == null ){
            GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 : param error", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_PARA);
        }
        // Same key-selection rule as FM_CPC_ECCDecrypt_B, but an out-of-range index returns 162
        // here, not 23.
        if(keyNum != FM_HKEY_FROM_HOST) {
            if(keyNum < 0 || keyNum >= SM2_NUM) {
                GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :key num is error ", null);
                return FMdeferror.SETERRO(FILE_,
                        FMdeferror.GETLINE(),
                        FMdeferror.FME_KEYEXCEED);
            }
            priKey = null;
        }else{
            if(priKey == null){
                GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :priKey is null", null);
                return FMdeferror.SETERRO(FILE_,
                        FMdeferror.GETLINE(),
                        FMdeferror.FME_PARA);
            }
            if(Util.isZeroArray(priKey, 4, 32)) {
                GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :priKey D is 0", null);
                return FMdeferror.SETERRO(FILE_,
                        FMdeferror.GETLINE(),
                        FMdeferror.FME_PARA);
            }
        }

        byte[] sendData = pkg.packageSM2SubsetPublicA(keyNum,priKey);
        byte[] recvData = fmsocket.FMInputData(sendData);
        if(recvData == null){
            GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :recvData == null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_NET_RECVERR);
        }

        byte[] res = upkg.UnPackageType1(recvData);
        if(res == null)
        {
            GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :res==null", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_ERR);
        }
        // P1 is left untouched unless it can hold the whole result.
        if(P1.length < res.length)
        {
            GloabObject.logger.err("FM_CPC_SubsetPublic_A_SSX1510 :P1.length < res.length", null);
            return FMdeferror.SETERRO(FILE_,
                    FMdeferror.GETLINE(),
                    FMdeferror.FME_NOMEM);
        }
        System.arraycopy(res, 0, P1, 0, res.length);
        GloabObject.logger.log("FM_CPC_SubsetPublic_A_SSX1510=========>", null);
        return 0;
    }

	/**
	 * Each public method checks statu and its arguments, builds a request with pkg, sends it through
	 * fmsocket.FMInputData and parses the reply with upkg. Every failure returns
	 * FMdeferror.SETERRO(FILE_, line, reason) and success returns 0.
	 */
	
	/**
	 * @brief                     采用子集生成 SM2 公钥
	 * 
	 * @param [in]  keyNum        使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey        私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  P1            点P1
	 * @param [out] P             点P
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetPublic_B_SSX1510(int keyNum, byte[] priKey, byte[] P1, byte[] P) {
		
		GloabObject.logger.log("FM_CPC_SubsetPublic_B_SSX1510<=========", null);
		
		// statu is checked before any argument, so a call made while statu is 0 returns reason 24
		// even when its arguments are also bad.
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		
		if (P1 == null || P == null) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		
		// 50331647 is 0x02FFFFFF, the value that selects a caller-supplied private key; any other
		// value is treated as an internal slot index.
		if (keyNum != FM_HKEY_FROM_HOST) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			}
			// Clearing priKey means the packager receives no key bytes when an internal slot is
			// used, whatever the caller passed.
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}else {
				// priKey holds a 4-byte lead followed by the 32-byte scalar D at bytes 4..35, and
				// only D is tested for all zeros.
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
				}
			}
		}
		
		byte[] sendData = pkg.packageSM2SubsetPublicB(keyNum, priKey, P1);
		// A null reply from the socket returns reason 706 and the request is not retried.
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		
		// Only res.length bytes are copied, so any later bytes of P keep their old content, and
		// the length written is not reported back.
		if (P.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetPublic_B_SSX1510 :P.length < res.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		System.arraycopy(res, 0, P, 0, res.length);
		
		GloabObject.logger.log("FM_CPC_SubsetPublic_B_SSX1510=========>", null);
		return 0;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 签名第1步(A)
	 * 
	 * @param [out] k1            k1
	 * @param [out] k1_len        返回k1 实际长度
	 * @param [out] Q1            点Q1
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetSign_A1_SSX1510(byte[] k1, int[] k1_len, byte[] Q1) {
		
		GloabObject.logger.log("FM_CPC_SubsetSign_A1_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A1_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		
		if (k1 == null || k1_len == null || Q1 == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A1_SSX1510 : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		
		byte[] sendData = pkg.packageSM2SubsetSignA1();
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A1_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		
		// The parser fills k1, k1_len[0] and Q1 in place. Q1 is the input to
		// FM_CPC_SubsetSign_B_SSX1510, and k1 is needed later by FM_CPC_SubsetSign_A2_SSX1510.
		int rv = upkg.unPackageSM2SubsetSignA1(recvData, k1, k1_len, Q1);
		// Any non-zero parser result is reported as reason 1, and the parser's own code only goes
		// to the log.
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A1_SSX1510 :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		
		GloabObject.logger.log("FM_CPC_SubsetSign_A1_SSX1510=========>", null);
		return rv;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 签名第1步(B)
	 * 
	 * @param [in]  keyNum       使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey       私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  inBuf        待签名数据M
	 * @param [in]  inLen        待签名数据长度, 只支持 32 字节
	 * @param [in]  Q1           点Q1
	 * @param [out] r            r
	 * @param [out] r_len        返回 r 实际长度
	 * @param [out] s2           s2
	 * @param [out] s2_len       返回 s2 实际长度
	 * @param [out] s3           s3
	 * @param [out] s3_len       返回 s3 实际长度
	 * @return                    0: 成功, 非0: 错误码
	 */	
	public int FM_CPC_SubsetSign_B_SSX1510(int keyNum, byte[] priKey, byte[] inBuf, int inLen, byte[] Q1,
			byte[] r, int[] r_len, byte[] s2, int[] s2_len, byte[] s3, int[] s3_len) {
		
		GloabObject.logger.log("FM_CPC_SubsetSign_B_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		
		if (inBuf == null || Q1 == null || r == null || r_len == null || s2 == null || s2_len == null || s3 == null || s3_len == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		
		if (keyNum != FM_HKEY_FROM_HOST) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			}
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}else {
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
				}
			}
		}
		
		// The message M must be exactly 32 bytes; any other length returns reason 5 before the
		// device is contacted.
		if (inLen != 32) {
			GloabObject.logger.err("inData len  is error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("inData: ", inBuf);
		
		// Q1 uses the point layout shared by the other points here: a 4-byte lead, x at bytes
		// 4..35 and y at bytes 36..67. A point with either coordinate all zero is rejected.
		if (Util.isZeroArray(Q1, 4, 32) || Util.isZeroArray(Q1, 36, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :Q1 x|y is 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("Q1: ", Q1);
		
		byte[] sendData = pkg.packageSM2SubsetSignB(keyNum, priKey, inBuf, inLen, Q1);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		
		// r, s2 and s3 with their lengths are the inputs to FM_CPC_SubsetSign_A2_SSX1510.
		int rv = upkg.unPackageSM2SubsetSignB(recvData, r, r_len, s2, s2_len, s3, s3_len);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_B_SSX1510 :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		
		GloabObject.logger.log("FM_CPC_SubsetSign_B_SSX1510=========>", null);
		return rv;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 签名第2步(A)
	 * 
	 * @param [in]  keyNum        使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey        私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  k1            k1, 数据长度 32 字节
	 * @param [in]  k1_len        k1 长度, 只支持 32 字节
	 * @param [in]  r             r, 数据长度 32 字节
	 * @param [in]  r_len         r 长度, 只支持 32 字节
	 * @param [in]  s2            s2, 数据长度 32 字节
	 * @param [in]  s2_len        s2 长度, 只支持 32 字节
	 * @param [in]  s3            s3, 数据长度 32 字节
	 * @param [in]  s3_len        s3 长度, 只支持 32 字节
	 * @param [out] signature     签名数据
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetSign_A2_SSX1510(int keyNum,byte[] priKey,byte[] k1,int k1_len,byte[] r,int r_len,byte[] s2,int s2_len,byte[] s3,int s3_len,byte[] signature) {
		
		GloabObject.logger.log("FM_CPC_SubsetSign_A2_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		
		if (k1 == null || r == null || s2 == null || s3 == null || signature == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		
		if (keyNum != FM_HKEY_FROM_HOST) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			}
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}else {
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
				}
			}
		}
		
		// Every part must be exactly 32 bytes. Unlike priKey, these buffers have no lead, so the
		// zero checks below start at offset 0.
		if (k1_len != 32 || r_len != 32 || s2_len != 32 || s3_len != 32) {
			GloabObject.logger.err("in len  is error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		
		if (Util.isZeroArray(k1, 0, k1_len)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :k1 is 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		
		if (Util.isZeroArray(r, 0, r_len)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :r is 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("r:", r);
		
		if (Util.isZeroArray(s2, 0, s2_len)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :s2 is 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("s2", s2);
		
		if (Util.isZeroArray(s3, 0, s3_len)) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :s3 is 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("s3", s3);
		
		byte[] sendData = pkg.packageSM2SubsetSignA2(keyNum, priKey, k1, k1_len, r, r_len, s2, s2_len, s3, s3_len);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		
		// signature must hold the whole reply; if it is too short, reason 9 is returned and the
		// buffer is left unchanged.
		if (signature.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetSign_A2_SSX1510 :signature.length < res.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		System.arraycopy(res, 0, signature, 0, res.length);
		
		GloabObject.logger.log("FM_CPC_SubsetSign_A2_SSX1510=========>", null);
		return 0;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 解密第1步(A)
	 * 
	 * @param [in]  keyNum       使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey       私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  x            X, 数据长度 32 字节
	 * @param [in]  y            Y, 数据长度 32 字节
	 * @param [out] T1           T1
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetDecrypt_A1_SSX1510(int keyNum, byte[] priKey, byte[] x, byte[] y, byte[] T1) {
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_A1_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		
		if (x == null || y == null || T1 == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		
		if (keyNum != FM_HKEY_FROM_HOST) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			}
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}else {
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
				}
			}
		}
		
		// x and y here are bare 32-byte coordinates starting at offset 0, not the point layout
		// with a 4-byte lead used for T1.
		if (Util.isZeroArray(x, 0, 32) || Util.isZeroArray(y, 0, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :x|y is 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("x:", x);
		GloabObject.logger.log("y:", y);
		
		byte[] sendData = pkg.packageSM2SubsetDecryptA1(keyNum, priKey, x, y);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		
		// The T1 produced by this step is the input to FM_CPC_SubsetDecrypt_B_SSX1510.
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		
		if (T1.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A1_SSX1510 :T1.length < res.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		System.arraycopy(res, 0, T1, 0, res.length);
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_A1_SSX1510=========>", null);
		return 0;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 解密第1步(B)
	 * 
	 * @param [in]  keyNum       使用设备内部的密钥, 0x02FFFFFF 不使用设备内部 SM2 密钥
	 * @param [in]  priKey       私钥, 设置keyNum 为[0,63] 时,忽略此参数
	 * @param [in]  T1           T1
	 * @param [out] T2           T2
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetDecrypt_B_SSX1510(int keyNum, byte[] priKey, byte[] T1, byte[] T2) {
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_B_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		
		if (T1 == null || T2 == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		
		if (keyNum != FM_HKEY_FROM_HOST) {
			if ((keyNum < 0) || (keyNum >= SM2_NUM)) {
				GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :key num is error ", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			}
			priKey = null;
		}else {
			if (priKey == null) {
				GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :priKey is null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}else {
				if (Util.isZeroArray(priKey, 4, 32)) {
					GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :priKey D is 0", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
				}
			}
		}
		
		// T1 is checked with the 4-byte-lead layout, with x at bytes 4..35 and y at bytes 36..67.
		if (Util.isZeroArray(T1, 4, 32) || Util.isZeroArray(T1, 36, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :T1 x|y is 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("T1:", T1);
		
		byte[] sendData = pkg.packageSM2SubsetDecryptB(keyNum, priKey, T1);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		
		if (T2.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_B_SSX1510 :T2.length < res.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		// T2 is passed on to FM_CPC_SubsetDecrypt_A2_SSX1510.
		System.arraycopy(res, 0, T2, 0, res.length);
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_B_SSX1510=========>", null);
		return 0;
	}
	
	/**
	 * @brief                     采用子集生成 SM2 解密第2步(A)
	 * 
	 * @param [in]  x              X, 数据长度 32 字节
	 * @param [in]  y              Y, 数据长度 32 字节
	 * @param [in]  C2             C2 数据
	 * @param [in]  C2_len         C2 长度, 1 到 160 字节
	 * @param [in]  C3             C3
	 * @param [in]  T2             T2
	 * @param [out] pu8OutBuf      存储返回的解密数据
	 * @param [out] pu32OutLen     返回 pu8OutBuf 实际数据长度
	 * @return                    0: 成功, 非0: 错误码
	 */
	public int FM_CPC_SubsetDecrypt_A2_SSX1510(byte[] x, byte[] y, byte[] C2, int C2_len, byte[] C3, byte[] T2,byte[] pu8OutBuf, int[] pu32OutLen) {
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_A2_SSX1510<=========", null);
		
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		
		// This step takes no keyNum or priKey, so there is no slot or key check here.
		if (x == null || y == null || C2 == null || C3 == null || T2 == null || pu8OutBuf == null || pu32OutLen == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 : param is null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		
		if (Util.isZeroArray(x, 0, 32) || Util.isZeroArray(y, 0, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :x|y is 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("x:", x);
		GloabObject.logger.log("y:", y);
		
		// A length of 0 or any value above 160 returns reason 5.
		if (C2_len == 0 || C2_len > 160) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 : C2_len is error, c2_len = " + C2_len, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("C2", C2);	
		GloabObject.logger.log("C3", C3);
		
		if (Util.isZeroArray(T2, 4, 32) || Util.isZeroArray(T2, 36, 32)) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :T2 x|y is 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		GloabObject.logger.log("T2:", T2);
		
		byte[] sendData = pkg.packageSM2SubsetDecryptA2(x, y, C2, C2_len, C3, T2);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		
		if (pu8OutBuf.length < res.length) {
			GloabObject.logger.err("FM_CPC_SubsetDecrypt_A2_SSX1510 :pu8OutBuf.length < res.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		System.arraycopy(res, 0, pu8OutBuf, 0, res.length);
		// Unlike the other steps, this one reports how many bytes were written. For example, a
		// 20-byte reply copied into a 160-byte pu8OutBuf sets pu32OutLen[0] to 20.
		pu32OutLen[0] = res.length;
		
		GloabObject.logger.log("FM_CPC_SubsetDecrypt_A2_SSX1510=========>", null);
		return 0;
	}

	/**
	 * Each public method checks statu, packs a request with pkg, sends it through fmsocket and unpacks
	 * the reply with upkg. It returns 0 on success, otherwise a FMdeferror.SETERRO code: 0x18 for
	 * statu == 0, 0x5 or 0x17 for bad arguments, 0x4 for an unsupported type, 0x2c2 for no reply, 0x1
	 * for an unreadable reply and 0x9 for a too-short output buffer.
	 */


	public int FM_CPC_Get_PublicKeyMatrix(int keyId, byte[] PublicKeyMatrix) {

		GloabObject.logger.log("FM_CPC_Get_PublicKeyMatrix<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_Get_PublicKeyMatrix :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if ((keyId >= 0) && ((keyId + 64) < SM2_NUM)) {
			byte[] sendData = pkg.packageSM2GetPublicKeyMatrix(keyId);
			byte[] recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_Get_PublicKeyMatrix :recvData == null",
						null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}

			byte[] res = upkg.UnPackageType1(recvData);
			if (res == null) {
				GloabObject.logger.err("FM_CPC_Get_PublicKeyMatrix :res==null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}

			// The length check runs before the copy, so a short buffer is left untouched rather
			// than partly written. A larger buffer keeps its own bytes past res.length.
			if (PublicKeyMatrix.length < res.length) {
				GloabObject.logger.err(
						"FM_CPC_Get_PublicKeyMatrix :PublicKeyMatrix.length < res.length",
						null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
			}

			System.arraycopy(res, 0, PublicKeyMatrix, 0, res.length);

		} else {
			GloabObject.logger.err(
					"FM_CPC_Get_PublicKeyMatrix :keyId error, keyId = "
							+ keyId, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		GloabObject.logger.log("FM_CPC_Get_PublicKeyMatrix=========>", null);

		return 0;
	}

	public int FM_CPC_ID_GenPublickey_SSX1510(byte[] id,
			byte[] PublicKeyMatrix, byte[] PublicKey) {

		GloabObject.logger.log(
				"FM_CPC_ID_GenPublickey_SSX1510<=========", null);

		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if ((id == null) || (PublicKeyMatrix == null) || (PublicKey == null)) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 : param is null",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}


		// id must hold 1 to 32 bytes, so an empty id is rejected here and not sent. An accepted id
		// is written to the log as text.
		if ((id.length == 0) || (id.length > 32)) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 : id len is null, id len = "
							+ id.length, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		} else {
			GloabObject.logger.log(
					"FM_CPC_ID_GenPublickey_SSX1510 : id:" + new String(id),
					null);
		}

		byte[] sendData = pkg.packageSM2IDGenPubKey(id, PublicKeyMatrix);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 :recvData == null",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		if (PublicKey.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPublickey_SSX1510 :PublicKey.length < res.length",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}

		System.arraycopy(res, 0, PublicKey, 0, res.length);

		GloabObject.logger.log(
				"FM_CPC_ID_GenPublickey_SSX1510=========>", null);

		return 0;
	}

	public int FM_CPC_PK_GenPublickey_SSX1510(byte[] EX_PublicKey,
			byte[] ID_PublicKey, byte[] PK_PublicKey) {

		GloabObject.logger.log(
				"FM_CPC_PK_GenPublickey_SSX1510<=========", null);

		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if ((EX_PublicKey == null) || (ID_PublicKey == null)
				|| (PK_PublicKey == null)) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 : param is null",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		// The two checks look at 32 bytes from offset 4 and 32 bytes from offset 36, which the log
		// names x and y, so each key needs at least 68 bytes. Either coordinate being all zero
		// rejects the call before anything is sent.
		if (Util.isZeroArray(EX_PublicKey, 4, 32) == true
				|| Util.isZeroArray(EX_PublicKey, 36, 32) == true) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 : EX_PublicKey x|y is 0",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		} else {
			GloabObject.logger.log("EX_PublicKey", EX_PublicKey);
		}


		if (Util.isZeroArray(ID_PublicKey, 4, 32) == true
				|| Util.isZeroArray(ID_PublicKey, 36, 32) == true) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 : ID_PublicKey x|y is 0",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		} else {
			GloabObject.logger.log("ID_PublicKey", ID_PublicKey);
		}

		byte[] sendData = pkg.packageSM2PKGenPubKey(EX_PublicKey,
				ID_PublicKey);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 :recvData == null",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		if (PK_PublicKey.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_PK_GenPublickey_SSX1510 :PK_PublicKey.length < res.length",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}

		System.arraycopy(res, 0, PK_PublicKey, 0, res.length);

		GloabObject.logger.log(
				"FM_CPC_PK_GenPublickey_SSX1510=========>", null);

		return 0;
	}

	public int FM_CPC_ID_GenPrivateKey_SSX1510(int keyId, byte[] id,
			byte[] priKey) {
		GloabObject.logger.log(
				"FM_CPC_ID_GenPrivateKey_SSX1510<=========", null);

		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPrivateKey_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if ((id == null) || (priKey == null)) {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPrivateKey_SSX1510 : param is null",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		if ((keyId >= 0) && ((keyId + 64) < SM2_NUM)) {
			if ((id.length == 0) || (id.length > 32)) {
				GloabObject.logger.err(
						"FM_CPC_ID_GenPrivateKey_SSX1510 : id len is null, id len = "
								+ id.length, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			} else {
				GloabObject.logger.log(
						"FM_CPC_ID_GenPrivateKey_SSX1510 : id:"
								+ new String(id), null);
			}

			byte[] sendData = pkg.packageSM2IDGenPriKey(keyId, id);
			byte[] recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err(
						"FM_CPC_ID_GenPrivateKey_SSX1510 :recvData == null",
						null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}

			byte[] res = upkg.UnPackageType1(recvData);
			if (res == null) {
				GloabObject.logger.err(
						"FM_CPC_ID_GenPrivateKey_SSX1510 :res==null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}

			if (priKey.length < res.length) {
				GloabObject.logger.err(
						"FM_CPC_ID_GenPrivateKey_SSX1510 :priKey.length < res.length",
						null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
			}

			System.arraycopy(res, 0, priKey, 0, res.length);

		} else {
			GloabObject.logger.err(
					"FM_CPC_ID_GenPrivateKey_SSX1510 :keyId error, keyId = "
							+ keyId, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		GloabObject.logger.log(
				"FM_CPC_ID_GenPrivateKey_SSX1510=========>", null);

		return 0;
	}

	public int FM_CPC_CK_GenPrivateKey_SSX1510(byte[] EX_Prikey,
			byte[] ID_Prikey, byte[] CK_Prikey) {
		GloabObject.logger.log(
				"FM_CPC_CK_GenPrivateKey_SSX1510<=========", null);

		if (statu == 0) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if ((EX_Prikey == null) || (ID_Prikey == null) || (CK_Prikey == null)) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 : param is null",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		// For each private key only the 32 bytes from offset 4, named D in the log, are checked
		// for being all zero.
		if (Util.isZeroArray(EX_Prikey, 4, 32)) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :EX_Prikey D is 0",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		} else {
			// private key bytes are not written to the log
			GloabObject.logger.log("EX_Prikey", null);
		}

		if (Util.isZeroArray(ID_Prikey, 4, 32)) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :ID_Prikey D is 0",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		} else {
			GloabObject.logger.log("ID_Prikey", null);
		}

		byte[] sendData = pkg.packageSM2CKGenPriKey(EX_Prikey, ID_Prikey);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :recvData == null",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		if (CK_Prikey.length < res.length) {
			GloabObject.logger.err(
					"FM_CPC_CK_GenPrivateKey_SSX1510 :CK_Prikey.length < res.length",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}

		System.arraycopy(res, 0, CK_Prikey, 0, res.length);

		GloabObject.logger.log(
				"FM_CPC_CK_GenPrivateKey_SSX1510=========>", null);

		return 0;
	}

	/**
	 * Generates an SM9 master key pair of the given type on device 0. Unless keynum[0] is
	 * 0x01FFFFFF, it then imports the same pair into every other device. Only keynum[0] is read.
	 * Output arrays may be null, and null ones are skipped.
	 */
	public int FM_CPC_GenSM9MasterKeypair(int alg, int type, int keynum[],
			byte[] encDecPriKey, byte[] encDecPubKey, byte[] signVerifyPriKey,
			byte[] signVerifyPubKey) {

		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		byte[] tmpEncDecPriKey = null;
		byte[] tmpEncDecPubKey = null;
		byte[] tmpSignVerifyPriKey = null;
		byte[] tmpSignVerifyPubKey = null;

		GloabObject.logger.log("FM_CPC_GenSM9MasterKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GenSM9MasterKeypair :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		// keynum[0] must be 0 to 3. The one exception is 0x01FFFFFF, which passes this check and
		// also skips the import loop below.
		if ((keynum[0] != FM_HKEY_TO_HOST) && (keynum[0] < 0 || keynum[0] >= SM9_MASTERNUM)) {
			GloabObject.logger.err("FM_CPC_GenSM9MasterKeypair :keynum error",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}

		// Type 1 fills the signVerify outputs and type 2 the encDec outputs. The outputs of the
		// other type are never written.
		if ((type < 1) || (type > 2)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair: the type is not support",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}

		// Non-null outputs must be at least 36 bytes for private keys, 68 for the encDec public
		// key and 136 for the signVerify public key. These checks run before anything is sent, so
		// a short buffer fails without a key being generated.
		if ((encDecPriKey != null) && (encDecPriKey.length < 36)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair :encDecPriKey error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if ((encDecPubKey != null) && (encDecPubKey.length < 68)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair :encDecPubKey error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if ((signVerifyPriKey != null) && (signVerifyPriKey.length < 36)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair :signVerifyPriKey error",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if ((signVerifyPubKey != null) && (signVerifyPubKey.length < 136)) {
			GloabObject.logger.err(
					"FM_CPC_GenSM9MasterKeypair :signVerifyPubKey error",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		sendData = pkg.packageGenSM9MasterKeypair(alg, type, keynum[0]);
		// Generation always goes to device 0. The import loop further down starts at 1, so the
		// pair is not imported back into the device that made it.
		recvData = fmsocket.FMInputData_SelectDevice(sendData, 0);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GenSM9MasterKeypair :recvData == null",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}



		// Only the temporaries for the requested type are allocated. The others stay null and are
		// passed that way both to the unpacker and to the import package.
		if (type == 1) {
			tmpSignVerifyPriKey = new byte[36];
			tmpSignVerifyPubKey = new byte[136];
		} else if (type == 2) {
			tmpEncDecPriKey = new byte[36];
			tmpEncDecPubKey = new byte[68];
		}

		rv = upkg.unPackageGenSM9MasterKeypair(recvData, type,
				tmpEncDecPriKey, tmpEncDecPubKey, tmpSignVerifyPriKey,
				tmpSignVerifyPubKey);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_GenSM9MasterKeypair : rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		// Exactly 36, 136 or 68 bytes are copied, whatever the caller's array length. Bytes beyond
		// that in a larger array are left as they were.
		if (type == 1) {
			if (signVerifyPriKey != null)
				System.arraycopy(tmpSignVerifyPriKey, 0, signVerifyPriKey, 0,
						36);
			if (signVerifyPubKey != null)
				System.arraycopy(tmpSignVerifyPubKey, 0, signVerifyPubKey, 0,
						136);
		} else if (type == 2) {
			if (encDecPriKey != null)
				System.arraycopy(tmpEncDecPriKey, 0, encDecPriKey, 0, 36);
			if (encDecPubKey != null)
				System.arraycopy(tmpEncDecPubKey, 0, encDecPubKey, 0, 68);
		}

		// import the generated key pair into the remaining devices
		if (keynum[0] != FM_HKEY_TO_HOST) {
			// The import request is built once and sent unchanged to each device.
			sendData = pkg.packageImportSM9MasterKeypair(type, keynum[0],
					tmpEncDecPriKey, tmpEncDecPubKey, tmpSignVerifyPriKey,
					tmpSignVerifyPubKey);
			for (int i = 1; i < gloabObject.getDevCount(); i++) {
				recvData = fmsocket.FMInputData_SelectDevice(
						sendData, i);
				// A failure stops the loop at device i. Device 0 keeps the generated pair and
				// devices 1 to i-1 keep the imported one, so an error return does not mean the
				// pair exists nowhere.
				if (recvData == null) {
					GloabObject.logger.err(
							"packageImportSM9MasterKeypair :recvData == null,deviceNum = "
									+ i, null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				}
				rv = upkg.UnPackageType0(recvData);
				if (rv != 0) {
					GloabObject.logger.err(
							"packageImportSM9MasterKeypair : rv = " + rv
									+ "deviceNum = " + i, null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
				}
			}
		}

		GloabObject.logger.log("FM_CPC_GenSM9MasterKeypair=========>", null);

		// rv is 0 here, because both the unpack result and each import result were checked before
		// reaching this point.
		return rv;
	}

	/**
	 * Sends one delete request to every device in index order, device 0 included. keynum
	 * 0x01FFFFFF passes the range check, as it does in FM_CPC_GenSM9MasterKeypair.
	 */
	public int FM_CPC_DelSM9MasterKeypair(int keynum, int type) {

		int rv = 0;
		byte sendData[] = null;
		byte recvData[] = null;

		GloabObject.logger.log("FM_CPC_DelSM9MasterKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_DelSM9MasterKeypair :statu == 0",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if (keynum != FM_HKEY_TO_HOST && (keynum < 0 || keynum >= SM9_MASTERNUM)) {
			GloabObject.logger.err("FM_CPC_DelSM9MasterKeypair :keynum error",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}

		if ((type < 1) || (type > 2)) {
			GloabObject.logger.err(
					"FM_CPC_DelSM9MasterKeypair: the type is not support",
					null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}

		sendData = pkg.packageDelSM9MasterKeypair(type, keynum);
		for (int i = 0; i < gloabObject.getDevCount(); i++) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			// The loop stops at the first device that fails. Devices with a lower index have
			// already received the delete, and nothing is sent to undo it.
			if (recvData == null) {
				GloabObject.logger.err(
						"FM_CPC_DelSM9MasterKeypair :recvData == null,deviceNum = "
								+ i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}
			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_DelSM9MasterKeypair : rv = "
						+ rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}
		}

		GloabObject.logger.log("FM_CPC_DelSM9MasterKeypair=========>", null);
		return rv;
	}

	/**
	 * Sends SM9 key-management commands to the devices. pkg builds each request, fmsocket carries it
	 * and upkg parses the reply. Methods return 0 on success or an FMdeferror.SETERRO code whose last
	 * argument names the failure: 24 not ready, 23 bad index, 5 bad parameter, 4 unsupported type, 706
	 * no reply, 1 device returned nonzero.
	 */

//导入SM9主密钥对
	/**
	 * 导入SM9主密钥，并下发到所有设备
	 * 
	 * @param [in] keynum                 主密钥下标
	 * @param [in] type                   类型(1：签名 2：加密)
	 * @param [in] encDecMasterPrikey     加密主私钥
	 * @param [in] encDecMasterPubKey     加密主公钥
	 * @param [in] signVerifyMasterPrikey 签名主私钥
	 * @param [in] signVerifyMasterPubKey 签名主公钥
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_ImportSM9MasterKeypair(int keynum, int type, byte[] encDecMasterPrikey, byte[] encDecMasterPubKey,
			byte[] signVerifyMasterPrikey, byte[] signVerifyMasterPubKey) {

		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_ImportSM9MasterKeypair<=========", null);

		// Every method here returns code 24 while statu is 0, before any other check.
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ImportSM9MasterKeypair :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// 33554431 is accepted as an index in addition to 0-3.
		if (keynum != FM_HKEY_TO_HOST && (keynum < 0 || keynum >= SM9_MASTERNUM)) {
			GloabObject.logger.err("FM_CPC_ImportSM9MasterKeypair :keynum error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}

		if (type == 1) {
			if (signVerifyMasterPrikey == null && signVerifyMasterPubKey == null) {
				GloabObject.logger.err("signVerifyMasterPubKey and signVerifyMasterPrikey both are null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
			if (signVerifyMasterPubKey != null) {
				GloabObject.logger.log("signVerifyMasterPubKey：", signVerifyMasterPubKey);
			}
			if (signVerifyMasterPrikey != null) {
				// Private keys are logged with null data, while public keys are logged with their
				// bytes.
				GloabObject.logger.log("signVerifyMasterPrikey：", null);
			}
		} else if (type == 2) {
			if (encDecMasterPrikey == null && encDecMasterPubKey == null) {
				GloabObject.logger.err("encDecMasterPrikey and encDecMasterPubKey both are null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
			if (encDecMasterPubKey != null) {
				GloabObject.logger.log("encDecMasterPubKey：", encDecMasterPubKey);
			}
			if (encDecMasterPrikey != null) {
				GloabObject.logger.log("encDecMasterPrikey：", null);
			}
		} else {
			GloabObject.logger.err("FM_CPC_ImportSM9MasterKeypair: the type is not support", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}

		sendData = pkg.packageImportSM9MasterKeypair(type, keynum, encDecMasterPrikey, encDecMasterPubKey,
				signVerifyMasterPrikey, signVerifyMasterPubKey);

		// Devices are written in order. The loop returns at the first missing or nonzero reply, so
		// earlier devices keep the change and nothing undoes it.
		for (int i = 0; i < gloabObject.getDevCount(); i++) {

			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);

			if (recvData == null) {
				GloabObject.logger.err("packageImportSM9MasterKeypair :recvData == null,deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}

			rv = upkg.UnPackageType0(recvData);

			if (rv != 0) {
				GloabObject.logger.err("packageImportSM9MasterKeypair : rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}

		}

		GloabObject.logger.log("FM_CPC_ImportSM9MasterKeypair=========>", null);

		return rv;

	}

//导出SM9主密钥对
	/**
	 * 导出SM9主密钥
	 * 
	 * @param [in]     keynum                 主密钥下标
	 * @param [in]     type                   类型(1：签名 2：加密)
	 * @param [in/out] encDecMasterPrikey     加密主私钥，长度至少36
	 * @param [in/out] encDecMasterPubKey     加密主公钥，长度至少68
	 * @param [in/out] signVerifyMasterPrikey 签名主私钥，长度至少36
	 * @param [in/out] signVerifyMasterPubKey 签名主公钥，长度至少136
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_ExportSM9MasterKeypair(int keynum, int type, byte[] encDecMasterPrikey, byte[] encDecMasterPubKey,
			byte[] signVerifyMasterPrikey, byte[] signVerifyMasterPubKey) {

		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int flag = 0;
		GloabObject.logger.log("FM_CPC_ExportSM9MasterKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (keynum != FM_HKEY_TO_HOST && (keynum < 0 || keynum >= SM9_MASTERNUM)) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :keynum error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}
		if (type == 1) {
			if (signVerifyMasterPrikey == null && signVerifyMasterPubKey == null) {
				GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :export sm9 sign master keyPairs both are null",
						null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else if (type == 2) {
			if (encDecMasterPrikey == null && encDecMasterPubKey == null) {
				GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :export sm9 enc master keyPairs both are null",
						null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :the type is not support", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}

		// Minimum lengths are checked on every non-null buffer, including those of the type not
		// requested. An undersized buffer of the other type still fails with code 5.
		if (encDecMasterPrikey != null && encDecMasterPrikey.length < 36) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :encDecPriKey error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (encDecMasterPubKey != null && encDecMasterPubKey.length < 68) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :encDecPubKey error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (signVerifyMasterPrikey != null && signVerifyMasterPrikey.length < 36) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :signVerifyPriKey error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (signVerifyMasterPubKey != null && signVerifyMasterPubKey.length < 136) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :signVerifyPubKey error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// Bit 1 of flag requests the private key and bit 2 the public key. Private only gives 1,
		// public only gives 2, and both give 3.
		if (type == 1) {
			if (signVerifyMasterPrikey != null) {
				flag = 1;
			}
			if (signVerifyMasterPubKey != null) {
				flag += 2;
			}
		} else if (type == 2) {
			if (encDecMasterPrikey != null) {
				flag = 1;
			}
			if (encDecMasterPubKey != null) {
				flag += 2;
			}
		}
		if (flag == 0) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :export sm9 master keyPairs flag error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		sendData = pkg.packageExportSM9MasterKeypair(type, keynum, flag, encDecMasterPrikey, encDecMasterPubKey,
				signVerifyMasterPrikey, signVerifyMasterPubKey);
		if (sendData == null) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :export sm9 master keyPairs flag error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		// Export sends one request through FMInputData instead of looping over devices as the
		// import methods do.
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		rv = upkg.unPackageExportSM9MasterKeypair(recvData, type, encDecMasterPrikey, encDecMasterPubKey,
				signVerifyMasterPrikey, signVerifyMasterPubKey);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_ExportSM9MasterKeypair : rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		GloabObject.logger.log("FM_CPC_ExportSM9MasterKeypair=========>", null);
		return rv;
	}

	/**
	 * 产生SM9用户密钥；指定存储下标时，再导入到其余设备
	 * 
	 * @param [in]     alg                    算法标识(0或1)
	 * @param [in]     type                   密钥类型，1:数字签名、2:加密
	 * @param [in]     idLen                  用户ID的字节长度(1-255)
	 * @param [in]     pID                    用户ID
	 * @param [in]     keynum                 存储的用户密钥下标，范围0-1023
	 * @param [in]     masterKey              主密钥下标，范围0-3
	 * @param [in]     encDecMasterPrikey     加密主私钥
	 * @param [in]     signVerifyMasterPrikey 签名主私钥
	 * @param [in/out] userEncPrikey          用户加密私钥，长度至少136
	 * @param [in/out] userSignPrikey         用户签名私钥，长度至少68
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_GenSM9UserKeypair(int alg, int type, int idLen, byte[] pID, int[] keynum, int[] masterKey,
			byte[] encDecMasterPrikey, byte[] signVerifyMasterPrikey, byte[] userEncPrikey, byte[] userSignPrikey) {
		// Only index 0 of keynum and masterKey is read; both arrays must be non-null and non-empty
		// or the checks below throw.
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		// These fixed-size buffers always receive the unpacked key, even when the caller's buffer
		// is null. They are also the source for the import to the other devices.
		byte[] tmpUserEncPrikey = new byte[136];
		byte[] tmpUserSignPrikey = new byte[68];
		// 4字节长度 + 最长255字节的用户ID
		byte[] userID = new byte[GloabObject.SM9_USER_PUB_LEN];

		GloabObject.logger.log("FM_CPC_GenSM9UserKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (pID == null) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :param is null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// When keynum[0] is 33554431 the 0-1023 range check is skipped and nothing is copied to
		// other devices. The key then comes back only through the caller's buffer, so the buffer
		// for the requested type must be non-null.
		if (keynum[0] != FM_HKEY_TO_HOST) {
			if (keynum[0] < 0 || keynum[0] >= SM9_NUM) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :keynum error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
			}
		} else {
			if (type == 1 && userSignPrikey == null) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair: user sign priKey is null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			} else if (type == 2 && userEncPrikey == null) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair: user enc priKey is null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		}
		// When masterKey[0] is 50331647 the 0-3 range check is skipped, and the matching master
		// private key must be passed in instead.
		if (masterKey[0] != FM_HKEY_FROM_HOST) {
			if (masterKey[0] < 0 || masterKey[0] >= SM9_MASTERNUM) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :master keynum error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
			}
		} else {
			if (type == 1 && signVerifyMasterPrikey == null) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair: master sign priKey is null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			} else if (type == 2 && encDecMasterPrikey == null) {
				GloabObject.logger.err("FM_CPC_GenSM9UserKeypair: master enc priKey is null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		}
		if (alg < 0 || alg > 1) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :the alg is not support", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}
		if (type == 1) {
			if (signVerifyMasterPrikey != null) {
				GloabObject.logger.log("master sign priKey:", null);
			}
		} else if (type == 2) {
			if (encDecMasterPrikey != null) {
				GloabObject.logger.log("master encDec priKey:", null);
			}
		} else {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :the type is not support", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}
		// idLen 1-255 keeps the length-prefixed ID within the 259-byte userID buffer.
		if (idLen <= 0 || idLen > 255) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :the ID len error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);
		}
		if (userEncPrikey != null && userEncPrikey.length < 136) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :userEncPrikey error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (userSignPrikey != null && userSignPrikey.length < 68) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :userSignPrikey error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		GloabObject.logger.log("keyNum:" + keynum[0] + ", masterKeyNum:" + masterKey[0] + ", alg:" + alg + ", type:"
				+ type + "pID:" + Arrays.toString(pID), null);

		sendData = pkg.packageGenSM9UserKeypair(idLen, masterKey[0], alg, type, pID, keynum[0], encDecMasterPrikey,
				signVerifyMasterPrikey);

		// Only device 0 generates the key; the other devices receive the resulting key bytes
		// through an import.
		recvData = fmsocket.FMInputData_SelectDevice(sendData, 0);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		rv = upkg.unPackageGenSM9UserKeypair(recvData, type, tmpUserSignPrikey, tmpUserEncPrikey);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_GenSM9UserKeypair : rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		// Only the caller buffer for the requested type is written; the other one is left
		// untouched.
		if (type == 1) {
			if (userSignPrikey != null) {
				System.arraycopy(tmpUserSignPrikey, 0, userSignPrikey, 0, 68);
			}
		} else if (type == 2) {
			if (userEncPrikey != null) {
				System.arraycopy(tmpUserEncPrikey, 0, userEncPrikey, 0, 136);
			}
		}

		// 密钥已存储在设备0，再同步导入到其余设备
		if (keynum[0] != FM_HKEY_TO_HOST) {
			// The import payload carries the ID as a 4-byte length followed by the ID bytes. With
			// idLen 5, bytes 0-3 hold the length and bytes 4-8 the ID, and 4 + 255 gives the
			// 259-byte buffer. A pID shorter than idLen makes this copy throw
			// ArrayIndexOutOfBoundsException.
			byte[] byLen = Util.intToByteArray(idLen);
			System.arraycopy(byLen, 0, userID, 0, 4);
			System.arraycopy(pID, 0, userID, 4, idLen);
			sendData = pkg.packageImportSM9UserKeypair(userID, type, tmpUserSignPrikey, tmpUserEncPrikey, keynum[0]);
			// Starts at 1 because device 0 already generated and stored the key. A failure on
			// device i returns at once, so devices 1 to i-1 keep the imported copy.
			for (int i = 1; i < gloabObject.getDevCount(); i++) {
				recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
				if (recvData == null) {
					GloabObject.logger.err("packageImportSM9UserKeypair :recvData == null , deviceNum = " + i, null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				}
				rv = upkg.UnPackageType0(recvData);
				if (rv != 0) {
					GloabObject.logger.err("packageImportSM9UserKeypair : rv = " + rv + " deviceNum = " + i, null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
				}
			}
		}

		GloabObject.logger.log("FM_CPC_GenSM9UserKeypair=========>", null);
		return rv;
	}

	/**
	 * 删除所有设备上存储的SM9用户密钥
	 * 
	 * @param [in] type    密钥类型，1:数字签名、2:加密
	 * @param [in] keynum  存储的密钥下标，范围0-1023
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_DelSM9UserKeypair(int type, int keynum) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_DelSM9UserKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_DelSM9UserKeypair :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// The delete index has no 33554431 exception; only 0-1023 is accepted.
		if (keynum < 0 || keynum >= SM9_NUM) {
			GloabObject.logger.err("FM_CPC_DelSM9UserKeypair :keynum error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}
		if (type < 1 || type > 2) {
			GloabObject.logger.err("FM_CPC_DelSM9UserKeypair: the type is not support", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}

		sendData = pkg.packageDelSM9UserKeypair(type, keynum);

		// Deletion goes to every device, with the same stop-at-first-failure order as the imports.
		for (int i = 0; i < gloabObject.getDevCount(); i++) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_DelSM9UserKeypair :recvData == null,deviceNum=" + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}
			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_DelSM9UserKeypair : rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}
		}
		GloabObject.logger.log("FM_CPC_DelSM9UserKeypair=========>", null);

		return rv;

	}

	/**
	 * 导入SM9用户密钥到所有设备
	 * 
	 * @param [in] type           类型(1：签名 2：加密)
	 * @param [in] keynum         用户密钥下标，范围0-1023
	 * @param [in] userID         用户ID
	 * @param [in] userEncPrikey  用户加密私钥
	 * @param [in] userSignPrikey 用户签名私钥
	 * @return 0：成功，非0失败
	 */
	public int FM_CPC_ImportSM9UserKeypair(int type, int keynum, byte[] userID, byte[] userEncPrikey,
			byte[] userSignPrikey) {

		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_ImportSM9UserKeypair<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if (keynum < 0 || keynum >= SM9_NUM) {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair :key num is out of range", null);
			// An out-of-range index reports 162 here, where the other methods report 23.
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
		}
		if (type < 1 || type > 2) {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair :the type is not support", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}
		if (userID != null) {
			GloabObject.logger.log("userID", userID);
			// The 259-byte limit matches the 4-byte length plus 255-byte ID layout built in
			// FM_CPC_GenSM9UserKeypair. A null userID skips this check and is passed on to the
			// packager.
			if (userID.length <= 0 || userID.length > GloabObject.SM9_USER_PUB_LEN) {
				GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair: userID is error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		}

		// One key suffices, and it need not match type; the type branch below only decides what is
		// logged.
		if (userEncPrikey == null && userSignPrikey == null) {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair :userEncPrikey and userSignPrikey both are null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (type == 1) {
			if (userSignPrikey != null) {
				GloabObject.logger.log("pUserSignPrikey:", null);
			}
		} else if (type == 2) {
			if (userEncPrikey != null) {
				GloabObject.logger.log("pUserEncPrikey:", null);
			}
		} else {
			GloabObject.logger.err("FM_CPC_ImportSM9UserKeypair: the type is not support", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}

		GloabObject.logger.log("keyNum:" + keynum + " type:" + type + "userID:", userID);

		sendData = pkg.packageImportSM9UserKeypair(userID, type, userSignPrikey, userEncPrikey, keynum);
		for (int i = 0; i < gloabObject.getDevCount(); i++) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (recvData == null) {
				GloabObject.logger.err("packageImportSM9UserKeypair :recvData == null , deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}
			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("packageImportSM9UserKeypair : rv = " + rv + " deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}
		}

		GloabObject.logger.log("FM_CPC_ImportSM9UserKeypair=========>", null);
		return rv;

	}

	/**
	 * Each call runs the same steps: refuse while statu is 0, check arguments, build a request with
	 * pkg, send it through fmsocket, then decode the reply with upkg. Success returns 0. Every failure
	 * returns through SETERRO with one of these codes: 24 for statu 0, 162 for an index out of range,
	 * 5 for a bad or missing parameter, 21 for a bad length, 706 when no reply arrives, 1 when the
	 * reply fails to unpack, and 9 when an output buffer is too small.
	 */

    public int FM_CPC_ExportSM9UserKeypair(int keynum,int type,byte[] userID,byte[] userEncPrikey,byte[] userSignPrikey){
        int rv = 0;
        byte[] sendData = null;
        byte[] recvData = null;
        int flag = 0;

        GloabObject.logger.log("FM_CPC_ExportSM9UserKeypair<=========",null);
        if(statu == 0){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair :statu == 0",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
        }

        if((keynum < 0 | keynum >= SM9_NUM)){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair :key num is out of range",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_KEYEXCEED);
        }

        // type 1 = signing key pair, type 2 = encryption key pair
        if((type < 1) | (type > 2)){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair: the type is not support",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NOTSUPPORT);
        }

        if( (userEncPrikey != null) && (userEncPrikey.length < 136) ){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair :userEncPrikey error",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
        }

        if( (userSignPrikey != null) && (userSignPrikey.length < 68) ){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair :userSignPrikey error",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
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
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
        }

        rv = upkg.unPackageExportSM9UserKeypair(recvData,userID,type,userSignPrikey,userEncPrikey);
        if(rv != 0){
            GloabObject.logger.err("FM_CPC_ExportSM9UserKeypair : rv = "+rv,null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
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
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
        }

        // 33554431 in keyHandle[0]: the key is returned in keyBuf instead of being stored on the device
        if( (keyPackage != null) && ((keyHandle[0] != FM_HKEY_TO_HOST) || (keyBuf != null)) ) {
            // 50331647 as key number: the key is passed in by the caller
            if( (id == null) && (keynum == FM_HKEY_FROM_HOST) ||
                    (mastPukey == null) && (mastKey == FM_HKEY_FROM_HOST) ) {
                // Because && binds tighter than ||, each null check applies only with its own
                // sentinel. A missing ID matters only when keynum is 50331647, and a missing
                // master public key only when mastKey is 50331647.
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :para is null", null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
            }

            // A stored user key has an index from 0 to 1023. A caller-supplied ID instead needs
            // idLen from 1 to 255.
            if(keynum != FM_HKEY_FROM_HOST) {
                if ((keynum < 0) | (keynum >= SM9_NUM)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :key num is out of range", null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
                }
            }else{
                if( (idLen <= 0) | (idLen > 255) ){
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :IDLen error",null);
                    return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
                }
                GloabObject.logger.log("pID:"+Arrays.toString(id),null);
            }

            // There are only four master key slots, 0 to 3, unless mastKey is 50331647.
            if (mastKey != FM_HKEY_FROM_HOST) {
                if ((mastKey < 0) | (mastKey >= SM9_MASTERNUM)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :master key num is out of range", null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
                }
            }else{
                GloabObject.logger.log("pMastPubkey:",mastPukey);
            }

            // keyHandle[0] chooses where the session key goes. With SYM_NUM at 64, a device slot
            // is 0 to 63 and the key may be at most 32 bytes. With 33554431 the key comes back in
            // keyBuf and may be up to 32768 bytes.
            packKeyNum = keyHandle[0];
            if (packKeyNum != FM_HKEY_TO_HOST) {
                if ((packKeyNum < 0) | (packKeyNum >= SYM_NUM)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :pack key num is out of range", null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
                }
                if ((keyLen <= 0) | (keyLen > 32)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :pack key len is out of range", null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);
                }
            } else {
                if ((keyLen <= 0) | (keyLen > 32768)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :u32KeyLen error", null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);
                }
            }

            GloabObject.logger.log("keyNum:"+keynum+
                    "mastKeyNum:"+mastKey+"alg:"+alg+
                    "keyLen:"+keyLen+"packKeyNum:"+packKeyNum,null);

            sendData = pkg.packageSM9KeyEncapsulePack(alg,keynum,mastKey,id,idLen,keyLen,mastPukey,packKeyNum);
            recvData = fmsocket.FMInputData(sendData);
            if(recvData == null){
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :recvData == null",null);
                return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
            }

            // keyBuf, keyPackage and keyHandle are filled from the reply. Any nonzero result
            // becomes error code 1, whatever rv the unpacker gave.
            rv = upkg.unPackageSM9KeyEncapsulePack(recvData,keyBuf,keyPackage,keyHandle);
            if(rv != 0){
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack : rv = "+rv,null);
                return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
            }

            GloabObject.logger.log("FM_CPC_SM9KeyEncapsulePack=========>",null);
            return rv;
        }
        // Reached whenever the guard above fails, so a missing keyPackage and a missing
        // destination both report code 5.
        GloabObject.logger.err("FM_CPC_SM9KeyEncapsulePack :para is null",null);
        return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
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
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
        }

        // && binds tighter than ||, so keyBuf and outKeyLen are both required only when no device
        // slot is named.
        if( keyPackage != null && (keyBuf != null && outKeyLen != null || keyHandle[0] != FM_HKEY_TO_HOST) ){
            // A caller-supplied user key (keynum 50331647) needs both the private key and the ID.
            // A stored key needs neither.
            if( (userPrikey == null || id == null) && (keynum == FM_HKEY_FROM_HOST) ){
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :para is null",null);
                return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
            }

            if(keynum != FM_HKEY_FROM_HOST) {
                if ((keynum < 0) | (keynum >= SM9_NUM)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :key num is out of range", null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
                }
            }else{
                if( (idLen <= 0) | (idLen > 255) ){
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :IDLen error",null);
                    return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
                }
                GloabObject.logger.log("pID:"+Arrays.toString(id),null);
            }

            // The slot and length rules match packing: slot 0 to 63 and at most 32 bytes for a
            // device slot, up to 32768 bytes when the key is returned.
            packKeyNum = keyHandle[0];
            if(packKeyNum != FM_HKEY_TO_HOST){
                if ((packKeyNum < 0) | (packKeyNum >= SYM_NUM)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :pack key num is out of range", null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
                }
                if ((keyLen <= 0) | (keyLen > 32)) {
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :pack key len is out of range", null);
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);
                }
            }else{
                if( (keyLen <= 0) | (keyLen > 32768) ){
                    GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :u32KeyLen error",null);
                    return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DATALENERR);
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
                return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
            }

            // Any nonzero unpack result becomes error code 1.
            rv = upkg.unPackageSM9KeyEncapsuleUnpack(recvData,keyBuf,outKeyLen,keyHandle);
            if(rv != 0){
                GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack : rv = "+rv,null);
                return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
            }

            GloabObject.logger.log("FM_CPC_SM9KeyEncapsuleUnpack=========>",null);
            return rv;
        }
        GloabObject.logger.err("FM_CPC_SM9KeyEncapsuleUnpack :para is null",null);
        return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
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
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
        }

        if( (inBuf == null || pSM9Cipher == null) || ((pID == null) &&  (keynum == FM_HKEY_FROM_HOST) ||
                (mastPubkey == null) && (mastKey == FM_HKEY_FROM_HOST)) ){
            // A null ID matters only with keynum 50331647, and a null master public key only with
            // mastKey 50331647. inBuf and pSM9Cipher are always required.
            GloabObject.logger.err("FM_CPC_SM9Encrypt :para is null",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
        }

        if( keynum != FM_HKEY_FROM_HOST ){
            if( (keynum < 0) | (keynum >= SM9_NUM) ) {
                GloabObject.logger.err("FM_CPC_SM9Encrypt :key num is out of range", null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
            }
        }else{
            if( (idLen <= 0) | (idLen > 255) ){
                GloabObject.logger.err("FM_CPC_SM9Encrypt :IDLen error",null);
                return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
            }
        }

        if( mastKey != FM_HKEY_FROM_HOST ){
            if( (mastKey < 0) | (mastKey >= SM9_MASTERNUM) ) {
                GloabObject.logger.err("FM_CPC_SM9Encrypt :master key num is out of range", null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
            }
        }else{
            GloabObject.logger.log("mastPubkey:",mastPubkey);
        }

        // An inLen of 0 is accepted. Up to 255 bytes are allowed, and inBuf's real length is not
        // compared with inLen here.
        if( (inLen < 0) | (inLen > 255) ){
            GloabObject.logger.err("FM_CPC_SM9Encrypt :inData length is error",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DATALENERR);
        }

        GloabObject.logger.log("inData:"+Arrays.toString(inBuf),null);
        GloabObject.logger.log("keynum:"+keynum+"mastKey:"+mastKey+"alg:"+alg,null);

        // idLen and pID are sent even when keynum selects a stored key, and then idLen is not
        // range-checked.
        sendData = pkg.packageSM9Encrypt(inLen,idLen,pID,mastPubkey,alg,keynum,mastKey,inBuf);
        recvData = fmsocket.FMInputData(sendData);
        if(recvData == null){
            GloabObject.logger.err("FM_CPC_SM9Encrypt :recvData == null",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
        }

        res = upkg.UnPackageType1(recvData);
        if(res == null){
            GloabObject.logger.err("FM_CPC_SM9Encrypt :res==null",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
        }

        // The whole reply must fit. A larger pSM9Cipher keeps its bytes after res.length
        // unchanged.
        if(pSM9Cipher.length < res.length){
            GloabObject.logger.err("FM_CPC_SM9Encrypt :pSM9Cipher.length < res.length",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NOMEM);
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
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
        }

        // A caller-supplied user key (keynum 50331647) needs both userPrikey and pID. pSM9Cipher,
        // outBuf and outLen are always required.
        if( (pSM9Cipher == null) || (outBuf == null) || (outLen == null) || (((userPrikey == null) ||
                (pID == null)) && (keynum == FM_HKEY_FROM_HOST)) ){
            GloabObject.logger.err("FM_CPC_SM9Decrypt :para is null",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
        }

        if( keynum != FM_HKEY_FROM_HOST ){
            if( (keynum < 0) | (keynum >= SM9_NUM) ) {
                GloabObject.logger.err("FM_CPC_SM9Decrypt :key num is out of range", null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
            }
        } else {
            if ((idLen <= 0) | (idLen > 255)) {
                GloabObject.logger.err("FM_CPC_SM9Decrypt :IDLen error", null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
            }
            GloabObject.logger.log("pID:"+Arrays.toString(pID),null);
        }

        GloabObject.logger.log("keynum:"+keynum,null);
        GloabObject.logger.log("pSM9Cipher:",pSM9Cipher);

        sendData = pkg.packageSM9Decrypt(idLen,pID,userPrikey,alg,keynum,pSM9Cipher);
        recvData = fmsocket.FMInputData(sendData);
        if(recvData == null){
            GloabObject.logger.err("FM_CPC_SM9Decrypt :recvData == null",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
        }

        res = upkg.UnPackageType1(recvData);
        if(res == null){
            GloabObject.logger.err("FM_CPC_SM9Decrypt :res==null",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
        }

        // The check uses outBuf's array length. Nothing in the code reads outLen[0] as a capacity.
        if(outBuf.length < res.length){
            GloabObject.logger.err("FM_CPC_SM9Decrypt :outBuf.length < res.length",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NOMEM);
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
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
        }

        if( (inBuf == null) || (signature == null) || ( (mastPubkey == null) && (FM_HKEY_FROM_HOST == mastKey) ||
                (userPrikey == null) && (FM_HKEY_FROM_HOST == keynum)) ){
            GloabObject.logger.err("FM_CPC_SM9Sign :para is null",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
        }

        // No ID length check exists here, because the signing request carries no ID.
        if( keynum != FM_HKEY_FROM_HOST ){
            if( (keynum < 0) | (keynum >= SM9_NUM) ) {
                GloabObject.logger.err("FM_CPC_SM9Sign :key num is out of range", null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
            }
        }

        if( mastKey != FM_HKEY_FROM_HOST ){
            if( (mastKey < 0) | (mastKey >= SM9_MASTERNUM) ) {
                GloabObject.logger.err("FM_CPC_SM9Sign :master key num is out of range", null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
            }
        }else{
            GloabObject.logger.log("pMastPubkey:",mastPubkey);
        }

        // As in encryption, the message may be 0 to 255 bytes.
        if( (inLen < 0) | (inLen > 255) ){
            GloabObject.logger.err("FM_CPC_SM9Sign :inData length is error",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DATALENERR);
        }

        GloabObject.logger.log("keynum:"+keynum+
                "mastKeyNum:"+mastKey+"alg:"+alg+"inData:"+Arrays.toString(inBuf),null);

        sendData = pkg.packageSM9Sign(inLen,userPrikey,mastPubkey,alg,keynum,mastKey,inBuf);
        recvData = fmsocket.FMInputData(sendData);
        if(recvData == null){
            GloabObject.logger.err("FM_CPC_SM9Sign :recvData == null",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
        }

        res = upkg.UnPackageType1(recvData);
        if(res == null){
            GloabObject.logger.err("FM_CPC_SM9Sign :res==null",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
        }

        // The signature length is not returned. Only res.length bytes at the start of signature
        // are written.
        if(res.length > signature.length){
            GloabObject.logger.err("FM_CPC_SM9Sign :res.length > signature.length",null);
            return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NOMEM);
        }

        System.arraycopy(res,0,signature,0,res.length);

        GloabObject.logger.log("FM_CPC_SM9Sign=========>",null);
        return rv;
    }

	/**
	 * Every public call first requires statu to be nonzero and returns error code 24 otherwise. Each
	 * call then sends one packed request over fmsocket and unpacks the single reply. A null reply
	 * gives code 706.
	 */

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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// 0x02FFFFFF as key number means the key material is passed in directly
		if(inBuf == null || signature == null
				|| (mastPubkey == null && mastKey == FM_HKEY_FROM_HOST)||( pID == null && keynum == FM_HKEY_FROM_HOST)){
			GloabObject.logger.err("FM_CPC_SM9Verify :para is null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// idLen must be 1 to 255, but only when the ID is passed directly.
		if(keynum == FM_HKEY_FROM_HOST){
			if(idLen <= 0 || idLen >255){
				GloabObject.logger.err("FM_CPC_SM9Verify :pID length is error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
			GloabObject.logger.log("pID:" +Arrays.toString(pID),null);
		}else{
			if(keynum < 0 || keynum >= SM9_NUM){
				GloabObject.logger.err("FM_CPC_SM9Verify :key num is out of range", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			}
		}
		if(mastKey == FM_HKEY_FROM_HOST){
			GloabObject.logger.log("pMastPubkey:", mastPubkey);
		}else{
			if(mastKey < 0 || mastKey >= SM9_MASTERNUM){
				GloabObject.logger.err("FM_CPC_SM9Verify :master key num is out of range", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			}
		}
		// inLen may be 0 and at most 255. Zero is allowed here, unlike the ID lengths.
		if(inLen < 0 || inLen > 255){
			GloabObject.logger.err("FM_CPC_SM9Verify :inData length is error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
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
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		// Any nonzero device status becomes error code 1. The device value only shows in the log.
		rv = upkg.UnPackageType0(recvData);
		if(rv != 0)
		{
			GloabObject.logger.err("FM_CPC_SM9Verify :rv = "+ rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
			 }
				
			 if(responseID == null || sponsorPubKey == null || sponsorTmpPubKey == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:para is null", null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			 }
			 if(keynum < 0 || keynum >= SM9_NUM){        
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:key num is out of range",null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			 }
			 // agreementKeyLen is the agreed key length in bytes, from 1 to 32.
			 if(agreementKeyLen <= 0 || agreementKeyLen > 32){
					GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:agreement keyLen is error",null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			 }
			 if(responseIDLen <=0  || responseIDLen > 255){
					GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:responseIDLen is error",null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			 }
			 GloabObject.logger.log("alg:" + alg + "keynum:" + keynum + "agreementKeyLen:" + agreementKeyLen + "responseIDLen:" +responseIDLen,null);
			 GloabObject.logger.log("responseID:", responseID);
			 GloabObject.logger.log("sponsorPubKey:", sponsorPubKey);
			 
			 sendData = pkg.packageGenerateAgreementDataWithPAIR_SM9(responseIDLen,alg,keynum,agreementKeyLen,responseID,sponsorPubKey);
			 recvData = fmsocket.FMInputData(sendData);
			 if(recvData == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9 :recvData == null", null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			 }
			 rv = upkg.unPackageGenerateAgreementDataWithPAIR_SM9(recvData,sponsorTmpPubKey,agreementHandle);
			 if(rv != 0)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9 : rv = " + rv, null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
			 }
			
			 if(responseID == null || sponsorID == null || sponsorPubKey == null || sponsorTmpPubKey == null || responseTmpPubKey == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9:para is null", null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			 }
			 if(keynum < 0 || keynum >= SM9_NUM){                           
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9:key num is out of range",null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			 }
			 if(agreementKeyLen <= 0 || agreementKeyLen > 32){
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9:agreement keyLen is error",null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			 }
			 if(responseIDLen <=0  || responseIDLen > 255 || sponsorIDLen <= 0 || sponsorIDLen > 255){
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataWithPAIR_SM9:responseIDLen or sponsorIDLen is error",null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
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
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			 }
			 
			 // The handle travels as 4 bytes and is turned into an int by Convert.ByteArrayToint
			 // before use.
			 byte[] keyHandle = new byte[4];
			 rv = upkg.unPackageGenerateAgreementDataAndKey_SM9(recvData,responseTmpPubKey,pucResponseHashVal,keyHandle);
			 
			 if(rv != 0)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9 : rv = " + rv, null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			 }
			 int handle = Convert.ByteArrayToint(keyHandle);
			 byte[] key = FM_CPC_ExportKey(handle);
			 if(key == null){
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9 :FM_CPC_ExportKey error", null);
				 GloabObject.logger.err("FM_CPC_GenerateAgreementDataAndKey_SM9 : [handle="+handle+"]", null);
				 // On export failure this returns early, before FM_CPC_DelKey is reached.
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNOTEXIST);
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
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
			 }
			
			 if(sponsorID == null || sponsorPubKey == null || responseTmpPubKey == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9:para is null", null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			 }
			 if(sponsorIDLen <=0  || sponsorIDLen > 255){
					GloabObject.logger.err("FM_CPC_GenerateKey_SM9:sponsorIDLen is error",null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			 }
			 int flag = 0;
			 // Set when the caller supplies a buffer for the sponsor hash, in the same way as flag
			 // in the responder call.
			 if(pucSponsorHashVal != null){
				 flag = 1;
			 }
			 GloabObject.logger.log("falg:"+flag+"alg:" + alg  + "sponsorIDLen:" +sponsorIDLen+"agreementHandle" + agreementHandle, null);
			 GloabObject.logger.log("sponsorID:", sponsorID);
			 GloabObject.logger.log("sponsorPubKey:", sponsorPubKey);
			 GloabObject.logger.log("responseTmpPubKey:", responseTmpPubKey);
			 // responseHashVal may be null and is passed to the packager either way.
			 if(responseHashVal != null)
				 GloabObject.logger.log("responseHashVal:", responseHashVal);
			 
			 // agreementHandle must hold at least one element. Its first entry is the handle
			 // filled in by FM_CPC_GenerateAgreementDataWithPAIR_SM9 for this exchange.
			 sendData = pkg.packageGenerateKey_SM9(flag,sponsorIDLen,responseHashVal,pucSponsorHashVal,alg, sponsorID, sponsorPubKey, responseTmpPubKey, agreementHandle[0]);
			 
			 recvData = fmsocket.FMInputData(sendData);
			 if(recvData == null)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 :recvData == null", null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			 }
			 byte[] keyHandle = new byte[4];
			 int rv = upkg.unPackageGenerateKey_SM9(recvData,pucSponsorHashVal,keyHandle);
			 if(rv != 0)
			 {
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 : rv = " + rv, null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			 }
			 int handle = Convert.ByteArrayToint(keyHandle);
			 byte[] key = FM_CPC_ExportKey(handle);
			 if(key == null){
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 : FM_CPC_ExportKey error", null);
				 GloabObject.logger.err("FM_CPC_GenerateKey_SM9 : [handle="+handle+"]", null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNOTEXIST);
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
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
			 }
			 GloabObject.logger.log("alg:" + alg  + "keyHandle" +keyHandle, null);
			 GloabObject.logger.log("sponsorHashVal:", sponsorHashVal);
			 sendData = pkg.packageAgreeKey_SM9(alg, sponsorHashVal, keyHandle);
			 
			 recvData = fmsocket.FMInputData(sendData);
			 if(recvData == null)
			 {
				 GloabObject.logger.err("FM_CPC_AgreeKey_SM9 :recvData == null", null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			 }
			 rv = upkg.UnPackageType0(recvData);
			 if(rv != 0)
			 {
				 GloabObject.logger.err("FM_CPC_AgreeKey_SM9 : rv = " + rv, null);
				 return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
				}
				
				sendData = pkg.PackageMasterGen();
				recvData = fmsocket.FMInputData(sendData);
				if(recvData == null)
				{
					GloabObject.logger.err("FM_CPC_GenMasterKey :recvData == null",null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				}
				rv = upkg.UnPackageType0(recvData);
				if(rv != 0)
				{
					GloabObject.logger.err("FM_CPC_GenMasterKey :rv = "+ rv, null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
				}
				if((in != null)&&(inlen > 0)&&(out != null)&& (outlen != null )){
					sendData = pkg.PackageMasterEncrypt(in, inlen);
					recvData = fmsocket.FMInputData(sendData);
					if(recvData == null){
						GloabObject.logger.err("FM_CPC_Master_Encrypt :recvData == null",null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					}
					res = upkg.UnPackageType1(recvData);
					if(res == null){
						GloabObject.logger.err("FM_CPC_Master_Encrypt :res==null",null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
					}else{
						if(res.length > out.length){
							GloabObject.logger.err("FM_CPC_Master_Encrypt :res.length >out.length",null);
							return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
						}else{
							System.arraycopy(res, 0, out, 0, res.length);
							outlen[0] = res.length;
						}
					}
				}else{
					GloabObject.logger.err("FM_CPC_Master_Encrypt : param error", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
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
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
				}
				if((in != null)&&(inlen > 0)&&(out != null)&& (outlen != null )){
					sendData = pkg.PackageMasterDecrypt(in, inlen);
					recvData = fmsocket.FMInputData(sendData);
					if(recvData == null){
						GloabObject.logger.err("FM_CPC_Master_Decrypt :recvData == null",null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					}
					res = upkg.UnPackageType1(recvData);
					if(res == null){
						GloabObject.logger.err("FM_CPC_Master_Decrypt :res==null",null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
					}else{
						if(res.length > out.length){
							GloabObject.logger.err("FM_CPC_Master_Decrypt :res.length >out.length",null);
							return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
						}else{
							System.arraycopy(res, 0, out, 0, res.length);
							outlen[0] = res.length;
						}
					}
				}else{
					GloabObject.logger.err("FM_CPC_Master_Decrypt :param error", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
				}
				
				GloabObject.logger.log("FM_CPC_Master_Decrypt=========>", null);
				return rv;
		 }

	/**
	 * Each operation builds a request with pkg, sends it through fmsocket and parses the reply with
	 * upkg. Failures return FMdeferror.SETERRO codes: 23 for a bad keynum, 706 for no response and 1
	 * for a device error.
	 */

	public int FM_CPC_GenKey(int keynum) {
		int rv = 0, offset = 0, i = 0, keylen = 0;
		byte[] sendData = null, recvData = null, tmpKey = null;
		byte[] tmp = new byte[0x4];

		GloabObject.logger.log("FM_CPC_GenKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_GenKey :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if ((keynum < 0) || (keynum >= SYM_NUM)) {
			GloabObject.logger.err("FM_CPC_GenKey :keynum error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}

		// Without a length argument, a 16-byte key is requested.
		sendData = pkg.PackageGenKey(2, 16, keynum);
		recvData = fmsocket.FMInputData_SelectDevice(sendData, 0);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_GenKey :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		rv = upkg.UnPackageType0(recvData);
		if (0 == rv) {
			// The response carries the key length as 4 bytes after an 8-byte header, and the key
			// bytes follow, so the key starts at offset 12.
			offset += 8;
			System.arraycopy( recvData , offset, tmp, 0, tmp.length);
			offset += tmp.length;
			keylen = Convert.ByteArrayToint(tmp);
			tmpKey = new byte[keylen];
			System.arraycopy(recvData, offset, tmpKey, 0, keylen);
		}

		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_GenKey :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		} else {
			// key generated on device 0 is copied to the remaining devices
			if (keynum != FM_HKEY_TO_HOST) {
				sendData = pkg.PackageImportKey(tmpKey, keylen, 2, keynum);
				// Device 0 already holds the generated key, so distribution starts at device 1.
				// The loop stops at the first failing device, and devices already written keep the
				// key.
				for (i = 1; i < gloabObject.getDevCount(); ++i) {
					recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
					if (null == recvData) {
						GloabObject.logger
								.err("PackageImportKey :recvData == null,deviceNum = "
										+ i, null);
						return FMdeferror.SETERRO(FILE_,
								FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					}
					rv = upkg.UnPackageType0(recvData);
					if (0 != rv) { 
						GloabObject.logger
								.err("PackageImportKey :rv = " + rv
										+ "deviceNum = " + i, null);
						return FMdeferror.SETERRO(FILE_,
								FMdeferror.GETLINE(), FMdeferror.FME_ERR);
					}
				}
			}

			GloabObject.logger.log("FM_CPC_GenKey=========>", null);
			return rv;
		}

	}

	public int FM_CPC_GenKey(int keynum, byte[] key, int keylen) {
		int rv = 0, i = 0, offset = 0;
		byte[] sendData = null, recvData = null, tmpKey = null;
		byte[] tmp = new byte[0x4];

		GloabObject.logger.log("FM_CPC_GenKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_GenKey :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// keynum 33554431 skips the slot range check but then requires a non-null key buffer.
		if (keynum != FM_HKEY_TO_HOST) {
			if ((keynum < 0) || (keynum >= SYM_NUM)) {
				GloabObject.logger.err("FM_CPC_GenKey :keynum error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
			}
		} else {
			if (null == key) {
				GloabObject.logger.err("FM_CPC_GenKey :key error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		}

		// The requested length must be 1 to 32 bytes.
		if((keylen <= 0) || (keylen > 32)){
			GloabObject.logger.err("FM_CPC_GenKey :keylen error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYLENERR);
		}
		sendData = pkg.PackageGenKey(2, keylen, keynum);
		recvData = fmsocket.FMInputData_SelectDevice(sendData, 0);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_GenKey :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		rv = upkg.UnPackageType0(recvData);
		if (0 == rv) {
			offset += 8;
			System.arraycopy( recvData , offset, tmp, 0, tmp.length);
			offset += tmp.length;
			// keylen is overwritten here with the length the device reports, so the requested
			// length only shapes the request. A caller's key buffer must hold that reported
			// length, or the copy below throws.
			keylen = Convert.ByteArrayToint(tmp); 
			if (key != null) {
				System.arraycopy( recvData , offset, key, 0, keylen);
			}
			tmpKey = new byte[keylen];
			System.arraycopy( recvData , offset, tmpKey, 0, keylen);
			
			// key generated on device 0 is copied to the remaining devices
			if (keynum != FM_HKEY_TO_HOST) {
				sendData = pkg.PackageImportKey(tmpKey, keylen, 2, keynum);
				for (i = 1; i < gloabObject.getDevCount(); ++i) {
					recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
					if (null == recvData) {
						GloabObject.logger
								.err("PackageImportKey :recvData == null, deviceNum = "
										+ i, null);
						return FMdeferror.SETERRO(FILE_,
								FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					}
					rv = upkg.UnPackageType0(recvData);
					if (0 != rv) {
						GloabObject.logger
								.err("PackageImportKey :rv = " + rv
										+ "deviceNum = " + i, null);
						return FMdeferror.SETERRO(FILE_,
								FMdeferror.GETLINE(), FMdeferror.FME_ERR);	
					}
				}
			}
			GloabObject.logger.log("FM_CPC_GenKey=========>", null);
			return rv;
		} else {
			GloabObject.logger.err("FM_CPC_GenKey :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
	}

	public int FM_CPC_DelKey(int keynum) {
		int rv = 0, i = 0;
		byte[] sendData = null, recvData = null;

		GloabObject.logger.log("FM_CPC_DelKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_DelKey :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// A keynum with the high bit set, which makes it negative, bypasses the range check and is
		// passed through as is. Deletion starts at device 0 and stops at the first failing device.
		if ((keynum & FM_HKEY_MEM_MASK) == 0) {
			if ((keynum < 0) || (keynum >= SYM_NUM)) {
				GloabObject.logger.err("FM_CPC_DelKey :keynum error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
			}
		}

		sendData = pkg.PackageDelKey(keynum);
		for (i = 0; i < gloabObject.getDevCount(); ++i) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (null == recvData) {
				GloabObject.logger.err(
						"FM_CPC_DelKey :recvData == null,deviceNum = " + i,
						null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);  
			}

			rv = upkg.UnPackageType0(recvData);
			if (0 != rv) { 
				GloabObject.logger.err("FM_CPC_DelKey :rv = " + rv
						+ "deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);	
			}
		}
		GloabObject.logger.log("FM_CPC_DelKey=========>", null);
		return rv;
	}

	public int FM_CPC_ImportKey(int keynum, byte[] keydata, int len) {
		int rv = 0, i = 0;
		byte[] sendData = null, recvData = null;
		GloabObject.logger.log("FM_CPC_ImportKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_ImportKey :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if ((keynum < 0) || (keynum >= SYM_NUM)) {
			GloabObject.logger.err("FM_CPC_ImportKey :keynum error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}
		// Key material is limited to 1 to 32 bytes.
		if (null == keydata || len <= 0 || len > 32) {
			GloabObject.logger
					.err("FM_CPC_ImportKey :keydate or len error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		// The same request is sent to every device from 0 up, so all devices hold the same key in
		// the slot. The loop stops at the first failure.
		sendData = pkg.PackageImportKey(keydata, len, 2, keynum);
		for (i = 0; i < gloabObject.getDevCount(); ++i) {
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (null == recvData) {
				GloabObject.logger.err(
						"FM_CPC_ImportKey :recvData == null,deviceNum = " + i,
						null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);  
			}

			rv = upkg.UnPackageType0(recvData);
			if (0 != rv) { 
				GloabObject.logger.err("FM_CPC_ImportKey :rv = " + rv
						+ "deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);	
			}
		}
		GloabObject.logger.log("FM_CPC_ImportKey=========>", null);
		return rv;
	}

	/**
	 * Every failure returns null, with no error code. The request goes through FMInputData rather
	 * than to a selected device.
	 */
	public byte[] FM_CPC_ExportKey(int keynum) {
		byte[] res = null, sendData = null, recvData = null;
		GloabObject.logger.log("FM_CPC_ExportKey<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_ExportKey :statu == 0", null);
			return null;
		}
		// A keynum with the high bit set bypasses the range check, as in FM_CPC_DelKey.
		if ((keynum & FM_HKEY_MEM_MASK) == 0) {
			if ((keynum < 0) || (keynum >= SYM_NUM)) {
				GloabObject.logger.err("FM_CPC_ExportKey :keynum error", null);
				return null;
			}
		}

		sendData = pkg.PackageExportKey(keynum);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_ExportKey :recvData == null", null);
			return null;
		}

		res = upkg.UnPackageType1(recvData);

		GloabObject.logger.log("FM_CPC_ExportKey=========>", null);
		return res;
	}

	public int FM_CPC_EncryptInit(int keynum, int alg, int mode, byte[] keydata,
			int keylen, byte[] iv, int ivlen) {
		int rv = 0;
		byte[] sendData = null, recvData = null;

		GloabObject.logger.log("FM_CPC_EncryptInit<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_EncryptInit :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// keynum 50331647 skips the slot check and uses the caller's keydata, which must be 1 to
		// 32 bytes long.
		if (keynum != FM_HKEY_FROM_HOST) {
			if (keynum < 0 || keynum >= SYM_NUM) {
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
			}
		} else {
			if (keydata == null || keylen <= 0 || keylen > 32) {
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		}
		// Mode 1 needs an IV; other modes accept a null iv.
		if (mode == FM_ALGMODE_CBC) {
			if (iv == null || ivlen <= 0) {
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		}

		sendData = pkg.PackageEncryptInit(keynum, alg, mode, keydata, keylen,
				iv, ivlen);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) { 
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		rv = upkg.UnPackageType0(recvData);
		if (0 != rv) { 
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		GloabObject.logger.log("FM_CPC_EncryptInit=========>", null);
		return rv;
	}

	public byte[] FM_CPC_EncryptUpdate(int alg, byte[] indata, int len) {
		byte[] res = null, sendData = null, recvData = null;
		GloabObject.logger.log("FM_CPC_EncryptUpdate<=========", null);

		// Input is limited to 1 to 56 * 1024 = 57344 bytes per call. Every failure returns null.
		if ((0 == this.statu) || (null == indata) || (len <= 0)
				|| (len > (56 * 1024))) {
			GloabObject.logger.err(
					"FM_CPC_EncryptUpdate :statu == 0 or param error", null);
			return null;
		}

		sendData = pkg.PackageEncryptUpdate(alg, indata, len);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			return null;
		}

		res = upkg.UnPackageType1(recvData);

		GloabObject.logger.log("FM_CPC_EncryptUpdate=========>", null);
		return res;
	}

	public int FM_CPC_EncryptFinal(int alg) {
		byte[] sendData = null, recvData = null;
		int rv = 0;

		GloabObject.logger.log("FM_CPC_EncryptFinal<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_EncryptFinal :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		sendData = pkg.PackageEncryptFinal(alg);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		rv = upkg.UnPackageType0(recvData);
		if (0 != rv) { 
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);	
		}

		GloabObject.logger.log("FM_CPC_EncryptFinal=========>", null);
		return rv;
	}

	public int FM_CPC_Encrypt_Mac(int keynum, int alg, byte[] indata, int inlen,
			byte[] mac, int[] maclen, byte[] keydata, int keylen, byte[] iv,
			int ivlen) {
		byte[] res = null, sendData = null, recvData = null;
		// mode is fixed at 1, so an iv is always required here.
		int mode = FM_ALGMODE_CBC;

		GloabObject.logger.log("FM_CPC_Encrypt_Mac<=========", null);
		if (0 == this.statu) {
			GloabObject.logger.err("FM_CPC_Encrypt_Mac :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (keynum != FM_HKEY_FROM_HOST) {
			if (keynum < 0 || keynum >= SYM_NUM) {
				GloabObject.logger.err(
						"FM_CPC_Encrypt_Mac : keynum error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
			}
		} else {
			if (keydata == null || keylen <= 0 || keylen > 32) {
				GloabObject.logger.err(
						"FM_CPC_Encrypt_Mac : keydata or keylen error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		}
		if (indata == null || inlen <= 0 || inlen > (56 * 1024) ||
				mac == null || maclen == null) {
			GloabObject.logger.err(
					"FM_CPC_Encrypt_Mac :indata inlen or mac maclen error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (mode == FM_ALGMODE_CBC) {
			if (iv == null || ivlen <= 0) {
				GloabObject.logger.err(
						"FM_CPC_Encrypt_Mac : mode or iv error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		}

		sendData = pkg.PackageEncryptMac(keynum, alg, mode, indata, inlen,
				keydata, keylen, iv, ivlen);
		recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_Encrypt_Mac :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		res = upkg.UnPackageType1(recvData);
		if (null == res) {
			GloabObject.logger.err("FM_CPC_Encrypt_Mac :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		// If mac is too short, it is left untouched and error code 9 is returned. Otherwise
		// maclen[0] receives the number of bytes written.
		if (mac.length < res.length) {
			GloabObject.logger.err("FM_CPC_Encrypt_Mac :mac.length < res.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		} else {
			System.arraycopy(res, 0, mac, 0, res.length);
			maclen[0] = res.length;
		}

		GloabObject.logger.log("FM_CPC_Encrypt_Mac=========>", null);
		return 0;
	}

	/**
	 * Unlike the other operations, this checks neither statu nor any argument before sending.
	 */
	public byte[] blockEncrypt(int keyNum, int alg, int mode, byte[] inData,
			int inLen, byte[] keyData, int keyLen, byte[] iv, int ivLen) {
		byte[] sendData = pkg.PackageEncrypt(keyNum, alg, mode, inData, inLen,
				keyData, keyLen, iv, ivLen);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (null == recvData) {
			GloabObject.logger.err("FM_CPC_Encrypt :recvData == null", null);
			return null;
		}
		byte[] res = upkg.UnPackageType1(recvData);
		// in mode 1 the last ivLen bytes of the output become the next IV
		if (mode == FM_ALGMODE_CBC && iv != null && res != null) {
			// The caller's iv array is overwritten with the last ivLen bytes of the output so the
			// next call continues the chain. For example, a 32-byte result with ivLen 16 copies
			// bytes 16 to 31. iv must hold at least ivLen bytes.
			System.arraycopy(res, res.length - ivLen, iv, 0, ivLen);
		}
		return res;
	}
	public int FM_CPC_Encrypt(int keynum, int alg, int mode, byte[] indata, int inlen, byte[] out, int[] outlen, byte[] keydata, int keylen, byte[] iv, int ivlen) {
		byte[] res = null;
		GloabObject.logger.log("FM_CPC_Encrypt<=========", null);
		outlen[0] = 0;
		int stdBlockLen;
		int stdKeyLen;
		if (this.statu == 0) {
			GloabObject.logger.err("FM_CPC_Encrypt :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		stdBlockLen = Util.getBlockSize(alg);
		stdKeyLen = Util.getKeySize(alg);
		GloabObject.logger.log("alg = " + alg, null);
		GloabObject.logger.log("blockLen = " + stdBlockLen, null);
		GloabObject.logger.log("keyLen = " + stdKeyLen, null);
		// this key number means the key is passed in keydata
		if (FM_HKEY_FROM_HOST == keynum) {
			if ((null == keydata) || (keylen < stdKeyLen)) {
				GloabObject.logger.err("FM_CPC_Encrypt :keydata is null or keylen error, keylen = " + keylen, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else if ((keynum < 0) || (keynum >= SYM_NUM)) {
			GloabObject.logger.err("FM_CPC_Encrypt :keynum == error, keynum = " + keynum, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}
		if ((null == indata) || (inlen <= 0) || (null == out) || (null == outlen)) {
			GloabObject.logger.err("FM_CPC_Encrypt :indata inlen out outlen error, inlen = " + inlen, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (((mode == FM_ALGMODE_ECB) || (mode == FM_ALGMODE_CBC)) && (inlen % stdBlockLen != 0)) {
			GloabObject.logger.err("FM_CPC_Encrypt :inData length error, inlen = " + inlen, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if ((mode != FM_ALGMODE_ECB) && ((null == iv) || (ivlen != stdBlockLen))) {
			GloabObject.logger.err("FM_CPC_Encrypt :iv length error, ivlen = " + ivlen, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (out.length < inlen) {
			GloabObject.logger.err("FM_CPC_Encrypt :out.length < inlen", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		if (mode == FM_ALGMODE_OFB) {
			// keystream from CBC-encrypting zero blocks, then XORed with the input
			int tmpInLen = Util.roundUp(inlen, stdBlockLen);
			byte[] tmpInData = new byte[tmpInLen];
			byte[] tmpOutData = new byte[tmpInLen];
			mode = FM_ALGMODE_CBC;
			int block_num = tmpInLen / GloabObject.BLOCK_LEN;
			if(tmpInLen<GloabObject.BLOCK_LEN)
			{
				res = blockEncrypt(keynum, alg, mode, tmpInData, tmpInLen, keydata, keylen, iv, ivlen);
				if (res == null) {
					GloabObject.logger.err("FM_CPC_Encrypt :res==null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				} else {
					System.arraycopy(res, 0, tmpOutData, 0, res.length);
					outlen[0] = inlen;
				}
			}
				
			else
			{
				for(int i=0;i<block_num;i++)
				{
					byte[] in_block = new byte[GloabObject.BLOCK_LEN];
					System.arraycopy(tmpInData, i * GloabObject.BLOCK_LEN, in_block, 0, in_block.length);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Encrypt :out_block==null", null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					} else {
						System.arraycopy(out_block, 0, tmpOutData, i*GloabObject.BLOCK_LEN, out_block.length);
					}
				}
				if(tmpInLen - block_num * GloabObject.BLOCK_LEN > 0)
				{
					int len = tmpInLen - block_num * GloabObject.BLOCK_LEN;
					byte[] in_block = new byte[len];
					System.arraycopy(tmpInData, block_num * GloabObject.BLOCK_LEN, in_block, 0, len);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Encrypt last :out_block==null", null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					} else {
						System.arraycopy(out_block, 0, tmpOutData, block_num*GloabObject.BLOCK_LEN, out_block.length);
					}
				}
				outlen[0] = inlen;
			}
			for (int i = 0; i < inlen; i++){
				tmpOutData[i] ^= indata[i];
			}
			System.arraycopy(tmpOutData, 0, out, 0, inlen);	
			GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
			return 0;
		}
		if (mode == FM_ALGMODE_CFB) {
			// CBC over a zero block followed by the input yields the feedback keystream
			int tmpInLen = Util.roundUp(inlen, stdBlockLen);
			byte[] tmpInData = new byte[tmpInLen + stdBlockLen];
			byte[] tmpOutData = new byte[tmpInLen + stdBlockLen];
			System.arraycopy(indata, 0, tmpInData, stdBlockLen, inlen);
			mode = FM_ALGMODE_CBC;
			int block_num = tmpInLen / GloabObject.BLOCK_LEN;
			if(tmpInLen<GloabObject.BLOCK_LEN)
			{
				res = blockEncrypt(keynum, alg, mode, tmpInData, tmpInLen, keydata, keylen, iv, ivlen);
				if (res == null) {
					GloabObject.logger.err("FM_CPC_Encrypt :res==null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				} else {
					System.arraycopy(res, 0, tmpOutData, 0, res.length);
					outlen[0] = inlen;
				}
			}
				
			else
			{		
				for(int i=0;i<block_num;i++)
				{
					byte[] in_block = new byte[GloabObject.BLOCK_LEN];
					System.arraycopy(tmpInData, i * GloabObject.BLOCK_LEN, in_block, 0, in_block.length);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Encrypt :out_block==null", null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					} else {
						System.arraycopy(out_block, 0, tmpOutData, i*GloabObject.BLOCK_LEN, out_block.length);
					}		
				}
				if(tmpInLen - block_num * GloabObject.BLOCK_LEN > 0)
				{
					int len = tmpInLen - block_num * GloabObject.BLOCK_LEN;
					byte[] in_block = new byte[len];
					System.arraycopy(tmpInData, block_num * GloabObject.BLOCK_LEN, in_block, 0, len);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Encrypt last :out_block==null", null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					} else {
						System.arraycopy(out_block, 0, tmpOutData, block_num*GloabObject.BLOCK_LEN, out_block.length);
					}
				}
				outlen[0] = inlen;
			}
			for (int i = 0; i < inlen; i++){
				out[i] = (byte) (tmpOutData[i] ^ indata[i]);
			}	
			GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
			return 0;
		}
		int block_num = inlen / GloabObject.BLOCK_LEN;
		if(inlen<GloabObject.BLOCK_LEN)
		{
			res = blockEncrypt(keynum, alg, mode, indata, inlen, keydata, keylen, iv, ivlen);
			if (res == null) {
				GloabObject.logger.err("FM_CPC_Encrypt :res==null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			} else {
				System.arraycopy(res, 0, out, 0, res.length);
				outlen[0] = res.length;
			}
		}
			
		else
		{		
			for(int i=0;i<block_num;i++)
			{
				byte[] in_block = new byte[GloabObject.BLOCK_LEN];
				System.arraycopy(indata, i * GloabObject.BLOCK_LEN, in_block, 0, in_block.length);
				byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
				if (out_block == null) {
					GloabObject.logger.err("FM_CPC_Encrypt :out_block==null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				} else {
					System.arraycopy(out_block, 0, out, i*GloabObject.BLOCK_LEN, out_block.length);
				}		
			}
			if(inlen - block_num * GloabObject.BLOCK_LEN > 0)
			{
				int len = inlen - block_num * GloabObject.BLOCK_LEN;
				byte[] in_block = new byte[len];
				System.arraycopy(indata, block_num * GloabObject.BLOCK_LEN, in_block, 0, len);
				byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
				if (out_block == null) {
					GloabObject.logger.err("FM_CPC_Encrypt last :out_block==null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				} else {
					System.arraycopy(out_block, 0, out, block_num*GloabObject.BLOCK_LEN, out_block.length);
				}
			}
			outlen[0] = inlen;
		}
		GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
		return 0;
	}

	public int FM_CPC_DecryptInit(int keynum, int alg, int mode, byte[] keydata, int keylen, byte[] iv, int ivlen) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_DecryptInit<=========", null);
		if (this.statu == 0) {
			GloabObject.logger.err("FM_CPC_DecryptInit :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (FM_HKEY_FROM_HOST == keynum) {
			if ((null == keydata) || (keylen <= 0) || (keylen > 32)) {
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else if ((keynum < 0) || (keynum >= SYM_NUM)) {
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
		}
		if ((mode == FM_ALGMODE_CBC) && ((null == iv) || (ivlen <= 0))) {
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		sendData = this.pkg.PackageDecryptInit(keynum, alg, mode, keydata, keylen, iv, ivlen);
		recvData = this.fmsocket.FMInputData(sendData);
		if (recvData == null) {
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		rv = this.upkg.UnPackageType0(recvData);
		if (rv != 0) {
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		GloabObject.logger.log("FM_CPC_DecryptInit=========>", null);
		return rv;
	}

	public byte[] FM_CPC_DecryptUpdate(int alg, byte[] indata, int len) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_DecryptUpdate<=========", null);
		if ((this.statu == 0) || (indata == null) || (len <= 0) || (len > GloabObject.MAX_DATA_LENGTH)) {
			GloabObject.logger.err("FM_CPC_DecryptUpdate :statu == 0 or param error", null);
			return null;
		}
		sendData = this.pkg.PackageDecryptUpdate(alg, indata, len);
		recvData = this.fmsocket.FMInputData(sendData);
		if (recvData == null) {
			return null;
		}
		res = this.upkg.UnPackageType1(recvData);
		GloabObject.logger.log("FM_CPC_DecryptUpdate=========>", null);
		return res;
	}

	public int FM_CPC_DecryptFinal(int alg) {
		byte[] sendData = null;
		byte[] recvData = null;
		int rv = 0;
		GloabObject.logger.log("FM_CPC_DecryptFinal<=========", null);
		if (this.statu == 0) {
			GloabObject.logger.err("FM_CPC_DecryptFinal :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		sendData = this.pkg.PackageDecryptFinal(alg);
		recvData = this.fmsocket.FMInputData(sendData);
		if (recvData == null) {
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		rv = this.upkg.UnPackageType0(recvData);
		if (rv != 0) {
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		GloabObject.logger.log("FM_CPC_DecryptFinal=========>", null);
		return rv;
	}

	public byte[] blockDecrypt(int keyNum, int alg, int mode, byte[] inData, int inLen, byte[] keyData, int keyLen, byte[] iv, int ivLen) {
		byte[] sendData = this.pkg.PackageDecrypt(keyNum, alg, mode, inData, inLen, keyData, keyLen, iv, ivLen);
		byte[] recvData = this.fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_Decrypt :recvData == null", null);
			return null;
		}
		byte[] res = this.upkg.UnPackageType1(recvData);
		// CBC chaining: the last ciphertext block becomes the iv for the next chunk
		if ((mode == FM_ALGMODE_CBC) && (iv != null)) {
			System.arraycopy(inData, inData.length - ivLen, iv, 0, ivLen);
		}
		return res;
	}

	public int FM_CPC_Decrypt(int keynum, int alg, int mode, byte[] indata, int inlen, byte[] out, int[] outlen, byte[] keydata, int keylen, byte[] iv, int ivlen) {
		byte[] res = null;
		GloabObject.logger.log("FM_CPC_Decrypt<=========", null);
		int stdKeyLen;
		int stdBlockLen;
		outlen[0] = 0;
		if (this.statu == 0) {
			GloabObject.logger.err("FM_CPC_Decrypt :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		stdKeyLen = Util.getKeySize(alg);
		stdBlockLen = Util.getBlockSize(alg);
		GloabObject.logger.log("alg = " + alg, null);
		GloabObject.logger.log("blockLen = " + stdBlockLen, null);
		GloabObject.logger.log("keyLen = " + stdKeyLen, null);

		if (FM_HKEY_FROM_HOST == keynum) {
			if ((null == keydata) || (keylen < stdKeyLen)) {
				GloabObject.logger.err("FM_CPC_Decrypt :keydata or keylen error, keyLen = " + keylen, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else {
			if ((keynum < 0) || (keynum >= SYM_NUM)) {
				GloabObject.logger.err("FM_CPC_Decrypt :keynum error, keynum = " + keynum, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYNUMERR);
			}
		}
		if ((null == indata) || (inlen <= 0) || (null == out) || (null == outlen)) {
			GloabObject.logger.err("FM_CPC_Decrypt :indata inlen out outlen  error, inlen = " + inlen, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (((mode == FM_ALGMODE_ECB) || (mode == FM_ALGMODE_CBC)) && (inlen % stdBlockLen != 0)) {
			GloabObject.logger.err("FM_CPC_Decrypt :inData length error, inlen = " + inlen, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if ((mode != FM_ALGMODE_ECB) && ((null == iv) || (ivlen != stdBlockLen))) {
			GloabObject.logger.err("FM_CPC_Decrypt :iv length error, ivlen = " + ivlen, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (out.length < inlen) {
			GloabObject.logger.err("FM_CPC_Decrypt :out.length < inlen", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		if (mode == FM_ALGMODE_OFB) {
			// same keystream as on encryption, XORed with the input
			int tmpInLen = Util.roundUp(inlen, stdBlockLen);
			byte[] tmpInData = new byte[tmpInLen];
			byte[] tmpOutData = new byte[tmpInLen];
			mode = FM_ALGMODE_CBC;
			int block_num = tmpInLen / GloabObject.BLOCK_LEN;
			if (tmpInLen < GloabObject.BLOCK_LEN) {
				res = blockEncrypt(keynum, alg, mode, tmpInData, tmpInLen, keydata, keylen, iv, ivlen);
				if (res == null) {
					GloabObject.logger.err("FM_CPC_Decrypt :res==null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				} else {
					System.arraycopy(res, 0, tmpOutData, 0, res.length);
					outlen[0] = inlen;
				}
			} else {
				for (int i = 0; i < block_num; i++) {
					byte[] in_block = new byte[GloabObject.BLOCK_LEN];
					System.arraycopy(tmpInData, i * GloabObject.BLOCK_LEN, in_block, 0, in_block.length);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Decrypt :out_block==null", null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					} else {
						System.arraycopy(out_block, 0, tmpOutData, i*GloabObject.BLOCK_LEN, out_block.length);
					}
				}

			    if(tmpInLen - block_num * GloabObject.BLOCK_LEN > 0){
			    	int len = tmpInLen - block_num * GloabObject.BLOCK_LEN;
			    	byte[] in_block = new byte[len];
		    		System.arraycopy(tmpInData, block_num * GloabObject.BLOCK_LEN, in_block, 0, len);
		    		byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
		    		if (out_block == null) {
		    			GloabObject.logger.err("FM_CPC_Decrypt last :out_block==null", null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		    		} else {
		    			System.arraycopy(out_block, 0, tmpOutData, block_num*GloabObject.BLOCK_LEN, out_block.length);
		    		}	
			    }
			    outlen[0] = inlen;
			}
			
			for (int i = 0; i < inlen; i++){
				out[i] = (byte) (tmpOutData[i] ^ indata[i]);
			}	
			GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
			return 0;
		}
		if (mode == FM_ALGMODE_CFB) {
			// ECB over the iv followed by the ciphertext gives the feedback keystream
			int tmpInLen = Util.roundUp(inlen, stdBlockLen);
			byte[] tmpInData = new byte[tmpInLen + stdBlockLen];
			byte[] tmpOutData = new byte[tmpInLen + stdBlockLen];
			System.arraycopy(iv, 0, tmpInData, 0, stdBlockLen);
			System.arraycopy(indata, 0, tmpInData, stdBlockLen, inlen);
			mode = FM_ALGMODE_ECB;
			int block_num = (tmpInLen + stdBlockLen) / GloabObject.BLOCK_LEN;
			if (tmpInLen + stdBlockLen < GloabObject.BLOCK_LEN) {
				res = blockEncrypt(keynum, alg, mode, tmpInData, tmpInLen + stdBlockLen, keydata, keylen, iv, ivlen);
				if (res == null) {
					GloabObject.logger.err("FM_CPC_Decrypt :res==null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				} else {
					System.arraycopy(res, 0, tmpOutData, 0, res.length);
					outlen[0] = inlen;
				}
			} else {
				for (int i = 0; i < block_num; i++) {
					byte[] in_block = new byte[GloabObject.BLOCK_LEN];
					System.arraycopy(tmpInData, i * GloabObject.BLOCK_LEN, in_block, 0, in_block.length);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Decrypt :out_block==null", null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					} else {
						System.arraycopy(out_block, 0, tmpOutData, i*GloabObject.BLOCK_LEN, out_block.length);
					}
				}
				if (tmpInLen + stdBlockLen - block_num * GloabObject.BLOCK_LEN > 0) {
					int len = tmpInLen + stdBlockLen - block_num * GloabObject.BLOCK_LEN;
					byte[] in_block = new byte[len];
					System.arraycopy(tmpInData, block_num * GloabObject.BLOCK_LEN, in_block, 0, len);
					byte[] out_block = blockEncrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
					if (out_block == null) {
						GloabObject.logger.err("FM_CPC_Decrypt last :out_block==null", null);
						return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
					} else {
						System.arraycopy(out_block, 0, tmpOutData, block_num*GloabObject.BLOCK_LEN, out_block.length);
					}
				}
				outlen[0] = inlen;
			}
			for (int i = 0; i < inlen; i++){
				out[i] = (byte) (tmpOutData[i] ^ indata[i]);
			}	
			GloabObject.logger.log("FM_CPC_Encrypt=========>", null);
			return 0;
		}
		int block_num = inlen / GloabObject.BLOCK_LEN;
		if (inlen < GloabObject.BLOCK_LEN) {
			res = blockDecrypt(keynum, alg, mode, indata, inlen, keydata, keylen, iv, ivlen);
			if (res == null) {
				GloabObject.logger.err("FM_CPC_Decrypt :res==null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			} else {
				System.arraycopy(res, 0, out, 0, res.length);
				outlen[0] = res.length;
			}
		} else {
			for (int i = 0; i < block_num; i++) {
				byte[] in_block = new byte[GloabObject.BLOCK_LEN];
				System.arraycopy(indata, i * GloabObject.BLOCK_LEN, in_block, 0, in_block.length);
				byte[] out_block = blockDecrypt(keynum, alg, mode, in_block, in_block.length, keydata, keylen, iv, ivlen);
				if (out_block == null) {
					GloabObject.logger.err("FM_CPC_Decrypt :out_block==null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				} else {
					System.arraycopy(out_block, 0, out, i*GloabObject.BLOCK_LEN, out_block.length);
				}
			}
			if (inlen - block_num * GloabObject.BLOCK_LEN > 0) {
				int len = inlen - block_num * GloabObject.BLOCK_LEN;
				byte[] in_block = new byte[len];
				System.arraycopy(indata, block_num * GloabObject.BLOCK_LEN, in_block, 0, len);
				byte[] out_block = blockDecrypt(keynum, alg, mode, in_block, len, keydata, keylen, iv, ivlen);
				if (out_block == null) {
					GloabObject.logger.err("FM_CPC_Decrypt last :out_block==null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				} else {
					System.arraycopy(out_block, 0, out, block_num*GloabObject.BLOCK_LEN, out_block.length);
				}
			}
			outlen[0] = inlen;
		}	
		GloabObject.logger.log("FM_CPC_Decrypt=========>", null);
		return 0;
	}

	/**
	 * Client calls for ZUC stream encryption, ZUC MAC and hashing. The ZUC calls pack a request with
	 * pkg, send it through fmsocket and unpack the reply with upkg. Each returns 0 on success or a
	 * SETERRO code whose last argument tells the failure apart: 24 not ready, 5 missing parameter, 162
	 * bad key index, 21 bad length, 706 no reply, 1 failed reply, 9 output too small.
	 */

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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }
        // keyNum 0x02FFFFFF means the key is passed in directly instead of an internal key index
        if (inBuf == null || (key == null && keyNum == FM_HKEY_FROM_HOST)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt:para is null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }
        // An internal key index must be 0 to SYM_NUM-1, that is 0 to 63. The direct-key value
        // 0x02FFFFFF bypasses this range check.
        if ((keyNum != FM_HKEY_FROM_HOST) && (keyNum < 0 || keyNum >= SYM_NUM)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt:key num is out of range", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
        }
        GloabObject.logger.log("keyNum:" + keyNum, null);

        // inLen is a length in bits, rounded up to whole bytes: 13 bits gives (13+7)/8 = 2 bytes,
        // 64 bits gives 8. The limit is 8*7*1024 = 57344 bytes. inLen of 0 or less gives 0 or less
        // here, so it is rejected.
        int inBufLen = (inLen + 7) / 8;
        if (inBufLen <= 0 || inBufLen > (8 * 7 * 1024)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt:inData length is error", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);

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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
        }

        byte[] res = upkg.UnPackageType1(recvData);
        if (res == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt :res==null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
        } else {
            // Checked before the copy, so a short outBuf is left untouched and code 9 is returned.
            if (outBuf.length < res.length) {
                GloabObject.logger.err("FM_CPC_ZUC_EEAEncrypt :outBuf.length < res.length", null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }
        if (inBuf == null || (key == null & keyNum == FM_HKEY_FROM_HOST)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt:para is null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }
        if ((keyNum != FM_HKEY_FROM_HOST) && (keyNum < 0 || keyNum >= SYM_NUM)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt:key num is out of range", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
        }
        GloabObject.logger.log("keyNum:" + keyNum, null);

        int inBufLen = (inLen + 7) / 8;
        if (inBufLen <= 0 || inBufLen > (8 * 7 * 1024)) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt:inData length is error", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);

        } else {
            GloabObject.logger.log("inData:" + Arrays.toString(inBuf), null);
        }

        sendData = pkg.packageZUC_EEADecrypt(keyNum, inBuf, inLen, key, keyLen, count, bearer, direction, inBufLen);

        recvData = fmsocket.FMInputData(sendData);
        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt :recvData == null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
        }

        byte[] res = upkg.UnPackageType1(recvData);
        if (res == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt :res==null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
        } else {
            if (outBuf.length < res.length) {
                GloabObject.logger.err("FM_CPC_ZUC_EEADecrypt :outBuf.length < res.length", null);
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }

        // inBuf may be null only when inLen is not positive, since Init may start without data.
        if ((inBuf == null && inLen > 0) || (key == null && keyNum == FM_HKEY_FROM_HOST)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init:para is null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }

        if ((keyNum != FM_HKEY_FROM_HOST) && (keyNum < 0 || keyNum >= SYM_NUM)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init:key num is out of range", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
        }
        GloabObject.logger.log("keyNum:" + keyNum, null);

        int inBufLen = (inLen + 7) / 8;
        // Init is the only MAC step that may carry no data. With inLen 0 the request still goes
        // out, with inBufLen 0.
        if (inLen == 0 || inBuf == null) {
            GloabObject.logger.log("no data", null);
        } else if (inBufLen > (8 * 7 * 1024)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init:data len error", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);
        } else {
            GloabObject.logger.log("inData" + Arrays.toString(inBuf), null);
        }

        sendData = pkg.packageZUC_EIAGenMac_Init(keyNum, inBuf, inLen, key, keyLen, count, bearer, direction, inBufLen);

        recvData = fmsocket.FMInputData(sendData);

        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init :recvData == null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
        }

        // The new MAC context is written into outMaxCtx. Any nonzero result is reported as code 1,
        // and the original rv appears only in the log.
        rv = upkg.unPackageZUC_MAC(recvData, outMaxCtx);
        if (rv != 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Init : rv = " + rv, null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }

        if (inBuf == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Update :para is null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }

        int inBufLen = (inLen + 7) / 8;
        // Unlike Init, Update needs at least one byte. A non-positive inBufLen covers inLen of 0
        // and below.
        if ((inBufLen <= 0) || (inBufLen > (8 * 7 * 1024))) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Update:data len error", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);
        } else {
            GloabObject.logger.log("inData" + Arrays.toString(inBuf), null);
        }

        sendData = pkg.packageZUC_EIAGenMac_Update(inBuf, inLen, inMacCtx, inBufLen);

        recvData = fmsocket.FMInputData(sendData);
        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Update :recvData == null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
        }

        rv = upkg.unPackageZUC_MAC(recvData, outMaxCtx);
        if (rv != 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Update : rv = " + rv, null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);

        }
        sendData = pkg.packageZUC_EIAGenMac_Final(inMacCtx);

        recvData = fmsocket.FMInputData(sendData);
        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Final :recvData == null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
        }

        rv = upkg.UnPackageType0(recvData);
        if (rv != 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac_Final :rv = " + rv, null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
        }
        if (inBuf == null || (key == null && keyNum == FM_HKEY_FROM_HOST)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :para is null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }
        if ((keyNum != FM_HKEY_FROM_HOST) && (keyNum < 0 || keyNum >= SYM_NUM)) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :key num is out of range", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
        }
        GloabObject.logger.log("FM_CPC_ZUC_EIAGenMac: keyNum:" + keyNum, null);

        int inBufLen = (inLen + 7) / 8;
        if ((inBufLen <= 0) || (inBufLen > (8 * 7 * 1024))) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :data len error", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DATALENERR);
        } else {
            GloabObject.logger.log("inData" + Arrays.toString(inBuf), null);
        }

        sendData = pkg.packageZUC_EIAGenMac(keyNum, inBuf, inLen, key, keyLen, count, bearer, direction, inBufLen);

        recvData = fmsocket.FMInputData(sendData);
        if (recvData == null) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :recvData == null", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
        }

        rv = upkg.UnPackageType0(recvData);
        if (rv != 0) {
            GloabObject.logger.err("FM_CPC_ZUC_EIAGenMac :rv = " + rv, null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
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
                case FM_ALG_SHA224:
                    md = MessageDigest.getInstance("SHA-224");
                    SHA224Map.put(th.getId(), md);
                    break;
                case FM_ALG_SHA1:
                    md = MessageDigest.getInstance("SHA1");
                    SHA1Map.put(th.getId(), md);
                    break;
                case FM_ALG_SHA256:
                    md = MessageDigest.getInstance("SHA-256");
                    SHA256Map.put(th.getId(), md);
                    break;
                case FM_ALG_SHA384:
                    md = MessageDigest.getInstance("SHA-384");
                    SHA384Map.put(th.getId(), md);
                    break;
                case FM_ALG_SHA512:
                    md = MessageDigest.getInstance("SHA-512");
                    SHA512Map.put(th.getId(), md);
                    break;
                case FM_ALG_MD2:
                    md = MessageDigest.getInstance("MD2");
                    MD2Map.put(th.getId(), md);
                    break;
                case FM_ALG_MD5:
                    md = MessageDigest.getInstance("MD5");
                    MD5Map.put(th.getId(), md);
                    break;
                default:
                    // Released here because this return skips the release after the switch.
                    gloabObject.HASHSemaphore.release();
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);

            }
            md.reset();
            gloabObject.HASHSemaphore.release();
        } catch (NoSuchAlgorithmException e) {

            gloabObject.HASHSemaphore.release();
            GloabObject.logger.err(e.getMessage(), null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_STEPERR);

        }

        GloabObject.logger.log("FM_CPC_HashInit=========>", null);
        return 0;
    }

    /**
     * Same as the one-argument Init, then hashes the first len bytes of in. A null in or a len of
     * 0 or less just starts an empty digest without error; a len past the end of in returns code 5.
     */
    public int FM_CPC_HashInit(int alg, byte[] in, int len)
    {
        MessageDigest md = null;
        Thread th = Thread.currentThread();

        GloabObject.logger.log("FM_CPC_HashInit<=========", null);
        if (in != null && len > in.length) {
            GloabObject.logger.err("FM_CPC_HashInit :len > in.length", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }
        gloabObject.HASHSemaphore.acquire();

        try {

            switch (alg) {
                case FM_ALG_SHA224:
                    md = MessageDigest.getInstance("SHA-224");
                    SHA224Map.put(th.getId(), md);
                    break;
                case FM_ALG_SHA1:
                    md = MessageDigest.getInstance("SHA1");
                    SHA1Map.put(th.getId(), md);
                    break;
                case FM_ALG_SHA256:
                    md = MessageDigest.getInstance("SHA-256");
                    SHA256Map.put(th.getId(), md);
                    break;
                case FM_ALG_SHA384:
                    md = MessageDigest.getInstance("SHA-384");
                    SHA384Map.put(th.getId(), md);
                    break;
                case FM_ALG_SHA512:
                    md = MessageDigest.getInstance("SHA-512");
                    SHA512Map.put(th.getId(), md);
                    break;
                case FM_ALG_MD2:
                    md = MessageDigest.getInstance("MD2");
                    MD2Map.put(th.getId(), md);

                    break;
                case FM_ALG_MD5:
                    md = MessageDigest.getInstance("MD5");
                    MD5Map.put(th.getId(), md);

                    break;
                default:
                    gloabObject.HASHSemaphore.release();
                    return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);

            }

            md.reset();
            if (in != null && len > 0) {
                md.update(in, 0, len);
            }
            gloabObject.HASHSemaphore.release();
        } catch (NoSuchAlgorithmException e) {

            gloabObject.HASHSemaphore.release();
            GloabObject.logger.err(e.getMessage(), null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_STEPERR);

        }

        GloabObject.logger.log("FM_CPC_HashInit=========>", null);
        return 0;
    }

    /**
     * The digest is looked up by the current thread id. Update must therefore run on the thread
     * that called Init with the same alg, otherwise it returns code 3. A null indata or a len of 0
     * or less or past the end of indata is rejected with code 5 before the semaphore is taken.
     */
    public int FM_CPC_HashUpdate(int alg, byte[] indata, int len)
    {
        MessageDigest md = null;
        Thread th = Thread.currentThread();

        GloabObject.logger.log("FM_CPC_HashUpdate<=========", null);
        if ((indata == null) || (len <= 0) || (len > indata.length)) {
            GloabObject.logger.err("FM_CPC_HashUpdate :indata ==null || len <= 0 || len > indata.length", null);
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
        }

        gloabObject.HASHSemaphore.acquire();
        switch (alg) {
            case FM_ALG_SHA224:
                md = SHA224Map.get(th.getId());
                break;
            case FM_ALG_SHA1:
                md = SHA1Map.get(th.getId());
                break;
            case FM_ALG_SHA256:
                md = SHA256Map.get(th.getId());
                break;
            case FM_ALG_SHA384:
                md = SHA384Map.get(th.getId());
                break;
            case FM_ALG_SHA512:
                md = SHA512Map.get(th.getId());
                break;
            case FM_ALG_MD2:
                md = MD2Map.get(th.getId());
                break;
            case FM_ALG_MD5:
                md = MD5Map.get(th.getId());
                break;
            default:
                gloabObject.HASHSemaphore.release();
                return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);

        }
        if (md != null) {
            md.update(indata, 0, len);
            gloabObject.HASHSemaphore.release();

            GloabObject.logger.log("FM_CPC_HashUpdate=========>", null);
            return 0;
        } else {
            gloabObject.HASHSemaphore.release();
            return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_UNKNOWN);
        }

    }

	/*************************************************************
	 * hash
	 * 
	 *************************************************************/
	public int FM_CPC_HashFinal(int alg, byte[] hash, int[] len) {
		int rv = 0;
		Map<Long, MessageDigest> map = null;
		MessageDigest md = null;

		Thread th = Thread.currentThread();
		GloabObject.logger.log("FM_CPC_HashFinal<=========", null);
		//para check
		if (hash == null || len[0] <= 0) {
			GloabObject.logger.err("FM_CPC_HashFina : hash == null or len error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		// The digest maps are plain HashMaps shared by all threads, so every lookup and removal
		// happens while holding HASHSemaphore.
		gloabObject.HASHSemaphore.acquire();

		switch (alg) {
		case FM_ALG_MD5:
			md = MD5Map.get(th.getId());
			map = MD5Map;
			break;
		case FM_ALG_SHA1:
			md = SHA1Map.get(th.getId());
			map = SHA1Map;
			break;
		case FM_ALG_SHA224:
			md = SHA224Map.get(th.getId());
			map = SHA224Map;
			break;
		case FM_ALG_SHA256:
			md = SHA256Map.get(th.getId());
			map = SHA256Map;
			break;
		case FM_ALG_SHA384:
			md = SHA384Map.get(th.getId());
			map = SHA384Map;
			break;
		case FM_ALG_SHA512:
			md = SHA512Map.get(th.getId());
			map = SHA512Map;
			break;
		case FM_ALG_MD2:
			md = MD2Map.get(th.getId());
			map = MD2Map;
			break;
		default:
			// Every return after acquire must release the semaphore first, or later hash calls
			// block.
			gloabObject.HASHSemaphore.release();
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}

		if (md != null) {
			byte[] mdData = md.digest();
			if (mdData.length <= hash.length) {
				System.arraycopy(mdData, 0, hash, 0, mdData.length);
				len[0] = mdData.length;

				rv = 0;
			} else {
				rv = FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
			}
		} else {
			rv = FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_UNKNOWN);
		}
		map.remove(th.getId());
		gloabObject.HASHSemaphore.release();
		GloabObject.logger.log("FM_CPC_HashFinal=========>", null);
		return rv;
	}

	public int FM_CPC_Hash_Mac(int alg, byte[] key, int keylen, byte[] data, int datalen, byte[] mac, int[] maclen) {

		int rv = 0;
		MessageDigest md = null;
		int i = 0; //临时用
		int blocksize = 64;
		int sha512blocksize = 128;
		int keylen_b = keylen;
		byte[] key_b = new byte[keylen];
		byte[] buffer = new byte[sha512blocksize];

		GloabObject.logger.log("FM_CPC_Hash_Mac<=========", null);
		if (key == null || data == null || mac == null || maclen == null) {
			GloabObject.logger.err("para is null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		System.arraycopy(key, 0, key_b, 0, keylen);
		// 截取alg
		try {
			switch (alg) {
			case FM_ALG_MD5:
				md = MessageDigest.getInstance("MD5");
				break;
			case FM_ALG_SHA1:
				md = MessageDigest.getInstance("SHA1");
				break;
			case FM_ALG_SHA224:
				md = MessageDigest.getInstance("SHA-224");
				break;
			case FM_ALG_SHA256:
				md = MessageDigest.getInstance("SHA-256");
				break;
			case FM_ALG_SHA384:
				md = MessageDigest.getInstance("SHA-384");
				break;
			case FM_ALG_SHA512:
				md = MessageDigest.getInstance("SHA-512");
				break;
			// Algorithm 0 is accepted by FM_CPC_HashFinal(int, byte[], int[]) but has no HMAC case
			// here.
			default:
				rv = FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
				return rv;
			}
		} catch (Exception e) {
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOTSUPPORT);
		}

		// HMAC over the shared software digests: inner hash of (key XOR 0x36) || data, then outer
		// hash of (key XOR 0x5c) || inner digest. The block size is 64 bytes for MD5, SHA-1,
		// SHA-224 and SHA-256, and 128 for SHA-384 and SHA-512 below.
		if (alg == FM_ALG_MD5 || alg == FM_ALG_SHA1 || alg == FM_ALG_SHA224
				|| alg == FM_ALG_SHA256) {
			// Keys longer than the block are hashed first. For example, a 100-byte key under
			// SHA-256 becomes 32 bytes, followed by 32 bytes of pure pad. key_b has keylen bytes,
			// which here exceed any digest length, so the copy fits. The second digest() call only
			// supplies the length.
			if (keylen > blocksize) {
				md.update(key, 0, keylen);
				System.arraycopy(md.digest(), 0, key_b, 0, md.digest().length);
				keylen_b = md.getDigestLength();
			}
			// Restarts the digest so the inner hash starts empty whether or not the key was
			// pre-hashed.
			md.reset();
			for (i = 0; i < keylen_b; i++) {
				buffer[i] = (byte) (key_b[i] ^ 0x36);
			}
			for (i = keylen_b; i < blocksize; i++) {
				buffer[i] = 0x36;
			}
			md.update(buffer, 0, blocksize);
			md.update(data, 0, datalen);
			byte[] idigest = md.digest();

			md.reset();
			for (i = 0; i < keylen_b; i++) {
				buffer[i] = (byte) (key_b[i] ^ 0x5c);
			}
			for (i = keylen_b; i < blocksize; i++) {
				buffer[i] = 0x5c;
			}
			md.update(buffer, 0, blocksize);
			md.update(idigest, 0, idigest.length);
			byte[] hash = md.digest();
			// mac must hold at least the digest length, for example 32 bytes for SHA-256 or 64 for
			// SHA-512. maclen[0] is set to that length.
			System.arraycopy(hash, 0, mac, 0, hash.length);
			maclen[0] = hash.length;

		} else {
			if (keylen > sha512blocksize) {
				md.update(key, 0, keylen);
				System.arraycopy(md.digest(), 0, key_b, 0, md.digest().length);
				keylen_b = md.getDigestLength();
			}
			md.reset();
			for (i = 0; i < keylen_b; i++) {
				buffer[i] = (byte) (key_b[i] ^ 0x36);
			}

			for (i = keylen_b; i < sha512blocksize; i++) {
				buffer[i] = 0x36;
			}
			md.update(buffer, 0, sha512blocksize);
			md.update(data, 0, datalen);
			byte[] idigest = md.digest();

			md.reset();
			for (i = 0; i < keylen_b; i++) {
				buffer[i] = (byte) (key_b[i] ^ 0x5c);
			}
			for (i = keylen_b; i < sha512blocksize; i++) {
				buffer[i] = 0x5c;
			}
			md.update(buffer, 0, sha512blocksize);
			md.update(idigest, 0, idigest.length);
			byte[] hash = md.digest();
			System.arraycopy(hash, 0, mac, 0, hash.length);
			maclen[0] = hash.length;

		}
		GloabObject.logger.log("FM_CPC_Hash_Mac=========>", null);
		return 0;
	}

	/**********************************FM_CPC_HashInit***********************************
	 * 功能描述：密码运算杂凑--杂凑计算初始化
	 * 参             数： int alg 杂凑算法
	 * 				  byte ctx[]杂凑运算数据
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_HashInit(int alg, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_HashInit<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HashInit : statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		//参数检查
		if (ctx == null || ctx.length < 256) {
			GloabObject.logger.err("FM_CPC_HashInit : ctx error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		//组包
		sendData = pkg.PackageHashInit(alg);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HashInit :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		//解包
		rv = upkg.UnPackageHashInit(recvData, ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_HashInit : rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		GloabObject.logger.log("FM_CPC_HashInit=========>", null);
		return rv;
	}

	/**********************************FM_CPC_HashUpdate***********************************
	 * 功能描述：密码运算杂凑--对指定的消息输入进行杂凑计算
	 * 参             数： int alg 杂凑算法
	 * 				  byte indata[]输入待杂凑的数据
	 * 				  int len杂凑数据的长度
	 * 				  byte ctx[]杂凑运算数据
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_HashUpdate(int alg, byte[] indata, int len, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_HashUpdate<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HashUpdate :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		// Accepts 0 to 57344 bytes (4096 * 14) per call. Larger inputs must be split by the
		// caller.
		if (indata == null || len < 0 || len > 4096 * 14) {
			GloabObject.logger.err("FM_CPC_HashUpdate :param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		if (ctx == null || ctx.length < 256) {
			GloabObject.logger.err("FM_CPC_HashUpdate :param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		sendData = pkg.PackageHashUpdate(alg, indata, len, ctx);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HashUpdate :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		//解包
		rv = upkg.UnPackageHashInit(recvData, ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_HashUpdate : rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		GloabObject.logger.log("FM_CPC_HashUpdate=========>", null);
		return rv;

	}

	/**********************************FM_CPC_HashFinal***********************************
	 * 功能描述：密码运算杂凑--结束杂凑计算
	 * 参             数： int alg 杂凑算法
	 * 				  byte hash[]杂凑计算结果
	 * 				  int len[]：返回杂凑数据的长度
	 * 				  byte ctx[]杂凑运算数据
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_HashFinal(int alg, byte[] hash, int[] len, byte[] ctx) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_HashFinal<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HashFinal :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		// Unlike the per-thread variant, len[0] may be zero on entry. It is overwritten with the
		// result length.
		if (hash == null || len[0] < 0) {
			GloabObject.logger.err("FM_CPC_HashFinal : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (ctx.length < 256) {
			GloabObject.logger.err("FM_CPC_HashFinal : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		sendData = pkg.PackageHashFinal(alg, ctx);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HashFinal :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		//解包
		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_HashFinal :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		// hash must hold the whole result. A short buffer returns error 9 and leaves hash
		// untouched.
		if (hash.length < res.length) {
			GloabObject.logger.err("FM_CPC_HashFinal :hash.length <res.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}

		System.arraycopy(res, 0, hash, 0, res.length);
		len[0] = res.length;

		GloabObject.logger.log("FM_CPC_HashFinal=========>", null);
		return 0;
	}

	/*************************************************************
	 * SM3
	 * 
	 *************************************************************/
	/**********************************FM_CPC_SM3Init***********************************
	 * 功能描述：SM3杂凑算法--初始化
	 * 参             数： 
	 * 				  byte pubkey[]产生杂凑数据的公钥
	 * 				  byte id[]计算公钥杂凑的ID
	 * 				  idlen 计算公钥杂凑ID的长度
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_SM3Init(byte[] pubkey, byte[] id, int idlen) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		// The device context for this thread is kept in sm3CtxMap until FM_CPC_SM3Final or an
		// error removes it.
		byte[] sm3Ctx = new byte[512];
		Thread th = Thread.currentThread();

		GloabObject.logger.log("FM_CPC_SM3Init<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3Init :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		//参数检查
		if (id != null && (idlen > 64 || idlen <= 0)) {
			GloabObject.logger.err("FM_CPC_SM3Init :id or idlen error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		//组包
		sendData = pkg.PackageSM3Init(id, idlen, pubkey);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3Init :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		//解包
		rv = upkg.UnPackageSM3Init(recvData, sm3Ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SM3Init :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		// The context is stored only after the device accepted the init. A second init on the same
		// thread replaces the earlier context.
		gloabObject.SM3Semaphore.acquire();
		sm3CtxMap.put(th.getId(), sm3Ctx);
		gloabObject.SM3Semaphore.release();
		GloabObject.logger.log("FM_CPC_SM3Init=========>", null);
		return rv;

	}

	/**********************************FM_CPC_SM3Update***********************************
	 * 功能描述：SM3杂凑算法--更新
	 * 参             数： 
	 * 				  byte indata[]输入待杂凑的数据
	 * 				  int len待杂凑数据的长度
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_SM3Update(byte[] indata, int len) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0; //移位

		int count = 0; //总记录
		int tmpSendLen = 0; //发送数据长度
		int tmpLeftLen = 0; //剩余长度

		Thread th = Thread.currentThread();
		byte[] sm3Ctx = null;
		byte[] sm3Ctx_recv = new byte[512];
		GloabObject.logger.log("FM_CPC_SM3Update<=========", null);

		gloabObject.SM3Semaphore.acquire();
		if (sm3CtxMap.isEmpty() || sm3CtxMap.containsKey(th.getId()) == false) {
			GloabObject.logger.err("FM_CPC_SM3Update : sm3CtxMap error", null);
			gloabObject.SM3Semaphore.release();
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_UNKNOWN);
		}

		// If the device is not ready, the stored context is discarded before the error is
		// returned.
		sm3Ctx = sm3CtxMap.get(th.getId());
		if (statu == 0) {
			sm3CtxMap.remove(th.getId());
			GloabObject.logger.err("FM_CPC_SM3Update : statu == 0", null);
			gloabObject.SM3Semaphore.release();
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		gloabObject.SM3Semaphore.release();
		//参数检查
		if (indata == null || len <= 0) {
			GloabObject.logger.err("FM_CPC_SM3Update : indata == null or len error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		// Inputs of 32768 bytes or more are sent in 32768-byte chunks, the last one shorter; for
		// example, len 70000 gives count 3 with chunks of 32768, 32768 and 4464 bytes at offsets
		// 0, 32768 and 65536.
		if (len >= GloabObject.MAX_HASHDATA_LENGTH) //数据长度不小于32K则分片发送
		{
			tmpLeftLen = len % GloabObject.MAX_HASHDATA_LENGTH;
			if (tmpLeftLen == 0) {
				count = len / GloabObject.MAX_HASHDATA_LENGTH;
			} else {
				count = len / GloabObject.MAX_HASHDATA_LENGTH + 1;
			}

			for (int i = 0; i < count; i++) {
				if (tmpLeftLen != 0 && i == count - 1) {
					tmpSendLen = tmpLeftLen;
				} else {
					tmpSendLen = GloabObject.MAX_HASHDATA_LENGTH;
				}

				byte[] tmpPartData = new byte[tmpSendLen];
				offset = i * GloabObject.MAX_HASHDATA_LENGTH;
				System.arraycopy(indata, offset, tmpPartData, 0, tmpSendLen);
				//组包
				sendData = pkg.PackageSM3Update(tmpPartData, tmpSendLen, sm3Ctx);

				//发送数据
				recvData = fmsocket.FMInputData(sendData);
				if (recvData == null) {
					GloabObject.logger.err("FM_CPC_SM3Update :recvData == null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				}
				//解包

				rv = upkg.UnPackageSM3Update(recvData, sm3Ctx_recv);

				// A device error on any chunk drops this thread's context, so the caller must call
				// FM_CPC_SM3Init again. A transport failure returns before this point and leaves
				// the last stored context in place.
				gloabObject.SM3Semaphore.acquire();
				if (rv != 0) {
					sm3CtxMap.remove(th.getId());
					gloabObject.SM3Semaphore.release();
					GloabObject.logger.err("FM_CPC_SM3Update :rv = " + rv, null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
				}
				//刷新全局ctx
				sm3CtxMap.put(th.getId(), sm3Ctx_recv);
				gloabObject.SM3Semaphore.release();
				// The context returned for one chunk is the input for the next, so chunks must be
				// sent in order. sm3Ctx_recv is the same array that was just stored in the map, so
				// each later unpack overwrites the stored context in place.
				sm3Ctx = sm3Ctx_recv; //如果还有下一片数据发送则用此次返回数据
			}
		} else {
			//组包
			sendData = pkg.PackageSM3Update(indata, len, sm3Ctx);
			//发送数据
			recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_SM3Update :recvData == null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}
			//解包
			rv = upkg.UnPackageSM3Update(recvData, sm3Ctx_recv);

			if (rv != 0) {
				gloabObject.SM3Semaphore.acquire();
				sm3CtxMap.remove(th.getId());
				gloabObject.SM3Semaphore.release();
				GloabObject.logger.err("FM_CPC_SM3Update :rv = " + rv, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}
			//刷新全局ctx
			gloabObject.SM3Semaphore.acquire();
			sm3CtxMap.put(th.getId(), sm3Ctx_recv);
			gloabObject.SM3Semaphore.release();
		}

		GloabObject.logger.log("FM_CPC_SM3Update=========>", null);
		return rv;
	}

	/**********************************FM_CPC_SM3Final***********************************
	 * 功能描述：SM3杂凑算法--结束
	 * 参             数： 
	 * 				  byte out[]输出杂凑值
	 * 				  int outlen[]返回杂凑数据的长度
	 * 返       回 值：执行是否成功  0：成功 不为0错误
	 *******************************************************************/
	public int FM_CPC_SM3Final(byte[] out, int[] outlen) {
		int rv = 0;
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		Thread th = Thread.currentThread();
		byte[] sm3Ctx = null;
		GloabObject.logger.log("FM_CPC_SM3Final<=========", null);

		gloabObject.SM3Semaphore.acquire();
		if (sm3CtxMap.isEmpty() || sm3CtxMap.containsKey(th.getId()) == false) {
			GloabObject.logger.err("FM_CPC_SM3Final : sm3CtxMap error", null);
			gloabObject.SM3Semaphore.release();
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_UNKNOWN);
		}
		sm3Ctx = sm3CtxMap.get(th.getId());
		if (statu == 0) {
			sm3CtxMap.remove(th.getId());
			GloabObject.logger.err("FM_CPC_SM3Final : statu == 0", null);
			gloabObject.SM3Semaphore.release();
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		gloabObject.SM3Semaphore.release();

		if (out == null || outlen == null) {
			GloabObject.logger.err("FM_CPC_SM3Final : out == null ||outlen ==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		//组包
		sendData = pkg.PackageSM3Final(sm3Ctx);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3Final :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		//解包
		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SM3Final :res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		if (res.length > out.length) {
			GloabObject.logger.err("FM_CPC_SM3Final :res.length >out.length", null);
			rv = FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		} else {
			System.arraycopy(res, 0, out, 0, res.length);
			outlen[0] = res.length;
			rv = 0;
		}

		//删除当前全局ctx
		gloabObject.SM3Semaphore.acquire();
		sm3CtxMap.remove(th.getId());
		gloabObject.SM3Semaphore.release();

		GloabObject.logger.log("FM_CPC_SM3Final=========>", null);
		return rv;
	}

	/**
	 * One-shot SM3 MAC computed by the device. It keeps no per-thread state, and mac and maclen
	 * are filled by the unpacker.
	 */
	public int FM_CPC_SM3_Mac(byte[] key, int keylen, byte[] data, int datalen, byte[] mac, int[] maclen) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		byte[] sm3Ctx = new byte[512];
		GloabObject.logger.log("FM_CPC_SM3_Mac<=========", null);

		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3_Mac :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}
		if (key == null || data == null || mac == null || maclen == null) {
			GloabObject.logger.err("para is null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		//组包
		sendData = pkg.PackageSM3Mac(key, keylen, data, datalen);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3_Mac :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		//解包
		rv = upkg.UnPackageSM3Mac(recvData, mac, maclen);

		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SM3_Mac :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		GloabObject.logger.log("FM_CPC_SM3_Mac=========>", null);
		return rv;
	}

	/**
	 * Variant where the caller holds the 512-byte context instead of sm3CtxMap. Nothing per-thread
	 * is stored.
	 */
	public int FM_CPC_SM3Init(byte[] pubkey, byte[] id, int idlen, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_SM3Init<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3Init :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if (id != null && (idlen <= 0 || idlen > 64)) {
			GloabObject.logger.err("FM_CPC_SM3Init : indlen or id error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		if (ctx == null || ctx.length < 512) {
			GloabObject.logger.err("FM_CPC_SM3Init : ctx error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		//组包
		sendData = pkg.PackageSM3Init(id, idlen, pubkey);
		//发送数据
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3Init : recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		//解包
		rv = upkg.UnPackageSM3Init(recvData, ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SM3Init : rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}

		GloabObject.logger.log("FM_CPC_SM3Init=========>", null);
		return rv;
	}

	/**
	 * Client calls for the device: each builds a request with pkg, sends it through fmsocket and
	 * parses the reply with upkg. Errors come from FMdeferror.SETERRO: 5 for bad parameters, 706 when
	 * no reply arrives, 1 when the reply reports a failure.
	 */ // 密钥号上限
	/**
	 * Feeds len bytes of indata into the state held in ctx. It may be called repeatedly before
	 * FM_CPC_SM3Final.
	 */
	public int FM_CPC_SM3Update(byte[] indata, int len, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0;
		int count = 0;
		int tmpSendLen = 0;
		int tmpLeftLen = 0;
		GloabObject.logger.log("FM_CPC_SM3Update<=========", null);
		// Every call is refused with code 24 while statu is 0, before any parameter is checked.
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3Update :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		// ctx must hold at least 512 bytes; it carries the state between Update calls and into
		// FM_CPC_SM3Final.
		if (indata == null || len <= 0 || ctx == null || ctx.length < 512) {

			GloabObject.logger.err("FM_CPC_SM3Update : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// 数据较长时按 32768 字节分包发送
		if (len >= GloabObject.MAX_HASHDATA_LENGTH) {
			// Splits into ceil(len / 32768) requests. For example, len 70000 gives 70000 % 32768 =
			// 4464, so count is 3, with chunks of 32768, 32768 and 4464 bytes. A len of exactly
			// 32768 also takes this branch, as a single chunk.
			tmpLeftLen = len % GloabObject.MAX_HASHDATA_LENGTH;
			if (tmpLeftLen == 0)
				count = len / GloabObject.MAX_HASHDATA_LENGTH;
			else {
				count = len / GloabObject.MAX_HASHDATA_LENGTH + 1;
			}
			for (int i = 0; i < count; i++) {
				// Only the last chunk is shorter, and only when len is not a multiple of 32768.
				if ((tmpLeftLen != 0) && (i == count - 1)) {
					tmpSendLen = tmpLeftLen;
				} else {
					tmpSendLen = GloabObject.MAX_HASHDATA_LENGTH;
				}
				byte[] tmpPartData = new byte[tmpSendLen];
				offset = i * GloabObject.MAX_HASHDATA_LENGTH;
				System.arraycopy(indata, offset, tmpPartData, 0, tmpSendLen);
				// ctx goes with every chunk and is rewritten by UnPackageSM3Update before the next
				// one, so chunks must be sent in order with the same ctx.
				sendData = pkg.PackageSM3Update(tmpPartData, tmpSendLen, ctx);
				recvData = fmsocket.FMInputData(sendData);
				if (recvData == null) {
					GloabObject.logger.err("FM_CPC_SM3Update : recvData == null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				}
				rv = upkg.UnPackageSM3Update(recvData, ctx);
				if (rv != 0) {
					GloabObject.logger.err("FM_CPC_SM3Update : rv = " + rv, null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
				}
			}
		} else {
			sendData = pkg.PackageSM3Update(indata, len, ctx);
			recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_SM3Update : recvData == null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}
			rv = upkg.UnPackageSM3Update(recvData, ctx);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_SM3Update : rv = " + rv, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}
		}
		GloabObject.logger.log("FM_CPC_SM3Update=========>", null);
		return rv;
	}

	/**
	 * Finishes the hash built up in ctx by FM_CPC_SM3Update. It writes the result to out and its
	 * length to outlen[0].
	 */
	public int FM_CPC_SM3Final(byte[] out, int[] outlen, byte[] ctx) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;
		GloabObject.logger.log("FM_CPC_SM3Final<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3Final :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if (out == null || outlen == null || ctx == null || ctx.length < 512) {

			GloabObject.logger.err("FM_CPC_SM3Final : param error", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		sendData = pkg.PackageSM3Final(ctx);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3Final : recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SM3Final : res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		// The result must fit in out. Otherwise code 9 is returned and out is left untouched.
		if (res.length > out.length) {
			GloabObject.logger.err("FM_CPC_SM3Final : res.length >out.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		System.arraycopy(res, 0, out, 0, res.length);
		outlen[0] = res.length;
		GloabObject.logger.log("FM_CPC_SM3Final=========>", null);
		return 0;
	}

	public int FM_CPC_SM3(byte[] pubkey, byte[] id, int idlen, byte[] indata, int len, byte[] out, int[] outlen) {
		GloabObject.logger.log("FM_CPC_SM3<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3 :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if (null != id) {
			if ((idlen <= 0 || idlen > 64)) {
				GloabObject.logger.err("FM_CPC_SM3 : indlen or id error", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		}
		// No chunking here: the whole input goes in one request, hence the 57344-byte limit. id is
		// optional, and its length is checked only when id is given.
		if (len == 0 || len > GloabObject.MAX_DATA_LENGTH) {
			GloabObject.logger.err("FM_CPC_SM3 : inData or id error", null);

			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		byte[] sendData = pkg.PackageSM3(pubkey, id, idlen, indata, len);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3 : recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		byte[] res = upkg.UnPackageType1(recvData);
		if (res == null) {
			GloabObject.logger.err("FM_CPC_SM3 : res==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		if (res.length > out.length) {
			GloabObject.logger.err("FM_CPC_SM3 : res.length >out.length", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NOMEM);
		}
		System.arraycopy(res, 0, out, 0, res.length);
		outlen[0] = res.length;
		GloabObject.logger.log("FM_CPC_SM3=========>", null);
		return 0;
	}

	public int FM_CPC_HMAC_INIT_Ctx(int keyNum, byte[] symKey, int symKeyLen, byte[] k0opad, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0;

		GloabObject.logger.log("FM_CPC_HMAC_INIT_Ctx<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		// keyNum 为 50331647 时使用传入的 symKey
		if ((symKey == null || symKeyLen <= 0 || symKeyLen > 32768) && keyNum == FM_HKEY_FROM_HOST) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :para is null or err", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// Any keyNum other than 50331647 selects a stored key and must lie in 0..SYM_NUM-1.
		if(keyNum != FM_HKEY_FROM_HOST && (0 > keyNum || SYM_NUM <= keyNum)) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :key num is out of range", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
		}

		GloabObject.logger.log("FM_CPC_HMAC_INIT_Ctx: keyNum:" + keyNum, null);
		GloabObject.logger.log("FM_CPC_HMAC_INIT_Ctx: symKeyLen:" + symKeyLen, null);
		sendData = pkg.packageHMAC_INIT_Ctx(keyNum, symKey, symKeyLen);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		// The reply fills k0opad and ctx. ctx is then used by FM_CPC_HMAC_UPDATE_Ctx, and both are
		// needed by FM_CPC_HMAC_FINAL_Ctx.
		rv = upkg.unPackageHMAC_INIT_Ctx(recvData, k0opad, ctx);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_HMAC_INIT_Ctx :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		GloabObject.logger.log("FM_CPC_HMAC_INIT_Ctx=========>", null);
		return rv;
	}
	public int FM_CPC_HMAC_UPDATE_Ctx(byte[] indata, int indataLen, byte[] ctx) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0;
		int count = 0;
		int tmpSendLen = 0;
		int tmpLeftLen = 0;
		GloabObject.logger.log("FM_CPC_HMAC_UPDATE_Ctx<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if (indata == null || indataLen <= 0 || ctx == null) {

			GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :para is null or err", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}
		// Concatenating a byte[] logs its type and identity hash, not its contents.
		GloabObject.logger.log("ctx:" + ctx, null);
		GloabObject.logger.log("indata:", indata);
		if (indataLen >= GloabObject.MAX_HASHDATA_LENGTH) {
			tmpLeftLen = indataLen % GloabObject.MAX_HASHDATA_LENGTH;
			if (tmpLeftLen == 0)
				count = indataLen / GloabObject.MAX_HASHDATA_LENGTH;
			else {
				count = indataLen / GloabObject.MAX_HASHDATA_LENGTH + 1;
			}

			for (int i = 0; i < count; i++) {
				if (tmpLeftLen != 0 && (i == count - 1)) {
					tmpSendLen = tmpLeftLen;
				} else {
					tmpSendLen = GloabObject.MAX_HASHDATA_LENGTH;
				}

				byte[] tmpPartData = new byte[tmpSendLen];
				offset = i * GloabObject.MAX_HASHDATA_LENGTH;
				System.arraycopy(indata, offset, tmpPartData, 0, tmpSendLen);
				sendData = pkg.packageHMAC_UPDATE_Ctx(tmpPartData, tmpSendLen, ctx);
				recvData = fmsocket.FMInputData(sendData);
				if (recvData == null) {
					GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :recvData == null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				}
				rv = upkg.unPackageHMAC_UPDATE_Ctx(recvData, ctx);
				if (rv != 0) {
					GloabObject.logger.log("FM_CPC_HMAC_UPDATE_Ctx :rv = " + rv, null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
				}
			}
		} else {
			sendData = pkg.packageHMAC_UPDATE_Ctx(indata, indataLen, ctx);
			recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :recvData == null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}

			rv = upkg.unPackageHMAC_UPDATE_Ctx(recvData, ctx);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_HMAC_UPDATE_Ctx :rv = " + rv, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}
		}
		GloabObject.logger.log("FM_CPC_HMAC_UPDATE_Ctx=========>", null);
		return rv;
	}
	public int FM_CPC_HMAC_FINAL_Ctx(byte[] k0opad, byte[] ctx, byte[] hmacBuf, int[] hmacLen) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;
		int offset = 0;
		GloabObject.logger.log("FM_CPC_HMAC_FINAL_Ctx<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_HMAC_FINAL_Ctx :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if (k0opad == null || ctx == null) {

			GloabObject.logger.err("FM_CPC_HMAC_FINAL_Ctx :para is null or err", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		GloabObject.logger.log("ctx:" + ctx, null);
		GloabObject.logger.log("k0opad:" + k0opad, null);
		sendData = pkg.packageHMAC_FINAL_Ctx(k0opad, ctx);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_HMAC_FINAL_Ctx :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		rv = upkg.unPackageHMAC_FINAL_Ctx(recvData, hmacBuf, hmacLen);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_HMAC_FINAL_Ctx :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		GloabObject.logger.log("FM_CPC_HMAC_FINAL_Ctx=========>", null);
		return rv;
	}
	public int FM_CPC_SM3_HMac(int keyNum, byte[] symKey, int symKeyLen, byte[] indata, int indataLen, byte[] mac,
			int macLen) {

		GloabObject.logger.log("FM_CPC_SM3_HMac<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_SM3_HMac :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		if(keyNum == FM_HKEY_FROM_HOST) {
			// Caller keys are capped at 32 bytes here, unlike the 32768-byte cap in
			// FM_CPC_HMAC_INIT_Ctx.
			if (symKey == null || symKeyLen <= 0 || symKeyLen > 32) {
				GloabObject.logger.err("FM_CPC_SM3_HMac :para is null or err" + ", symKeyLen:" + symKeyLen, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
			}
		} else {
			if(0 > keyNum || SYM_NUM <= keyNum) {
				GloabObject.logger.err("FM_CPC_SM3_HMac :key num is out of range" + ", keyNum:" + keyNum, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_KEYEXCEED);
			}
		}
		GloabObject.logger.log("FM_CPC_SM3_HMac: keyNum:" + keyNum, null);
		GloabObject.logger.log("FM_CPC_SM3_HMac: symKeyLen:" + symKeyLen, null);
		// The one-shot HMAC sends indata in a single request, so it is limited to 57344 bytes.
		// Longer data needs the INIT/UPDATE/FINAL calls.
		if (indata == null || indataLen <= 0 || indataLen > GloabObject.MAX_DATA_LENGTH) {

			GloabObject.logger.err("FM_CPC_SM3_HMac :para is null or err， indataLen:" + indataLen, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		GloabObject.logger.log("indata:", indata);
		byte[] sendData = pkg.packageSM3_HMac(keyNum, symKey, symKeyLen, indata, indataLen);
		byte[] recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_SM3_HMac :recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}

		int rv = upkg.unPackageSM3_HMac(recvData, mac, macLen);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_SM3_HMac :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		GloabObject.logger.log("FM_CPC_SM3_HMac=========>", null);
		return rv;
	}

	
	/**
	 * Writes indata at offset in the device data area. Lengths of 32768 bytes or more are sent in
	 * 32768-byte pieces, each with its own request and reply.
	 */
	public int FM_CPC_WriteData(int offset, byte[] indata, int len) {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_WriteData<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_WriteData :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		// The data area ends at 0x01400000 (20971520 bytes), so offset + len must not go past it.
		if (offset < 0 || indata == null || len <= 0 || len > indata.length || (offset + len) > GloabObject.FLASHDATALEN) {

			GloabObject.logger.err("FM_CPC_WriteData : offset or len error or indata ==null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_PARA);
		}

		int cnt = 0;
		int tmpSendLen = 0;
		int tmpLeftLen = 0;
		int tmpOffset = offset;
		if (len >= GloabObject.FLASH_BLOCK_LEN) {
			tmpLeftLen = len % GloabObject.FLASH_BLOCK_LEN;
			if (tmpLeftLen == 0)
				cnt = len / GloabObject.FLASH_BLOCK_LEN;
			else {
				cnt = len / GloabObject.FLASH_BLOCK_LEN + 1;
			}

			for (int i = 0; i < cnt; i++) {
				if ((tmpLeftLen != 0) && (i == cnt - 1)) {
					tmpSendLen = tmpLeftLen;
				} else {
					tmpSendLen = GloabObject.FLASH_BLOCK_LEN;
				}
				byte[] tmpPartData = new byte[tmpSendLen];
				tmpOffset = i * GloabObject.FLASH_BLOCK_LEN;
				System.arraycopy(indata, tmpOffset, tmpPartData, 0, tmpSendLen);
				// The device offset is the caller's offset plus the chunk's position in indata.
				// For example, offset 100 and len 70000 write at 100, 32868 and 65636. tmpOffset
				// here counts within indata, not the device area.
				sendData = pkg.PackageWriteData(offset + tmpOffset, tmpPartData, tmpSendLen);
				recvData = fmsocket.FMInputData(sendData);
				if (recvData == null) {
					GloabObject.logger.err("FM_CPC_WriteData : recvData == null", null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
				}
				rv = upkg.UnPackageType0(recvData);
				if (rv != 0) {
					GloabObject.logger.err("FM_CPC_WriteData :rv = " + rv, null);
					return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
				}
			}
		} else {

			sendData = pkg.PackageWriteData(offset, indata, len);
			recvData = fmsocket.FMInputData(sendData);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_WriteData : recvData == null", null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}

			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_WriteData :rv = " + rv, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}
		}
		GloabObject.logger.log("FM_CPC_WriteData=========>", null);
		return rv;
	}

	/**
	 * Unlike the other calls, this returns null on every failure, including statu 0, rather than
	 * an error code. The read is one request, without the 32768-byte chunking used by
	 * FM_CPC_WriteData.
	 */
	public byte[] FM_CPC_ReadData(int offset, int len) {
		byte[] res = null;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_ReadData<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_ReadData :statu == 0", null);
			return null;
		}

		if (offset < 0 || len <= 0 || (offset + len) > GloabObject.FLASHDATALEN) {
			GloabObject.logger.err("FM_CPC_ReadData : offset or len error", null);
			return null;
		}
		sendData = pkg.PackageReadData(offset, len);
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_ReadData : recvData == null", null);
			return null;
		}
		res = upkg.UnPackageReadData(recvData);
		GloabObject.logger.log("FM_CPC_ReadData=========>", null);
		return res;
	}

	public int FM_CPC_InitData() {
		int rv = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_InitData<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_InitData :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		sendData = pkg.PackageInitData();
		recvData = fmsocket.FMInputData(sendData);
		if (recvData == null) {
			GloabObject.logger.err("FM_CPC_InitData : recvData == null", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
		}
		rv = upkg.UnPackageType0(recvData);
		if (rv != 0) {
			GloabObject.logger.err("FM_CPC_InitData :rv = " + rv, null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
		}
		GloabObject.logger.log("FM_CPC_InitData=========>", null);
		return rv;
	}

	/**
	 * Initialises the file area on every device, not just the one used by FMInputData.
	 */
	public int FM_CPC_FILE_Init() {
		int rv = 0;
		int i = 0;
		byte[] sendData = null;
		byte[] recvData = null;

		GloabObject.logger.log("FM_CPC_FILE_Init<=========", null);
		if (statu == 0) {
			GloabObject.logger.err("FM_CPC_FILE_Init :statu == 0", null);
			return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_DEVICLOSE);
		}

		sendData = pkg.PackageFileInit();
		// 依次发送到每个设备
		for (i = 0; i < gloabObject.getDevCount(); i++) {
			// The same request goes to every device in turn. A failure stops the loop and leaves
			// earlier devices already initialised. With no devices nothing is sent and 0 is
			// returned.
			recvData = fmsocket.FMInputData_SelectDevice(sendData, i);
			if (recvData == null) {
				GloabObject.logger.err("FM_CPC_FILE_Init :recvData == null,deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}
			rv = upkg.UnPackageType0(recvData);
			if (rv != 0) {
				GloabObject.logger.err("FM_CPC_FILE_Init :rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_ERR);
			}
		}
		GloabObject.logger.log("FM_CPC_FILE_Init=========>", null);
		return rv;
	}

	/**
	 * Each file operation follows the same steps: check statu, check the arguments, build a command
	 * with pkg, send it through fmsocket, then read the reply with upkg. Create, delete and write send
	 * the command to every device in index order. Read and enumerate make one FMInputData call with no
	 * device index. Failures come back as FMdeferror.SETERRO codes, except the enumerate methods,
	 * which return null.
	 */
	

	public int FM_CPC_FILE_CreateDir(byte[]dir, int  dirlen, int acc)
	{
		int		rv = 0;
		int 	i = 0;
		byte[]	pbSendData = null;
		byte[]	pbRecvData = null;

		GloabObject.logger.log("FM_CPC_FILE_CreateDir<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_CreateDir : statu == 0", null);
			// All methods returning a code use 24 for the statu == 0 case, 5 for bad arguments and
			// 706 for a missing reply.
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
		}
		if( dir == null || dirlen <= 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_CreateDir: dir == null || dirlen <= 0", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
		}
		pbSendData = pkg.PackageCreateDir( dir, dirlen, acc );
		// the command is sent to every device; the first failure aborts
		for(i=0; i<gloabObject.getDevCount(); i++)
		{
			pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
			if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_CreateDir: recvData == null, deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_, FMdeferror.GETLINE(), FMdeferror.FME_NET_RECVERR);
			}
			rv = upkg.UnPackageType0( pbRecvData );
			if( rv !=  0 )
			{
				GloabObject.logger.err("FM_CPC_FILE_CreateDir: rv = " + rv + "deviceNum = " + i, null);
    			// The caller gets code 1 for any nonzero reply status. The device's own rv appears
    			// only in the log line above.
    			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
			}
		}

		GloabObject.logger.log("FM_CPC_FILE_CreateDir=========>", null);
		
	    return (rv);
	}
	
	public int FM_CPC_FILE_DeleteDir(byte[] dir, int dirlen)
	{
	    int		rv = 0;
	    int i = 0;
	    byte[]	pbSendData = null;
	    byte[]	pbRecvData = null;

	    GloabObject.logger.log("FM_CPC_FILE_DeleteDir<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_DeleteDir : statu == 0", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
		}
	    if( dir == null || dirlen <= 0 )
	    {
	    	GloabObject.logger.err("FM_CPC_FILE_DeleteDir : dir == null || dirlen <= 0", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
	    }
	    pbSendData = pkg.PackageDeleteDir(dir, dirlen );
	    
		// The loop stops at the first failing device, and devices earlier in the order keep the
		// change because nothing is undone. If getDevCount() is 0, nothing is sent and rv stays 0,
		// so the call reports success.
		for(i=0; i<gloabObject.getDevCount(); i++)
		{ 
			pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
		    if( pbRecvData == null )
		    {
		    	GloabObject.logger.err("FM_CPC_FILE_DeleteDir : recvData == null,deviceNum = " + i, null);
			    return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
		    }

		    rv = upkg.UnPackageType0( pbRecvData );
		    if( rv !=  0 )
		    {
		    	GloabObject.logger.err("FM_CPC_FILE_DeleteDir: rv = " + rv + "deviceNum = " + i, null);
			    return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
		    }
		}
	
		GloabObject.logger.log("FM_CPC_FILE_DeleteDir=========>", null);
	    return rv;
	}

	
	public int FM_CPC_FILE_CreateFile(byte[] dir, byte[] filename, int filesize, int acc)
	{
		int		rv = 0;
		int i = 0;
		byte[]	pbSendData = null;
		byte[]	pbRecvData = null;
		// Lengths come from the arrays themselves, and a null array gives 0. For dir, the 0 is
		// then rejected below.
		int dirlen = dir != null ? dir.length : 0;
		int filenamelen = filename != null ? filename.length : 0;

		GloabObject.logger.log("FM_CPC_FILE_CreateFile<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_CreateFile :statu == 0", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
		}
		// filesize must be positive. acc is passed to the package unchecked.
		if( dir == null || dirlen <= 0 ||filename == null ||filesize <= 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_CreateFile: para error", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
		}
		pbSendData = pkg.PackageCreateFile( dir, dirlen, filename, filenamelen, filesize, acc );
	
		for(i=0; i < gloabObject.getDevCount(); i++)
		{	

			pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
			if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_CreateFile: recvData == null, deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
			}

			rv = upkg.UnPackageType0( pbRecvData );
			if( rv !=  0 )
			{
				GloabObject.logger.err("FM_CPC_FILE_CreateFile: rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
			}
		}

		GloabObject.logger.log("FM_CPC_FILE_CreateFile=========>", null);

		return rv;
	}
	
	public int FM_CPC_FILE_DeleteFile(byte[] dir, int dirlen, byte[] filename, int filenamelen)
	{
	    int		rv = 0;
	    int i=0;
	    byte[]	pbSendData = null;
	    byte[]	pbRecvData = null;

	    GloabObject.logger.log("FM_CPC_FILE_DeleteFile<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_DeleteFile:statu == 0", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
		}
	    if( dir == null || dirlen <= 0 || filename == null || filenamelen <= 0 )
	    {
	    	GloabObject.logger.err("FM_CPC_FILE_DeleteFile: para error", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
	    }
	    pbSendData = pkg.PackageDeleteFile( dir, dirlen, filename, filenamelen );
	    
	    for(i=0; i < gloabObject.getDevCount(); i++)
		{
			pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
		    if( pbRecvData == null )
		    {
		    	GloabObject.logger.err("FM_CPC_FILE_DeleteFile: recvData == null, deviceNum = " + i, null);
			    return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
		    }

		    rv = upkg.UnPackageType0( pbRecvData );
		    if( rv !=  0 )
		    {
		    	GloabObject.logger.err("FM_CPC_FILE_DeleteFile: rv = " + rv + "deviceNum = " + i, null);
            	return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
		    }
		}
	    
	    GloabObject.logger.log("FM_CPC_FILE_DeleteFile=========>", null);
	    return rv;
	}
	
	public int FM_CPC_FILE_WriteFile(byte[] dir, byte[] filename, int	offset,	int  size, byte[] data)
	{

	    int		rv = 0;
	    int i = 0;
	    byte[]	pbSendData = null;
	    byte[]	pbRecvData = null;
	    int dirlen = dir != null ? dir.length : 0;
	    int filenamelen = filename != null ? filename.length : 0;

	    GloabObject.logger.log("FM_CPC_FILE_WriteFile<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_WriteFile:statu == 0", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
		}
	    // Only nulls, a negative offset and a non-positive size are rejected here. dirlen and
	    // filenamelen are sent as derived above.
	    if( dir == null || filename == null || offset < 0 || size <= 0 || data == null )
	    {
	    	GloabObject.logger.err("FM_CPC_FILE_WriteFile: para error", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
	    }
	    pbSendData = pkg.PackageWriteFile( dir, dirlen, filename, filenamelen, offset, data, size );
	    
	    for(i=0; i<gloabObject.getDevCount(); i++)
	    {
	    	pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
	    	if( pbRecvData == null )
	    	{
	    		GloabObject.logger.err("FM_CPC_FILE_WriteFile: recvData == null ,deviceNum = " + i, null);
	    		return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
	    	}

	    	rv = upkg.UnPackageType0( pbRecvData );
	    	if( rv !=  0 )
	    	{
	    		GloabObject.logger.err("FM_CPC_FILE_WriteFile: rv = " + rv + "deviceNum = " + i, null);
	    		return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
	    	}
	    }
	    
	    GloabObject.logger.log("FM_CPC_FILE_WriteFile=========>", null);
	    
	    return rv;
	}
	
	public int FM_CPC_FILE_WriteFile2(byte[] dir, byte[] filename, int	offset,	int size, byte[] in, int[] bytesWrote)
	{
		int		rv = 0;
		int i = 0;
		byte[]	pbSendData = null;
		byte[]	pbRecvData = null;
		int dirlen = dir != null ? dir.length : 0;
		int filenamelen = filename != null ? filename.length : 0;

		GloabObject.logger.log("FM_CPC_FILE_WriteFile2<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.log("FM_CPC_FILE_WriteFile2:statu == 0", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
		}
		if( dir == null || filename == null || offset < 0 || size <= 0 || in == null )
		{
			GloabObject.logger.err("FM_CPC_FILE_WriteFile2: para error", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
		}
		pbSendData = pkg.PackageWriteFile2( dir, dirlen, filename, filenamelen, offset, in, size );

		for(i=0; i<gloabObject.getDevCount(); i++)
		{
			pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
			if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_WriteFile2: recvData == null ,deviceNum = " + i,null);
				return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
			}

			// The same bytesWrote array is passed to every device's unpack in turn.
			rv = upkg.UnPackageFILE_WriteFile2( pbRecvData, bytesWrote);
			if( rv !=  0 )
			{
				GloabObject.logger.err("FM_CPC_FILE_WriteFile2: rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
			}
		}

		GloabObject.logger.log("FM_CPC_FILE_WriteFile2=========>", null);
		return rv;
	}
	
	public int FM_CPC_FILE_ReadFile(byte[] dir, byte[] filename, int offset, int size, byte[] out)
	{	
		byte[]	pbRecvData = null;
		byte[]  pbUnPkgData = null;
		byte[]	pbSendData = null;
		int dirlen = dir != null ? dir.length : 0;
		int filenamelen = filename != null ? filename.length : 0;

		GloabObject.logger.log("FM_CPC_FILE_ReadFile<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile : statu == 0", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
		}
		if( dir == null || filename == null || offset < 0 || size <= 0 || out == null )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile : dir\u3001 filename \u3001out is null or  offset < 0 ||size <= 0 ", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
		}
		// Rejecting a size larger than out.length keeps the arraycopy below inside out.
		if( size > out.length )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile : size > out.length", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
		}
		pbSendData	= pkg.PackageReadFile( dir, dirlen, filename, filenamelen, offset, size );
		// This is a single exchange with no device index, so only one reply is read, unlike the
		// write loops.
		pbRecvData = fmsocket.FMInputData(pbSendData);
		if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_ReadFile : recvData == null", null);
				return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
			}
		
		pbUnPkgData = upkg.UnPackageType1( pbRecvData );
		// The reply must be exactly size bytes. A short reply is handled like no reply (706): for
		// example, size 16 with a 12-byte reply fails and out is left unchanged.
		if( pbUnPkgData == null || pbUnPkgData.length != size)
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile : res == null||res.length != size", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
		}
		// Only out[0..size) is written, and any bytes after that keep their old contents.
		System.arraycopy(pbUnPkgData,0,out,0,pbUnPkgData.length);
		
		GloabObject.logger.log("FM_CPC_FILE_ReadFile=========>", null);
		
		return 0;
	}
	
	public int FM_CPC_FILE_ReadFile2( byte[] dir, byte[] filename, int offset, int size, byte[] out, 
									int[] pulOutSize)
	{
		int		rv = 0;
		byte[]	pbSendData = null;
		byte[]	pbRecvData = null;
		int dirlen = dir != null ? dir.length : 0;
		int filenamelen = filename != null ? filename.length : 0;

		GloabObject.logger.log("FM_CPC_FILE_ReadFile2<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile2 : statu == 0", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_DEVICLOSE);
		}
		if( dir == null || filename == null || offset < 0 || size <= 0 || out == null )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile2 : dir\u3001 filename \u3001out is null or  offset < 0 ||size <= 0 ", null); 
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
		}
		if( size > out.length )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile2 : size > out.length", null);
			return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_PARA);
		}
		pbSendData	= pkg.PackageReadFile2( dir, dirlen, filename, filenamelen, offset, size );
		pbRecvData = fmsocket.FMInputData(pbSendData);
		if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_ReadFile2 : recvData == null", null);
				return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_NET_RECVERR);
			}

		// Unlike ReadFile, the reply length is not compared with size here. The unpack fills out
		// and pulOutSize from the reply.
		rv = upkg.UnPackageFILE_ReadFile2( pbRecvData, out, pulOutSize );
		if( rv !=  0 )
			{
				GloabObject.logger.err("VENDOR_CPC_FILE_ReadFile2: rv = " + rv, null);
				return FMdeferror.SETERRO(FILE_,FMdeferror.GETLINE(),FMdeferror.FME_ERR);
			}
		
		GloabObject.logger.log("FM_CPC_FILE_ReadFile2=========>", null);
		
		// rv is known to be 0 here because every nonzero value returned above.
		return 0;
	}
	

	public byte[] FM_CPC_FILE_EnmuDir(byte[] dir, int dirlen, int buflen)
	{
	    byte[]  res = null;
	    byte[]	pbSendData = null;
	    byte[]	pbRecvData = null;

	    GloabObject.logger.log("FM_CPC_FILE_EnmuDir<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_EnmuDir : statu == 0", null);
			return null;
		}
	    // dir, dirlen and buflen go to the package without any check in this method.
	    pbSendData = pkg.PackageEnmuDir( dir, dirlen, buflen );
	    pbRecvData = fmsocket.FMInputData(pbSendData);
	    if( pbRecvData == null )
	    {
	    	GloabObject.logger.err("FM_CPC_FILE_EnmuDir : recvData == null", null);
	    	return null;
	    }

	    // The unpacked payload is returned as-is, so a null here reaches the caller as null with
	    // no error code.
	    res = upkg.UnPackageType1( pbRecvData );

	    GloabObject.logger.log("FM_CPC_FILE_EnmuDir=========>", null);

	    return res;
	}

	public byte[] FM_CPC_FILE_EnmuFile(byte[]dir,int dirlen,int buflen)
	{
	 	byte[] res = null;
	 	byte[] pbSendData = null;
	 	byte[] pbRecvData = null;

	 	GloabObject.logger.log("FM_CPC_FILE_EnmuFile<=========", null);
		if( statu == 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_EnmuFile : statu == 0", null);
			return null;
		}
	 	// dir, dirlen and buflen go to the package without any check in this method.
	 	pbSendData = pkg.PackageEnmuFile( dir, dirlen, buflen );
	 	pbRecvData = fmsocket.FMInputData(pbSendData);
	 	if( pbRecvData == null )
	 	{
	 		GloabObject.logger.err("FM_CPC_FILE_EnmuFile : recvData == null", null);
	 		return null;
	 	}

	 	// The unpacked payload is returned as-is, so a null here reaches the caller as null with
	 	// no error code.
	 	res = upkg.UnPackageType1( pbRecvData );

	 	GloabObject.logger.log("FM_CPC_FILE_EnmuFile=========>", null);
	 	
	 	return res;
	}

	/**
	 * A container is a device directory named name, and each certificate a file in it named after
	 * flag.
	 */
	public void FM_CPC_ContainerWrite(	int flag, byte[] name, 	byte[] cert, int certlen	)
	{
		if( statu == 0 )
		{
			return;
		}
		byte[] file = String.valueOf(flag).getBytes();
		FM_CPC_FILE_CreateDir(name, name.length, 0);
		FM_CPC_FILE_DeleteFile(name, name.length, file, file.length);
		FM_CPC_FILE_CreateFile(name, file, certlen, 0);
		FM_CPC_FILE_WriteFile(name, file, 0, certlen, cert);
		return;

	}

	public byte[] FM_CPC_ContainerRead( int flag, byte[] name)
	{
		byte[] res = null;
		if( statu == 0 )
		{
			return null;
		}
		byte[] out = new byte[GloabObject.FLASH_BLOCK_LEN];
		int[] outSize = new int[1];
		if( FM_CPC_FILE_ReadFile2(name, String.valueOf(flag).getBytes(), 0, out.length, out, outSize) == 0 )
		{
			res = java.util.Arrays.copyOf(out, outSize[0]);
		}
		return res;

	}

	public void FM_CPC_ContainerDelete( byte[] name )
	{

		if( statu == 0 )
		{
			return;
		}
		byte[] files = FM_CPC_FILE_EnmuFile(name, name.length, GloabObject.FLASH_BLOCK_LEN);
		if( files != null )
		{
			// file names are separated by zero bytes
			for( String file : new String(files).split("\0") )
			{
				byte[] fileName = file.getBytes();
				if( fileName.length > 0 )
				{
					FM_CPC_FILE_DeleteFile(name, name.length, fileName, fileName.length);
				}
			}
		}
		FM_CPC_FILE_DeleteDir(name, name.length);
		return;

	}

	/**
	 * Answers the listing of the root directory: container names separated by zero bytes.
	 */
	public byte[] FM_CPC_ContainerEnum()
	{
		byte[] res = null;
		if( statu == 0 )
		{
			return null;
		}
		res = FM_CPC_FILE_EnmuDir(new byte[0], 0, GloabObject.FLASH_BLOCK_LEN);
		return res;

	}
}
