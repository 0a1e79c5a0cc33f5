/*
 * Converts between an int and a four-byte little-endian array, with the lowest byte at index 0, so
 * each method undoes the other.
 */
package com.brasalor;

public class Convert{
	
	public static byte[] intToByteArray(int i){
	    byte[] byteArrayData = new byte[4];
	    byteArrayData[0] = (byte)(0xff & i);
	    byteArrayData[1] = (byte)(0xff & (i >> 8));
	    byteArrayData[2] = (byte)(0xff & (i >> 16));
	    byteArrayData[3] = (byte)(0xff & (i >> 24));
	    return byteArrayData;
	}
	

	/**
	 * Reads only indexes 0 to 3, and a shorter array throws.
	 */
	public static int ByteArrayToint(byte[] indata){
		int i = 0;
		int j = 0;
		j = indata[3] & 0xff;
		i = j<<24;
		j = indata[2] & 0xff;
		i |= j<<16;
		j = indata[1] & 0xff;
		i |= j<<8;
		j = indata[0] & 0xff;
		i |= j;
		
	    return i;
	}
}
