/*
 * Holds the state FmSocket shares between request callers, open and close calls, and repair loops.
 * This covers per-device connection counts and up/down flags, per-connection sockets, streams and
 * state codes, and the active addresses, port and timeouts. It also holds the open count and
 * lifecycle flags, alongside size constants, semaphores and a static logger.
 */
package com.brasalor;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Shared connection state for FmSocket. Per-connection arrays are indexed [device][connection].
 */
public class GloabObject
{
	public static final int DEFAULT_PORT = 8012; 
			  
	/**
	 * First dimension of every per-device and per-connection array, so device indices run from 0
	 * to 4.
	 */
	public static final int MAX_DEVICES_COUNT = 5; 
	
	/**
	 * Second dimension of the per-connection arrays, so one device can hold at most 200 slots.
	 */
	public static final int MAX_CONNECT_COUNT = 200; 
	
	/**
	 * Size of each receive buffer in FmSocket.RecvData, so a single read returns at most 32896
	 * bytes.
	 */
	public static final int MAXDATALEN = 32896; 
	
	public static final int FLASHDATALEN = 20971520; 
	
	public static final int PUBKEYLEN = 516; 
	
	public static final int PRIKEYLEN = 1412; 
	
	public static final int PUBKEYLEN_4096 = 1028; 
	
	public static final int PRIKEYLEN_4096 = 2820; 
	
	public static final int ECCPUBKEYLEN = 68; 
	
	public static final int ECCPRIKEYLEN = 36; 
	
	public static final int ECCSIGNLEN = 64; 
	
	public static final int ECCCIPHEREN = 260; 
	
	public static final int ECCCIPHERLEN_B = 100; 
	
	public static final int ECCPUBMATRIXLEN = 4100; 
	
	public static final int ECCCURVEEN = 196; 
	
	public static final int SOCKETNUM = 100;
	
	public static final int SM9_MAX_USER_PUBKEY_LEN = 255; 
	
	public static final int SM9_MAX_INBUF_LEN = 255; 
	
	public static final int SM9_MASTER_PRI_LEN = 36; 
	
	public static final int SM9_SIGN_MASTER_PUB_LEN = 136; 
	
	public static final int SM9_ENC_MASTER_PUB_LEN = 68; 
	
	public static final int SM9_USER_PUB_LEN = 259; 
	
	public static final int SM9_USER_SIGN_PRI_LEN = 68; 
	
	public static final int SM9_USER_ENC_PRI_LEN = 136; 
	
	public static final int SM9_SIGN_LEN = 96; 
	
	public static final int SM9_CIPHER_LEN = 359; 
	
	public static final int SM9_PACK_LEN = 96; 
	
	public static final int SM9_HASH_VAL_LEN = 36; 
	
	public static final int ZUC_CTX_LEN = 108; 
	
	public static final int MAX_DATA_LENGTH = 57344; 
	
	public static final int MAX_HASHDATA_LENGTH = 32768; 
	
	public static final int FLASH_BLOCK_LEN = 32768; 
	
	public static final int BLOCK_LEN = 16384;
	
	/**
	 * Timeouts are in milliseconds.
	 */
	public static final int MAX_FUNC_TIME_OUT = 60000; 
	
	/**
	 * Default connect and read timeout. MAX_TIME_OUT is the largest configured timeout accepted
	 * before the default is used instead.
	 */
	public static final int MAX_SOCKET_TIME_OUT = 20000;
	
	public static final int MAX_TIME_OUT = 600000; 
	
	/**
	 * Connections opened per device; it bounds every slot scan in FmSocket.
	 */
	protected int[] socnum = new int[MAX_DEVICES_COUNT];
	
	/**
	 * 1 while a device is usable, 0 after a failed exchange or an unfinished repair.
	 */
	protected int[] DeviceStatus = new int[MAX_DEVICES_COUNT];
	
	protected Socket[][] FMSocket = new Socket[MAX_DEVICES_COUNT][MAX_CONNECT_COUNT]; 
	
	/**
	 * Slot state written by FmSocket: 1 after connecting or freeing, 2 while a request holds the
	 * slot, 0 after close.
	 */
	protected int[][] socketStatue = new int[MAX_DEVICES_COUNT][MAX_CONNECT_COUNT];
	
	protected InputStream[][] FMInputStreams = new InputStream[MAX_DEVICES_COUNT][MAX_CONNECT_COUNT]; 
	
	protected OutputStream[][] FMOutputStreams = new OutputStream[MAX_DEVICES_COUNT][MAX_CONNECT_COUNT]; 
	
	private int devCount = 0;
	private int port = DEFAULT_PORT; 
	private int connectTimeout = MAX_SOCKET_TIME_OUT;
	private int serviceTimeout = MAX_FUNC_TIME_OUT;
	/**
	 * Set after a full pool build; the request methods return null while it is false.
	 */
	private boolean initflag = false;
	/**
	 * Starts true and is cleared by the close that brings opentime to zero.
	 */
	private boolean aliveflag = true;
	
	/**
	 * Successful open calls minus close calls.
	 */
	private int opentime = 0;
	
	/**
	 * Constructed with a count of 1. FmSocket acquires and releases it around slot claims and
	 * frees, request-path status changes, and the pool build and close.
	 */
	public FMSemaphore socketSemaphore = new FMSemaphore(1);
	
	public FMSemaphore HASHSemaphore = new FMSemaphore(1);
	
	public FMSemaphore SM3Semaphore = new FMSemaphore(1);
	
	public FMSemaphore SM2AgreeSemaphore = new FMSemaphore(1);
	  
	/**
	 * Addresses copied in by CreateSocketConnect; the repair passes reconnect to these.
	 */
	protected String[] serverIP = new String[MAX_DEVICES_COUNT];
	
	public static final int LOG_ALL = 0; 
	public static final int LOG_LOG = 1; 
	public static final int LOG_WAR = 2; 
	public static final int LOG_ERR = 3; 
	public static final int LOG_FAT = 4; 
	  
	public static final FMLog logger = new FMLog(LOG_ERR);
	
	public static final FMSemaphore logSemaphore = new FMSemaphore(1);
	
	public int getDevCount()
	{
		return devCount;
	}
	
	public void setDevCount(int devCount)
	{
		this.devCount = devCount;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public void setPort(int port)
	{
		this.port = port;
	}
	
	public int getConnectTimeout()
	{
		return connectTimeout;
	}
	
	public void setConnectTimeout(int connectTimeout)
	{
		this.connectTimeout = connectTimeout;
	}
	
	public int getServiceTimeout()
	{
		return serviceTimeout;
	}
	
	public void setServiceTimeout(int serviceTimeout)
	{
		this.serviceTimeout = serviceTimeout;
	}
	
	public boolean isInitflag()
	{
		return initflag;
	}
	
	public void setInitflag(boolean initflag)
	{
		this.initflag = initflag;
	}
	
	public boolean isAliveflag()
	{
		return aliveflag;
	}
	
	public void setAliveflag(boolean aliveflag)
	{
		this.aliveflag = aliveflag;
	}
	
	public int getOpentime()
	{
		return opentime;
	}
	
	public void setOpentime(int opentime)
	{
		this.opentime = opentime;
	}
}
