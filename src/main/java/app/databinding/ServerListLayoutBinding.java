/*
 * Holds final references to the views of a server list layout, set once in the constructor, so
 * callers reach the recycler, the title text and the images through fields.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ServerListLayoutBinding {
  public final RelativeLayout rootView;

  public final AppCompatImageView iconView;

  public final AppCompatImageView arrowView;

  public final RecyclerView recyclerView;

  public final AppCompatTextView titleText;

  /**
   * iconView and arrowView are both AppCompatImageView, so only their position decides which field
   * each fills, and a swap still compiles.
   */
  public ServerListLayoutBinding(RelativeLayout rootView, AppCompatImageView iconView,
      AppCompatImageView arrowView, LinearLayout emptyLayout, RecyclerView recyclerView,
      RelativeLayout progressLayout, AppCompatTextView titleText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.arrowView = arrowView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }
}
