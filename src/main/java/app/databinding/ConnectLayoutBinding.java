/*
 * Groups final references to the views of one layout so callers reach each widget through a field
 * instead of looking it up. The constructor only stores what it is given; nothing here inflates,
 * finds or changes a view.
 */
package app.databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConnectLayoutBinding {
  public final ConstraintLayout rootView;

  public final Button action;

  public final ImageView splashClose;

  public final FrameLayout flSplashContainer;

  public final RelativeLayout layoutBtn;

  public final ProgressBar progressBar;

  public final TextView statusSx;

  /**
   * Arguments fill by position. statusSx is the first TextView argument.
   */
  public ConnectLayoutBinding(ConstraintLayout rootView, Button action, ImageView splashClose,
      FrameLayout flSplashContainer, RelativeLayout layoutBtn, ProgressBar progressBar,
      TextView statusSx, TextView tipsLB) {
    // No argument is checked, so a null view is stored as null and fails only when a caller later
    // uses that field.
    this.rootView = rootView;
    this.action = action;
    this.splashClose = splashClose;
    this.flSplashContainer = flSplashContainer;
    this.layoutBtn = layoutBtn;
    this.progressBar = progressBar;
    this.statusSx = statusSx;
  }
}
