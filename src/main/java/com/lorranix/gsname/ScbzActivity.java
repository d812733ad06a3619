/*
 * Collects a birth date and time, checks it, and turns it into a birth-chart report shown in a
 * WebView. NameWx converts the parsed date into lunar and stem-branch strings. BaseWx scores the
 * five elements from the stem-branch date, and chengguSM with the chenggu database table supplies
 * the bone-weight reading. Every result is substituted into placeholder tags of the Scbz.html
 * template, then loaded into the WebView. Saved user data prefills the fields, and if a year is
 * present the report is built at once in onCreate.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.files.WriteFilehtml;
import com.cyrovan.quname.wxwg.BaseWx;
import com.cyrovan.quname.wxwg.NameWx;
import com.cyrovan.quname.wxwg.chengguSM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScbzActivity extends Activity{
	EditText yearEdit=null;
	EditText monthEdit=null;
	EditText dayEdit=null;
	EditText hourEdit=null;
	EditText minuteEdit=null;
	WebView webview=null;
	LinearLayout vreturn=null;
	Context context;
	SharedPreferences shared;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scbz);
		this.context=this;
		shared=getSharedPreferences(ExitApp.getInstance().PREFERENCES_NAME,MODE_PRIVATE);
		// The stored profile fills all five fields, so a returning user sees the report without
		// retyping anything.
		UserInfo userinfo=ExitApp.getInstance().ReadShare(shared);	
		yearEdit = (EditText) this.findViewById(R.id.Yearedit);
		yearEdit.setText(userinfo.getYear());
		monthEdit = (EditText) this.findViewById(R.id.monthedit);
		monthEdit.setText(userinfo.getMonth());
		dayEdit = (EditText) this.findViewById(R.id.dayedit);
		dayEdit.setText(userinfo.getDay());
		hourEdit = (EditText) this.findViewById(R.id.houredit);
		hourEdit.setText(userinfo.getHour());
		minuteEdit = (EditText) this.findViewById(R.id.minuteedit);
		minuteEdit.setText(userinfo.getMinute());			
		webview = (WebView) this.findViewById(R.id.webview);
		// The WebView stays hidden until scbzprase passes Check and makes it visible.
		webview.setVisibility(View.GONE);
		Button scbzbtn=(Button)this.findViewById(R.id.scbzbtn);
		scbzbtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				scbzprase();
			}
		});
		// Only the year is tested here; if another field is empty or out of range, Check shows its
		// tip and no report is built.
		if(!TextUtils.isEmpty(yearEdit.getText().toString().trim()))
		{
			scbzprase(); 
		}
		vreturn=(LinearLayout)this.findViewById(R.id.bottom_home_return);
		vreturn.setOnClickListener(clickListener_return);
	}
	/**
	 * True only when every field is valid. Fields are checked in the order year, month, day, hour,
	 * minute. The first empty or out-of-range field shows a tip and ends the check. Day accepts 1
	 * to 31 for any month.
	 */
	private Boolean Check(){
		Boolean IsValid=false;
		int year=0;
		int month=0;
		int day=0;
		int hour=0;
		int minute=0;
		if(TextUtils.isEmpty(yearEdit.getText().toString().trim())){
			PubClass.ShowTip(context,"出生年不能为空，请输入数字！");
			IsValid= false;
		}else{
			year=PubClass.GetNum(yearEdit.getText().toString().trim());
			if(year<1900||year>2050){
				PubClass.ShowTip(context,"请输入正确的年分,年分需要在1900与2050这个区间！");
				IsValid= false;
			}else{
				if(TextUtils.isEmpty(monthEdit.getText().toString().trim())){
					PubClass.ShowTip(context,"出生月不能为空，请输入数字！");
					IsValid= false;
				}else{
					month=PubClass.GetNum(monthEdit.getText().toString().trim());
					if(month<1||month>12){
						PubClass.ShowTip(context,"请输入正确的月分,月分需要在1与12这个区间！");
						IsValid= false;
					}else{
						if(TextUtils.isEmpty(dayEdit.getText().toString().trim())){
							PubClass.ShowTip(context,"出生日不能为空，请输入数字！");
							IsValid= false;
						}else{
							day=PubClass.GetNum(dayEdit.getText().toString().trim());
							if(day<1||day>31){
								PubClass.ShowTip(context,"请输入正确的出生日,月分需要在1与31这个区间！");
								IsValid= false;
							}else{
								if(TextUtils.isEmpty(hourEdit.getText().toString().trim())){
									PubClass.ShowTip(context,"出生小时不能为空，请输入数字！");
									IsValid= false;
								}else{
									hour=PubClass.GetNum(hourEdit.getText().toString().trim());
									if(hour<0||hour>23){
										PubClass.ShowTip(context,"请输入正确的出生小时,月分需要在0与23这个区间！");
										IsValid=false;
									}else{
										if(TextUtils.isEmpty(minuteEdit.getText().toString().trim())){
											PubClass.ShowTip(context,"出生分钟不能为空，请输入数字！");
											IsValid=false;
										}else{
											minute=PubClass.GetNum(minuteEdit.getText().toString().trim());
											if(minute<0||minute>59){
												PubClass.ShowTip(context,"请输入正确的出生分钟,月分需要在0与59这个区间！");
												IsValid=false;
											}else{
												IsValid=true;
											}									
										}	
									}					
								}
							}
						}			
					}
				}
			}
		}	
		return IsValid;
	}
	private void scbzprase(){
		// When Check fails, it has already shown a tip, and the WebView is left as it was.
		if(Check()){
			webview.setVisibility(View.VISIBLE);
			String shengre=yearEdit.getText().toString().trim()+"-"+monthEdit.getText().toString().trim()+"-"+dayEdit.getText().toString().trim()+" "+hourEdit.getText().toString().trim()+":"+minuteEdit.getText().toString().trim();
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The pattern requires seconds, so ":00" is appended. For example, "1990-5-8 7:30"
			// becomes "1990-5-8 7:30:00". The parser is strict, so a day the month lacks, such as
			// 2-31, fails with the tip instead of rolling over into March.
			shengre=shengre+":00";
			sfd.setLenient(false);
			try {
				Date dshengri = sfd.parse(shengre);
				// GetWxSz is given the stem-branch date before any wx.tgdz field is read below,
				// and Getbaozhiwx receives the same string.
				NameWx cc=new NameWx(dshengri);
				BaseWx wx=new BaseWx();
				wx.GetWxSz(cc.GanZhiDateString());
			   String htmlstring=WriteFilehtml.WriteHtml(context,"Scbz.html");
			   // Each placeholder is a literal tag in the template with no regex metacharacters,
			   // and replaceAll fills every copy of a tag that appears more than once.
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=longli></asp:Label>", cc.ChineseDateString());
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=shuxiang></asp:Label>", cc.AnimalString());
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=xingxu></asp:Label>", cc.ChineseConstellation());
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=baozhi></asp:Label>", cc.showGanZhiDateString());
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=baozhiwx></asp:Label>", wx.Getbaozhiwx(cc.GanZhiDateString()));
			   String baozhiqian="";
			   String baozhixi="";
			   // Strength compares the two scores, and a tie counts as weak. When strong, the
			   // favourable element comes from YileiMix. When weak, it is whichever of IntTongRg
			   // or IntTongS has the smaller wxsz count, and equal counts pick IntTongS.
			   if (wx.tgdz.Tonglei>wx.tgdz.Yilei)
				{
					//主旺
					baozhiqian="旺";
					baozhixi=wx.GetNum2WX(wx.tgdz.YileiMix);
				}
			   else
				{
					//主弱
					baozhiqian="弱";	
					if (wx.tgdz.wxsz[wx.tgdz.IntTongRg]<wx.tgdz.wxsz[wx.tgdz.IntTongS])
					{
						baozhixi=wx.GetNum2WX(wx.tgdz.IntTongRg);
					}
					else
					{
						baozhixi=wx.GetNum2WX(wx.tgdz.IntTongS);
					}

				}
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=BaizhiQian></asp:Label>", baozhiqian);
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=bazhixi></asp:Label>", baozhixi);
			   // The same favourable element fills both the bazhixi and bazhixiwx tags.
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=bazhixiwx></asp:Label>", baozhixi);
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=baozhiwang></asp:Label>", wx.GetFindArry(1));
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=baozhique></asp:Label>", wx.GetFindArry(0));
			   // The first character of the day stem-branch string is the day stem; appending ""
			   // turns the GetTianWX result into text for the replacement.
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=RzTg></asp:Label>",wx.GetTianWX(cc.GanZhiDayString().substring(0, 1).toCharArray()[0])+"");
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=Ltonglei></asp:Label>", wx.tgdz.strTonglei);
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=LYiLei></asp:Label>", wx.tgdz.strYilei);
			   // wxNum is read in index order 0 to 4 as 金, 木, 水, 火, 土, so the labels must follow
			   // that order.
			   String lwxtemp="金:"+wx.tgdz.wxNum[0]+",木:"+wx.tgdz.wxNum[1]+",水:"+wx.tgdz.wxNum[2]+",火:"+wx.tgdz.wxNum[3]+",土:"+wx.tgdz.wxNum[4];
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=LwxTotal></asp:Label>",lwxtemp );
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=PTonglei></asp:Label>", wx.tgdz.strP_Tonglei);
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=PYilei></asp:Label>", wx.tgdz.strP_Yilei);
			   // The signed difference is shown; for example, Tonglei 5 and Yilei 3 displays 2,
			   // and a weak chart can show a negative value.
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=zhonghews></asp:Label>", (wx.tgdz.Tonglei-wx.tgdz.Yilei)+"");
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=baozhiqian1></asp:Label>",baozhiqian);
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=baizhixi1></asp:Label>", baozhixi);
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=baizhixi2></asp:Label>", baozhixi);
		
			   // The lucky number is derived from the favourable element text, and the fixed note
			   // after it explains the element-to-digit mapping.
			   htmlstring=htmlstring.replaceAll("<asp:LabelID=xinyuNum></asp:Label>", wx.GetWX2Num(baozhixi)+"<br>幸运数字根据喜神五行计算,木是1和2,火是3和4,土是5和6,金是7和8,水是0和9");
			   chengguSM  chenggu=new chengguSM();
			   	//称骨：年、月、日、时辰各自的重量
				String Cg_year=cc.GanZhiDateString().substring(0, 2);
				Cg_year=chenggu.YearWeight(Cg_year);
				// Month and day are cut from fixed positions of ChineseDateString. A 闰 marker
				// moves the month one character right, from 7..8 to 8..9.
				String cg_month=cc.ChineseDateString().substring(7, 9);
				//闰月的问题
				if(cc.ChineseDateString().contains("闰")){
					cg_month=cc.ChineseDateString().substring(8, 10);
				}
				//十一月多占一位，日期位置后移
				String mtemp=cg_month;
				cg_month=chenggu.MonthWeight(cg_month);
				String cg_day=cc.ChineseDateString().substring(9, 11);				
				//闰月的问题
				if(cc.ChineseDateString().contains("闰")){
					// The day normally sits at 9..10. A leap marker or the three-character month
					// 十一月 pushes it to 10..11.
					cg_day=cc.ChineseDateString().substring(10, 12);
				}
				if(mtemp.contains("十一"))
				{
					cg_day=cc.ChineseDateString().substring(10, 12);
				}
				cg_day=chenggu.DayWeight(cg_day);
				// The first character of ChineseHour is dropped before the hour name is passed to
				// ScWeight.
				String cg_sc=chenggu.ScWeight(cc.ChineseHour().substring(1));
				// Weights are summed, then scaled by 10 and rounded so they match the integer Amount
				// keys of the chenggu table. For example, a total of 4.4 liang looks up Amount 44.
				float zhong_weight=(Float.parseFloat(Cg_year)+Float.parseFloat(cg_month)+Float.parseFloat(cg_day)+Float.parseFloat(cg_sc))*10;
				// Float sums are not exact, so 4.4 × 10 can come out slightly under 44. Rounding
				// keeps it at 44 instead of truncating to 43.
				int inzhong_weight=Math.round(zhong_weight);
				// Dividing the rounded integer by 10.0 shows the total back in liang, for example
				// 44 as 4.4.
				String showweight="出生年重量:"+Cg_year+"两;<br>出生月重量:"+cg_month+"两;<br>出生日重量:"+cg_day+"两;<br>出生时辰重量:"+cg_sc+"两,<br>称骨总重量:"+inzhong_weight/10.0;
				
				htmlstring=htmlstring.replaceAll("<asp:LabelID=zhongweitgh></asp:Label>", showweight);	
				//称骨八字论命
				String strsql="select Text from chenggu where Amount="+inzhong_weight+"";
				Cursor GetContent = DataBase.getInstance().execQuery(strsql);
				String chenggujie="";
				if(GetContent.moveToNext()){
					// Line breaks in the stored text become <br> so they survive HTML rendering.
					chenggujie=GetContent.getString(0).replace("\n","<br>");
				}
				GetContent.close();
				htmlstring=htmlstring.replaceAll("<asp:LabelID=chenggujie></asp:Label>",chenggujie);
				showHtml(htmlstring);
			} catch (ParseException e) {
				// A date that the strict parser rejects, such as 2-30, lands here with a tip, and
				// no report is loaded.
				PubClass.ShowTip(context,"日期有误，请检查");
			}
			
		}
	}
	private void showHtml(String efhtml) {
        // The report is an in-memory string with no base URL, loaded as UTF-8 HTML.
        webview.loadDataWithBaseURL(null, efhtml, "text/html",
                "utf-8", null);
    }
	/**
	 * The return control first walks back through any pages opened inside the WebView. Only when
	 * there is no history left does it close the activity.
	 */
	public View.OnClickListener clickListener_return=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (webview.canGoBack())		           
			 {
				 webview.goBack();
			 }
			else
			{	
				finish();
			}

		}
	};
}
