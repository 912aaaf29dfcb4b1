/*
 * Holds the state shared across ShimmerPlaceholder swaps: the source view's parent, child index,
 * layout params and id, plus which view is shown now. parentGroup and childIndex are filled on the
 * first swap; the constructor records everything else.
 */
package app.shimmer;

import android.view.View;
import android.view.ViewGroup;

/**
 * 用于在View和另一个View之间交换显示
 */
public class ViewSwapper {

    public static final String TAG = "d.l.a.a.a.a.c.j.a.a";

    public ViewGroup parentGroup;
    public final View sourceView; // 原始view 每次都是从这里开始切换
    public View displayedView; // 当前被显示的view
    public View currentView;   // 替换原始view显示的view
    public final ViewGroup.LayoutParams layoutParams;  // 原始view的布局参数
    public int childIndex = 0; // 在parentGroup中的index 保证设置displayedView的时候index正确
    public final int sourceId;

    public ViewSwapper(final View sourceView) {
        this.sourceView = sourceView;
        layoutParams = this.sourceView.getLayoutParams();
        displayedView = sourceView;
        sourceId = sourceView.getId();
    }

}
