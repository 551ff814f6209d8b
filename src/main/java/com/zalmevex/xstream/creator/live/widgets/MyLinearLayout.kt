/*
 * A LinearLayout that builds its background as a GradientDrawable from XML attributes, in the same
 * way as MyConstraintLayout but with no stroke or shadow settings. init collects gradient colors
 * and a corner radius, fills the shape through the lazy shapeDrawable, and installs it. Afterwards
 * setBackground always shows that shared shape.
 */
package com.zalmevex.xstream.creator.live.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zalmevex.xstream.creator.R

class MyLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var backgroundShape: GradientDrawable? = null
    private val colors = ArrayList<Int>()
    private var gradientEnabled = false
    private var cornerRadius: Int? = null

    init {
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.MyLinearLayout, 0, 0)

        gradientEnabled =
            styledAttributes.getBoolean(R.styleable.MyLinearLayout_gradientEnabled, false)

        if (styledAttributes.hasValue(R.styleable.MyLinearLayout_cornerRadius)) {
            cornerRadius = styledAttributes.getDimensionPixelSize(
                R.styleable.MyLinearLayout_cornerRadius,
                resources.getDimensionPixelSize(R.dimen.corner_radius)
            )
        }
        // Only colors that are set are appended, in start, center, end order; with all three set,
        // the array is [start, center, end].
        if (styledAttributes.hasValue(R.styleable.MyLinearLayout_colorStart)) {
            colors.add(
                styledAttributes.getColor(
                    R.styleable.MyLinearLayout_colorStart,
                    ContextCompat.getColor(context, R.color.transparent)
                )
            )
        }

        if (styledAttributes.hasValue(R.styleable.MyLinearLayout_colorCenter)) {
            colors.add(
                styledAttributes.getColor(
                    R.styleable.MyLinearLayout_colorCenter,
                    ContextCompat.getColor(context, R.color.transparent)
                )
            )
        }
        if (styledAttributes.hasValue(R.styleable.MyLinearLayout_colorEnd)) {
            colors.add(
                styledAttributes.getColor(
                    R.styleable.MyLinearLayout_colorEnd,
                    ContextCompat.getColor(context, R.color.transparent)
                )
            )
        }
        styledAttributes.recycle()

        // Without gradientEnabled the collected colors are never used.
        if (gradientEnabled)
            shapeDrawable.colors = colors.toIntArray()

        // This runs after the gradient, so setColor turns the fill solid when the background is a
        // ColorDrawable.
        background?.let {
            if (it is ColorDrawable) {
                shapeDrawable.setColor(it.color)
            }
        }

        cornerRadius?.let {
            shapeDrawable.cornerRadius = it.toFloat()
        }
        // Null here means no attribute needed a shape, so the existing background stays untouched.
        backgroundShape?.let {
            background = it
        }
    }

    private val shapeDrawable: GradientDrawable
        get() {
            if (backgroundShape == null) {
                backgroundShape = GradientDrawable()
            }
            return backgroundShape!!
        }

    fun getBackgroundShape(): GradientDrawable? {
        return backgroundShape
    }

    /**
     * A ColorDrawable contributes only its color; any other argument, including null, is replaced
     * by the shared shape.
     */
    override fun setBackground(background: Drawable?) {
        if (background is ColorDrawable) {
            shapeDrawable.setColor(background.color)
        }
        super.setBackground(shapeDrawable)
    }

    /**
     * Stores the reference without redrawing; it takes effect on the next setBackground call.
     */
    fun setBackgroundShape(backgroundShape: GradientDrawable?) {
        this.backgroundShape = backgroundShape
    }
}
