// A small stand-in for the circular-slider library (me.angrybyte.circularslider), written from this
// app's calls: a view drawing a thumb on a circle at startAngle + position * 2π (radians, counter-
// clockwise, 0 = 3 o'clock), with setStartAngle / setPosition.
package me.angrybyte.circularslider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class CircularSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var startAngle = Math.PI / 2
    private var position = 0f
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    fun setStartAngle(startAngle: Float) {
        this.startAngle = startAngle.toDouble()
        invalidate()
    }

    /** [position] from 0 to 1 around the circle. */
    fun setPosition(position: Float) {
        this.position = position.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        val size = min(w, h)
        if (size <= 0) return
        val thumbRadius = size / 12f
        val radius = size / 2f - thumbRadius
        val cx = paddingLeft + w / 2f
        val cy = paddingTop + h / 2f
        val angle = startAngle + position * 2 * Math.PI
        canvas.drawCircle(cx + (radius * cos(angle)).toFloat(), cy - (radius * sin(angle)).toFloat(), thumbRadius, thumbPaint)
    }
}
