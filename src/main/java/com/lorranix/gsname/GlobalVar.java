/*
 * Application subclass that holds the logged-in account name, its password, its user type and a
 * cookie string for the whole process. ExitApp.uReadShare fills these fields from preferences, and
 * GetVip reports VIP status from the user type.
 */
package com.lorranix.gsname;

import android.app.Application;

public class GlobalVar extends Application {

	private static GlobalVar instance;
	private String strAccounts = "";
	private String strAccountsPWD = "";
	// 用户类型，1：vip
	private String SessenID  = "";
	
	private String UserInfoCookie = "";
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	
	
	public String getUserInfoCookie() {
		return UserInfoCookie;
	}



	public void setUserInfoCookie(String userInfoCookie) {
		UserInfoCookie = userInfoCookie;
	}



	/**
	 * Returns the instance registered in onCreate; if called before that, it creates a plain
	 * object, which later onCreate replaces.
	 */
	public static GlobalVar getInstance(){
		if (instance == null)
			instance = new GlobalVar();
		return instance;
	}
	
	
	public String getSessenID() {
		return SessenID;
	}



	public void setSessenID(String sessenID) {
		SessenID = sessenID;
	}



	public void setAccounts(String accountsNO) {
		strAccounts = accountsNO;
	}
	public String getAccounts() {
		return strAccounts;
	}
	
	public void setAccountsPassWord(String passWord) {
		strAccountsPWD = passWord;
	}	
	public String getAccountsPassWord() {
		return strAccountsPWD;
	}
	
	/**
	 * True only when the user type is exactly "1". Both "0" and "" mean not VIP.
	 */
	public boolean GetVip()
	{
		boolean Ret = false;
		if(SessenID.equals("1"))
			Ret = true;
	   return Ret;
	}
	
	
}
