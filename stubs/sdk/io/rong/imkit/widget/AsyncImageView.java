// Stand-in for Rong IM 2.x's io.rong.imkit.widget.AsyncImageView (the SDK is not served here): an
// ImageView that shows the image at a URI.
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class AsyncImageView extends AppCompatImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(Uri uri) {
        Glide.with(getContext()).load(uri).into(this);
    }
}
