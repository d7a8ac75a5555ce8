/*
 * Reports whether a FavoriteManager add, remove or clear operation succeeded.
 */
package com.edu.owlclass.favorite;

/**
 * 收藏信息操作结果接口
 */

public interface FavoriteResultCallback {
    void onResult(boolean success);
}
