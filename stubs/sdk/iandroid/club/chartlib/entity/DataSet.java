// Stand-in for chartlib (iandroid.club.chartlib, not served): one curve and its colour.
package iandroid.club.chartlib.entity;

import android.graphics.Color;

import java.util.List;

public class DataSet {
    private List<LineEntity> dataSet;
    private int mColor = Color.GRAY;

    public List<LineEntity> getDataSet() {
        return dataSet;
    }

    public void setDataSet(List<LineEntity> dataSet) {
        this.dataSet = dataSet;
    }

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int color) {
        mColor = color;
    }
}
