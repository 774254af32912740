/*
 * Stand-in for MPAndroidChart's XAxis.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * Two of the library's five positions; the stub chart reads neither the position nor the
     * angle.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }
}
