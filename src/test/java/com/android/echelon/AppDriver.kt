package com.android.echelon

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import backend.BackendServer
import androidx.core.content.FileProvider
import com.android.echelon.data.database.DatabaseClient
import com.android.echelon.presentation.loginsignup.LoginActivity
import com.android.echelon.presentation.utility.PrefKeys
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pixplicity.easyprefs.library.Prefs
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.android.synthetic.main.activity_login.*
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays the host's part for the start and the tests: the backend stand-in on a free port with the
 * app pointed at it, activities launched and followed as Android would, and screenshots.
 */
object AppDriver {

    fun startBackend(): BackendServer {
        // A device always has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978")
        // Each test is a fresh app process on a device, but statics outlive it here: the app's Room
        // singleton would still hold an earlier test's database.
        DatabaseClient::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // So would EventBus's default bus, still delivering to earlier tests' screens (and their servers).
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // And so would FileProvider's roots, under an earlier test's files directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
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

    /** POSTs a form to the stand-in as another app would, with the bearer token when given, and returns its JSON reply. */
    fun post(path: String, fields: Map<String, String>, token: String? = null): JsonObject {
        val form = fields.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val connection = URL(System.getProperty("echelon.baseUrl") + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        if (!token.isNullOrEmpty()) connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write(form.toByteArray()) }
        return JsonParser.parseString(connection.inputStream.use { it.reader().readText() }).asJsonObject
    }

    /** Creates an account on the backend stand-in with the form fields the sign-up screen posts. */
    fun signUp(email: String, password: String = "secret123", firstName: String = "Alex") {
        val form = mapOf("vEmail" to email, "vPassword" to password, "first_name" to firstName, "last_name" to "Tester")
        check(post("signUp", form).get("status").asInt == 1)
    }

    /** Logs in through LoginActivity as a user would: e-mail, next, password, sign in. */
    fun logIn(email: String, password: String = "secret123"): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.edtLoginEmailAdd.setText(email)
        login.tvLoginNext.tap()
        check(settleUntil { login.consLoginPass.visibility == android.view.View.VISIBLE })
        login.edtPassword.setText(password)
        login.tvLoginSignIn.tap()
        check(settleUntil { Prefs.getBoolean("ISLOGGEDIN", false) && PrefKeys.user?.vEmail == email })
        return login
    }

    /** An account made and logged in, for the jobs that start from a logged-in user. */
    fun signUpAndLogIn(email: String, password: String = "secret123", firstName: String = "Alex"): LoginActivity {
        signUp(email, password, firstName)
        return logIn(email, password)
    }
}

/** A user's tap: only on a view that is shown and enabled (performClick alone ignores both). */
fun View.tap(): Boolean {
    val name = if (id == View.NO_ID) javaClass.simpleName else resources.getResourceEntryName(id)
    check(isShown) { "$name is not shown" }
    check(isEnabled) { "$name is disabled" }
    return performClick()
}
