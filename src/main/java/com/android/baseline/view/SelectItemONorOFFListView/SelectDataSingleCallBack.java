/*
 * Callback that receives the newly checked item in single-select mode.
 */
package com.android.baseline.view.SelectItemONorOFFListView;

import com.android.baseline.framework.model.DataDictInfo;

public interface SelectDataSingleCallBack {
    void onResult(DataDictInfo selectInfo);
}
