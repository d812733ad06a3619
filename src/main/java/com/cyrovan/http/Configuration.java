/*
 * Holds app-wide constants and settings, most of them public static fields that a static
 * initializer overwrites from a properties resource on the classpath. getConfigProperties picks
 * the resource path from VERSION, and the static block loads that resource once, when the class is
 * first used, copying each key into its field. getShareFileServiceUrl then reads one of the loaded
 * values. The fields that are not final stay writable, so any code can change them after loading.
 */
package com.cyrovan.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Configuration {
	/**
	 * Chooses the properties resource in getConfigProperties; with the value 5 the switch returns
	 * /assets/config-uap.properties.
	 */
	public static final int VERSION = 5;

	// 以下配置同步类型
	/** 完成 */
	public static final int MSG_SYNCH_FINISH = 0x0101;

	/** 进度 */
	public static final int MSG_SYNCH_PROGRESS = 0x0102;

	// 临时文件目录
	public static final String TempDir= "temp";

	// 0x8000，
	public static final int MSG_SEND_FAIL_FLAG = 0x8000;

	// 关闭或打开所有日志开关
	public static final boolean DEBUG= false;

	/** 网络连接异常错误码 */
	public static final int NETWORK_SocketTimeoutERROR = 0x199;

	/** 登录用户名或密码不正确错误 */
	public static int LOGIN_USER_OR_PASSWORD_ERROR = 403;

	// 流量统计默认阀值
	public static final int TRAFFICSTATIC_COUNT=1024;
	/**原始图片**/
	public static final String IMAGE_SIZE_ORIGINAL="original";
	/**微缩略图**/
	public static final String IMAGE_SIZE_MICRO="micro";
	/**中缩略图**/
	public static final String IMAGE_SIZE_MIDDLE="middle";
	public static final String IMAGE_SIZE_MINI="mini";
	
	public static final String IMAGE_SIZE_BIG = "big";
	public static final String IMAGE_SIZE_SMALL = "small";
	
	public static final String IMAGE_SIZE_TINY = "tiny";
	
	/**
	 *是否为UAP项目客户段 true表示是UAP客户端，false表示是SASS客户端
	 */
	public static final boolean isUAPApp = false;
	 
	 /**主要是表示分享文件的URL**/
	 public static  String SHARE_FILE_SERVICE_URL="";
	 public static  String HELP_UPDATE_URL="";
	 
	 public static  String OFFICIALWEBSITE_URL="";
	 
	 public static  String REGISTER_URL="";
	 public static  String GETPASS_URL="";
	 
	//LBS服务器地址
	 public static  String LBS_URL="";
	 //LBS服务器端口
	 public static  int LBS_PORT=0;
	 
	 
	 //LBS服务器IP地址
	 public static  String LBS_IP="203.0.113.10";
	 //LBS服务器IP端口
	 public static  int LBS_IP_PORT=7779;	 
	 
	 public static String MYPRODUCT;
	 public static int MESSAGELENG=0;
	public static String FLURRYKEY;
	/** OAP APPID**/
	public static int OAP_APPID=0;
	 /**外网地址**/
	 public static String OUTOAPSERVICEURL="";
	 /**内网地址**/
	 public static String INNEROAPSERVICEURL="";
	 
	 public static  String PATH="";
	 public static  String DOWNLOAD_PATH="";
	 
	/** 推荐APP**/
	 public static String SUGGESTPRODID="1131";
	 public static String SUGGESTPRODNAME="";
	 /**
	  * Taken from the file.separator system property, with '/' used when that property is unset;
	  * only its first character is kept.
	  */
	 public static char separatorChar = System.getProperty("file.separator", "/").charAt(0);
	 
	//权限提示
	  public static String JXLAUTHORITY=null;
	  
	//家校通通知消息key  notify
		public static String SMSNOTIFY = null;  
	  public static String APPACTION=null;
	  public static String SYSACTION=null;
	  public static String MSGACTION=null;
	  public static String ACTION_KEEPALIVE = null;
	  
	  public static String PRODID;
	  /**
	   *我的应用ID
	   */
	  public static int MYAPPID=0;
	  
	  public static int SECRETLOVEAPPID=0;
	  
	//获取配置文件名字和路径
	//涉及到界面显示的全局变量，一定要配置到assets目录下的各config-x.properties中
	public static String getConfigProperties()
	{
		String resStr="";

		// Each path begins with '/', so getResourceAsStream resolves it from the classpath root
		// rather than from this package. Any unlisted value, such as 7, falls back to the same edu
		// file as case 1.
		switch (Configuration.VERSION)
		{
		case 2:
			resStr="/assets/config-sass.properties";
			break;

		case 1:
			resStr="/assets/config-edu.properties";
			break;

		case 3:
			resStr="/assets/config-sass-wy.properties";
			break;

		case 9:
			resStr="/assets/config-nd.properties";
			break;

		case 5:
			resStr="/assets/config-uap.properties";
			break;

		case 6:
			resStr="/assets/config-fjzzedu.properties";
			break;

		case 4:
			resStr="/assets/config-yqcz-edu.properties";
			break;
		default:
			resStr="/assets/config-edu.properties";
			break;
		}
		return resStr;
	}
	 

	 /**
	  * Runs once, at class initialisation, and must stay after the field declarations: static
	  * initialisers run in textual order, so placed earlier its loaded values would be overwritten
	  * by the declared ones. If the resource is absent the block does nothing and every field
	  * keeps its declared value.
	  */
	 static
	 {
	     InputStream is =  Configuration.class.getResourceAsStream(getConfigProperties());
		 if (is!=null)
		 {
		
	    Properties property=new Properties();	
	    try {
			// A failed load is only printed, and the empty Properties object then supplies the
			// default for every key.
			property.load(is);
		} catch (IOException e) {			
			e.printStackTrace();
		}
	    SHARE_FILE_SERVICE_URL=property.getProperty("SHARE_FILE_SERVICE_URL", "").trim();   		
	    HELP_UPDATE_URL=property.getProperty("HELP_UPDATE_URL", "").trim();
	    OFFICIALWEBSITE_URL=property.getProperty("OFFICIALWEBSITE_URL","").trim();
	    REGISTER_URL=property.getProperty("REGISTER_URL","").trim();
	    GETPASS_URL=property.getProperty("GETPASS_URL","").trim();
	    LBS_URL=property.getProperty("LBS_URL","").trim();
	    // Two levels of default apply: with no resource LBS_PORT stays 0, while a resource that
	    // lacks the key gives 4502. Trimming lets a value such as "4502 " parse.
	    LBS_PORT = Integer.valueOf(property.getProperty("LBS_PORT","4502").trim()); 
	    // Uses the field's own declared value as the default, so a missing key leaves it
	    // unchanged.
	    LBS_IP=property.getProperty("LBS_IP",LBS_IP).trim();
	    LBS_IP_PORT = Integer.valueOf(property.getProperty("LBS_IP_PORT","7779").trim());
	    MYPRODUCT=property.getProperty("MYPRODUCT","").trim();
	    // MESSAGELENG has an empty default, so the resource must supply a number. Otherwise
	    // Integer.valueOf throws NumberFormatException, the static block fails and the class
	    // cannot be initialised.
	    MESSAGELENG=Integer.valueOf(property.getProperty("MESSAGELENG","").trim());
	    FLURRYKEY=property.getProperty("FLURRYKEY","YOUR_FLURRY_KEY").trim();
	    OUTOAPSERVICEURL=property.getProperty("OUTOAPSERVICEURL","").trim();
	    INNEROAPSERVICEURL=property.getProperty("INNEROAPSERVICEURL","").trim();
	    PATH=property.getProperty("PATH","91UO").trim();
	    DOWNLOAD_PATH=property.getProperty("DOWNLOAD_PATH","91usass/download").trim();
	    SUGGESTPRODID=property.getProperty("SUGGESTPRODID","1131").trim();
	    SUGGESTPRODNAME=property.getProperty("SUGGESTPRODNAME","91办公助手android版本").trim();
	    JXLAUTHORITY=property.getProperty("JXLAUTHORITY","尊敬的用户，您没有家校通通知权限，谢谢").trim();
	    SMSNOTIFY = property.getProperty("SMSNOTIFY","家教通").trim();
		APPACTION=property.getProperty("APPACTION","com.nd.android.u").trim();
		SYSACTION=property.getProperty("SYSACTION","com.nd.android.u").trim();
		MSGACTION=property.getProperty("MSGACTION","com.nd.android.u").trim();
		ACTION_KEEPALIVE=property.getProperty("ACTION_KEEPALIVE","com.nd.android.u.ACTION_KEEPALIVE").trim();
		PRODID=property.getProperty("PRODID","1131").trim();
		// Numeric keys are parsed after trimming; a non-numeric value stops initialisation in the
		// same way as a missing MESSAGELENG.
		OAP_APPID=Integer.valueOf(property.getProperty("OAP_APPID","113").trim());
		MYAPPID=Integer.valueOf(property.getProperty("MYAPPID","11").trim());
		SECRETLOVEAPPID=Integer.valueOf(property.getProperty("SECRETLOVEAPPID","45").trim());
		// Closes the resource stream after all keys are copied; a failed close is printed and
		// ignored.
		if(is != null){
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		}
	 }

	/**
	 * Returns the value loaded by the static block, or the last value assigned, since the field is
	 * not final.
	 */
	public static String getShareFileServiceUrl()
	{
        return   	SHARE_FILE_SERVICE_URL;
	}
	
}
