package com.dornero.android.notice.bean;

import java.util.List;

/** The game server's answer to "notices". */
public class NoticeContent {
	public List<Notice> notices;

	public static class Notice {
		public String content;
	}
}
