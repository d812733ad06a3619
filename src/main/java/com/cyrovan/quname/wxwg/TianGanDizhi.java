/*
 * Holds four 天干 and four 地支 strings together with five-element values and counts, plus related
 * totals and labels. Every field is both public and wrapped by a getter and setter pair, and the
 * class has no logic of its own.
 */
package com.cyrovan.quname.wxwg;

public class TianGanDizhi {

	/**
	 * Four slots each, starting as empty strings rather than null.
	 */
	public String[] tiangan={"","","",""};
	public String[] dizhi={"","","",""};
	/**
	 * Five slots each; which element each index stands for is decided by the code that fills them.
	 */
	public float[] wxsz={0,0,0,0,0}; //五行的数值
	public int[] wxNum=new int[5]; //五行出现的次数
	public float Tonglei,Yilei;
	public int IntTongS,IntTongRg;
	public String strTonglei="";
	public String strYilei="";
	public String strP_Tonglei="";
	public String strP_Yilei="";
	
	public int YileiMix;//异类杂波
	
	/**
	 * Unlike the other string fields, it starts as null.
	 */
	public String xisheng;
	
	public String[] getTiangan() {
		return tiangan;
	}
	public void setTiangan(String[] tiangan) {
		// Array setters store the caller's array itself, not a copy, so later changes by the
		// caller show through; the array getters likewise return the internal array.
		this.tiangan = tiangan;
	}
	public String[] getDizhi() {
		return dizhi;
	}
	public void setDizhi(String[] dizhi) {
		this.dizhi = dizhi;
	}
	public float[] getWxsz() {
		return wxsz;
	}
	public void setWxsz(float[] wxsz) {
		this.wxsz = wxsz;
	}
	public float getTonglei() {
		return Tonglei;
	}
	public void setTonglei(float tonglei) {
		Tonglei = tonglei;
	}
	public float getYilei() {
		return Yilei;
	}
	public void setYilei(float yilei) {
		Yilei = yilei;
	}
	public int[] getWxNum() {
		return wxNum;
	}
	public void setWxNum(int[] wxNum) {
		this.wxNum = wxNum;
	}
	public int getIntTongS() {
		return IntTongS;
	}
	public void setIntTongS(int intTongS) {
		IntTongS = intTongS;
	}
	public int getIntTongRg() {
		return IntTongRg;
	}
	public void setIntTongRg(int intTongRg) {
		IntTongRg = intTongRg;
	}
	public String getStrTonglei() {
		return strTonglei;
	}
	public void setStrTonglei(String strTonglei) {
		this.strTonglei = strTonglei;
	}
	public String getStrYilei() {
		return strYilei;
	}
	public void setStrYilei(String strYilei) {
		this.strYilei = strYilei;
	}
	public String getStrP_Tonglei() {
		return strP_Tonglei;
	}
	public void setStrP_Tonglei(String strP_Tonglei) {
		this.strP_Tonglei = strP_Tonglei;
	}
	public String getStrP_Yilei() {
		return strP_Yilei;
	}
	public void setStrP_Yilei(String strP_Yilei) {
		this.strP_Yilei = strP_Yilei;
	}
	public int getYileiMix() {
		return YileiMix;
	}
	public void setYileiMix(int yileiMix) {
		YileiMix = yileiMix;
	}
	public String getXisheng() {
		return xisheng;
	}
	public void setXisheng(String xisheng) {
		this.xisheng = xisheng;
	}
	
	
}
