/*
 * Callback told the position of the tapped custom-entry item in the selection grid.
 */
package com.android.baseline.view.SelectItemONorOFFListView;

public interface SelectDataCustomCallBack {
    void onResult(int position);
}
