/*
 * Pairs a page URL with horizontal and vertical scroll offsets, all of them mutable through
 * setters.
 */
package com.telrilix.securebrowser.model;

public class PageItem {
    private String url;
    private int scrollX;
    private int scrollY;

    /**
     * Leaves both scroll offsets at the int default of 0; the three-argument constructor sets them
     * directly.
     */
    public PageItem(String url){
        this.url =url;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public String getUrl() {
        return url;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PageItem(String url, int scrollX, int scrollY) {
        this.url = url;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
