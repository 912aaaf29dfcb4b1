package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view.rtl;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.pager.PagerAdapterWrapper;
import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import java.util.HashMap;
import java.util.Map;

public class RtlViewPager extends ViewPager {
    public static final int START_INDEX;

    public int layoutDirection; // must be equal to `android.util.LayoutDirection` values

    /**
     * The caller's listeners and the mirroring wrappers registered for them.
     */
    public final Map<ViewPager.OnPageChangeListener, RtlPageChangeListener> pageListeners = new HashMap<>();

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isRtl() {
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // As with setOnPageChangeListener, the caller hears mirrored positions in RTL.
        RtlPageChangeListener wrapper = new RtlPageChangeListener(listener);
        pageListeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The wrapper delivers mirrored positions to the caller's listener when in RTL. A null
        // listener clears it, with no wrapper.
        super.setOnPageChangeListener(listener == null ? null : new RtlPageChangeListener(listener));
    }

    @Override
    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        RtlPageChangeListener wrapper = pageListeners.remove(listener);
        if (wrapper != null) {
            super.removeOnPageChangeListener(wrapper);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Only a non-null adapter is wrapped. START_INDEX then goes through setCurrentItem, so in
        // RTL the pager opens on the last internal page.
        super.setAdapter(adapter == null ? null : new RtlPagerAdapter(adapter));

        // always apply the initial page index so the RTL mapping is used
        setCurrentItem(START_INDEX);
    }

    @Override
    public PagerAdapter getAdapter() {
        // setAdapter stores only an RtlPagerAdapter or null, so this cast holds and callers get
        // back the adapter they passed in.
        RtlPagerAdapter adapter = (RtlPagerAdapter) super.getAdapter();
        return adapter == null ? null : adapter.delegate;
    }

    @Override
    public void setCurrentItem(int item) {
        PagerAdapter adapter = super.getAdapter();
        // Indices are mirrored around getCount(): with getCount() at 5, item 0 maps to 4 and item 4 maps to 0.
        // With no adapter, or in LTR, the index passes through unchanged.
        super.setCurrentItem((adapter == null) || !isRtl() ? item : adapter.getCount() - item - 1);
    }

    @Override
    public int getCurrentItem() {
        int item = super.getCurrentItem();
        PagerAdapter adapter = super.getAdapter();
        // This is the same mirror as setCurrentItem, so applying it twice returns the original
        // index.
        return (adapter == null) || !isRtl() ? item : adapter.getCount() - item - 1;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        PagerAdapter adapter = super.getAdapter();
        super.setCurrentItem(((adapter == null) || !isRtl()) ? item : adapter.getCount() - item - 1, smoothScroll);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);

        // The direction is collapsed to 1 for RTL and 0 for everything else, matching what isRtl
        // compares against.
        int newLayoutDirection = (layoutDirection == View.LAYOUT_DIRECTION_RTL) ? 1 : 0;
        if (newLayoutDirection != this.layoutDirection) {
            PagerAdapter adapter = super.getAdapter();
            int currentItem = 0;
            if (adapter != null) {
                // The logical index is read before the direction changes, because getCurrentItem
                // mirrors according to the current direction.
                currentItem = getCurrentItem();
            }
            this.layoutDirection = newLayoutDirection;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // The saved logical index is reapplied under the new direction so the same page
                // stays shown.
                setCurrentItem(currentItem);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;

        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            // we do not have exact or maximum measure constraint so this is `wrap_content` mode:
            // measure all children and use the maximum child height

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                // Each child gets the pager's width spec but an unbounded height, so it reports
                // its natural height.
                child.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }

            // The tallest child's height becomes exact, and with no children the height is 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // The direction is saved with the superclass state so that mirrored indices mean the same
        // after restore.
        return new SavedState(parcelable, layoutDirection);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        // The direction is restored before the superclass state is applied.
        layoutDirection = savedState.rtlState;
        super.onRestoreInstanceState(savedState.superState);
    }

    static {
        START_INDEX = 0;
    }

    public static class SavedState implements Parcelable {
        public final Parcelable superState;
        public final int rtlState;

        public SavedState(Parcelable superState, int rtlState) {
            this.superState = superState;
            this.rtlState = rtlState;
        }

        public SavedState(Parcel in, ClassLoader loader) {
            // A null loader falls back to this class's loader, which is the case for the
            // single-argument createFromParcel.
            if (loader == null) {
                loader = SavedState.class.getClassLoader();
            }

            // The read order must match writeToParcel: superclass state first, then the direction
            // int.
            this.superState = in.readParcelable(loader);
            this.rtlState = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(superState, flags);
            out.writeInt(rtlState);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel, null);
            }


            @Override
            public SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
                return new SavedState(parcel, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public class RtlPagerAdapter extends PagerAdapterWrapper {
        public RtlPagerAdapter(PagerAdapter delegate) { super(delegate); }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions are mirrored before they reach the delegate: with getCount() at 3, position 0
            // arrives as 2.
            int pos = isRtl() ? getCount() - position - 1 : position;
            return delegate.instantiateItem(container, pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(isRtl() ? getCount() - position - 1 : position);
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(isRtl() ? getCount() - position - 1 : position);
        }

        @Override
        @Deprecated
        public Object instantiateItem(View container, int position) {
            int pos = isRtl() ? getCount() - position - 1 : position;
            return delegate.instantiateItem(container, pos);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            delegate.destroyItem(container, isRtl() ? getCount() - position - 1 : position, object);
        }

        @Override
        @Deprecated
        public void destroyItem(View container, int position, Object object) {
            delegate.destroyItem(container, isRtl() ? getCount() - position - 1 : position, object);
        }

        @Override
        @Deprecated
        public void setPrimaryItem(View container, int position, Object object) {
            int pos = isRtl() ? getCount() - position - 1 : position;
            delegate.setPrimaryItem(container, pos, object);
        }

        @Override
        public void setPrimaryItem(
                ViewGroup container, int position, Object object
        ) { delegate.setPrimaryItem(container, isRtl() ? getCount() - position - 1 : position, object); }

        @Override
        public int getItemPosition(Object object) {
            // Any other position is mirrored: with getCount() at 4, delegate position 1 is reported as 2.
            int position = delegate.getItemPosition(object);
            // -1 is "unchanged" and -2 is "none"; in RTL both are reported as "none"
            return !isRtl() ? position
                    : ((position == POSITION_UNCHANGED) || (position == POSITION_NONE)) ? POSITION_NONE
                    : getCount() - position - 1; // RTL handle
        }
    }

    public class RtlPageChangeListener implements ViewPager.OnPageChangeListener {
        public final ViewPager.OnPageChangeListener delegate;

        public RtlPageChangeListener(ViewPager.OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        /**
         * RTL handle: the position is mirrored and the offsets are recomputed from the page widths.
         */
        @Override
        public void onPageScrolled(
                int position, float positionOffset, int positionOffsetPixels
        ) {
            // In RTL, the code walks forward from pos, subtracting getPageWidth() shares of the pager width
            // until the offset is used up, then mirrors the page it reaches. For example, with 5
            // pages, getPageWidth() of 1, width 1000, position 1 and 300 pixels, the listener gets page 2,
            // 700 pixels and offset 0.7. With 0 pixels the loop is skipped and the position is
            // only mirrored.
            int width = RtlViewPager.this.getWidth();
            int pos = position;
            float posOffset = positionOffset;
            int posOffsetPixels = positionOffsetPixels;

            PagerAdapter adapter = peekAdapter(RtlViewPager.this);

            if (RtlViewPager.this.isRtl() && (adapter != null)) {
                int size = adapter.getCount();

                // search the page taking in account page width & start coordinates:
                int offset = (int) ((1f - adapter.getPageWidth(pos)) * width) + posOffsetPixels;
                while ((pos < size) && (offset > 0)) {
                    pos++; // next
                    offset -= (int) (adapter.getPageWidth(pos) * width);
                }
                pos = size - pos - 1;

                posOffsetPixels = -offset;
                posOffset = posOffsetPixels / (adapter.getPageWidth(pos) * width);
            }

            delegate.onPageScrolled(pos, posOffset, posOffsetPixels);
        }

        /**
         * RTL handle:
         * position [0..size-1] must be converted to [size-1..0]
         */
        @Override
        public void onPageSelected(int position) {
            PagerAdapter adapter = peekPageAdapter(RtlViewPager.this);
            // With getCount() at 3 in RTL, position 0 is delivered as 2.
            int pos = (!isRtl() || (adapter == null)) ? position :
                    (adapter.getCount() - position - 1);
            delegate.onPageSelected(pos);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State changes carry no position, so they pass straight through.
            delegate.onPageScrollStateChanged(state);
        }
    }

    /**
     * Returns the RTL wrapper adapter set on the given pager.
     */
    public static PagerAdapter peekAdapter(final RtlViewPager instance) { return instance.getWrappedAdapter(); }
    public static PagerAdapter peekPageAdapter(final RtlViewPager instance) { return instance.getWrappedAdapter(); }

    /**
     * This bypasses the unwrapping getAdapter override and returns the RtlPagerAdapter itself.
     */
    private PagerAdapter getWrappedAdapter() {
        return super.getAdapter();
    }
}
