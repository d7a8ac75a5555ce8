/*
 * Receives the favorites list delivered by FavoriteManager's fetch methods.
 */
package com.edu.owlclass.favorite;

import com.edu.owlclass.greendao.CollectEntity;

import java.util.List;

/**
 * 收藏信息列表查询接口
 */

public interface FavoriteListCallback {
    void onResult(List<CollectEntity> list);
}
