/*
 * Search form for characters by five-element type, by a specific character or by stroke count; the
 * radio listener keeps the chosen element in wuxing, and the query button validates the fields and
 * passes all three strings to NewHuaListActivity.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

public class NewHuaActivity extends Activity{
	Context context;
	RadioGroup Rwuxing;
	/**
	 * Empty until a radio button is checked, so an untouched group sends an empty string.
	 */
	String wuxing="";
	EditText zdzhi,bihua;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhua);
		context=this;
		Rwuxing=(RadioGroup)this.findViewById(R.id.rawuxing);
		Rwuxing.setOnCheckedChangeListener(listen);
		
		zdzhi=(EditText)this.findViewById(R.id.zdzhi);
		bihua=(EditText)this.findViewById(R.id.bihua);
		
		 Button Btn1=(Button)this.findViewById(R.id.chaxunbtn);
		 Btn1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

			  // When check() fails nothing is started, and the user sees its tip instead.
			  if(check())
			  {
				 Intent intent = new Intent();
				 intent.setClass(NewHuaActivity.this, NewHuaListActivity.class);
				 intent.putExtra("zdzhi", zdzhi.getText().toString());
				 intent.putExtra("bihua", bihua.getText().toString());
				 intent.putExtra("wuxing", wuxing);
				 NewHuaActivity.this.startActivity(intent);	  
			  }
			}});
	}
	private RadioGroup.OnCheckedChangeListener listen= new RadioGroup.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			// An id outside the five buttons leaves wuxing unchanged.
			switch(group.getCheckedRadioButtonId())
			{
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
			}
		}
	};
	/**
	 * Returns false when all three inputs are empty, or when the stroke field holds any non-digit
	 * character; "12" passes, "1a" fails.
	 */
	private boolean check(){
		boolean Ret=true;
		if(zdzhi.getText().toString().equals("")&&bihua.getText().toString().equals("")&&wuxing.equals(""))
		{
			PubClass.ShowTip(context, "请任选一项内容，五行，提定字，笔画，必填一项");
			Ret=false;
		}else
		if(!bihua.getText().toString().equals(""))
		{
			String temp=bihua.getText().toString();
			  // Walks from the last character down to index 0 and does not stop at the first
			  // failure.
			  for(int i=temp.length();--i>=0;){
			        if(!Character.isDigit(temp.charAt(i))){
			         PubClass.ShowTip(context, "笔画必须为数字，请重输!");
			         Ret=false;
			        }
			  }   
		}
		return Ret;
	}
}
