/*
 * Wraps another PagerAdapter and forwards every adapter call to it, including observer
 * registration and state saving. A WrapperObserver registered on the delegate at construction
 * turns each change or invalidation of the delegate into a notification on this wrapper's
 * inherited observer list. This lets the wrapper stand in for the delegate wherever a PagerAdapter
 * is expected.
 */
package app.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;

public class PagerAdapterWrapper extends PagerAdapter {

    public final PagerAdapter delegate;

    /**
     * Holds a strong reference to the wrapper, and the delegate holds this observer, so the
     * delegate keeps the wrapper reachable for as long as the delegate lives.
     */
    public static class WrapperObserver extends DataSetObserver {
        public final PagerAdapterWrapper wrapper;

        public WrapperObserver(PagerAdapterWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            if (wrapper != null) {
                wrapper.notifyOuterDataSetChanged();
            }
        }

        @Override
        public void onInvalidated() {
            // Invalidation is treated the same as a change, so this wrapper's own observers only
            // ever receive onChanged.
            onChanged();
        }
    }

    public PagerAdapterWrapper(PagerAdapter adapter) {
        this.delegate = adapter;
        // Registration happens in the constructor, so a null adapter throws NullPointerException
        // here rather than on first use.
        adapter.registerDataSetObserver(new WrapperObserver(this));
    }

    // Notifies this wrapper's own observers when the wrapped adapter changes.
    private void notifyOuterDataSetChanged() {
        // Goes to super.notifyDataSetChanged rather than this.notifyDataSetChanged, which forwards to the delegate, which could
        // re-enter WrapperObserver again.
        super.notifyDataSetChanged();
    }

    @Override
    @Deprecated
    public void finishUpdate(View view) {
        delegate.finishUpdate(view);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    @Deprecated
    public Object instantiateItem(View container, int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return delegate.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return delegate.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return delegate.getPageWidth(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    /**
     * The notification goes round through the delegate: the delegate notifies its observers, among
     * them the WrapperObserver, which then notifies this wrapper's inherited list.
     */
    @Override
    public void notifyDataSetChanged() {
        delegate.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Outer observers are attached to the delegate, not to this wrapper's inherited list, so
        // they hear delegate changes directly.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    @Deprecated
    public void startUpdate(View view) {
        delegate.startUpdate(view);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Removal also goes to the delegate, matching registerDataSetObserver; the WrapperObserver
        // added at construction is not removed here.
        delegate.unregisterDataSetObserver(observer);
    }
}
