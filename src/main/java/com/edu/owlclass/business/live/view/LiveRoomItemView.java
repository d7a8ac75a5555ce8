/*
 * A fixed-height, focusable and clickable row for a TV list of live rooms. The constructor
 * inflates live_item into this view and keeps references to its child views. setRoomInfo fills
 * those views from one LiveRoomsResp.RoomInfo, so a row can be reused by calling it again with
 * another room.
 */
package com.edu.owlclass.business.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.data.LiveRoomsResp;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

/**
 * Description : 我的直播间列表项: 封面、课程与课节、老师、开课时间、直播状态
 */
public class LiveRoomItemView extends TvRelativeLayout {

    private final ImageView coverImg;
    private final TextView titleTxt;
    private final TextView chapterTxt;
    private final TextView teacherTxt;
    private final TextView timeTxt;
    private final TextView stateTxt;

    public LiveRoomItemView(Context context) {
        super(context);
        setFocusable(true);
        setClickable(true);
        setBackgroundResource(R.drawable.live_key_bg);
        // The 220 height goes through LayoutScaler rather than being used as raw pixels, and the
        // width fills the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutScaler.scaleHeight(220)));
        LayoutInflater.from(context).inflate(R.layout.live_item, this);
        coverImg = findViewById(R.id.live_item_cover);
        titleTxt = findViewById(R.id.live_item_title);
        chapterTxt = findViewById(R.id.live_item_chapter);
        teacherTxt = findViewById(R.id.live_item_teacher);
        timeTxt = findViewById(R.id.live_item_time);
        stateTxt = findViewById(R.id.live_item_state);
    }

    public void setRoomInfo(LiveRoomsResp.RoomInfo roomInfo) {
        // The live_normal color is shown while the cover loads and when it fails or is missing,
        // and centerCrop fills the image box.
        GlideUtils.getGlideRequestManager(getContext()).load(roomInfo.cover)
                .apply(new RequestOptions().placeholder(R.color.live_normal).error(R.color.live_normal).centerCrop())
                .into(coverImg);
        titleTxt.setText(roomInfo.title);
        chapterTxt.setText(roomInfo.chapter);
        // A room without a teacher shows an empty name instead of failing on null.
        teacherTxt.setText(roomInfo.teacher == null ? "" : roomInfo.teacher.name);
        timeTxt.setText("开课时间：" + roomInfo.openTime);
        // 状态 1: 直播中, 3: 直播已结束
        if (roomInfo.status == 1) {
            stateTxt.setText("直播中");
        } else if (roomInfo.status == 3) {
            stateTxt.setText("已结束");
        } else {
            // Every status code other than 1 or 3 reads as not started.
            stateTxt.setText("未开始");
        }
    }
}
