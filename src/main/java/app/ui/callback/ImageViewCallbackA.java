package app.ui.callback;

import android.widget.ImageView;

import d.b.b.u;
import d.b.b.w.i_2;
import app.common.Preferences;

/**
 * Shows a loaded bitmap in one fixed ImageView.
 */
public class ImageViewCallbackA implements i_2.e_2 {

    public final ImageView imageView;

    public ImageViewCallbackA(ImageView v) {
        imageView = v;
    }

    @Override
    public void c(u error) {
        // The catch keeps the failure callback from throwing, including when error is null.
        try {
            String str = error.getMessage();
            Preferences preferences = Preferences.instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(i_2.d_2 response, boolean isImmediate) {
        imageView.setImageBitmap(response.a);
    }
}
