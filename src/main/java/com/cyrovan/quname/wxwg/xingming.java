/*
 * Holds a surname wordinfo, two given-name wordinfo entries and string result fields with getters
 * and setters, and renders the two given-name entries as an HTML table.
 */
package com.cyrovan.quname.wxwg;

public class xingming {
     /**
      * Each wordinfo starts as a new instance whose wordkey is "", not null.
      */
     public wordinfo xing=new wordinfo();
     public wordinfo mingone=new wordinfo();
     public wordinfo mingtwo=new wordinfo();
     public String xishen;
     public String shuxiang;
     public String WgPoint;
	 public String wxpoint;
	public wordinfo getXing() {
		return xing;
	}
	public void setXing(wordinfo xing) {
		this.xing = xing;
	}
	public wordinfo getMingone() {
		return mingone;
	}
	public void setMingone(wordinfo mingone) {
		this.mingone = mingone;
	}
	public wordinfo getMingtwo() {
		return mingtwo;
	}
	public void setMingtwo(wordinfo mingtwo) {
		this.mingtwo = mingtwo;
	}
	public String getXishen() {
		return xishen;
	}
	public void setXishen(String xishen) {
		this.xishen = xishen;
	}
	public String getShuxiang() {
		return shuxiang;
	}
	public void setShuxiang(String shuxiang) {
		this.shuxiang = shuxiang;
	}
	public String getWgPoint() {
		return WgPoint;
	}
	public void setWgPoint(String wgPoint) {
		WgPoint = wgPoint;
	}
	public String getWxpoint() {
		return wxpoint;
	}
	public void setWxpoint(String wxpoint) {
		this.wxpoint = wxpoint;
	}

	/**
	 * Only mingone and mingtwo are rendered, not xing. A row is skipped only when wordkey is null;
	 * the default instances have wordkey "", so they still produce a row with empty text unless a
	 * setter has replaced them.
	 */
	public String wordIntro() {
		String strlist = "<table width='100%' border='0' cellspacing='0' cellpadding='0'>";
		strlist+="<tr>";
		strlist+="  <td height='8' colspan='2'>新华字典详解</td>";
		strlist+=" </tr>";
		strlist+="<td height='8' colspan='2' background='img/mym_29.png'></td>";
		strlist+=" </tr>";
		// A setter can pass a wordinfo whose wordkey is null to drop this row.
		if(mingone.wordkey!=null){
			  strlist+=" <tr>";
			  strlist+="  <td width='10%'><span class='STYLE1'>"+mingone.wordkey+"</span></td>";
			  strlist+="  <td width='90%' align='left' >"+mingone.jieshi+"</td>";
			  strlist+="  </tr>";
			  strlist+=" <tr>";
			  strlist+="  <td height='8' colspan='2' background='img/mym_29.png'></td>";
			  strlist+=" </tr>";
		}
		if(mingtwo.wordkey!=null){
			strlist+=" <tr>";
			strlist+="  <td width='10%'><span class='STYLE1'>"+mingtwo.wordkey+"</span></td>";
			strlist+="  <td width='90%' align='left'>"+mingtwo.jieshi+"</td>";
			strlist+="  </tr>";
			strlist+=" <tr>";
			strlist+="  <td height='8' colspan='2' background='img/mym_29.png'></td>";
			strlist+=" </tr>";
		}
		return strlist+"</table>";

	}

}
