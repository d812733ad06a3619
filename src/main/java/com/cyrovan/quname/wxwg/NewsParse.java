package com.cyrovan.quname.wxwg;

import android.content.Context;
import android.database.Cursor;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.files.WriteFilehtml;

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
			// replaceAll treats its arguments as a regex and a replacement, so '$' or '\' in the
			// news text get special handling. Without a row the template is returned unchanged.
			html=html.replaceAll("<asp:LabelID=showTitle></asp:Label>", getlist.getString(0));
			html=html.replaceAll("<asp:LabelID=showContent></asp:Label>", getlist.getString(1));
		}
		
		getlist.close();
		
		return html;
		
	}
}
