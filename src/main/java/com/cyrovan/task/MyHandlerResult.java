/*
 * Holds five distinct int codes, 0 through 4, each tagging which on-screen refresh a handler
 * result asks for.
 */
package com.cyrovan.task;

public class MyHandlerResult {
	public static final int REFRESH = 0;
	public static final int REFRESHCONTACT = 1;//更新通讯录里显示的信息
	public static final int REFRESHFRIEND = 2;//更新好友列表里显示的信息
	public static final int ADDFRIENDCONFIRM = 3;//更新是否接受好友信息确认框
	public static final int ALERTCOMMENT = 4;//更新添加圈子评论框
}
