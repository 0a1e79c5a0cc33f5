/*
 * Blocks the calling thread on this object's monitor until it is notified or interrupted.
 */
package com.brasalor;

public class FMObject {
	public synchronized void sockwait() throws InterruptedException{
	        this.wait();
	  } 
}
