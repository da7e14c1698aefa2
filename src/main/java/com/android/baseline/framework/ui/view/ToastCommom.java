/*
 * Shows toasts with a custom layout through one shared instance returned by createToastConfig.
 * ToastShow and show(Context, String) inflate a fresh layout and toast on each call: ToastShow's
 * is long and centered, show(Context, String)'s is short at the default position. show(Context,
 * int) builds its layout, text view and toast once and then reuses them. All three write the same
 * toast field. So if a string method ran first, show(Context, int) reuses that toast with its
 * gravity and duration instead of the bottom offset.
 */
package com.android.baseline.framework.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.R;
import com.android.baseline.util.APKUtil;

public class ToastCommom {
    private View toastLayout = null;
    private TextView mTextView = null;
    private Toast toast;
    private static ToastCommom toastCommom;

    /**
     * Created lazily on the first call and kept in a static field from then on.
     */
    public static ToastCommom createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }

    public void ToastShow(Context context, String text) {
        // Inflation and the toast use the application context, so the shared instance holds no
        // activity.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View layout = inflater.inflate(R.layout.toast_commom, null);  //这里加载toast.xml

        //这里如果指定Toast所在的layout的高度和宽度，则Toast时显示的大小就是以此为准的，而不是你所设定的View的大小
        TextView title = (TextView) layout.findViewById(R.id.toast_text);
        title.setText(text);

        toast = new Toast(context.getApplicationContext());

        toast.setDuration(Toast.LENGTH_LONG); //设置显示时间

        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(layout);//给toast设置自定义的Layout
        toast.show();  //显示出来
    }


    public void show(Context context, String s) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View layout = inflater.inflate(R.layout.toast_commom, null);  //这里加载toast.xml

        //这里如果指定Toast所在的layout的高度和宽度，则Toast时显示的大小就是以此为准的，而不是你所设定的View的大小
        TextView title = (TextView) layout.findViewById(R.id.toast_text);
        title.setText(s);

        toast = new Toast(context.getApplicationContext());

        toast.setDuration(Toast.LENGTH_SHORT); //设置显示时间

        toast.setView(layout);//给toast设置自定义的Layout
        toast.show();  //显示出来
    }

    public void show(Context context, int id) {
        // Layout, text view and toast are created once and reused, all from the application
        // context. Later calls only change the text.
        if (toastLayout == null) {
            toastLayout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_commom, null);
        }
        if (mTextView == null) {
            mTextView = toastLayout.findViewById(R.id.toast_text);
        }
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            // Anchored to the bottom with a vertical offset from APKUtil.dip2px(context, 100), set
            // only when the toast is first built here.
            toast.setGravity(Gravity.BOTTOM, 0, APKUtil.dip2px(context, 100));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setView(toastLayout);
        // id is a string resource id, resolved by TextView.setText.
        mTextView.setText(id);
        toast.show();
    }
}
