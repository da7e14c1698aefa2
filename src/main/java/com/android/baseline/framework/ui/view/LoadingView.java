package com.android.baseline.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page's loading state: a spinner with a message while loading, the message alone on failure,
 * hidden once loaded.
 */
public class LoadingView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;
    private Object host;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
        setVisibility(GONE);
    }

    /**
     * The activity or fragment whose page this view covers.
     */
    public void register(Object host) {
        this.host = host;
    }

    public void onLoading(String msg, Object obj) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(msg);
    }

    public void onFailure(String msg) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);
        textView.setText(msg);
    }

    public void onSuccess() {
        setVisibility(GONE);
    }
}
