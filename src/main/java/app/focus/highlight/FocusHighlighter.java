/*
 * Draws a focus highlight for views inside a container by placing decorations in the container's
 * overlay and moving them as focus changes. A global focus listener is registered only while the
 * container is attached. It gives the newly focused descendant to the focused decoration, and lets
 * an optional unfocused decoration fade out over the view that lost focus. Fades are alpha
 * ObjectAnimators on the decorations. Update listeners invalidate a decoration on every frame, so
 * it follows the views' own property animations. An optional filter chooses which views are
 * decorated, and optional scaling goes through FocusScaler.
 */
package app.focus.highlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.focus.animation.FocusScaler;
import app.focus.util.FocusUtils;

import com.zalnotix.ui.tv.view.ViewDecoration;

@RequiresApi(Build.VERSION_CODES.KITKAT)
public class FocusHighlighter {

    /**
     * Null when only a focused drawable is given. outUpdateListener and focusOutAnimator then stay
     * null as well, and each use below checks for this first.
     */
    @Nullable
    private ViewDecoration unfocusedDecoration;
    private ViewGroup container;
    private ViewDecoration focusedDecoration;

    /**
     * Built once and reused on every attach, so add and remove always get the same instance.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;

    @Nullable
    private ValueAnimator.AnimatorUpdateListener outUpdateListener;
    private ValueAnimator.AnimatorUpdateListener inUpdateListener;

    private ObjectAnimator focusInAnimator;

    @Nullable
    private ObjectAnimator focusOutAnimator;

    /**
     * When false, decorations move to the new view without fading.
     */
    private boolean animateEnabled = true;
    private boolean scaleEnabled;
    private FocusFilter filter;

    public FocusHighlighter(@DrawableRes int res, @NonNull ViewGroup container) {
        // Both decorations use the same drawable resource, loaded once for each.
        this(container.getResources().getDrawable(res), container.getResources().getDrawable(res), container);
    }

    /**
     * Only the focused decoration: the highlight leaves the old view at once.
     */
    public FocusHighlighter(@NonNull Drawable focusedDrawable, @NonNull ViewGroup container) {
        this(focusedDrawable, null, container);
    }

    public FocusHighlighter(@NonNull Drawable focusedDrawable, @Nullable Drawable unfocusedDrawable,
                            @NonNull ViewGroup container) {
        // Order matters here. The decorations must exist before createUpdateListeners checks for
        // the unfocused one, and createAnimators registers the listeners that call creates.
        this.container = container;
        if (unfocusedDrawable != null) {
            unfocusedDecoration = new ViewDecoration(unfocusedDrawable, container);
        }
        focusedDecoration = new ViewDecoration(focusedDrawable, container);
        createUpdateListeners();
        // init
        createAnimators();
        // show
        if (unfocusedDecoration != null) {
            // The unfocused decoration is added first, so the focused one is drawn above it in the
            // overlay.
            this.container.getOverlay().add(unfocusedDecoration);
        }
        this.container.getOverlay().add(focusedDecoration);

        //注册焦点改变
        registerAttachListener();
    }

    private void registerAttachListener() {
        createFocusListener();

        // The focus listener is only registered while the container is attached: it is added on
        // attach (or at once if already attached) and removed on detach.
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                container.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                container.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
            }
        });
        // If the container is already attached, no attach callback comes for the current attach,
        // so the listener is added here directly.
        if (container.isAttachedToWindow()) {
            container.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        }
    }

    public void setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
    }

    /**
     * When enabled, the view gaining focus is scaled up with FocusScaler and the view losing it
     * scaled back. Off by default.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     * Shows or hides both decorations by adding them to, or removing them from, the container's
     * overlay.
     */
    public void setVisible(boolean visible) {
        // Removing both first means that repeated calls with true never add a decoration twice.
        if (unfocusedDecoration != null) {
            container.getOverlay().remove(unfocusedDecoration);
        }
        container.getOverlay().remove(focusedDecoration);
        if (visible) {
            if (unfocusedDecoration != null) {
                container.getOverlay().add(unfocusedDecoration);
            }
            container.getOverlay().add(focusedDecoration);
        }
    }

    /**
     * Redraws the focused decoration on every frame of the caller's own animator (for example a
     * scale animation of the focused view), so the highlight follows it.
     */
    public void attachAnimator(@NonNull ValueAnimator animator) {
        animator.addUpdateListener(inUpdateListener);
    }

    /**
     * A null filter accepts every view.
     */
    public void setFocusFilter(@Nullable FocusFilter filter) {
        this.filter = filter;
    }

    private void createAnimators() {
        // The property name alpha is resolved at run time to the decoration's setAlpha(int),
        // fading from 0 to 255.
        focusInAnimator = createAlphaAnimator(focusedDecoration, 0f, 1.0f);
        focusInAnimator.addUpdateListener(inUpdateListener);

        if (unfocusedDecoration != null) {
            focusOutAnimator = createAlphaAnimator(unfocusedDecoration, 1.0f, 0f);
            focusOutAnimator.addUpdateListener(outUpdateListener);
            // Whether the fade-out ends or is cancelled, the unfocused decoration's focused view
            // is cleared.
            focusOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    unfocusedDecoration.setFocusedView(null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    unfocusedDecoration.setFocusedView(null);
                }
            });
        }
    }

    private ObjectAnimator createAlphaAnimator(ViewDecoration decoration, float start, float end) {
        // Fractions become alpha values from 0 to 255; for example, 1.0f gives 255.
        return ObjectAnimator.ofInt(decoration, "alpha", (int) (start * 255), (int) (end * 255));
    }

    /**
     * Each listener only invalidates its own decoration so that it redraws on each frame. The out
     * listener exists only when there is an unfocused decoration.
     */
    private void createUpdateListeners() {
        if (unfocusedDecoration != null) {
            outUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    unfocusedDecoration.invalidateSelf();
                }
            };
        }
        inUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                focusedDecoration.invalidateSelf();
            }
        };
    }

    private void createFocusListener() {
        focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (unfocusedDecoration != null) {
                    // Old focus counts only if the view lies inside the container and passes the
                    // filter; otherwise the unfocused decoration is cleared.
                    if (FocusUtils.isDescendant(oldFocus, container) && (filter == null || filter.accept(oldFocus))) {
                        // start fade-out animation
                        if (animateEnabled && focusOutAnimator != null) {
                            focusOutAnimator.start();
                            unfocusedDecoration.setFocusedView(oldFocus);
                        } else {
                            // With no fade to run, the unfocused decoration is cleared at once.
                            unfocusedDecoration.setFocusedView(null);
                        }
                        // setUpdateListener replaces any earlier listener on the old view's
                        // ViewPropertyAnimator. Any property animation started on that view then
                        // redraws the unfocused decoration on each frame.
                        oldFocus.animate().setUpdateListener(outUpdateListener);
                    } else {
                        unfocusedDecoration.setFocusedView(null);
                    }
                }
                // Scale-down does not depend on an unfocused decoration, but it uses the same
                // container and filter test.
                if (scaleEnabled && FocusUtils.isDescendant(oldFocus, container) && (filter == null || filter.accept(oldFocus))) {
                    FocusScaler.setHighlighted(oldFocus, false);
                }
                if (FocusUtils.isDescendant(newFocus, container) && (filter == null || filter.accept(newFocus))) {
                    // start fade-in animation
                    if (animateEnabled) {
                        focusInAnimator.start();
                    }
                    // Set even when animation is off, so the highlight moves to the new view
                    // immediately.
                    focusedDecoration.setFocusedView(newFocus);
                    // Any property animation on the new view, including the FocusScaler scale-up,
                    // then redraws the focused decoration on each frame.
                    newFocus.animate().setUpdateListener(inUpdateListener);
                    if (scaleEnabled) {
                        FocusScaler.setHighlighted(newFocus, true);
                    }
                } else {
                    // Focus left the container or was filtered out, so the focused decoration is
                    // detached from any view.
                    focusedDecoration.setFocusedView(null);
                }
            }
        };
    }

    public interface FocusFilter {
        /**
         * Called for the view losing and the view gaining focus.
         * If returns false, no decoration is drawn for that view.
         * @param view view whose focus changed
         * @return whether to decorate it
         */
        boolean accept(@NonNull View view);
    }
}
