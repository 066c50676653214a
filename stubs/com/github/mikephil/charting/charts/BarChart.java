// A small stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls;
// Java like the library, so Kotlin callers get its getter/setter properties.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;

import java.util.List;

/**
 * A bar chart view: draws the bars of its {@link BarData} (each with its {@link Fill}) between the
 * y-axis bounds, with the left axis labels, the x-axis labels (through the axis value formatter)
 * and optional grid lines; animateY grows the bars from zero.
 */
public class BarChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private BarData mData = null;

    private boolean mDrawValueAboveBar = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mHighlightFullBarEnabled = false;
    private boolean mDrawBarShadow = false;
    private boolean mDrawGridBackground = false;
    private boolean mPinchZoom = false;
    private boolean mAutoScaleMinMaxEnabled = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mTouchEnabled = true;
    private boolean mDragXEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mFitBars = false;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mPhaseY = 1f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBarPaint.setColor(Color.rgb(140, 234, 255));
        mTextPaint.setTextSize(10f * getResources().getDisplayMetrics().scaledDensity);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    /**
     * This setter and the flag setters below it down to setScaleYEnabled only store their values
     * or hand them back through getters, and nothing in this stub draws or acts on them. So it
     * draws no value labels, bar shadows or grid background and does no highlighting or zooming,
     * unlike MPAndroidChart.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return mAutoScaleMinMaxEnabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return mDragXEnabled;
    }

    public void setDragXEnabled(boolean enabled) {
        mDragXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isFitBars() {
        return mFitBars;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /** At most maxXRange x units are shown, from the first bar on. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRangeMaximum = Math.max(minXRange, maxXRange);
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        animator.start();
    }

    /**
     * Touches reach only the plain View handling, so dragging, zooming and tapping to highlight do
     * nothing here, unlike the library's chart.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchEnabled && super.onTouchEvent(event);
    }

    /**
     * Unlike the library, which draws both the description and the legend by default, this stub
     * draws neither. When the right axis is enabled it keeps room for that axis but draws no
     * labels there.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        float half = mData.getBarWidth() / 2f;
        float xMin = mData.getXMin() - (mFitBars ? half : 0f);
        float xMax = Math.min(mData.getXMax() + (mFitBars ? half : 0f), xMin + mVisibleXRangeMaximum);
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        // With no custom maximum, the axis top is the data maximum itself, unlike the library,
        // which by default adds ten percent of the range above it.
        float yMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        float textHeight = mTextPaint.getTextSize();
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? mTextPaint.measureText(mAxisLeft.getValueFormatter().getFormattedValue(yMax)) + textHeight : 0f);
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? textHeight * 2f : 0f);
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = getPaddingTop() + textHeight + (mXAxis.isEnabled() && !xBottom ? textHeight * 1.5f : 0f);
        float bottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() && xBottom ? textHeight * 1.5f : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        float sx = (right - left) / (xMax - xMin);
        float sy = (bottom - top) / (yMax - yMin);

        // y axis: grid lines and labels
        if (mAxisLeft.isEnabled()) {
            int count = mAxisLeft.getLabelCount();
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTypeface(mAxisLeft.getTypeface());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mLinePaint.setColor(Color.LTGRAY);
            int last = mAxisLeft.isDrawTopYLabelEntryEnabled() ? count : count - 1;
            for (int i = 0; i < last; i++) {
                // The labels are spaced evenly between yMin and yMax, and the x-axis labels below
                // are placed the same way. With a count of 5 over 0 to 100 and the top label on,
                // they are 0, 25, 50, 75 and 100, whereas the library picks rounded steps.
                float value = yMin + (yMax - yMin) * i / (count - 1);
                float y = bottom - (value - yMin) * sy;
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, y, right, y, mLinePaint);
                }
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(value), left - textHeight / 2f, y + textHeight / 3f, mTextPaint);
            }
            mLinePaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, bottom, mLinePaint);
        }

        // bars
        canvas.save();
        canvas.clipRect(left, top - textHeight, right, bottom);
        for (IBarDataSet set : mData.getDataSets()) {
            List<Fill> fills = set.getFills();
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float l = left + (e.getX() - half - xMin) * sx;
                float r = left + (e.getX() + half - xMin) * sx;
                float base = bottom - (Math.max(yMin, 0f) - yMin) * sy;
                float t = base - (e.getY() * mPhaseY) * sy;
                if (fills != null && !fills.isEmpty()) {
                    fills.get(i % fills.size()).fillRect(canvas, l, Math.min(t, base), r, Math.max(t, base));
                } else {
                    canvas.drawRect(l, Math.min(t, base), r, Math.max(t, base), mBarPaint);
                }
            }
        }
        canvas.restore();

        // x axis: line and labels
        if (mXAxis.isEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            float axisY = xBottom ? bottom : top;
            canvas.drawLine(left, axisY, right, axisY, mLinePaint);
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTypeface(mXAxis.getTypeface());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            int count = mXAxis.getLabelCount();
            float labelY = xBottom ? bottom + textHeight * 1.2f : top - textHeight * 0.4f;
            for (int i = 0; i < count; i++) {
                float value = xMin + (xMax - xMin) * i / (count - 1);
                float x = left + (value - xMin) * sx;
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mLinePaint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, mLinePaint);
                }
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(value), x, labelY, mTextPaint);
            }
        }
    }
}
