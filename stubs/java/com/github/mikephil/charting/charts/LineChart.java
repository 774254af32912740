/*
 * Stand-in for MPAndroidChart's LineChart (not served by the registry): holds the data it is given
 * and draws each data set as a line in its colour, scaled to the view, with the description and
 * the x labels of the first and last entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws only the lines, the formatted x labels of the first and last entries, and the description
 * text. The legend, the axis position and the label angle are kept but never drawn, and there are
 * no grid or value labels. With no data the view stays blank, where the library shows a no-data
 * message.
 */
public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private Description description;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Null until setDescription is called, where the library's chart starts with a Description of
     * its own.
     */
    public Description getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        Entry first = null, last = null;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
                first = first == null || entry.getX() < first.getX() ? entry : first;
                last = last == null || entry.getX() > last.getX() ? entry : last;
            }
        }
        if (first == null) {
            return;
        }
        float width = getWidth(), height = getHeight() - 40;
        float spanX = Math.max(maxX - minX, 1), spanY = Math.max(maxY - minY, 0.001f);
        paint.setStrokeWidth(4);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            List<Entry> entries = set.getEntries();
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1), b = entries.get(i);
                canvas.drawLine((a.getX() - minX) / spanX * width, height - (a.getY() - minY) / spanY * height,
                        (b.getX() - minX) / spanX * width, height - (b.getY() - minY) / spanY * height, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        if (xAxis.getValueFormatter() != null) {
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(first.getX(), xAxis), 0, getHeight() - 8, paint);
            String end = xAxis.getValueFormatter().getFormattedValue(last.getX(), xAxis);
            canvas.drawText(end, width - paint.measureText(end), getHeight() - 8, paint);
        }
        if (description != null && description.getText() != null) {
            canvas.drawText(description.getText(), width - paint.measureText(description.getText()), 28, paint);
        }
    }
}
