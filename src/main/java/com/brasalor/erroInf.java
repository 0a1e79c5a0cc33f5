/*
 * Pairs an error number with its message text; both are set by the constructor and can be replaced
 * afterward.
 */
package com.brasalor;

public class erroInf {
	private int erronum;
	private String erroinf;
	public erroInf(int erronum, String erroinf) {
		super();
		this.erronum = erronum;
		this.erroinf = erroinf;
	}
	public int getErronum() {
		return erronum;
	}
	public void setErronum(int erronum) {
		this.erronum = erronum;
	}
	public String getErroinf() {
		return erroinf;
	}
	public void setErroinf(String erroinf) {
		this.erroinf = erroinf;
	}
	

}
