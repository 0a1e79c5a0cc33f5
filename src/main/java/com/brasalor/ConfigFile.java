/*
 * Finds an FMDevice.conf properties file when constructed and turns its keys into typed settings:
 * device count, connection limit, port, timeouts, numbered server IPs and log options. Every
 * getter goes through readFileByLines with the current path, and that method reparses the whole
 * file on each call, so edits take effect on the next read. SetPath swaps in another file for all
 * later calls, and absent keys fall back to each getter's default.
 */
package com.brasalor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/* 配置文件解析 */

public class ConfigFile 
{
	private String path = "";
	private int FlagPath = 0;
	
	//设置配置文件路径，优先从程序路径获取
	public ConfigFile() 
	{
		FlagPath = 0;
		// Working directory first, then the Java home; the lib candidate is kept without an
		// existence check, so a missing file later just yields defaults.
		path = System.getProperty("user.dir") + "/FMDevice.conf";
		File f = new File(path);
		if( !f.exists())
		{
			path = System.getProperty("java.home") + "/FMDevice.conf"; 
			f = new File(path);
			if( !f.exists())
			{
				path = System.getProperty("user.dir") + "/lib/FMDevice.conf"; 
			}
		}
	}
	
	//自定义配置文件所在路径，对次函数调用后，将不在从程序路径获取
	public void SetPath( String Impath )
	{
		path = Impath;
		FlagPath = 1;
	}
	
	//根据配置文件路径和key获取配置值
	public String readFileByLines(String fileName,String key) 
	{
		String result = null;
		if( fileName == null || fileName.isEmpty() || key == null || key.isEmpty())
		{
			return null;
		}
		
		Properties pro = new Properties();
		// If the file is missing or unreadable the error is logged and pro stays empty, so
		// getProperty returns null instead of throwing.
		try (FileInputStream in = new FileInputStream(fileName))
		{
			pro.load(in);
		} 
		catch (FileNotFoundException e) 
		{
			GloabObject.logger.err(e.getMessage(), null);
		} 
		catch (IOException e) 
		{
			GloabObject.logger.err(e.getMessage(), null);
		}
		
		result = pro.getProperty(key);
		return result;
	}
	
	//获取拨码设备数量配置项
	public int GetDeviceNum()
	{
		int deviceCount = 0;
		String count = readFileByLines(this.path,"deviceCount");
		//数量为空时，返回0
		if( count != null )
		{
			deviceCount = Integer.parseInt(count);
		}
		return deviceCount;
	}
	
	//获取最大连接数配置项
	public int GetConnectNum()
	{
		int connectCount = 0;
		String count = readFileByLines(this.path,"ConnectCount");
		//数量为空时，返回0
		if( count != null && !count.isEmpty() )
		{
			connectCount = Integer.parseInt(count);
		}
		return connectCount;
	}
	
	//获取服务器监听端口配置项
	public int GetPort()
	{
		int port = GloabObject.DEFAULT_PORT;
		String socketPort = readFileByLines(this.path,"Port");
		//优先按Port获取数据，为空时，继续获取port项，依旧为空时采用默认值8012
		if(  socketPort != null && !socketPort.isEmpty() )
		{
			port = Integer.parseInt(socketPort);
		}
		else
		{
			socketPort = readFileByLines(this.path,"port");
			if(  socketPort != null && !socketPort.isEmpty() )
			{
				port = Integer.parseInt(socketPort);
			}
		}
		return port;
	}
	
	//获取连接超时时间配置项
	public int GetConnectTimeout()
	{
		int timeout = 20;
		String connectTimeout = readFileByLines(this.path,"connTimeout");
		if(  connectTimeout != null && !connectTimeout.isEmpty() )
		{
			timeout = Integer.parseInt(connectTimeout);
		}
		// Seconds to milliseconds: connTimeout=5 gives 5000, the default 20 gives 20000.
		timeout *= 1000;
		return timeout;
	}
	
	//获取服务超时时间配置项
	public int GetServiceTimeout()
	{
		int timeout = 60;
		String ServiceTimeout = readFileByLines(this.path,"servTimeout");
		if(  ServiceTimeout != null && !ServiceTimeout.isEmpty() )
		{
			timeout = Integer.parseInt(ServiceTimeout);
		}
		// Likewise servTimeout=30 gives 30000.
		timeout *= 1000;
		return timeout;
	}
	
	//获取服务器IP配置项（ServerIP1、ServerIP2...）
	public String ReadIPFromConfig(int index) 
	{
		String IPStr = null;
		String key = "ServerIP";
		if( index < 0 )
		{
			return IPStr;
		}
		// Index is 0-based and keys are 1-based: index 0 reads ServerIP1, and a missing key gives
		// null.
		key += (index+1);
		IPStr = readFileByLines( this.path,key );
		return IPStr;
	}
	
	//获取日志级别配置项
	public int GetLogLevel()
	{
		// Stays -1 when the file exists but lacks a level key.
		int level = -1;
		//文件不存在时采用默认参数ERROR
		File f = new File(this.path);
		if( !f.exists())
		{
			return GloabObject.LOG_ERR;
		}
		
		String count = readFileByLines(this.path,"level");
		if(count != null)
		{
			level = Integer.parseInt(count);
		}
		return level;
	}
	
	//获取日志保存路径配置项
	public String GetLogPath()
	{
		String logPath = "";
		//文件不存在时采用默认参数
		File f = new File(this.path);
		if( !f.exists())
		{
			// FMLog.writeLog treats an empty path as unset and writes to fmserver.log in the
			// working directory.
			return logPath;
		}
		
		String confPath = readFileByLines(this.path,"Path");
		if( confPath != null )
		{
			logPath	= confPath;
		}
		else
		{
			confPath = readFileByLines(this.path,"path");
			if( confPath != null )
			{
				logPath	= confPath;
			}
		}
		return logPath;
	}
}
