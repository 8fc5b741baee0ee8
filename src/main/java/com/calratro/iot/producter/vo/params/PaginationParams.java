/*
 * Holds the page number and page size that the other query classes extend with their filters;
 * neither value is checked against any bound.
 */
package com.calratro.iot.producter.vo.params;

/**
 * Paged query: pageNum counts from 1.
 */
public class PaginationParams extends BaseParams {

    private int pageNum;
    private int pageSize;

    /**
     * Both values default to 0 here, below the first page of 1, so callers must set them.
     */
    public PaginationParams() {
    }

    public PaginationParams(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
