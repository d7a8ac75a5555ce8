/*
 * Resolves one app id and caches it in memory. On the first getUUID call, each store is asked in
 * list order for a value of 32 letters or digits, and the source (or the lack of one) is reported.
 * When no value is valid, the current generator creates a new id; its format is checked, and it is
 * written back to every store on a background thread. Default stores are wrapped in
 * CheckingUuidReadWriter, so the write-back skips stores that already hold the same value. Stores
 * added later stay unwrapped and come after the defaults.
 */
package com.lordara.base.app.appid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Desc：业务中使用的管理类
 */
public class AppIdManager implements IAppId {

    /**
     * Defaults to DefaultUuidGeneration and is replaced only by a non-null setUuidGeneration.
     */
    private IUuidGeneration uuidGeneration;//uuid生成方式
    /**
     * Copy-on-write, so the background save can iterate the list while addReadWriteUuid appends to
     * it.
     */
    private CopyOnWriteArrayList<IReadWriteUuid> uuidStores; //uuid 缓存方式
    private IUuidReporter uuidReporter;//uuid上报来源方式
    /**
     * Empty until the first successful getUUID. After that, later calls return it without touching
     * the stores.
     */
    private String uuid;//缓存当前的uuid

    public AppIdManager() {
        //默认使用DefaultUuidGeneration进行生成uuid的处理
        uuidGeneration = new DefaultUuidGeneration();
        initStores();
    }

    private void initStores() {
        // CopyOnWriteArrayList 这样线程安全
        uuidStores = new CopyOnWriteArrayList<>();
        //默认使用的中存放方式
        IReadWriteUuid[] stores = createDefaultStores();
        //uuid 缓存方式 使用 检测 UUID 装饰 各种缓存方式
        for (IReadWriteUuid store : stores) {
            uuidStores.add(new CheckingUuidReadWriter(store));
        }
    }

    @Override
    public void addReadWriteUuid(@Nullable IReadWriteUuid store) {
        if (store == null) {
            return;
        }
        // contains relies on equals, so adding an equal store a second time has no effect.
        if (!uuidStores.contains(store)) {
            uuidStores.add(store);
        }
    }

    @Override
    public String getUUID(@NonNull Context context) {
        if (TextUtils.isEmpty(uuid)) {
            // readFirstValidUuid also fills the uuid field as a side effect. That is why
            // ensureUuid is passed the field: it generates a new id only when no store gave a
            // valid one.
            IReadWriteUuid source = readFirstValidUuid(context);//存在有效Uuid时返回对应缓存方式，否则返回null
            //上报读取的方式（本地无缓存时上报无缓存）
            reportReadSource(source);
            uuid = ensureUuid(context, uuid);
            //检测uuid格式
            checkUuidFormat(uuid);
            //异步的多渠道保存uuid
            saveUuidToStores(context, uuid);
        }
        return uuid;
    }

    @Override
    public void setUuidGeneration(@Nullable IUuidGeneration generation) {
        if (null != generation) {
            uuidGeneration = generation;
        }
    }

    @Override
    public void setUuidReporter(@Nullable IUuidReporter reporter) {
        // Unlike the generator setter, this accepts null, which turns read-source reporting off.
        this.uuidReporter = reporter;
    }

    /**
     * 创建默认的存储方式，此处默认存储方式如下：
     * 1.FileUuidStore 文件存储方式 /files目录的uuid.txt文件
     * 2.SharedPrefsUuidStore sharepreferences 存储方式
     * 3.SerializedUuidStore Java序列化存储方式
     * 4.SettingsUuidStore 系统Setting的存储方式
     * 5.PropertyUuidStore 系统属性下命名空间存储uuid
     *
     * @return
     */
    private IReadWriteUuid[] createDefaultStores() {
        FileUuidStore fileUuidStore = new FileUuidStore();
        SharedPrefsUuidStore androidUuidStore = new SharedPrefsUuidStore();
        SerializedUuidStore serializedUuidStore = new SerializedUuidStore();
        SettingsUuidStore settingsUuidStore = new SettingsUuidStore();
        PropertyUuidStore propertyUuidStore = new PropertyUuidStore();

        return new IReadWriteUuid[]{
                fileUuidStore,
                androidUuidStore,
                serializedUuidStore,
                settingsUuidStore,
                propertyUuidStore
        };
    }

    /**
     * 读取第一个有效的缓存uuid内容
     *
     * @param context
     * @return 存储方式，成功读取缓存后返回当前缓存的操作的实例 {@link IReadWriteUuid} , 如果返回null 则说明没有任何缓存方式中存在uuid的缓存信息
     */
    private IReadWriteUuid readFirstValidUuid(@NonNull Context context) {
        String cusUUID = null;
        IReadWriteUuid target = null;
        // Stops at the first store whose value is non-empty and matches the pattern; a store that
        // throws is logged and skipped. Example: if the file is empty but the prefs hold a valid
        // value, the prefs store is the source and the later stores are not read.
        for (IReadWriteUuid impl : uuidStores) {
            try {
                cusUUID = impl.readUuid(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(cusUUID) && isValidUuid(cusUUID)) {
                uuid = cusUUID;
                LogUtils.verbose("AppId",
                        "缓存方式：" + impl.getReportNameOfReadWriteUuid() + "，成功获取uuid：" + uuid);
                target = impl;
                break;
            } else {
                LogUtils.warn("AppId", "缓存方式: " + impl.getReportNameOfReadWriteUuid() + "，获取uuid失败");
            }
        }
        return target;
    }

    /**
     * 进行uuid的格式检测
     *
     * @param uuid
     * @return
     */
    private boolean isValidUuid(String uuid) {
        // Accepts exactly 32 ASCII letters or digits, so a hyphenated 36-character UUID string is
        // rejected.
        Pattern expression = Pattern.compile("^[a-z0-9A-Z]{32}$");
        return expression.matcher(uuid).matches();
    }

    /**
     * 异步保存uuid到各缓存方式
     *
     * @param context
     * @param uuid
     */
    private void saveUuidToStores(@NonNull final Context context, @Nullable final String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        AppUtils.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 降低线程优先级，避免影响主要工作
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                String error;
                // Every store is written, including the one the id was read from. A failure or
                // exception in one store is only logged and does not stop the rest.
                for (IReadWriteUuid impl : uuidStores) {
                    error = "";
                    boolean success = false;
                    try {
                        success = impl.writeUuid(context, uuid);
                    } catch (Exception e) {
                        error = "" + e.toString();
                    }
                    if (success) {
                        LogUtils.debug("AppId", "缓存方式：" + impl.getReportNameOfReadWriteUuid()
                                + " 保存成功 uuid：" + uuid);
                    } else {
                        LogUtils.warn("AppId", "缓存方式：" + impl.getReportNameOfReadWriteUuid()
                                + " 保存失败 uuid：" + uuid + "\n 错误：" + error);
                    }
                }
            }
        });
    }

    /**
     * 上报读取 uuid 的来源方式
     *
     * @param source
     */
    private void reportReadSource(@Nullable IReadWriteUuid source) {
        if (uuidReporter == null) {
            return;
        }
        String from;
        // A null source means no store held a valid id, and that fact is reported too.
        if (source == null) {
            from = "本地缓存没有 uuid:";
        } else {
            from = source.getReportNameOfReadWriteUuid();
        }
        uuidReporter.reportReadUuid(from);
    }

    /**
     * 当uuid为空时使用当前的 uuid 生成器重新创建uuid
     *
     * @param context
     * @param uuid
     * @return
     */
    private String ensureUuid(@NonNull Context context, @Nullable String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = uuidGeneration.generateUuid(context);
            LogUtils.verbose("AppId", "生成uuid：" + uuid);
        }
        return uuid;
    }

    /**
     * 参数合法性检测
     *
     * @param uuid
     */
    private void checkUuidFormat(@Nullable String uuid) {
        // Every failure throws NullPointerException. A value of 32 digits passes isValidUuid but
        // is rejected here.
        if (TextUtils.isEmpty(uuid)) {
            throw new NullPointerException("UUID不合法： UUID不能为空 ！");
        }
        if (uuid.length() != 32) {
            throw new NullPointerException("UUID不合法：UUID长度必须等于32 ！UUID = " + uuid);
        }
        if (TextUtils.isDigitsOnly(uuid)) {
            throw new NullPointerException("UUID不合法：UUID不能纯数字 ！UUID = " + uuid);
        }
    }
}
