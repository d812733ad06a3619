/*
 * Collects the xing and ming texts, sex, birth date and time, and several naming options on one
 * screen, then starts QuMing with them as intent extras. onCreate fills the text fields from the
 * user record that ExitApp reads from the shared preferences. The radio listeners copy each tap
 * into string fields (sex, NameNum, wuxingNum, wuxing), which the button handler reads later. When
 * the button is pressed, Check validates the fields in a fixed order. Only if it returns true are
 * the trimmed values saved through ExitApp.WriteShare and the next screen opened.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity {
	EditText xing = null, ming = null, yearEdit = null, monthEdit = null,
			dayEdit = null, hourEdit = null, minuteEdit = null, zhidingtext = null;
	private RadioGroup radioGroup = null,  RNameNum = null,
			RwuxingNum = null, Rwuxing = null;

	private ArrayAdapter<String> adapter = null;
	/**
	 * Position 0 is a prompt entry rather than a company type, so the spinner starts on it.
	 */
	private static final String[] spinnerItems = { "选择公司类型", "超市、零售店、商店、小卖部",
			"酒店、饭店、宾馆", "餐馆、餐厅、茶馆、酒吧", "美容美发", "婚纱、摄影", "面包、点心", "花店、鲜花", "时尚小店",
			"照明工业", "电子元器件", "传媒、广电", "安全、防护", "包装", "纸业", "办公、文教", "电脑与软件", "互联网及服务",
			"数码产品", "电工电气", "纺织、皮革", "服装、服饰", "机械及行业设备", "五金、工具", "化工", "精细化学品、日用化工", "橡塑",
			"环保", "仪器仪表", "家居用品", "家用电器", "建筑、建材", "小区、别墅、园林、园艺", "交通运输", "礼品、工艺品、饰品",
			"能源", "农业", "汽摩及配件", "食品、饮料", "通信产品", "玩具", "冶金矿产", "医药、保养", "印刷",
			"运动、休闲、娱乐", "商务服务", "公共服务", "其他" };
	Context context;
	SharedPreferences shared;
	/**
	 * These strings are sent as extras exactly as they stand when the button is pressed. NameNum
	 * defaults to "2" and wuxingNum to "1" until a radio button changes them. sex stays empty
	 * until a sex button is checked, and Check rejects an empty sex. zhiding and zhidingNum are
	 * not assigned anywhere in this class, so they go out as empty strings.
	 */
	String sex = "", NameNum = "2", wuxingNum = "1", wuxing = "",
			zhiding = "", zhidingNum = "", tag ="0" ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jpnamein);
		// The stored record must be read before the fields below are filled from it.
		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_NAME, MODE_PRIVATE);
		UserInfo user = ExitApp.getInstance().ReadShare(shared);
		xing = (EditText) findViewById(R.id.xingeditq);
		xing.setText(user.getXing());
		ming = (EditText) findViewById(R.id.xingedith);
		ming.setText(user.getBackname());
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
		
		radioGroup = (RadioGroup) this.findViewById(R.id.xingbie);
		// One listener instance serves three groups. This works because it switches on button IDs,
		// which differ between the groups.
		radioGroup.setOnCheckedChangeListener(listen);
		RNameNum = (RadioGroup) this.findViewById(R.id.QumingNum);
		RNameNum.setOnCheckedChangeListener(listen);
		RwuxingNum = (RadioGroup) this.findViewById(R.id.zdzhiNumxingss1);
		RwuxingNum.setOnCheckedChangeListener(listen);
		Rwuxing = (RadioGroup) this.findViewById(R.id.rawuxing);
		// The wuxing group has its own listener because its choice is gated on VIP status.
		Rwuxing.setOnCheckedChangeListener(wxlisten);
		/** 选择公司建立Adapter引用这个布局 */
		Spinner spinner = (Spinner) findViewById(R.id.spinnerlist); // 建立Adapter绑定布局
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerItems);

		// 设置样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 加载适配器
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		// The listener is attached before this check call, so restoring the saved sex also sets
		// the sex field. Checking earlier would show a selection while sex stayed "", and Check
		// would then refuse it.
		if (user.getSex().equals("男"))
			radioGroup.check(R.id.Nameboy);
		else if (user.getSex().equals("女"))
			radioGroup.check(R.id.Namegirl);
		 /** 起名按钮单击事件监听 */
		Button Btn1 = (Button) findViewById(R.id.jpqubtn);
		Btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing is saved or launched unless every field passes validation.
				if (Check()) {//验证通过
					ExitApp.getInstance().WriteShare(xing.getText().toString().trim(),
							ming.getText().toString().trim(), sex,
							yearEdit.getText().toString().trim(),
							monthEdit.getText().toString().trim(),
							dayEdit.getText().toString().trim(),
							hourEdit.getText().toString().trim(),
							minuteEdit.getText().toString().trim(), shared);
					// Joins the trimmed parts without zero padding. For example, year 1990, month
					// 5, day 7, hour 8 and minute 30 give "1990-5-7 8:30".
					String ShengRe = yearEdit.getText().toString().trim()
							+ "-" + monthEdit.getText().toString().trim() + "-"
							+ dayEdit.getText().toString().trim() + " "
							+ hourEdit.getText().toString().trim() + ":"
							+ minuteEdit.getText().toString().trim();
					Intent intent = new Intent();
					intent.setClass(MainActivity.this,
							QuMing.class);
					intent.putExtra("Xing", xing.getText().toString().trim());
					intent.putExtra("Ming", ming.getText().toString().trim());
					intent.putExtra("ShengRe", ShengRe);
					intent.putExtra("NameNum", NameNum); //默认双名
					intent.putExtra("Sex", sex);
					intent.putExtra("wuxingNum", wuxingNum);
					intent.putExtra("wuxing", wuxing);
					intent.putExtra("zhiding", zhiding);
					intent.putExtra("zhidingNum", zhidingNum);
					startActivity(intent);
				}
			}
		});
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(final AdapterView<?> parent, View view,
				final int position, long id) {
			// Selecting an item only makes the spinner visible. The position is not stored in any
			// field here.
			parent.setVisibility(View.VISIBLE);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// This reads the group's current checked ID. If the group has been cleared, no case
			// matches and every field keeps its previous value.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.Nameboy:
				sex = "男";
				break;
			case R.id.Namegirl:
				sex = "女";
				break;
			case R.id.NameNum2:
				NameNum = "2";
				break;
			case R.id.NameNum3:
				NameNum = "3";
				break;
			case R.id.NameNum4:
				NameNum = "4";
				break;
			case R.id.wuxingNum1:
				wuxingNum = "1";
				break;
			case R.id.wuxingNum2:
				wuxingNum = "2";
				break;
			case R.id.wuxingNum3:
				wuxingNum = "3";
				break;
			case R.id.wuxingNum4:
				wuxingNum = "4";
				break;
			}
		}
	};
	//五行监听
	private RadioGroup.OnCheckedChangeListener wxlisten = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton radioButton = (RadioButton) findViewById(group
					.getCheckedRadioButtonId());
			// Only VIP users can set wuxing. Otherwise wuxing keeps its previous value.
			if (GlobalVar.getInstance().GetVip()) {
				switch (group.getCheckedRadioButtonId()) {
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
				}
			} else {
				// For non-VIP users the tapped button is unchecked again and a dialog explains the
				// restriction.
				radioButton.setChecked(false);
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("会员提示")
						.setMessage("VIP会员，可以选择五行。升级VIP会员请点击右下角会员专区！")
						.setPositiveButton("确定", null).show();
			}
		}
	};
	/**判断输入是否正确*/
	private Boolean Check() {
		// The class matches a single character in this range. find() succeeds if any one such
		// character appears anywhere in the text, so a mixed string containing one matching
		// character passes.
		Pattern p = Pattern.compile("[一-龥]");// 判断是否是中文
		Matcher m = p.matcher(xing.getText().toString().trim());
		Boolean b=false;
		// The tests run in order and stop at the first failure, which shows one tip. So only one
		// problem is reported per button press.
		if (TextUtils.isEmpty(xing.getText().toString().trim())) {
			PubClass.ShowTip(context,"前缀不能为空，请输入!");
		}else if (m.find() == false) {
			PubClass.ShowTip(context, "前缀请输入简体汉字！");
		}else {
			// The same pattern is reused for ming by creating a new matcher over its trimmed text.
			m = p.matcher(ming.getText().toString().trim());
			if (TextUtils.isEmpty(ming.getText().toString().trim())) {
				PubClass.ShowTip(context, "后缀不能空，请输入！");
			} else if (m.find() == false) {
				PubClass.ShowTip(context, "后缀请输入简体汉字！");
			} else if (ming.getText().toString().trim()
					.equals(xing.getText().toString().trim())) {
				PubClass.ShowTip(context, "前缀与后缀不能相同！");
			} else if (sex.equals("")) {
				PubClass.ShowTip(context, "请选择性别！");
			}else if (TextUtils.isEmpty(yearEdit.getText().toString().trim())) {
				PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
			} else {
				// The year bounds are inclusive: 1899 is rejected and both 1900 and 2050 are
				// accepted.
				int year = PubClass.GetNum(yearEdit.getText().toString().trim());
				if (year < 1900 || year > 2050) {
					PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
				} else {
					if (TextUtils.isEmpty(monthEdit.getText().toString().trim())) {
						PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
					} else {
						int month = PubClass.GetNum(monthEdit.getText().toString().trim());
						if (month < 1 || month > 12) {
							PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
						} else {
							if (TextUtils.isEmpty(dayEdit.getText().toString().trim())) {
								PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
							} else {
								int day = PubClass.GetNum(dayEdit.getText().toString().trim());
								// The day is only tested against the range 1 to 31. The month
								// value is not used in this test.
								if (day < 1 || day > 31) {
									PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
									} else {
										if (TextUtils.isEmpty(hourEdit.getText().toString().trim())) {
										PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
									} else {
										int hour = PubClass.GetNum(hourEdit.getText().toString().trim());
										// The hour range is 0 to 23 and the minute range below is
										// 0 to 59. These match the "hour:minute" part of ShengRe.
										if (hour < 0 || hour > 23) {
										PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
									} else {
									if (TextUtils.isEmpty(minuteEdit.getText().toString().trim())) {
										PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
									} else {
										int minute = PubClass.GetNum(minuteEdit.getText().toString().trim());
									if (minute < 0 || minute > 59) {
										PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
									} else {
										// This is the only place b becomes true, and it is reached
										// only after every earlier test has passed.
										b=true;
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
	}
		return b;
	}
	@Override
	protected void onDestroy() {
		// The content view is swapped for another layout before the superclass teardown runs.
		setContentView(R.layout.clear);// 结束的时候，消除对象。
		super.onDestroy();
	}
	
}
