/*
 * Base screen for the app's activities. It ties a coroutine scope on the IO dispatcher to a Job
 * made in onCreate and cancelled in onDestroy, and it sets up a progress dialog that the user
 * cannot cancel. It also listens for results: errors, status codes and blank replies from the
 * subclass's base view model, plus the strength-survey result from the home view model. Each of
 * these first hides the progress dialog, then shows a dialog or opens the journey-complete screen.
 * The rest are shared helpers for the keyboard, fragments, immersive mode, card swipes, progress
 * bars and gender toggles.
 */
package com.android.echelon.presentation.core

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.android.echelon.R
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.presentation.core.views.ProgressBarAnimation
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.inActivatedUserDialog
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.sendMessageEvent
import com.android.echelon.presentation.utility.showDialog
import com.android.echelon.presentation.utility.showTechnicalErrorDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.switchedDeviceDialog
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.android.viewmodel.ext.android.viewModel

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {
    companion object {
        var dialogShowing = false
    }

    /**
     * Any use of coroutineContext before onCreate runs throws, because this lateinit Job is only
     * assigned there.
     */
    lateinit var job: Job
    /**
     * Set to this in onCreate. showProgress and hideProgress dereference it with !!, so calling
     * them before onCreate throws a NullPointerException.
     */
    var activity: BaseActivity? = null
    /**
     * Renamed on the JVM because the activity property's getter already compiles to getActivity().
     */
    @JvmName("getActivityValue") fun getActivity() = activity

    /**
     * Subclasses give their view model either by overriding this property or getBaseViewModel().
     * It is typed ViewModel so that its JVM getter differs from getBaseViewModel().
     */
    open val baseViewModel: ViewModel? get() = null

    /**
     * The cast throws ClassCastException if a subclass's baseViewModel is a ViewModel that is not
     * a BaseViewModel.
     */
    open fun getBaseViewModel(): BaseViewModel? = baseViewModel as BaseViewModel?

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * The order matters: the progress dialog must exist before any observer can call hideProgress,
     * and the subclass hook observer() runs before the base observers are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh Job is made on each creation, so a recreated activity never reuses a cancelled
        // scope.
        job = Job()
        activity = this
        progress = CustomProgressDialog(this)
        progress?.setCancelable(false)
        progress?.setCanceledOnTouchOutside(false)
        observer()
        attachBaseObserver()
    }

    /**
     * The Koin delegate is lazy, so the view model is first resolved when attachBaseObserver
     * touches it during onCreate.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    private var currentApiVersion: Int = 0

    /**
     * The dialog shown here is dismissed by the completeStrengthSurveyRequestRSLiveData observer
     * when a result arrives.
     */
    fun callCompleteStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ) {
        showProgress()
        homeViewModel.completeStrengthSurveyApi(requestPRQ)
    }

    /**
     * Empty hook for subclasses. It runs before attachBaseObserver.
     */
    open fun observer() {

    }

    /* Observes the shared error, status and blank-response streams of the base view model
    * and the strength survey completion result. */
    fun attachBaseObserver() {
        // All observers are bound to this activity's lifecycle. If getBaseViewModel() returns
        // null, the three base observers are skipped, but the survey observer is still attached.
        getBaseViewModel()?.exceptionLiveData?.observe(this, Observer { exception ->
            hideProgress()
            // A null value only hides the progress dialog.
            if (exception != null) {
                when (exception) {
                    is MyException.InternetConnectionException -> {
                        // Only connection failures get a specific message in a plain OK dialog.
                        // JSON, server and database failures, and any unlisted exception, get the
                        // technical error dialog instead.
                        showErrorDialog(getString(R.string.exception_error_network))
                    }
                    is MyException.JsonException -> {
                        showTechnicalErrorDialog(this)
                    }
                    is MyException.ServerNotAvailableException -> {
                        showTechnicalErrorDialog(this)
                    }
                    is MyException.DatabaseException -> {
                        showTechnicalErrorDialog(this)
                    }
                    is MyException.NetworkCallCancelException -> {
                        // cancelled calls are ignored
                    }
                    else -> {
                        val message = exception.message
                        if (message != null && message.isEmpty()) {
                            exception.localizedMessage
                        }
                        showTechnicalErrorDialog(this)
                    }
                }
            }
        })
        getBaseViewModel()?.statusLiveData?.observe(this, Observer { status ->
            hideProgress()
            // Status 3 shows the switched-device dialog and 5 shows the inactivated-user dialog.
            // Any other value, null included, only hides the progress dialog.
            when (status) {
                3 -> {
                    switchedDeviceDialog(this)
                }
                5 -> {
                    inActivatedUserDialog(this)
                }
            }
        })
        getBaseViewModel()?.blankLiveData?.observe(this, Observer { status ->
            hideProgress()
            // Any non-null value, whatever its content, logs an event and shows the technical
            // error dialog.
            if (status != null) {
                sendMessageEvent("Invalid {} Api response")
                showTechnicalErrorDialog(this)
            }
        })
        homeViewModel.completeStrengthSurveyRequestRSLiveData.observe(this, Observer {
            hideProgress()
            // status, message and eventList are forced with !!, so a response missing any of them
            // throws a NullPointerException inside the observer.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                val bundle = Bundle()
                // The list is copied into an ArrayList because putParcelableArrayList accepts only
                // that type.
                bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(it.completeLessonData?.eventList!!))
                val mIntent = IntentHelper.getMyJourneyCompleteIntent(this@BaseActivity).putExtras(bundle)
                startActivityCustom(mIntent)
            }
        })
    }

    /**
     * Titled with the app name, with one OK button that just dismisses the dialog.
     */
    private fun showErrorDialog(message: String) {
        showDialog(getString(R.string.app_name), message, getString(R.string.ok), DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        })
    }


    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (progress != null && progress!!.isShowing()) progress?.dismiss()
        super.onDestroy()
        // Cancelling the Job stops every coroutine launched in this scope.
        job.cancel()
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        // Passing 0 requests no special hide flags.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Renamed on the JVM because the View.showKeyboard extension compiles to the same
     * showKeyboard(View) signature.
     */
    @JvmName("showKeyboardStatic") fun showKeyboard(view: View) = view.showKeyboard()

    fun View.showKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    protected fun addFragment(containerViewId: Int, fragment: androidx.fragment.app.Fragment, fragmentTag: String) {
        // The fragment is not put on the back stack, so pressing back does not undo the add.
        // commit() is asynchronous and throws if called after the state has been saved.
        supportFragmentManager.beginTransaction().add(containerViewId, fragment, fragmentTag).disallowAddToBackStack().commit()
    }

    protected fun replaceFragment(containerViewId: Int, fragment: androidx.fragment.app.Fragment, fragmentTag: String, addToBackStack: Boolean? = false) {
        // Passing null for the flag throws. In both other cases the transaction goes on the back
        // stack; the flag only sets the entry's name. For example, true with a HomeFragment names
        // the entry "HomeFragment", while false leaves it unnamed.
        supportFragmentManager.beginTransaction().replace(containerViewId, fragment, fragmentTag).addToBackStack(if (addToBackStack!!) fragment.javaClass.simpleName else null).commit()
    }

    protected fun replaceFragmentWithPop(containerViewId: Int, fragment: androidx.fragment.app.Fragment, fragmentTag: String, addToBackStack: Boolean? = false) {
        // Nothing is added to the back stack, so pressing back does not bring back the replaced
        // fragment.
        supportFragmentManager.beginTransaction().replace(containerViewId, fragment, fragmentTag).disallowAddToBackStack().commit()
    }

    /**
     * Null until onCreate creates it.
     */
    private var progress: CustomProgressDialog? = null
    fun showProgress() {

        // Posting to the UI thread lets callers on the IO dispatcher use this. The isFinishing
        // check keeps a dialog from opening on a closing activity.
        activity!!.runOnUiThread(object : Runnable {
            override fun run() {
                if (!isFinishing && progress != null) progress?.show()
            }
        })
    }

    fun hideProgress() {

        activity!!.runOnUiThread(object : Runnable {
            override fun run() {
                // The dialog is dismissed only when it is showing, so repeated calls from several
                // observers do no harm.
                if (!isFinishing && progress != null && progress!!.isShowing()) progress?.dismiss()
            }
        })

    }

    /**
     * Sets up a left swipe with a normal duration that speeds up as it goes, then swipes the top
     * card in code. AutomaticAndManual keeps user drags working as well.
     */
    fun cardSwiped(manager: CardStackLayoutManager, cardStackCoIntro: CardStackView) {
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Left)
            .setDuration(Duration.Normal.duration)
            .setInterpolator(AccelerateInterpolator())
            .build()
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        manager.setSwipeAnimationSetting(setting)
        cardStackCoIntro.swipe()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    // hide navigation bar from activity
    fun navigatingButtonHide() {
        // Stored in a field, but it is read only within this method.
        currentApiVersion = Build.VERSION.SDK_INT

        // KITKAT is the first level that has IMMERSIVE_STICKY.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            decorView.systemUiVisibility = uiOptions

            val newUiOptions = uiOptions
            // re-apply the flags whenever the system bars come back
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                    // The listener reapplies the flags whenever the FULLSCREEN bit clears. For
                    // example, a visibility of 0, with the bars shown again, restores full-screen
                    // mode.
                    decorView.systemUiVisibility = newUiOptions
                }
            }
        }
    }

    /**
     * Renamed on the JVM because this extension compiles to the same signature as
     * animateProgressBar(ProgressBar, Float, Float).
     */
    @JvmName("animateProgressBarExt") fun ProgressBar.animateProgressBar(from: Float, to: Float) = animateProgressBar(this, from, to)

    fun animateProgressBar(progressBar: ProgressBar, from: Float, to: Float) {
        val animation: ProgressBarAnimation = ProgressBarAnimation(progressBar, from, to)
        // Each animation runs for 500 ms, whatever the distance between from and to.
        animation.duration = 500
        progressBar.startAnimation(animation)
    }

    fun setWindowBackground() {
        window.setBackgroundDrawableResource(R.drawable.signup_bg)
    }

    /**
     * lnrGender must contain the lnrMale, lnrFemale, imgMale, imgFemale, txtMale and txtFemale
     * views, or a lookup returns null and the call on it throws. The chosen side gets the green
     * border, a visible image and blue text; the other side gets a white border, a hidden image
     * and gray text.
     */
    fun setGenderSelection(lnrGender: LinearLayout, isMale: Boolean) {
        if (isMale) {
            lnrGender.findViewById<LinearLayout>(R.id.lnrMale).setBackgroundResource(R.drawable.drawable_rounded_green_border_white_rect)
            lnrGender.findViewById<LinearLayout>(R.id.lnrFemale).setBackgroundResource(R.drawable.drawable_rounded_white_border_white_rect)

            lnrGender.findViewById<AppCompatImageView>(R.id.imgMale).visible()
            lnrGender.findViewById<AppCompatTextView>(R.id.txtMale).setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.colorSheplaBlue))
            lnrGender.findViewById<AppCompatTextView>(R.id.txtFemale).setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.colorGray))
            lnrGender.findViewById<AppCompatImageView>(R.id.imgFemale).invisible()
        } else {
            lnrGender.findViewById<LinearLayout>(R.id.lnrFemale).setBackgroundResource(R.drawable.drawable_rounded_green_border_white_rect)
            lnrGender.findViewById<LinearLayout>(R.id.lnrMale).setBackgroundResource(R.drawable.drawable_rounded_white_border_white_rect)

            lnrGender.findViewById<AppCompatImageView>(R.id.imgMale).invisible()
            lnrGender.findViewById<AppCompatImageView>(R.id.imgFemale).visible()
            lnrGender.findViewById<AppCompatTextView>(R.id.txtFemale).setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.colorSheplaBlue))
            lnrGender.findViewById<AppCompatTextView>(R.id.txtMale).setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.colorGray))
        }
    }


}
