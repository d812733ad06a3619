/*
 * Builds a name-analysis report as an HTML string by loading the NamePraseG.html template and
 * swapping each placeholder label tag for a computed value. GethtmlData parses the birth time into
 * a NameWx and passes its ganzhi string to BaseWx, whose tgdz counts decide the strong or weak
 * verdict and the favoured element. gsshuli then scores the stroke counts of the given name and
 * the surname, and chengyuShiciShow supplies idioms and poems. The fields cc and gsnameinfo are
 * overwritten on each call.
 */
package com.cyrovan.quname.wxwg;

import android.content.Context;
import android.text.TextUtils;

import com.cyrovan.quname.files.WriteFilehtml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;

public class NameParse {

	xingming sxm = new xingming();
	Context mcontext = null;
	NameWx cc = null;
	wordinfo[] gsnameinfo = null;

	public NameParse(Context context) {
		mcontext = context;
	}

	/**
	 * sengri must be in the form yyyy-MM-dd HH:mm, because seconds are appended before parsing;
	 * for example, 2020-01-05 08:30 becomes 2020-01-05 08:30:00.
	 */
	public String GethtmlData(String headname, String mainname, String backname, String sex, String sengri) {

		//第一步：将生日字符串转化为时间生日
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = sengri + ":00";
		try {
			Date dshengri = sfd.parse(s);
			cc = new NameWx(dshengri);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//第二步：生成姓名学结果

		BaseWx wx = new BaseWx();
		// This runs before any wx.tgdz field is read below.
		wx.GetWxSz(cc.GanZhiDateString());
		String html = WriteFilehtml.WriteHtml(mcontext, "NamePraseG.html");

		//1、姓名与星座处理
		html = html.replaceAll("<asp:LabelID=CompanyName></asp:Label>",
				Matcher.quoteReplacement(TextUtils.htmlEncode(headname + mainname + backname)));
		html = html.replaceAll("<asp:LabelID=xingzhu></asp:Label>", cc.Constellation());

		//2、生肖结果处理
		html = html.replaceAll("<asp:LabelID=shenxiaolist></asp:Label>", wx.GetShengXiao(cc.AnimalString(), mainname));
		String strxmwuxing = "";
		html = html.replaceAll("<asp:LabelID=baozhi></asp:Label>", cc.showGanZhiDateString());
		html = html.replaceAll("<asp:LabelID=baozhiwx></asp:Label>", wx.Getbaozhiwx(cc.GanZhiDateString()));
		String baozhiqian = "", baozhixi = "";

		// When the same-kind count exceeds the other-kind count, the chart is strong and the
		// favoured element comes from YileiMix. Otherwise it is weak, and the smaller of the two
		// wxsz entries is picked, with a tie going to IntTongS.
		if (wx.tgdz.Tonglei > wx.tgdz.Yilei) {
			baozhiqian = "旺";
			baozhixi = wx.GetNum2WX(wx.tgdz.YileiMix);
		} else {
			baozhiqian = "弱";
			if (wx.tgdz.wxsz[wx.tgdz.IntTongRg] < wx.tgdz.wxsz[wx.tgdz.IntTongS]) {
				baozhixi = wx.GetNum2WX(wx.tgdz.IntTongRg);
			} else {
				baozhixi = wx.GetNum2WX(wx.tgdz.IntTongS);
			}
		}

		html = html.replaceAll("<asp:LabelID=BaizhiQian></asp:Label>", baozhiqian);
		html = html.replaceAll("<asp:LabelID=bazhixi></asp:Label>", baozhixi);
		html = html.replaceAll("<asp:LabelID=bazhixiwx></asp:Label>", baozhixi);

		html = html.replaceAll("<asp:LabelID=baozhiwang></asp:Label>", wx.GetFindArry(1));
		html = html.replaceAll("<asp:LabelID=baozhique></asp:Label>", wx.GetFindArry(0));

		// The first character of the day ganzhi string is the day stem.
		html = html.replaceAll("<asp:LabelID=RzTg></asp:Label>", wx.GetTianWX(cc.GanZhiDayString().substring(0, 1).charAt(0)) + "");
		html = html.replaceAll("<asp:LabelID=Ltonglei></asp:Label>", wx.tgdz.strTonglei);
		html = html.replaceAll("<asp:LabelID=LYiLei></asp:Label>", wx.tgdz.strYilei);
		String lwxtemp = "金:" + wx.tgdz.wxNum[0] + ",木:" + wx.tgdz.wxNum[1]
				+ ",水:" + wx.tgdz.wxNum[2] + ",火:" + wx.tgdz.wxNum[3]
				+ ",土:" + wx.tgdz.wxNum[4];
		html = html.replaceAll("<asp:LabelID=LwxTotal></asp:Label>", lwxtemp);

		html = html.replaceAll("<asp:LabelID=PTonglei></asp:Label>", wx.tgdz.strP_Tonglei);
		html = html.replaceAll("<asp:LabelID=PYilei></asp:Label>", wx.tgdz.strP_Yilei);
		// Subtraction runs before string concatenation, so counts of 5 and 3 give "2".
		html = html.replaceAll("<asp:LabelID=zhonghews></asp:Label>", wx.tgdz.Tonglei - wx.tgdz.Yilei + "");

		html = html.replaceAll("<asp:LabelID=baozhiqian1></asp:Label>", baozhiqian);
		html = html.replaceAll("<asp:LabelID=baizhixi1></asp:Label>", baozhixi);
		html = html.replaceAll("<asp:LabelID=baizhixi2></asp:Label>", baozhixi);

		
		chengyuShiciShow cysc=new chengyuShiciShow(mainname);
		html = html.replaceAll("<asp:LabelID=chengyulist></asp:Label>", cysc.getchengyu());
		html = html.replaceAll("<asp:LabelID=shicilist></asp:Label>", cysc.getshici());

		html = html.replaceAll("<asp:LabelID=senxiaoPoint></asp:Label>", wx.Getsxpoint());

		gsshuli shuli = new gsshuli();

		// The given-name stroke count feeds the luck grid here and, added to the surname count,
		// the total grid below; for example, 10 and 8 give 18.
		int buihua = shuli.Rgetbuhua(mainname);
		String lshuli = "<span class='FB STYLE6'>"
				+ "行运格</span>"
				+ shuli.GetGsShuli(buihua)
				+ "<br>" + shuli.wgld;
		html = html.replaceAll("<asp:LabelID=lshuli></asp:Label>", lshuli);
		// This is taken after Rgetbuhua(mainname), which is the call that leaves the per-character
		// data on shuli.
		gsnameinfo = shuli.gsnameinfo;
         // 名字各字的五行
		for (int ii = 0; ii < gsnameinfo.length; ii++) {
			// Each character adds its key and element with a trailing space, giving a string such
			// as X[金] Y[水].
			strxmwuxing += gsnameinfo[ii].wordkey + "[" + gsnameinfo[ii].wuxing + "] ";
		}
		html = html.replaceAll("<asp:LabelID=wxPoint></asp:Label>", "五行"+wx.GSGetWxPoint(gsnameinfo));
		html = html.replaceAll("<asp:LabelID=sxmwuxing></asp:Label>",
				Matcher.quoteReplacement(TextUtils.htmlEncode(strxmwuxing)));
		//说解总结
		String wordDetail = shuli.wordIntro(gsnameinfo);
		html = html.replaceAll("<asp:LabelID=wordinfos></asp:Label>", wordDetail);

		html = html.replaceAll("<asp:LabelID=sjxiong></asp:Label>", shuli.GetJxstr());
		//总运格
		int buihua1 = shuli.Rgetbuhua(backname);
		String zyge = "<br><span class='FB STYLE6'>"
						  + "总运格</span>" + shuli.GetGsShuli(buihua + buihua1) 
						  + "<br>" + shuli.wgld;

		html = html.replaceAll("<asp:LabelID=sjxiong></asp:Label>", shuli.GetJxstr());
		html = html.replaceAll("<asp:LabelID=zyge></asp:Label>", zyge);

		//五格得分
		String shuliPoint = shuli.GetWgPoint();
		html = html.replaceAll("<asp:LabelID=suliPoint></asp:Label>", shuliPoint);
		Float.parseFloat(shuliPoint);

		return html;

	}

	/**
	 * Cuts the text at an opening ASCII or full-width parenthesis. When both are present, the
	 * full-width cut wins because it is checked last, so x(y（z gives x(y. Text without either
	 * parenthesis is returned unchanged.
	 */
	private String ReturnStr(String strcontent) {
		String Ret = strcontent;
		if (strcontent.indexOf("(") != -1) {
			Ret = strcontent.substring(0, strcontent.indexOf("("));
		}
		if (strcontent.indexOf("（") != -1) {
			Ret = strcontent.substring(0, strcontent.indexOf("（"));
		}

		return Ret;
	}
}
