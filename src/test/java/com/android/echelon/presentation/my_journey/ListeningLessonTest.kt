/*
 * Runs the B3.LI lesson end to end. Robolectric's media player is given a fixed clip length, so
 * playback ends. The lesson asks for the audio recording permission, and the test grants it and
 * delivers the result. For each of five clips the test waits for the scrolling text to hide,
 * checks that a wrong answer disables itself once tapped, and taps the right one to move on. It
 * then swipes to the last card and expects the completion screen and a COMPLETED status on the
 * backend.
 */
package com.android.echelon.presentation.my_journey

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.android.echelon.AppDriver
import com.android.echelon.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class ListeningLessonTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /** Job 16: B3.LI asks for the recording permission, plays each clip with its scrolling text, then takes the answer. */
    @Test
    fun listeningLessonPlaysClipsWithScrollingTextAndCompletes() {
        // Every media source reports a 2000 ms duration and no preparation delay, so each clip
        // ends within the polling of settleUntil.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        AppDriver.signUpAndLogIn("listen@example.com")
        JourneyDriver.completeOnBackend("B0.GS", "B0.MV", "B0.MS", "B0.CO", "B1.DC", "B1.PB", "B1.LI", "B1.CO", "B1.AC", "B1.IP",
            "B2.AC", "B2.DC", "B2.LI", "B2.PB", "B2.CO", "B2.IP")
        val (home, fragment) = JourneyDriver.openJourney()
        // the completions above give events, which home shows on MyJourneyCompleteActivity first
        AppDriver.settle(1500)
        // Pops the intents home started for events, so that the tap below opens the lesson's start
        // screen.
        while (shadowOf(home).nextStartedActivity != null) Unit
        val lesson = JourneyDriver.startLesson(JourneyDriver.tapLesson(home, fragment, "B3.LI")) as Batch3Li3Activity
        AppDriver.settle(500)
        JourneyDriver.swipeTo(lesson, 15)
        assertEquals(15, JourneyDriver.top(lesson))
        JourneyDriver.onTopCard<View>(lesson, R.id.txtAction).tap()
        AppDriver.settle(300)
        assertEquals(View.VISIBLE, lesson.findViewById<View>(R.id.nestedLi3Question).visibility)

        // The first tap on play asks for the permission instead of playing.
        lesson.findViewById<View>(R.id.imgPlayLi3).tap()
        val asked = shadowOf(lesson).lastRequestedPermission
        // The request code the lesson is expected to use, checked against the result passed back
        // below.
        assertEquals(1002, asked.requestCode)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Robolectric does not answer permission requests, so the test grants the permission on
        // the application and calls the result handler itself.
        lesson.onRequestPermissionsResult(1002, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))

        val text = lesson.findViewById<TextView>(R.id.txtAudioDescLi3)
        val answers = listOf(R.id.txtLi3Ans0, R.id.txtLi3Ans1, R.id.txtLi3Ans2, R.id.txtLi3Ans3, R.id.txtLi3Ans4).map { lesson.findViewById<View>(it) }
        // the right answer of each clip, as the lesson lists them
        for ((question, right) in listOf(1, 0, 2, 3, 4).withIndex()) {
            // The first clip starts from the permission result; later clips start only with a tap
            // on play.
            if (question > 0) lesson.findViewById<View>(R.id.imgPlayLi3).tap()
            AppDriver.settle(300)
            assertEquals(View.VISIBLE, lesson.findViewById<View>(R.id.cvLi3Text).visibility)
            assertTrue(text.text.isNotEmpty())
            // While the text card shows, the right answer is still disabled.
            assertFalse(answers[right].isEnabled)
            assertTrue(AppDriver.settleUntil { lesson.findViewById<View>(R.id.cvLi3Text).visibility == View.GONE })
            assertTrue(answers[right].isEnabled)
            // (right + 1) % 5 is always a wrong answer; for right = 4 it wraps round to 0.
            answers[(right + 1) % 5].tap()
            assertFalse(answers[(right + 1) % 5].isEnabled)
            answers[right].tap()
            AppDriver.settle(1000)
        }
        AppDriver.settle(600)
        // After the fifth right answer the stack moves from card 15 to 16.
        assertEquals(16, JourneyDriver.top(lesson))
        JourneyDriver.swipeTo(lesson, 18)
        JourneyDriver.onTopCard<View>(lesson, R.id.txtAction).tap()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        // Drains every intent the lesson started; the completion screen must be among them.
        val started = generateSequence { shadowOf(lesson).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == MyJourneyCompleteActivity::class.java.name })
        assertEquals("COMPLETED", backend.lessonStatusOf("listen@example.com", "B3.LI"))
    }
}
