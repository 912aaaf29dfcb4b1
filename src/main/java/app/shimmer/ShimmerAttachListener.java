package app.shimmer;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view.shimmer.ShimmerLayout;

/**
 * Calls shimmer.d() when the view is attached to a window and shimmer.e() when it is detached; the
 * placeholder argument is not stored.
 */
public class ShimmerAttachListener implements View.OnAttachStateChangeListener {

    public final ShimmerLayout shimmer;

    public ShimmerAttachListener(ShimmerPlaceholder placeholder, ShimmerLayout shimmer) {
        this.shimmer = shimmer;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        this.shimmer.d();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        this.shimmer.e();
    }

}
