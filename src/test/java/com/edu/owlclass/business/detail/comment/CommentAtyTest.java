/*
 * Runs CommentAty under Robolectric against a local stub server to check the comment list a guest
 * sees. setUp points the event reporter at a local EventSink, starts StubServer with the detail
 * routes and initialises HttpManager with its domain names; tearDown stops both. Each test opens
 * the screen through open(), which builds the activity, waits until its list exists and lays it
 * out so the rows can be read as children. One test first posts a comment over plain HTTP through
 * post().
 */
package com.edu.owlclass.business.detail.comment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.business.detail.model.CourseModel;
import com.edu.owlclass.report.EventReporter2;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.ui.tvlayout.LayoutRadioInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.DetailRoutes;
import stub.server.EventSink;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * All comments of a course (course 101 has four), as a guest sees them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAtyTest {

    /**
     * Local sink that receives the reporter's events, so nothing is sent off the test machine; it
     * is created fresh in each setUp and closed in tearDown.
     */
    private EventSink events;

    @Before
    public void setUp() throws Exception {
        TestAppLike.attach();
        events = new EventSink();
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "api.example", EventReporter2.startEventId, false));
        // Called after init so the reporter sends to the sink's port on the loopback address.
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", events.getPort());
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        // The server and its detail routes are in place before HttpManager is set up and before
        // any activity sends a request.
        assertNotNull(StubServer.start().routes(DetailRoutes.class));
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The second init supplies a RequestBuilder; its two domain names are the ones requests
        // are built from.
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication(), new RequestBuilder() {
            @Override
            public String getDomainName() {
                return "api.example";
            }

            @Override
            public String getTestDomainName() {
                return "test-api.example";
            }
        });
    }

    @After
    public void tearDown() {
        StubServer.stop();
        events.close();
    }

    @Test
    public void aPostedCommentAppears() throws Exception {
        // a member posts from the phone app
        post("http://user.api.example/v3/owl/comment", "{\"id\":101,\"userName\":\"小米\",\"content\":\"讲得真好，孩子听懂了\"}");

        RecyclerView list = open(101);

        // newest first, after the header row
        List<String> contents = new ArrayList<>();
        // Only rows holding a tv_comment_content view are counted, which leaves out the header
        // row.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_comment_content);
            if (content != null) {
                contents.add(content.getText().toString());
            }
        }
        // The course's four served comments plus the one just posted give 5, and index 0 is the
        // posted one because the newest comes first.
        assertEquals(5, contents.size());
        assertEquals("讲得真好，孩子听懂了", contents.get(0));
    }

    @Test
    public void aGuestLikingACommentIsAskedToLogIn() {
        RecyclerView list = open(101);

        // row 0 is the header, row 1 the newest comment
        list.getChildAt(1).performClick();
        // Runs the click handler and the fragment transaction it posts before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The list's context is the activity it sits in, which gives access to its fragment
        // manager.
        CommentAty comments = (CommentAty) list.getContext();
        assertNotNull(comments.getSupportFragmentManager().findFragmentByTag("login"));
    }

    private static RecyclerView open(int courseId) {
        CourseModel course = new CourseModel();
        course.setId(courseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAty.class).putExtra("CourseModel", course);
        CommentAty comments = Robolectric.buildActivity(CommentAty.class, intent).setup().get();
        // Polls at most 500 times, each round advancing the main looper by 20 ms and sleeping 10
        // ms of real time so HTTP threads can answer. It stops as soon as the recyclerview exists;
        // if it never does, the measure call below throws on null.
        for (int i = 0; i < 500 && comments.findViewById(R.id.recyclerview) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
        }
        RecyclerView list = comments.findViewById(R.id.recyclerview);
        // Robolectric does not lay out views by itself, so the list is measured and given a 1920
        // by 4000 box so its rows become children that getChildAt can reach.
        list.measure(0, 0);
        list.layout(0, 0, 1920, 4000);
        return list;
    }

    /**
     * Sends the JSON body as UTF-8 with a POST and asserts a 200 response before disconnecting.
     */
    private static void post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /**
     * Gives background threads real time to run; an interrupt is turned into an AssertionError so
     * the test fails instead of going on.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
