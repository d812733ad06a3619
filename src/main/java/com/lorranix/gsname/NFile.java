package com.lorranix.gsname;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small text files in the app's private files folder.
 */
public class NFile {
	private final Context context;

	public NFile(Context context) {
		this.context = context;
	}

	/**
	 * The file's UTF-8 text, or "" when it does not exist or cannot be read.
	 */
	public String readFileData(String fileName) {
		try {
			FileInputStream in = context.openFileInput(fileName);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) > 0) {
				text.write(buffer, 0, count);
			}
			in.close();
			return text.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Replaces the file's content with text.
	 */
	public void writeFileDataF(String fileName, String text) {
		try {
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
