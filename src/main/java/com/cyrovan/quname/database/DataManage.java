/*
 * Puts the bundled resource R.raw.namedb into the app's databases directory, at the file DataBase
 * opens. buildDatabase copies the resource byte for byte. unZip instead reads it as a zip archive
 * and writes each entry under that directory, adding the bytes written to a running total that
 * getcount returns.
 */
package com.cyrovan.quname.database;

import android.content.Context;

import com.lorranix.gsname.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataManage {
	private static final String DATABASE_NAME = "namedb.db";
	private String DATABASE_PATH="";
	private String outFileName = "";
	private Context context;
	private long lenght = 0;

	/**
	 * Paths come from a fixed package name, not from the context, and match the constants in
	 * DataBase.
	 */
	public DataManage(Context mcontext){ 
		this.context = mcontext;
		String pkName = "com.lorranix.gsname";
		DATABASE_PATH = "/data/data/" + pkName + "/databases";
		outFileName = DATABASE_PATH + "/" + DATABASE_NAME;
	}

	/**
	 * Copies only when the file is absent, so an existing database is never overwritten. mkdir
	 * creates just the last directory level and throws if that fails. Copy errors are printed, not
	 * rethrown, and a part copy is removed.
	 */
	public void buildDatabase() throws  Exception {
		 InputStream myInput = context.getResources().openRawResource(
				 R.raw.namedb);
		 File f = new File(outFileName);
		 File f2 = new File(DATABASE_PATH);
		 if (!f2.exists()) { // create directory if DATABASE_PATH doesn't exist
			if (!f2.mkdir())
				throw  new Exception ("创建失败");
		 }
		 boolean dbexist = f.exists();

		 try {
		 if (!dbexist) {
			 OutputStream myOutput = new FileOutputStream(outFileName);
			 byte[] buffer = new byte[1024];
			 int length;
			 // Copies in 1 KB chunks until read returns -1 at the end of the resource.
			 while ((length = myInput.read(buffer)) > 0) {  
				 myOutput.write(buffer, 0, length);
			 }
			 myOutput.close();
			 myInput.close();
			 }
		 }
		 catch (Exception e) {
			 e.printStackTrace();
			 if (!dbexist) f.delete(); // a part copy would pass for the database next time
		 }
		 finally {
			 myInput.close();
		 }
	}

	  public void unZip() throws IOException {
	        File folder = new File(DATABASE_PATH);
	        if(!folder.exists()){
	        	// mkdirs also creates missing parent directories, and its result is not checked.
	        	folder.mkdirs();
	        }
	        ZipEntry zipEntry = null;
	        InputStream inputStream = context.getResources().openRawResource(R.raw.namedb);
	        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
	        zipEntry = zipInputStream.getNextEntry();
	        byte[] buffer = new byte[1024 * 1024];

	        while(zipEntry != null){ 
	           if (!zipEntry.isDirectory()) {
	             // Entry names are joined to DATABASE_PATH as given, so a file in a subfolder
	             // needs that folder's directory entry to come first.
	             File file = new File(DATABASE_PATH+File.separator+zipEntry.getName());
	             file.createNewFile();
	             FileOutputStream fileOutputStream = new FileOutputStream(file);
				 int count;
				 // read returns -1 at the end of the current entry, so this loop writes one entry;
				 // the 1 MB buffer is reused for all of them.
				 while ((count = zipInputStream.read(buffer)) > 0) {
	                fileOutputStream.write(buffer, 0, count);
			        // The total grows across entries and across calls, so getcount gives all bytes
			        // this instance has unzipped.
			        lenght += count;

				  }
	                fileOutputStream.close();
	            }
	            else{
                 File file = new File(DATABASE_PATH + File.separator + zipEntry.getName());
	             file.mkdir();
	            }
	          zipEntry = zipInputStream.getNextEntry(); 
	        }
	        zipInputStream.close();
		}

	  public long getcount(){
		  return this.lenght;
	  }
}
