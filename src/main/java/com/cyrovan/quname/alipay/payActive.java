package com.cyrovan.quname.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorranix.gsname.GlobalVar;
import com.lorranix.gsname.R;

/**
 * The VIP order: shows the account it is for and hands the order address ("url" extra) to the web
 * payment page in the browser. Paying happens there; nothing here marks the account VIP.
 */
public class payActive extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay);
		final String url = getIntent().getStringExtra("url");
		TextView payusername = (TextView) findViewById(R.id.payusername);
		payusername.setText("会员名：" + GlobalVar.getInstance().getAccounts());
		Button alipay = (Button) findViewById(R.id.alipay);
		alipay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});
	}
}
