package com.brasalor;

/**
 * Each file operation follows the same steps: check statu, check the arguments, build a command
 * with pkg, send it through fmsocket, then read the reply with upkg. Create, delete and write send
 * the command to every device in index order. Read and enumerate make one FMInputData call with no
 * device index. Failures come back as FMdeferror.SETERRO codes, except the enumerate methods,
 * which return null.
 */
public class FmBaseApi {
	
	private FmSocket fmsocket;
	private FMPackage pkg;
	private FMUnPackage upkg;
	private GloabObject gloabObject;
	/**
	 * While this is 0, every method returns before any command is built or sent.
	 */
	private int statu = 0;
	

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
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
		}
		if( dir == null || dirlen <= 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_CreateDir: dir == null || dirlen <= 0", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
		}
		pbSendData = pkg.PackageCreateDir( dir, dirlen, acc );
		// the command is sent to every device; the first failure aborts
		for(i=0; i<gloabObject.getDevCount(); i++)
		{
			pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
			if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_CreateDir: recvData == null, deviceNum = " + i, null);
				return FMdeferror.SETERRO(61, FMdeferror.GETLINE(), 706);
			}
			rv = upkg.UnPackageType0( pbRecvData );
			if( rv !=  0 )
			{
				GloabObject.logger.err("FM_CPC_FILE_CreateDir: rv = " + rv + "deviceNum = " + i, null);
    			// The caller gets code 1 for any nonzero reply status. The device's own rv appears
    			// only in the log line above.
    			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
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
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
		}
	    if( dir == null || dirlen <= 0 )
	    {
	    	GloabObject.logger.err("FM_CPC_FILE_DeleteDir : dir == null || dirlen <= 0", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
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
			    return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
		    }

		    rv = upkg.UnPackageType0( pbRecvData );
		    if( rv !=  0 )
		    {
		    	GloabObject.logger.err("FM_CPC_FILE_DeleteDir: rv = " + rv + "deviceNum = " + i, null);
			    return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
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
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
		}
		// filesize must be positive. acc is passed to the package unchecked.
		if( dir == null || dirlen <= 0 ||filename == null ||filesize <= 0 )
		{
			GloabObject.logger.err("FM_CPC_FILE_CreateFile: para error", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
		}
		pbSendData = pkg.PackageCreateFile( dir, dirlen, filename, filenamelen, filesize, acc );
	
		for(i=0; i < gloabObject.getDevCount(); i++)
		{	

			pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
			if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_CreateFile: recvData == null, deviceNum = " + i, null);
				return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
			}

			rv = upkg.UnPackageType0( pbRecvData );
			if( rv !=  0 )
			{
				GloabObject.logger.err("FM_CPC_FILE_CreateFile: rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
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
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
		}
	    if( dir == null || dirlen <= 0 || filename == null || filenamelen <= 0 )
	    {
	    	GloabObject.logger.err("FM_CPC_FILE_DeleteFile: para error", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
	    }
	    pbSendData = pkg.PackageDeleteFile( dir, dirlen, filename, filenamelen );
	    
	    for(i=0; i < gloabObject.getDevCount(); i++)
		{
			pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
		    if( pbRecvData == null )
		    {
		    	GloabObject.logger.err("FM_CPC_FILE_DeleteFile: recvData == null, deviceNum = " + i, null);
			    return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
		    }

		    rv = upkg.UnPackageType0( pbRecvData );
		    if( rv !=  0 )
		    {
		    	GloabObject.logger.err("FM_CPC_FILE_DeleteFile: rv = " + rv + "deviceNum = " + i, null);
            	return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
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
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
		}
	    // Only nulls, a negative offset and a non-positive size are rejected here. dirlen and
	    // filenamelen are sent as derived above.
	    if( dir == null || filename == null || offset < 0 || size <= 0 || data == null )
	    {
	    	GloabObject.logger.err("FM_CPC_FILE_WriteFile: para error", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
	    }
	    pbSendData = pkg.PackageWriteFile( dir, dirlen, filename, filenamelen, offset, data, size );
	    
	    for(i=0; i<gloabObject.getDevCount(); i++)
	    {
	    	pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
	    	if( pbRecvData == null )
	    	{
	    		GloabObject.logger.err("FM_CPC_FILE_WriteFile: recvData == null ,deviceNum = " + i, null);
	    		return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
	    	}

	    	rv = upkg.UnPackageType0( pbRecvData );
	    	if( rv !=  0 )
	    	{
	    		GloabObject.logger.err("FM_CPC_FILE_WriteFile: rv = " + rv + "deviceNum = " + i, null);
	    		return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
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
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
		}
		if( dir == null || filename == null || offset < 0 || size <= 0 || in == null )
		{
			GloabObject.logger.err("FM_CPC_FILE_WriteFile2: para error", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
		}
		pbSendData = pkg.PackageWriteFile2( dir, dirlen, filename, filenamelen, offset, in, size );

		for(i=0; i<gloabObject.getDevCount(); i++)
		{
			pbRecvData = fmsocket.FMInputData_SelectDevice(pbSendData,i);
			if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_WriteFile2: recvData == null ,deviceNum = " + i,null);
				return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
			}

			// The same bytesWrote array is passed to every device's unpack in turn.
			rv = upkg.UnPackageFILE_WriteFile2( pbRecvData, bytesWrote);
			if( rv !=  0 )
			{
				GloabObject.logger.err("FM_CPC_FILE_WriteFile2: rv = " + rv + "deviceNum = " + i, null);
				return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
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
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
		}
		if( dir == null || filename == null || offset < 0 || size <= 0 || out == null )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile : dir\u3001 filename \u3001out is null or  offset < 0 ||size <= 0 ", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
		}
		// Rejecting a size larger than out.length keeps the arraycopy below inside out.
		if( size > out.length )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile : size > out.length", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
		}
		pbSendData	= pkg.PackageReadFile( dir, dirlen, filename, filenamelen, offset, size );
		// This is a single exchange with no device index, so only one reply is read, unlike the
		// write loops.
		pbRecvData = fmsocket.FMInputData(pbSendData);
		if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_ReadFile : recvData == null", null);
				return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
			}
		
		pbUnPkgData = upkg.UnPackageType1( pbRecvData );
		// The reply must be exactly size bytes. A short reply is handled like no reply (706): for
		// example, size 16 with a 12-byte reply fails and out is left unchanged.
		if( pbUnPkgData == null || pbUnPkgData.length != size)
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile : res == null||res.length != size", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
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
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),24);
		}
		if( dir == null || filename == null || offset < 0 || size <= 0 || out == null )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile2 : dir\u3001 filename \u3001out is null or  offset < 0 ||size <= 0 ", null); 
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
		}
		if( size > out.length )
		{
			GloabObject.logger.err("FM_CPC_FILE_ReadFile2 : size > out.length", null);
			return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),5);
		}
		pbSendData	= pkg.PackageReadFile2( dir, dirlen, filename, filenamelen, offset, size );
		pbRecvData = fmsocket.FMInputData(pbSendData);
		if( pbRecvData == null )
			{
				GloabObject.logger.err("FM_CPC_FILE_ReadFile2 : recvData == null", null);
				return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),706);
			}

		// Unlike ReadFile, the reply length is not compared with size here. The unpack fills out
		// and pulOutSize from the reply.
		rv = upkg.UnPackageFILE_ReadFile2( pbRecvData, out, pulOutSize );
		if( rv !=  0 )
			{
				GloabObject.logger.err("VENDOR_CPC_FILE_ReadFile2: rv = " + rv, null);
				return FMdeferror.SETERRO(61,FMdeferror.GETLINE(),1);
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

	public void FM_CPC_ContainerWrite(	int flag, byte[] name, 	byte[] cert, int certlen	)
	{
		if( statu == 0 )
		{
			return;
		}
		return;

	}

	public byte[] FM_CPC_ContainerRead( int flag, byte[] name)
	{
		byte[] res = null;
		if( statu == 0 )
		{
			return null;
		}
		return res;

	}

	public void FM_CPC_ContainerDelete( byte[] name )
	{

		if( statu == 0 )
		{
			return;
		}
		return;

	}

	public byte[] FM_CPC_ContainerEnum()
	{
		byte[] res = null;
		if( statu == 0 )
		{
			return null;
		}
		return res;

	}
}
