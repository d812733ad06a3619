/*
 * Computes the five stroke-number grids of a Chinese name (天格, 人格, 地格, 外格, 总格) and scores them
 * from lookup tables in the app database. A GetMXBihua* call must come first: it reads stroke
 * counts and element data for each character from the name table into the stroke fields and wxxxm,
 * sets wstrXin and wstrMing, then runs the five grid calculators. GetStrGe then looks up each grid
 * number in the 81suli table, fills WgStr, WgStrLD and wgwx, and, through GetSanCai, adds points
 * to JiXu. GetNamePoint turns JiXu into the displayed score, while GetOneNumWg, GetYunCheng and
 * Sancaijieshi are single-row lookups made on demand.
 */
package com.cyrovan.quname.wxwg;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;

import java.text.DecimalFormat;

/*
 * 数理五格的计算与解释
 * 
 * */
public class NameWg {
    /**
     * Slots are ordered 天, 人, 地, 外, 总 (indexes 0 to 4), and GetStrGe fills them as "text[luck
     * label]"; this differs from the order in which the grids are calculated.
     */
    public String[] WgStr=new String[5];//五格字符串
    public String[] WgStrLD=new String[5];//五格的解释
    /**
     * Each entry is the element that zhuangWX derives from the last digit of that grid's number;
     * the first three together form the 三才 key used by GetSanCai.
     */
    public String[] wgwx=new String[5];//五格的五行字符串
    public xingming wxxxm=new xingming();//名字的汉字结构的五行信息
    private String strsancai="";//三才
    public int TianGe;//天格
    public int RenGe;//人格
    public int DiGe;//地格
    public int WaiGe;//外格
    public int ZongGe;//总格
    
    private int xinOneNum;//姓氏第一个汉字笔画数
    /**
     * Stays 0 for a one-character surname; a nonzero value is what GetTianGe and GetReGe treat as
     * a compound surname.
     */
    private int xinFNum;//姓氏第二个汉字笔画数
    
    private int MingOne;//名第一个汉字笔画数
    /**
     * A value of 0 tells GetDiGe that the given name has one character.
     */
    private int MingTwo;//名第二个汉字笔画数
    private int MingThree;//名第三个汉字笔画数
    
    String wstrXin;//返回的姓氏
    String wstrMing;//返回的名字
    
    public String wgjx="";//单个数理的吉凶
    public String wgjxjiexi="";//单个数理的解释
    /**
     * GetStrGe adds the 人格, 地格 and 总格 scores, and GetSanCai adds the 三才 score, each worth 50 to
     * 100. Nothing resets the total, so every further GetStrGe call adds all four again.
     */
    public double JiXu;//五格吉凶的累计分值
    
    /**
     * @param strXin 姓氏
     * @param strMing 名字
     * @return 固定返回0
     */
    public int GetMXBihua(String strXin,String strMing)
    {
    	int Ret=0;
    	wstrXin=strXin;
    	wstrMing=strMing;
    	
    	/*
    	 * 造 sql 语句 
    	 * */
    	String strsql="select namechr,strokes,wuxing,Xhjianjie from [name] where namechr='"+DesBase64.StrtoBase64Des(strXin)+"' ";
    	
    	// A compound surname is matched by its first two characters separately, and this query
    	// replaces the single-surname one.
    	if(strXin.length()>1)
    	{
    		strsql="select namechr,strokes,wuxing,Xhjianjie from [name] where namechr='"+DesBase64.StrtoBase64Des(strXin.substring(0, 1))+"' or namechr='"+DesBase64.StrtoBase64Des(strXin.substring(1,2))+"' ";
    	}
    	
    	int Nextstr=0;
    	int ii=0;
    	
    	// One OR clause is added per given-name character, so a repeated character still brings
    	// back only one row.
    	for(Nextstr=0;Nextstr<strMing.length();Nextstr++)
    	{
    		strsql=strsql+" or namechr='"+DesBase64.StrtoBase64Des(strMing.substring(Nextstr, Nextstr+1))+"'";
    	}
    	
    	
    	/*
    	 * 取出每个字的汉字的(姓、名)笔画数
    	 * */
    	 Cursor  getlist =DataBase.getInstance().execQuery(strsql);
    	 Nextstr=0;
    	
    	 
    	// Each row is tested against every surname and given-name position, so one row fills every
    	// position whose character it matches; for example, 明 in 王明明 sets both MingOne and
    	// MingTwo. A slot with no matching row keeps its earlier value, which is 0 on a new
    	// instance.
    	while (getlist.moveToNext()) 
    	{
    		//姓氏的笔画
    		for(ii=0;ii<strXin.length();ii++)
    		{
    			if(getlist.getString(0).contains(DesBase64.StrtoBase64Des(strXin.substring(ii, ii+1))))
    			{
    				if(ii==0)
    					//第一个字
    				{
    					xinOneNum=getlist.getInt(1);
    					wordinfo word=new wordinfo();
    					// The key is decoded back to plain text here, whereas the other two
    					// overloads keep the encoded key.
    					word.wordkey=DesBase64.Base64toDes(getlist.getString(getlist.getColumnIndex("namechr")));
    					word.wuxing=getlist.getString(getlist.getColumnIndex("wuxing"));
    					wxxxm.xing=word;

    				}
    				else
    				{
    					//第二个字
    					xinFNum=getlist.getInt(1);
    				}
    				
    			}
    		}
    		
    		//名字的笔画
    		for(ii=0;ii<strMing.length();ii++)
    		{
    			if(getlist.getString(0).contains(DesBase64.StrtoBase64Des(strMing.substring(ii, ii+1))))
    			{
    				wordinfo word=new wordinfo();
    				
    				switch(ii)
    				{
    				case 0:
    					MingOne=getlist.getInt(1);
    					word.wordkey=DesBase64.Base64toDes(getlist.getString(getlist.getColumnIndex("namechr")));
    					word.wuxing=getlist.getString(getlist.getColumnIndex("wuxing"));
    					word.jieshi=getlist.getString(getlist.getColumnIndex("Xhjianjie"));
    					wxxxm.mingone=word;
    					break;
    				case 1:
    					MingTwo=getlist.getInt(1);
    					word.wordkey=DesBase64.Base64toDes(getlist.getString(getlist.getColumnIndex("namechr")));
    					word.wuxing=getlist.getString(getlist.getColumnIndex("wuxing"));
    					word.jieshi=getlist.getString(getlist.getColumnIndex("Xhjianjie"));
    					wxxxm.mingtwo=word;
    					break;
    				// The third character adds only its strokes, which GetDiGe and GetTotalGe use;
    				// no word info is kept for it.
    				case 2:
    					MingThree=getlist.getInt(1);
    					break;
    				default:
    					break;
    				}
    				
    			}
    		}
    		
    		ii=0;
    		Nextstr++;
    		
    	}
    	
    	getlist.close();
    	
    	
    	/*
    	 * 计算天、人、地、总、外格的数值
    	 * */
    	GetTianGe();
    	GetReGe();
    	GetTotalGe();
    	GetDiGe();
    	GetWaiGe();

    	
    	return Ret;
    }

    /**
     * @param strXin 纯汉字的姓氏
     * @param strMing 纯汉字的名字
     * @param dstrxin 加密后的姓氏
     * @param dstrMing1 加密后的名
     * @param dstrMing2 加密后的名
     * @return 固定返回0
     */
    public int GetMXBihua(String strXin,String strMing,String dstrxin,String dstrMing1,String dstrMing2)
    {
    	int Ret=0;
    	wstrXin=strXin;
    	wstrMing=strMing;
    	
    	/*
    	 * 造 sql 语句 
    	 * */
    	String strsql="select namechr,strokes,wuxing from [name] where namechr="+DatabaseUtils.sqlEscapeString(dstrxin)+" ";
    	
    	if(strXin.length()>1)
    	{
    		// The compound surname is encoded here from the plain text, but later matching tests
    		// only dstrxin at index 0, so this overload never sets xinFNum.
    		strsql="select namechr,strokes,wuxing from [name] where namechr='"+DesBase64.StrtoBase64Des(strXin.substring(0, 1))+"' or namechr='"+DesBase64.StrtoBase64Des(strXin.substring(1,2))+"' ";
    	}
    	
    	int Nextstr=0;
    	int ii=0;
    	
    	// Nextstr is still 0 here, so both given-name clauses are added whenever strMing is
    	// non-empty.
    	if(Nextstr<strMing.length())
    	{
    		strsql=strsql+" or namechr="+DatabaseUtils.sqlEscapeString(dstrMing1)+"  or namechr="+DatabaseUtils.sqlEscapeString(dstrMing2)+" ";
    	}
    	
    	
    	/*
    	 * 取出每个字的汉字的(姓、名)笔画数
    	 * */
    	 Cursor  getlist =DataBase.getInstance().execQuery(strsql);
    	 Nextstr=0;
    	
    	 
    	while (getlist.moveToNext()) 
    	{
    		//姓氏的笔画
    		for(ii=0;ii<strXin.length();ii++)
    		{
    			if(getlist.getString(0).contains(dstrxin))
    			{
    				if(ii==0)
    					//第一个字
    				{
    					xinOneNum=getlist.getInt(1);
    					wordinfo word=new wordinfo();
    					word.wordkey=getlist.getString(getlist.getColumnIndex("namechr"));
    					word.wuxing=getlist.getString(getlist.getColumnIndex("wuxing"));
    					wxxxm.xing=word;

    				}
    				
    			}
    		}
    		
    		ii=0;
    		
    		//名字的笔画
    		wordinfo word=new wordinfo();
    		
    			if(getlist.getString(0).contains(dstrMing1))
    			{
    				
    				MingOne=getlist.getInt(1);
					word.wordkey=getlist.getString(getlist.getColumnIndex("namechr"));
					word.wuxing=getlist.getString(getlist.getColumnIndex("wuxing"));
					word.jieshi="";
					wxxxm.mingone=word;
    			}
    		
    			if(getlist.getString(0).contains(dstrMing2))
    			{
    				
    				MingTwo=getlist.getInt(1);
					word.wordkey=getlist.getString(getlist.getColumnIndex("namechr"));
					word.wuxing=getlist.getString(getlist.getColumnIndex("wuxing"));
					word.jieshi="";
					wxxxm.mingtwo=word;
    			}
    			
    			
    		
    		
    		Nextstr++;
    		
    	}
    	
    	getlist.close();
    	
    	
    	/*
    	 * 计算天、人、地、总、外格的数值
    	 * */
    	GetTianGe();
    	GetReGe();
    	GetTotalGe();
    	GetDiGe();
    	GetWaiGe();

    	
    	return Ret;
    }
    
    /**
     * @param strXin 纯汉字的姓氏
     * @param dstrxin 加密后的姓氏
     * @param ming1ID 第一个名字在数据库中的ID
     * @param ming2ID 第二个名字在数据库中的ID，为0时不查询
     * @return 返回姓+名的汉字
     */
    public String GetMXBihuaID(String strXin,String dstrxin,int ming1ID,int ming2ID)
    {
    	
    	String ming1="",ming2="";
    	
    	// Given-name rows are selected directly by ID, so the given name needs no encoding; a
    	// ming2ID of 0 means the given name has one character.
    	String strsql="select namechr,strokes,wuxing,ID from [name] where namechr="+DatabaseUtils.sqlEscapeString(dstrxin)+" ";
    	
    	if(strXin.length()>1)
    	{
    		strsql="select namechr,strokes,wuxing,ID from [name] where namechr='"+DesBase64.StrtoBase64Des(strXin.substring(0, 1))+"' or namechr='"+DesBase64.StrtoBase64Des(strXin.substring(1,2))+"' ";
    	}
    	
    	int Nextstr=0;
    	int ii=0;
    	
    	strsql=strsql+" or ID="+ming1ID;
    	if(ming2ID!=0)
    	{
    		strsql=strsql+" or ID="+ming2ID;
    	
    	}
    	
    	/*
    	 * 取出每个字的汉字的(姓、名)笔画数
    	 * */
    	 Cursor  getlist =DataBase.getInstance().execQuery(strsql);
    	 Nextstr=0;
    	
    	 
    	while (getlist.moveToNext()) 
    	{
    		//姓氏的笔画
    		for(ii=0;ii<strXin.length();ii++)
    		{
    			if(getlist.getString(0).contains(dstrxin))
    			{
    				if(ii==0)
    					//第一个字
    				{
    					xinOneNum=getlist.getInt(1);
    					wordinfo word=new wordinfo();
    					word.wordkey=getlist.getString(getlist.getColumnIndex("namechr"));
    					word.wuxing=getlist.getString(getlist.getColumnIndex("wuxing"));
    					wxxxm.xing=word;

    				}
    				
    			}
    		}
    		
    		ii=0;
    		
    		//名字的笔画
    		wordinfo word=new wordinfo();
    		
    			// Column 3 is ID from the select list; the surname row is matched by name, and the
    			// given-name rows are matched by ID.
    			if(getlist.getInt(3)==ming1ID)
    			{
    				
    				MingOne=getlist.getInt(1);
					word.wordkey=getlist.getString(getlist.getColumnIndex("namechr"));
					word.wuxing=getlist.getString(getlist.getColumnIndex("wuxing"));
					word.jieshi="";
					ming1=word.wordkey;
					wxxxm.mingone=word;
    			}
    		
    			if(getlist.getInt(3)==ming2ID)
    			{
    				
    				MingTwo=getlist.getInt(1);
					word.wordkey=getlist.getString(getlist.getColumnIndex("namechr"));
					word.wuxing=getlist.getString(getlist.getColumnIndex("wuxing"));
					ming2=word.wordkey;
					word.jieshi="";
					wxxxm.mingtwo=word;
    			}
    			
    			
    		
    		
    		Nextstr++;
    		
    	}
    	
    	
    	
    	
    	// These are set only after the loop, because the given name is known only from the fetched
    	// rows, and they must be set before GetWaiGe reads their lengths. If no row has ming2ID,
    	// ming2 stays empty.
    	wstrXin=strXin;
    	wstrMing=DesBase64.Base64toDes(ming1)+DesBase64.Base64toDes(ming2);
    	
    	getlist.close();

    	
    	/*
    	 * 计算天、人、地、总、外格的数值
    	 * */
    	GetTianGe();
    	GetReGe();
    	GetTotalGe();
    	GetDiGe();
    	GetWaiGe();

    	
    	// Returns the plain surname followed by the decoded given name.
    	return strXin+wstrMing;
    }
    
    /**
     * A surname of 5 strokes gives 6; a compound surname of 8 and 9 strokes gives 17.
     */
    public int GetTianGe()
    {
    	//天格的计算
    	TianGe=xinOneNum+1; //天格=姓的第一个汉字的笔画+1
    	if(xinFNum!=0)
    	{
    		 TianGe=xinOneNum+xinFNum; //如果有复姓，天格为姓第一个汉字的笔画加上第二个汉字的笔画之和
    	}
    	
    	return TianGe;
    }
    
    /**
     * 人格 is the last surname character plus the first given-name character, e.g. 王 (4) plus 明 (8)
     * gives 12; a compound surname uses xinFNum in place of xinOneNum.
     */
    public int GetReGe()
    {
    	int re=xinOneNum+MingOne;
    	if(xinFNum!=0)
    	{
    		re=xinFNum+MingOne;
    	}
    	
    	RenGe=re;
    	
    	return re;
    }
    
    /**
     * A one-character given name (MingTwo is 0) gets MingOne+1, so 8 gives 9; otherwise all
     * given-name strokes are summed, and MingThree is 0 for a two-character name.
     */
    public int GetDiGe()
    {
    	int di=MingOne+1;
    	if(MingTwo!=0)
    	{
    		di=MingOne+MingTwo+MingThree;
    	}
    	
    	DiGe=di;
    	return DiGe;
    }
    
    /**
     * The result depends on character counts. A single surname with a single given name gives 2. A
     * compound surname with a single given name gives xinOneNum+1, and with a longer given name it
     * gives xinOneNum+MingTwo. A single surname with a longer given name gives MingTwo+1, e.g.
     * MingTwo 7 gives 8.
     */
    public int GetWaiGe()
    {
    	int wai=2;
    	if(wstrXin.length()>1)
    	{
    		wai=xinOneNum+1;
    	}
    	
    	if(wstrXin.length()>1&&wstrMing.length()>1)
    	{
    		wai=xinOneNum+MingTwo;
    	}
    	
    	if(wstrMing.length()>1&&wstrXin.length()==1)
    	{
    		wai=MingTwo+1;
    	}
    	
    	WaiGe=wai;
    	return WaiGe;
    }
    
    /**
     * Sums every stroke field, with unset ones counting as 0; for example, 4+8+8 gives 20.
     */
    public int GetTotalGe()
    {
    	ZongGe=xinFNum+xinOneNum+MingOne+MingTwo+MingThree;
    	return ZongGe;
    }
    
    /*五行的赋值,按照个位数来赋值*/    
    private String zhuangWX(int wxnum)
	{
    	// The last digit decides the element: 1 or 2 is 木, 3 or 4 is 火, 5 or 6 is 土, 7 or 8 is 金,
    	// and 9 or 0 is 水, so 17 gives 金. A negative number leaves a negative remainder, which
    	// reaches default and returns an empty string.
    	int i=wxnum%10;
		String wxstr="";
		switch(i)
		{
		case 0:
			wxstr="水";
			break;
			
		case 1:
			wxstr="木";
			break;
	
		case 2:
			wxstr="木";
			break;
			
		case 3:
			wxstr="火";
			break;
			
		case 4:
			wxstr="火";
			break;
			
		case 5:
			wxstr="土";
			break;
			
		case 6:
			wxstr="土";
			break;
			
		case 7:
			wxstr="金";
			break;
			
		case 8:
			wxstr="金";
			break;
			
		case 9:
			wxstr="水";
			break;
			
		default:
			break;
			
		}
    	
		
		return wxstr;
		
	}
    
    /**
     * @return 数据库的五格解释保存到 字符串
     */
    public Boolean GetStrGe()
    {
    	
    	// Equal grid numbers come back as one row, and the checks below are not exclusive, so a
    	// single row fills every grid that has that number.
    	String strsql="select * from  [81suli] where ID="+TianGe+" or ID="+DiGe+" or ID="+RenGe+" or ID="+WaiGe+" or ID="+ZongGe;
    	
    	try
    	{
    		 Cursor  getlist =DataBase.getInstance().execQuery(strsql);
    		 
    		 while (getlist.moveToNext()) 
    		 {
    			if(getlist.getInt(0)==TianGe)
    			{
    				// Column 1 is the number's name text, column 2 its luck label and column 3 its
    				// explanation; newlines become <br> for HTML display.
    				WgStr[0]=getlist.getString(1)+"["+getlist.getString(2)+"]";
    				WgStrLD[0]=getlist.getString(3).replace("\n", "<br>");
    				wgwx[0]=zhuangWX(TianGe);//五行
    				
    				
    			}
    			
    			if(getlist.getInt(0)==RenGe)
    			{
    				WgStr[1]=getlist.getString(1)+"["+getlist.getString(2)+"]";
    				WgStrLD[1]=getlist.getString(3).replace("\n", "<br>");
    				wgwx[1]=zhuangWX(RenGe);
    				// Only 人格, 地格 and 总格 are scored. For 半吉, 人格 gets 85 while the other two get
    				// 90, and any label other than 吉 or 半吉 gets 50.
    				if(getlist.getString(2).equals("吉"))
    				{
    					JiXu+=100;
    				}
    				else if(getlist.getString(2).equals("半吉"))
    				{
    					JiXu+=85;
    				}
    				else
    				{
    					JiXu+=50;
    				}
    				
    			}
    			
    			
    			if(getlist.getInt(0)==DiGe)
    			{
    				 WgStr[2]=getlist.getString(1)+"["+getlist.getString(2)+"]";
    				 WgStrLD[2]=getlist.getString(3).replace("\n", "<br>");
    				 wgwx[2]=zhuangWX(DiGe);
    				 
    				 if(getlist.getString(2).equals("吉"))
     				{
     					JiXu+=100;
     				}
     				else if(getlist.getString(2).equals("半吉"))
     				{
     					JiXu+=90;
     				}
     				else
     				{
     					JiXu+=50;
     				}
    				
    			}
    			
    			if(getlist.getInt(0)==WaiGe)
    			{
    				WgStr[3]=getlist.getString(1)+"["+getlist.getString(2)+"]";
    				WgStrLD[3]=getlist.getString(3).replace("\n", "<br>");
    				wgwx[3]=zhuangWX(WaiGe);
    				
    			}
    			
    			if(getlist.getInt(0)==ZongGe)
    			{
    				WgStr[4]=getlist.getString(1)+"["+getlist.getString(2)+"]";
    				WgStrLD[4]=getlist.getString(3).replace("\n", "<br>");
    				wgwx[4]=zhuangWX(ZongGe);
    				
    				if(getlist.getString(2).equals("吉"))
     				{
     					JiXu+=100;
     				}
     				else if(getlist.getString(2).equals("半吉"))
     				{
     					JiXu+=90;
     				}
     				else
     				{
     					JiXu+=50;
     				}
    			}
    			
    			
    			
    		 }
    		 
    		 //关闭数据库游标
    		 getlist.close();
    		 
    		 // GetSanCai reads the wgwx[0..2] entries just filled and adds the fourth score to
    		 // JiXu.
    		 strsancai=GetSanCai();
    	}
    	catch(Exception e)
    	{
    		// Any failure, including the null arrays left by clear, returns false; points already
    		// added to JiXu stay in place.
    		return false;
    	}
    	
    	return true;
    	
    }
    
    /**
     * Returns an empty string until GetStrGe has succeeded.
     */
    public String strGetSanCai()
    {
    	return strsancai;
    }
    
    public String GetSanCai()
    {
    	
    	// For example, 天 木, 人 火 and 地 土 give the key 木火土.
    	String sancai=wgwx[0]+wgwx[1]+wgwx[2];
    	String sql="select * from sancai where trdgewuxing='"+sancai+"'";
    	Cursor  getlist =DataBase.getInstance().execQuery(sql);
    	String ret="";
    	 if(getlist.moveToNext())
    	 {
    		 ret=getlist.getString(2);
    		 // A value of 80 or more in column 4 adds 100, 31 to 79 adds 85, and 30 or less adds
    		 // 50; when no row matches, nothing is added and the text stays empty.
    		 int scpoint=getlist.getInt(4);
    		 if(scpoint>=80)
    		 {
    			 JiXu+=100;
    		 }
    		 else if(scpoint>30&&scpoint<80)
    		 {
    			 JiXu+=85;
    		 }
    		 else
    		 {
    			 JiXu+=50;
    		 }
    		 
    	 }
    	
    	getlist.close();
    	return ret;
    }
    
    //三才解释
    public String Sancaijieshi(String sancai)
    {
    	// Takes a 三才 key of the kind GetSanCai builds.
    	String strsql="select * from sancaiJieshi where  trdgewuxing="+DatabaseUtils.sqlEscapeString(sancai);
    	 Cursor  GetContent =DataBase.getInstance().execQuery(strsql);
		String Ret="";
		 if(GetContent.moveToNext())
		 {
			 Ret=GetContent.getString(GetContent.getColumnIndex("meaning")).replace("\n", "<br/>");
		 }
		 
		 GetContent.close();
  	
		 return Ret;
    }
    
    /*
     * 五格运程
     * 参数：1...yccheng(填入的两个五行),2...tag 运程类别
     * */
    public String GetYunCheng(String yccheng,int tag)
    {
    	// yccheng must have at least two characters; each is matched anywhere in ycwx by its own
    	// LIKE, so their order does not matter.
    	String sql = "select * from WuGeyc where ycwx like " + DatabaseUtils.sqlEscapeString("%" + yccheng.substring(0, 1) + "%") + "  and  "
                + "ycwx like  " + DatabaseUtils.sqlEscapeString("%" + yccheng.substring(1, 2) + "%") + " and Yctag="+tag;
    	Cursor  getlist =DataBase.getInstance().execQuery(sql);
        String list="";
        if (getlist.moveToNext()) {
            // Returns column 2 of the first matching row, or an empty string when none matches.
            list= getlist.getString(2);
        }
    	getlist.close();
    	return list;
    }
    /*
     * 获取单个数的数理
     * */
    public String GetOneNumWg(int Num)
    {
    	// Reads the same table as GetStrGe; when no row exists, wgjx and wgjxjiexi keep their
    	// earlier values.
    	String strsql="select * from  [81suli] where ID="+Num;
    	
    	 Cursor  getlist =DataBase.getInstance().execQuery(strsql);
    	String strlist="";
    	
		 if (getlist.moveToNext()) 
		 {
			 
			 strlist=getlist.getString(1)+"["+getlist.getString(2)+"]";
			 wgjx=getlist.getString(2);
			 wgjxjiexi=getlist.getString(3);
			  
		 }
		 
		 getlist.close();
		 return strlist;
	
    }
    
    /*
     * 返回名字的分值
     * */
    public String GetNamePoint()
    {
    	// JiXu holds four scores of 50 to 100 each, so the base lies between 50 and 100; for
    	// example, 100+90+100+85=375 gives 93.75.
    	double baseP=JiXu/4;
    	
    	// The two bumps can stack: JiXu 235 gives 58.75, adding 15.9 makes 74.65, and because that
    	// falls in 70 to 80 it gets 5.5 more, ending at 80.15. The lowest total, 200, gives 50 and
    	// then 65.9.
    	if(baseP<60)
    	{
    		baseP=baseP+15.9;
    	}
    	
    	if(baseP>=70&&baseP<80)
    	{
    		baseP=baseP+5.5;
    	}
    	
    	
    	if(baseP>100)
    	{
    		baseP=100;
    	}
    	// Formats to one or two decimals, and the decimal separator follows the default locale.
    	DecimalFormat df=new DecimalFormat("0.0#");
    	
    	String temppoint=df.format(baseP).trim();
    	
    	// Pads a one-decimal result to two decimals, so "65.9" becomes "65.90"; "100.0" already
    	// has five characters and is left as it is.
    	if(temppoint.length()<=4)
    	{
    		temppoint=temppoint+"0";
    	}
    	
    	return temppoint;
    }
    
    //获取名字汉字的五行
    public String GetNameWuxing()
    {
    	// Needs xing, mingone and mingtwo to have been set by a GetMXBihua* call.
    	String namewx=wxxxm.xing.wuxing+wxxxm.mingone.wuxing+wxxxm.mingtwo.wuxing;
    	return namewx;
    }
    
    /*
     * 清空本类变量
     * */
    public void clear()
    {
    	// After this call the instance cannot be reused: GetStrGe returns false, and GetNameWuxing
    	// dereferences the null wxxxm.
    	WgStr=null;
    	WgStrLD=null;
    	wgwx=null;
    	wxxxm=null;
    	
    }

}
