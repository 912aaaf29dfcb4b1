package app.shimmer;

import android.view.View;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Calls shimmer.startShimmerAnimation() when the view is attached to a window and shimmer.stopShimmerAnimation() when it is detached; the
 * placeholder argument is not stored.
 */
public class ShimmerAttachListener implements View.OnAttachStateChangeListener {

    public final ShimmerLayout shimmer;

    public ShimmerAttachListener(ShimmerPlaceholder placeholder, ShimmerLayout shimmer) {
        this.shimmer = shimmer;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        this.shimmer.startShimmerAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        this.shimmer.stopShimmerAnimation();
    }

}
