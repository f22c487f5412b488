package com.code.education.frame.widget.SideBar;

import java.io.Serializable;

/**
 * A row sorted by its first letter.
 */
public class SortModel implements Serializable {

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
