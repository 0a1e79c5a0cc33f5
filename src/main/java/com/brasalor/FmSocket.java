/*
 * Keeps a pool of TCP connections to each configured device and runs request/reply exchanges over
 * them. The pool state lives in the shared gloabObject arrays. Addresses and counts come either
 * from SetSockIP or from the config file. CreateSocketConnect builds the pool once, counting
 * opens, and ClosetSocketConnect tears it down when the count returns to zero. A request picks an
 * up device, claims a free connection by marking it busy, sends, reads a length-framed reply and
 * frees the connection. A failed exchange marks the device down, and the RepairSocket loops
 * rebuild down devices. Pool updates are bracketed by socketSemaphore acquire/release pairs.
 */
package com.brasalor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class FmSocket
{
	/**
	 * Read only while SetSockIP has not been called. SetConfigFile changes its path only for a
	 * non-empty argument, so a null or empty path keeps the path ConfigFile starts with.
	 */
	ConfigFile confile = null; 
	String[] serverIP = new String[GloabObject.MAX_DEVICES_COUNT]; 
	/**
	 * Set to 1 once SetSockIP has stored addresses. CreateSocketConnect then skips every
	 * config-file read and uses the fields set there.
	 */
	int iSockIPFlag = 0; 
	
	int deviceCount = 0; 
	int connectCount = 0; 
	/**
	 * Defaults that the config file or SetSockIP override. CreateSocketConnect copies them into
	 * gloabObject, where the repair and request paths read them.
	 */
	int port = GloabObject.DEFAULT_PORT; 
	int connectTimeout = GloabObject.MAX_SOCKET_TIME_OUT;
	int serviceTimeout = GloabObject.MAX_FUNC_TIME_OUT; 
	private GloabObject gloabObject;
	
	public FmSocket(GloabObject gloabObject)
	{
		iSockIPFlag = 0; 
		confile = new ConfigFile(); 
		this.gloabObject = gloabObject;
	}
	
	public void SetConfigFile(String path)
	{
		if ( (path != null) && (path.length() > 0) )
		{
		    confile.SetPath(path);
		}
	}
	
	/**
	 * A null address list is only logged. A count above MAX_CONNECT_COUNT is logged but still stored. More than
	 * MAX_DEVICES_COUNT addresses throws ArrayIndexOutOfBoundsException.
	 */
	public void SetSockIP(String[] argIP,int connectcount,int nPort)
	{
		int i = 0; 
		
		if (argIP == null)
		{
			try
			{
				throw new Exception("Set Server Ip is error"); 
			}
			catch (Exception e)
			{
				GloabObject.logger.err(e.getMessage(), null);
				return;
			}
		}
		if (connectcount > GloabObject.MAX_CONNECT_COUNT)
		{
			try
			{
				throw new Exception("Connect count exceeed 100"); 
			}
			catch (Exception e)
			{
				GloabObject.logger.err(e.getMessage(), null);
			}
		}
		
		for (i = 0; i < argIP.length; i++)
		{
		    this.serverIP[i] = argIP[i];
		}
		// A port equal to DEFAULT_PORT is not stored, so calling with 9000 and later with 8012
		// keeps 9000.
		if (nPort != GloabObject.DEFAULT_PORT)
		{
		    this.port = nPort;
		}
		
		this.iSockIPFlag = 1;
		this.deviceCount = argIP.length;
		this.connectCount = connectcount;
		this.connectTimeout = GloabObject.MAX_SOCKET_TIME_OUT;
		this.serviceTimeout = GloabObject.MAX_FUNC_TIME_OUT;
		
		// Clearing initflag makes the next CreateSocketConnect build the pool again with these
		// addresses, instead of only counting another open.
		gloabObject.setInitflag(false); 
	}
	
	public void CreateSocketConnect()
		throws FMException
	{
		int i = 0; int j = 0; 
		
		GloabObject.logger.log("CreateSocketConnect<=========", null);
		
		// Acquired before the initflag check and released only at the end, so concurrent callers
		// do not both build the pool.
		gloabObject.socketSemaphore.acquire();
		
		// Once the pool is built, later calls only increment opentime.
		if (!gloabObject.isInitflag())
		{
			try
			{
				if (this.iSockIPFlag == 0)
				{
					this.deviceCount = this.confile.GetDeviceNum();
					if ( (this.deviceCount <= 0) || (this.deviceCount > GloabObject.MAX_DEVICES_COUNT) )
					{
						throw new Exception("Device count is error");
					}
					this.connectCount = this.confile.GetConnectNum();
					if ( (this.connectCount <= 0) || (this.connectCount > GloabObject.MAX_CONNECT_COUNT) )
					{
						throw new Exception("connect count is error");
					}
					this.port = this.confile.GetPort();
					// An out-of-range port or timeout falls back to its default, while a bad
					// device or connection count aborts the build.
					if ( (this.port <= 0) || (this.port > 65535) )
					{
						this.port = GloabObject.DEFAULT_PORT;
					}
					this.connectTimeout = this.confile.GetConnectTimeout();
					if ( (this.connectTimeout <= 0) || (this.connectTimeout > GloabObject.MAX_TIME_OUT) )
					{
						this.connectTimeout = GloabObject.MAX_SOCKET_TIME_OUT;
					}
					this.serviceTimeout = this.confile.GetServiceTimeout();
					if ( (this.serviceTimeout <= 0) || (this.serviceTimeout > GloabObject.MAX_TIME_OUT) )
					{
						this.serviceTimeout = GloabObject.MAX_FUNC_TIME_OUT;
					}
				}
				gloabObject.setDevCount(this.deviceCount);
				gloabObject.setPort(this.port);
				gloabObject.setConnectTimeout(this.connectTimeout);
				gloabObject.setServiceTimeout(this.serviceTimeout);
				// Opens connectCount connections per device in order. The first failure jumps to
				// the catch, with the earlier connections left in the arrays.
				for (i = 0; i < deviceCount; i++)
				{
					if (this.iSockIPFlag == 0)
					{
					    this.serverIP[i] = this.confile.ReadIPFromConfig(i);
					}
					gloabObject.serverIP[i] = this.serverIP[i];
					for (j = 0; j < this.connectCount; j++)
					{
						gloabObject.FMSocket[i][j] = new Socket();
						gloabObject.FMSocket[i][j].connect(
								new InetSocketAddress(this.serverIP[i],this.port), 
								this.connectTimeout);
						gloabObject.FMOutputStreams[i][j] = gloabObject.FMSocket[i][j].getOutputStream();
						gloabObject.FMInputStreams[i][j] = gloabObject.FMSocket[i][j].getInputStream();
						gloabObject.FMSocket[i][j].setTcpNoDelay(true);
						// The connect timeout doubles as the read timeout, so a read in RecvData
						// waits at most connectTimeout ms.
						gloabObject.FMSocket[i][j].setSoTimeout(this.connectTimeout);
						gloabObject.socketStatue[i][j] = 1;
					}
					gloabObject.socnum[i] = this.connectCount;
					gloabObject.DeviceStatus[i] = 1;
				}
			}
			catch (Exception e)
			{
				GloabObject.logger.err(e.getMessage(), null);
				// Released before throwing so later callers are not blocked. initflag stays false,
				// so a retry rebuilds from the start.
				gloabObject.socketSemaphore.release();
				throw new FMException("Create Socket Connect Error");
			}
			gloabObject.setInitflag(true); 
			gloabObject.setAliveflag(true);
			
			// Started only on a fresh build, as daemon threads so they do not keep the JVM
			// running.
			Thread jump = new ThreadJump(this, gloabObject);
			jump.setDaemon(true);
			jump.start();
			Thread repair = new ThreadRepair(1,this);
			repair.setDaemon(true);
			repair.start();
		}
		// Counts every successful call, fresh or not. ClosetSocketConnect closes the pool only
		// when its decrement brings this back to zero.
		gloabObject.setOpentime(gloabObject.getOpentime() + 1);
		
		gloabObject.socketSemaphore.release();
		
		GloabObject.logger.log("CreateSocketConnect=========>", null);
	}
	
	/**
	 * Loops until aliveflag is cleared, pausing about a second per device visited. deviceCount is
	 * read once on entry, so a later change to the device count is not seen by this loop.
	 */
	public void RepairSocket()
	{
		int ExceptionNum = 0;
		int connectCount = 0;
		int i = 0; int j = 0; int k = 0; 
		int deviceCount = 0;
		
		deviceCount = gloabObject.getDevCount();
		// Unconnected sockets are created before taking the semaphore, but the closes and connects
		// below run while it is held. Request threads therefore wait up to connectTimeout ms for
		// each connection being rebuilt.
		Socket[] tmpSocket = new Socket[GloabObject.MAX_CONNECT_COUNT];
		while (gloabObject.isAliveflag())
		{
			for (i = 0; i < deviceCount; i++)
			{
				if (gloabObject.DeviceStatus[i] == 0)
				{
					connectCount = gloabObject.socnum[i];
					ExceptionNum = 0;
					for (j = 0; j < connectCount && gloabObject.isAliveflag(); j++)
					{
						try
						{
							tmpSocket[j] = new Socket();
						}
						catch (Exception e)
						{
							GloabObject.logger.log("RepairSocket error! IP:" + gloabObject.serverIP[i], null);
							ExceptionNum++;
							break;
						}
					}
					// ExceptionNum stays 0 unless creating a Socket object failed.
					if (ExceptionNum <= 0)
					{
						gloabObject.socketSemaphore.acquire(); 
						for (k = 0; k < connectCount; k++)
						{
							try
							{
								gloabObject.FMSocket[i][k].close();
							}
							catch (IOException e1)
							{
								GloabObject.logger.err(e1.getMessage(), null);
							}
						}
						// Stops at the first failed connect, so j ends as the count of rebuilt
						// slots. For example, 3 of 5 leaves j = 3, and the device stays down for
						// the next pass.
						for (j = 0; j < connectCount; j++) try
							{
								gloabObject.FMSocket[i][j] = tmpSocket[j];
								gloabObject.FMSocket[i][j].connect(new InetSocketAddress(
										gloabObject.serverIP[i], gloabObject.getPort()), gloabObject.getConnectTimeout());
								gloabObject.FMOutputStreams[i][j] = gloabObject.FMSocket[i][j].getOutputStream();
								gloabObject.FMInputStreams[i][j] = gloabObject.FMSocket[i][j].getInputStream();
								gloabObject.FMSocket[i][j].setTcpNoDelay(true);
								gloabObject.FMSocket[i][j].setSoTimeout(gloabObject.getConnectTimeout());
								
								gloabObject.socketStatue[i][j] = 1;
								gloabObject.DeviceStatus[i] = 1;
							}
							catch (Exception e)
							{
								GloabObject.logger.err(e.getMessage(), null);
								break;
							}
			                // Up only when every connection was rebuilt.
			                gloabObject.DeviceStatus[i] = (j == connectCount) ? 1 : 0;
			                gloabObject.socketSemaphore.release();
			                GloabObject.logger.log("repair all socket connect ok", null);
					}
					else
					{
						gloabObject.DeviceStatus[i] = 0;
					}
					// Extra pause after a repair attempt, on top of the per-device sleep below.
					try
					{
						Thread.sleep(1000L);
					}
					catch (InterruptedException e)
					{
						GloabObject.logger.err(e.getMessage(), null);
						Thread.currentThread().interrupt();
					}
				}
				try
				{
					Thread.currentThread();
					Thread.sleep(1000L);
				}
				catch (InterruptedException e)
				{
					GloabObject.logger.err(e.getMessage(), null);
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
	/**
	 * Loops forever regardless of aliveflag, scanning every device. Unlike RepairSocket(), it
	 * closes and reconnects outside the semaphore and tries every slot even after a failure. It
	 * marks the device up only when no connect failed.
	 */
	public void RepairSocket(int DevIndex)
	{
		int ExceptionNum = 0;
		int connectCount = 0;
		int i = 0;
		int j = 0; int connNum = 0;int k = 0; 
		int deviceCount = 0;
		
		deviceCount = gloabObject.getDevCount();
		while (true)
		{
			for (i = 0; i < deviceCount; i++)
			{
				if (gloabObject.DeviceStatus[i] == 0)
				{
					connectCount = gloabObject.socnum[i];
					for (k = 0; k < connectCount; k++)
					{
						try
						{
							gloabObject.FMSocket[i][k].close();
						}
						catch (IOException e1)
						{
							GloabObject.logger.err(e1.getMessage(), null);
						}
					}
					ExceptionNum = 0;
					connNum = 0;
					for (j = 0; j < connectCount; j++) try
						{
							gloabObject.FMSocket[i][j] = new Socket();
							gloabObject.FMSocket[i][j].connect(new InetSocketAddress(gloabObject.serverIP[i],
									gloabObject.getPort()), gloabObject.getConnectTimeout());
							gloabObject.FMOutputStreams[i][j] = gloabObject.FMSocket[i][j].getOutputStream();
							gloabObject.FMInputStreams[i][j] = gloabObject.FMSocket[i][j].getInputStream();
							gloabObject.FMSocket[i][j].setTcpNoDelay(true);
							gloabObject.FMSocket[i][j].setSoTimeout(gloabObject.getConnectTimeout());
							
							gloabObject.socketStatue[i][j] = 1;
							
							connNum++;
						}
						catch (Exception e)
						{
							GloabObject.logger.err(e.getMessage(), null);
							ExceptionNum++;
						}
					// Only the status write is done under the semaphore here.
					gloabObject.socketSemaphore.acquire();
					if (ExceptionNum > 0)
					{
						gloabObject.DeviceStatus[i] = 0;
					}
					else
					{
						System.out.println("RepairSocket success connNum :" + connNum);
						gloabObject.DeviceStatus[i] = 1;
					}
					gloabObject.socketSemaphore.release();
					try
					{
						Thread.sleep(1000L);
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
						GloabObject.logger.err(e.getMessage(), null);
					}
				}
				try
				{
					Thread.currentThread();
					Thread.sleep(1000L);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					GloabObject.logger.err(e.getMessage(), null);
				}
			}
		}
	}
	
	/**
	 * Each call undoes one CreateSocketConnect, and only the call that brings opentime to zero
	 * closes sockets. A call made when opentime is already zero drives it negative and closes
	 * nothing.
	 */
	public void ClosetSocketConnect()
		throws FMException
	{
		int i = 0; int j = 0; 
		
		GloabObject.logger.log("ClosetSocketConnect<=========", null);
		
		gloabObject.socketSemaphore.acquire();
		
		gloabObject.setOpentime(gloabObject.getOpentime() - 1);
		if (gloabObject.getOpentime() == 0)
		{
			for (i = 0; i < gloabObject.getDevCount(); i++) {
				// Closes every slot of every device. A close failure releases the semaphore and
				// throws, leaving later slots open and initflag and aliveflag still true.
				for (j = 0; j < gloabObject.socnum[i]; ) try
					{
						gloabObject.FMSocket[i][j].close();
						gloabObject.socketStatue[i][j] = 0;
						j++;
					}
					catch (Exception e)
					{
						gloabObject.socketSemaphore.release();
						GloabObject.logger.err(e.getMessage(), null);
						
						throw new FMException("Close Socket Connect Error");
					}
			}
			gloabObject.setInitflag(false);
			// Clearing aliveflag ends the RepairSocket() loop.
			gloabObject.setAliveflag(false);
		}
		try
		{
			// The one-second pause happens while the semaphore is still held, so other pool
			// operations wait through it.
			Thread.sleep(1000L);
		}
		catch (Exception ignored) {}
		gloabObject.socketSemaphore.release();
		
		GloabObject.logger.log("ClosetSocketConnect=========>", null);
	}
	
	/**
	 * Returns 1 as soon as any device has status 1, reading the statuses without the semaphore.
	 */
	public int GetDevConnectState()
	{
		int i = 0;
		for (i = 0; i < gloabObject.getDevCount(); i++) {
			if (gloabObject.DeviceStatus[i] == 1) {
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Retries until an exchange succeeds or serviceTimeout ms have passed, and returns null on
	 * timeout or when the pool is not built. No device up costs a 1 s wait, all slots busy a 10 ms
	 * wait, and a failed exchange marks the device down and waits 1 s. The deadline is checked
	 * only after a failed round, so a read blocking 20000 ms near the end can overrun it by about
	 * 21 s.
	 */
	public byte[] FMInputData(byte[] data)
	{
		byte[] res = null;
		int j = 0; 
		boolean flag = true;
		int devIndex = 0;
		
		if (!gloabObject.isInitflag()) {
			return null;
		}
		long start = System.currentTimeMillis();
		while (flag)
		{
			devIndex = GetDevIndex();
			if (devIndex == -1)
			{
				try
				{
					Thread.sleep(1000L);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			}
			else
			{
				gloabObject.socketSemaphore.acquire();
				// Claims a free slot by setting it busy. A result equal to socnum means every slot
				// is busy.
				j = GetConIndex1(devIndex);
				gloabObject.socketSemaphore.release();
				if (j == gloabObject.socnum[devIndex])
				{
					try
					{
						Thread.sleep(10L);
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
					}
				}
				else
				{
					try
					{
						SendData(data, devIndex, j);
						res = RecvData(devIndex, j);
						
						flag = false;
					}
					catch (Exception e)
					{
						// Only the device status changes here. Slot j keeps state 2 until a repair
						// sets it back to 1.
						gloabObject.socketSemaphore.acquire();
						if (gloabObject.DeviceStatus[devIndex] == 1) {
							gloabObject.DeviceStatus[devIndex] = 0;
						}
						gloabObject.socketSemaphore.release();
						try
						{
							Thread.sleep(1000L);
						}
						catch (Exception ignored) {}
					}
				}
			}
			if (flag)
			{
				long end = System.currentTimeMillis();
				if (end - start > gloabObject.getServiceTimeout()) {
		            return null;
		        }
			}
	    }
	    // Reached only after a successful exchange, so the slot freed is the one just used.
	    FreeConnect(devIndex, j);
	    return res;
	}
	  
	/**
	 * Same retry loop as FMInputData but pinned to one device. An index at or above devCount, or a
	 * down device, counts as unavailable and is retried until the deadline. A negative index
	 * throws ArrayIndexOutOfBoundsException from GetDevIndex_SelectDevice.
	 */
	public byte[] FMInputData_SelectDevice(byte[] data, int SelectDevice)
	{
		byte[] res = null;
		int j = 0; 
		boolean flag = true;
		int devIndex = 0;
		if (!gloabObject.isInitflag()) {
			return null;
		}
		long start = System.currentTimeMillis();
		while (flag)
		{
			devIndex = GetDevIndex_SelectDevice(SelectDevice);
			if (devIndex == -1)
			{
				try
				{
					Thread.sleep(1000L);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			}
			else
			{
				gloabObject.socketSemaphore.acquire();
				j = GetConIndex1(devIndex);
				gloabObject.socketSemaphore.release();
				if (j == gloabObject.socnum[devIndex])
				{
					try
					{
						Thread.sleep(10L);
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
					}
				}
				else
				{
					try
					{
						SendData(data, devIndex, j);
						res = RecvData(devIndex, j);
						
						flag = false;
					}
					catch (Exception e)
					{
						gloabObject.socketSemaphore.acquire();
						if (gloabObject.DeviceStatus[devIndex] == 1) {
							gloabObject.DeviceStatus[devIndex] = 0;
						}
						gloabObject.socketSemaphore.release();
						try
						{
							Thread.sleep(1000L);
						}
						catch (Exception ignored) {}
					}
				}
			}
			if (flag)
			{
				long end = System.currentTimeMillis();
				if (end - start > gloabObject.getServiceTimeout()) {
		            return null;
		        }
			}
	    }
	    FreeConnect(devIndex, j);
	    return res;
	}
	  
	/**
	 * Makes a single attempt with no waiting. Returns null if no device is up, all connections are
	 * busy, or the exchange fails; a failed exchange marks the device down.
	 */
	public byte[] FMInputData_once(byte[] data)
	{
		if (!gloabObject.isInitflag()) {
			return null;
		}
		int devIndex = GetDevIndex();
		if (devIndex == -1) {
			return null;
		}
		gloabObject.socketSemaphore.acquire();
		int j = GetConIndex1(devIndex);
		gloabObject.socketSemaphore.release();
		if (j == gloabObject.socnum[devIndex]) {
			return null;
		}
		byte[] res;
		try
		{
			SendData(data, devIndex, j);
			res = RecvData(devIndex, j);
		}
		catch (Exception e)
		{
			// As in FMInputData, the device goes to the repair thread, which frees the slot.
			gloabObject.socketSemaphore.acquire();
			gloabObject.DeviceStatus[devIndex] = 0;
			gloabObject.socketSemaphore.release();
			return null;
		}
		FreeConnect(devIndex, j);
		return res;
	}
	
	/**
	 * Writes the whole buffer and flushes it. Any failure becomes an FMException without its
	 * cause.
	 */
	public void SendData(byte[] data, int devindex, int conindex)
		throws FMException
	{
		try
		{
			gloabObject.FMOutputStreams[devindex][conindex].write(data);
			gloabObject.FMOutputStreams[devindex][conindex].flush();
		}
		catch (Exception e)
		{
			throw new FMException("Send Data Error");
		}
	}
	
	/**
	 * Reads one framed reply, and the first read of at most MAXDATALEN bytes picks the path. A
	 * first header word of 0 or 134217728 returns that read as is. Otherwise a first read already
	 * holding 8 + length bytes is returned as is, extra bytes included. Longer replies are read on
	 * until at least 8 + length bytes have arrived.
	 */
	public byte[] RecvData(int devindex, int conindex)
		throws FMException
	{
		int totallen = 0;
		int offset = 0;
		byte[] ordandlen = new byte[4];
		byte[] data = new byte[GloabObject.MAXDATALEN]; 
		byte[] tmp = new byte[GloabObject.MAXDATALEN]; 
		int revnum = 0;
		try
		{
			revnum = gloabObject.FMInputStreams[devindex][conindex].read(data);
			if (revnum < 0) {
				throw new FMException("FMInputStreams read Error");
			}
			System.arraycopy(data, 0, ordandlen, 0, ordandlen.length);
			totallen = Util.ByteArrayToint(ordandlen);
			if ( (totallen == 0) || (totallen == 134217728) )
			{
				byte[] res = new byte[revnum];
				System.arraycopy(data, 0, res, 0, revnum);

				return res;
			}
			// the second header word holds the payload length after the 8-byte header
			System.arraycopy(data, 4, ordandlen, 0, ordandlen.length);
			totallen = Util.ByteArrayToint(ordandlen);
			if ( (totallen == revnum - 8) || (totallen <= revnum - 8) )
			{
				byte[] res = new byte[revnum];
				System.arraycopy(data, 0, res, 0, revnum);

				return res;
			}
			// The result is sized to length + 12, and the reads may not go past that. With length
			// 40000 it is 40012: a first read of 32896 bytes plus a second of 7112 reaches 40008
			// and stops, leaving the last 4 bytes zero. A second read of 7120 bytes would
			// overshoot and throw.
			long reslen = (long) totallen + 12;
			if (reslen > Integer.MAX_VALUE)
			{
				throw new FMException("Recavice Data Error");
			}
			ByteArrayOutputStream received = new ByteArrayOutputStream(data.length);
			received.write(data, 0, revnum);
			while ( (totallen != revnum - 8) && (totallen > revnum - 8) )
			{
				offset = gloabObject.FMInputStreams[devindex][conindex].read(tmp);
				if ( (offset < 0) || ((long) revnum + offset > reslen) )
				{
					throw new FMException("Recavice Data Error");
				}
				received.write(tmp, 0, offset);
				revnum += offset;
			}
			byte[] res = new byte[(int) reslen];
			System.arraycopy(received.toByteArray(), 0, res, 0, revnum);
			return res;
		}
		catch (Exception e)
		{
			throw new FMException("Recavice Data Error");
		}
	}
	
	/**
	 * Sets the slot back to free (1) so GetConIndex1 can hand it out again.
	 */
	public void FreeConnect(int i, int j)
	{
		gloabObject.socketSemaphore.acquire();
		gloabObject.socketStatue[i][j] = 1;
		gloabObject.socketSemaphore.release();
	}
	
	public void SetConnectBusy(int i, int j)
	{
		gloabObject.socketSemaphore.acquire();
		gloabObject.socketStatue[i][j] = 2;
		gloabObject.socketSemaphore.release();
	}
	 
	/**
	 * Draws random device indices until one has status 1, e.g. 0, 1 or 2 when devCount is 3. Each
	 * miss rechecks all devices, so the loop returns -1 once none is up.
	 */
	public int GetDevIndex()
	{
		  int i = 0;
		  int retVal = 0;
		  
		  retVal = GetDevConnectState();
		  if (retVal == 0) {
			  return -1;
		  }
		  for (i = GetRandom(0, gloabObject.getDevCount()); gloabObject.DeviceStatus[i] == 0; 
			   i = GetRandom(0, gloabObject.getDevCount())) 
		  {
			  retVal = GetDevConnectState();
			  if (retVal == 0) {
				  return -1;
		      }
		  }
		  return i;
	}
	
	public int GetDevIndex_SelectDevice(int selectDevice)
	{
		  int i = 0;
		  int retVal = 0;
		  
		  if (selectDevice >= gloabObject.getDevCount() || gloabObject.DeviceStatus[selectDevice] == 0)
		  {
			  return -1;
		  }
		  else
		  {
			  i = selectDevice;
			  return i;
		  }
	}
	  
	// socket state: 0 closed, 1 free, 2 busy
	public int GetConIndex1(int devIndex)
	{
		  int i = 0; int socnum = 0;
		  
		  // The scan stops at socnum, so a return equal to socnum means no slot is free. Callers
		  // hold socketSemaphore so the test and the switch to busy are not split.
		  socnum = gloabObject.socnum[devIndex];
		  for (i = 0; i < socnum; i++) {
				if (gloabObject.socketStatue[devIndex][i] == 1)
				{
					gloabObject.socketStatue[devIndex][i] = 2;
					return i;
				}
			}
			return i;
	}
	  
	/**
	 * floor(random * max) gives 0 to max - 1 and is redrawn until it is at least min. When max is
	 * positive and min is at or above max, no draw qualifies and the loop never ends. When max is
	 * 0 the result is always 0.
	 */
	public int GetRandom(int min, int max)
	{
		  int res = 0;
		  boolean flag = true;
		  while (flag)
		  {
			  res = (int)Math.round(Math.floor(Math.random() * max));
			  if (res >= min) {
		        flag = false;
		      }
		  }
		  return res;
	}
}
