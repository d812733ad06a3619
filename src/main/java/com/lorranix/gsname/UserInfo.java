/*
 * Holds the birth form's saved fields as plain strings, with one getter and setter per field and
 * no parsing or checks. Every field starts as "", so a getter returns null only after a setter was
 * given null.
 */
package com.lorranix.gsname;

/**
 * The birth form's saved fields, as ExitApp.ReadShare reads them from "gsUserInput".
 */
public class UserInfo {
	private String xing = "";
	private String backname = "";
	private String sex = "";
	/**
	 * Year through minute are separate text parts, kept as entered rather than combined into one
	 * date value.
	 */
	private String year = "";
	private String month = "";
	private String day = "";
	private String hour = "";
	private String minute = "";

	public String getXing() {
		return xing;
	}

	public void setXing(String xing) {
		this.xing = xing;
	}

	public String getBackname() {
		return backname;
	}

	public void setBackname(String backname) {
		this.backname = backname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}
}
