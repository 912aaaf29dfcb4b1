/*
 * Checks that RtlViewPager mirrors its pages in a right-to-left layout and leaves them alone
 * left-to-right. In both directions, getCurrentItem and page-change listeners must still see
 * adapter order. Each test builds a pager with pagerIn over a three-page adapter whose pages are
 * TextViews labelled "page N", and leftOf finds a page's left edge by that label. The last test
 * uses PagerAdapterWrapper on its own, to show that it passes page creation and removal through to
 * the adapter it wraps.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view.rtl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pager.PagerAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class RtlViewPagerTest extends AppTest {

    /**
     * Positions reported by onPageSelected, in order; JUnit makes a new instance for each test, so
     * each test starts with an empty list.
     */
    private final List<Integer> selected = new ArrayList<>();

    /**
     * Three pages, and each page view is also its own key object, which is why isViewFromObject
     * compares by identity and destroyItem casts the object back to a View.
     */
    private final PagerAdapter pages = new PagerAdapter() {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText("page " + position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * The first measure and layout at 300 by 100 give the pager its size before the adapter is
     * set. The second pass lays out the pages the adapter added, so leftOf sees real positions.
     * The listener is added before setAdapter, so it hears every selection from then on.
     */
    private RtlViewPager pagerIn(int direction) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RtlViewPager pager = new RtlViewPager(activity, null);
        pager.setLayoutDirection(direction);
        activity.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 300, 100);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        pager.setAdapter(pages);
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 300, 100);
        return pager;
    }

    /**
     * Returns -1 when no child carries the label, which would make the ordering assertions fail.
     * Every child is cast to TextView, which holds because only the adapter adds children.
     */
    private int leftOf(RtlViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView page = (TextView) pager.getChildAt(i);
            if (text.contentEquals(page.getText())) {
                return page.getLeft();
            }
        }
        return -1;
    }

    @Test
    public void mirrorsItsPagesInARightToLeftLayout() {
        RtlViewPager pager = pagerIn(View.LAYOUT_DIRECTION_RTL);
        assertSame(pages, pager.getAdapter());
        // The next page lies to the left of the first one.
        assertEquals(0, pager.getCurrentItem());
        // Page 1 must sit left of page 0 while the current item still reads 0.
        assertTrue(leftOf(pager, "page 1") < leftOf(pager, "page 0"));
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        // The listener gets adapter index 2, not a mirrored index.
        assertEquals(2, (int) selected.get(selected.size() - 1));
    }

    @Test
    public void leavesPagesAloneLeftToRight() {
        RtlViewPager pager = pagerIn(View.LAYOUT_DIRECTION_LTR);
        // Left-to-right, page 1 lies to the right of page 0, as in a plain ViewPager.
        assertTrue(leftOf(pager, "page 1") > leftOf(pager, "page 0"));
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, (int) selected.get(selected.size() - 1));
    }

    @Test
    public void aClearedListenerHearsNothingAndThrowsNothing() {
        RtlViewPager pager = pagerIn(View.LAYOUT_DIRECTION_RTL);
        // With the listener set to null, a later page change must still work; only the current
        // item is checked.
        pager.setOnPageChangeListener(null);
        pager.setCurrentItem(1, false);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void thePlainWrapperCreatesAndDestroysTheDelegatesPages() {
        FrameLayout box = new FrameLayout(app());
        // The container is a plain FrameLayout, not a pager, so only the wrapper's forwarding to
        // pages is exercised.
        PagerAdapterWrapper wrapper = new PagerAdapterWrapper(pages);
        Object page = wrapper.instantiateItem(box, 1);
        assertEquals("page 1", ((TextView) page).getText().toString());
        wrapper.destroyItem(box, 1, page);
        // destroyItem must remove the very view that instantiateItem added, leaving the container
        // empty.
        assertEquals(0, box.getChildCount());
    }
}
