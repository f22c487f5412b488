package com.code.education.frame.Commonbean;

import java.io.Serializable;

/**
 * Paging fields of a page of rows; subclasses add the list.
 */
public class PageInfo implements Serializable {

    private long total;
    private boolean hasNextPage;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
