package com.cyrovan.quname.wxwg;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.Date;

/**
 * The Chinese calendar of one moment: its eight characters (year by 立春, month by the solar
 * terms), lunar date, zodiac animal, Western sign and lunar mansion.
 */
public class NameWx {
	private static final String[] MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月", "七月",
			"八月", "九月", "十月", "十一月", "腊月" };
	private final Lunar lunar;
	private final EightChar bazi;

	/** date is read as clock time where the device is (the library itself would read it in China's zone). */
	public NameWx(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		lunar = Solar.fromYmdHms(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)).getLunar();
		bazi = lunar.getEightChar();
	}

	/** 年月日时 干支, eight characters with nothing between. */
	public String GanZhiDateString() {
		return bazi.getYear() + bazi.getMonth() + bazi.getDay() + bazi.getTime();
	}

	public String showGanZhiDateString() {
		return bazi.getYear() + "年 " + bazi.getMonth() + "月 " + bazi.getDay() + "日 " + bazi.getTime() + "时";
	}

	public String GanZhiDayString() {
		return bazi.getDay();
	}

	public String ChineseHour() {
		return bazi.getTime();
	}

	/** For example 农历1990年五月十五, or 农历2020年闰四月初一 in a leap month. */
	public String ChineseDateString() {
		int month = lunar.getMonth();
		return "农历" + lunar.getYear() + "年" + (month < 0 ? "闰" : "") + MONTHS[Math.abs(month) - 1]
				+ lunar.getDayInChinese();
	}

	public String AnimalString() {
		return lunar.getYearShengXiaoByLiChun();
	}

	public String Constellation() {
		return lunar.getSolar().getXingZuo() + "座";
	}

	public String ChineseConstellation() {
		return lunar.getXiu() + lunar.getZheng() + lunar.getAnimal();
	}
}
