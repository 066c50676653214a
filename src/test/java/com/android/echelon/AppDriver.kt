package com.android.echelon

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import backend.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the host's part for the start and the tests: the backend stand-in on a free port with the
 * app pointed at it, activities launched and followed as Android would, and screenshots.
 */
object AppDriver {

    fun startBackend(): BackendServer {
        val backend = BackendServer()
        System.setProperty("echelon.baseUrl", "http://127.0.0.1:${backend.start(0)}/app/api/")
        return backend
    }

    /** Lets the app's background calls and the main thread's posts (and delays) run for a while. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Waits, as settle does, until the condition holds or the time is up. */
    fun settleUntil(millis: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < end) settle(100)
        return condition()
    }

    fun <T : Activity> launch(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).setup().get()

    /** The activity that the given one started last, launched with its intent, or null. */
    @Suppress("UNCHECKED_CAST")
    fun next(activity: Activity): Activity? {
        var intent: Intent? = null
        while (true) intent = shadowOf(activity).nextStartedActivity ?: break
        val started = intent ?: return null
        val activityClass = Class.forName(started.component!!.className) as Class<Activity>
        return launch(activityClass, started)
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
