/*
 * Bridges ViewPager page-change callbacks into a CircleIndicator by writing its currentPage and
 * offset fields directly, then calling requestLayout and invalidate so it is measured and drawn
 * again.
 */
package app.indicator;

import androidx.viewpager.widget.ViewPager;

import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view.circleindicator.CircleIndicator;

/**
 * Feeds pager callbacks into the indicator. Non-SOLO modes follow every scroll step; SOLO mode
 * moves only when onPageSelected reports a page.
 */
public class IndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {

    public final CircleIndicator indicator;

    public IndicatorPageListener(CircleIndicator indicator) {
        super();

        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator.mode == CircleIndicator.IndicatorMode.SOLO) {
            return;
        }

        indicator.currentPage = position;
        indicator.offset = positionOffset;
        // Both calls follow the field writes, so the next layout and draw pass reads the new page
        // and offset.
        indicator.requestLayout();
        indicator.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator.mode != CircleIndicator.IndicatorMode.SOLO) {
            return;
        }

        indicator.currentPage = position;
        // Offset is reset to 0 so the indicator rests exactly on the selected page with no partial
        // slide.
        indicator.offset = 0;
        indicator.requestLayout();
        indicator.invalidate();
    }

}
