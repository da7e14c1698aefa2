// Stand-in for chartlib (iandroid.club.chartlib, not served): one measured point at x value xValue.
package iandroid.club.chartlib.entity;

public class PointEntity {
    private final float value;
    private final int xValue;

    public PointEntity(float value, String xLabel, int xValue) {
        this.value = value;
        this.xValue = xValue;
    }

    public float getValue() {
        return value;
    }

    public int getxValue() {
        return xValue;
    }
}
