/*
 * Plays a raw audio resource through a MediaPlayer and reports the remaining seconds once a second
 * through a Timer. play first releases any earlier player and timer, then starts the new player
 * and schedules the countdown task. The timer task and stop share the instance lock. The task
 * cancels its own timer once the player is null or no longer playing.
 */
package com.android.echelon.presentation.core.visualizers

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import java.util.Timer
import java.util.TimerTask

class AudioPlayerUtil {
    private var mediaPlayer: MediaPlayer? = null
    var timer: Timer = Timer()

    fun play(
        context: Context,
        resourceId: Int,
        completedCallback:() -> Unit,
        countDownDuration:(Int) -> Unit) {
        // Cancels the earlier timer and releases the earlier player, so only one player and one
        // countdown run at a time.
        stop() // Stop any previously playing sound

        val mp = MediaPlayer.create(context, resourceId)
        mediaPlayer = mp
        mp.setOnCompletionListener {
            mp.stop()
            completedCallback()
        }

        mp.start()
        // Timer setup to trigger every second to update the UI. MediaPlayer.create returns a
        // prepared player, so it starts here rather than from an on-prepared listener.
        setTimer(countDownDuration)
    }

    fun setTimer(countDownDuration:(Int) -> Unit) {
        timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run(): Unit = synchronized(this@AudioPlayerUtil) {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    Log.e("Currentduration>>",mediaPlayer?.currentPosition.toString())
                    Log.e("duration>>",mediaPlayer?.duration.toString())
                    // Remaining whole seconds come from integer division: a duration of 10500 ms
                    // and a position of 3200 ms give 7300 / 1000 = 7.
                    var diff  = ((mediaPlayer?.duration?:0). minus( mediaPlayer?.currentPosition ?: 0)).div(1000)
                    Log.e("diff>>",diff.toString())
                    if (diff<0){
                        countDownDuration(0)
                    }else{
                        countDownDuration(diff)
                    }
                } else {
                    // Cancel the timer when playback stops
                    timer.cancel()
                    // This branch is reached after completion has stopped the player or stop has
                    // nulled it, so the task ends its own timer.
                    timer.purge()
                }
            }
        }, 0, 1000)
    }

    @Synchronized
    fun stop() {
        timer?.let {
            it.cancel()
            it.purge() // Optionally remove all tasks
        }
        mediaPlayer?.apply {

            release()
            mediaPlayer = null
        }
    }

    fun getAudioSessionId(): Int? {
        return mediaPlayer?.audioSessionId
    }
    fun getDuration(): Int? {
        return mediaPlayer?.duration
    }
}
