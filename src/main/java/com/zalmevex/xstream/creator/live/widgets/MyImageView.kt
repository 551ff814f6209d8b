package com.zalmevex.xstream.creator.live.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The app's image view, for icons and the avatar.
 */
class MyImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
