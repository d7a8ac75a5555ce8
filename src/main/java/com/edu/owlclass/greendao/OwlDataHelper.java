/*
 * Keeps app responses as JSON text in greenDAO OwlData rows, one row per unique key, and turns
 * them back into objects with a shared Gson instance. Every public load, save and delete first
 * looks the row up through loadOwlData. On save, saveOwlData reuses any row found for the key, or
 * creates one, then stamps the current time and writes it with insertOrReplace. Keys come from
 * OwlDataKey, and the DAO comes from GreenHelper.INSTANCE. If nothing is stored, the load methods
 * for home content and user info give null, while the nav and play-info loaders give a fresh empty
 * object.
 */
package com.edu.owlclass.greendao;

import android.text.TextUtils;
import android.util.Log;

import com.edu.owlclass.dao.OwlDataDao;
import com.edu.owlclass.data.HomeContentResp;
import com.edu.owlclass.data.NavResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.manager.player.PlayInfo;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class OwlDataHelper {

    /**
     * Eagerly created singleton; the private constructor keeps getInstance as the only way in.
     */
    private static final OwlDataHelper INSTANCE = new OwlDataHelper();
    private final Gson mGson;

    private OwlDataHelper() {
        mGson = new Gson();
    }

    private void doLog(String txt) {
        Log.d("OwlDataHelper", txt);
    }

    public static OwlDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns display text in the default locale's date-time format; it is only stored, never
     * parsed back here.
     */
    private String getUpdateDate() {
        DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
        Date date = new Date();
        return dateTimeInstance.format(date);
    }

    /**
     * Queries by DataUnique and keeps only the first match, so if several rows share a key the
     * others are ignored; returns null when none match.
     */
    private OwlData loadOwlData(String unique) {
        doLog("loadOwlData !");

        QueryBuilder<OwlData> load = GreenHelper.INSTANCE.getOwlDataDao().queryBuilder();
        load.where(OwlDataDao.Properties.DataUnique.eq(unique));
        List<OwlData> list = load.build().list();

        OwlData owlData = null;
        if (list != null && !list.isEmpty()) {
            owlData = list.get(0);
        }

        doLog("loadOwlData ! owlData = " + ((owlData != null) ? owlData.toString() : " is null !"));

        return owlData;
    }

    /**
     * Reusing the row found for the key lets insertOrReplace work on that existing entity, rather
     * than writing a second entity for the same key.
     */
    private void saveOwlData(String unique, String dataResp) {
        AbstractDao dao = GreenHelper.INSTANCE.getOwlDataDao();
        OwlData owlData = loadOwlData(unique);
        if (owlData == null) {
            owlData = new OwlData();
            owlData.setDataUnique(unique);
        }
        owlData.setUpdateDate(getUpdateDate());
        owlData.setDataResp(dataResp);
        dao.insertOrReplace(owlData);

        doLog("saveNavResp is success !");
    }

    public void deleteUserInfoResp() {
        OwlData owlData = loadOwlData(OwlDataKey.getUserInfoKey());
        if (owlData != null) {
            AbstractDao dao = GreenHelper.INSTANCE.getOwlDataDao();
            dao.delete(owlData);
        }
    }

    /**
     * True only when a row exists and its text is non-empty; the text is not parsed, so it may
     * still fail to deserialize later.
     */
    public boolean hasNavResp() {
        OwlData owlData = loadOwlData(OwlDataKey.getNavUnique());
        if (owlData != null && !TextUtils.isEmpty(owlData.getDataResp())) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when no row exists or its text is empty; callers must check, unlike
     * loadNavResp.
     */
    public HomeContentResp loadHomeContentResp(String unique) {
        HomeContentResp result = null;
        OwlData owlData = loadOwlData(unique);
        if (owlData != null && !TextUtils.isEmpty(owlData.getDataResp())) {
            result = mGson.fromJson(owlData.getDataResp(), HomeContentResp.class);
        }
        return result;
    }

    /**
     * Never returns null: a missing or empty row yields a new NavResp with default fields.
     */
    public NavResp loadNavResp() {
        NavResp navResp = null;

        OwlData owlData = loadOwlData(OwlDataKey.getNavUnique());

        if (owlData != null && !TextUtils.isEmpty(owlData.getDataResp())) {
            navResp = mGson.fromJson(owlData.getDataResp(), NavResp.class);
        } else {
            navResp = new NavResp();
        }

        return navResp;
    }

    /**
     * Never returns null; the empty fallback has id 0 and a null playVideos list.
     */
    public PlayInfo loadPlayInfo(int courseId) {
        PlayInfo playInfo = null;
        OwlData owlData = loadOwlData(OwlDataKey.getPlayInfoKey(courseId));
        if (owlData != null && !TextUtils.isEmpty(owlData.getDataResp())) {
            playInfo = mGson.fromJson(owlData.getDataResp(), PlayInfo.class);
        } else {
            playInfo = new PlayInfo();
        }

        return playInfo;
    }

    /**
     * Returns null when nothing is stored, for example after deleteUserInfoResp removed the row.
     */
    public UserInfoResp loadUserInfoResp() {
        UserInfoResp result = null;
        OwlData owlData = loadOwlData(OwlDataKey.getUserInfoKey());
        if (owlData != null && !TextUtils.isEmpty(owlData.getDataResp())) {
            result = mGson.fromJson(owlData.getDataResp(), UserInfoResp.class);
        }

        return result;
    }

    public void saveHomeContentResp(String homeContentUnique, HomeContentResp rEntity) {
        doLog("saveHomeContentResp ! homeContentUnique = " + homeContentUnique);
        // A null entity or an empty key returns without writing and without any signal to the
        // caller.
        if (rEntity == null || TextUtils.isEmpty(homeContentUnique)) {
            return;
        }
        String resp = mGson.toJson(rEntity);
        saveOwlData(homeContentUnique, resp);

        doLog("saveHomeContentResp ! homeContentUnique = " + homeContentUnique + " is success !");
    }

    public void saveNavResp(NavResp rEntity) {
        doLog("saveNavResp ! ");

        if (rEntity == null) {
            return;
        }

        String resp = mGson.toJson(rEntity);
        saveOwlData(OwlDataKey.getNavUnique(), resp);

        doLog("saveNavResp is success !");
    }

    /**
     * The key comes from playInfo.id, so loadPlayInfo(courseId) finds this record only when id
     * equals that courseId.
     */
    public void savePlayInfo(PlayInfo playInfo) {
        if (playInfo != null) {
            String resp = mGson.toJson(playInfo);
            saveOwlData(OwlDataKey.getPlayInfoKey(playInfo.id), resp);
        }
    }
    
    /**
     * A null entity is ignored; any earlier stored user info stays in place.
     */
    public void saveUserInfoResp(UserInfoResp rEntity) {
        if (rEntity != null) {
            String resp = mGson.toJson(rEntity);
            saveOwlData(OwlDataKey.getUserInfoKey(), resp);
        }
    }

}
