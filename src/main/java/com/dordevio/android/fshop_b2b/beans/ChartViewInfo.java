/*
 * Mutable holder of the inputs for one chart: label arrays for both axes, data values as strings,
 * a title, two int settings for the X axis and an int tag named what. Unlike the other beans here,
 * it is not Serializable.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.util.Arrays;

public class ChartViewInfo {

    /**
     * The setters store the caller's arrays and the getters hand back the same arrays, so changing
     * an array after setXLabel, setYLabel or setData also changes what this object holds.
     */
    private String[] XLabel;
    private String[] YLabel;
    private String[] Data;
    private String Title;
    /**
     * These are primitive ints, so they read as 0 when never set.
     */
    private int XScale;
    private int XLength;
    private int what;

    public String[] getXLabel() {
        return XLabel;
    }

    public void setXLabel(String[] XLabel) {
        this.XLabel = XLabel;
    }

    public String[] getYLabel() {
        return YLabel;
    }

    public void setYLabel(String[] YLabel) {
        this.YLabel = YLabel;
    }

    public String[] getData() {
        return Data;
    }

    public void setData(String[] data) {
        Data = data;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getXScale() {
        return XScale;
    }

    public void setXScale(int XScale) {
        this.XScale = XScale;
    }

    public int getXLength() {
        return XLength;
    }

    public void setXLength(int XLength) {
        this.XLength = XLength;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element of an array, or "null" for an array that was never
        // set.
        return "ChartViewInfo{" +
                "XLabel=" + Arrays.toString(XLabel) +
                ", YLabel=" + Arrays.toString(YLabel) +
                ", Data=" + Arrays.toString(Data) +
                ", Title='" + Title + '\'' +
                ", XScale=" + XScale +
                ", XLength=" + XLength +
                ", what=" + what +
                '}';
    }
}
