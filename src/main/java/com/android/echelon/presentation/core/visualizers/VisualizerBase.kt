package com.android.echelon.presentation.core.visualizers

import android.content.Context
import android.graphics.Canvas
import android.media.audiofx.Visualizer
import android.util.AttributeSet
import android.view.View

/**
 * Base of the audio visualisers: captures the waveform of an audio session and redraws the view
 * with each capture, leaving the drawing of the samples to [draw].
 */
abstract class VisualizerBase(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {

    private var visualizer: Visualizer? = null
    private var rawData: ByteArray? = null

    /**
     * Starts capturing the session of a playing MediaPlayer (its audioSessionId). Any earlier
     * capture is released first.
     */
    fun setAudioSessionId(audioSessionId: Int) {
        release()
        visualizer = Visualizer(audioSessionId).apply {
            captureSize = Visualizer.getCaptureSizeRange()[1]
            setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                override fun onWaveFormDataCapture(visualizer: Visualizer?, waveform: ByteArray?, samplingRate: Int) {
                    rawData = waveform
                    invalidate()
                }

                override fun onFftDataCapture(visualizer: Visualizer?, fft: ByteArray?, samplingRate: Int) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false)
            enabled = true
        }
    }

    /**
     * Stops capturing and frees the visualizer; the last waveform stays drawn.
     */
    fun release() {
        visualizer?.release()
        visualizer = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rawData?.let { draw(it, canvas) }
    }

    /**
     * Draws one capture (8-bit waveform samples) on the canvas.
     */
    abstract fun draw(rawData: ByteArray, canvas: Canvas)
}
