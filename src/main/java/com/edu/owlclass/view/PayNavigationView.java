/*
 * Builds a payment progress header of two horizontal dividers and three labels: login on the left,
 * scan-to-pay in the centre and payment success on the right. All of them are placed in a frame
 * with fixed pixel margins. Every constructor runs initViews, which creates all the children once
 * and also prepares a repeating scale animation held in pulseAnimation. onDraw turns on
 * anti-aliasing and bitmap filtering before the normal drawing.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class PayNavigationView extends TvFrameLayout {
    private View leftDivider, rightDivider;
    private View loginLabel, scanPayLabel, paySuccessLabel;
    ScaleAnimation pulseAnimation;

    public PayNavigationView(Context context) {
        super(context);
        initViews();
    }

    public PayNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PayNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private View createDivider() {
        // A TextView used only as a plain coloured bar: the drawable supplies its look and the
        // layout params supply its 539x4 size.
        View divider = new TextView(getContext());
        divider.setBackgroundResource(R.drawable.pay_divider);
        return divider;
    }

    private View createLabel(String text) {
        // Inflating with this as parent but attachToRoot false builds the label without adding it,
        // so initViews can add it with its own FrameLayout params.
        View labelView = LayoutInflater.from(getContext()).inflate(R.layout.pay_indicator_label, this, false);
        TextView label = labelView.findViewById(R.id.label);
        label.setText(text);
        return labelView;
    }

    private void initViews() {
        setClipChildren(false);
        setClipChildren(false);
        initAnimation();

        leftDivider = createDivider();
        // The left divider starts 422 px from the left and 26 px down; the right divider mirrors
        // it using RIGHT gravity and a 422 px right margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(539, 4);
        params.topMargin = 26;
        params.leftMargin = 422;
        addView(leftDivider, params);

        rightDivider = createDivider();
        params = new FrameLayout.LayoutParams(539, 4);
        params.gravity = Gravity.RIGHT;
        params.topMargin = 26;
        params.rightMargin = 422;
        addView(rightDivider, params);

        loginLabel = createLabel("登录");
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The login label sits at 388 px, left of the left divider's 422 px start; scan-to-pay is
        // centred, and payment success sits 352 px from the right edge.
        labelParams.leftMargin = 388;
        addView(loginLabel, labelParams);

        scanPayLabel = createLabel("扫码支付");
        labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(scanPayLabel, labelParams);

        paySuccessLabel = createLabel("支付成功");
        labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.RIGHT;
        labelParams.rightMargin = 352;
        addView(paySuccessLabel, labelParams);

    }

    private void initAnimation() {
        // Grows from normal size to double size around the view's centre; with REVERSE and
        // INFINITE repeat, each grow-and-shrink cycle takes 1600 ms.
        pulseAnimation = new ScaleAnimation(
                1.0f, 2.0f,              // X轴从正常大小开始，放大到2倍
                1.0f, 2.0f,              // Y轴从正常大小开始，放大到2倍
                Animation.RELATIVE_TO_SELF, 0.5f,  // 相对于自身中心
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        pulseAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
        pulseAnimation.setRepeatMode(Animation.REVERSE);   // 往复模式
        pulseAnimation.setDuration(800);                   // 动画持续时间
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adds the ANTI_ALIAS and FILTER_BITMAP flags to every paint drawn through this canvas,
        // with none cleared, before the default drawing runs.
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    }
}
