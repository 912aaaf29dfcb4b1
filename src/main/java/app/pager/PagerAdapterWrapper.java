package app.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Passes every call through to the wrapped adapter. It also relays the delegate's change
 * notifications to the wrapper's own observers.
 */
public class PagerAdapterWrapper extends c.a0.a.a {

    public final c.a0.a.a delegate;

    public static class WrapperObserver extends DataSetObserver {
        public final PagerAdapterWrapper wrapper;

        public WrapperObserver(PagerAdapterWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            // wrapper is final, so it is null only if the observer was built with null.
            if (wrapper != null) {
                wrapper.notifyOuterDataSetChanged();
            }
        }

        @Override
        public void onInvalidated() {
            // Invalidation is reported the same way as a change.
            onChanged();
        }
    }

    public PagerAdapterWrapper(c.a0.a.a adapter) {
        this.delegate = adapter;
        // Registers on the delegate so that its changes reach this wrapper.
        adapter.m(new WrapperObserver(this));
    }

    // Notifies this wrapper's own observers when the wrapped adapter changes.
    private void notifyOuterDataSetChanged() {
        // Goes to super.l rather than this.l. this.l forwards to the delegate, which could
        // re-enter WrapperObserver again.
        super.l();
    }

    @Override
    @Deprecated
    public void c(View view) {
        delegate.c(view);
    }

    @Override
    public void d(ViewGroup container) {
        delegate.d(container);
    }

    @Override
    public int e() {
        return delegate.e();
    }

    @Override
    public boolean k(View view, Object object) {
        return delegate.k(view, object);
    }

    @Override
    public void l() {
        delegate.l();
    }

    @Override
    public void m(DataSetObserver observer) {
        // Observers passed here are registered on the delegate, not on this wrapper.
        delegate.m(observer);
    }

    @Override
    public void n(Parcelable state, ClassLoader loader) {
        delegate.n(state, loader);
    }

    @Override
    public Parcelable o() {
        return delegate.o();
    }

    @Override
    @Deprecated
    public void r(View view) {
        delegate.r(view);
    }

    @Override
    public void s(ViewGroup container) {
        delegate.s(container);
    }

    @Override
    public void t(DataSetObserver observer) {
        delegate.t(observer);
    }
}
