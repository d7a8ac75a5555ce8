/*
 * Drives robot navigation by turning requests into JSON commands passed to the inherited
 * executeTask, and by turning incoming binary frames and a camera broadcast back into listener
 * callbacks. Outgoing calls such as start, charging, pause, location queries, and map and door
 * edits store their listener first and then send. A reply that arrives later therefore finds its
 * listener in place. Replies enter through dispatchRobotData, which reads a big-endian header and
 * fields, calls the listener stored for that kind of reply, and clears one-shot listeners after
 * use. Navigation states posted through dispatchNavigationState reach listeners on the handler's
 * thread; persistent listeners stay, and per-request listeners are dropped on stop, success or
 * failure. Named map points are read again from a content provider on every lookup.
 */
package com.belvelio.library.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.belvelio.library.RobotManager;
import com.belvelio.library.bean.MapPoint;
import com.belvelio.library.model.LocationInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航管理
 */
public class NavigationManager extends BaseTask {
    private static final String TAG = "NavigationManager";
    private static final boolean DEBUG = true;
    /**
     * Message codes for dispatchNavigationState; handleMessage switches on these six values, 0
     * through 5, and ignores any other value.
     */
    public static final int WHAT_NAVIGATION_RESULT_START = 0;
    public static final int WHAT_NAVIGATION_RESULT_PAUSE = 1;
    public static final int WHAT_NAVIGATION_RESULT_CONTINUE = 2;
    public static final int WHAT_NAVIGATION_RESULT_STOP = 3;
    public static final int WHAT_NAVIGATION_RESULT_SUCCESS = 4;
    public static final int WHAT_NAVIGATION_RESULT_FAIL = 5;
    private static final String NAVIGATION_CAMERA = "com.belvelio.action.NAVIGATION_CAMERA";
    /**
     * Created lazily by getInstance; every later call returns this object, whichever RobotManager
     * it is given.
     */
    private static NavigationManager mInstance;
    /**
     * Built in the constructor with the no-argument Handler constructor, so it delivers on the
     * Looper of the thread that constructed the manager.
     */
    private Handler mHandler;
    /**
     * Persistent listeners that hear every navigation until
     * unRegisterOnNavigationStateChangeListener removes them.
     */
    private SparseArray<OnNavigationStateChangeListener> mOnNavigationStateChangeListenerGroup;
    /**
     * Per-request listeners added by startNavigation, the charging calls and similar requests; the
     * group is emptied when a stop, success or failure state is dispatched, so each listener hears
     * at most one ending.
     */
    private SparseArray<OnNavigationStateChangeListener> needCleanNavigationStateChangeListenerGroup;
    /**
     * Session camera listener; the receiver calls both this one and the global one for each camera
     * event, so setting one never replaces the other.
     */
    private NavigationManager.OnNavigationCameraListener mOnNavigationCameraListener;
    /**
     * Receives door marks from family 3079 command 1283 frames; dispatchRobotData never clears it.
     */
    private OnDoorMarkListener mOnDoorMarkListener;
    /**
     * One-shot: cleared right after the delete-door acknowledgement reports 0 or -1.
     */
    private OnDeleteDoorResultListener mOnDeleteDoorResultListener;
    /**
     * Static, so all instances share it; query replaces it with a fresh list on every call before
     * reading rows.
     */
    private static List<LocationInfo> locationList;

    private OnRelativeLocationChangeListener mOnRelativeLocationChangeListener;
    private OnRelativeChangePileLocationChangeListener mOnRelativeChangePileLocationChangeListener;
    private OnLocationChangeListener mOnLocationChangeListener;
    /**
     * Gets the next location report and is then cleared; kept apart from the persistent listener
     * above, which keeps receiving reports.
     */
    private OnLocationChangeListener mOnLocationChangeListenerOnce;
    /**
     * Cleared after a suitability reply of type 0 or 1.
     */
    private OnLocationIsNavigationListener mOnLocationIsNavigationListener;

    /**
     * Like the other result listeners below, cleared after its acknowledgement reports result 0 or
     * 1.
     */
    private OnDeleteMapResultListener mOnDeleteMapResultListener;
    private OnOptimizationMapEndResultListener mOnOptimizationMapEndResultListener;

    private NavigationManager.OnEnvironmentInfoChangeListener mOnEnvironmentInFoChangeListener;
    private NavigationManager.OnSendMapEditDataResultListener mOnSendMapEditDataResultListener;
    private NavigationManager.OnSendMapGirdInformationResultListener mOnSendMapGirdInformationResultListener;
    private NavigationManager.OnSendMapDoorInformationResultListener mOnSendMapDoorInformationResultListener;
    private NavigationManager.OnSendMapDoorSumResultListener mOnSendMapDoorSumResultListener;

    /**
     * Global camera listener; for identify events it is called before the session listener, and
     * for open and close events after it.
     */
    private NavigationManager.OnNavigationCameraListener mGlobalOnNavigationCameraListener;

    /**
     * Receives order codes from several frame kinds, including 100 after door passing or leaving
     * the pile completes.
     */
    private NavigationManager.OnReceiveNavigationOrderListener mOnReceiveNavigationOrderListener;


    // 广播接收者监听识别
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Registered in the constructor for a single action; the camera_state extra selects open
        // (0), identify (1) or close (2).
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.belvelio.action.NAVIGATION_CAMERA".equals(action)) {
                // A missing extra gives -1, which matches none of the three branches, so the
                // broadcast is ignored.
                int state = intent.getIntExtra("camera_state", -1);
                if (state == 0) {
                    if (NavigationManager.this.mOnNavigationCameraListener != null) {
                        NavigationManager.this.mOnNavigationCameraListener.onCameraOpen();
                    }

                    if (NavigationManager.this.mGlobalOnNavigationCameraListener != null) {
                        NavigationManager.this.mGlobalOnNavigationCameraListener.onCameraOpen();
                    }
                } else if (state == 1) {
                    int identifyType = intent.getIntExtra("identify_type", -1);
                    // identify_result defaults to false and identify_type to -1 when the sender
                    // omits them; both are passed through unchanged.
                    boolean result = intent.getBooleanExtra("identify_result", false);
                    if (NavigationManager.this.mGlobalOnNavigationCameraListener != null) {
                        NavigationManager.this.mGlobalOnNavigationCameraListener.onCameraIdentify(identifyType, result);
                    }

                    if (NavigationManager.this.mOnNavigationCameraListener != null) {
                        NavigationManager.this.mOnNavigationCameraListener.onCameraIdentify(identifyType, result);
                    }
                } else if (state == 2) {
                    if (NavigationManager.this.mOnNavigationCameraListener != null) {
                        NavigationManager.this.mOnNavigationCameraListener.onClose();
                    }

                    if (NavigationManager.this.mGlobalOnNavigationCameraListener != null) {
                        NavigationManager.this.mGlobalOnNavigationCameraListener.onClose();
                    }
                }
            }

        }
    };

    /**
     * Registering the receiver ties this object to the RobotManager's context. The handler holds
     * the manager weakly, so a queued message does not keep it reachable on its own.
     */
    protected NavigationManager(RobotManager robotManager) {
        super(robotManager);
        this.mOnNavigationStateChangeListenerGroup = new SparseArray();
        this.needCleanNavigationStateChangeListenerGroup = new SparseArray();
        // Handler() takes the current thread's Looper and throws if there is none, so the
        // constructor must run on a thread with a Looper, such as the main thread.
        this.mHandler = new NavigationManager.NavigationHandler(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvelio.action.NAVIGATION_CAMERA");
        robotManager.getContext().registerReceiver(this.mReceiver, filter);
    }

    /**
     * Only the first call's robotManager is used; later calls return the existing instance and
     * ignore the argument.
     */
    public static NavigationManager getInstance(RobotManager robotManager) {
        if (mInstance == null) {
            mInstance = new NavigationManager(robotManager);
        }

        return mInstance;
    }

    /**
     * Public entry without a per-request listener; progress reaches only persistent listeners.
     */
    public void startNavigation(float endX, float endY, float endAngle) {
        this.startNavigation(endX, endY, endAngle, (NavigationManager.OnNavigationStateChangeListener) null);
    }

    /**
     * Registers the listener as one-shot before sending, so a fast reply still finds it. Floats
     * are widened to double because JSONObject.put has no float overload; the result is
     * {"navigation":{"order":"start","endX":..,"endY":..,"endAngle":..}}.
     */
    private void startNavigation(float endX, float endY, float endAngle, OnNavigationStateChangeListener listener) {
        this.registerOnNavigationStateChangeListener(listener, true);

        try {
            JSONObject navigation = new JSONObject();
            navigation.put("order", "start");
            navigation.put("endX", (double) endX);
            navigation.put("endY", (double) endY);
            navigation.put("endAngle", (double) endAngle);
            JSONObject top = new JSONObject();
            top.put("navigation", navigation);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void throughDoorWithoutMap() {
        this.throughDoorWithoutMap((NavigationManager.OnNavigationStateChangeListener) null);
    }

    /**
     * Same pattern as startNavigation: one-shot listener first, then a bare order with no value
     * key.
     */
    private void throughDoorWithoutMap(OnNavigationStateChangeListener listener) {
        this.registerOnNavigationStateChangeListener(listener, true);
        this.executeTask("through_door_without_map", (String) null);
    }

    /**
     * Both public overloads pass withMap true, so the value field always carries the text "true".
     */
    public void goToCharging() {
        this.goToCharging(true, (NavigationManager.OnNavigationStateChangeListener) null);
    }

    public void goToCharging(OnNavigationStateChangeListener listener) {
        this.goToCharging(true, listener);
    }

    /**
     * String.valueOf turns withMap into "true" or "false" in the value field.
     */
    private void goToCharging(boolean withMap, OnNavigationStateChangeListener listener) {
        this.registerOnNavigationStateChangeListener(listener, true);
        this.executeTask("charging", String.valueOf(withMap));
    }

    public void goToChargingWithoutMap() {
        this.goToChargingWithoutMap((NavigationManager.OnNavigationStateChangeListener) null);
    }

    /**
     * Unlike goToCharging, sends no value at all; the order name alone selects the map-free mode.
     */
    public void goToChargingWithoutMap(OnNavigationStateChangeListener listener) {
        this.registerOnNavigationStateChangeListener(listener, true);
        this.executeTask("charging_without_map", (String) null);
    }

    public void outChargingPile() {
        this.outChargingPile((NavigationManager.OnNavigationStateChangeListener) null);
    }

    /**
     * One-shot listener plus a bare order; the end of leaving the pile also reaches the order
     * listener as 100 through the family 3079 command 1281 frame.
     */
    public void outChargingPile(OnNavigationStateChangeListener listener) {
        this.registerOnNavigationStateChangeListener(listener, true);
        this.executeTask("out_charging_pile", (String) null);
    }

    /**
     * Pause, continue and stop register no listener; their outcome reaches listeners only through
     * dispatchNavigationState.
     */
    public void pauseNavigation() {
        this.executeTask("pause", (String) null);
    }

    public void continueNavigation() {
        this.executeTask("continue", (String) null);
    }

    public void stop() {
        this.executeTask("stop", (String) null);
    }

    /**
     * Passing a null listener through overwrites the one-shot slot, so any pending one-shot
     * location listener is dropped.
     */
    public void startRequestLocation() {
        this.startRequestLocation(0, (NavigationManager.OnLocationChangeListener) null);
    }

    /**
     * Continuous requests always send times 0 and frequency 5; only type and the listener vary.
     */
    public void startRequestLocation(int type, OnLocationChangeListener listener) {
        this.startRequestLocation(type, 0, 5, listener);
    }

    /**
     * The one-shot slot is replaced even by null, so only the most recent caller hears the next
     * report. The listener is set before sending so an immediate reply reaches it.
     */
    private void startRequestLocation(int type, int times, int frequency, OnLocationChangeListener listener) {
        this.registerLocationChangeListener(true, listener);

        try {
            JSONObject location = new JSONObject();
            location.put("order", "request");
            location.put("times", times);
            location.put("frequency", frequency);
            location.put("type", type);
            JSONObject top = new JSONObject();
            top.put("location", location);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //获取当前机器人的位置坐标
    public void getRobotLocation(OnLocationChangeListener listener) {
        // Same request with times 1 and frequency 1; the listener hears the next location frame in
        // state 0, 1, 2 or 3 and is then cleared.
        this.startRequestLocation(0, 1, 1, listener);
    }

    /**
     * Sends exactly the payload that getRobotLocation sends, but leaves both location listeners
     * untouched.
     */
    public void stopRequestLocation() {
        try {
            JSONObject location = new JSONObject();
            location.put("order", "request");
            location.put("times", 1);
            location.put("frequency", 1);
            location.put("type", 0);
            JSONObject top = new JSONObject();
            top.put("location", location);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fire-and-forget: no listener is stored and no reply for this order is handled here.
     */
    public void resetLocation(float locationX, float locationY, float locationAngle) {
        try {
            JSONObject location = new JSONObject();
            location.put("order", "reset");
            location.put("locationX", (double) locationX);
            location.put("locationY", (double) locationY);
            location.put("locationAngle", (double) locationAngle);
            JSONObject top = new JSONObject();
            top.put("location", location);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * environmentInfos is sent under the key sensorType. The listener is never cleared by replies,
     * so it keeps receiving family 3082 command 1283 frames until unregistered or replaced.
     */
    public void startQueryRelativeLocation(int environmentInfos, int type, OnRelativeLocationChangeListener listener) {
        this.registerRelativeLocationChangeListener(listener);

        try {
            JSONObject location = new JSONObject();
            location.put("order", "relative");
            location.put("sensorType", environmentInfos);
            location.put("type", type);
            JSONObject top = new JSONObject();
            top.put("location", location);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * chargingState is sent as type; replies arrive as family 3082 command 1284 frames with Y
     * already reduced by 237.
     */
    public void startQueryChangePileLocation(int chargingState, OnRelativeChangePileLocationChangeListener listener) {
        this.registerRelativeChangePileLocationChangeListener(listener);

        try {
            JSONObject location = new JSONObject();
            location.put("order", "changepile");
            location.put("type", chargingState);
            JSONObject top = new JSONObject();
            top.put("location", location);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replies come as family 3082 command 1282; the listener is dropped after the first reply of
     * type 0 or 1.
     */
    public void queryLocationIsSuitNavigation(int locationIsSuit, OnLocationIsNavigationListener listener) {
        this.registerLocationIsNavigationListener(listener);

        try {
            JSONObject location = new JSONObject();
            location.put("order", "query");
            location.put("type", locationIsSuit);
            JSONObject top = new JSONObject();
            top.put("location", location);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Swaps in a new empty static list before reading, so a failed query leaves it empty or partly
     * filled instead of keeping earlier rows. Every column is read as text and passed to
     * LocationInfo as strings. Any exception is printed and swallowed, so callers never see a
     * failure.
     */
    private void query(Context context) {
        locationList = new ArrayList();
        Uri uri = Uri.parse("content://com.belvelio.services.common/location");

        Cursor cs;
        try {
            cs = context.getContentResolver().query(uri, (String[]) null, (String) null, (String[]) null, (String) null);
            if (cs != null) {
                while (cs.moveToNext()) {
                    int iLocationName = cs.getColumnIndex("location_name");
                    String locationName = null;
                    if (iLocationName > 0) {
                        locationName = cs.getString(iLocationName);
                    }

                    int iLocationCoordinates_X = cs.getColumnIndex("location_x");
                    String locationCoordinates_X = null;
                    if (iLocationName > 0) {
                        locationCoordinates_X = cs.getString(iLocationCoordinates_X);
                    }

                    int iLocationCoordinates_Y = cs.getColumnIndex("location_y");
                    String locationCoordinates_Y = null;
                    if (iLocationCoordinates_Y > 0) {
                        locationCoordinates_Y = cs.getString(iLocationCoordinates_Y);
                    }

                    int iLocation_Type = cs.getColumnIndex("location_type");
                    String location_Type = null;
                    if (iLocation_Type > 0) {
                        location_Type = cs.getString(iLocation_Type);
                    }

                    int iLocation_Angle = cs.getColumnIndex("location_angle");
                    String location_angle = null;
                    if (iLocation_Angle > 0) {
                        location_angle = cs.getString(iLocation_Angle);
                    }

                    LocationInfo locationInfo = new LocationInfo(locationName, location_Type, locationCoordinates_X, locationCoordinates_Y, location_angle);
                    locationList.add(locationInfo);
                }
                // Closed only after all rows are read; getLocationCoordinate and getLocationNames
                // then read the filled static list.
                cs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Result of the latest getLocationCoordinate call; reset to null at the start of each call and
     * overwritten on every match.
     */
    LocationInfo locationInfo = null;

    /**
     * Reads the provider directly rather than through query. It keeps only rows whose
     * location_type is 1 and reads x, y and angle as floats. It returns null, not an empty list,
     * when the provider returns no cursor. Example: rows of types 1, 2, 1 yield two points in row
     * order.
     */
    public ArrayList<MapPoint> getAllPoint() {
        Uri uri = Uri.parse("content://com.belvelio.services.common/location");
        Cursor cursor = this.mRobotManager.getContext().getContentResolver().query(uri, (String[]) null, (String) null, (String[]) null, (String) null);
        ArrayList<MapPoint> points;
        if (cursor != null) {
            points = new ArrayList<MapPoint>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("location_name"));
                int type = cursor.getInt(cursor.getColumnIndex("location_type"));
                float x = cursor.getFloat(cursor.getColumnIndex("location_x"));
                float y = cursor.getFloat(cursor.getColumnIndex("location_y"));
                float angle = cursor.getFloat(cursor.getColumnIndex("location_angle"));
                if (type == 1) {
                    points.add(new MapPoint(name, type, x, y, angle));
                }
            }
            cursor.close();
        } else {
            points = null;
        }

        return points;
    }

    /**
     * Re-queries the provider on each call, then scans every row without stopping, so when two
     * rows share the name the later row wins; returns null when no row matches.
     */
    public LocationInfo getLocationCoordinate(Context context, String locationName) {
        this.query(context);
        this.locationInfo = null;
        List<LocationInfo> locationInfos = locationList;
        if (locationInfos != null && locationInfos.size() > 0) {
            Iterator iterator = locationInfos.iterator();

            while (iterator.hasNext()) {
                LocationInfo locationInfo = (LocationInfo) iterator.next();
                String locationname = locationInfo.getLocation_name();
                if (locationname.equals(locationName)) {
                    this.locationInfo = locationInfo;
                }
            }
        }

        return this.locationInfo;
    }

    /**
     * Re-queries, then returns the names in provider order, duplicates included; an empty provider
     * gives an empty list.
     */
    public List<String> getLocationNames(Context context) {
        this.query(context);
        ArrayList list = new ArrayList();
        if (locationList != null) {
            Iterator iterator = locationList.iterator();

            while (iterator.hasNext()) {
                LocationInfo locationInfo = (LocationInfo) iterator.next();
                list.add(locationInfo.getLocation_name());
            }
        }

        return list;
    }

    /**
     * Bare order with no listener; any outcome arrives only as posted navigation states.
     */
    public void connectChargingPile() {
        this.executeTask("connect_charging_pile", (String) null);
    }

    /**
     * The acknowledgement comes back as family 3080 command 1280 with checked object 1028, which
     * reports 0 or -1 and clears this listener.
     */
    private void optimizationMapEnd(NavigationManager.OnOptimizationMapEndResultListener listener) {
        this.mOnOptimizationMapEndResultListener = listener;
        this.executeMapTask("optimization_map_end");
    }

    /**
     * Acknowledged as family 3080 command 1280 with checked object 1538.
     */
    private void deleteMap(NavigationManager.OnDeleteMapResultListener listener) {
        this.mOnDeleteMapResultListener = listener;
        this.executeMapTask("delete_map");
    }

    /**
     * Shared builder for navigation orders, producing {"navigation":{"order":order}}. A "value"
     * string is added only when value is non-null, so null omits the key rather than sending JSON
     * null.
     */
    private void executeTask(String order, String value) {
        try {
            JSONObject navigation = new JSONObject();
            navigation.put("order", order);
            if (value != null) {
                navigation.put("value", value);
            }

            JSONObject top = new JSONObject();
            top.put("navigation", navigation);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Produces {"map_build":{"direction":direction}} with no other fields.
     */
    private void executeMapTask(String direction) {
        try {
            JSONObject mapBuild = new JSONObject();
            mapBuild.put("direction", direction);
            JSONObject top = new JSONObject();
            top.put("map_build", mapBuild);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies a fixed set of fields from mapbuild. optInt yields 0 for a missing or non-numeric
     * key, and optJSONArray yields null. Putting null removes the key, so a missing map_info array
     * is left out instead of failing.
     */
    private void executeMapTask(String direction, JSONObject mapbuild) {
        try {
            JSONObject mapBuildData = new JSONObject();
            mapBuildData.put("direction", direction);
            mapBuildData.put("map_current_frame", mapbuild.optInt("map_current_frame"));
            mapBuildData.put("map_frame_sum", mapbuild.optInt("map_frame_sum"));
            mapBuildData.put("map_left_top_x", mapbuild.optInt("map_left_top_x"));
            mapBuildData.put("map_left_top_y", mapbuild.optInt("map_left_top_y"));
            mapBuildData.put("map_right_bottom_x", mapbuild.optInt("map_right_bottom_x"));
            mapBuildData.put("map_right_bottom_y", mapbuild.optInt("map_right_bottom_y"));
            mapBuildData.put("map_info", mapbuild.optJSONArray("map_info"));
            JSONObject top = new JSONObject();
            top.put("map_build", mapBuildData);
            this.executeTask(top.toString());
            // Logged at error level after the send, for every map edit payload.
            Log.e("NavigationManager", "map_build " + top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * mapName travels as the value string; the reply is family 3079 command 1280 with checked
     * object 1539.
     */
    private void deleteDoor(String mapName, NavigationManager.OnDeleteDoorResultListener listener) {
        this.mOnDeleteDoorResultListener = listener;
        this.executeTask("delete_door", mapName);
    }

    /**
     * Sends a bare order; marked positions come back in family 3079 command 1283 frames to the
     * door mark listener.
     */
    private void OnMarkDoor() {
        this.executeTask("mark_door", (String) null);
    }

    /**
     * Public registrations are persistent; the one-shot path is only reachable through the request
     * methods.
     */
    public void registerOnNavigationStateChangeListener(OnNavigationStateChangeListener listener) {
        this.registerOnNavigationStateChangeListener(listener, false);
    }

    /**
     * Null listeners are ignored, so nothing stored here is ever null. Each key is one above the
     * group's highest key, so the first listener gets key 0, the next key 1, and so on.
     */
    private void registerOnNavigationStateChangeListener(OnNavigationStateChangeListener listener, boolean needClean) {
        if (listener != null) {
            if (needClean) {
                this.needCleanNavigationStateChangeListenerGroup.append(this.needCleanNavigationStateChangeListenerGroup.size(), listener);
            } else {
                int size = this.mOnNavigationStateChangeListenerGroup.size();
                this.mOnNavigationStateChangeListenerGroup.append(size == 0 ? 0 : this.mOnNavigationStateChangeListenerGroup.keyAt(size - 1) + 1, listener);
            }
        }

    }

    /**
     * Removes only the first entry equal to the argument and stops. The remaining keys are
     * unchanged, so later registrations still number past the highest remaining key. An absent or
     * null argument matches nothing and changes nothing.
     */
    public void unRegisterOnNavigationStateChangeListener(OnNavigationStateChangeListener listener) {
        int size = this.mOnNavigationStateChangeListenerGroup.size();

        for (int i = 0; i < size; ++i) {
            if (this.mOnNavigationStateChangeListenerGroup.valueAt(i).equals(listener)) {
                this.mOnNavigationStateChangeListenerGroup.removeAt(i);
                break;
            }
        }

    }

    /**
     * Posts the state instead of calling listeners, so callbacks run on the handler's thread in
     * posting order.
     */
    public void dispatchNavigationState(int navigationState) {
        this.mHandler.sendEmptyMessage(navigationState);
    }

    private void handleMessage(Message msg) {
        // Iterating a copy of the persistent group means a listener that unregisters itself during
        // its callback does not shift the indices this loop uses.
        SparseArray<OnNavigationStateChangeListener> group1 = this.mOnNavigationStateChangeListenerGroup.clone();
        int listenerCount1 = group1.size();
        int listenerCount2 = this.needCleanNavigationStateChangeListenerGroup.size();
        // Nothing happens when both groups are empty, including for codes that would clear the
        // one-shot group.
        if (listenerCount1 != 0 || listenerCount2 != 0) {
            int i;
            OnNavigationStateChangeListener listener;
            SparseArray array;
            switch (msg.what) {
                case 0:
                    for (i = 0; i < listenerCount1; ++i) {
                        listener = group1.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationStart();
                        }
                    }

                    // One-shot listeners hear start, pause and continue but stay registered until
                    // an ending state.
                    for (i = 0; i < listenerCount2; ++i) {
                        listener = this.needCleanNavigationStateChangeListenerGroup.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationStart();
                        }
                    }
                    break;
                case 1:
                    for (i = 0; i < listenerCount1; ++i) {
                        listener = group1.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationPause();
                        }
                    }

                    for (i = 0; i < listenerCount2; ++i) {
                        listener = this.needCleanNavigationStateChangeListenerGroup.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationPause();
                        }
                    }
                    break;
                case 2:
                    for (i = 0; i < listenerCount1; ++i) {
                        listener = group1.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationContinue();
                        }
                    }

                    for (i = 0; i < listenerCount2; ++i) {
                        listener = this.needCleanNavigationStateChangeListenerGroup.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationContinue();
                        }
                    }
                    break;
                case 3:
                    for (i = 0; i < listenerCount1; ++i) {
                        listener = group1.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationStop();
                        }
                    }

                    // Copy, then clear, then call out: a listener that starts a new navigation
                    // from its callback keeps the one-shot listener it just registered instead of
                    // having it wiped.
                    array = this.needCleanNavigationStateChangeListenerGroup.clone();
                    this.needCleanNavigationStateChangeListenerGroup.clear();

                    for (i = 0; i < array.size(); ++i) {
                        listener = (OnNavigationStateChangeListener) array.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationStop();
                        }
                    }
                    break;
                case 4:
                    for (i = 0; i < listenerCount1; ++i) {
                        listener = group1.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationSuccess();
                        }
                    }

                    array = this.needCleanNavigationStateChangeListenerGroup.clone();
                    this.needCleanNavigationStateChangeListenerGroup.clear();

                    for (i = 0; i < array.size(); ++i) {
                        listener = (OnNavigationStateChangeListener) array.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationSuccess();
                        }
                    }

                    array.clear();
                    break;
                case 5:
                    for (i = 0; i < listenerCount1; ++i) {
                        listener = group1.valueAt(i);
                        if (listener != null) {
                            // States posted through the handler always report reason 0;
                            // dispatchNavigationFailState is the path that carries a real reason.
                            listener.onNavigationFail(0);
                        }
                    }

                    array = this.needCleanNavigationStateChangeListenerGroup.clone();
                    this.needCleanNavigationStateChangeListenerGroup.clear();

                    for (i = 0; i < array.size(); ++i) {
                        listener = (OnNavigationStateChangeListener) array.valueAt(i);
                        if (listener != null) {
                            listener.onNavigationFail(0);
                        }
                    }

                    array.clear();
            }

        }
    }

    /**
     * Runs on the caller's thread, not through the handler, so it may interleave with posted
     * states. Otherwise it follows the failure case: every persistent listener and every one-shot
     * listener gets the given reason, and the one-shot group is emptied.
     */
    public void dispatchNavigationFailState(int reason) {
        SparseArray<OnNavigationStateChangeListener> group1 = this.mOnNavigationStateChangeListenerGroup.clone();
        int listenerCount1 = group1.size();
        int listenerCount2 = this.needCleanNavigationStateChangeListenerGroup.size();
        if (listenerCount1 != 0 || listenerCount2 != 0) {
            int i;
            OnNavigationStateChangeListener listener;
            for (i = 0; i < listenerCount1; ++i) {
                listener = group1.valueAt(i);
                if (listener != null) {
                    listener.onNavigationFail(reason);
                }
            }

            // Cleared before calling out, as in handleMessage, so one-shot listeners registered
            // during these callbacks survive.
            SparseArray array = this.needCleanNavigationStateChangeListenerGroup.clone();
            this.needCleanNavigationStateChangeListenerGroup.clear();

            for (i = 0; i < array.size(); ++i) {
                listener = (OnNavigationStateChangeListener) array.valueAt(i);
                if (listener != null) {
                    listener.onNavigationFail(reason);
                }
            }

            array.clear();
        }
    }

    /**
     * Camera listener setters; each slot holds one listener, and a new call replaces the previous
     * one.
     */
    private void registerGlobalOnNavigationCameraListener(NavigationManager.OnNavigationCameraListener listener) {
        this.mGlobalOnNavigationCameraListener = listener;
    }

    private void unRegisterGlobalOnNavigationCameraListener() {
        this.mGlobalOnNavigationCameraListener = null;
    }

    private void registerOnNavigationCameraListener(NavigationManager.OnNavigationCameraListener listener) {
        this.mOnNavigationCameraListener = listener;
    }

    private void unRegisterOnNavigationCameraListener() {
        this.mOnNavigationCameraListener = null;
    }

    /**
     * The door mark listener is never cleared by dispatchRobotData; it stays until this unregister
     * call.
     */
    private void registerOnDoorMarkListener(OnDoorMarkListener listener) {
        this.mOnDoorMarkListener = listener;
    }

    private void unRegisterOnDoorMarkListenerListener() {
        this.mOnDoorMarkListener = null;
    }

    /**
     * The environment listener receives every family 3080 command 1282 frame and is never cleared
     * by dispatch.
     */
    private void registeEnvironmentInFoChangeListener(NavigationManager.OnEnvironmentInfoChangeListener listener) {
        this.mOnEnvironmentInFoChangeListener = listener;
    }

    private void unRegisteEnvironmentInFoChangeListener() {
        this.mOnEnvironmentInFoChangeListener = null;
    }

    public void registerLocationChangeListener(OnLocationChangeListener listener) {
        this.registerLocationChangeListener(false, listener);
    }

    /**
     * once picks the slot: true overwrites the one-shot listener and false the persistent one;
     * either may be set to null.
     */
    private void registerLocationChangeListener(boolean once, OnLocationChangeListener listener) {
        if (once) {
            this.mOnLocationChangeListenerOnce = listener;
        } else {
            this.mOnLocationChangeListener = listener;
        }

    }

    /**
     * Clears only the persistent listener; a pending one-shot listener still receives the next
     * report.
     */
    public void unRegisterLocationChangeListener() {
        this.mOnLocationChangeListener = null;
    }

    public void registerRelativeLocationChangeListener(OnRelativeLocationChangeListener listener) {
        this.mOnRelativeLocationChangeListener = listener;
    }

    public void unRegisterRelativeLocationChangeListener() {
        this.mOnRelativeLocationChangeListener = null;
    }

    public void registerRelativeChangePileLocationChangeListener(OnRelativeChangePileLocationChangeListener listener) {
        this.mOnRelativeChangePileLocationChangeListener = listener;
    }

    public void unRegisterRelativeChangePileLocationChangeListener() {
        this.mOnRelativeChangePileLocationChangeListener = null;
    }

    public void registerLocationIsNavigationListener(OnLocationIsNavigationListener listener) {
        this.mOnLocationIsNavigationListener = listener;
    }

    public void unRegisterLocationIsNavigationListener() {
        this.mOnLocationIsNavigationListener = null;
    }

    // Frame header: two-byte family and two-byte command, big-endian
    public void dispatchRobotData(byte[] bytes) {
        // Frames shorter than the header are dropped. Each branch below checks its own minimum
        // length before reading further and returns silently when the frame is short.
        if (bytes == null || bytes.length < 4) {
            return;
        }

        // Masking with 255 turns a signed byte into 0 to 255 before shifting. For example, bytes
        // 12 and 7 give (12 << 8) | 7 = 3079, and a byte of -1 contributes 255 instead of
        // sign-extending.
        int family2 = (bytes[0] & 255) << 8 | bytes[1] & 255;
        int command2 = (bytes[2] & 255) << 8 | bytes[3] & 255;
        if (family2 == 3079) {
            if (command2 == 1025) {
                if (bytes.length < 5) {
                    return;
                }

                if (this.mOnReceiveNavigationOrderListener != null) {
                    // The order byte is passed unsigned, 0 to 255, with no mapping.
                    this.mOnReceiveNavigationOrderListener.onNavigationOrder(bytes[4] & 255);
                }
            } else if (command2 == 1280) {
                if (bytes.length < 9) {
                    return;
                }

                byte[] resultCode1 = new byte[]{bytes[5], bytes[4]};
                // Bytes 6 and 7 name the request being acknowledged, and byte 8 carries its
                // result.
                int objectChecked = (bytes[6] & 255) << 8 | bytes[7] & 255;
                if (objectChecked == 1539) {
                    int value = bytes[8] & 255;
                    // Result 0 reports 0 and result 1 reports -1. After either, the listener is
                    // cleared so it fires once; any other byte leaves it waiting for a later
                    // acknowledgement.
                    if (value == 0) {
                        if (this.mOnDeleteDoorResultListener != null) {
                            Log.i("NavigationManager", "responseCode" + value);
                            this.mOnDeleteDoorResultListener.onResult(0);
                            this.mOnDeleteDoorResultListener = null;
                        }
                    } else if (value == 1 && this.mOnDeleteDoorResultListener != null) {
                        this.mOnDeleteDoorResultListener.onResult(-1);
                        this.mOnDeleteDoorResultListener = null;
                    }
                } else if (objectChecked == 1543) {
                    int value = bytes[8] & 255;
                    if (value == 0) {
                        if (this.mOnSendMapDoorInformationResultListener != null) {
                            Log.i("NavigationManager", "responseCode" + value);
                            this.mOnSendMapDoorInformationResultListener.onResult(0);
                            this.mOnSendMapDoorInformationResultListener = null;
                        }
                    } else if (value == 1 && this.mOnSendMapDoorInformationResultListener != null) {
                        this.mOnSendMapDoorInformationResultListener.onResult(-1);
                        this.mOnSendMapDoorInformationResultListener = null;
                    }
                } else if (objectChecked == 1544) {
                    int value = bytes[8] & 255;
                    if (value == 0) {
                        if (this.mOnSendMapDoorSumResultListener != null) {
                            Log.i("NavigationManager", "responseCode 123" + value);
                            this.mOnSendMapDoorSumResultListener.onResult(0);
                            this.mOnSendMapDoorSumResultListener = null;
                        }
                    } else if (value == 1 && this.mOnSendMapDoorSumResultListener != null) {
                        this.mOnSendMapDoorSumResultListener.onResult(-1);
                        this.mOnSendMapDoorSumResultListener = null;
                    }
                }
            } else if (command2 == 1281) {
                if (bytes.length < 6) {
                    return;
                }

                // Byte 4 is the navigation state and byte 5 its result, both unsigned.
                int navigationState = bytes[4] & 255;
                int navigationResult = bytes[5] & 255;
                if (DEBUG) {
                    Log.d("NavigationManager", "导航:  navigationState: " + navigationState + " navigationResult: " + navigationResult);
                }

                // Only state 4 with result 3, and state 6 with result 1, reach the order listener,
                // both as order 100; other pairs are only logged.
                if (navigationState == 4) {
                    if (navigationResult == 3) {
                        if (DEBUG) {
                            Log.d("NavigationManager", "过门成功");
                        }

                        if (this.mOnReceiveNavigationOrderListener != null) {
                            this.mOnReceiveNavigationOrderListener.onNavigationOrder(100);
                        }
                    }
                } else if (navigationState == 6) {
                    if (navigationResult == 0) {
                        if (DEBUG) {
                            Log.d("NavigationManager", "出充电桩开始");
                        }
                    } else if (navigationResult == 1) {
                        if (DEBUG) {
                            Log.d("NavigationManager", "出充电桩结束");
                        }

                        if (this.mOnReceiveNavigationOrderListener != null) {
                            this.mOnReceiveNavigationOrderListener.onNavigationOrder(100);
                        }
                    }
                }
            } else if (command2 == 1283) {
                if (bytes.length < 20) {
                    return;
                }

                // Four big-endian ints. X, Y and angle are float bit patterns, and the door value
                // is a plain int. For example, bytes 63, 128, 0, 0 give 1065353216, which
                // Float.intBitsToFloat reads as 1.0.
                int locationXBits = (bytes[4] & 255) << 24 | (bytes[5] & 255) << 16 | (bytes[6] & 255) << 8 | bytes[7] & 255;
                int locationYBits = (bytes[8] & 255) << 24 | (bytes[9] & 255) << 16 | (bytes[10] & 255) << 8 | bytes[11] & 255;
                int locationAngleBits = (bytes[12] & 255) << 24 | (bytes[13] & 255) << 16 | (bytes[14] & 255) << 8 | bytes[15] & 255;
                int doorValue = (bytes[16] & 255) << 24 | (bytes[17] & 255) << 16 | (bytes[18] & 255) << 8 | bytes[19] & 255;
                float locationXFloat = Float.intBitsToFloat(locationXBits);
                float locationYFloat = Float.intBitsToFloat(locationYBits);
                float locationAngleFloat = Float.intBitsToFloat(locationAngleBits);
                if (this.mOnDoorMarkListener != null) {
                    this.mOnDoorMarkListener.onDoorMark(locationXFloat, locationYFloat, locationAngleFloat, doorValue);
                }

                if (DEBUG) {
                    Log.e("NavigationManager", "标记门位置   locationXFloat: " + locationXFloat + "  locationYFloat: " + locationYFloat + "  locationAngleFloat: " + locationAngleFloat);
                }
            }
        } else if (family2 == 3080) {
            if (command2 == 1282) {
                // Environment frames need at least 24 bytes: the 4-byte header, four ints and a
                // trailing 4 bytes that the value loop leaves unread.
                if (bytes.length < 24) {
                    if (DEBUG) {
                        Log.e("NavigationManager", "导航  地图构建  门信息  数组长度<24");
                    }

                    return;
                }

                // Type, X, Y and angle stay plain ints here; X, Y and angle are widened
                // numerically to the listener's float parameters, not reinterpreted as float bits.
                int environmentType = (bytes[4] & 255) << 24 | (bytes[5] & 255) << 16 | (bytes[6] & 255) << 8 | bytes[7] & 255;
                int environmentX = (bytes[8] & 255) << 24 | (bytes[9] & 255) << 16 | (bytes[10] & 255) << 8 | bytes[11] & 255;
                int environmentY = (bytes[12] & 255) << 24 | (bytes[13] & 255) << 16 | (bytes[14] & 255) << 8 | bytes[15] & 255;
                int environmentAngle = (bytes[16] & 255) << 24 | (bytes[17] & 255) << 16 | (bytes[18] & 255) << 8 | bytes[19] & 255;
                // The array has bytes.length - 24 slots. Each two-byte big-endian pair from offset
                // 20 up to four bytes before the end fills slot (i - 20) / 2. For example, a
                // 28-byte frame gives 4 slots, and the pairs at offsets 20 and 22 fill slots 0 and
                // 1.
                int[] environmentValues = new int[bytes.length - 24];

                for (int i = 20; i < bytes.length - 4; i += 2) {
                    int temp = (bytes[i] & 255) << 8 | bytes[i + 1] & 255;
                    environmentValues[(i - 20) / 2] = temp;
                    if (i == bytes.length - 2) {
                        break;
                    }
                }

                if (this.mOnEnvironmentInFoChangeListener != null) {
                    this.mOnEnvironmentInFoChangeListener.onEnvironmentInfoChange(environmentType, environmentX, environmentY, environmentAngle, environmentValues);
                }
            } else if (command2 == 1280) {
                if (bytes.length < 9) {
                    return;
                }

                byte[] resultCode2 = new byte[]{bytes[5], bytes[4]};
                // Same acknowledgement layout as family 3079: bytes 6 and 7 name the request, byte
                // 8 its result, with 0 reported as 0 and 1 as -1.
                int objectChecked = (bytes[6] & 255) << 8 | bytes[7] & 255;
                Log.i("NavigationManager", "mOnDeleteDoorResultListener");
                if (objectChecked == 1538) {
                    int value = bytes[8] & 255;
                    if (value == 0) {
                        if (this.mOnDeleteMapResultListener != null) {
                            Log.i("NavigationManager", "responseCode" + value);
                            this.mOnDeleteMapResultListener.onResult(0);
                            this.mOnDeleteMapResultListener = null;
                        }
                    } else if (value == 1 && this.mOnDeleteMapResultListener != null) {
                        this.mOnDeleteMapResultListener.onResult(-1);
                        this.mOnDeleteMapResultListener = null;
                    }
                } else if (objectChecked == 1539) {
                    int value = bytes[8] & 255;
                    if (value == 0) {
                        if (this.mOnSendMapEditDataResultListener != null) {
                            Log.i("NavigationManager", "responseCode---" + value);
                            this.mOnSendMapEditDataResultListener.onResult(0);
                            this.mOnSendMapEditDataResultListener = null;
                        }
                    } else if (value == 1 && this.mOnSendMapEditDataResultListener != null) {
                        Log.i("NavigationManager", "responseCode---" + value);
                        this.mOnSendMapEditDataResultListener.onResult(-1);
                        this.mOnSendMapEditDataResultListener = null;
                    }
                } else if (objectChecked == 1540) {
                    int value = bytes[8] & 255;
                    if (value == 0) {
                        if (this.mOnSendMapGirdInformationResultListener != null) {
                            Log.i("NavigationManager", "responseCode---" + value);
                            this.mOnSendMapGirdInformationResultListener.onResult(0);
                            this.mOnSendMapGirdInformationResultListener = null;
                        }
                    } else if (value == 1 && this.mOnSendMapGirdInformationResultListener != null) {
                        Log.i("NavigationManager", "responseCode---" + value);
                        this.mOnSendMapGirdInformationResultListener.onResult(-1);
                        this.mOnSendMapGirdInformationResultListener = null;
                    }
                } else if (objectChecked == 1028) {
                    int value = bytes[8] & 255;
                    if (value == 0) {
                        if (this.mOnOptimizationMapEndResultListener != null) {
                            Log.i("NavigationManager", "responseCode" + value);
                            this.mOnOptimizationMapEndResultListener.onResult(0);
                            this.mOnOptimizationMapEndResultListener = null;
                        }
                    } else if (value == 1 && this.mOnOptimizationMapEndResultListener != null) {
                        this.mOnOptimizationMapEndResultListener.onResult(-1);
                        this.mOnOptimizationMapEndResultListener = null;
                    }
                }
            }
        } else if (family2 == 3082) {
            if (command2 == 1027) {
                if (bytes.length < 5) {
                    return;
                }

                byte[] temp1 = new byte[]{bytes[4]};
            } else if (command2 == 1280) {
                if (bytes.length < 9) {
                    return;
                }

                // This acknowledgement names another frame. Only result 1 for family 3082 command
                // 1027 reaches the relative listener, reported as sensor type 1 and type 2 with
                // zero coordinates.
                int repliedFamily = (bytes[4] & 255) << 8 | bytes[5] & 255;
                int repliedCommand = (bytes[6] & 255) << 8 | bytes[7] & 255;
                int repliedResult = bytes[8] & 255;
                if (repliedFamily == 3082 && repliedCommand == 1027 && repliedResult == 1 && this.mOnRelativeLocationChangeListener != null) {
                    this.mOnRelativeLocationChangeListener.onRelativeLocationChangeListener(1, 2, 0.0F, 0.0F, 0.0F);
                }
            } else if (command2 == 1281) {
                if (bytes.length < 5) {
                    return;
                }

                // State 255 is handled before the 17-byte check, so a 5-byte frame is enough. It
                // reports -1 with zero coordinates to the persistent listener only and leaves the
                // one-shot listener waiting.
                int locationState = bytes[4] & 255;
                if (locationState == 255) {
                    if (this.mOnLocationChangeListener != null) {
                        this.mOnLocationChangeListener.onLocationChangeListener(-1, 0.0F, 0.0F, 0.0F);
                    }

                    return;
                }

                if (bytes.length < 17) {
                    return;
                }

                int locationXBits = (bytes[5] & 255) << 24 | (bytes[6] & 255) << 16 | (bytes[7] & 255) << 8 | bytes[8] & 255;
                int locationYBits = (bytes[9] & 255) << 24 | (bytes[10] & 255) << 16 | (bytes[11] & 255) << 8 | bytes[12] & 255;
                int locationAngleBits = (bytes[13] & 255) << 24 | (bytes[14] & 255) << 16 | (bytes[15] & 255) << 8 | bytes[16] & 255;
                float locationAngleFloat = Float.intBitsToFloat(locationAngleBits);
                // State 0 converts the raw ints numerically, while state 1 reinterprets them as
                // float bits. Bits 1065353216 arrive as 1.06535322E9 in state 0 and as 1.0 in
                // state 1. The angle is read as float bits in every state.
                if (locationState == 0) {
                    if (this.mOnLocationChangeListener != null) {
                        this.mOnLocationChangeListener.onLocationChangeListener(locationState, (float) locationXBits, (float) locationYBits, locationAngleFloat);
                    }

                    if (this.mOnLocationChangeListenerOnce != null) {
                        this.mOnLocationChangeListenerOnce.onLocationChangeListener(locationState, (float) locationXBits, (float) locationYBits, locationAngleFloat);
                        this.mOnLocationChangeListenerOnce = null;
                    }
                } else if (locationState == 1) {
                    float locationXFloat = Float.intBitsToFloat(locationXBits);
                    float locationYFloat = Float.intBitsToFloat(locationYBits);
                    if (this.mOnLocationChangeListener != null) {
                        this.mOnLocationChangeListener.onLocationChangeListener(locationState, locationXFloat, locationYFloat, locationAngleFloat);
                    }

                    if (this.mOnLocationChangeListenerOnce != null) {
                        this.mOnLocationChangeListenerOnce.onLocationChangeListener(locationState, locationXFloat, locationYFloat, locationAngleFloat);
                        this.mOnLocationChangeListenerOnce = null;
                    }
                } else if (locationState == 2 || locationState == 3) {
                    if (this.mOnLocationChangeListener != null) {
                        this.mOnLocationChangeListener.onLocationChangeListener(locationState, 0.0F, 0.0F, 0.0F);
                    }

                    if (this.mOnLocationChangeListenerOnce != null) {
                        this.mOnLocationChangeListenerOnce.onLocationChangeListener(locationState, 0.0F, 0.0F, 0.0F);
                        this.mOnLocationChangeListenerOnce = null;
                    }
                }
            } else if (command2 == 1282) {
                if (bytes.length < 18) {
                    return;
                }

                // Byte 4 is the suitability result, where 0 gives true and 1 gives false. Byte 5
                // chooses numeric (0) or float-bit (1) coordinates, as in the location frame.
                int suitResult = bytes[4] & 255;
                int type = bytes[5] & 255;
                int locationXBits = (bytes[6] & 255) << 24 | (bytes[7] & 255) << 16 | (bytes[8] & 255) << 8 | bytes[9] & 255;
                int locationYBits = (bytes[10] & 255) << 24 | (bytes[11] & 255) << 16 | (bytes[12] & 255) << 8 | bytes[13] & 255;
                int locationAngleBits = (bytes[14] & 255) << 24 | (bytes[15] & 255) << 16 | (bytes[16] & 255) << 8 | bytes[17] & 255;
                float locationAngleFloat = Float.intBitsToFloat(locationAngleBits);
                if (this.mOnLocationIsNavigationListener != null) {
                    if (type == 0) {
                        if (suitResult == 0) {
                            this.mOnLocationIsNavigationListener.onLocationIsNavigationListener(true, type, (float) locationXBits, (float) locationYBits, locationAngleFloat);
                        } else if (suitResult == 1) {
                            this.mOnLocationIsNavigationListener.onLocationIsNavigationListener(false, type, (float) locationXBits, (float) locationYBits, locationAngleFloat);
                        }

                        // Cleared even when the result byte is neither 0 nor 1, in which case no
                        // callback is made; an unknown type leaves the listener set.
                        this.mOnLocationIsNavigationListener = null;
                    } else if (type == 1) {
                        float locationXFloat = Float.intBitsToFloat(locationXBits);
                        float locationYFloat = Float.intBitsToFloat(locationYBits);
                        if (suitResult == 0) {
                            this.mOnLocationIsNavigationListener.onLocationIsNavigationListener(true, type, locationXFloat, locationYFloat, locationAngleFloat);
                        } else if (suitResult == 1) {
                            this.mOnLocationIsNavigationListener.onLocationIsNavigationListener(false, type, locationXFloat, locationYFloat, locationAngleFloat);
                        }

                        this.mOnLocationIsNavigationListener = null;
                    }
                }
            } else if (command2 == 1283) {
                if (bytes.length < 18) {
                    return;
                }

                int sensorType = bytes[4] & 255;
                int type = bytes[5] & 255;
                int locationXBits = (bytes[6] & 255) << 24 | (bytes[7] & 255) << 16 | (bytes[8] & 255) << 8 | bytes[9] & 255;
                int locationYBits = (bytes[10] & 255) << 24 | (bytes[11] & 255) << 16 | (bytes[12] & 255) << 8 | bytes[13] & 255;
                int locationAngleBits = (bytes[14] & 255) << 24 | (bytes[15] & 255) << 16 | (bytes[16] & 255) << 8 | bytes[17] & 255;
                float locationAngleFloat = Float.intBitsToFloat(locationAngleBits);
                // Type 1 converts X and Y numerically and type 2 reads them as float bits; other
                // types are ignored, and the listener is never cleared here.
                if (type == 1) {
                    if (this.mOnRelativeLocationChangeListener != null) {
                        this.mOnRelativeLocationChangeListener.onRelativeLocationChangeListener(sensorType, type, (float) locationXBits, (float) locationYBits, locationAngleFloat);
                    }
                } else if (type == 2) {
                    float locationXFloat = Float.intBitsToFloat(locationXBits);
                    float locationYFloat = Float.intBitsToFloat(locationYBits);
                    if (this.mOnRelativeLocationChangeListener != null) {
                        this.mOnRelativeLocationChangeListener.onRelativeLocationChangeListener(sensorType, type, locationXFloat, locationYFloat, locationAngleFloat);
                    }
                }
            } else if (command2 == 1284) {
                if (bytes.length < 17) {
                    return;
                }

                int type = bytes[4] & 255;
                int chargePileXBits = (bytes[5] & 255) << 24 | (bytes[6] & 255) << 16 | (bytes[7] & 255) << 8 | bytes[8] & 255;
                int chargePileYBits = (bytes[9] & 255) << 24 | (bytes[10] & 255) << 16 | (bytes[11] & 255) << 8 | bytes[12] & 255;
                int chargePileAngleBits = (bytes[13] & 255) << 24 | (bytes[14] & 255) << 16 | (bytes[15] & 255) << 8 | bytes[16] & 255;
                float locationAngleFloat = Float.intBitsToFloat(chargePileAngleBits);
                // Y is lowered by 237 in both forms before reporting. For example, an integer Y of
                // 500 with type 1 is reported as 263.0.
                if (type == 1) {
                    if (this.mOnRelativeChangePileLocationChangeListener != null) {
                        chargePileYBits += -237;
                        this.mOnRelativeChangePileLocationChangeListener.onRelativeChangePileLocationChangeListener(type, (float) chargePileXBits, (float) chargePileYBits, locationAngleFloat);
                    }
                } else if (type == 2) {
                    float chargePileXFloat = Float.intBitsToFloat(chargePileXBits);
                    float chargePileYFloat = Float.intBitsToFloat(chargePileYBits);
                    if (this.mOnRelativeChangePileLocationChangeListener != null) {
                        this.mOnRelativeChangePileLocationChangeListener.onRelativeChangePileLocationChangeListener(type, chargePileXFloat, chargePileYFloat - 237.0F, locationAngleFloat);
                    }
                }
            }
        } else if (family2 == 3085 && command2 == 1025) {
            // The listener is checked before the length. Order byte 1 maps to 2 and 0 maps to 100;
            // any other byte is dropped.
            if (this.mOnReceiveNavigationOrderListener != null) {
                if (bytes.length < 5) {
                    return;
                }

                int order = bytes[4] & 255;
                if (order == 1) {
                    this.mOnReceiveNavigationOrderListener.onNavigationOrder(2);
                } else if (order == 0) {
                    this.mOnReceiveNavigationOrderListener.onNavigationOrder(100);
                }
            }
        }

    }

    private void registerOnReceiveNavigationOrderListener(NavigationManager.OnReceiveNavigationOrderListener listener) {
        this.mOnReceiveNavigationOrderListener = listener;
    }

    private void unOnReceiveNavigationOrderListener() {
        this.mOnReceiveNavigationOrderListener = null;
    }

    /**
     * Acknowledged as family 3080 command 1280 with checked object 1539, which reports 0 or -1 and
     * then clears the listener.
     */
    private void sendMapEditData(JSONObject jsonObject, NavigationManager.OnSendMapEditDataResultListener listener) {
        this.mOnSendMapEditDataResultListener = listener;
        this.executeMapTask("send_map_edit_data", jsonObject);
        Log.e("NavigationManager", "sendMapEditData");
    }

    /**
     * Sends the row and column counts under the keys "lines" and "column"; acknowledged with
     * checked object 1540 under family 3080.
     */
    private void sendMapGirdInformation(int gridLines, int gridColumns, NavigationManager.OnSendMapGirdInformationResultListener listener) {
        this.mOnSendMapGirdInformationResultListener = listener;

        try {
            JSONObject mapBuild = new JSONObject();
            mapBuild.put("direction", "map_gird_info");
            mapBuild.put("lines", gridLines);
            mapBuild.put("column", gridColumns);
            JSONObject top = new JSONObject();
            top.put("map_build", mapBuild);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sent under "navigation" rather than "map_build"; acknowledged as family 3079 command 1280
     * with checked object 1543.
     */
    private void sendDoorInformation(int doorIndex, float doorX, float doorY, float doorAngle, NavigationManager.OnSendMapDoorInformationResultListener listener) {
        this.mOnSendMapDoorInformationResultListener = listener;

        try {
            JSONObject top1 = new JSONObject();
            top1.put("order", "map_door_info");
            top1.put("doorIndex", doorIndex);
            top1.put("doorX", (double) doorX);
            top1.put("doorY", (double) doorY);
            top1.put("doorAngle", (double) doorAngle);
            JSONObject top2 = new JSONObject();
            top2.put("navigation", top1);
            this.executeTask(top2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * mapShouldRefresh travels as "type"; acknowledged as family 3079 command 1280 with checked
     * object 1544.
     */
    private void sendMapDoorCount(int doorCount, int mapShouldRefresh, NavigationManager.OnSendMapDoorSumResultListener listener) {
        this.mOnSendMapDoorSumResultListener = listener;

        try {
            JSONObject top1 = new JSONObject();
            top1.put("order", "map_door_count");
            top1.put("doorCount", doorCount);
            top1.put("type", mapShouldRefresh);
            JSONObject top2 = new JSONObject();
            top2.put("navigation", top1);
            this.executeTask(top2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * No listener is stored; the float arguments go through put's double overload by widening.
     */
    private void resetOdometer(float distance, float number) {
        JSONObject navigation = new JSONObject();

        try {
            navigation.put("order", "resetOdometer");
            navigation.put("distance", distance);
            navigation.put("number", number);
            JSONObject top = new JSONObject();
            top.put("navigation", navigation);
            this.executeTask(top.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the fixed code 5 for this task kind.
     */
    public int getTaskType() {
        return 5;
    }

    /**
     * Each onResult below receives 0 when the acknowledgement byte is 0 and -1 when it is 1; other
     * bytes produce no call.
     */
    private interface OnSendMapDoorSumResultListener {
        void onResult(int result);
    }

    private interface OnSendMapDoorInformationResultListener {
        void onResult(int result);
    }

    private interface OnSendMapGirdInformationResultListener {
        void onResult(int result);
    }

    private interface OnSendMapEditDataResultListener {
        void onResult(int result);
    }

    /**
     * x, y and angle receive the frame's plain ints widened to float, and values holds the
     * two-byte readings.
     */
    private interface OnEnvironmentInfoChangeListener {
        void onEnvironmentInfoChange(int type, float x, float y, float angle, int[] values);
    }

    private interface OnOptimizationMapEndResultListener {
        void onResult(int result);
    }

    private interface OnDeleteMapResultListener {
        void onResult(int result);
    }

    private interface OnReceiveNavigationOrderListener {
        void onNavigationOrder(int order);
    }

    /**
     * state is -1, 0, 1, 2 or 3 as produced from the location frame; coordinates are zero for -1,
     * 2 and 3.
     */
    public interface OnLocationChangeListener {
        void onLocationChangeListener(int state, float x, float y, float angle);
    }

    /**
     * y arrives with 237 already subtracted, for both the numeric and the float-bit form.
     */
    public interface OnRelativeChangePileLocationChangeListener {
        void onRelativeChangePileLocationChangeListener(int type, float x, float y, float angle);
    }

    /**
     * type 1 gives numerically converted coordinates and type 2 float-bit coordinates; the
     * acknowledgement path passes 1, 2 and zeros.
     */
    public interface OnRelativeLocationChangeListener {
        void onRelativeLocationChangeListener(int sensorType, int type, float x, float y, float angle);
    }

    /**
     * suitable is true for result byte 0 and false for 1; x and y follow the same type rule as
     * location reports.
     */
    public interface OnLocationIsNavigationListener {
        void onLocationIsNavigationListener(boolean suitable, int type, float x, float y, float angle);
    }

    /**
     * Each event goes to both the session and the global listener, in the order set by the
     * broadcast receiver.
     */
    private interface OnNavigationCameraListener {
        void onCameraOpen();

        void onCameraIdentify(int identifyType, boolean result);

        void onClose();
    }

    private interface OnDeleteDoorResultListener {
        void onResult(int result);
    }

    /**
     * x, y and angle come from float bit patterns, while doorValue is a plain big-endian int.
     */
    private interface OnDoorMarkListener {
        void onDoorMark(float x, float y, float angle, int doorValue);
    }

    /**
     * Start, pause and continue may fire many times per request, while stop, success and fail end
     * it and drop one-shot listeners. onNavigationFail gets 0 when posted through
     * dispatchNavigationState.
     */
    public interface OnNavigationStateChangeListener {
        void onNavigationStart();

        void onNavigationPause();

        void onNavigationContinue();

        void onNavigationStop();

        void onNavigationSuccess();

        void onNavigationFail(int reason);
    }

    private static class NavigationHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep the manager reachable; a message that
         * arrives after the manager is collected is dropped.
         */
        private final WeakReference<NavigationManager> managerRef;

        public NavigationHandler(NavigationManager navigationManager) {
            this.managerRef = new WeakReference(navigationManager);
        }

        public void handleMessage(Message msg) {
            NavigationManager navigationManager = (NavigationManager) this.managerRef.get();
            if (navigationManager != null) {
                navigationManager.handleMessage(msg);
            }

        }
    }
}
