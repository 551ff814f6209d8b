/*
 * A ConstraintLayout whose background is a GradientDrawable built from XML attributes: gradient
 * colors, a corner radius and a stroke. init reads the attributes into fields, creates the shape
 * through shapeDrawable only when some setting needs it, and then installs it as the background.
 * The overridden setBackground keeps that shape in place and only copies a ColorDrawable's color
 * into it. backgroundShape is the state that init, shapeDrawable, setBackground and the getter and
 * setter all share.
 */
package com.zalmevex.xstream.creator.live.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalmevex.xstream.creator.R

class MyConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var backgroundShape: GradientDrawable? = null
    private val colors = ArrayList<Int>()
    private var strokeWidth: Int = 2
    private var gradientEnabled = false
    private var cornerRadius: Int? = null
    private var strokeColor: Int? = null

    init {
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.MyConstraintLayout, 0, 0)

        gradientEnabled =
            styledAttributes.getBoolean(R.styleable.MyConstraintLayout_gradientEnabled, false)

        // Read but not applied to the shape
        styledAttributes.getBoolean(
            R.styleable.MyConstraintLayout_shadow3enabled,
            false
        )

        if (styledAttributes.hasValue(R.styleable.MyConstraintLayout_cornerRadius)) {
            cornerRadius = styledAttributes.getDimensionPixelSize(
                R.styleable.MyConstraintLayout_cornerRadius,
                resources.getDimensionPixelSize(R.dimen.corner_radius)
            )
        }
        // Colors are appended in start, center, end order and only when set, so giving just
        // colorStart and colorEnd yields the two-entry array [start, end] and a two-stop gradient.
        if (styledAttributes.hasValue(R.styleable.MyConstraintLayout_colorStart)) {
            colors.add(
                styledAttributes.getColor(
                    R.styleable.MyConstraintLayout_colorStart,
                    ContextCompat.getColor(context, R.color.transparent)
                )
            )
        }

        if (styledAttributes.hasValue(R.styleable.MyConstraintLayout_colorCenter)) {
            colors.add(
                styledAttributes.getColor(
                    R.styleable.MyConstraintLayout_colorCenter,
                    ContextCompat.getColor(context, R.color.transparent)
                )
            )
        }
        if (styledAttributes.hasValue(R.styleable.MyConstraintLayout_colorEnd)) {
            colors.add(
                styledAttributes.getColor(
                    R.styleable.MyConstraintLayout_colorEnd,
                    ContextCompat.getColor(context, R.color.transparent)
                )
            )
        }

        if (styledAttributes.hasValue(R.styleable.MyConstraintLayout_strokeColor)) {
            strokeColor = styledAttributes.getColor(
                R.styleable.MyConstraintLayout_strokeColor,
                ContextCompat.getColor(context, R.color.transparent)
            )
        }

        strokeWidth = styledAttributes.getDimensionPixelSize(
            R.styleable.MyConstraintLayout_strokeWidth,
            resources.getDimensionPixelSize(R.dimen.stroke_width_regular)
        )
        styledAttributes.recycle()

        if (gradientEnabled)
            shapeDrawable.colors = colors.toIntArray()

        // GradientDrawable.setColor replaces any gradient colors with a solid fill, so a
        // ColorDrawable background found here wins over the gradient set just above.
        background?.let {
            if (it is ColorDrawable) {
                shapeDrawable.setColor(it.color)
            }
        }

        cornerRadius?.let {
            shapeDrawable.cornerRadius = it.toFloat()
        }

        // A stroke is drawn only when strokeColor was given; strokeWidth alone does not create
        // one.
        strokeColor?.let {
            shapeDrawable.setStroke(strokeWidth, it)
        }

        backgroundShape?.let {
            background = it
        }
    }

    /**
     * Creates the shape on first access and returns the same instance afterwards, so every setting
     * lands on one drawable.
     */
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
     * The view always shows the shared shape: a ColorDrawable only supplies its fill color, and
     * null or any other drawable is dropped in favor of the shape as it stands.
     */
    override fun setBackground(background: Drawable?) {
        if (background is ColorDrawable) {
            shapeDrawable.setColor(background.color)
        }

        super.setBackground(shapeDrawable)
    }

    /**
     * Only swaps the stored reference; the view keeps its current background until the next
     * setBackground call, which then uses this shape, or a new one if null was passed.
     */
    fun setBackgroundShape(backgroundShape: GradientDrawable?) {
        this.backgroundShape = backgroundShape
    }
}
