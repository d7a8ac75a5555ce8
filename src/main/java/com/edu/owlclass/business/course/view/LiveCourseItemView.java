/*
 * A focusable, clickable list row that inflates its layout into itself in the constructor;
 * setCourse fills it for each course. Each call to setCourse overwrites the cover, texts, teacher
 * and time, so the same row can be bound again to another course.
 */
package com.edu.owlclass.business.course.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.data.LiveCourseListResp;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

/**
 * Description : 直播课列表项: 封面、课程名、简介、老师、开课时间
 */
public class LiveCourseItemView extends TvRelativeLayout {

    private final ImageView coverImg;
    private final TextView titleTxt;
    private final TextView introTxt;
    private final TextView teacherTxt;
    private final TextView timeTxt;

    public LiveCourseItemView(Context context) {
        super(context);
        setFocusable(true);
        setClickable(true);
        setBackgroundResource(R.drawable.live_key_bg);
        // Full width; the height is 220, scaled by LayoutScaler to the screen. The params are set
        // on the row itself before its layout is inflated.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutScaler.scaleHeight(220)));
        LayoutInflater.from(context).inflate(R.layout.live_item, this);
        coverImg = findViewById(R.id.live_item_cover);
        titleTxt = findViewById(R.id.live_item_title);
        introTxt = findViewById(R.id.live_item_chapter);
        teacherTxt = findViewById(R.id.live_item_teacher);
        timeTxt = findViewById(R.id.live_item_time);
    }

    public void setCourse(LiveCourseListResp.Course course) {
        // Placeholder and error both use the live_normal colour, so a missing or failing cover
        // still shows a filled block; centerCrop fills the frame.
        GlideUtils.getGlideRequestManager(getContext()).load(course.cover)
                .apply(new RequestOptions().placeholder(R.color.live_normal).error(R.color.live_normal).centerCrop())
                .into(coverImg);
        titleTxt.setText(course.title);
        introTxt.setText(course.intro);
        // A course without a teacher leaves this line empty; otherwise it shows the teacher's
        // title and name separated by a space.
        teacherTxt.setText(course.teacher == null ? "" : course.teacher.title + " " + course.teacher.name);
        // openTime is shown as received, after a fixed prefix.
        timeTxt.setText("开课时间：" + course.openTime);
    }
}
