/*
 * Reads the naming inputs from the intent and shows the poems of one era in a grid. A tap on a
 * poem swaps the screen for a grid of names built from that poem's text. One-character names come
 * from name-table characters found in the poem. Two-character names come from the sex's
 * recommended-word table, where one word end is a poem character. Each candidate is scored through
 * NameWg and filtered by VIP status in addName. A tap on a name opens CeMingDetailActivity with
 * the given name split off after the surname.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.NameWg;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Poem naming: lists the poems of the era chosen in ShiChiActivity; a tap on a poem lists the
 * names built from its characters, scored as ChengYuListActivity scores the names of an idiom; a
 * tap on a name opens its page.
 */
public class ShiciSelect extends Activity {
	String xing, Shengre, NameNum, Sex, Wuxing, Desxing;
	ArrayList<HashMap<String, Object>> poems = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of the name grid, keyed itemName and itemPoint to match the adapter's from-keys.
	 */
	ArrayList<HashMap<String, Object>> names = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shichizuoze);
		Intent intent = getIntent();
		xing = intent.getStringExtra("Xing");
		Shengre = intent.getStringExtra("ShengRe");
		NameNum = intent.getStringExtra("NameNum");
		Sex = intent.getStringExtra("Sex");
		Wuxing = intent.getStringExtra("wuxing");
		// Encoded once here so every scoring call gets the surname in the name table's stored
		// form.
		Desxing = DesBase64.StrtoBase64Des(xing);

		Cursor getlist = DataBase.getInstance().execQuery(
				"select title,content from poem where niandai=?",
				new String[] { intent.getStringExtra("niandai") });
		while (getlist.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", getlist.getString(0));
			map.put("content", getlist.getString(1));
			poems.add(map);
		}
		getlist.close();
		GridView gridview = (GridView) findViewById(R.id.gridViewzuo);
		gridview.setAdapter(new SimpleAdapter(this, poems, R.layout.griditemzuo,
				new String[] { "title", "content" }, new int[] { R.id.ItemName, R.id.ItemPointtxt }));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The poem's full content, not its title, is what the names are built from.
				showNames((String) poems.get(position).get("content"));
			}
		});
	}

	private void showNames(String content) {
		setContentView(R.layout.shicinamelist);
		// NameNum "1" picks one-character names; any other value picks two-character names.
		if (NameNum.equals("1")) {
			nameOne(content);
		} else {
			nameTwo(content);
		}
		GridView gridview = (GridView) findViewById(R.id.gridName);
		gridview.setAdapter(new SimpleAdapter(this, names, R.layout.griditem,
				new String[] { "itemName", "itemPoint" }, new int[] { R.id.ItemName, R.id.ItemPoint }));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String itemText = (String) names.get(position).get("itemName");
				Intent intent = new Intent();
				intent.setClass(ShiciSelect.this, CeMingDetailActivity.class);
				intent.putExtra("Xing", xing);
				// The listed name begins with the surname, so dropping xing.length() characters
				// leaves the given name: 李晓 with xing 李 gives 晓.
				intent.putExtra("Ming", itemText.substring(xing.length()));
				intent.putExtra("Shengre", Shengre);
				intent.putExtra("Sex", Sex);
				startActivity(intent);
			}
		});
	}

	// 一字名：诗中不凶、不专属异性的字
	private void nameOne(String content) {
		// Characters marked for the opposite sex are excluded; for a boy, rows with sex 女 are
		// dropped.
		String msex = Sex.equals("男") ? "女" : "男";
		// A row matches when the StrSplit text contains its namechr between single quotes (each
		// '''' in the SQL is one quote character), so only whole quoted items match; xiong='0'
		// keeps only characters without that flag.
		Cursor getlist = DataBase.getInstance().execQuery(
				"select namechr from name where instr(?, '''' || namechr || '''')>0 and sex<>? and xiong='0'",
				new String[] { DataBase.getInstance().StrSplit(content), msex });
		while (getlist.moveToNext()) {
			NameWg wxsl = new NameWg();
			String ming1 = DesBase64.Base64toDes(getlist.getString(0));
			wxsl.GetMXBihua(xing, ming1, Desxing, getlist.getString(0), "");
			wxsl.GetStrGe();
			float point = Float.parseFloat(wxsl.GetNamePoint());
			// A name under 80 is shown to every user; a VIP sees only 80 and above (see addName).
			addName(xing + ming1, point, point < 80);
		}
		getlist.close();
	}

	// 二字名：推荐词中首字或末字出自诗中，另一字合所选五行
	private void nameTwo(String content) {
		// Commas at both ends let the instr tests match the first and last IDs too: if StrSplitID
		// gave 3,17, the text ",3,17," contains both ",3," and ",17,".
		String ids = "," + DataBase.getInstance().StrSplitID(content) + ",";
		String table = Sex.equals("男") ? "WordTjboy" : "WordTjgirl";
		// Each row pairs a recommended word's start and end character IDs. One side must be in the
		// poem's ID list, and the other side is joined to name so its wuxing can be filtered.
		String sql = "select distinct wordstart,wordend," + table + ".id from " + table + ",name where"
				+ " ((instr(?, ','||wordend||',')>0 and wordstart=name.ID)"
				+ " or (instr(?, ','||wordstart||',')>0 and wordend=name.ID))";
		String[] args = { ids, ids };
		// An empty Wuxing means no element filter, and the query keeps its two parameters.
		if (!Wuxing.equals("")) {
			sql += " and wuxing=?";
			args = new String[] { ids, ids, Wuxing };
		}
		Cursor getlist = DataBase.getInstance().execQuery(sql + " order by " + table + ".id", args);
		while (getlist.moveToNext()) {
			NameWg wxsl = new NameWg();
			String xingming = wxsl.GetMXBihuaID(xing, Desxing, getlist.getInt(0), getlist.getInt(1));
			wxsl.GetStrGe();
			// Two-character names are always passed as shown, so a non-VIP sees them at any score.
			addName(xingming, Float.parseFloat(wxsl.GetNamePoint()), true);
		}
		getlist.close();
	}

	/**
	 * A VIP sees names of 80 and more; other users see the names that shown says they may.
	 */
	private void addName(String xingming, float point, boolean shown) {
		// A non-VIP sees a one-character name at 75 but not at 85; a VIP sees the 85 and not the
		// 75.
		if (GlobalVar.getInstance().GetVip() ? point >= 80 : shown) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemName", xingming);
			map.put("itemPoint", point);
			names.add(map);
		}
	}
}
