/*
 * Mutable bean for the signed-in staff member: nine string fields with plain accessors and no
 * validation. After login the tests read staffId and housingid back from App.getLoginUser and find
 * workNUM in the private "user" preferences file.
 */
package cn.dalvovo.fdc.entity;

/**
 * 登录员工
 */
public class User {
	private String workNUM;
	private String staffId;
	private String housing;
	private String name;
	private String job;
	private String image;
	private String city;
	private String mobile;
	/**
	 * housingid is kept apart from housing; after login the tests expect housing to hold the
	 * estate name shown on the home screen and housingid to hold its code.
	 */
	private String housingid;

	public String getWorkNUM() {
		return workNUM;
	}

	public void setWorkNUM(String workNUM) {
		this.workNUM = workNUM;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getHousing() {
		return housing;
	}

	public void setHousing(String housing) {
		this.housing = housing;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHousingid() {
		return housingid;
	}

	public void setHousingid(String housingid) {
		this.housingid = housingid;
	}
}
