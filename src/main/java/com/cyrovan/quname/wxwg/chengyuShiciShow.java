/*
 * Builds HTML table-row fragments that show idioms and poem lines containing the characters of a
 * given name, with those characters wrapped in a highlight span. The constructor stores the name
 * in ming, and both public builders read its first one or two characters, so ming must be non-null
 * and non-empty before either is called. getchengyu queries the chengyu table, keeps up to three
 * idioms per character that pass a count check against the name table, and pairs them side by
 * side; getshici queries the poem table and cuts out the clause around each character. Each query
 * goes through DataBase.getInstance().execQuery, and each cursor is closed after reading.
 */
package com.cyrovan.quname.wxwg;

import android.database.Cursor;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;


public class chengyuShiciShow {
	
	public String xing;
	public String ming;
	
	public String senre;
	
	public chengyuShiciShow(String xming) {
		ming=xming;
	}
	public String getchengyu()
	{
		// Each half of the union is capped at six rows, so at most twelve candidates come back;
		// single quotes are doubled because the character is spliced into the SQL text, and
		// substring(0,1) throws StringIndexOutOfBoundsException when ming is empty.
		String sql =" select * from ( select  *  from chengyu  where  chengyu like " +
				"'%"+ming.substring(0,1).replace("'","''")+"%' " +
				"  LIMIT 0,6) " +
				" a ";
		if(ming.length()>1)
		     sql+="union all select * from ( select  *  from chengyu where chengyu like " +
				"'%"+ming.substring(1,2).replace("'","''")+"%'" +
				"  LIMIT 0,6  )";
		Cursor GetContent=DataBase.getInstance().execQuery(sql);
		String str="";
		String []Clist=new String[3];
		String []Clist1=new String[3];
		int i=0,j=0;
		char[] tempming=ming.toCharArray();
		// A row containing the first character fills Clist until three rows have passed getjx;
		// after that, such a row falls to the else branch and can fill Clist1 if it also contains
		// the second character.
		while(GetContent.moveToNext()){	
			if(GetContent.getString(GetContent.getColumnIndex("ChengYu")).indexOf(tempming[0])!=-1&&i<3)
			{
				if(getjx(GetContent.getString(GetContent.getColumnIndex("ChengYu")))){
				Clist[i]=strinsert(GetContent.getString(GetContent.getColumnIndex("ChengYu")),tempming[0]+"");
				i++;
				}				
			}else if(j<3&&ming.length()>1&& GetContent.getString(GetContent.getColumnIndex("ChengYu")).indexOf(tempming[1])!=-1){
				if(getjx(GetContent.getString(GetContent.getColumnIndex("ChengYu")))){
				Clist1[j]=strinsert(GetContent.getString(GetContent.getColumnIndex("ChengYu")),tempming[1]+"");
				j++;
				}			
			}
		}
		// Output row i pairs Clist[i] with Clist1[i]; if only the second list has an entry, a
		// space holds the left slot, e.g. one first-character idiom and two second-character ones
		// give two rows, the second starting with a space.
		for(i=0;i<3;i++){
			if(Clist[i]!=null||Clist1[i]!=null){
			String temp=Clist[i];
			if(temp==null) temp=" ";
			str+=" <tr> <td height='26' align='center' class='f16px'>"+temp;
			if(Clist1[i]!=null)
			    str+="&nbsp;&nbsp;&nbsp;"+Clist1[i];
			str+="</td></tr>";}
		}
		GetContent.close();
		return str;
	}
	/**
	 * Wraps only the first occurrence of word in a wordc span and treats it as one character long
	 * (a+1), e.g. ("一心一意","心") becomes 一<span class='wordc'>心</span>一意; content without the word
	 * comes back unchanged.
	 */
	private String strinsert(String content,String word){
		int a=content.indexOf(word);
		if(a!=-1)
		{
			int endint=a+1;
			if(endint<0)
				endint=0;
			String a1=content.substring(0,a);
			String a2=content.substring(endint);
			content=a1+"<span class='wordc'>"+word+"</span>"+a2;
		}
		return content;
	}
	/**
	 * Counts name rows with xiong='0' whose namechr equals DesBase64.StrtoBase64Des of any
	 * character of content, and accepts the content when the count is two or more; rows are
	 * counted, not distinct characters, so two rows for one character also pass.
	 */
	private boolean getjx(String content)
	{
		String sql="select count(ID) as num from name where xiong='0' and (";
		String strsql="";
		char[] tempcontent=content.toCharArray();
		for(int i=0;i<content.length();i++)
		{
			strsql+=" namechr='"+DesBase64.StrtoBase64Des(tempcontent[i]+"")+"' ";
			if(i+1<content.length())
				strsql+=" or ";
		}
		strsql=sql+strsql+" )";
		Cursor GetContent=DataBase.getInstance().execQuery(strsql);
		int temp=0;
		if(GetContent.moveToNext()){
			temp=GetContent.getInt(0);
		}
		GetContent.close();
		if(temp>=2)
			return true;		
		return false;
	}
	
	/**
	 * With two or more characters in ming, a poem must contain both of the first two; at most four
	 * poems are rendered, each as its snippet followed by its title in brackets, with tabs turned
	 * into spaces.
	 */
	public String getshici() {
		char[] tempming=ming.toCharArray();
		String sql ="select  * from poem where " +
				"  content like '%"+String.valueOf(tempming[0]).replace("'","''")+"%'  " ;
		if(ming.length()>1)
			sql+=" and content like '%"+String.valueOf(tempming[1]).replace("'","''")+"%'";
		sql+=" LIMIT 0,4  ";
		Cursor GetContent=DataBase.getInstance().execQuery(sql);
		String str="";

		while(GetContent.moveToNext()){
			str+=" <tr> <td height='30' class='f16px'>"+getshicisub(GetContent.getString(GetContent.getColumnIndex("content")),ming);
			str+="<br><span >["+GetContent.getString(GetContent.getColumnIndex("title")).replace('\t',' ')+"]</span></td></tr>";
		}
		GetContent.close();
		return str;
	}
	/**
	 * For each of the first two characters, cuts content from just after the nearest preceding
	 * delimiter to the nearest following one, e.g. "床前明月光，疑是地上霜。" with "明" gives 床前<span
	 * class='wordc'>明</span>月光; the second clause is appended after a comma and ends with ".".
	 */
	private String getshicisub(String content,String word){
		String ret="";
		String []bbv={">",",","，","。"};
		String []ebbv={"<",",","，","。","[","."};
		char[] tempword=word.toCharArray();
		int wordnum=content.indexOf(tempword[0]);
		if(wordnum!=-1)
		{
			// lastindexofany returns -1 when no delimiter comes before the character, so adding
			// one starts the clause at index 0.
			int beforeint=lastindexofany(content, bbv, wordnum)+1;
			if(beforeint==-1) beforeint=1;
			int endint=indexofany(content, ebbv, wordnum);				
			if(endint!=-1)
			{
				ret=content.substring(beforeint, endint);
				ret=strinsert(ret, tempword[0]+"");
			}
		}
		if(word.length()>1)
		{
			wordnum=content.indexOf(tempword[1]);	
			if(wordnum!=-1)
			{
				int beforeint=lastindexofany(content, bbv, wordnum)+1;
					int endint=indexofany(content, ebbv, wordnum);				
					if(beforeint==-1) beforeint=1;
					if(endint!=-1)
					{
						String temp=content.substring(beforeint, endint);
						if(ret.equals(""))
						      ret+=strinsert(temp, tempword[1]+"")+".";
						else
						      ret+=","+strinsert(temp, tempword[1]+"")+".";
					}				
				}			
			}
		return ret;
	}
	/**
	 * Searches only the text before wordnum and returns the largest lastIndexOf over all non-null
	 * delimiters, or -1 when none is found or an argument is null.
	 */
	public int lastindexofany(String str, String[] searchstrs,int wordnum) {
		if ((str == null) || (searchstrs == null)) {
			return -1;
		}
		str=str.substring(0,wordnum);
		int sz = searchstrs.length;
		int ret = -1;
		for (int i = 0; i < sz; i++) {
			String search = searchstrs[i];
			if (search != null) {
				int tmp = str.lastIndexOf(search);
				if (tmp > ret) {
					ret = tmp;
				}
			}
		}
		return ret;
	}
	/**
	 * Searches only the text after wordnum and keeps the smallest hit, with 10000 meaning none
	 * found, then adds wordnum+1 to turn it into a position in the full string, e.g. "，" at offset
	 * 2 of the tail after index 2 gives 5.
	 */
	public int indexofany(String str,String[] searchstrs,int wordnum) {
		if ((str == null) || (searchstrs == null)) {
			return -1;
		}
		int sz = searchstrs.length;
		int ret1;
		str=str.substring(wordnum+1,str.length());
		int ret = 10000;
		for (int i = 0; i < sz; i++) {
			String search = searchstrs[i];
			if (search != null) {
				int tmp = str.indexOf(search);
				if ((tmp != -1) && (tmp < ret)) {
					ret = tmp;
				}

			}
		}
		if(ret!=10000){
			ret1=ret+wordnum+1;
		}else ret1=(str.length()+wordnum)-1;
		if(ret1==10000) ret1=-1;
		return ret1;
	}
}
