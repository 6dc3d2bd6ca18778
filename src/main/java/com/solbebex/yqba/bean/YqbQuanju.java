/*
 * Application subclass that acts as an app-wide store. Screens reach it through getApplication()
 * and a cast, then read or write the current park, user, city, per-park counts and contact numbers
 * through plain getters and setters. It also holds integer category codes that screens pass along
 * in intents, and a label map filled by setTypeMap and searched in reverse by getKey. Nothing is
 * synchronized, and each private string field stays null until its setter runs.
 */
package com.solbebex.yqba.bean;

import android.app.Application;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class YqbQuanju extends Application implements
		Thread.UncaughtExceptionHandler {
	/**
	 * 应用程序全局类
	 * 作用：1、用于存取用户id、孵化器id等关键字.
	 * 2.记录当前选中城市的地址
	 */

	public boolean isLogin = false; // 是否登录
	// 存储key:value对
	public HashMap<String, String> typeMap = new HashMap<String, String>();
	
	// *****************类别：通用服务、投融资服务、代理记账、法律顾问************************//
	public int AccountService = 8 ;  // 8代表代理记账
	/**
	 * Codes 8 to 13 are the type values DiscoverFragment passes to ServerProductActivity; they are
	 * mutable public ints, so a write here changes what every later reader sends.
	 */
	public int LawService = 9;       // 9 代表法律顾问
	public int HRService  = 10;      // 10代表人力顾问
	public int KnowladgeService = 11;// 11 知识产权
	public int MarkService = 12;     // 12 市场培训(市场拓展)
	public int OtherService = 13;    // 13 其它 
	public int newstPolicy = 6;      // 6为最新政策
	public int projectApply = 5;     // 5为项目申请
	public int parkNews = 7;         // 7代表孵化器资讯
	/**
	 * insertService (3) and loanService (2) are sent as the category extra to the invest and loan
	 * screens.
	 */
	public int insertService = 3;    // 3 投融资服务
	public int loanService = 2 ;     // 2 贷款服务
	public int generalService = 1;   // 1 通用服务
	public int parkActivity = 19 ;   // 19 孵化器活动
	public int angelActivity = 20;   // 20 天使活动
	// ********************************************************/

	/**
	 * 孵化器资讯、招商、客服、活动的数量
	 */
	private String ParkNewsCount;
	/**
	 * Counts are stored as strings exactly as given; nothing here parses or checks them.
	 */
	private String ParkBusinessCount;
	private String ParkCustomCount;
	private String ParkActivityCount;
	
	private String UserName;
	
	private String parkTel;
	private String faqTel;	
	private String appOperatorTel;
	private String platformTel;
	
	// 未捕获的异常被忽略
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

	}
	private String parkId;
	private String userId;
	private String cityAddress;

	/**
	 * Must run before getKey is used on typeMap; until then the map is empty and every lookup
	 * returns null. Calling it again just overwrites the same eight entries.
	 */
	public void setTypeMap() {
		typeMap.put("news", "资讯");
		typeMap.put("activity", "活动");
		typeMap.put("merchantspolicy", "招商政策");
		typeMap.put("apppolicy", "APP政策");
		typeMap.put("serviceprovider", "服务商");
		typeMap.put("generalservice", "通用服务");
		typeMap.put("investmentservice", "投资服务");
		typeMap.put("loanservice", "贷款服务");
	}

	/**
	 * Reverse lookup by linear scan: returns the first key met whose value equals the argument, or
	 * null if none does. Example after setTypeMap: getKey(typeMap, "活动") returns "activity".
	 * HashMap order is unspecified, so if two keys share a value either may come back, and a null
	 * stored value makes the equals call throw NullPointerException.
	 */
	public String getKey(HashMap<String, String> map, String value) {
		String key = null;
		Set<String> set = map.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			key = iter.next();
			if (map.get(key).equals(value)) {
				break;
			}
			// Reset so that finishing the loop without a match returns null rather than the last
			// key visited.
			key = null;
		}
		return key;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	/**
	 * Returns the id stored by setUserId.
	 * Not named getUserId: the host's ContextWrapper already declares getUserId() returning int.
	 */
	public String getUserId_2() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCityAddress() {
		return cityAddress;
	}

	public void setCityAddress(String cityAddress) {
		this.cityAddress = cityAddress;
	}

	public String getParkNewsCount() {
		return ParkNewsCount;
	}

	public void setParkNewsCount(String parkNewsCount) {
		ParkNewsCount = parkNewsCount;
	}

	public String getParkBusinessCount() {
		return ParkBusinessCount;
	}

	public void setParkBusinessCount(String parkBusinessCount) {
		ParkBusinessCount = parkBusinessCount;
	}

	public String getParkCustomCount() {
		return ParkCustomCount;
	}

	public void setParkCustomCount(String parkCustomCount) {
		ParkCustomCount = parkCustomCount;
	}

	public String getParkActivityCount() {
		return ParkActivityCount;
	}

	public void setParkActivityCount(String parkActivityCount) {
		ParkActivityCount = parkActivityCount;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getAppOperatorTel() {
		return appOperatorTel;
	}
	public void setAppOperatorTel(String appOperatorTel) {
		this.appOperatorTel = appOperatorTel;
	}
	public String getFaqTel() {
		return faqTel;
	}
	public void setFaqTel(String faqTel) {
		this.faqTel = faqTel;
	}
	public String getParkTel() {
		return parkTel;
	}
	public void setParkTel(String parkTel) {
		this.parkTel = parkTel;
	}
	public String getPlatformTel() {
		return platformTel;
	}
	public void setPlatformTel(String platformTel) {
		this.platformTel = platformTel;
	}

}
