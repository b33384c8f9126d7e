/*
 * Splits its height into 27 equal cells, one per entry of LETTERS, draws each letter centred in
 * its cell, and maps a touch's y to a cell. touchIndex ties drawing and touch together: it marks
 * the highlighted letter and stops repeat reports while the finger stays in one cell.
 */
package com.dordevio.android.fshop_b2b.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dordevio.android.fshop_b2b.R;

/**
 * 快速索引栏：a vertical bar of the letters A-Z and "#". Touching or sliding over a letter tells the
 * listener that letter (once each time the finger reaches another one); lifting the finger calls onReset.
 */
public class QuickIndexBar extends View {
    /**
     * The array's order is both the drawing order from top to bottom and the index that touches
     * map to.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no letter is touched, and onDraw then highlights none.
     */
    private int touchIndex = -1;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp is converted to pixels, so the letters scale with the user's font size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This is recomputed from the current height on each call. For example, a height of 540 px
     * gives cells of 20 px.
     */
    private float cellHeight() {
        return (float) getHeight() / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < LETTERS.length; i++) {
            // Only the touched cell gets theme_color; all others are drawn in gray_text_color.
            paint.setColor(getResources().getColor(i == touchIndex ? R.color.theme_color : R.color.gray_text_color));
            // This puts the glyphs' middle on the cell's middle. With a 20 px cell, ascent -11 and
            // descent 3, the baseline lands (20 + 11 - 3) / 2 = 14 px down, so the glyphs span 3
            // to 17.
            float baseline = cellHeight() * i + (cellHeight() - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The cast truncates. A y of 45 in 20 px cells gives index 2, "C", while a y below
                // the bar gives 27 or more and fails the range check.
                int index = (int) (event.getY() / cellHeight());
                // Only entering a new cell reports and redraws, so sliding within one letter calls
                // the listener once.
                if (index >= 0 && index < LETTERS.length && index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This is reset so that the next touch on the same letter reports it again.
                touchIndex = -1;
                if (listener != null) {
                    listener.onReset();
                }
                invalidate();
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the MOVE and
        // UP events that follow.
        return true;
    }
}
