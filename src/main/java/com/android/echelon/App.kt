/*
 * Application subclass that, on creation, records itself as the app context, creates the Firebase
 * Analytics instance, builds the preferences store and starts a fresh Koin container with the five
 * modules. It then registers itself for activity lifecycle callbacks. From then on,
 * activityContext follows whichever activity was last created or resumed, and activityStackCount
 * holds activities created minus activities destroyed. The companion fields are shared statics
 * that any screen can read or overwrite at any time.
 */
package com.android.echelon

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.android.echelon.data.models.homemodels.UserTotalXPData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.di.dataSourceModule
import com.android.echelon.di.networkModule
import com.android.echelon.di.repositoryModule
import com.android.echelon.di.roomModule
import com.android.echelon.di.viewModelModule
import com.google.firebase.analytics.FirebaseAnalytics
import com.pixplicity.easyprefs.library.Prefs
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Starts Koin and the preferences, and keeps the app-wide state that the screens share: the
 * current activity, how many activities are open, and the user's latest XP and supervisor.
 */
class App : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        @SuppressLint("StaticFieldLeak")
        var context: Context? = null
        var activityContext: Activity? = null
        /**
         * Goes up in onActivityCreated and down in onActivityDestroyed, so with three activities
         * created and one destroyed it reads 2.
         */
        var activityStackCount = 0
        var mLastClickTime: Long = 0
        val listVisibleDialog: MutableList<AlertDialog?> = ArrayList()
        var userXPData: UserTotalXPData? = null
        var supervisorData: MyConnection? = null
        var homeFragment = false
        private var firebaseAnalytics: FirebaseAnalytics? = null

        /**
         * JvmName is needed because a function named getActivityContext would clash on the JVM
         * with the getter generated for the activityContext property; the same holds for the
         * setters below.
         */
        @JvmName("activityContextOf")
        fun getActivityContext(): Activity? = activityContext

        @JvmName("putUserXPData")
        fun setUserXPData(data: UserTotalXPData?) {
            userXPData = data
        }

        @JvmName("putSupervisorData")
        fun setSupervisorData(data: MyConnection?) {
            supervisorData = data
        }

        @JvmName("homeFragmentShown")
        fun isHomeFragment(): Boolean = homeFragment

        @JvmName("putHomeFragment")
        fun setHomeFragment(shown: Boolean) {
            homeFragment = shown
        }

        /**
         * Throws NullPointerException if called before onCreate has created the instance.
         */
        fun getFirebaseAnalytics(): FirebaseAnalytics = firebaseAnalytics!!
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so anything later in onCreate can already read App.context.
        context = this
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Prefs is built here, before Koin starts or any screen opens, so later Prefs reads find
        // it set up.
        Prefs.Builder()
            .setContext(this)
            .setMode(ContextWrapper.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
        // A process hosts one Koin container; a second App (as in tests) starts it afresh.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(listOf(networkModule, roomModule, dataSourceModule, repositoryModule, viewModelModule))
        }
        // Registered last, so tracking starts only once the container and preferences exist.
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStackCount++
        activityContext = activity
    }

    override fun onActivityResumed(activity: Activity) {
        activityContext = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The reference is cleared only when the destroyed activity is the current one, so
        // destroying a background activity keeps the visible one referenced.
        activityStackCount--
        if (activityContext === activity) activityContext = null
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
