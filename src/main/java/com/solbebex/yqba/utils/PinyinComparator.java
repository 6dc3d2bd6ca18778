package com.solbebex.yqba.utils;

import java.util.Comparator;

/**
 * Orders the city list by its sort letter, A to Z, with the "#" group last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if ("#".equals(o1.getSortLetters()) && !"#".equals(o2.getSortLetters())) {
			return 1;
		} else if (!"#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters())) {
			return -1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
