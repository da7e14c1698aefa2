// Stand-in for chartlib (iandroid.club.chartlib, not served): one point of a curve, at the x label it names.
package iandroid.club.chartlib.entity;

public class LineEntity {
    private final float value;
    private final String xLabel;

    public LineEntity(float value, String xLabel) {
        this.value = value;
        this.xLabel = xLabel;
    }

    public float getValue() {
        return value;
    }

    public String getxLabel() {
        return xLabel;
    }
}
