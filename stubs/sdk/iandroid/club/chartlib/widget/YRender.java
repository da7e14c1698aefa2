// Stand-in for chartlib (iandroid.club.chartlib, not served): the y axis range and its labelled steps.
package iandroid.club.chartlib.widget;

import java.util.ArrayList;
import java.util.List;

public class YRender {
    private int minValue;
    private int maxValue = 100;
    private int yStepValue = 10;
    private final List<Integer> values = new ArrayList<>();

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setyStepValue(int step) {
        yStepValue = step;
    }

    /** The labelled values from min up to max (max always included). */
    public void generateValues() {
        values.clear();
        for (int v = minValue; v < maxValue; v += Math.max(1, yStepValue)) {
            values.add(v);
        }
        values.add(maxValue);
    }

    int getMinValue() {
        return minValue;
    }

    int getMaxValue() {
        return Math.max(maxValue, minValue + 1);
    }

    List<Integer> getValues() {
        return values;
    }
}
