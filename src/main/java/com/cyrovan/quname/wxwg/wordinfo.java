/*
 * Plain holder for one character's details, filled by gsshuli from name table rows.
 */
package com.cyrovan.quname.wxwg;

public class wordinfo {
	public String wordkey = "";
	public String wuxing = "";
	public String jieshi = "";
	public String busou = "";
	public int Bihua = 0;
	public int jxiong = 0;

	public wordinfo() {

	}

}
