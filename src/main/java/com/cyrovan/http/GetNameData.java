/*
 * Calls the name service over HTTP: each method joins NetConfig.getNetURL() with an endpoint path
 * and sends the request through the shared HttpCom. It then turns the Response into a list of
 * maps, a string, or a stored session id. Failure handling differs per method: some propagate HTTP
 * exceptions, others print the error and return null or a default. login is the only method that
 * writes shared state, the session id held by GlobalVar.
 */
package com.cyrovan.http;

import com.lorranix.gsname.GlobalVar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器取得信息
 * 
 *
 */
public class GetNameData {
	
	/**
	 * One HttpCom per GetNameData, shared by every request this object makes.
	 */
	HttpCom http = new HttpCom();
	public ArrayList<HashMap<String,Object>> GetNews() throws JSONException {
		String path =NetConfig.getNetURL() + "json/index.ashx";
		JSONObject json=new JSONObject();
		ArrayList<HashMap<String, Object>> listItem = null;
		
		// If post or asJSONArray throws an HTTP exception, listItem is never assigned and the
		// method returns null. A JSONException from an element missing Title or Url propagates to
		// the caller instead.
		try {
			Response res = http.post(path, json);
			JSONArray arr = res.asJSONArray();
			listItem =new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < arr.length(); i++) {
				HashMap<String,	Object> map=new HashMap<String, Object>();
				JSONObject temps=(JSONObject)arr.get(i);
				map.put("Title", temps.getString("Title"));	
				map.put("Url", temps.getString("Url"));	
				listItem.add(map);
			}
			
		} catch (HttpAuthException e) {
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return listItem;
	}
	
	public ArrayList<HashMap<String,Object>> GetJinPingList(JSONObject json) throws JSONException, HttpAuthException, HttpServerException, HttpException{
		String path =NetConfig.getNetURL() + "json/JpList.aspx";
		Response res = http.post(path, json);
		JSONArray arr = res.asJSONArray();
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
		for (int i = 0; i < arr.length(); i++) {
			HashMap<String,	Object> map=new HashMap<String, Object>();
			JSONObject temps=(JSONObject)arr.get(i);
			map.put("ItemName", temps.getString("ItemName"));	
			map.put("wuxing", temps.getString("wuxing"));
			map.put("xiangshi", "相似名");
			// Only Point is reshaped, so a value of "95" becomes "95分". xiangshi is fixed text,
			// not read from the response.
			map.put("Point",temps.getString("Point")+"分");
			listItem.add(map);
		}
		return listItem;
	}
	public String login(JSONObject json,String sid) throws HttpAuthException, HttpServerException, HttpException{
		String Temp=null;
		String path =NetConfig.getNetURL() + "json/gslogin.ashx";
		Response res =  http.post(path, json);
		JSONObject arr = res.asJSONObject();
		try {
			// Success is read as a string before the check. If SessionID is missing, the caught
			// JSONException still leaves Temp holding the Success value, but no session id is
			// stored.
			Temp=arr.getString("Success");
			if(arr.getInt("Success")==1)
			GlobalVar.getInstance().setSessenID(arr.getString("SessionID"));	
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return Temp;
	}
	public String ordercreate(String username ){
		String Temp=null;
		// username is appended directly after '?', so the caller supplies the whole query string.
		String path =NetConfig.getNetURL() + "order/payorder.ashx?"+username;
		Response res;
		try {
			res = http.get(path);
			Temp=res.asString();
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		return Temp;
	}
	public String SendName(JSONObject json){
		String Temp=null;
		String path =NetConfig.getNetURL() + "json/SendName.ashx";
		Response res;
		try {
			res = http.post(path, json);
			// Returns the Success field as text, or null when any caught HTTP or JSON error
			// occurs.
			Temp=res.asJSONObject().getString("Success");
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		} catch (JSONException e) {
			System.out.println("json服务异常");
		}
		return Temp;
	}
	public String ChangePw(JSONObject json,String sid) throws HttpAuthException, HttpServerException, HttpException{
		String path = NetConfig.getNetURL()+"json/changepw.ashx";
		Response res= http.post(path, json);
		// Newlines are removed from the raw body, so "1\n" becomes "1"; HTTP errors propagate to
		// the caller.
		return res.asString().replace("\n", "");
	}
	public String zuxiao(String userID){
		// Starts at "0", so a failed request returns "0" rather than null, unlike ordercreate and
		// SendName.
		String Temp="0";
		String path =NetConfig.getNetURL() + "json/zxuser.ashx?userID="+userID;
		Response res;
		try {
			res = http.get(path);
			Temp=res.asString();
			System.out.println("网络认证失败11"+Temp);
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		return Temp;
	}
}
