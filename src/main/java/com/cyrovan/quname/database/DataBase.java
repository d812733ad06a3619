/*
 * Gives one shared handle to the SQLite database file at a fixed app data path, the path
 * DataManage copies the bundled database to, and turns free text into lookups on it. The handle
 * opens lazily inside execSQL and execQuery and then stays open. StrSplit strips punctuation and
 * spacing and turns each remaining character into a quoted encoded literal for an SQL IN list.
 * StrSplitID builds the same list, queries the name table with it and returns the matching IDs
 * joined by commas.
 */
package com.cyrovan.quname.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyrovan.quname.member.DesBase64;

public class DataBase {
	private static final String DATABASE_PATH = "/data/data/com.lorranix.gsname/databases";
	private static final int DATABASE_VERSION = 0; 
	private static final String DATABASE_NAME = "namedb.db";
	static private String outFileName = DATABASE_PATH + "/" + DATABASE_NAME;
	static private DataBase instance = null;
	SQLiteDatabase db = null;
	
	/**
	 * Created on the first call and reused after that, so every caller shares one db handle.
	 */
	public static DataBase getInstance() { 
		if( instance == null )
			instance = new DataBase();
		return instance;
	}
	
	/**
	 * Opens only while db is null, so repeated calls reuse one handle. On SQLException db stays
	 * null and the error is printed and passed on, so execSQL gives -1 and execQuery null.
	 */
	private void Open() {
			try {
				if(db == null){ 
					db = SQLiteDatabase.openDatabase(outFileName, null,
				    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				}
			}
			catch (SQLException e) {
				System.out.println("数据库打开报错");
				throw e;

			}
		}
	
	
	private void close(){
		if(db != null){ 
		    db.close();
		   }  
	}

	public void WriteData(){
		String t = "SELECT 字段名1,字段名2 FROM employee WHERE **** ORDER BY ***";
		Cursor c = db.rawQuery(t, null);
		if (c.moveToFirst()) {
	        for (int i = 0; i < c.getCount(); i++) {
	        	String s1 = c.getString(0);
	        	String s2 = c.getString(1);
	        	}
	        }
	}
	
	/**
	 * Returns 0 on success and -1 when opening or running the statement throws SQLException.
	 */
	public int execSQL(String sql)  
	{
		int Ret = 0;
		try {
			Open(); 
		    db.execSQL(sql);
		  }
		  catch(SQLException ex)
		  {
		   System.out.println("数据库执行错误"+ex.toString());
		   Ret =-1;
		  }
		return Ret;
	}
	public Cursor execQuery(String sql){
		return execQuery(sql, null);
	}

	/**
	 * The same with the values of the query's ? placeholders.
	 */
	public Cursor execQuery(String sql, String[] args){
		Cursor mCursor = null;
		try {
		   Open();
		   mCursor = db.rawQuery(sql,args);

		 } catch(SQLException ex) {
		  System.out.println("数据库执行错误"+ex.toString()); 
		}
		return mCursor;
	}
	
	public String StrSplit(String str){
		// Removes full-width and ASCII commas, periods and question marks, line breaks, spaces,
		// paired ideographic spaces, the heart emoji and <br>.
		String s = str.replace("，", "").replace("。", "").replace("？", "").replace("\n", "").replace("\r", "");
		s=s.replace(" ", "").replace(".", "").replace("?", "").replace(",", "").replace("　　", "").replace("💓","").replace("<br>","");
		String list = "";
		char[] temp =s.toCharArray(); 
		for(int i=0;i<s.length() ;i++){
			// A two-character input gives 'A','B', A and B being each character's encoding; the
			// last comma is cut below.
			list=list+"'"+DesBase64.StrtoBase64Des(temp[i]+"")+"'"+",";
		}
		if(list.lastIndexOf(",")!=-1){
			list=list.substring(0, list.length() - 1);
		}
	return list;
	}
	
	public String StrSplitID(String str){
		String s = str.replace("，", "").replace("。", "").replace("？", "").replace("\n", "").replace("\r", "");
		s=s.replace(" ", "").replace(".", "").replace("?", "").replace(",", "").replace("　　", "").replace("💓","").replace("<br>","");
		String list = "";
		char[] temp =s.toCharArray(); 
		for(int i=0;i<s.length() ;i++){
			list=list+"'"+DesBase64.StrtoBase64Des(temp[i]+"")+"'"+",";
		}
		if(list.lastIndexOf(",")!=-1){
			list=list.substring(0, list.length() - 1);
		}
		
	    String sql = "select ID from name where namechr in ("+list+")";
	    Cursor getlist = execQuery(sql);
	    String RetID = "";
	    while(getlist.moveToNext()){ 
    		// IDs are joined the same way, e.g. 3,17, with the trailing comma removed below.
    		RetID=RetID+getlist.getInt(0)+",";
	    } 
	    getlist.close();
		if(RetID.lastIndexOf(",")!=-1){
			RetID=RetID.substring(0, RetID.length() - 1);
			}
		
	return RetID;
	}
	
	}
