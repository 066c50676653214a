package com.android.echelon.presentation.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view that scrolls its text up at an even pace, so that text longer than the view has
 * been shown in full when the given duration (seconds, e.g. that of the audio it goes with) has
 * passed.
 */
class ScrollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val scroller = Scroller(context, LinearInterpolator())

    init {
        setScroller(scroller)
    }

    /**
     * Shows text from its top; with start true, scrolls it to its end over duration seconds.
     */
    fun setTextDurationAndStartScroll(text: String?, start: Boolean, duration: Int) {
        stopScroll()
        setText(text)
        scrollTo(0, 0)
        if (start) {
            // The text's height is known only after layout.
            post {
                val textHeight = layout?.height ?: 0
                val visibleHeight = height - totalPaddingTop - totalPaddingBottom
                val distance = textHeight - visibleHeight
                if (distance > 0) {
                    scroller.startScroll(0, 0, 0, distance, maxOf(duration, 1) * 1000)
                    invalidate()
                }
            }
        }
    }

    /**
     * Stops where it is.
     */
    fun stopScroll() {
        scroller.forceFinished(true)
    }
}
