/*
 * Process-wide singleton that fetches first-filling data and fans it out to registered listeners.
 * addListener either hands a new listener the cached response at once or starts a fetch. The
 * request field holds the tag of the fetch in flight, which stops a second fetch from starting
 * while one is pending. Success caches the response and notifies every listener, an error notifies
 * with null, and a UserInfoUpdateEvent from EventBus clears the pending tag and the cache and
 * fetches again.
 */
package com.edu.owlclass.view.homebar;

import android.text.TextUtils;

import com.edu.owlclass.data.FirstFillingReq;
import com.edu.owlclass.data.FirstFillingResp;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.concurrent.CopyOnWriteArrayList;

public class HomeBarHelper {
    /**
     * Copy-on-write, so a listener can add or remove itself from inside onFirstFillingChanged
     * while notifyListeners iterates.
     */
    private CopyOnWriteArrayList<FirstFillingListener> listeners;
    /**
     * Tag returned by execute; non-empty means a fetch is still pending.
     */
    private String request;

    private FirstFillingResp firstFilling;

    /**
     * Registers with EventBus from the static initializer; the instance lives as long as its
     * class.
     */
    private HomeBarHelper() {
        EventBus.getDefault().register(this);
        listeners = new CopyOnWriteArrayList<>();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        // Clears the pending request by its tag before the tag is dropped, then refetches for the
        // updated user.
        HttpManager.getInstance().clearTag(request);
        firstFilling = null;
        request = null;
        requestFirstFilling();
    }

    public void removeListener(FirstFillingListener listener) {
        listeners.remove(listener);
    }

    private static final HomeBarHelper instance = new HomeBarHelper();

    private void requestFirstFilling() {
        if (!TextUtils.isEmpty(request)) {
            return;
        }
        request = new FirstFillingReq().execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                request = null;
                firstFilling = (FirstFillingResp) o;
                notifyListeners(firstFilling);
                if (Logger.isEnabled()) {
                    Logger.debug("HomeBarHelper", "onSycnFirstFilling " + firstFilling.toString());
                }
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                // On error the cache keeps any older response, so a listener added later still
                // receives that value, while current listeners get null.
                request = null;
                notifyListeners(null);
                if (Logger.isEnabled()) {
                    Logger.debug("HomeBarHelper", "onSycnFirstFilling s = " + s + " ; i = " + i + " ; httpError = " + httpError);
                }
            }
        }, FirstFillingResp.class);
    }

    public static HomeBarHelper getInstance() {
        return instance;
    }

    public void addListener(FirstFillingListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are ignored. A new listener receives the cached value synchronously;
        // otherwise it hears the result through notifyListeners once a fetch finishes, and
        // requestFirstFilling returns early if one is already pending.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (firstFilling != null) {
                listener.onFirstFillingChanged(firstFilling);
                return;
            }
            requestFirstFilling();
        }
    }

    private void notifyListeners(FirstFillingResp firstFilling) {
        for (FirstFillingListener listener : listeners) {
            listener.onFirstFillingChanged(firstFilling);
        }
    }


    public interface FirstFillingListener {
        void onFirstFillingChanged(FirstFillingResp firstFilling);
    }
}
