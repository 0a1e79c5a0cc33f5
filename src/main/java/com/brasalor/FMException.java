/*
 * A checked exception that carries an optional message and no other state.
 */
package com.brasalor;

public class FMException extends Exception{
	
	private static final long serialVersionUID = 1L;
	
	public FMException()
	{
		
	}
	
	public FMException(String msg)
	{
		super(msg);
	}
 
}
