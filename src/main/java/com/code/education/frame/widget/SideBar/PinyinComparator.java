/*
 * Orders SortModel entries by their sort letters: equal letters tie, "@" sorts before any other
 * letter, "#" sorts after any other letter, and all other letters compare as plain strings.
 */
package com.code.education.frame.widget.SideBar;

import java.util.Comparator;

/**
 * 
 * 名 称：PinyinComparator
 * 
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
