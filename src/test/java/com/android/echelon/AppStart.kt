package com.android.echelon

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.android.echelon.presentation.splash.SplashActivity
import com.android.echelon.presentation.user_setup.StartUserActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here (Robolectric is its host): mvn -B test -Dtest=AppStart [-Durl=<link>].
 * Opens the app as a new user would (on the start screen, "let's go"), follows each screen the app
 * starts, and prints and screenshots each one under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val backend = AppDriver.startBackend()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        System.getProperty("url")?.takeIf { it.isNotBlank() }?.let { intent.data = Uri.parse(it) }
        var screen: Activity? = AppDriver.launch(SplashActivity::class.java, intent)
        var count = 0
        while (screen != null && count < 20) {
            AppDriver.settle(3000)
            count++
            println("Screen $count: ${screen.javaClass.name}")
            AppDriver.screenshot(screen, File("target/screens/$count-${screen.javaClass.simpleName}.png"))
            // A new user's one step on the start screen: "let's go", on to the e-mail check.
            if (screen is StartUserActivity) screen.findViewById<View>(R.id.txtStartNewUser).tap()
            screen = AppDriver.next(screen)
        }
        backend.stop()
    }
}
