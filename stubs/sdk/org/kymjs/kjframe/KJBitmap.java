// Stand-in for KJFrame (org.kymjs.kjframe, not served): shows an image from a path or URL in an ImageView,
// through Glide.
package org.kymjs.kjframe;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class KJBitmap {
    public void display(View view, String path) {
        if (view instanceof ImageView) {
            Glide.with(view.getContext()).load(path).into((ImageView) view);
        }
    }
}
