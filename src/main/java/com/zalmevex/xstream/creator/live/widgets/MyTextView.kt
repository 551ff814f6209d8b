package com.zalmevex.xstream.creator.live.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The app's text view; screens use it as a label and as a button.
 */
class MyTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
