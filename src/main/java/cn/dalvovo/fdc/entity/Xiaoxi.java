/*
 * Mutable bean for a notice, holding an id, a time and a title as strings. XiaoxiAdapter shows the
 * title and time, and the tests see the id passed to the detail screen.
 */
package cn.dalvovo.fdc.entity;

/**
 * 通知消息
 */
public class Xiaoxi {
	private String infoId;
	private String time;
	private String title;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
