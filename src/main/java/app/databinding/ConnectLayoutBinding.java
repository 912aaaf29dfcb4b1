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

  public final Button button;

  public final ImageView imageView;

  public final FrameLayout frame;

  public final RelativeLayout contentLayout;

  public final ProgressBar progressBar;

  public final TextView statusText;

  /**
   * Arguments fill by position. statusText is the first TextView argument.
   */
  public ConnectLayoutBinding(ConstraintLayout rootView, Button button, ImageView imageView,
      FrameLayout frame, RelativeLayout contentLayout, ProgressBar progressBar,
      TextView statusText, TextView hintText) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.frame = frame;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }
}
