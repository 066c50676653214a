package com.android.echelon.presentation.new_onboarding

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.StartJobs.shown
import com.android.echelon.presentation.StartJobs.tap
import com.android.echelon.presentation.StartJobs.type
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.loginsignup.LoginActivity
import com.android.echelon.presentation.utility.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.android.echelon.tap

/**
 * The onboarding ("try it free") from the user-type screen. In the app that screen is reached only from
 * WelcomeToEchelon's contact-HR card (company flow) and the expired-invitation answer of a Splash login
 * that nothing calls, so the test opens it from its own intent.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    private fun options(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rvOptions)

    /** Taps the option at [position] of the screen's option list. */
    private fun pick(activity: Activity, position: Int) {
        val list = options(activity)
        AppDriver.settle(200)
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
        }
        list.findViewHolderForAdapterPosition(position)!!.itemView.tap()
    }

    /** Drags the rating bar as a finger would. */
    private fun drag(activity: Activity) {
        val bar = activity.findViewById<SeekBar>(R.id.seekbar)
        val t = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width * 0.5f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.width * 0.8f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.width * 0.8f, y, 0))
    }

    /** "Try it free" from the user-type screen, then every question answered; returns the result screen. */
    private fun answerOnboarding(): Activity {
        val select = AppDriver.launch(SelectLoginUserTypeActivity::class.java)
        select.tap(R.id.txtGetStartedFree)
        val onboarding = StartJobs.go(select)
        assertTrue(onboarding is NewOnboardingActivity)
        AppDriver.settle(1000) // the roles call answers
        onboarding.tap(R.id.txtStartNewUser)
        // Pages 2..13: the role, three option lists, two statements, a rating, cards, a preference,
        // images and two more ratings; page 14 enables "continue" after its animation.
        for (page in 2..13) {
            when (page) {
                2, 3, 4, 5, 10 -> pick(onboarding, 0)
                8, 12, 13 -> drag(onboarding)
            }
            onboarding.tap(R.id.lnrContinue)
        }
        AppDriver.settle(2500)
        onboarding.tap(R.id.lnrContinue)
        return StartJobs.go(onboarding)
    }

    @Test
    fun newUserAnswersTheOnboardingQuestionsAndSeesTheResult() {
        val result = answerOnboarding()
        assertTrue(result is OnBoardingResultActivity)
        // One answer a list page (role, help, two choices, preference), the role first.
        assertEquals(5, options(result).adapter!!.itemCount)
        assertEquals("Manager", PrefKeys.getOnBoardingData()[0])
    }

    @Test
    fun newUserCreatesTheProfileAfterOnboarding() {
        val result = answerOnboarding()
        result.tap(R.id.txtRegister)
        val profile = StartJobs.go(result)
        assertTrue(profile is NewSetUpProfileActivity)
        profile.findViewById<Spinner>(R.id.spnGender).setSelection(1)
        profile.type(R.id.edtFirstName, "Otto")
        profile.type(R.id.edtLastName, "Board")
        profile.tap(R.id.relNext)
        profile.type(R.id.edtEmailAddress, "otto@acme.test")
        profile.tap(R.id.relNext)
        assertTrue(AppDriver.settleUntil { profile.shown(R.id.lnrPage3) })
        profile.type(R.id.edtCompanyName, "Acme")
        profile.tap(R.id.relNext)
        profile.tap(R.id.txtLater)
        profile.type(R.id.edtPassword, "secret123")
        profile.tap(R.id.relNext)
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(profile))
        val stored = StartJobs.login("otto@acme.test").getAsJsonObject("data")
        assertEquals("Otto", stored.get("first_name").asString)
        assertEquals("manager", stored.get("role_code").asString)
    }

    @Test
    fun registeredEmailOnTheProfileFormOffersSignIn() {
        AppDriver.signUp("ann@acme.test")
        val profile = AppDriver.launch(NewSetUpProfileActivity::class.java)
        profile.findViewById<Spinner>(R.id.spnGender).setSelection(1)
        profile.type(R.id.edtFirstName, "Ann")
        profile.type(R.id.edtLastName, "Other")
        profile.tap(R.id.relNext)
        profile.type(R.id.edtEmailAddress, "ann@acme.test")
        profile.tap(R.id.relNext)
        assertTrue(AppDriver.settleUntil { profile.shown(R.id.cvEmailExist) })
        assertTrue(profile.shown(R.id.lnrPage2))
        profile.tap(R.id.cvAlreadyAccount)
        assertEquals(LoginActivity::class.java.name, StartJobs.startedName(profile))
    }
}
