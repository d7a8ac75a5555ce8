/*
 * Shows courses in LiveCourseItemView rows. The list can be replaced or extended, and an optional
 * listener is told when the last item is bound so that more can be loaded.
 */
package com.edu.owlclass.business.course.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.edu.owlclass.R;
import com.edu.owlclass.business.course.view.LiveCourseItemView;
import com.edu.owlclass.data.LiveCourseListResp;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.BaseViewHolder;

import java.util.ArrayList;

public class LiveCourseAdapter extends BaseRecyclerAdapter<LiveCourseAdapter.CourseViewHolder> {

    private ArrayList<LiveCourseListResp.Course> courses = new ArrayList<>();
    private LoadMoreListener loadMoreListener;
    private int lastItemIndex;

    public LiveCourseAdapter(Context context){
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        // The base adapter's item setup runs before the course data is applied.
        bindItemView(holder.itemView);
        LiveCourseListResp.Course course = courses.get(position);
        // The course is also stored on the view under the layout id tag, so code holding only the
        // view can read it.
        holder.itemView.setTag(R.id.lc_item_course_layout,course);
        holder.itemView.setCourse(course);
        if(loadMoreListener != null) {
            // For example, after 20 courses lastItemIndex is 19. The listener fires whenever row
            // 19 is bound, including again when that row is rebound.
            if(position == lastItemIndex) {
                loadMoreListener.onNearEnd();
            }
        }
    }

    /**
     * Replacing with a null or empty list leaves the adapter empty, and lastItemIndex keeps its
     * old value.
     */
    public void replaceCourses(ArrayList<LiveCourseListResp.Course> courseList) {
        courses.clear();
        appendCourses(courseList);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LiveCourseItemView itemView = new LiveCourseItemView(parent.getContext());
        return new CourseViewHolder(itemView);
    }

    public void appendCourses(ArrayList<LiveCourseListResp.Course> courseList) {
        if(courseList != null && !courseList.isEmpty()) {
            courses.addAll(courseList);
            lastItemIndex = courses.size() - 1;
        }
        // Notifies even when nothing was added, so clearing through replaceCourses still refreshes
        // the list.
        notifyDataSetChanged();
    }

    public static class CourseViewHolder extends BaseViewHolder {

        /**
         * A typed copy of the view, so onBindViewHolder can call setCourse without a cast.
         */
        LiveCourseItemView itemView;

        public CourseViewHolder(LiveCourseItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public interface LoadMoreListener {
        void onNearEnd();
    }
}
