/*
 * Holds one search-history keyword and bases equality and hash on that keyword alone, so two items
 * with the same text count as one item in list lookups and hash sets.
 */
package com.edu.owlclass.business.voicesearch.model;

/**
 * 搜索历史词条, 同一关键字视为同一条
 */
public class SearchHistoryItem {
    public String keyword;

    public SearchHistoryItem(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses and is false for null, so equals(null) returns false
        // without a separate check.
        if (!(o instanceof SearchHistoryItem)) {
            return false;
        }
        String other = ((SearchHistoryItem) o).keyword;
        // Two items whose keywords are both null compare equal, and hashCode gives both 0, so
        // equal items always share a hash.
        return keyword == null ? other == null : keyword.equals(other);
    }

    @Override
    public int hashCode() {
        return keyword == null ? 0 : keyword.hashCode();
    }
}
