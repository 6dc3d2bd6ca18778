/*
 * Holds a question's id and title.
 */
package com.solbebex.yqba.model;

/**
 * A common question.
 */
public class Faq {
	private Integer faqid;
	private String title;

	public Integer getFaqid() {
		return faqid;
	}

	public String getTitle() {
		return title;
	}
}
