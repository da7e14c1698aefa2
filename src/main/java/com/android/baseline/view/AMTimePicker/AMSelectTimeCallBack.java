package com.android.baseline.view.AMTimePicker;

/**
 * The time chosen in AMSelectTimeView: 上午/下午, hour (1-12), minute ("00"-"59").
 */
public interface AMSelectTimeCallBack {
    void onResult(String am, String hour, String minute);
}
