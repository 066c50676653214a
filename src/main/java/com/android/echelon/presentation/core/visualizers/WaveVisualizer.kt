package com.android.echelon.presentation.core.visualizers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

/**
 * A waveform visualizer that renders the audio samples as a continuous waveform.
 */
public class WaveVisualizer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VisualizerBase(context, attrs, defStyleAttr) {

    private val waveformPath: Path = Path()
    private var paint: Paint = Paint().apply {
        color = Color.YELLOW
        strokeWidth = 3f
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    /**
     * Renders the audio samples as a waveform.
     *
     * @param rawData The audio samples in bytes.
     * @param canvas The [Canvas] on which the waveform is rendered.
     */
    override fun draw(rawData: ByteArray, canvas: Canvas) {
        // Cleared each frame so earlier waveforms don't accumulate in the path.
        waveformPath.reset()

        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        // Spreads samples evenly across the width: 540 samples on 1080 px gives 2 px each.
        val step = width / rawData.size
        val scaleY = height / 255f  // Assuming sample values are within byte range [0-255]
        val midY = height / 2f

        // Start path at the midpoint of the left edge of the canvas
        waveformPath.moveTo(0f, midY)

        // Process each sample to form the waveform path
        for (i in 1 until rawData.size) {
            // Bytes are signed. With height 510 (scaleY 2), byte 100 maps to y 310 and byte -50 to
            // y 100.
            val sampleY = if (rawData[i] > 0) height - rawData[i] * scaleY else -(rawData[i] * scaleY)
            waveformPath.lineTo(i * step, sampleY)
        }

        // Complete the waveform path at the right edge
        waveformPath.lineTo(width, midY)
        canvas.drawPath(waveformPath, paint)
    }
}
