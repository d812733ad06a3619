/*
 * Shows a form for surname, sex, birth date and time, name length, era and five-element choice,
 * and fills it from saved user info read through ExitApp.ReadShare. Radio-group and spinner
 * listeners copy the user's picks into the string fields sex, NameNum, niandai and wuxing. When
 * the button is tapped, Check validates the form one field at a time. If it passes, the values are
 * saved with WriteShare and ShiciSelect is started with those fields as extras.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

public class ShiChiActivity extends Activity {
	EditText xing = null;
	EditText ming = null;
	EditText yearEdit = null;
	EditText monthEdit = null;
	EditText dayEdit = null;
	EditText hourEdit = null;
	EditText minuteEdit = null;

	Context context;

	SharedPreferences shared;
	
	private RadioGroup radioGroup = null;
	private RadioGroup RNameNum = null;
	private RadioGroup Rwuxing = null;
	private RadioGroup RwuxingNum= null;
	/**
	 * Stays empty until a sex button is checked; Check rejects an empty value, so the user cannot
	 * continue without choosing.
	 */
	String sex = "";
	/**
	 * Default sent as the NameNum extra when the user never touches the QumingNum group; listen
	 * replaces it with "1" or "2".
	 */
	String NameNum = "2";
	String wuxingNum="1";
	/**
	 * Default five-element value; non-VIP users cannot change it, so they always send this value.
	 */
	String wuxing = "金";
	/**
	 * Holds the 1-based era index as text, set by SpinnerSelectedListener.
	 */
	String niandai = "";

	// 下拉列表
	private static final String[] spinnerItems = { "先秦", "汉朝", "魏晋", "南北朝",
			"隋朝", "唐朝", "宋朝", "元朝", "辽朝", "金朝", "明朝", "清朝", "现当代" };
	private ArrayAdapter<String> adapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shichi);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The same preferences object is later passed to WriteShare, so the values saved on submit
		// are what the next onCreate reads back here.
		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_NAME, Context.MODE_PRIVATE);
		//获取用户信息
		UserInfo user = ExitApp.getInstance().ReadShare(shared);
		xing = (EditText) findViewById(R.id.xingedit);
		xing.setText(user.getXing());
		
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

		context = this;
		radioGroup = (RadioGroup) findViewById(R.id.xingbie);
		radioGroup.setOnCheckedChangeListener(listen);
		RNameNum = (RadioGroup)findViewById(R.id.QumingNum);
		RNameNum.setOnCheckedChangeListener(listen);
		// 选择时代
		Spinner spinner = (Spinner) findViewById(R.id.spinnerlist);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Index 5 is 唐朝, so the listener turns this selection into niandai "6".
		spinner.setSelection(5);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		
		// 选择五行
		Rwuxing = (RadioGroup)findViewById(R.id.rawuxing);
		Rwuxing.setOnCheckedChangeListener(wxlisten);
		
		// The listener was attached above, so checking a button here also runs listen and fills
		// sex from the saved value; any other saved value leaves sex empty.
		if (user.getSex().equals("男")) {
			radioGroup.check(R.id.Nameboy);
		} else if (user.getSex().equals("女")) {
			radioGroup.check(R.id.Namegirl);
		}

		Button Btn1 = (Button) findViewById(R.id.jpqubtn);
		Btn1.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Check shows a tip for the first bad field and returns false, so nothing is saved
				// or started until every field passes.
				if (Check()) {
					ExitApp.getInstance().WriteShare(xing.getText().toString().trim(), "",
							sex, yearEdit.getText().toString().trim(), monthEdit.getText().toString().trim(), dayEdit.getText().toString().trim(), hourEdit.getText().toString().trim(), minuteEdit.getText().toString().trim(), shared);
					
					// Built from the raw trimmed text with no zero padding, e.g. year 1990, month
					// 5, day 3, hour 8, minute 7 gives "1990-5-3 8:7".
					String ShengRe = yearEdit.getText().toString().trim() 
						+ "-" + monthEdit.getText().toString().trim()+"-"+ dayEdit.getText().toString().trim()+" " 
						+ hourEdit.getText().toString().trim()+":"+minuteEdit.getText().toString().trim();
					Intent intent = new Intent();
					intent.setClass(ShiChiActivity.this, ShiciSelect.class);
					intent.putExtra("Xing", xing.getText().toString().trim());
					intent.putExtra("ShengRe", ShengRe);
					intent.putExtra("NameNum", NameNum);
					intent.putExtra("Sex", sex);
					intent.putExtra("niandai", niandai);
					intent.putExtra("wuxing", wuxing);
					ShiChiActivity.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * One listener serves both the sex group and the name-length group; it switches on the checked
	 * id of the group that fired, and each id maps to a single field.
	 */
	private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			switch (arg0.getCheckedRadioButtonId()) { // 获取选中RadioButton的ID
			case R.id.Nameboy:
				sex = "男";
				break;
			case R.id.Namegirl:
				sex = "女";
				break;
			case R.id.NameNum1:
				NameNum = "1";
				break;
			case R.id.NameNum2:
				NameNum = "2";
				break;
			case R.id.wuxingNum1:
				wuxingNum = "1";
				break;
			case R.id.wuxingNum2:
				wuxingNum = "2";
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Turns the spinner's zero-based position into the era index sent to ShiciSelect.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int pos, long id) {
			// 记录所选年代的序号（从1开始）
			niandai = ""+(pos+1);
			// 最后显示一下选取
			parent.setVisibility(View.VISIBLE);
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	
	/**
	 * Five-element listener: it stores the choice only for VIP users and otherwise undoes the
	 * check.
	 */
	private RadioGroup.OnCheckedChangeListener wxlisten = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			// Looked up here so the non-VIP branch can uncheck the button the user just tapped.
			RadioButton radioButton = (RadioButton)findViewById(arg0.getCheckedRadioButtonId());
			// 判断是否是vip用户（是vip就记录所选五行，不是就设置成未选中状态并弹出对话框）
			if(GlobalVar.getInstance().GetVip())
			{
			switch (arg0.getCheckedRadioButtonId()) { 
			case R.id.wuxingj:
				wuxing = "金";
				break;
			case R.id.wuxingm:
				wuxing = "木";
				break;
			case R.id.wuxings:
				wuxing = "水";
				break;
			case R.id.wuxingt:
				wuxing = "土";
				break;
			case R.id.wuxingh:
				wuxing = "火";
				break;
			default:
				break;
				}
			}else{
				// Unchecking leaves wuxing at its previous value, which is the default 金 for users
				// who never had VIP access.
				radioButton.setChecked(false);// 取消选中
				new AlertDialog.Builder(ShiChiActivity.this)
				.setTitle("会员提示").setMessage("VIP会员，可以选择五行。VIP会员升级请点击右下角会员专区！")
				.setPositiveButton("确定", null).show();
			}
			
		}
	};
	/**
	 * 验证函数 验证输入，出生年，月，日，小时，分钟。
	 */
	private Boolean Check() {

		// 姓
		if (TextUtils.isEmpty(xing.getText().toString().trim())) {
			PubClass.ShowTip(context, "姓不能为空，请输入!");
			return false;
		}
		// 性别
		if (sex.equals("")) {
			PubClass.ShowTip(context, "请选择性别！");
			return false;
		}
			
		// 出生年
		if (TextUtils.isEmpty(yearEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
			return false;
		} else {
			// GetNum turns the trimmed text into an int, which must then fall in 1900–2050
			// inclusive.
			int year = PubClass.GetNum(yearEdit.getText().toString().trim());

			if (!(year >= 1900 && year <= 2050)) {
				PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
				return false;
			}
		}
		// 出生月
		if (TextUtils.isEmpty(monthEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
			return false;
		} else {
			int month = PubClass.GetNum(monthEdit.getText().toString().trim());
			// Accepts 1 to 12 inclusive; for example 0 or 13 shows the tip and stops the check.
			if (!(month >= 1 && month <= 12)) {
				PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
				return false;
			}
		}
		// 出生日
		if (TextUtils.isEmpty(dayEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
			return false;
		} else {
			int day = PubClass.GetNum(dayEdit.getText().toString().trim());
			// Accepts 1 to 31 whatever the month is.
			if (!(day >= 1 && day <= 31)) {
				PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
				return false;
			}
		}
		// 出生小时
		if (TextUtils.isEmpty(hourEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
			return false;
		} else {
			int hour = PubClass.GetNum(hourEdit.getText().toString().trim());
			// Accepts 0 to 23 on a 24-hour clock.
			if (!(hour >= 0 && hour <= 23)) {
				PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
				return false;
			}
		}

		// 出生分钟
		if (TextUtils.isEmpty(minuteEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
			return false;
		} else {
			int minute = PubClass.GetNum(minuteEdit.getText().toString()
					.trim());
			// Accepts 0 to 59.
			if (!(minute >= 0 && minute <= 59)) {
				PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
				return false;
			}
		}
		
		// Reached only after every field has passed in order: surname, sex, year, month, day,
		// hour, minute.
		return true;
	}

}
