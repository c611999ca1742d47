/*
 * Holds server endpoint addresses built by appending page paths to one base url, so changing url
 * moves every endpoint at once. Config holds a developer-mode switch fixed at compile time.
 */
package cn.dalvovo.fdc.util;

public class Consts {

	public static final String url = "http://api.example/App/Staff/";

	/**
	 * 员工注册
	 */
	public static final String Regist = url + "Register.aspx";
	/**
	 * 员工登录
	 */
	public static final String Login = url + "Login.aspx";
	/**
	 * 获取验证码
	 */
	public static final String Yanzhengma = url + "CodeSend.aspx";
	/**
	 * 接单
	 */
	public static final String Saosao = url + "Swap.aspx";
	
	/**
	 * These order and deal pages sit under the Order/ and Deal/ subpaths of the same base.
	 */
	public static final String Chanxun = url + "Order/EmployerOrders.aspx";
	
	public static final String Chuli = url + "Deal/New.aspx";
	
	public static final String Chulizhong = url + "Deal/Delay.aspx";
	
	public static final String Finish = url + "Deal/Finish.aspx";
	
	public static final String Lishi = url + "Order/FinishOrders.aspx";
	
	public static final String Xiaoxi = url + "Information.aspx";
	
	public static final String XiaoxiDetail = url + "InformationDetail.aspx";

	/**
	 * 配置文件
	 * 
	 */
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
}
