/*
 * Collects a surname, sex, birth date and time, name length, an idiom category and an optional
 * five-element choice, prefilling some fields from the values ExitApp reads from shared
 * preferences. Radio-group and spinner listeners write each choice into string fields. The button
 * handler reads those fields only after Check passes. It then passes the inputs to ExitApp's
 * WriteShare and starts ChengYuListActivity with them as intent extras. The five-element choice is
 * kept only when GlobalVar reports a VIP user.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;

public class ChengYuActivity extends Activity{
	/**
	 * Spinner labels in display order; the selected label itself, not its index, becomes
	 * chengyutype and is sent on.
	 */
	private static final String[]chengyuTypes=new String[]{
		"容颜(女)","英雄","高尚","志气","忠诚",
		"真诚","谦逊","廉洁","勤奋","勇敢","善良","团结","才能","景色","四季","花草树"
	};
	Context context;
	SharedPreferences shared;
	//将控件设置为空值
	EditText xing=null,ming=null,yearEdit=null,monthEdit=null,dayEdit=null,hourEdit=null,minuteEdit=null;
	private RadioGroup radioGroup=null,RNameNum,Rwuxing,RwuxingNum;
	private ArrayAdapter<String>adapter;
	/**
	 * An empty sex means none chosen, and Check rejects it; NameNum defaults to "2" until a
	 * name-count button is picked; wuxing stays empty and is sent empty if no element is kept.
	 */
	String sex="",NameNum="2",wuxingNum="1",wuxing="",chengyutype="";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chengyu);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//读取Shared中已储存数据
		shared=getSharedPreferences(ExitApp.getInstance().PREFERENCES_NAME,MODE_PRIVATE);
		// The returned UserInfo prefills the surname, birth fields and, further down, the sex
		// buttons.
		UserInfo user=ExitApp.getInstance().ReadShare(shared);
		xing=(EditText)findViewById(R.id.xingedit);
		xing.setText(user.getXing());
		yearEdit=(EditText)findViewById(R.id.Yearedit);
		yearEdit.setText(user.getYear());
		monthEdit=(EditText)findViewById(R.id.monthedit);
		monthEdit.setText(user.getMonth());
		dayEdit=(EditText)findViewById(R.id.dayedit);
		dayEdit.setText(user.getDay());
		hourEdit=(EditText)findViewById(R.id.houredit);
		hourEdit.setText(user.getHour());
		minuteEdit=(EditText)findViewById(R.id.minuteedit);
		minuteEdit.setText(user.getMinute());
		context=this;
		
		//姓别选择
		radioGroup=(RadioGroup)findViewById(R.id.xingbie);
		// Registered before the saved sex is checked below, so restoring the sex button also sets
		// the sex field through this listener.
		radioGroup.setOnCheckedChangeListener(listen);
		//取名字数选择
		RNameNum=(RadioGroup)findViewById(R.id.QumingNum);
		RNameNum.setOnCheckedChangeListener(listen);
		//成语类型
		Spinner spinner=(Spinner)findViewById(R.id.spinnerlist);
		adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,chengyuTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		// Preselects index 14, "四季", so chengyutype holds that label once the spinner reports the
		// selection, even if the user never opens it.
		spinner.setSelection(14);
		
		//五行选择
		Rwuxing=(RadioGroup)findViewById(R.id.rawuxing);
		// Uses its own listener because picking an element depends on VIP status.
		Rwuxing.setOnCheckedChangeListener(wxlisten);
		
		//性别组的显示
		if(user.getSex().equals("男")){radioGroup.check(R.id.Nameboy);}
		else if(user.getSex().equals("女")){radioGroup.check(R.id.Namegirl);}
		
		//取名按钮
		Button Btn1=(Button)findViewById(R.id.jpqubtn);
		Btn1.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Check shows a tip for the first invalid field and returns false, so nothing is
				// saved or started until every field passes.
				if(Check()){//判断数据有效性，无效不往下继续
					ExitApp.getInstance().WriteShare(xing.getText().toString().trim(),"",sex,
							yearEdit.getText().toString().trim(),monthEdit.getText().toString().trim(),
							dayEdit.getText().toString().trim(),hourEdit.getText().toString().trim(),
							minuteEdit.getText().toString().trim(),shared);
					// Built from the trimmed text without zero padding, e.g. year 1990, month 5,
					// day 3, hour 8, minute 7 gives "1990-5-3 8:7".
					String ShengRe=yearEdit.getText().toString().trim()+"-"+monthEdit.getText().toString().trim()+"-"
							+dayEdit.getText().toString().trim()+" "+hourEdit.getText().toString().trim()+":"
							+minuteEdit.getText().toString().trim();
					Intent intent=new Intent();
					intent.setClass(ChengYuActivity.this, ChengYuListActivity.class);
					intent.putExtra("Xing", xing.getText().toString().trim());
					intent.putExtra("ShengRe", ShengRe);
					intent.putExtra("NameNum", NameNum);
					intent.putExtra("Sex", sex);
					intent.putExtra("wuxing", wuxing);
					intent.putExtra("chengyutype", chengyutype);
					startActivity(intent);
				}
			}});
	}
	
		//此方法实现定义一个RadioGroup的监听者，从而处理不同按钮状态
		private RadioGroup.OnCheckedChangeListener listen=new OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switches on the group's current checked id rather than checkedId; one switch
				// serves both groups because each button id belongs to only one group.
				switch(group.getCheckedRadioButtonId()){
				case R.id.Nameboy:sex="男";break;
				case R.id.Namegirl:sex="女";break;
				case R.id.NameNum1:NameNum="1";break;
				case R.id.NameNum2:NameNum="2";break;
				case R.id.wuxingNum1:wuxingNum="1";break;
				case R.id.wuxingNum2:wuxingNum="2";break;
				}
			}};
			
		//判断用户是否输入正确姓名、生日信息
		private Boolean Check(){
			// Fields are checked in a fixed order: surname, sex, year, month, day, hour, minute.
			// The first empty or out-of-range value ends the check. Ranges are year 1900–2050,
			// month 1–12, day 1–31, hour 0–23 and minute 0–59.
			if (TextUtils.isEmpty(xing.getText().toString().trim())) {
				PubClass.ShowTip(context, "姓不能为空，请输入!");
				return false;
			} else if (sex.equals("")) {
				PubClass.ShowTip(context, "请选择性别！");
				return false;
			} else if (TextUtils.isEmpty(yearEdit.getText().toString().trim())) {
				PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
				return false;
			} else {
				int yearB=PubClass.GetNum(yearEdit.getText().toString().trim());
				if(yearB<1900||yearB>2050){
					PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
					return false;
				}				
				if (TextUtils.isEmpty(monthEdit.getText().toString().trim())) {
					PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
					return false;
				} else {
					int monthB=PubClass.GetNum(monthEdit.getText().toString().trim());
					if(monthB< 1||monthB>12){
						PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
						return false;
					}					
					if (TextUtils.isEmpty(dayEdit.getText().toString().trim())) {
						PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
						return false;
					} else {
						int dayB=PubClass.GetNum(dayEdit.getText().toString().trim());
						// The day is not checked against the month's length, so month 2 with day
						// 31 passes.
						if(dayB<1||dayB>31){
							PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
							return false;
						}						
						if (TextUtils.isEmpty(hourEdit.getText().toString().trim())) {
							PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
							return false;
						} else {
							int hourB=PubClass.GetNum(hourEdit.getText().toString().trim());
							if(hourB<0||hourB>23){
								PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
								return false;
							}							
							if (TextUtils.isEmpty(minuteEdit.getText().toString().trim())) {
								PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
								return false;
							} else {
								int minuteB=PubClass.GetNum(minuteEdit.getText().toString().trim());
								if(minuteB<0||minuteB>59){
									PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
									return false;
								}								
							}
						}
					}
				}
			}
			return true;
		}
		
		//获取用户输入的Spinner选择成语名字类型
		class SpinnerSelectedListener implements OnItemSelectedListener{
			public void onItemSelected(AdapterView<?>parent, View view, int position,long id) {
				// The position indexes chengyuTypes directly, so the adapter must keep using that
				// same array in the same order.
				chengyutype=chengyuTypes[position];
				parent.setVisibility(View.VISIBLE);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}}
		
		private RadioGroup.OnCheckedChangeListener wxlisten=new OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup Group, int CheckedId) {
				// Looks up the button the user just checked so that it can be unchecked for
				// non-VIP users.
				RadioButton r = (RadioButton) findViewById(Group.getCheckedRadioButtonId());
				// Only VIP users get wuxing set, to the element whose button is checked.
				if(GlobalVar.getInstance().GetVip()){//如果是VIP用户
					switch(Group.getCheckedRadioButtonId()){
					case R.id.wuxingj:wuxing="金";break;
					case R.id.wuxingm:wuxing="木";break;
					case R.id.wuxings:wuxing="水";break;
					case R.id.wuxingt:wuxing="土";break;
					case R.id.wuxingh:wuxing="火";break;
					}					
				}else{
					// For non-VIP users the button is unchecked and a dialog explains that
					// choosing an element needs VIP, while wuxing keeps its earlier value, empty
					// by default.
					r.setChecked(false);
					new AlertDialog.Builder(ChengYuActivity.this).setTitle("会员提示")
							.setMessage("VIP会员，可以选择五行。VIP会员升级请点击右下角会员专区！").setPositiveButton("确定", null).show();						
				}
			}};
		
	//销毁前调用方法
	protected void onDestroy(){
		// Swaps in the clear layout before the superclass finishes destroying the activity.
		setContentView(R.layout.clear);
		super.onDestroy();
	}
	
}
