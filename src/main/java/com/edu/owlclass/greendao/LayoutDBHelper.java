/*
 * Caches the home page response as one JSON string in the layout table and turns it back into a
 * HomeContentResp with Gson when read. Writers clear the table before inserting, so at most one
 * row is expected and readers take the first.
 */
package com.edu.owlclass.greendao;

import android.text.TextUtils;

import com.edu.owlclass.data.HomeContentResp;
import com.edu.owlclass.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class LayoutDBHelper {

    /**
     * 缓存首页数据
     */
    public static HomeContentResp getLayoutListResp() {
        AbstractDao layoutEntityDao = GreenHelper.INSTANCE.getLayoutDao();
        if (layoutEntityDao == null) {
            return null;
        }
        List<LayoutEntity> layoutEntities = layoutEntityDao.loadAll();
        if (layoutEntities.isEmpty()) {
            return null;
        } else {
            // Only the first loaded row is used; its JSON text is mapped straight onto
            // HomeContentResp.
            String layoutResp = layoutEntities.get(0).getLayoutResp();
            return new Gson().fromJson(layoutResp, HomeContentResp.class);
        }
    }

    public static void updateLayoutData(String layoutList) {
        if (TextUtils.isEmpty(layoutList)) {
            LogUtils.logInfo("LayoutDBHelper", "layoutList is Empty");
            return;
        }
        // Clearing first keeps a single row, because the new entity has no id and is always
        // inserted as a new row.
        clearData();
        LayoutEntity layoutEntity = new LayoutEntity();
        layoutEntity.setLayoutResp(layoutList);
        GreenHelper.INSTANCE.getLayoutDao().insertOrReplaceInTx(layoutEntity);
    }

    public synchronized static void clearData() {
        GreenHelper.INSTANCE.getLayoutDao().deleteAll();
    }

    public static boolean isEmpty() {
        AbstractDao layoutEntityDao = GreenHelper.INSTANCE.getLayoutDao();
        return layoutEntityDao == null || layoutEntityDao.count() <= 0;
    }
}
