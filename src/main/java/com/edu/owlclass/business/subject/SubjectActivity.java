/*
 * Shows one subject: a background image and a horizontal row of course cards that keeps the
 * focused card centred. initData builds the list and starts a SubjectLoader, which registers
 * itself as presenter and calls back showSubject or showError. showSubject keeps the response and
 * starts the background load. The courses are bound only once that load succeeds or fails.
 * Clicking a card reports the event and opens CourseActivity with the course id, and onDestroy
 * stops the loader.
 */
package com.edu.owlclass.business.subject;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.data.SubjectResp;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.GlideUtils;
import com.lordara.ui.widget.SmearProgressBar;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.tvlayout.LayoutScaler;

public class SubjectActivity extends UiActivity implements SubjectView {
    @BindView(R.id.iv_background)
    ImageView mBackgroundImage;
    @BindView(R.id.loading_layout)
    View mLoadingView;
    @BindView(R.id.rv_course)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.pb_loading)
    SmearProgressBar pbLoading;
    @BindView(R.id.tv_loading)
    TextView tvLoadingText;

    private SubjectPresenter presenter;

    private CourseAdapter adapter;

    private SubjectResp subject;

    @Override
    protected void initData(Bundle bundle) {
        initViews();
        // A missing extra falls back to id 0, which is still sent to the loader.
        int subjectId = getIntent().getIntExtra("subjectId", 0);
        // The loader's constructor calls setPresenter, so presenter is set before start sends the
        // request.
        new SubjectLoader(this, subjectId).start();
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new CenteredLayoutManager(SubjectActivity.this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int spacing = LayoutScaler.scale(10);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each card gets spacing on both sides, so neighbours sit two spacings apart, and
                // gets four spacings of room above. scale(10) gives the screen-scaled unit.
                outRect.set(spacing, spacing * 4, spacing, 0);
            }
        });
        new FocusHighlighter(R.drawable.focus_game_center, mRecyclerView);
        adapter = new CourseAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // subject is non-null here, because items are bound only by bindCourses, which
                // runs after showSubject has stored the response.
                SubjectResp.CourseBean course = adapter.getItem(pos);
                EventReporter2.reportTopicLessonClick(course.getGrade(),
                        subject.getName(), course.getName());
                openCourse(course.getId());

            }

            @Override
            public boolean onItemLongClick(View v, int pos) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void openCourse(int id) {
        Intent intent = new Intent(this, CourseActivity.class);
        intent.putExtra("CourseId", id);
        startActivity(intent);
    }

    @Override
    public void showSubject(SubjectResp subject) {
        // A null response, or an activity that is closing, is shown as error 999 instead of the
        // subject.
        if (isDestroyed() || isFinishing() || subject == null) {
            showError(999);
            return;
        }
        EventReporter2.reportTopicLoaded(subject.getGrade(), subject.getName());
        this.subject = subject;
        RequestBuilder<Drawable> requestManager=
                GlideUtils.getGlideRequestManager(this)
                .load(subject.getBackgroundUrl());

        RequestOptions options = new RequestOptions()
                .priority(Priority.IMMEDIATE);
        requestManager.apply(options);
        requestManager.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e,
                                        Object o,
                                        Target<Drawable> target,
                                        boolean b) {
                // The courses are bound on failure too, so the list does not wait on a background
                // that never loads. Returning false lets Glide go on with its normal handling of
                // the result.
                bindCourses(SubjectActivity.this.subject);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource,
                                           Object model,
                                           Target<Drawable> target,
                                           DataSource dataSource, boolean b) {
                bindCourses(SubjectActivity.this.subject);
                return false;
            }
        });
        requestManager.into(mBackgroundImage);
    }

    private void bindCourses(SubjectResp subject) {
        mLoadingView.setVisibility(View.GONE);
        adapter.setItems(subject.getCourseList());
        // Focus is requested in a posted runnable, so it runs after the item update already queued
        // on the view.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.requestFocus();
            }
        });
    }

    @Override
    public void showError(int errorCode) {
        pbLoading.setVisibility(View.GONE);
        // For example, code 999 shows the load_failed text followed by " ( code:999 )".
        tvLoadingText.setText(getResources().getText(R.string.load_failed) + " ( code:" + errorCode + " )");
    }

    @Override
    public void setPresenter(SubjectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    protected void onDestroy() {
        // presenter is null only if no loader has registered. Stopping clears the tag of the
        // subject request.
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }
}
