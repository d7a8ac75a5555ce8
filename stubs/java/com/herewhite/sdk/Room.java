package com.herewhite.sdk;

import android.os.Handler;
import android.os.Looper;

import com.herewhite.sdk.domain.AkkoEvent;
import com.herewhite.sdk.domain.EventEntry;
import com.herewhite.sdk.domain.EventListener;
import com.herewhite.sdk.domain.GlobalState;
import com.herewhite.sdk.domain.RoomState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the whiteboard SDK's joined room. The rooms live in this process: every member that
 * joined with one uuid is in the same room, custom ("magix") events that a member dispatches reach
 * the listeners of every member, the sender included, and a global state that a member sets is
 * kept and told to every member; all on the main thread, as the SDK does.
 */
public class Room {

    private static final Map<String, List<Room>> ROOMS = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String uuid;
    private final RoomListener listener;
    private final Map<String, List<EventListener>> eventListeners = new HashMap<>();

    private Room(String uuid, RoomListener listener) {
        this.uuid = uuid;
        this.listener = listener;
    }

    static Room join(String uuid, RoomListener listener) {
        Room room = new Room(uuid, listener);
        synchronized (ROOMS) {
            List<Room> members = ROOMS.get(uuid);
            if (members == null) {
                members = new ArrayList<>();
                ROOMS.put(uuid, members);
            }
            members.add(room);
        }
        return room;
    }

    public void addMagixEventListener(String eventName, EventListener eventListener) {
        synchronized (eventListeners) {
            List<EventListener> list = eventListeners.get(eventName);
            if (list == null) {
                list = new ArrayList<>();
                eventListeners.put(eventName, list);
            }
            list.add(eventListener);
        }
    }

    /** Sends a custom event to every member of the room. */
    public void dispatchMagixEvent(AkkoEvent event) {
        final EventEntry entry = new EventEntry(event.getEventName(), event.getPayload());
        for (Room member : members()) {
            member.deliver(entry);
        }
    }

    /** Sets the room's global state; every member hears of it. */
    public void setGlobalState(GlobalState globalState) {
        final RoomState state = new RoomState(globalState);
        for (final Room member : members()) {
            if (member.listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        member.listener.onRoomStateChanged(state);
                    }
                });
            }
        }
    }

    /** Leaves the room: this member hears nothing more. */
    public void disconnect() {
        synchronized (ROOMS) {
            List<Room> members = ROOMS.get(uuid);
            if (members != null) {
                members.remove(this);
            }
        }
        synchronized (eventListeners) {
            eventListeners.clear();
        }
    }

    private List<Room> members() {
        synchronized (ROOMS) {
            List<Room> members = ROOMS.get(uuid);
            return members == null ? new ArrayList<Room>() : new ArrayList<>(members);
        }
    }

    private void deliver(final EventEntry entry) {
        final List<EventListener> list;
        synchronized (eventListeners) {
            List<EventListener> named = eventListeners.get(entry.getEventName());
            list = named == null ? new ArrayList<EventListener>() : new ArrayList<>(named);
        }
        for (final EventListener eventListener : list) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onEvent(entry);
                }
            });
        }
    }
}
