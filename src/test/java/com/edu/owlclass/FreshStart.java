package com.edu.owlclass;

import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.message.MsgManager;
import com.edu.owlclass.greendao.GreenHelper;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.SharedPrefs;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import stub.server.StubServer;

/**
 * The app as a first start on a fresh install finds it. Under mvn every test runs in one JVM, so
 * the app's static state outlives a test: its database (favourites, play records, messages, the
 * stored user), its preferences (token, grade, message counter), the session, the logged-in user,
 * the message store, and ButterKnife's click debouncing (it ignores clicks until a runnable it
 * posted runs, and a test that ends first leaves every later click ignored).
 */
public final class FreshStart {

    private FreshStart() {
    }

    /**
     * Binds the application (TestAppLike.attach) and resets the app's state: empty database and
     * preferences, no session token or grade, nobody logged in, no messages, clicks enabled.
     */
    public static void app() {
        // Must come before the store calls below, which find the application through the bound
        // BaseApplicationLike.
        TestAppLike.attach();
        GreenHelper.INSTANCE.clear();
        SharedPrefs.getInstance().clear();
        setStatic(SessionManager.class, "userId", "");
        setStatic(SessionManager.class, "token", "");
        setStatic(SessionManager.class, "grade", -1);
        setStatic(SessionManager.class, "gradeName", "");
        setStatic(SessionManager.class, "subjectId", -1);
        setStatic(SessionManager.class, "stageId", -1);
        setStatic(SessionManager.class, "initialized", false);
        // The session fields go back to their unset values: empty text, -1 for grade and ids, not
        // initialized, and no pending token check.
        setStatic(SessionManager.class, "pendingTokenCheck", null);
        // the user and the messages are read again from the (now empty) store
        setStatic(UserManager.class, "instance", null);
        setStatic(MsgManager.class, "instance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * A newly started stand-in server (one a test before left running keeps that test's state).
     */
    public static StubServer server() {
        // Stopping first drops a server an earlier test left running, together with its routes and
        // recorded state.
        StubServer.stop();
        return StubServer.start();
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            // getDeclaredField sees only fields declared on the class itself, not inherited ones,
            // so the name must be declared on type.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A static field takes the null receiver. A value of the wrong type makes set throw
            // IllegalArgumentException, which is not caught here.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once, instead of leaving that state
            // from the test before.
            throw new AssertionError(e);
        }
    }
}
