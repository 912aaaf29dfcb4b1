/*
 * Holds final references to the views of a list layout, assigned once in the constructor with no
 * lookup or null check, so callers reach the recycler, progress bar and images through fields.
 */
package app.databinding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class ListLayoutBinding {
  public final RelativeLayout rootView;

  public final AppCompatImageView iconView;

  public final AppCompatImageView arrowView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final RelativeLayout contentLayout;

  /**
   * The RelativeLayout containers share a type with rootView, so their argument order matters and
   * a swap still compiles.
   */
  public ListLayoutBinding(RelativeLayout rootView, AppCompatImageView iconView,
      AppCompatImageView arrowView, ProgressBar progressBar, RecyclerView recyclerView,
      RelativeLayout contentLayout, RelativeLayout bottomLayout) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.arrowView = arrowView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
  }
}
