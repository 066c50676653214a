package com.android.echelon.presentation.core.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * Ring-shaped progress: a full ring in the background colour and, over it, an arc from the top
 * going clockwise over percent of the circle, filled with a gradient from the start to the end
 * colour.
 */
class ColorfulRingProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var percent = 0f
    private var bgColor = Color.parseColor("#E6E6E6")
    private var fgColorStart = Color.parseColor("#FFC107")
    private var fgColorEnd = Color.parseColor("#FF9800")
    private val strokeWidth = 6f * resources.displayMetrics.density
    private val ovalRect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * 0 to 100; values outside are clamped.
     */
    fun setPercent(percent: Float) {
        this.percent = percent.coerceIn(0f, 100f)
        invalidate()
    }

    fun setBgColor(color: Int) {
        bgColor = color
        invalidate()
    }

    fun setFgColorStart(color: Int) {
        fgColorStart = color
        invalidate()
    }

    fun setFgColorEnd(color: Int) {
        fgColorEnd = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring sits inside the view's smaller side, centred, inset by half the stroke.
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f + strokeWidth / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f + strokeWidth / 2f
        ovalRect.set(left, top, left + size - strokeWidth, top + size - strokeWidth)
        paint.strokeWidth = strokeWidth

        paint.shader = null
        paint.color = bgColor
        canvas.drawArc(ovalRect, 0f, 360f, false, paint)

        paint.shader = LinearGradient(
            ovalRect.left, ovalRect.top, ovalRect.right, ovalRect.bottom,
            fgColorStart, fgColorEnd, Shader.TileMode.MIRROR
        )
        canvas.drawArc(ovalRect, -90f, 360f * percent / 100f, false, paint)
    }
}
