package com.solbebex.yqba.model;

/**
 * Header of the "my" tab: the user's name and mobile, the unread counts and the avatar path.
 */
public class myPage {
	private String name;
	private String mobile;
	private int customService;
	private int activity;
	private int order;
	private int pushmessage;
	private String avatarUrl;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public int getCustomService() {
		return customService;
	}

	public int getActivity() {
		return activity;
	}

	public int getOrder() {
		return order;
	}

	public int getPushmessage() {
		return pushmessage;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
