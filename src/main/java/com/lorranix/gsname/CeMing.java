/*
 * Provides a screen where the user enters a name prefix, main body and suffix, picks a sex and
 * types a birth date and time, then sends them to a name-analysis step whose result is shown in
 * CeMingDetailActivity. onCreate fills the fields from saved preferences and wires the listeners.
 * A button click runs Check(); if it passes and the test quota allows it, startCeming() saves the
 * input, builds the query, calls NameParse and opens the detail screen. The number of tests run is
 * kept in a separate preferences file.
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
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.cyrovan.quname.wxwg.NameParse;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CeMing extends Activity {
	Context context;
	/**
	 * Holds the saved user input that is read back into the fields in onCreate and written again
	 * by startCeming.
	 */
	SharedPreferences shared;
	/**
	 * Stores only the running test count, apart from the user profile preferences.
	 */
	SharedPreferences sharednum;
	EditText xing = null;
	EditText ming = null;
	EditText backname = null;
	EditText yearEdit = null;
	EditText monthEdit = null;
	EditText dayEdit = null;
	EditText hourEdit = null;
	EditText minuteEdit = null;
	private ProgressBar tprogressBar = null;
	private RadioGroup radioGroup = null;
	/**
	 * Stays empty until a radio button is checked; Check() rejects the input while it is empty.
	 */
	String sex = "";
	/**
	 * Counts completed tests across launches. It is loaded in onCreate and saved after each
	 * accepted click.
	 */
	int cemingnum = 0;
	private ArrayAdapter<String> adapter;
	/**
	 * The first entry is a prompt shown as the spinner's initial item, not a real category.
	 */
	private static final String[] businessCategories = { "选择公司类型",
			"超市、零售店、商店、小卖部", "酒店、饭店、宾馆", "餐馆、餐厅、茶馆、酒吧", "美容美发", "婚纱、摄影",
			"面包、点心", "花店、鲜花", "时尚小店", "照明工业", "电子元器件", "传媒、广电", "安全、防护",
			"包装", "纸业", "办公、文教", "电脑与软件", "互联网及服务", "数码产品", "电工电气", "纺织、皮革",
			"服装、服饰", "机械及行业设备", "五金、工具", "化工", "精细化学品、日用化工", "橡塑", "环保",
			"仪器仪表", "家居用品", "家用电器", "建筑、建材", "小区、别墅、园林、园艺", "交通运输",
			"礼品、工艺品、饰品", "能源", "农业", "汽摩及配件", "食品、饮料", "通信产品", "玩具", "冶金矿产",
			"医药、保养", "印刷", "运动、休闲、娱乐", "商务服务", "公共服务", "其他" };
	private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reads the group's current checked id instead of the checkedId argument. Any id other
			// than the two buttons leaves sex unchanged.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.Nameboy:
				sex = "男";
				break;
			case R.id.Namegirl:
				sex = "女";
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cename);
		shared = this.getSharedPreferences(ExitApp.getInstance().PREFERENCES_NAME,
				MODE_PRIVATE);
		sharednum = this.getSharedPreferences(ExitApp.getInstance().PREFERENCES_cenameNum,
				MODE_PRIVATE);
		// Restores the last saved input so that earlier values reappear; the main-name field is
		// not restored.
		UserInfo userinfo = ExitApp.getInstance().ReadShare(shared);
		cemingnum = ExitApp.getInstance().ReadCeNameNum(sharednum);

		xing = (EditText) findViewById(R.id.xingeditq);
		xing.setText(userinfo.getXing());
		ming = (EditText) findViewById(R.id.mainname);
		backname = (EditText) findViewById(R.id.backname);
		backname.setText(userinfo.getBackname());
		yearEdit = (EditText) findViewById(R.id.Yearedit);
		yearEdit.setText(userinfo.getYear());
		monthEdit = (EditText) findViewById(R.id.monthedit);
		monthEdit.setText(userinfo.getMonth());
		dayEdit = (EditText) findViewById(R.id.dayedit);
		dayEdit.setText(userinfo.getDay());
		hourEdit = (EditText) findViewById(R.id.houredit);
		hourEdit.setText(userinfo.getHour());
		minuteEdit = (EditText) findViewById(R.id.minuteedit);
		minuteEdit.setText(userinfo.getMinute());

		final Spinner spinner = (Spinner) findViewById(R.id.spinnerlist);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, businessCategories);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		final Button cemingbtn = (Button) findViewById(R.id.cemingbtn);
		context = this;
		radioGroup = (RadioGroup) this.findViewById(R.id.xingbie);
		// The listener is attached before the saved sex is checked below, so that check() fires it
		// and sets the sex field. In the other order, a restored selection would leave sex empty
		// and Check() would reject it.
		radioGroup.setOnCheckedChangeListener(listen);
		if (userinfo.getSex().equals("男"))
			radioGroup.check(R.id.Nameboy);
		else if (userinfo.getSex().equals("女"))
			radioGroup.check(R.id.Namegirl);
		tprogressBar = (ProgressBar) findViewById(R.id.tprogressBar);
		tprogressBar.setVisibility(View.GONE);

		cemingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Check()) {
					// The limit applies to non-VIP users only. For example, a count of 29 lets
					// this click run, raising the count to 30, and the next click shows the dialog
					// instead.
					if (cemingnum >= 30
							&& !GlobalVar.getInstance().GetVip()) {
						new AlertDialog.Builder(CeMing.this)
								.setTitle("会员提醒")
								.setMessage("普通会员只能测30个名字，成为  VIP会员 无限测名,进入会员专区申请VIP!")
								.setPositiveButton("确定", null).show();
					} else {
						// The count is raised and saved only after startCeming returns, so an
						// exception there does not use up a test.
						startCeming();
						cemingnum++;
						ExitApp.getInstance().WriteCeName(sharednum, cemingnum);
					}

				}

			}

		});
	}

	/**
	 * Validates the fields in a fixed order and stops at the first failure, showing one tip for
	 * it. Each text field must be non-empty after trimming and must contain at least one character
	 * in the U+4E00 to U+9FA5 range; find() does not require every character to be in that range.
	 * The prefix and suffix must differ, and a sex must be chosen. The year must be 1900 to 2050,
	 * the month 1 to 12, the day 1 to 31, the hour 0 to 23 and the minute 0 to 59. Returns true
	 * only when every check passes.
	 */
	private Boolean Check() {
		Boolean check = false;
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(xing.getText().toString().trim());
		 if (TextUtils.isEmpty(xing.getText().toString()
				.trim())) {
			PubClass.ShowTip(context, "前缀不能为空，请输入!");
			check = false;
		} else if (!m.find()){
			PubClass.ShowTip(context, "前缀请输入简体汉字！");
			check = false;
		} else {
			m = p.matcher(ming.getText().toString().trim());
			 if (TextUtils.isEmpty(ming.getText().toString()
					.trim())) {
				PubClass.ShowTip(context, "公司主体不能为空，请输入！");
				check = false;
			} else if (!m.find()){
				PubClass.ShowTip(context, "主体请输入简体汉字！");
				check = false;
			} else {
				m = p.matcher(backname.getText().toString().trim());
				if (TextUtils.isEmpty(backname.getText().toString()
						.trim())) {
					PubClass.ShowTip(context, "后缀不能空，请输入！");
					check = false;
				} else if (!m.find()){
					PubClass.ShowTip(context, "后缀请输入简体汉字！");
					check = false;
				} else {
					if (backname.getText().toString().trim().equals(xing
									.getText().toString().trim())) {
						PubClass.ShowTip(context, "前缀与后缀不能相同！");
						check = false;
					} else {
						if (sex.equals("")) {
							PubClass.ShowTip(context, "请选择性别！");
							check = false;
						} else {
							if (TextUtils
									.isEmpty(yearEdit.getText().toString()
											.trim())) {
								PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
								check = false;
							} else {
								// The numeric value comes from PubClass.GetNum, so the range test
								// below decides whether the text is accepted.
								int indexear = PubClass.GetNum(yearEdit
										.getText().toString().trim());
								if (indexear >= 1900 && indexear <= 2050) {
									if (TextUtils.isEmpty(monthEdit.getText()
											.toString().trim())) {
										PubClass.ShowTip(context,
												"出生月不能为空，请输入数字！");
										check = false;
									} else {
										int indexmonth = PubClass
												.GetNum(monthEdit.getText()
														.toString().trim());
										if (indexmonth >= 1 && indexmonth <= 12) {
											if (TextUtils.isEmpty(dayEdit
													.getText().toString()
													.trim())) {
												PubClass.ShowTip(context,
														"出生日不能为空，请输入数字！");
												check = false;
											} else {
												int indexday = PubClass
														.GetNum(dayEdit
																.getText()
																.toString()
																.trim());
												// The day is checked against 31 only, with no
												// dependence on the month or year entered.
												if (indexday >= 1
														&& indexday <= 31) {
													if (TextUtils
															.isEmpty(hourEdit
																	.getText()
																	.toString()
																	.trim())) {
														PubClass.ShowTip(
																context,
																"出生小时不能为空，请输入数字！");
														check = false;
													} else {
														int indexhour = PubClass
																.GetNum(hourEdit
																		.getText()
																		.toString()
																		.trim());
														if (indexhour >= 0
																&& indexhour <= 23) {
															if (TextUtils
																	.isEmpty(minuteEdit
																			.getText()
																			.toString()
																			.trim())) {
																PubClass.ShowTip(
																		context,
																		"出生分钟不能为空，请输入数字！");
																check = false;
															} else {
																int indexminut = PubClass
																		.GetNum(minuteEdit
																				.getText()
																				.toString()
																				.trim());
																if (indexminut >= 0
																		&& indexminut <= 59) {

																	check = true;
																} else {
																	PubClass.ShowTip(
																			context,
																			"请输入正确的出生分钟,月分需要在0与59这个区间！");
																	check = false;
																}
															}
														} else {
															PubClass.ShowTip(
																	context,
																	"请输入正确的出生小时,月分需要在0与23这个区间！");
															check = false;
														}
													}

												} else {
													PubClass.ShowTip(context,
															"请输入正确的出生日,月分需要在1与31这个区间！");
													check = false;
												}
											}

										} else {
											PubClass.ShowTip(context,
													"请输入正确的月分,月分需要在1与12这个区间！");
											check = false;
										}
									}

								} else {
									PubClass.ShowTip(context,
											"请输入正确的年分,年分需要在1900与2050这个区间！");
									check = false;
								}
							}
						}
					}
				}

			}
		}
		return check;
	}

	/**
	 * Builds a query string from the trimmed fields, saves the input to preferences, then gets
	 * HTML from NameParse and passes it with the raw fields to the detail activity.
	 */
	private void startCeming() {
		String url = "http://www.names.example/NamePrase.aspx";
		url += "?strxing=" + URLEncoder.encode(xing.getText().toString().trim());
		url += "&strming="
				+ URLEncoder.encode(ming.getText().toString().trim());
		// Joins the date and time without zero padding. For example, 1999, 3, 7, 8, 5 gives
		// "1999-3-7 8:5", which is encoded below as "1999-3-7+8%3A5".
		String senre = yearEdit.getText().toString().trim() + "-"
				+ monthEdit.getText().toString().trim() + "-"
				+ dayEdit.getText().toString().trim() + " "
				+ hourEdit.getText().toString().trim() + ":"
				+ minuteEdit.getText().toString().trim();
		// The one-argument URLEncoder.encode uses the platform default charset.
		url += "&senre=" + URLEncoder.encode(senre);
		url += "&sex=" + URLEncoder.encode(sex);
		// 保存用户信息数据
		ExitApp.getInstance().WriteShare(xing.getText().toString().trim(),
				backname.getText().toString().trim(), sex,
				yearEdit.getText().toString().trim(), monthEdit.getText()
						.toString().trim(), dayEdit.getText().toString()
						.trim(), hourEdit.getText().toString().trim(),
				minuteEdit.getText().toString().trim(), shared);
		// The result comes from NameParse with the suffix and senre, not from the url string built
		// above.
		NameParse name = new NameParse(this);
		String Html = name.GethtmlData(xing.getText().toString().trim(), ming
					.getText().toString().trim(), backname.getText().toString()
					.trim(), sex, senre);
			Intent t = new Intent();
			/* 指定intent要启动的类 */
			t.setClass(CeMing.this, CeMingDetailActivity.class);
			t.putExtra("arg", Html);
			t.putExtra("Xing", xing.getText().toString().trim());
			t.putExtra("Ming", ming.getText().toString().trim());
			t.putExtra("backname", backname.getText().toString().trim());
			t.putExtra("Shengre", senre);
			t.putExtra("Sex", sex);
			// Marks the launch as coming from this test screen for the detail activity.
			t.putExtra("UserCming", "1");
			startActivity(t);
	}

	@Override
	protected void onDestroy() {
		// Replaces the layout with R.layout.clear before the superclass teardown runs.
		setContentView(R.layout.clear);
		super.onDestroy();
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// Only makes the spinner visible. The chosen category is not read by the other methods
			// of this activity.
			parent.setVisibility(View.VISIBLE);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

}
