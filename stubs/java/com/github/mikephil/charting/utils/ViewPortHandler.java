/*
 * Stand-in for MPAndroidChart's ViewPortHandler, which the value formatters are handed.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
