/*
 * Builds timestamped log entries and appends them, with an optional hex dump of bytes, to a file.
 * writeLog filters on the level threshold, picks the target file, formats text with getInfo and
 * getHexData, then appends under GloabObject.logSemaphore; the five level methods only call
 * writeLog with a fixed level.
 */
package com.brasalor;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/* 日志记录工具类，提供向日志文件中写入数据，
 * 和产生字符格式的日志信息
 * 提供外部保存日志接口，设置日志等级和保存路径
 */

//公共日志记录工具，用于格式化，记录日志等
public class FMLog {
	
	/**
	 * writeLog drops any message whose level is below this value.
	 */
	private int log_level;	//日志等级
	private String log_path;//日志保存路径
	
	//构造函数
	public FMLog( int level ) {
		this.log_level = level;
	}
	
	//获取日志级别
	public int getLogLevel() 
	{
		return this.log_level;
	}
	
	//设置日志类别
	public void setLogLevel(int log_level) 
	{
		this.log_level = log_level;
	}

	//设置日志保存路径
	public void setLog_path(String log_path) 
	{
		this.log_path = log_path;
	}

	/**
	 * 功能：获取文件字符串格式，
	 * 格式：前缀：年-月-日 ：时：分：秒，等级[ERR] [LOG] [WAR] [FAT]  [ALL]    位置Line:26 消息
	 * 参数：日志等级，代码行数，日志信息
	 * 返回值：String字符串
	 * */
	public String getInfo(int level, int line, String mesg)
	{
		// level indexes this array directly, so it must be 0 to 4: level 3 adds [ERR], and
		// anything else throws ArrayIndexOutOfBoundsException.
		String[] g_LogLevel = {"[ALL]", "[LOG]", "[WAR]", "[ERR]", "[FAT]"};
		
		StringBuffer buffer = new StringBuffer();

		/* 处理时间 */
		Date date = new Date();
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = sd.format(date) + " ";
		buffer.append(timestamp);
		buffer.append(g_LogLevel[level]).append(" ");
		buffer.append("[Line:").append(Integer.toString(line) + "] ");
		buffer.append(mesg).append("\r\n");
		
		return buffer.toString();
	}
	
	/**
	 * 功能：将数据转换为十六进制字符串，每16字节换行。
	 * 参数：数据
	 * 返回值：拼接好的十六进制字符串
	 * */
	public String getHexData(byte[] data) 
	{
		StringBuffer buf = new StringBuffer();
		int i = 0, j = 0;
		String hex;
		buf.append("\t\t");
		for (i = 0; i < data.length; i++) 
		{
			// The 0xFF mask turns a byte of -1 into 255, printed FF rather than sign-extended;
			// single digits get a leading zero, so 10 becomes 0A.
			hex = Integer.toHexString(data[i] & 0xFF);
			if (hex.length() == 1) 
			{
				hex = '0' + hex;
			}
			buf.append(hex.toUpperCase() + " ");
			j++;
			// A newline and two tabs follow every 16th byte, so exactly 16 bytes end with an empty
			// indented line.
			if (j % 16 == 0) 
			{
				buf.append("\n");
				buf.append("\t\t");
			}
		}
		buf.append("\n");
		return buf.toString();
	}

	/**
	 * 功能：实现日志记录功能，将日志信息按照字符串拼接，写入日志文件中
	 * 参数：日志等级，行号，消息，十六进制数据，
	 * 返回值：void
	 * */
	public void writeLog(int level, int line, String mesg, byte[] data)
	{
		if( (level < this.log_level) || mesg == null )
		{
			return;
		}
		
		File fileName;
		
		//确认日志名称，未设置路径时使用默认文件
		if( this.log_path == null || "".equals(this.log_path) ) {
			fileName = new File(System.getProperty("user.dir") + "/fmserver.log");
		}else{
			fileName = new File(this.log_path);
		}
		
		//自动追加到文件结尾，并记录行号
		String info = getInfo(level, line, mesg);
		String hexData = null;
		if(data != null ) {
			hexData = getHexData(data);
		}
		
		//加锁，防止并发写入日志文件
		GloabObject.logSemaphore.acquire();
		
		// Append mode; exceptions from opening or writing are swallowed, so they never skip the
		// release below and a failed write just loses the entry.
		try ( FileOutputStream out = new FileOutputStream( fileName, true))
		{
			out.write(info.getBytes("utf-8"));
			//记录十六进制数据
			if(data != null )
			{
				out.write(hexData.getBytes("utf-8"));
			}
		}
		catch (Exception e)
		{
		}
		
		GloabObject.logSemaphore.release();
	}
	
	//ALL级别打印
	public void all( String mesg, byte[] data )
	{
		// The value of FMdeferror.GETLINE() becomes the Line number in the entry.
		writeLog( GloabObject.LOG_ALL, FMdeferror.GETLINE(), mesg, data );
	}

	//LOG级别打印
	public void log( String mesg, byte[] data )
	{
		writeLog( GloabObject.LOG_LOG, FMdeferror.GETLINE(), mesg, data );
	}

	//WAR级别打印
	public void war( String mesg, byte[] data )
	{
		writeLog( GloabObject.LOG_WAR, FMdeferror.GETLINE(), mesg, data );
	}

	//ERR级别打印
	public void err( String mesg, byte[] data )
	{
		writeLog( GloabObject.LOG_ERR, FMdeferror.GETLINE(), mesg, data );
	}

	//FAT级别打印
	public void fat( String mesg, byte[] data )
	{
		writeLog( GloabObject.LOG_FAT, FMdeferror.GETLINE(), mesg, data );
	}

}
