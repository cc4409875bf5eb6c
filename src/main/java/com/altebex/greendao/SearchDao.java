/*
 * Static wrappers around the search-history table, all reached through the DAO session that
 * AlteBexApplication.getDaoInstant returns; insert builds on queryAll and deleteByKey, so a name
 * saved twice through insert ends up in a single row.
 */
package com.altebex.greendao;

import com.altebex.app.AlteBexApplication;

import java.util.List;

public class SearchDao {


    /**
     * Removes stored entries with the same name, then stores the given one.
     */
    public static void insert(SearchHistory searchHistory) {
        List<SearchHistory> list = queryAll();
        for (int i = 0; i < list.size(); i++) {
            // The match is exact String.equals, so "Shoes" and "shoes" stay as two separate rows.
            if (list.get(i).getName().equals(searchHistory.getName())) {
                deleteByKey(list.get(i).getId());
            }
        }

        AlteBexApplication.getDaoInstant().getSearchHistoryDao().insertOrReplace(searchHistory);
    }

    public static void deleteByKey(long key) {
        AlteBexApplication.getDaoInstant().getSearchHistoryDao().deleteByKey(key);
    }

    public static void update(SearchHistory searchHistory) {
        AlteBexApplication.getDaoInstant().getSearchHistoryDao().update(searchHistory);
    }

    public static void deleteAll() {
        AlteBexApplication.getDaoInstant().getSearchHistoryDao().deleteAll();
    }

    public static List<SearchHistory> queryAll() {
        return AlteBexApplication.getDaoInstant().getSearchHistoryDao().loadAll();
    }


}
