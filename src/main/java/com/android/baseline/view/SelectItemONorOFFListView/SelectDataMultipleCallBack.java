/*
 * Callback that receives all currently checked items after each toggle in multi-select mode.
 */
package com.android.baseline.view.SelectItemONorOFFListView;

import com.android.baseline.framework.model.DataDictInfo;

import java.util.List;

public interface SelectDataMultipleCallBack {

    void onResult(List<DataDictInfo> selectInfoList);
}
