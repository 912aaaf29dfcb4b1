package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view.rtl;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.pager.PagerAdapterWrapper;
import c.a0.a.a;

public class RtlViewPager extends ViewPager {
    public static final int START_INDEX;

    public int layoutDirection; // must be equal to `android.util.LayoutDirection` values

    protected RtlViewPager() {
        super(null, null);
    }

    public final boolean isRtl() {
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void c(ViewPager.OnPageChangeListener listener) {
        throw null;
    }

    @Override
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The wrapper delivers mirrored positions to the caller's listener when in RTL.
        super.setOnPageChangeListener(new RtlPageChangeListener(listener));
    }

    @Override
    public void v(ViewPager.OnPageChangeListener listener) {
        throw null;
    }

    @Override
    public void setAdapter(a adapter) {
        // Only a non-null adapter is wrapped. START_INDEX then goes through setCurrentItem, so in
        // RTL the pager opens on the last internal page.
        super.setAdapter(adapter == null ? null : new RtlPagerAdapter(adapter));

        // always apply the initial page index so the RTL mapping is used
        setCurrentItem(START_INDEX);
    }

    @Override
    public a getAdapter() {
        // setAdapter stores only an RtlPagerAdapter or null, so this cast holds and callers get
        // back the adapter they passed in.
        RtlPagerAdapter adapter = (RtlPagerAdapter) super.getAdapter();
        return adapter == null ? null : adapter.delegate;
    }

    @Override
    public void setCurrentItem(int item) {
        a adapter = super.getAdapter();
        // Indices are mirrored around e(): with e() at 5, item 0 maps to 4 and item 4 maps to 0.
        // With no adapter, or in LTR, the index passes through unchanged.
        super.setCurrentItem((adapter == null) || !isRtl() ? item : adapter.e() - item - 1);
    }

    @Override
    public int getCurrentItem() {
        int item = super.getCurrentItem();
        a adapter = super.getAdapter();
        // This is the same mirror as setCurrentItem, so applying it twice returns the original
        // index.
        return (adapter == null) || !isRtl() ? item : adapter.e() - item - 1;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        a adapter = super.getAdapter();
        super.setCurrentItem(((adapter == null) || !isRtl()) ? item : adapter.e() - item - 1, smoothScroll);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);

        // The direction is collapsed to 1 for RTL and 0 for everything else, matching what isRtl
        // compares against.
        int newLayoutDirection = (layoutDirection == View.LAYOUT_DIRECTION_RTL) ? 1 : 0;
        if (newLayoutDirection != this.layoutDirection) {
            a adapter = super.getAdapter();
            int currentItem = 0;
            if (adapter != null) {
                // The logical index is read before the direction changes, because getCurrentItem
                // mirrors according to the current direction.
                currentItem = getCurrentItem();
            }
            this.layoutDirection = newLayoutDirection;
            if (adapter != null) {
                adapter.l();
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
        public RtlPagerAdapter(a delegate) { super(delegate); }

        @Override
        public Object j(ViewGroup container, int position) {
            // Positions are mirrored before they reach the delegate: with e() at 3, position 0
            // arrives as 2.
            int pos = isRtl() ? e() - position - 1 : position;
            return delegate.j(container, pos);
        }

        @Override
        public CharSequence g(int position) {
            return delegate.g(isRtl() ? e() - position - 1 : position);
        }

        @Override
        public float h(int position) {
            return delegate.h(isRtl() ? e() - position - 1 : position);
        }

        @Override
        @Deprecated
        public Object i(View container, int position) {
            int pos = isRtl() ? e() - position - 1 : position;
            return delegate.i(container, pos);
        }

        @Override
        public void b(ViewGroup container, int position, Object object) {
            delegate.b(container, isRtl() ? e() - position - 1 : position, object);
        }

        @Override
        @Deprecated
        public void a(View container, int position, Object object) {
            delegate.a(container, isRtl() ? e() - position - 1 : position, object);
        }

        @Override
        @Deprecated
        public void p(View container, int position, Object object) {
            int pos = isRtl() ? e() - position - 1 : position;
            delegate.p(container, pos, object);
        }

        @Override
        public void q(
                ViewGroup container, int position, Object object
        ) { delegate.q(container, isRtl() ? e() - position - 1 : position, object); }

        @Override
        public int f(Object object) {
            // Any other position is mirrored: with e() at 4, delegate position 1 is reported as 2.
            int position = delegate.f(object);
            // -1 is "unchanged" and -2 is "none"; in RTL both are reported as "none"
            return !isRtl() ? position
                    : ((position == -1) || (position == -2)) ? -2
                    : e() - position - 1; // RTL handle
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
            // In RTL, the code walks forward from pos, subtracting h() shares of the pager width
            // until the offset is used up, then mirrors the page it reaches. For example, with 5
            // pages, h() of 1, width 1000, position 1 and 300 pixels, the listener gets page 2,
            // 700 pixels and offset 0.7. With 0 pixels the loop is skipped and the position is
            // only mirrored.
            int width = RtlViewPager.this.getWidth();
            int pos = position;
            float posOffset = positionOffset;
            int posOffsetPixels = positionOffsetPixels;

            a adapter = peekAdapter(RtlViewPager.this);

            if (RtlViewPager.this.isRtl() && (adapter != null)) {
                int size = adapter.e();

                // search the page taking in account page width & start coordinates:
                int offset = (int) ((1f - adapter.h(pos)) * width) + posOffsetPixels;
                while ((pos < size) && (offset > 0)) {
                    pos++; // next
                    offset -= (int) (adapter.h(pos) * width);
                }
                pos = size - pos - 1;

                posOffsetPixels = -offset;
                posOffset = posOffsetPixels / (adapter.h(pos) * width);
            }

            delegate.onPageScrolled(pos, posOffset, posOffsetPixels);
        }

        /**
         * RTL handle:
         * position [0..size-1] must be converted to [size-1..0]
         */
        @Override
        public void d(int position) {
            a adapter = peekPageAdapter(RtlViewPager.this);
            // With e() at 3 in RTL, position 0 is delivered as 2.
            int pos = (!isRtl() || (adapter == null)) ? position :
                    (adapter.e() - position - 1);
            delegate.d(pos);
        }

        @Override
        public void c(int state) {
            // State changes carry no position, so they pass straight through.
            delegate.c(state);
        }
    }

    /**
     * Returns the RTL wrapper adapter set on the given pager.
     */
    public static a peekAdapter(final RtlViewPager instance) { return instance.getWrappedAdapter(); }
    public static a peekPageAdapter(final RtlViewPager instance) { return instance.getWrappedAdapter(); }

    /**
     * This bypasses the unwrapping getAdapter override and returns the RtlPagerAdapter itself.
     */
    private a getWrappedAdapter() {
        return super.getAdapter();
    }
}
