/*
 * Holds four fixed lookup tables that map Chinese calendar labels to decimal weights stored as
 * strings, and answers lookups on them. The constructor fills the tables through init, so the
 * lookup methods can be called straight after construction. Each lookup method scans one table for
 * an exact label match and returns the paired weight text, or "0" when nothing matches. The
 * methods share no state besides the tables and do not change them, so they can be called in any
 * order; callers get text back and must parse it themselves to use it as a number.
 */
package com.cyrovan.quname.wxwg;

public class chengguSM {
	/**
	 * Sixty {stem-branch pair, weight} rows that YearWeight matches against column 0.
	 */
	String[][] array2Dy=null;
    /**
     * Twelve {month name, weight} rows; the eleventh month is keyed as "十一" without 月, and the
     * twelfth as "腊月".
     */
    String[][] array2Dm=null;
    /**
     * Thirty {day-of-month name, weight} rows, from "初一" to "三十", read by DayWeight.
     */
    String[][] array2Dd=null;
    /**
     * Twelve rows keyed by single characters, read by ScWeight.
     */
    String[][] array2Ds=null;
	/**
	 * Filling the tables here matters: the lookup methods index the arrays directly and would
	 * throw NullPointerException while they are still null.
	 */
	public chengguSM()
	{
	 init(); 
	}
	/**
	 * Assigns fresh arrays each time it runs, so calling it again replaces the tables with new
	 * copies of the literal values; every row is {label, weight}, with the weight in column 1.
	 */
	public void init()
	{
        array2Dy=new String[][] {{"甲子","1.2"},
                                  {"丙子","1.6"},
                                  {"戊子","1.5"},
                                  {"庚子","0.7"},
                                  {"壬子","0.5"},
                                  {"乙丑","0.9"},
                                  {"丁丑","0.8"},
                                  {"己丑","0.7"},
                                  {"辛丑","0.7"},
                                  {"癸丑","0.7"},
                                  {"丙寅","0.6"},
                                  {"戊寅","0.8"},
                                  {"庚寅","0.9"},
                                  {"壬寅","0.9"},
                                  {"甲寅","1.2"},
                                  {"丁卯","0.7"},
                                  {"己卯","1.9"},
                                  {"辛卯","1.2"},
                                  {"癸卯","1.2"},
                                  {"乙卯","0.8"},
                                  {"戊辰","1.2"},
                                  {"庚辰","1.2"},
                                  {"壬辰","1.0"},
                                  {"甲辰","0.8"},
                                  {"丙辰","0.8"},
                                  {"己巳","0.5"},
                                  {"辛巳","0.6"},
                                  {"癸巳","0.7"},
                                  {"乙巳","0.7"},
                                  {"丁巳","0.6"},
                                  {"庚午","0.9"},
                                  {"壬午","0.8"},
                                  {"甲午","1.5"},
                                  {"丙午","1.3"},
                                  {"戊午","1.9"}, 
                                  {"辛未","0.8"},
                                  {"癸未","0.7"},
                                  {"乙未","0.6"},
                                  {"丁未","0.5"},
                                  {"己未","0.6"},
                                  {"壬申","0.7"},
                                  {"甲申","0.5"},
                                  {"丙申","0.5"},
                                  {"戊申","1.4"},
                                  {"庚申","0.8"},
                                  {"癸酉","0.8"},
                                  {"乙酉","1.5"},
                                  {"丁酉","1.4"},
                                  {"己酉","0.5"},
                                  {"辛酉","1.6"},
                                  {"甲戌","1.5"},
                                  {"丙戌","0.6"},
                                  {"戊戌","1.4"},
                                  {"庚戌","0.9"},
                                  {"壬戌","1.0"},
                                  {"乙亥","0.9"},
                                  {"丁亥","1.6"},
                                  {"己亥","0.9"},
                                  {"辛亥","1.7"},
                                  {"癸亥","0.7"}};
        array2Dm=new String[][] {{"正月","0.6"},{"二月","0.7"},{"三月","1.8"},
                                  {"四月","0.9"},{"五月","0.5"},{"六月","1.6"},
                                  {"七月","0.9"},{"八月","1.5"},{"九月","1.8"},
                                  {"十月","0.8"},{"十一","0.9"},{"腊月","0.5"}};
        array2Dd=new String[][] {{"初一","0.5"},{"初二","1.0"},{"初三","0.8"},
                                  {"初四","1.5"},{"初五","1.6"},{"初六","1.5"},
                                  {"初七","0.8"},{"初八","1.6"},{"初九","0.8"},
                                  {"初十","1.6"},{"十一","0.9"},{"十二","1.7"},
                                  {"十三","0.8"},{"十四","1.7"},{"十五","1.0"},
                                  {"十六","0.8"},{"十七","0.9"},{"十八","1.8"},
                                  {"十九","0.5"},{"二十","1.5"},{"廿一","1.0"},
                                  {"廿二","0.9"},{"廿三","0.8"},{"廿四","0.9"},
                                  {"廿五","1.5"},{"廿六","1.8"},{"廿七","0.7"},
                                  {"廿八","0.8"},{"廿九","1.6"},{"三十","0.6"}};
        array2Ds=new String[][] {{"子","1.6"},{"丑","0.6"},{"寅","0.7"},
                                  {"卯","1.0"},{"辰","0.9"},{"巳","1.6"},
                                  {"午","1.0"},{"未","0.8"},{"申","0.8"},
                                  {"酉","0.9"},{"戌","0.6"},{"亥","0.6"}};
	}
	   /**
	    * Linear scan for the first row whose label equals the argument exactly, e.g. "甲子" gives
	    * "1.2"; an unknown label or a null argument gives "0", because String.equals(null) is
	    * false.
	    */
	   public String YearWeight(String ChineseDay)
	    {
	        String result="0";
	        for (int i = 0; i < array2Dy.length; i++) {
	            if (array2Dy[i][0].equals(ChineseDay)) 
	            {
	                result=array2Dy[i][1];
	                // Stopping at the first match means an earlier row would win if a label ever
	                // appeared twice.
	                break;
	            }
	        }
	        return result;
	    }
	   /**
	    * Same scan over the thirty day names, e.g. "十八" gives "1.8"; the month table also has a
	    * "十一" key, but only array2Dd is searched here.
	    */
	   public String DayWeight(String ChineseDay)
	    {
	    	 String result="0";
	        for (int i = 0; i < array2Dd.length; i++) {
	            if (array2Dd[i][0].equals(ChineseDay)) 
	            {
	                result=array2Dd[i][1];
	                break;
	            }
	        }
	         return result;
	    }
	   /**
	    * Labels must be passed exactly as written in the table, e.g. "正月" gives "0.6", while "十一月"
	    * finds nothing and gives "0".
	    */
	   public String MonthWeight(String ChineseDay)
	    {
		   String result="0";
	        for (int i = 0; i < array2Dm.length; i++) {
	            if (array2Dm[i][0].equals(ChineseDay)) 
	            {
	                result=array2Dm[i][1];
	                break;
	            }
	        }
	        return result;
	    }
	   /**
	    * Matching uses equals, not contains, so only a single-character key hits: "子" gives "1.6",
	    * but any longer string containing 子 gives "0".
	    */
	   public String ScWeight(String ChineseDay)
	    {
		   	String result="0";	   	
	        for (int i = 0; i < array2Ds.length; i++) {
	            if (array2Ds[i][0].equals(ChineseDay)) 
	            {
	                result=array2Ds[i][1];
	                break;
	            }
	        }
	        return result;
	    }
}
