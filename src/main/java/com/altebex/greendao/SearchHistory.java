/*
 * Entity stored in SEARCH_HISTORY, with one searched term per row.
 */
package com.altebex.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史
 */
@Entity
public class SearchHistory {
    /**
     * Left null for a new row so the database assigns the key. The DAO writes the new row id back
     * after insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;

    /**
     * Used by the DAO when reading a row, where either value is null if its column is NULL.
     */
    public SearchHistory(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public SearchHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
