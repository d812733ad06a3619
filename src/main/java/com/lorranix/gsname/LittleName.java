/*
 * Collects sex, birth date and time and radio choices, then starts littleNameList with them. The
 * date and time fields are prefilled from the user info stored in shared preferences, and the sex
 * button is preselected when the stored value matches. One listener shared by three RadioGroups
 * writes the chosen button's value into string fields. The button runs Check(), and only if it
 * passes forwards LittleNametype, the joined date string as ShengRe, Sex and wuxing as extras.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

public class LittleName extends Activity {
	
	private RadioGroup littleNameys;
	private RadioGroup Rwuxing;
	Context context;
	SharedPreferences shared;
	//姓名
	EditText xing = null;
	EditText ming = null;	
	//日期时间
	EditText yearEdit = null;
	EditText monthEdit = null;
	EditText dayEdit = null;
	EditText hourEdit = null;
	EditText minuteEdit = null;
	
	private RadioGroup radioGroup = null;
	
	/**
	 * These defaults stand until the user changes the matching group.
	 */
	String sex="男";
	String NameNum="2";
	String wuxingNum="1";
	String wuxing="金";
	String chengyutype="";
	String LittleNametype="1";
	//选择性别、字数、五行和小名类型
	private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Switches on the group's checked button rather than checkedId, so one switch covers
			// the ids of every group; any id not listed, such as -1 for a cleared group, leaves
			// all fields unchanged.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.Nameboy:
				sex="男";
				break;
			case R.id.Namegirl:
				sex="女";
				break;
			case R.id.NameNum1:
				NameNum="1";
				break;
			case R.id.NameNum2:
				NameNum="2";
				break;
			case R.id.wuxingj:
				wuxing="金";
				break;	
			case R.id.wuxingm:
				wuxing="木";
				break;
			case R.id.wuxings:
				wuxing="水";
				break;	
			case R.id.wuxingt:
				wuxing="土";
				break;	
			case R.id.wuxingh:
				wuxing="火";
				break;
			case R.id.wuxingNum1:
				wuxingNum="1";
				break;
			case R.id.wuxingNum2:
				wuxingNum="2";
				break;
			case R.id.littlenameys1:
				LittleNametype="1";
				break;
			case R.id.littlenameys2:
				LittleNametype="2";
				break;
			case R.id.littlenameys3:
				LittleNametype="3";
				break;
			default:	
				break;
			}
		
		}
	};
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.littlename);
	
		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_NAME,Context.MODE_PRIVATE);
		UserInfo user=ExitApp.getInstance().ReadShare(shared);
		
	
		yearEdit = (EditText) findViewById(R.id.Yearedit);
		yearEdit.setText(user.getYear());
		monthEdit = (EditText) findViewById(R.id.monthedit);
		monthEdit.setText(user.getMonth());
		dayEdit = (EditText) findViewById(R.id.dayedit);
		dayEdit.setText(user.getDay());
		hourEdit = (EditText) findViewById(R.id.houredit);
		hourEdit.setText(user.getHour());
		minuteEdit = (EditText) findViewById(R.id.minuteedit);
		minuteEdit.setText(user.getMinute());
		
		context=this;

		// The listener is attached before radioGroup.check() below, so the programmatic check also
		// runs it and sets sex.
		radioGroup = (RadioGroup) findViewById(R.id.xingbie);
		radioGroup.setOnCheckedChangeListener(listen);
		
		littleNameys=(RadioGroup)findViewById(R.id.littlenameysrg);
		littleNameys.setOnCheckedChangeListener(listen);
		
		Rwuxing=(RadioGroup) findViewById(R.id.rawuxing);
		Rwuxing.setOnCheckedChangeListener(listen);
		
		// When the stored sex is neither value, no button is checked and sex keeps its default.
		if (user.getSex().equals("男")){
		    radioGroup.check(R.id.Nameboy);
		    }else if (user.getSex().equals("女")) {
		    	radioGroup.check(R.id.Namegirl); 
		    }
		
		
	
		
		Button Btn1 = (Button) findViewById(R.id.jpqubtn);
		Btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	
				// On failure Check() has already shown its tip and nothing is started.
				if(Check())
				{
				// Trimmed fields are joined in the same shape the adapter sends, e.g. "1990-5-3
				// 8:7".
				String senre=yearEdit.getText().toString().trim()+"-"+monthEdit.getText().toString().trim()+"-"+dayEdit.getText().toString().trim()+" "+hourEdit.getText().toString().trim()+":"+minuteEdit.getText().toString().trim();
				Intent jpinten =new Intent();
				
				jpinten.setClass(LittleName.this, littleNameList.class);
			
				jpinten.putExtra("LittleNametype", LittleNametype);
				jpinten.putExtra("ShengRe", senre);
				jpinten.putExtra("Sex", sex);
				jpinten.putExtra("wuxing", wuxing);
				
				startActivity(jpinten);
					
				}
			}
		});
		
	}
	
	/**
	 * Checks sex, then year, month, day, hour and minute in that order, showing a tip for the
	 * first failure and returning false; ranges are inclusive, e.g. 1899 fails and 2050 passes.
	 */
	private Boolean Check()
	{
		if (sex.equals("")){
			PubClass.ShowTip(context, "请选择性别！");
			return false;
		}
		else if (TextUtils.isEmpty(yearEdit.getText().toString().trim())){
			PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
			return false;			
		}
		else{
			// The range test uses whatever PubClass.GetNum returns for the trimmed text.
			int year = PubClass.GetNum(yearEdit.getText().toString().trim());
			if (year < 1900 || year > 2050){
				PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
				return false;
			}
		}
		if (TextUtils.isEmpty(monthEdit.getText().toString().trim())){
			PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
			return false;			
		}
		else{
			int month = PubClass.GetNum(monthEdit.getText().toString().trim());
			if (month < 1 || month > 12){
				PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
				return false;
			}
		}
		if (TextUtils.isEmpty(dayEdit.getText().toString().trim())){
			PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
			return false;			
		}
		else{
			int day = PubClass.GetNum(dayEdit.getText().toString().trim());
			// The day is checked only against 1 to 31, not against the month, so month 2 with day
			// 31 passes.
			if (day < 1 || day > 31){
				PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
				return false;
			}
		}
		if (TextUtils.isEmpty(hourEdit.getText().toString().trim()))
		{
			PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
			return false;
		}
		else {
			int hour = PubClass.GetNum(hourEdit.getText().toString().trim());
			if (hour < 0 || hour > 23){
				PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
				return false;
			}
		}
		if (TextUtils.isEmpty(minuteEdit.getText().toString().trim()))
		{
			PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
			return false;
		}
		else{
			int minute = PubClass.GetNum(minuteEdit.getText().toString().trim());
			if (minute < 0 || minute > 59){
				PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
				return false;
			}
		}	
		return true;
	}
	
}
