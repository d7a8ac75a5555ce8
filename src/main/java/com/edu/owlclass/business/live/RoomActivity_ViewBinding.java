/*
 * Binds RoomActivity's view fields and its playback-button click to views found under a source
 * view, and clears them again. The constructor looks up each id with the required-view helpers,
 * which fail when a view is missing or has the wrong type. The button's click reaches
 * onViewClicked through a debouncing listener. unbind may run only once and throws on a second
 * call.
 */
package com.edu.owlclass.business.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.business.live.view.LiveChatInfoView;
import com.herewhite.sdk.WhiteBroadView;
import com.qiniu.droid.rtc.QNRemoteSurfaceView;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class RoomActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind. A null value marks the bindings as already
     * cleared.
     */
    private RoomActivity target;

    /**
     * The button view is kept so that unbind can remove its click listener after the fields are
     * cleared.
     */
    private View viewOverPlayBackBtn;

    @UiThread
    public RoomActivity_ViewBinding(final RoomActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup names its field in the failure message, so a missing or mistyped view is
        // reported by field name.
        target.contentPanel = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'contentPanel'", TvLinearLayout.class);
        target.joinWhite = Utils.findRequiredViewAsType(source, R.id.joinWhite, "field 'joinWhite'", WhiteBroadView.class);
        target.joinWhiteMaskImg = Utils.findRequiredViewAsType(source, R.id.joinWhiteMaskImg, "field 'joinWhiteMaskImg'", ImageView.class);
        target.joinWhiteMask = Utils.findRequiredViewAsType(source, R.id.joinWhiteMask, "field 'joinWhiteMask'", TvRelativeLayout.class);
        target.liveWaitCourseName = Utils.findRequiredViewAsType(source, R.id.liveWaitCourseName, "field 'liveWaitCourseName'", TextView.class);
        target.liveWaitChapterName = Utils.findRequiredViewAsType(source, R.id.liveWaitChapterName, "field 'liveWaitChapterName'", TextView.class);
        target.liveWaitChapterDesc = Utils.findRequiredViewAsType(source, R.id.liveWaitChapterDesc, "field 'liveWaitChapterDesc'", TextView.class);
        target.liveWaitTeacherImg = Utils.findRequiredViewAsType(source, R.id.liveWaitTeacherImg, "field 'liveWaitTeacherImg'", ImageView.class);
        target.liveWaitTeacherName = Utils.findRequiredViewAsType(source, R.id.liveWaitTeacherName, "field 'liveWaitTeacherName'", TextView.class);
        target.liveWaitDate = Utils.findRequiredViewAsType(source, R.id.liveWaitDate, "field 'liveWaitDate'", TextView.class);
        target.liveWaitStartRightLayout = Utils.findRequiredViewAsType(source, R.id.liveWaitStartRightLayout, "field 'liveWaitStartRightLayout'", TvLinearLayout.class);
        target.remoteVideoView = Utils.findRequiredViewAsType(source, R.id.remoteVideoView, "field 'remoteVideoView'", QNRemoteSurfaceView.class);
        target.tutorVideoView = Utils.findRequiredViewAsType(source, R.id.tutorVideoView, "field 'tutorVideoView'", QNRemoteSurfaceView.class);
        target.liveWaitCountdown = Utils.findRequiredViewAsType(source, R.id.liveWaitCountdown, "field 'liveWaitCountdown'", TextView.class);
        target.liveLogoView = Utils.findRequiredViewAsType(source, R.id.liveLogoView, "field 'liveLogoView'", ImageView.class);
        target.liveChatInfoView = Utils.findRequiredViewAsType(source, R.id.liveChatInfoView, "field 'liveChatInfoView'", LiveChatInfoView.class);
        // overLayout and remoteVideoViewMask are bound as plain View, with no cast.
        target.overLayout = Utils.findRequiredView(source, R.id.overLayout, "field 'overLayout'");
        target.remoteVideoViewMask = Utils.findRequiredView(source, R.id.remoteVideoViewMask, "field 'remoteVideoViewMask'");
        target.liveingCourseName = Utils.findRequiredViewAsType(source, R.id.liveingCourseName, "field 'liveingCourseName'", TextView.class);
        target.liveingPersonNum = Utils.findRequiredViewAsType(source, R.id.liveingPersonNum, "field 'liveingPersonNum'", TextView.class);
        target.liveingBar = Utils.findRequiredViewAsType(source, R.id.liveingBar, "field 'liveingBar'", TvRelativeLayout.class);
        // The button is found once as a View, so the same reference serves as the typed field and
        // as the listener's owner.
        view = Utils.findRequiredView(source, R.id.overPlayBackBtn, "field 'overPlayBackBtn' and method 'onViewClicked'");
        target.overPlayBackBtn = Utils.castView(view, R.id.overPlayBackBtn, "field 'overPlayBackBtn'", TextView.class);
        viewOverPlayBackBtn = view;
        // The debouncing listener filters rapid repeated clicks before forwarding the click to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // joinWhiteVisible and liveingRightLayout are also bound as plain View.
        target.joinWhiteVisible = Utils.findRequiredView(source, R.id.joinWhiteVisible, "field 'joinWhiteVisible'");
        target.liveingRightLayout = Utils.findRequiredView(source, R.id.liveingRightLayout, "field 'liveingRightLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind call hits the check above.
        this.target = null;

        // Every bound field is set to null, so the activity holds no views after unbind.
        target.contentPanel = null;
        target.joinWhite = null;
        target.joinWhiteMaskImg = null;
        target.joinWhiteMask = null;
        target.liveWaitCourseName = null;
        target.liveWaitChapterName = null;
        target.liveWaitChapterDesc = null;
        target.liveWaitTeacherImg = null;
        target.liveWaitTeacherName = null;
        target.liveWaitDate = null;
        target.liveWaitStartRightLayout = null;
        target.remoteVideoView = null;
        target.tutorVideoView = null;
        target.liveWaitCountdown = null;
        target.liveLogoView = null;
        target.liveChatInfoView = null;
        target.overLayout = null;
        target.remoteVideoViewMask = null;
        target.liveingCourseName = null;
        target.liveingPersonNum = null;
        target.liveingBar = null;
        target.overPlayBackBtn = null;
        target.joinWhiteVisible = null;
        target.liveingRightLayout = null;

        // Removing the listener stops clicks from reaching an activity whose fields are already
        // null.
        viewOverPlayBackBtn.setOnClickListener(null);
        viewOverPlayBackBtn = null;
    }
}
