/*
 * Holds a key number, a fixed-length public key, three byte buffers each paired with a length, and
 * a bit count. The constructor copies data into buffers this object owns. The setters instead
 * store the caller's arrays directly and leave the length fields unchanged, so a length and its
 * array can disagree after a setter runs.
 */
package com.brasalor;

public class FmSM2SoftAgree {
	int keyNum;
	/**
	 * Sized from GloabObject.ECCPUBKEYLEN, which also sets how many bytes the constructor copies.
	 */
	byte[] tmpPublicKey = new byte[GloabObject.ECCPUBKEYLEN];
	/**
	 * Each length records how many leading bytes of its buffer hold copied data; bytes past it
	 * stay zero from allocation.
	 */
	int encPriLen;
	byte[] encPri = new byte[64];
	int randLen;
	byte[] randData = new byte[32];
	int keyBits;
	int idLen;
	byte[] id = new byte[32];
	
	/**
	 * Copies into the internal buffers: always ECCPUBKEYLEN public-key bytes, and up to 64, 32 and 32 bytes
	 * for encPri, randData and id. A larger length, or a source shorter than it, throws
	 * IndexOutOfBoundsException.
	 */
	public FmSM2SoftAgree(int keyNum,byte[] tmpPublicKey,int encPriLen,byte[] encPri,int randLen,byte[] randData,int keyBits,int idLen,byte[] id)
	{
		this.keyNum = keyNum;
		System.arraycopy(tmpPublicKey,0,this.tmpPublicKey,0,GloabObject.ECCPUBKEYLEN);
		this.encPriLen = encPriLen;
		System.arraycopy(encPri,0,this.encPri,0,encPriLen);
		this.randLen = randLen;
		System.arraycopy(randData,0,this.randData,0,randLen);
		this.keyBits = keyBits;
		this.idLen = idLen;
		System.arraycopy(id,0,this.id,0,idLen);
	}	
	
	public int getKeyNum() {
		return keyNum;
	}
	public void setKeyNum(int keyNum) {
		this.keyNum = keyNum;
	}
	/**
	 * Getters return the internal arrays themselves, so writing to a result changes this object.
	 */
	public byte[] getTmpPublicKey() {
		return tmpPublicKey;
	}
	public void setTmpPublicKey(byte[] tmpPublicKey) {
		this.tmpPublicKey = tmpPublicKey;
	}
	public int getEncPriLen() {
		return encPriLen;
	}
	public void setEncPriLen(int encPriLen) {
		this.encPriLen = encPriLen;
	}
	public byte[] getEncPri() {
		return encPri;
	}
	public void setEncPri(byte[] encPri) {
		this.encPri = encPri;
	}
	public int getRandLen() {
		return randLen;
	}
	public void setRandLen(int randLen) {
		this.randLen = randLen;
	}
	public byte[] getRandData() {
		return randData;
	}
	public void setRandData(byte[] randData) {
		this.randData = randData;
	}
	public int getKeyBits() {
		return keyBits;
	}
	public void setKeyBits(int keyBits) {
		this.keyBits = keyBits;
	}
	public int getIdLen() {
		return idLen;
	}
	public void setIdLen(int idLen) {
		this.idLen = idLen;
	}
	public byte[] getId() {
		return id;
	}
	public void setId(byte[] id) {
		this.id = id;
	}

}
