// Stand-in for chartlib (iandroid.club.chartlib, not served): a chart view that draws the given curves
// (DataSets, placed on the x axis by their LineEntity labels and the matching x label values), their right
// labels, the x labels, the y axis steps (when shouldDrawY), a marker at the current x value and the measured
// points. At most 60 x units fit the width; wider charts scroll sideways, and a drag against either end is
// reported to the OnDragListener with the x value at that edge.
package iandroid.club.chartlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import iandroid.club.chartlib.entity.DataSet;
import iandroid.club.chartlib.entity.LineEntity;
import iandroid.club.chartlib.entity.PointEntity;

public class ComboChart extends View {
    private static final int VISIBLE_X_SPAN = 60;

    public interface OnDragListener {
        void onDragToLeft(int x);

        void onDragToRight(int x);
    }

    /** The curves, their right-hand labels and the x value behind each x label. */
    public class BaseBarChart {
        private List<DataSet> dataSets = new ArrayList<>();
        private List<String> rightLabels = new ArrayList<>();
        private List<Integer> xLabelValues = new ArrayList<>();

        public void setDataSets(List<DataSet> dataSets) {
            this.dataSets = dataSets;
            invalidate();
        }

        public void setRightLabels(List<String> rightLabels) {
            this.rightLabels = rightLabels;
            invalidate();
        }

        public void setxLabelValues(List<Integer> xLabelValues) {
            this.xLabelValues = xLabelValues;
            invalidate();
        }
    }

    private final YRender yRender = new YRender();
    private final BaseBarChart baseBarChart = new BaseBarChart();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean shouldDrawY;
    private List<String> xLabels = new ArrayList<>();
    private List<PointEntity> pointEntities = new ArrayList<>();
    private Integer currentXValue;
    private OnDragListener onDragListener;
    private float scrollPx;
    private float lastTouchX;
    private boolean edgeReported;

    public ComboChart(Context context) {
        this(context, null);
    }

    public ComboChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setShouldDrawY(boolean shouldDrawY) {
        this.shouldDrawY = shouldDrawY;
        invalidate();
    }

    public YRender getyRender() {
        return yRender;
    }

    public BaseBarChart getBaseBarChart() {
        return baseBarChart;
    }

    public void setXLabels(List<String> xLabels) {
        this.xLabels = xLabels;
        invalidate();
    }

    /** Marks this x value and scrolls it into view. */
    public void setCurrentXValue(int xValue) {
        currentXValue = xValue;
        post(new Runnable() {
            @Override
            public void run() {
                scrollPx = clampScroll(xToPx(currentXValue) - left() - plotWidth() / 2);
                invalidate();
            }
        });
    }

    public void setPointEntities(List<PointEntity> pointEntities) {
        this.pointEntities = pointEntities;
        invalidate();
    }

    /** Fades the chart in. */
    public void animShow() {
        setAlpha(0f);
        animate().alpha(1f).setDuration(300).start();
        invalidate();
    }

    public void setOnDragListener(OnDragListener listener) {
        onDragListener = listener;
    }

    private float left() {
        return (shouldDrawY ? 36 : 12) * density;
    }

    private float plotWidth() {
        return Math.max(1, getWidth() - left() - 36 * density);
    }

    private int minX() {
        int min = Integer.MAX_VALUE;
        for (Integer v : baseBarChart.xLabelValues) min = Math.min(min, v);
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    private int maxX() {
        int max = Integer.MIN_VALUE;
        for (Integer v : baseBarChart.xLabelValues) max = Math.max(max, v);
        return max == Integer.MIN_VALUE ? 1 : Math.max(max, minX() + 1);
    }

    private float pxPerX() {
        return plotWidth() / Math.min(VISIBLE_X_SPAN, maxX() - minX());
    }

    /** Position of an x value on the unscrolled content. */
    private float xToPx(int x) {
        return left() + (x - minX()) * pxPerX();
    }

    private float valueToPy(float value) {
        float top = 12 * density;
        float bottom = getHeight() - 24 * density;
        float range = yRender.getMaxValue() - yRender.getMinValue();
        return bottom - (value - yRender.getMinValue()) / range * (bottom - top);
    }

    private float clampScroll(float px) {
        float max = Math.max(0, (maxX() - minX()) * pxPerX() - plotWidth());
        return Math.max(0, Math.min(px, max));
    }

    private int xValueOfLabel(String label) {
        int index = xLabels.indexOf(label);
        return index >= 0 && index < baseBarChart.xLabelValues.size() ? baseBarChart.xLabelValues.get(index) : Integer.MIN_VALUE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - 24 * density;
        paint.setTextSize(10 * density);
        paint.setStrokeWidth(density);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        for (Integer y : yRender.getValues()) {
            float py = valueToPy(y);
            canvas.drawLine(left(), py, getWidth(), py, paint);
            if (shouldDrawY) {
                paint.setColor(Color.GRAY);
                canvas.drawText(String.valueOf(y), 2 * density, py + 4 * density, paint);
                paint.setColor(Color.LTGRAY);
            }
        }
        canvas.save();
        canvas.clipRect(left(), 0, getWidth(), getHeight());
        canvas.translate(-scrollPx, 0);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < xLabels.size() && i < baseBarChart.xLabelValues.size(); i++) {
            canvas.drawText(xLabels.get(i), xToPx(baseBarChart.xLabelValues.get(i)), bottom + 14 * density, paint);
        }
        for (int d = 0; d < baseBarChart.dataSets.size(); d++) {
            DataSet set = baseBarChart.dataSets.get(d);
            if (set.getDataSet() == null) {
                continue;
            }
            Path path = new Path();
            float lastX = 0, lastY = 0;
            boolean started = false;
            for (LineEntity entity : set.getDataSet()) {
                int x = xValueOfLabel(entity.getxLabel());
                if (x == Integer.MIN_VALUE) {
                    continue;
                }
                lastX = xToPx(x);
                lastY = valueToPy(entity.getValue());
                if (started) {
                    path.lineTo(lastX, lastY);
                } else {
                    path.moveTo(lastX, lastY);
                    started = true;
                }
            }
            paint.setColor(set.getmColor());
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            if (started && d < baseBarChart.rightLabels.size()) {
                canvas.drawText(baseBarChart.rightLabels.get(d), lastX + 4 * density, lastY + 4 * density, paint);
            }
        }
        if (currentXValue != null) {
            paint.setColor(Color.parseColor("#ff9800"));
            float px = xToPx(currentXValue);
            canvas.drawLine(px, 12 * density, px, bottom, paint);
        }
        paint.setColor(Color.parseColor("#f25c5c"));
        for (PointEntity point : pointEntities) {
            float px = xToPx(point.getxValue());
            float py = valueToPy(point.getValue());
            canvas.drawCircle(px, py, 4 * density, paint);
            canvas.drawText(String.valueOf(point.getValue()), px + 5 * density, py - 5 * density, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                edgeReported = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                float wanted = scrollPx - dx;
                scrollPx = clampScroll(wanted);
                invalidate();
                if (onDragListener != null && !edgeReported && wanted != scrollPx) {
                    edgeReported = true;
                    int leftX = minX() + Math.round(scrollPx / pxPerX());
                    if (wanted < scrollPx) {
                        onDragListener.onDragToLeft(leftX);
                    } else {
                        onDragListener.onDragToRight(leftX + Math.round(plotWidth() / pxPerX()));
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
