package com.cyrovan.quname.wxwg;

import android.content.Context;
import android.database.Cursor;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.files.WriteFilehtml;

import java.util.regex.Matcher;

public class NewsParse {

	/**
	 * @param ID
	 * @return 获取新闻的内容
	 */
	public String getnewshtml(String ID,Context context)
	{
		// A non-numeric ID throws NumberFormatException. Parsing to long keeps only a number in
		// the query.
		String sql="select NewsTitle,NewsContent from News where ID="+Long.parseLong(ID.trim());
		Cursor getlist=DataBase.getInstance().execQuery(sql);
		String html=WriteFilehtml.WriteHtml(context,"NewsContent.html");
		if(getlist!=null&&getlist.moveToNext())
		{
			// The news text is quoted, so '$' or '\' in it stay as they are. Without a row the
			// template is returned unchanged.
			html=html.replaceAll("<asp:LabelID=showTitle></asp:Label>", Matcher.quoteReplacement(getlist.getString(0)));
			html=html.replaceAll("<asp:LabelID=showContent></asp:Label>", Matcher.quoteReplacement(getlist.getString(1)));
		}
		
		if(getlist!=null) getlist.close();
		
		return html;
		
	}
}
