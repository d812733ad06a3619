package com.cyrovan.quname.files;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the HTML templates shipped in the app's assets.
 */
public class WriteFilehtml {

	/**
	 * The UTF-8 text of assets/name, or "" when it cannot be read.
	 */
	public static String WriteHtml(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream html = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				html.write(buffer, 0, count);
			}
			in.close();
			return html.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
