/*
 * The clear icon lives in the right compound drawable slot. The view listens to its own focus and
 * text changes to put the icon there or take it out, and the touch handler checks that slot and
 * the finger's position to empty the field.
 */
package com.dordevio.android.fshop_b2b.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.dordevio.android.fshop_b2b.R;

/**
 * An input field with a clear icon at its right end, shown while it has focus and text; touching the icon
 * empties the field. setShakeAnimation() shakes it to point at a wrong entry.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Its bounds are set once in the constructor, because setCompoundDrawables (unlike the
     * IntrinsicBounds variant) draws with the bounds already on the drawable.
     */
    private Drawable clearIcon;
    /**
     * This is the last focus state onFocusChange saw; onTextChanged needs it because it gets only
     * the text.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is loaded and sized once here and reused for every show and hide.
        clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // The field starts without the icon, since it has neither focus nor text yet.
        setClearIconVisible(false);
        // The super setter is called directly. A caller's later setOnFocusChangeListener replaces
        // this listener, and the icon then stops following focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon counts as hit when the finger lifts inside the right drawable area, between
        // width minus total right padding and width minus plain padding. For example, with width
        // 300, total right padding 60 and padding 12, x must lie between 240 and 288.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event still goes to EditText, so a tap elsewhere moves the cursor as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        // Gaining focus shows the icon only if text is already there; losing focus always hides
        // it.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(focused && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables, such as ones set in XML, are kept; only the right
        // slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    /** Shakes the field sideways. */
    public void setShakeAnimation() {
        // The field moves up to 10 px to the right. CycleInterpolator(5) turns that into five
        // back-and-forth swings over 1000 ms.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
