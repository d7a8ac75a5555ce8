/*
 * A focusable card of fixed size that shows a membership image, a status line and a mask used in
 * delete mode. The constructor inflates view_vip_item into itself, binds its three views through
 * ButterKnife, and shows default_loading_bg until setVipInfo loads the image with Glide. setRadius
 * must come before setVipInfo, because the radius is read when the request is built.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class UserCenterVipItemView extends TvFrameLayout {


    @BindView(R.id.image)
    ImageView mImg;
    @BindView(R.id.title)
    TextView mTitleTxt;

    @BindView(com.edu.owlclass.R.id.view_mask)
    View mMaskView;

    /**
     * Corner radius in pixels for the image transform. It stays 0 until setRadius is called.
     */
    private float radius;

    public UserCenterVipItemView(Context context) {
        this(context, null);
    }

    public UserCenterVipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterVipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.edu.owlclass.R.layout.view_vip_item, this);
        // Binding has to follow inflation, because the bound views are children created by
        // inflate.
        ButterKnife.bind(this, this);
        setFocusable(true);
        mImg.setImageResource(com.edu.owlclass.R.drawable.default_loading_bg);
    }

    public void setVipInfo(String url, int state, String date) {
        RequestBuilder<Bitmap> bitmapf = GlideUtils.getGlideRequestManager(getContext()).asBitmap();
        bitmapf.load(url);
        // The load is sized to the same LayoutScaler.scaleWidth(300) by scaleHeight(150) box that
        // onMeasure forces, and falls back to default_loading_bg on error.
        bitmapf.apply(new RequestOptions().error(com.edu.owlclass.R.drawable.default_loading_bg)
                .centerCrop()
                .override(LayoutScaler.scaleWidth(300), LayoutScaler.scaleHeight(150))
                .transform(new RoundedCropTransform(getContext(), radius)));
        bitmapf.into(mImg);

        // State -1 shows the expired text, 1 shows the expiry date, and 0 hides the line but keeps
        // its space; any other value leaves the line as it was.
        switch (state) {
            case -1:
                //会员过期
                mTitleTxt.setVisibility(VISIBLE);
                mTitleTxt.setText("会员已过期");
                break;
            case 1:
                //有效期
                mTitleTxt.setVisibility(VISIBLE);
                mTitleTxt.setText("有效期至" + date);
                break;
            case 0:
                mTitleTxt.setVisibility(INVISIBLE);
                break;
        }

    }

    /**
     * true shows the mask; false removes it with GONE.
     */
    public void setDeleteMode(boolean del) {
        if (del) {
            mMaskView.setVisibility(View.VISIBLE);
        } else {
            mMaskView.setVisibility(View.GONE);
        }
    }

    public void setRadius(int dp) {
        radius = LayoutScaler.scale((float) dp);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always measures at LayoutScaler.scaleWidth(300) by
        // scaleHeight(150).
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutScaler.scaleWidth(300), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutScaler.scaleHeight(150), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
