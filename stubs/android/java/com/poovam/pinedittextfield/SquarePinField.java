package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the pin field library (not served): an EditText of four fields that hands the code
 * to its OnTextCompleteListener once every field is filled.
 */
public class SquarePinField extends AppCompatEditText {
    private static final int NUMBER_OF_FIELDS = 4;
    private OnTextCompleteListener onTextCompleteListener;

    public interface OnTextCompleteListener {
        /**
         * Returns true when the code was taken.
         */
        boolean onTextComplete(String enteredText);
    }

    public SquarePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(NUMBER_OF_FIELDS)});
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        this.onTextCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text.length() == NUMBER_OF_FIELDS && onTextCompleteListener != null) {
            onTextCompleteListener.onTextComplete(text.toString());
        }
    }
}
