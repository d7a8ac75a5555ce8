/*
 * Shows live courses as cards and asks for the next page when the last loaded card is bound.
 * Courses arrive through appendCourses, or through replaceAll, which clears first and then
 * appends. Each call refreshes the whole list and records the index of the last course. Binding
 * loads the cover and the first lecturer's photo with Glide and sets the text fields. It then
 * fires the load-more listener if the bound position equals the recorded index.
 */
package com.edu.owlclass.business.usercenter.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.data.MyLiveCourseResp;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.R;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.BaseViewHolder;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import java.util.ArrayList;

public class LiveDatasAdapter extends BaseRecyclerAdapter<LiveDatasAdapter.ItemHolder> {
	/**
	 * Called from onBindViewHolder when the row at the last loaded index is bound.
	 */
	public interface LoadMoreListener {
		void onLoadMore();
	}

	public static class ItemHolder extends BaseViewHolder {
		View itemView;
		@BindView(2131231056)
		TvRelativeLayout liveItemLayout;
		@BindView(2131230837)
		ImageView coverImg;
		@BindView(R.id.title)
		TextView title;
		@BindView(2131230986)
		TextView introTxt;
		@BindView(2131231235)
		ImageView teacherImg;
		@BindView(2131231237)
		TextView teacherNameTip;
		@BindView(2131231236)
		TextView teacherName;
		@BindView(2131231118)
		TextView openTimeTxt;

		public ItemHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			ButterKnife.bind(this, itemView);
		}
	}

	private Context context;
	private ArrayList<MyLiveCourseResp.Course> courses = new ArrayList<>();
	private LoadMoreListener loadMoreListener;
	/**
	 * Index of the last course, updated only when a non-empty batch is appended. Example: 10
	 * courses plus a batch of 5 gives 14, so binding row 14 asks for the next page.
	 */
	private int lastPosition;

	public LiveDatasAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Reads the ArrayList directly, so an index outside the list throws IndexOutOfBoundsException.
	 */
	public MyLiveCourseResp.Course getCourse(int position) {
		return courses.get(position);
	}

	public void replaceAll(ArrayList<MyLiveCourseResp.Course> course) {
		this.courses.clear();
		appendCourses(course);
	}

	@Override
	public int getItemCount() {
		return courses.size();
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@NonNull
	@Override
	public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ItemHolder(LayoutInflater.from(context).inflate(2131361870, null));
	}

	@Override
	public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
		bindItemView(holder.itemView);
		MyLiveCourseResp.Course course = courses.get(position);

		RequestBuilder<Drawable> requestBuilder;
		requestBuilder = GlideUtils
				.getGlideRequestManager(this.context)
				.load(course.coverPic);
		requestBuilder.apply(new RequestOptions()
				.centerCrop()
				.placeholder(2131165283)
				.transform(new RoundedCorners((int) LayoutScaler.scale(6.0F))));
		requestBuilder.into(holder.coverImg);

		holder.introTxt.setText(course.desc);
		holder.openTimeTxt.setText(course.openTime);
		// Only the first lecturer is shown.
		MyLiveCourseResp.Teacher teacher = course.lecturer.isEmpty() ? null : course.lecturer.get(0);
		if(teacher != null) {
			// A blank photo URL skips the image request, but the teacher's name is still set.
			if(!TextUtils.isEmpty(teacher.teacherHeadImg)) {
				requestBuilder = GlideUtils
						.getGlideRequestManager(this.context)
						.load(teacher.teacherHeadImg);
				requestBuilder.apply(new RequestOptions().centerCrop().placeholder(2131165355).circleCrop());
				requestBuilder.into(holder.teacherImg);
			}
			holder.teacherName.setText(teacher.teacherName);
		}
		holder.title.setText(course.name);

		if(loadMoreListener != null) {
			// Binding the row at lastPosition is what triggers paging, so reaching the end of the
			// list requests more.
			if(position == lastPosition) {
				loadMoreListener.onLoadMore();
			}
		}
	}

	/**
	 * A null or empty batch leaves the list and lastPosition as they are but still refreshes the
	 * view. This is how replaceAll with no courses ends up showing an empty list.
	 */
	public void appendCourses(ArrayList<MyLiveCourseResp.Course> courses) {
		if(courses != null && !courses.isEmpty()) {
			this.courses.addAll(courses);
			lastPosition = this.courses.size() - 1;
		}
		notifyDataSetChanged();
	}
}
