package com.brasalor;

// Each request starts with a 4-byte command code followed by the 4-byte length of the payload.
public class FMPackage {
	/**
	 * A finalize request carries no payload, so the header declares zero and the buffer is just
	 * the 8 header bytes.
	 */
	public byte[] PackageSM3Final(){
		int ulCmd =16777320;
		int ofs = 0;
		byte[] buf = new byte[8];
		byte[] tmp = null; 
		tmp = Convert.intToByteArray(ulCmd);
		ofs = 0;
		// Every integer field in a request is exactly four bytes, copied from the converted value.
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		int req_len = 0;
		tmp = Convert.intToByteArray(req_len);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		return buf;
	}
	public byte[] PackageSM3(byte[] in_pubkey,byte[] in_id,int in_idlen,byte[] in_msg,int in_msglen){
		int total_len = 0;
		int ulCmd =16777528;
		int ofs = 0;
		int req_len = 0;
		int len = 0;
		// The fixed 12 bytes are the three 4-byte length fields for public key, ID and message,
		// which are written even when the key or ID is absent.
		total_len = 12 + in_msglen;
		if(in_id != null){
			total_len += in_idlen;
		}
		if(in_pubkey != null){
			// A public key always takes exactly 68 bytes, so in_pubkey must hold at least 68
			// bytes. Example: key present, 16-byte ID and 100-byte message give 12+68+16+100 = 196
			// payload bytes and a 204-byte buffer.
			total_len += 68;
		}
		// The extra 8 bytes hold the command code and the length header, which the declared length
		// does not count.
		byte[] buf = new byte[total_len + 8];
		byte[] tmp = null; 
		tmp = Convert.intToByteArray(ulCmd);
		ofs = 0;
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		req_len = total_len;
		tmp = Convert.intToByteArray(req_len);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		// An absent key is sent as a zero length with no key bytes, so every later length field
		// keeps its place in the layout.
		if(in_pubkey == null){
			len = 0;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
		}
		else{
			len = 68;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
			System.arraycopy(in_pubkey,0, buf, ofs, len);
			ofs += len;
		}
		// in_id must hold at least in_idlen bytes, or arraycopy throws IndexOutOfBoundsException.
		if(in_id != null){
			tmp = Convert.intToByteArray(in_idlen);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
			System.arraycopy(in_id,0, buf, ofs, in_idlen);
			ofs += in_idlen;
		}
		else{
			len = 0;
			tmp = Convert.intToByteArray(len);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
		}	
    	req_len = in_msglen;
    	tmp = Convert.intToByteArray(req_len);
    	System.arraycopy(tmp,0, buf, ofs, 4);
    	ofs += 4;
    	
		// in_msg must not be null. Unlike the key and ID, the message has no absent form.
		System.arraycopy(in_msg,0, buf, ofs, in_msglen);
    	ofs += in_msglen;
		
		return buf;
	}
	public byte[] packageHMAC_INIT_Ctx(int keyIndex,byte[] pbmKey,int   ulmKeyLen){
		int ofs=0;
		int allow_len=0;
		int total_len = 0;
		int ihmac_ctx_void = 0;
		
		// The payload is the key index and key length (8 bytes), followed by the key bytes.
		allow_len = 8 + ulmKeyLen;
		byte[] buf = new byte[allow_len + 8];
		

		ihmac_ctx_void=16777512;
		
		byte[] tmp = Util.intToByteArray(ihmac_ctx_void);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		
		total_len = 8;
		if((pbmKey!= null) || (ulmKeyLen !=0))
			total_len +=ulmKeyLen;
		
		tmp = Util.intToByteArray(total_len);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		
		tmp = Util.intToByteArray(keyIndex);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;
		
		// A null key is sent as a zero length field with no key bytes after it.
		if(pbmKey == null){
			tmp = Util.intToByteArray(0);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
		}
		else{
			tmp = Util.intToByteArray(ulmKeyLen);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;
			
			System.arraycopy(pbmKey,0, buf, ofs, ulmKeyLen);
			ofs += ulmKeyLen;
		}

		return buf;
	}
	public byte[] packageHMAC_UPDATE_Ctx(byte[] pbData, int ulDataLen,byte[] ctx)
	{
		int ofs = 0;
		int ihmac_ctx_void = 0;
		// The 16 bytes are the 8-byte header plus the 4-byte length fields for data and context.
		// Example: 32 data bytes and a 64-byte context declare 8+32+64 = 104 and fill a 112-byte
		// buffer.
		byte[] buf = new byte[16+ ulDataLen+ ctx.length];
		int len =0;

		ihmac_ctx_void=16777513;
		byte[] tmp1 = Util.intToByteArray(ihmac_ctx_void);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		len = 8 + ulDataLen + ctx.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		tmp1 = Util.intToByteArray(ulDataLen);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		// pbData must hold at least ulDataLen bytes, or arraycopy throws
		// IndexOutOfBoundsException. ctx is sent whole, prefixed with its own array length.
		System.arraycopy(pbData,0, buf, ofs, ulDataLen);
		ofs += ulDataLen;
		
		len = ctx.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		System.arraycopy(ctx,0, buf, ofs, len);
		ofs += len;
		
		return buf;
	}
	public byte[] packageHMAC_FINAL_Ctx(byte[] k0opad,byte[] ctx)
	{
		int ofs = 0;
		int ihmac_ctx_void = 0;
		// Same layout as the update request. k0opad and ctx each go out with a 4-byte length
		// prefix, and neither may be null because their lengths are read directly.
		byte[] buf = new byte[16 + k0opad.length + ctx.length];
		int len =0;
		

		ihmac_ctx_void=16777520;
		byte[] tmp1 = Util.intToByteArray(ihmac_ctx_void);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		len = 8 + k0opad.length + ctx.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		
		len = k0opad.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		System.arraycopy(k0opad,0, buf, ofs, len);
		ofs += len;
		
		
		len = ctx.length;
		tmp1 = Util.intToByteArray(len);
		System.arraycopy(tmp1,0, buf, ofs, 4);
		ofs += 4;
		
		System.arraycopy(ctx,0, buf, ofs, len);
		ofs += len;
		
		return buf;
	}	
	public byte[] packageSM3_HMac(int keyIndex,byte[] pbmKey,int ulmKeyLen,
			byte[] pbData,int ulDataLen)
	{
		
		int ofs = 0;
		// The payload is key index, key length, key bytes, data length, then data bytes. The fixed
		// 12 bytes are those three 4-byte fields.
		int allow_len = 12 + ulmKeyLen + ulDataLen;
		byte[] buf = new byte[allow_len + 8];
		int total_len = 0;
	    byte[] tmp = null;
		total_len = 12 + ulDataLen;

	    int ihmac_void = 16777543;

		tmp = Util.intToByteArray(ihmac_void);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;

		// The key bytes count toward the declared length only when pbmKey is given.
		if(pbmKey != null){
			total_len +=ulmKeyLen;
		}
		tmp = Util.intToByteArray(total_len);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;	
		
		tmp = Util.intToByteArray(keyIndex);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;	
	
		if(pbmKey == null){
			tmp = Util.intToByteArray(0);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;	
		}
		else{
			tmp = Util.intToByteArray(ulmKeyLen);
			System.arraycopy(tmp,0, buf, ofs, 4);
			ofs += 4;	
			
			System.arraycopy(pbmKey,0, buf, ofs, ulmKeyLen);
			ofs += ulmKeyLen;	
		}
		
		tmp = Util.intToByteArray(ulDataLen);
		System.arraycopy(tmp,0, buf, ofs, 4);
		ofs += 4;	

		System.arraycopy(pbData,0, buf, ofs, ulDataLen);
		return buf;
	}

	/**
	 * The data length goes out before the offset, the reverse of the argument order. Example: 10
	 * bytes at offset 100 give a declared length of 18 and a 26-byte request.
	 */
	public byte[] PackageWriteData(int ofs,byte[] buffer,int len){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777299;
		int total_len = 8  + len;
	    int iofs = 0;	
		res = new byte[8+total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		System.arraycopy(buffer,0, res, iofs, len);
		iofs += len;	
		return res;
	}
	/**
	 * Only the length and offset are sent, so the declared payload length is always 8, whatever
	 * len is.
	 */
	public byte[] PackageReadData(int ofs,int len){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777298;
		int total_len = 8;
	    int iofs = 0;	
		res = new byte[8+total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		return res;
	}
	/**
	 * A header-only request with a declared payload length of zero.
	 */
	public byte[] PackageInitData(){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777297;
		int total_len = 0;
	    int iofs = 0;	
		res = new byte[8];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * A header-only request with a declared payload length of zero.
	 */
	public byte[] PackageFileInit(){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777265;
		int total_len = 0;
	    int iofs = 0;	
		res = new byte[8];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * The fixed 8 bytes are the directory length prefix plus the trailing 4-byte access condition.
	 */
	public byte[] PackageCreateDir(byte[] dir,int dirlen, int acccond){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777266;
		int total_len = 8 + dirlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(acccond);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * The only fixed field is the 4-byte directory length prefix.
	 */
	public byte[] PackageDeleteDir(byte[] dir,int dirlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777267;
		int total_len = 4 + dirlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		return res;
	}
	/**
	 * The fixed 16 bytes are the directory length, file name length, size and access condition.
	 * Example: a 4-byte directory and an 8-byte file name give 28 payload bytes and a 36-byte
	 * request.
	 */
	public byte[] PackageCreateFile(byte[] dir,int dirlen, byte[]file,int filelen, int size,int acccond){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777268;
		int total_len = 16 + dirlen + filelen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(size);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(acccond);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * The fixed 16 bytes are the two name length prefixes plus offset and length. The read length
	 * is sent as a value, not as bytes.
	 */
	public byte[] PackageReadFile(byte[] dir,int dirlen, byte[]file,int filelen, int ofs,int len){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777269;
		int total_len = 16 + dirlen + filelen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * Same layout as PackageReadFile; only the command code differs.
	 */
	public byte[] PackageReadFile2(byte[] dir,int dirlen, byte[]file,int filelen, int ofs,int len){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777345;
		int total_len = 16 + dirlen + filelen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * The fixed 16 bytes are the directory length, file name length, offset and buffer length,
	 * with the data bytes following the buffer length field.
	 */
	public byte[] PackageWriteFile(byte[] dir,int dirlen, byte[]file,int filelen, int ofs,byte[] buffer,int bufferlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777270;
		int total_len = 16 + dirlen + filelen +bufferlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(bufferlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(buffer,0, res, iofs, bufferlen);
		iofs += bufferlen;
		return res;
	}
	/**
	 * Same layout as PackageWriteFile; only the command code differs.
	 */
	public byte[] PackageWriteFile2(byte[] dir,int dirlen, byte[]file,int filelen, int ofs,byte[] buffer,int bufferlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777346;
		int total_len = 16 + dirlen + filelen +bufferlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		tmp = Convert.intToByteArray(ofs);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(bufferlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(buffer,0, res, iofs, bufferlen);
		iofs += bufferlen;
		return res;
	}
	/**
	 * The fixed 8 bytes are the two name length prefixes.
	 */
	public byte[] PackageDeleteFile(byte[] dir,int dirlen, byte[]file,int filelen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777271;
		int total_len = 8 + dirlen + filelen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(filelen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(file,0, res, iofs, filelen);
		iofs += filelen;
		return res;
	}
	/**
	 * bufferlen is sent as a number after the directory name, and no buffer bytes go out.
	 */
	public byte[] PackageEnmuDir(byte[] dir,int dirlen, int bufferlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777272;
		int total_len = 8 + dirlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(bufferlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	/**
	 * Same layout as PackageEnmuDir; only the command code differs.
	 */
	public byte[] PackageEnmuFile(byte[] dir,int dirlen, int bufferlen){
		byte[] res = null;
		byte[] tmp = null;
		int ulCmd  = 16777273;
		int total_len = 8 + dirlen;
	    int iofs = 0;	
		res = new byte[8+ total_len];
		tmp = Convert.intToByteArray(ulCmd);
		iofs = 0;
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;
		tmp = Convert.intToByteArray(total_len);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		tmp = Convert.intToByteArray(dirlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		System.arraycopy(dir,0, res, iofs, dirlen);
		iofs += dirlen;
		tmp = Convert.intToByteArray(bufferlen);
		System.arraycopy(tmp,0, res, iofs, 4);
		iofs += 4;	
		return res;
	}
	public byte[] PackageMasterGen(){
		byte[] res = null;
		int ulCmd  = 17895768;		
		res = new byte[8];
		for(int i=0;i<res.length;i++)
			res[i] = 0;
		res = Convert.intToByteArray(ulCmd);
		return res;
	}
	public byte[] PackageMasterEncrypt(byte[] in,int inlen){
		byte[] res = null;
		int cmd = 16777302;
		int totallen = 0;
		int offset = 0;
		byte[] tmp = null;
		// The 12 bytes are the 8-byte header plus the input length field, and the declared length
		// is 4+inlen. Example: 16 input bytes declare 20 and fill a 28-byte request.
		res= new byte[inlen+12];
		tmp = Convert.intToByteArray(cmd);//00
		System.arraycopy(tmp, 0, res, 0, tmp.length);
		offset += tmp.length;
		totallen =4+inlen;
		tmp = Convert.intToByteArray(totallen);//04
		System.arraycopy(tmp, 0, res, offset, tmp.length);
		offset += tmp.length;
		
		tmp = Convert.intToByteArray(inlen);//08
		System.arraycopy(tmp, 0, res, offset, tmp.length);
		offset += tmp.length;
		System.arraycopy(in, 0, res, offset, inlen);
		offset += inlen;
          
		return res;
	}
	/**
	 * Same layout as PackageMasterEncrypt; only the command code differs.
	 */
	public byte[]  PackageMasterDecrypt(byte[] in,int inlen){
		byte[] res = null;
		int cmd = 16777303;
		int totallen = 0;
		int offset = 0;
		byte[] tmp = null;
		res= new byte[inlen+12];
		tmp = Convert.intToByteArray(cmd);//00
		System.arraycopy(tmp, 0, res, 0, tmp.length);
		offset += tmp.length;
		totallen =4+inlen;
		tmp = Convert.intToByteArray(totallen);//04
		System.arraycopy(tmp, 0, res, offset, tmp.length);
		offset += tmp.length;
		
		tmp = Convert.intToByteArray(inlen);//08
		System.arraycopy(tmp, 0, res, offset, tmp.length);
		offset += tmp.length;
		System.arraycopy(in, 0, res, offset, inlen);
		offset += inlen;
          
		return res;
	}
}
