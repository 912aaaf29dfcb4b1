/*
 * Swaps a source view in its parent for a shimmer placeholder and back again. showShimmer inflates
 * a ShimmerLayout around the layout from Config.layoutId. Through the shared ViewSwapper, it then
 * removes the displayed view and inserts the placeholder at the source view's index, with the
 * source view's id and layout params. hideShimmer stops the animation and reverses the swap. The
 * source view must already have a parent when showShimmer is called.
 */
package app.shimmer;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * 闪光布局帮助类 - 原始布局
 */
public class ShimmerPlaceholder {
    public static final String TAG = "d.l.a.a.a.a.c.j.a.c";

    public final View sourceView;  // 原始view

    public final int layoutResId;
    public final boolean shimmerEnabled;
    public final int animationDuration;
    public final int shimmerAngle;
    public final int shimmerColor;

    public final ViewSwapper swapper;


    /**
     * Only the source view, the layout resource (config.layoutId) and the color come from
     * config; enabled, duration 1000 and angle 20 are fixed.
     */
    public ShimmerPlaceholder(final Config config, ShimmerAttachListener attachListener) {
        sourceView = config.sourceView;
        layoutResId = config.layoutId;
        shimmerEnabled = true;
        animationDuration = 1000;
        shimmerAngle = 20;
        shimmerColor = config.shimmerColor;
        // The swapper reads the source view's id and layout params once, here, and reuses them for
        // every swap.
        swapper = new ViewSwapper(config.sourceView);   // 默认的view
    }

    public void hideShimmer() {
        // currentView is a ShimmerLayout only after a shimmer swap; when it is null or some other
        // view, there is no animation to stop.
        final View currentView = swapper.currentView;
        if (currentView instanceof ShimmerLayout) {
            final ShimmerLayout shimmerLayout = (ShimmerLayout) currentView;
            shimmerLayout.stopShimmerAnimation();
        }
        // 恢复显示原始view
        final ViewGroup parentGroup = swapper.parentGroup;
        // parentGroup stays null until showShimmer has swapped once, so calling this first does
        // nothing; the source view returns at the recorded childIndex with its original params.
        if (parentGroup != null) {
            parentGroup.removeView(swapper.displayedView);
            swapper.parentGroup.addView(swapper.sourceView, swapper.childIndex, swapper.layoutParams);
            swapper.displayedView = swapper.sourceView;
            swapper.currentView = null;
        }
    }

    public void showShimmer() {
        // Checked before inflating, so nothing is built while the source view is detached.
        final ViewGroup parentGroup = (ViewGroup) sourceView.getParent();
        if (null == parentGroup) {
            Log.e(TAG, "the source view have not attach to any view");
            return;
        }
        View placeholderView;
        if (shimmerEnabled) {
            // Inflated with attachToRoot false, so the parent only supplies layout params and the
            // view is not added yet.
            final ShimmerLayout shimmerView = (ShimmerLayout) LayoutInflater.from(sourceView.getContext())
                    .inflate(R.layout.layout_shimmer, parentGroup, false);
            placeholderView = shimmerView;
            shimmerView.setShimmerColor(shimmerColor);
            shimmerView.setShimmerAngle(shimmerAngle);
            shimmerView.setShimmerAnimationDuration(animationDuration);
            final View contentView =
                    LayoutInflater.from(sourceView.getContext()).inflate(layoutResId, shimmerView, false);

            // The inner layout's params are copied to the shimmer view, but the addView below
            // replaces them with the source view's params.
            final ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (null != params) {
                shimmerView.setLayoutParams(params);
            }

            shimmerView.addView(contentView);
            // Restarts the animation whenever the placeholder is reattached and stops it on
            // detach; the direct start below handles the current showing.
            shimmerView.addOnAttachStateChangeListener(new ShimmerAttachListener(ShimmerPlaceholder.this, shimmerView));
            shimmerView.startShimmerAnimation();
        } else {
            placeholderView = LayoutInflater.from(sourceView.getContext()).inflate(layoutResId, parentGroup, false);
        }

        // 用占位view替换当前显示的view
        if (placeholderView != null && swapper.displayedView != placeholderView) {
            if (placeholderView.getParent() != null) {
                ((ViewGroup) placeholderView.getParent()).removeView(placeholderView);
            }

            boolean init = true;
            // On the first swap only, records the parent and the source view's position; later
            // swaps reuse them.
            if (null == swapper.parentGroup) {
                swapper.parentGroup = (ViewGroup) swapper.sourceView.getParent();
                if (null == swapper.parentGroup) {
                    Log.e(ViewSwapper.TAG, "the source view have not attach to any view");
                    init = false;
                }
                else {
                    final int count = swapper.parentGroup.getChildCount();
                    // If the source view is not among the children, childIndex keeps its current
                    // value, which starts at 0.
                    for (int i = 0; i < count; ++i) {
                        final View view = swapper.parentGroup.getChildAt(i);
                        if (swapper.sourceView == view) {
                            swapper.childIndex = i;
                            break;
                        }
                    }
                }
            }

            if (init) {
                swapper.currentView = placeholderView;
                swapper.parentGroup.removeView(swapper.displayedView);
                // Giving the placeholder the source view's id makes lookups by that id find
                // whichever view is shown.
                swapper.currentView.setId(swapper.sourceId);
                swapper.parentGroup.addView(swapper.currentView, swapper.childIndex, swapper.layoutParams);
                swapper.displayedView = swapper.currentView;
            }
        }
    }


    /**
     * layoutId must be set before the constructor reads it; shimmerColor defaults to
     * R.color.shimmer_color from the source view's context.
     */
    public static class Config {
        public final View sourceView; // 原始view

        public int layoutId;
        public int shimmerColor;

        public Config(View sourceView) {
            this.sourceView = sourceView;
            shimmerColor = ContextCompat.getColor(sourceView.getContext(), R.color.shimmer_color);
        }
    }

}
