/*
 * Looks up characters in the name table of the local DataBase, totals their strokes, and maps a
 * total to entries of the 81corp and 81suli tables. getbuhua (by row ID) or Rgetbuhua (by
 * character) fills gsnameinfo. GetGsShuli and GetGsShuliList add to WgPoint from the flag of each
 * total they look up. GetWgPoint then applies the jxiong penalty and scales the score, so it
 * belongs after those lookups. The remaining methods build HTML from wordinfo arrays or return
 * random candidate IDs.
 */
package com.cyrovan.quname.wxwg;

import android.database.Cursor;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;

public class gsshuli {
	
	/**
	 * Per-position word details: getbuhua makes four slots and leaves a slot null when its ID is
	 * 0, while Rgetbuhua makes one slot per character of its input.
	 */
	public  wordinfo[] gsnameinfo;
	/**
	 * Stroke total from the last getbuhua call, reset to 0 at its start.
	 */
	public  int bihua = 0;
	public gsshuli() {
		
	}
	/**
	 * Score summed over the GetGsShuli and GetGsShuliList calls on this instance; no method here
	 * resets it to 0, so one instance serves one scoring pass.
	 */
	int WgPoint = 0;//评级
	/**
	 * Text from the sulijxDt column of 81suli with newlines turned into <br>, set by GetGsShuli.
	 */
	public String wgld = "";
	public String getbuhua(int mingID1, int mingID2, int mingID3, int mingID4) {
		gsnameinfo = new wordinfo[4];
		int[] intID = { mingID1, mingID2, mingID3, mingID4 };
		String Ret = "";
		bihua = 0;
		String strsql = "select ID,namechr,strokes,wuxing,Xhjianjie,xiong from [name] where  ";
		// IDs equal to 0 are left out of the OR filter.
		if (mingID1 != 0)
			strsql = strsql + " ID =" + mingID1;
		if (mingID2 != 0)
			strsql = strsql + " or ID =" + mingID2;
		if (mingID3 != 0)
			strsql = strsql + " or ID =" + mingID3;
		if (mingID4 != 0)
			strsql = strsql + " or ID =" + mingID4;
		Cursor getlist = DataBase.getInstance().execQuery(strsql);
		int i=0;
		while (getlist.moveToNext()) {
			wordinfo word= new wordinfo();
			word.wordkey = DesBase64.Base64toDes(getlist.getString(getlist.getColumnIndex("namechr")));
			word.wuxing = getlist.getString(getlist.getColumnIndex("wuxing"));
			// Column 2 is strokes in this select list.
			word.Bihua=getlist.getInt(2);
			// A row can match several positions when the same ID is passed more than once, so each
			// matching slot gets the same wordinfo.
			if (mingID1 == getlist.getInt(0)) {
				gsnameinfo[0] = word;
			}
			if (mingID2 == getlist.getInt(0)) {
				gsnameinfo[1] = word;
			}
			if (mingID3 == getlist.getInt(0)) {
				gsnameinfo[2] = word;
			}
			if (mingID4 == getlist.getInt(0)) {
				gsnameinfo[3] = word;
			}
			i++;
			bihua = bihua + word.Bihua ;
			

			// The query returns one row per distinct ID, so a repeated ID adds its strokes once
			// more per extra occurrence: IDs 5,5,7,0 give rows 5 and 7, and row 5, with count 2,
			// adds its strokes twice.
			if (count(intID, getlist.getInt(0)) == 2) {
				bihua = bihua + word.Bihua;
			} else if (count(intID, getlist.getInt(0)) == 3) {
				bihua = bihua + 2 * word.Bihua;
			}
			
		}
		
		// The returned string joins the wordkey of each nonzero position in argument order.
		if (mingID1 != 0)
			Ret = gsnameinfo[0].wordkey;
		if (mingID2 != 0)
			Ret =  Ret +  gsnameinfo[1].wordkey;
		if (mingID3 != 0)
			Ret =  Ret +  gsnameinfo[2].wordkey;
		if (mingID4 != 0)
			Ret =  Ret +  gsnameinfo[3].wordkey;
		
		getlist.close();
		return Ret;
	}

	private int count(int[] Array, int ID) {
		int result = 0;
		if (Array != null) {
			for (int i = 0; i < Array.length; i++) {
				if (Array[i] == ID)
					result++;
			}
		}
		return result;
	}
	
	/**
	 * Queries one character at a time, matching namechr against the character passed through
	 * StrtoBase64Des, and sums strokes from the first row only; a character with no row adds 0 and
	 * keeps a null slot.
	 */
	public int Rgetbuhua(String gsname) {
		gsnameinfo = new  wordinfo[gsname.length()];
		int Ret = 0;
		String strsql;
		strsql = "select namechr,strokes,wuxing,Xhjianjie from [name] where namechr='"
				+ DesBase64.StrtoBase64Des(gsname.substring(0, 1)) + "' ";
		int Nextstr = 0;
		while (Nextstr < gsname.length()) {
			// This select adds xiong, read into jxiong for GetWgPoint and GetJxstr.
			strsql = "select namechr,strokes,wuxing,xiong,Xhjianjie from [name] where namechr='"
					+ DesBase64.StrtoBase64Des(gsname.substring(Nextstr,
							Nextstr + 1)) + "' ";
			Cursor getlist = DataBase.getInstance().execQuery(strsql);
			if (getlist.moveToNext()) {
				wordinfo word= new wordinfo();
				word.wordkey = DesBase64.Base64toDes(getlist.getString(getlist.getColumnIndex("namechr")));
				word.wuxing = getlist.getString(getlist.getColumnIndex("wuxing"));
				// Column 1 is strokes in this select list.
				word.Bihua=getlist.getInt(1);
				word.jieshi=getlist.getString(getlist.getColumnIndex("Xhjianjie"));
				word.jxiong=getlist.getInt(getlist.getColumnIndex("xiong"));
				if(Nextstr<gsnameinfo.length){
					gsnameinfo[Nextstr] = word;
				}
				Ret += word.Bihua;
			}
			Nextstr++;
			getlist.close();
		}
		return Ret;
	}
	
	
	/**
	 * Returns "[n]meaning[flag]" from 81corp for total n and adds to WgPoint by flag: 100 for 吉,
	 * 80 for 凶带吉 or 吉带凶, 70 otherwise; with no row, both stay unchanged.
	 */
	public String GetGsShuli(int zbuhua){
		String Ret ="";
		// Totals above 81 wrap: 90 becomes 9.
		if(zbuhua>81){
			zbuhua=zbuhua%81;
		}
		String sql="select * from [81corp] where ID="+zbuhua;
		Cursor getlist = DataBase.getInstance().execQuery(sql);
		if (getlist.moveToNext()) {
			Ret="["+zbuhua+"]"+getlist.getString(getlist.getColumnIndex("meaning"))+"["+getlist.getString(getlist.getColumnIndex("flag"))+"]";
			if (getlist.getString(getlist.getColumnIndex("flag")).equals("吉")) {
				WgPoint+=100;
			}else if (getlist.getString(2).equals("凶带吉")||getlist.getString(2).equals("吉带凶")) {
				WgPoint+=80;
			}else {
				WgPoint+=70;
			}			
		}
		getlist.close();
		

		 sql="select * from [81suli] where ID="+zbuhua;
		 getlist = DataBase.getInstance().execQuery(sql);
		if (getlist.moveToNext()) {
			// wgld keeps its earlier value when 81suli has no row for this ID.
			String strwgld=getlist.getString(getlist.getColumnIndex("sulijxDt"));
			if(strwgld!=null){
				strwgld=strwgld.replace("\n", "<br>");
				wgld=strwgld;
			}else {
				wgld="";
			}	
		}
		getlist.close();

		return Ret;
	}
	
	/**
	 * Same lookup and WgPoint update as GetGsShuli, without touching wgld.
	 */
	public String GetGsShuliList(int zbuhua){
		String Ret ="";
		if(zbuhua>81){
			zbuhua=zbuhua%81;
		}
		String sql="select * from [81corp] where ID="+zbuhua;
		Cursor getlist = DataBase.getInstance().execQuery(sql);
		if (getlist.moveToNext()) {
			Ret="["+zbuhua+"]"+getlist.getString(getlist.getColumnIndex("meaning"))+"["+getlist.getString(getlist.getColumnIndex("flag"))+"]";
			if (getlist.getString(getlist.getColumnIndex("flag")).equals("吉")) {
				WgPoint+=100;
			}else if (getlist.getString(2).equals("凶带吉")||getlist.getString(2).equals("吉带凶")) {
				WgPoint+=80;
			}else {
				WgPoint+=70;
			}			
		}
		getlist.close();


		return Ret;
	}

	/**
	 * Each word marked jxiong 1 costs 5, then the total is halved with integer division and capped
	 * at 100: totals 100 and 80 with one such word give (180-5)/2 = 87, returned as "87.00". The
	 * result is written back to WgPoint, so a second call starts from the halved value.
	 */
	public String GetWgPoint(){
		int ii=gsnameinfo.length;
		for(int i=0;i<ii;i++){
			wordinfo word=gsnameinfo[i];
			if(word!=null&&word.jxiong==1){	
				WgPoint=WgPoint-5;
			}
		}
		WgPoint=WgPoint/2;
		if(WgPoint>100)WgPoint=100;
		return WgPoint+".00";
	}

	/**
	 * Every slot must be non-null here, unlike in GetWgPoint; words from getbuhua keep jxiong 0
	 * and are listed as 吉.
	 */
	public String GetJxstr(){
		String Ret="命名学对字的吉凶判定:<br>";
		int ii=gsnameinfo.length;
		for(int i=0;i<ii;i++){
			wordinfo word=gsnameinfo[i];
			if(word.jxiong==1){
				Ret=Ret+word.wordkey+":[凶]   &nbsp;&nbsp;&nbsp;";
			}else{
				Ret=Ret+word.wordkey+":[吉]";
			}
		}
		return Ret+"<br>";
	}

	/**
	 * One two-row block per entry, the character with its jieshi and then a rule; info must have
	 * no null entries.
	 */
	public  String wordIntro( wordinfo[] info) {
		String strlist = "<table width='100%' border='0' cellspacing='0' cellpadding='0'>"
			+ ""
			+ "<tr>"
			+ "  <td height='8' colspan='2'>新华字典详解</td>"
			+ " </tr>"
			+ ""
			+ "<td height='8' colspan='2' ></td>"
			+ " </tr>";
		String strlist1 = "";
		for (int i = 0; i < info.length; i++) {
			strlist1 +=
					" <tr>"
					+ "  <td width='10%'><span class='STYLE1'>" + info[i].wordkey + "</span></td>"
					+ "  <td width='90%' align='left' >" + info[i].jieshi + "</td>"
					+ "  </tr>"
					+ " <tr>"
					+ "  <td height='8' colspan='2'><hr/></td>"
					+ " </tr>";
		}
		 return  strlist+strlist1 +"</table>";

	}
	/**
	 * 随机获取非凶字的ID数组，zdzwuxing不为空时只取该五行的字
	 * @param namenum
	 * @param zdzwuxing 五行
	 * @return 字ID数组
	 */
	public int[] GetWord(String namenum, String zdzwuxing) {
		String strsql = "select * from  name where xiong='0'  ORDER BY RANDOM () LIMIT 3000 ";
		if (!zdzwuxing.equals("")) {
			// Single quotes in zdzwuxing are doubled to keep it inside the SQL literal.
			strsql = "select * from  name where wuxing='" + zdzwuxing.replace("'", "''") + "' and  xiong='0'  ORDER BY  RANDOM () LIMIT 3000 ";
		}
		Cursor getlist = DataBase.getInstance().execQuery(strsql);
		// The array is sized from getCount, so it holds exactly the rows returned, at most 3000.
		int[] wordlist = new int[getlist.getCount()];
		int i=0;
		while (getlist.moveToNext()) {
			wordlist[i]= getlist.getInt(getlist.getColumnIndex("ID"));
			i++;
		}
		getlist.close();
		return wordlist;

	}


	/**
	 * 从词库表随机取词，返回"wordstart,wordend"形式的数组
	 * @param TableName 词库表名
	 * @param zdzwuxing 五行
	 * @param zdz "4"按wordend筛选五行，"3"按wordstart筛选五行
	 * @return
	 */
	public String[] GetWord4(String TableName, String zdzwuxing, String zdz) {

		// Fixed at the LIMIT of 3000; slots after the last row stay null, so callers stop at the
		// first null.
		String[] wordlist= new String[3000];
		int i = 0;
		// Unless zdz is "3" or "4", this unfiltered query is used and zdzwuxing is ignored.
		String strsql = "select  * from   " + TableName + "  ORDER BY RANDOM () LIMIT 3000 ";
		if ("4".equals(zdz)){

			// The right join keeps every word-table row, and the wuxing filter then keeps only
			// rows whose joined name entry has that wuxing.
			strsql="SELECT  wordstart,wordend FROM (name right join  "+TableName +" on name.ID= "
					+TableName+".wordend)";
			strsql+=" where  wuxing='"+zdzwuxing.replace("'", "''")+"'   ORDER BY RANDOM () LIMIT 3000 ";
		}else if ("3".equals(zdz)){

			strsql="SELECT  wordstart,wordend FROM (name right join  "+TableName +" on name.ID= "
					+TableName+".wordstart)";
			strsql+=" where  wuxing='"+zdzwuxing.replace("'", "''")+"'   ORDER BY RANDOM () LIMIT 3000 ";

		}

		Cursor getlist = DataBase.getInstance().execQuery(strsql);

		while (getlist.moveToNext()) {

			// Each entry holds the two IDs as "start,end", for example "12,340".
			wordlist[i] = getlist.getInt(getlist.getColumnIndex("wordstart")) + "," + getlist.getInt(getlist.getColumnIndex("wordend"));
			i++;
		}
		getlist.close();
		return wordlist;


	}
}
