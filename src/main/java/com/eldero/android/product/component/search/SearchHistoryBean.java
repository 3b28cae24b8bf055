/*
 * Holds one search history entry: an id, the keyword and the time in milliseconds. It can be built
 * empty or with all three values.
 */
package com.eldero.android.product.component.search;

/**
 * 搜索历史：一个关键词一条记录，time 为最近一次搜索的时间（毫秒）
 */
public class SearchHistoryBean {

    /**
     * The id is a boxed Long, so it can stay null until one is assigned.
     */
    private Long id;
    private String keyword;
    /**
     * The time is a primitive long, so a bean built with the no-arg constructor reads it as 0.
     */
    private long time;

    public SearchHistoryBean(Long id, String keyword, long time) {
        this.id = id;
        this.keyword = keyword;
        this.time = time;
    }

    public SearchHistoryBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
