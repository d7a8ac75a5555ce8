/*
 * RecyclerView that also acts as a DecorableLayout, keeping extra drawables in a DecorationHelper
 * that draws them over its content and is notified on each scroll. Add and remove calls are
 * forwarded to that helper.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import com.zalnotix.ui.tvlayout.DecorableLayout;
import com.zalnotix.ui.tvlayout.DecorationHelper;
import com.zalnotix.ui.tvlayout.LayoutScaler;

public class EnhanceRecyclerView extends RecyclerView implements DecorableLayout {
    private DecorationHelper mImplHelper;

    public EnhanceRecyclerView(Context context) {
        this(context, null);
    }

    public EnhanceRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mImplHelper = new DecorationHelper(this);

        // LayoutScaler is initialised from this constructor only when the view runs inside a
        // layout editor preview.
        if (isInEditMode()) {
            LayoutScaler.init(context);
        }
    }

    @Override
    public void addDecoration(@NonNull Drawable drawable) {
        mImplHelper.addDecoration(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Decorations are drawn after super.draw, so they appear on top of everything RecyclerView
        // itself draws.
        mImplHelper.drawDecoration(canvas);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mImplHelper.onScrollChanged();
    }

    public void removeAllDecoration() {
        mImplHelper.removeAllDecoration();
    }

    public void removeDecoration(@NonNull Drawable drawable) {
        mImplHelper.removeDecoration(drawable);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Returning true for a decoration drawable lets its invalidation and scheduled animation
        // reach this view, not only drawables the superclass owns.
        return super.verifyDrawable(who) || mImplHelper.verifyDecoration(who);
    }
}
