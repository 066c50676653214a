/*
 * Shows the app version, resets some per-launch preferences, and then reads any Firebase dynamic
 * link that opened the activity. The link's "type" query parameter picks the route: an invitation
 * lookup, an HR invite hand-off, or a stored link followed by auto-login. Without a link, or if
 * the lookup fails, the code waits briefly and then auto-logs in. The final screen is chosen in
 * the LiveData observers once view-model calls return, or in setDestination from the stored login
 * state.
 */
package com.android.echelon.presentation.splash

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.firebase.AnalyticTracker
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.decryptPassword
import com.android.echelon.presentation.utility.getAndroidID
import com.android.echelon.presentation.utility.getVersionName
import com.android.echelon.presentation.utility.showLoginCompleteSuccessDialog
import com.android.echelon.presentation.utility.showSwitchUserConfirmationDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity() {

    /**
     * Also returned by getBaseViewModel, so the base activity and this screen share one view
     * model; every network call and its LiveData result goes through it.
     */
    private val splashViewModel by viewModel<LoginSignViewModel>()
    override fun getBaseViewModel(): LoginSignViewModel = splashViewModel
    /**
     * Delay in milliseconds before autoLogin when there is no link or the lookup fails. For a
     * logged-out user, autoLogin adds its own 2000 ms, so about 2.1 s pass before setDestination.
     */
    var SPLASH_TIMEOUT: Long = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        init()
    }

    private fun init() {
        try {
            // If reading the version name throws, the error is swallowed and startup goes on with
            // the label unchanged.
            findViewById<AppCompatTextView>(R.id.txtVersion).text = getVersionName(this)
        } catch (e: Exception) {
        }
        navigatingButtonHide()
        // The device ID is rewritten on every launch, and the HR invite email and temporary user
        // are reset. A value left from an earlier link or onboarding therefore never reaches this
        // run.
        Prefs.putString("DEVICE_UNIQUE_ID", getAndroidID(this))
        Prefs.putString("HR_INVITE_EMAIL", "")
        PrefKeys.clearTempUser()
        // This must run after the reset above, because the hruser branch writes HR_INVITE_EMAIL
        // again.
        getDeepLinkData()
        AnalyticTracker.sendTrackEvent("splash", "", "");
    }

    private fun getDeepLinkData() {
        // The listeners are registered with the activity, so the Task library removes them when
        // the activity stops.
        Firebase.dynamicLinks.getDynamicLink(intent).addOnSuccessListener(this) { pendingDynamicLinkData ->
            var deepLink: Uri? = null
            // The link data can be null when the app was opened without a dynamic link. Both the
            // null case and the failure listener end in the same delayed autoLogin.
            if (pendingDynamicLinkData != null) {
                deepLink = pendingDynamicLinkData.link
            }

            if (deepLink != null) {
                Log.e("found deep link>>", deepLink.toString())
                handleDeepLinkData(deepLink)
            } else {
                Log.e("No link>>>", "getDynamicLink: no link found")
                launch {
                    delay(SPLASH_TIMEOUT)
                    autoLogin()
                }
            }
        }.addOnFailureListener(this) {
            Log.e("get link fail>>>", "getDynamicLink:onFailure", it)
            launch {
                delay(SPLASH_TIMEOUT)
                autoLogin()
            }
        }
    }

    /**
     * A missing or empty type goes straight to autoLogin, and unknown types keep the whole link
     * under CLUSTER_DEEP_LINK. For example, ?type=inv&vEmail=a&invId=7 with no session calls
     * getInvitationListApi with "7"; vEmail is only checked for presence there.
     */
    fun handleDeepLinkData(deepLink: Uri) {
        val type = deepLink.getQueryParameter("type")
        if (type.isNullOrEmpty()) {
            autoLogin()
        } else if (type.equals("inv")) {
            // invitation link handling
            val user = deepLink.getQueryParameter("vEmail")
            val id = deepLink.getQueryParameter("invId")

            if (!user.isNullOrEmpty() && !id.isNullOrEmpty()) {
                if (PrefKeys.isLoggedIn()) {
                    // With an active session the user must confirm the switch: sign out, clear all
                    // prefs, then fetch the invitation. Dismissing keeps the current session
                    // through autoLogin.
                    showSwitchUserConfirmationDialog(
                        this@SplashActivity, PrefKeys.getFullName(),
                        onConfirmClick = {
                            splashViewModel.signOut()
                            PrefKeys.clearAllData()
                            splashViewModel.getInvitationListApi(inviteEmailPRQ(id.toString()))
                        },
                        onDismiss = {
                            autoLogin()
                        }
                    )
                } else {
                    splashViewModel.getInvitationListApi(inviteEmailPRQ(id.toString()))
                }
            } else {
                autoLogin()
            }
        } else if (type.equals("hruser")) {
            // HR invite link handling
            val hrEmail = deepLink.getQueryParameter("vEmail")
            val vPt = deepLink.getQueryParameter("vPt")

            if (!hrEmail.isNullOrEmpty() && !vPt.isNullOrEmpty()) {
                if (PrefKeys.isLoggedIn()) {
                    val user = PrefKeys.getUser()
                    // The vEmail value is passed through decryptPassword and compared
                    // case-sensitively with the stored user's email. If no user is stored, the
                    // nullable equals returns false and the switch dialog is shown.
                    if (user?.vEmail.equals(decryptPassword(hrEmail.toString()), false)) {
                        autoLogin()
                    } else {
                        showSwitchUserConfirmationDialog(
                            this@SplashActivity, PrefKeys.getFullName(),
                            onConfirmClick = {
                                splashViewModel.signOut()
                                PrefKeys.clearAllData()
                                Prefs.putString(
                                    "HR_INVITE_EMAIL",
                                    decryptPassword(hrEmail.toString())
                                )
                                startActivityCustom(
                                    this,
                                    IntentHelper.getStartUserIntent(this@SplashActivity, true)
                                )
                            },
                            onDismiss = {
                                autoLogin()
                            }
                        )
                    }
                } else {
                    // The decrypted email is stored before the start-user screen opens; vPt is
                    // only checked for presence and is not otherwise used here.
                    Prefs.putString(
                        "HR_INVITE_EMAIL",
                        decryptPassword(hrEmail.toString())
                    )
                    startActivityCustom(
                        this,
                        IntentHelper.getStartUserIntent(this@SplashActivity, true)
                    )
                }
            } else {
                autoLogin()
            }
        } else {
            Prefs.putString("CLUSTER_DEEP_LINK", deepLink.toString())
            autoLogin()
        }
    }

    /**
     * For a logged-in user, the result arrives through splashAutoLoginRSLiveData. Otherwise the
     * code waits 2000 ms and routes directly.
     */
    fun autoLogin() {
        if (PrefKeys.isLoggedIn()) {
            splashViewModel.autoLogin()
        } else {
            launch {
                delay(2000)
                setDestination()
            }
        }
    }

    override fun observer() {
        super.observer()

        // The invitation data is attached as EXTRA_INVITE_DATA only when checkStatus passes. The
        // start-user screen opens either way, without the extra on failure.
        splashViewModel.inviteListRsLiveData.observe(this, { getInvitationRS ->
            hideProgress()
            val bundle = Bundle()
            if (UiHelper.checkStatus(getInvitationRS.status!!, getInvitationRS.message!!)) {
                bundle.putParcelable("EXTRA_INVITE_DATA", getInvitationRS.invitationData)
            }
            startActivityCustom(this@SplashActivity, IntentHelper.getStartUserIntent(this@SplashActivity, true).putExtras(bundle))
        })

        splashViewModel.signOutRSLiveData.observe(this, { baseResponse ->
            hideProgress()
        })

        // Both branches end in setDestination, and success first saves the returned user. Because
        // setDestination checks isLoggedIn again, the target follows the prefs as they stand after
        // this update.
        splashViewModel.splashAutoLoginRSLiveData.observe(this, { signUpRespPRQ ->
            if (UiHelper.checkStatus(signUpRespPRQ.status!!, signUpRespPRQ.message!!)) {
                PrefKeys.setUser(signUpRespPRQ.signupdata)
                setDestination()
            } else {
                setDestination()
            }
        })

        // With status 1 and a completed profile, the user is marked logged in and stored, and the
        // home screen opens after the dialog is dismissed. With status 1 and an incomplete
        // profile, the user is kept as a temporary user for onboarding. Any other status shows the
        // expired-invitation toast and opens login type selection.
        splashViewModel.loginUserRSLiveData.observe(this, { data ->
            if (data.status == 1) {
                if (data.signupdata.isProfileCompleted == 1) {
                    Prefs.putBoolean("ISLOGGEDIN", true)
                    PrefKeys.setUser(data.signupdata)
                    showLoginCompleteSuccessDialog(
                        this,
                        onDismiss = {
                            startActivityCustom(
                                this,
                                IntentHelper.getHomeScreenIntent(this@SplashActivity, true)
                            )
                        })
                } else {
                    Prefs.putString(
                        "EXISTING_EMAIL",
                        ""
                    )
                    PrefKeys.setTempUser(data.signupdata)
                    startActivityCustom(
                        this@SplashActivity,
                        IntentHelper.getNewOnBoardingIntent(this@SplashActivity, true)
                    )
                }
            } else {
                toastError(getString(R.string.invitation_link_has_been_expired))
                startActivityCustom(
                    this,
                    IntentHelper.getSelectLoginUserTypeIntent(this, true)
                )
                hideProgress()
            }
        })
    }

    /**
     * Opens the home screen when logged in, otherwise the start-user screen.
     */
    private fun setDestination() {
        if (PrefKeys.isLoggedIn()) {
            startActivityCustom(this@SplashActivity, IntentHelper.getHomeScreenIntent(this, true))
        } else {
            startActivityCustom(this@SplashActivity, IntentHelper.getStartUserIntent(this, true))
        }
    }

}
