package app.databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Fixed references to one connect layout's views.
 */
public final class ConnectLayoutBinding {
  public final ConstraintLayout rootView;

  public final Button action;

  public final ImageView splashClose;

  public final FrameLayout flSplashContainer;

  public final RelativeLayout layoutBtn;

  public final ProgressBar progressBar;

  public final TextView statusSx;

  /**
   * Arguments fill by position. statusText is the first TextView argument.
   */
  public ConnectLayoutBinding(ConstraintLayout rootView, Button button, ImageView imageView,
      FrameLayout frame, RelativeLayout contentLayout, ProgressBar progressBar,
      TextView statusText, TextView hintText) {
    this.rootView = rootView;
    this.action = button;
    this.splashClose = imageView;
    this.flSplashContainer = frame;
    this.layoutBtn = contentLayout;
    this.progressBar = progressBar;
    this.statusSx = statusText;
  }
}
