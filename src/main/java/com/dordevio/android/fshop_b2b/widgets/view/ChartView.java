/*
 * Draws a line chart on a white background: gray gridlines with y labels, three x labels under the
 * baseline, and one colored polyline per series added through SetInfo. onMeasure sets the baseline
 * and grid spacing from the available height. YCoord turns each data string into a pixel row and
 * returns -999 for anything unparsable, which onDraw treats as a gap in the line. Series
 * accumulate in list until cleanList empties it.
 */
package com.dordevio.android.fshop_b2b.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.beans.ChartViewInfo;

import java.util.ArrayList;

public class ChartView extends View {
    public int XPoint = 44;
    /**
     * Baseline row and pixel gap between gridlines, both set only in onMeasure.
     */
    public int YPoint;
    public int YScale;
    public String[] XLabel;
    public String[] YLabel;
    public String[] Data;
    public String Title;
    public int XLength;
    public int YLength;
    public double XScale;
    public int mWhat;

    /**
     * One entry per SetInfo call, holding that call's data and color code.
     */
    ArrayList<ChartViewInfo> list = new ArrayList<ChartViewInfo>();


    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context) {
        super(context);
    }

    /**
     * Overwrites labels, title, width and scale but appends a new series, so two calls draw two
     * lines while the x labels follow only the latest Data. The waht code picks the line color: 0
     * blue, 1 bright red, 2 green.
     */
    public void SetInfo(String[] XLabels, String[] YLabels, String[] AllData, String strTitle, int length, double scale,
                        int waht) {
        XLabel = XLabels;
        YLabel = YLabels;
        Data = AllData;
        Title = strTitle;
        XLength = length;
        XScale = scale;
        ChartViewInfo cha = new ChartViewInfo();
        cha.setData(AllData);
        cha.setWhat(waht);
        list.add(cha);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Under 500 px the baseline is 310 with 50 px steps up to 380, giving 8 gridlines (8 * 50
        // = 400 is not below 380). Otherwise the baseline is 500 with 80 px steps up to 530,
        // giving 7 gridlines.
        if (height < 500) {
            YPoint = 310;
            YScale = 50;
            YLength = 380;
        } else {
            YPoint = 500;
            YScale = 80;
            YLength = 530;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE); // 背景
        Paint paint = new Paint();// 画笔
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);// 灰色

        // 红色画笔
        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setAntiAlias(true);
        paint1.setColor(Color.RED);
        paint1.setStrokeWidth(4);
        paint.setTextSize(18);

        // 标签画笔
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.BLACK);
        paint2.setStrokeWidth(4);
        paint2.setTextSize(18);
        // y轴标尺
        for (int i = 0; YScale * i < YLength; i++) {
            canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + XLength, YPoint - YScale * i, paint);
            // Missing YLabel entries throw and are swallowed, leaving that gridline unlabeled.
            try {
                canvas.drawText(YLabel[i], XPoint - 22, YPoint - YScale * i + 5, paint2);
            } catch (Exception e) {
            }
        }
        canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength + 6, paint);
        // x轴
        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, paint);
        if (Data != null) {
            // With under 8 points, labels sit at indices 0, 3 and 6. With 9 to 61 points they sit
            // at 0, 15 and the last index, and with 63 to 199 at 0, the middle and the last.
            // Lengths of 8, 62, and 200 or more get no x labels. XLabel needs three entries, and
            // an index error here is not caught.
            if (Data.length < 8) {
                canvas.drawText(XLabel[0], (float) (XPoint + 0.0 * XScale - 10), YPoint + 20, paint2);
                canvas.drawText(XLabel[1], (float) (XPoint + 3.0 * XScale - 10), YPoint + 20, paint2);
                canvas.drawText(XLabel[2], (float) (XPoint + 6.0 * XScale - 60), YPoint + 20, paint2);
            } else if (Data.length > 8 && Data.length < 62) {
                canvas.drawText(XLabel[0], (float) (XPoint + 0.0 * XScale - 10), YPoint + 20, paint2);
                canvas.drawText(XLabel[1], (float) (XPoint + 15.0 * XScale - 60), YPoint + 20, paint2);
                // With 30 points and XScale 10, the last label starts at 44 + 29 * 10 - 75 = 259.
                canvas.drawText(XLabel[2], (float) (XPoint + (Data.length - 1) * XScale - 75), YPoint + 20, paint2);
            } else if (Data.length > 62 && Data.length < 200) {
                canvas.drawText(XLabel[0], (float) (XPoint + 0.0 * XScale - 10), YPoint + 20, paint2);
                canvas.drawText(XLabel[1], (float) (XPoint + (Data.length / 2) * XScale - 20), YPoint + 20, paint2);
                canvas.drawText(XLabel[2], (float) (XPoint + (Data.length - 1) * XScale - 70), YPoint + 20, paint2);
            }
        }
        // 波形
        for (int i = 0; i * XScale < XLength; i++) {
            try {
                for (ChartViewInfo info : list) {
                    // Other codes keep the color the previous series left in paint1, which is red
                    // for the first series.
                    if (info.getWhat() == 0) {
                        paint1.setColor(getResources().getColor(R.color.char_view_blue));
                    } else if (info.getWhat() == 1) {
                        paint1.setColor(getResources().getColor(R.color.bright_red_color));
                    } else if (info.getWhat() == 2) {
                        paint1.setColor(Color.GREEN);
                    }
                    // Each series is checked for a gap in its own data, and one shorter than the x
                    // range stops at its end. Any other exception ends this i step for every
                    // remaining series.
                    if (i > 0 && i < info.getData().length && YCoord(info.getData()[i - 1]) != -999 && YCoord(info.getData()[i]) != -999) {
                        canvas.drawLine((float) (XPoint + (i - 1) * XScale), YCoord(info.getData()[i - 1]),
                                (float) (XPoint + i * XScale), YCoord(info.getData()[i]), paint1);
                    }
                }
            } catch (Exception e) {
            }
        }
        paint.setTextSize(16);
        // Requesting a redraw from inside onDraw keeps the view redrawing, so SetInfo and
        // cleanList changes show without another invalidate.
        postInvalidate();
    }

    // 计算Y坐标
    private int YCoord(String yValue) {
        int y = -999;
        try {
            y = Integer.parseInt(yValue);

            // YLabel[1] is the value of one grid step. With YPoint 310, YScale 50, YLabel[1] "100"
            // and value "250", the result is 310 - 12500 / 100 = 185. A zero YLabel[1] throws on
            // the division and also yields -999.
            y = YPoint - (YScale * y / Integer.parseInt(YLabel[1]));
        } catch (Exception e) {
        }
        return y;
    }

    /**
     * Removes every series; the labels, Data and scale from the last SetInfo remain, so the grid
     * and x labels still draw.
     */
    public void cleanList() {
        list.clear();
    }
}
