/*
 * Shared UI helpers. The exit confirmation and the config reader need the Activity given to the
 * constructor. Static helpers show centered toasts, parse numbers, post list changes to a
 * handler's thread and start a VIP purchase.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.cyrovan.quname.alipay.payActive;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class PubClass {
	private Intent actintent;
	/**
	 * Set only by the one-argument constructor; dialog and GetConfig use it, so they need that
	 * constructor.
	 */
	private Activity act;

	public PubClass(Activity iact) {
		this.act = iact;
	}

	public PubClass(){}

	// 退出软件
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage("确定要退出美易名吗?如需要返回，请点击顶部返回按钮。");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming hands shutdown to ExitApp, while cancelling only closes the
						// dialog.
						ExitApp.getInstance().exit();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	//读取配置文件
	 public String GetConfig(){
		String res = "";
		 try
			{
				// The raw resource is read by one call into a buffer sized by available(), then
				// decoded as UTF-8.
				InputStream in = act.getResources().openRawResource(R.drawable.config);
                int lenght = in.available();  
                byte[] buffer = new byte[lenght];  
		        in.read(buffer);  
		        res =EncodingUtils.getString(buffer, "UTF-8");
		        System.out.println("config="+res);
		        in.close();  
		          
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Any failure is printed, and the method returns an empty string.
			return res;
	 }
	 /**
	  * The number typed in a date field, or -1 when it is not a number an int holds, which every
	  * field's range check refuses with its tip.
	  */
	 public static int GetNum(String text){
		 try {
			 return Integer.parseInt(text);
		 } catch (NumberFormatException e) {
			 return -1;
		 }
	 }
	 /**
	  * Adds item to list on the handler's thread, where the adapter bound to list reads it.
	  */
	 public static <T> void AddOnUi(Handler handler, final List<T> list, final T item){
		 handler.post(() -> list.add(item));
	 }
	 /**
	  * Shows a long toast centered on screen with no offset.
	  */
	 public static void ShowTip(Context context,String title){


 		Toast toast=Toast.makeText(context, title, Toast.LENGTH_LONG);
 		toast.setGravity(Gravity.CENTER, 0, 0);
 		toast.show();
	}
	 
	 public	static void BuyVip(Context context,int tag){
		 Intent intent = new Intent();
		 // Tag 1 opens payActive with an order URL; any other tag shows a dialog with manual
		 // payment instructions.
		 if(tag==1)
		 {
				// Each query value is URL-encoded: subject, a fixed fee, a source code and the
				// logged-in account from GlobalVar.
				String productInfo = "subject="
						+ java.net.URLEncoder.encode("周易生辰八字取名软件VIP会员" )
						+ "&"+"fee="+ "30.00"
						+ "&"+"laiyun="+java.net.URLEncoder.encode("zy3")
						+ "&"+"username="+java.net.URLEncoder.encode(GlobalVar.getInstance().getAccounts());
						String url ="http://pay.example/order/default.aspx?" + productInfo ;	
						intent.setClass(context, payActive.class);
						intent.putExtra("url",url);
						context.startActivity(intent);	
		 }
		 else{
			 String title="请加客服QQ：10000000,并说明希望通过微信开通VIP会员，客服会告诉你微信，通过发红包或者转帐！\n."
			 		+ "并把你注册的普通会员号告知客服.\n."
			 		+ "开通VIP后，重新登录生效.\n."
			 		+ "客服如不在线，请直接留言";
			 new AlertDialog.Builder(context).setTitle("其它支付").
			 setMessage(title).setPositiveButton("确定", null).show();
		 }
	 }

	
}
