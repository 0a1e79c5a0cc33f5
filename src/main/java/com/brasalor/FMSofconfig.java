/*
 * Mutable holder for configuration values: a set of int settings and counts, an algorithm string,
 * four descriptive strings, and a nested table with one int per algorithm. Every field is reached
 * only through its getter and setter, which store and return values as given, with no checks and
 * no copying. The nested table is created with each instance, and its getter returns that same
 * live object, so changes made through it show in this config.
 */
package com.brasalor;

public class FMSofconfig {

	private int initflag;
	private int initClose;
	private int typeInterface;
	private int cardType;
	private int caviumSuport;
	private int cardCount;
	private int rsaNum;
	private int sm2Num;
	private int symNum;
	private String alg;
	/**
	 * Inner, not static, class holding one int per named algorithm, each 0 until set; because it
	 * is not static, outside code must create one from an existing config, as config.new
	 * ALG_STATUE().
	 */
	public class ALG_STATUE
	{
		private int GENRSA1024;
		private int RSAENC1024;
		private int GENRSA2048;
		private int RSAENC2048;
		private int GENRSA4096;
		private int RSAENC4096;
		private int GENECC;
		private int ECCENC;
		private int ECCSIGN;
			
		private int SM1;
		private int SM4;
		private int DES;
		private int DES3;
		private int AES;
		private int RC4;
	
		private int MD5;
		private int SHA1;
		private int SHA256;
		private int SHA512;
		private int SM3;
		/**
		 * Each getter and setter here reads or writes only its own field and accepts any int.
		 */
		public int getGENRSA1024() {
			return GENRSA1024;
		}
		public void setGENRSA1024(int gENRSA1024) {
			this.GENRSA1024 = gENRSA1024;
		}
		public int getRSAENC1024() {
			return RSAENC1024;
		}
		public void setRSAENC1024(int rSAENC1024) {
			this.RSAENC1024 = rSAENC1024;
		}
		public int getGENRSA2048() {
			return GENRSA2048;
		}
		public void setGENRSA2048(int gENRSA2048) {
			this.GENRSA2048 = gENRSA2048;
		}
		public int getRSAENC2048() {
			return RSAENC2048;
		}
		public void setRSAENC2048(int rSAENC2048) {
			this.RSAENC2048 = rSAENC2048;
		}
		public int getGENRSA4096() {
			return GENRSA4096;
		}
		public void setGENRSA4096(int gENRSA4096) {
			this.GENRSA4096 = gENRSA4096;
		}
		public int getRSAENC4096() {
			return RSAENC4096;
		}
		public void setRSAENC4096(int rSAENC4096) {
			this.RSAENC4096 = rSAENC4096;
		}
		public int getGENECC() {
			return GENECC;
		}
		public void setGENECC(int gENECC) {
			this.GENECC = gENECC;
		}
		public int getECCENC() {
			return ECCENC;
		}
		public void setECCENC(int eCCENC) {
			this.ECCENC = eCCENC;
		}
		public int getECCSIGN() {
			return ECCSIGN;
		}
		public void setECCSIGN(int eCCSIGN) {
			this.ECCSIGN = eCCSIGN;
		}
		public int getSM1() {
			return SM1;
		}
		public void setSM1(int sM1) {
			this.SM1 = sM1;
		}
		public int getSM4() {
			return SM4;
		}
		public void setSM4(int sM4) {
			this.SM4 = sM4;
		}
		public int getDES() {
			return DES;
		}
		public void setDES(int dES) {
			this.DES = dES;
		}
		public int getDES3() {
			return DES3;
		}
		public void setDES3(int dES3) {
			this.DES3 = dES3;
		}
		public int getAES() {
			return AES;
		}
		public void setAES(int aES) {
			this.AES = aES;
		}
		public int getRC4() {
			return RC4;
		}
		public void setRC4(int rC4) {
			this.RC4 = rC4;
		}
		public int getMD5() {
			return MD5;
		}
		public void setMD5(int mD5) {
			this.MD5 = mD5;
		}
		public int getSHA1() {
			return SHA1;
		}
		public void setSHA1(int sHA1) {
			this.SHA1 = sHA1;
		}
		public int getSHA256() {
			return SHA256;
		}
		public void setSHA256(int sHA256) {
			this.SHA256 = sHA256;
		}
		public int getSHA512() {
			return SHA512;
		}
		public void setSHA512(int sHA512) {
			this.SHA512 = sHA512;
		}
		public int getSM3() {
			return SM3;
		}
		public void setSM3(int sM3) {
			this.SM3 = sM3;
		}
		
	}
	/**
	 * Created with the config, so getAlgStatue returns a table, not null, unless setAlgStatue has
	 * been given null.
	 */
	private ALG_STATUE  algStatue = new ALG_STATUE();
	
	/**
	 * These four strings stay null until their setters run.
	 */
	private String manufacturer;
	private String hardwareinfo;
	private String softwareinfo;
	private String num;
	
	
		
	/**
	 * Int fields start at 0, and nothing here checks one against another, so counts such as
	 * cardCount and rsaNum can hold any values.
	 */
	public int getInitflag() {
		return initflag;
	}
	public void setInitflag(int initflag) {
		this.initflag = initflag;
	}
	public int getInitClose() {
		return initClose;
	}
	public void setInitClose(int initClose) {
		this.initClose = initClose;
	}
	public int getTypeInterface() {
		return typeInterface;
	}
	public void setTypeInterface(int typeInterface) {
		this.typeInterface = typeInterface;
	}
	public int getCardType() {
		return cardType;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	public int getCaviumSuport() {
		return caviumSuport;
	}
	public void setCaviumSuport(int caviumSuport) {
		this.caviumSuport = caviumSuport;
	}
	public int getCardCount() {
		return cardCount;
	}
	public void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}
	public int getRsaNum() {
		return rsaNum;
	}
	public void setRsaNum(int rsaNum) {
		this.rsaNum = rsaNum;
	}
	public int getSm2Num() {
		return sm2Num;
	}
	public void setSm2Num(int sm2Num) {
		this.sm2Num = sm2Num;
	}
	public int getSymNum() {
		return symNum;
	}
	public void setSymNum(int symNum) {
		this.symNum = symNum;
	}
	public String getAlg() {
		return alg;
	}
	public void setAlg(String alg) {
		this.alg = alg;
	}
	/**
	 * Returns the held table itself, not a copy, so setters called on the result change this
	 * config.
	 */
	public ALG_STATUE getAlgStatue() {
		return algStatue;
	}
	/**
	 * Replaces the table reference, so later changes to the passed object show through this
	 * config; null is stored as given.
	 */
	public void setAlgStatue(ALG_STATUE algStatue) {
		this.algStatue = algStatue;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	
	public String getHardwareinfo() {
		return hardwareinfo;
	}
	public void setHardwareinfo(String hardwareinfo) {
		this.hardwareinfo = hardwareinfo;
	}
	public String getSoftwareinfo() {
		return softwareinfo;
	}
	public void setSoftwareinfo(String softwareinfo) {
		this.softwareinfo = softwareinfo;
	}
	/**
	 * num is a String, not an int, so any text is stored as given.
	 */
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
	

}
