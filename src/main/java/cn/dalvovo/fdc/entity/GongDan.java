/*
 * Mutable bean for an owner's work order: eleven string fields, each with a plain getter and
 * setter and no checks, so any field stays null until it is set. GridViewLishiAdapter reads
 * content, adress, employerName and employerMobile to fill a history row. Every value, including
 * time and the image fields, is kept as text; nothing here parses or converts it.
 */
package cn.dalvovo.fdc.entity;

/**
 * 业主工单
 */
public class GongDan {
	private String orderId;
	private String employerName;
	private String employerMobile;
	private String content;
	/**
	 * Callers reach this field through getAdress and setAdress, which the history adapter uses for
	 * its address column.
	 */
	private String adress;
	private String type;
	private String state;
	private String delayreason;
	private String time;
	private String orderimage;
	private String image;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getEmployerName() {
		return employerName;
	}

	public void setEmployerName(String employerName) {
		this.employerName = employerName;
	}

	public String getEmployerMobile() {
		return employerMobile;
	}

	public void setEmployerMobile(String employerMobile) {
		this.employerMobile = employerMobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDelayreason() {
		return delayreason;
	}

	public void setDelayreason(String delayreason) {
		this.delayreason = delayreason;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOrderimage() {
		return orderimage;
	}

	public void setOrderimage(String orderimage) {
		this.orderimage = orderimage;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
