/*
 * Adds feedback and a clear button to EditText fields. The toasts go through T, so T.init must
 * have run first. The clear button uses only the end (right) compound-drawable slot and keeps the
 * field's other drawables.
 */
package com.valsazo.anbei.parent.util;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Helpers for input fields.
 */
public class ViewUtil {

    /**
     * True when the field is empty; then shows prompt as a toast and focuses the field.
     */
    public static boolean checkEditEmpty(EditText edit, String prompt) {
        // Trimming makes a field that holds only spaces count as empty.
        if (TextUtils.isEmpty(edit.getText().toString().trim())) {
            T.showShort(prompt);
            edit.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Shows msg as the field's error (and as a toast) and focuses it.
     */
    public static void showEditError(EditText edit, String msg) {
        // Focus comes first because the error popup is shown for the focused field.
        edit.requestFocus();
        edit.setError(msg);
        T.showShort(msg);
    }

    /**
     * Shows a clear button (drawableRes) at the end of the field while it holds text; a tap on
     * the button empties the field.
     */
    public static void setEditWithClearButton(final EditText edit, int drawableRes) {
        final Drawable clear = edit.getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set
        // here to the intrinsic size.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        // Sets the right state for any text already in the field.
        updateClearButton(edit, clear);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton(edit, clear);
            }
        });
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release counts as a clear tap only while the button shows and when it lands
                // within the button's width of the inner right edge. For example, width 600, right
                // padding 20 and a 48 px icon accept x ≥ 532.
                if (event.getAction() == MotionEvent.ACTION_UP && edit.getCompoundDrawables()[2] != null
                        && event.getX() >= edit.getWidth() - edit.getPaddingRight() - clear.getBounds().width()) {
                    edit.setText("");
                }
                // Returning false lets the field still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
    }

    private static void updateClearButton(EditText edit, Drawable clear) {
        Drawable[] ds = edit.getCompoundDrawables();
        // Slots 0, 1 and 3 are passed back unchanged; slot 2 is the right.
        edit.setCompoundDrawables(ds[0], ds[1], edit.length() > 0 ? clear : null, ds[3]);
    }
}
