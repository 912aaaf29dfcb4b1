package app.ui.callback;

import android.widget.ImageView;

import d.b.b.u;
import d.b.b.w.i_2;
import app.common.Preferences;

/**
 * Puts a loaded bitmap into the ImageView given at construction.
 */
public class ImageViewCallbackB implements i_2.e_2 {

    public final ImageView imageView;

    public ImageViewCallbackB(ImageView v){
        imageView = v;
    }

    @Override
    public void c(u error) {
        // The catch stops the failure callback from throwing, even for a null error.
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
