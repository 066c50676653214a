/*
 * Runs a paged onboarding questionnaire on one screen, driven by an integer page counter that goes
 * from 1 to 14. Each accepted click on the continue view collects the adapter's selected options,
 * saves them, sends an analytics event and moves the page forward. setPageVisibility then hides
 * every section and shows only the ones the new page needs. Roles arriving through the view
 * model's live data fill the first option list, and the role picked on page 2 decides the goal
 * options and prompts shown later. Past page 14 the answers are bundled and handed to the next
 * screen, which is chosen by whether PrefKeys.tempUser is set.
 */
package com.android.echelon.presentation.new_onboarding

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.SeekBar

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.GetUserUserRoleRS
import com.android.echelon.data.models.InvitationData
import com.android.echelon.data.models.OnBoardingOptionData
import com.android.echelon.data.models.OnBoardingUserSelection
import com.android.echelon.data.models.UserRoleData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.firebase.AnalyticTracker
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.new_onboarding.adapters.OnBoardingOptionAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.pixplicity.easyprefs.library.Prefs

import kotlinx.android.synthetic.main.activity_new_onboarding.*

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Implements View.OnClickListener so that both tappable views, the start text and the continue
 * layout, are routed through the single onClick below.
 */
class NewOnboardingActivity : BaseActivity(), View.OnClickListener {

    private val loginSignViewModel: LoginSignViewModel by viewModel()
    /**
     * Current step, from 1 to 14. The adapter callback, the seek bar listener and sendEvent all
     * read it to decide where a value belongs, so it must be changed before setPageVisibility is
     * called.
     */
    private var page = 1
    /**
     * Names of the selected options gathered over every option page. Nothing here clears it, so
     * entries from earlier pages stay and each continue click appends to them.
     */
    private val listData = ArrayList<String>()
    private var invitationData: InvitationData? = null
    /**
     * Milliseconds used both as the duration of the final percentage animation and as the delay
     * before continue is enabled on page 14.
     */
    private var progressTime: Long = 2000
    private var onBoardingOptionAdapter: OnBoardingOptionAdapter? = null
    private var listRolesOption = ArrayList<OnBoardingOptionData>()
    /**
     * Holds the iRoleId field of the option last tapped on page 3, which on that page is the goal
     * id string such as "effective_role".
     */
    private var how_can_echelon_help: String = ""
    /**
     * Role option last tapped on page 2. A roleCode of "student" switches the options on page 3
     * and the prompts on pages 12 and 13.
     */
    private var onBoardingOptionData: OnBoardingOptionData? = null
    /**
     * Ratings sent on with the final selection. They are overwritten only when the thumb is
     * released on page 12 or 13, respectively.
     */
    private var rateUtilisedWork = 1
    private var rateManagementCare = 1
    /**
     * Hands the Koin-injected view model to BaseActivity.
     */
    override fun getBaseViewModel(): LoginSignViewModel? {
        return loginSignViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_onboarding)
        initView()
    }

    private fun initView() {
        // The invite extra is optional. When it is present, page 1 names the inviter and the data
        // is forwarded to the next screen.
        if (intent.extras != null && intent.extras!!.containsKey("EXTRA_INVITE_DATA")) {
            invitationData = intent.extras!!.getParcelable("EXTRA_INVITE_DATA")
        }
        // The observer is attached before the roles request in the last step so its response
        // reaches listRolesOption, and the adapter exists before any option page calls setData on
        // it.
        attachObserver()
        setOnClickListener()
        setAdapter()
        page = 1
        setPageVisibility()
        setRatingChangeListener()
        loginSignViewModel.getAllUserRolesApi()
    }

    private fun setRatingChangeListener() {
        seekbar?.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                // Continue stays disabled on seek bar pages until the user lifts their finger, so
                // a rating has to be touched before moving on. Page 8's value is not stored here;
                // sendEvent reads it from the bar directly.
                override fun onStopTrackingTouch(seek: SeekBar) {
                    setNextAlpha(true)
                    if (page == 12) {
                        rateUtilisedWork = seek.progress
                    } else if (page == 13) {
                        rateManagementCare = seek.progress
                    }
                }

                override fun onStartTrackingTouch(seek: SeekBar) {
                }

                override fun onProgressChanged(
                    seek: SeekBar, progress: Int, fromUser: Boolean
                ) {
                }
            })
    }

    private fun runInitialAnimation() {
        // Animates from 0 to 1 with an ease-out curve over progressTime. Each frame scales the
        // value to a percent, so 0.5 draws the circle at 50 and shows "50%".
        val floatValueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        floatValueAnimator.duration = progressTime
        floatValueAnimator.interpolator = FastOutSlowInInterpolator()
        floatValueAnimator.addUpdateListener { animation ->
            circleProgress.setPercent((animation.animatedValue as Float) * 100)
            txtFinalProgress.text =
                ((animation.animatedValue as Float) * 100).toInt().toString() + "%"
        }
        floatValueAnimator.start()
    }

    private fun setAdapter() {
        onBoardingOptionAdapter =
            OnBoardingOptionAdapter(this@NewOnboardingActivity, ArrayList(), { data, size ->
                if (page == 3) {
                    how_can_echelon_help = data.iRoleId
                } else if (page == 2){
                    onBoardingOptionData = data
                }
                val selected: Int = onBoardingOptionAdapter?.getSelected()?.size ?: 0
                // Next is allowed only when at least size options are selected and at least one
                // is. With size 1, one selection enables it, while zero selections or a cleared
                // choice disable it.
                if (selected < size || selected <= 0) {
                    setNextAlpha(false)
                } else {
                    setNextAlpha(true)
                }
            })
        rvOptions.adapter = onBoardingOptionAdapter
    }


    /**
     * A disabled continue is dimmed to 40% opacity. onClick checks isNextEnabled, so a tap while
     * dimmed only sends an invalid event.
     */
    private fun setNextAlpha(isEnabled: Boolean) {
        if (isEnabled) {
            isNextEnabled = true
            lnrContinue.alpha = 1.0f
        } else {
            isNextEnabled = false
            lnrContinue.alpha = 0.4f
        }
    }

    private var isNextEnabled: Boolean = true

    private fun attachObserver() {
        loginSignViewModel.getAllRolesRSLiveData.observe(this, Observer<GetUserUserRoleRS> {
            hideProgress()
            val finalRs = it
            // Status and message are asserted non-null, so a response missing either throws here.
            if (UiHelper.checkStatus(finalRs.status!!, finalRs.message!!)) {
                listRolesOption.clear()
                var tempRoles: UserRoleData? = null
                // Only roles with eStatus "Active" are listed. The student role is held back so
                // that it can be appended last or shown alone, depending on tempUser.
                for (role in finalRs.listUserRole) {
                    if (role.eStatus.equals("Active")) {
                        if (role.role_code.equals("student")) {
                            tempRoles = role
                        } else {
                            listRolesOption.add(
                                OnBoardingOptionData(
                                    role.role_type.toString(),
                                    false,
                                    role.iRoleId.toString(),
                                    role.role_code.toString()
                                )
                            )
                        }

                    }
                }
                // With no tempUser, the student role follows the other roles. A tempUser whose
                // vRole is "S" replaces the list with only the student role. Any other tempUser
                // keeps the non-student roles. If no active student role came back in the "S"
                // case, every field of the added entry is the text "null", since toString on a
                // null receiver gives that.
                if (PrefKeys.tempUser == null && tempRoles != null) {
                    listRolesOption.add(
                        OnBoardingOptionData(
                            tempRoles.role_type.toString(),
                            false,
                            tempRoles.iRoleId.toString(),
                            tempRoles.role_code.toString()
                        )
                    )
                } else if (PrefKeys.tempUser != null) {
                    if (PrefKeys.tempUser?.vRole.toString() == "S") {
                        listRolesOption.clear()
                        listRolesOption.add(
                            OnBoardingOptionData(
                                tempRoles?.role_type.toString(),
                                false,
                                tempRoles?.iRoleId.toString(),
                                tempRoles?.role_code.toString()
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Each page starts from these sections hidden, so the cases below only list what they show.
     */
    private fun hideAllLayouts() {
        gone(relPage1)
        gone(relMain)
        gone(txtDesc2_2)
        gone(lnrOptions)
        gone(imgRight)
        gone(imgLeft)
        gone(lnrSeekbar)
        gone(frmCards)
        gone(lnrImages)
        gone(lnrMain)
    }

    /**
     * Renders the current page. Pages 2 to 13 call setTopProgress with page minus one, so page 5,
     * for example, shows "4 / 12".
     */
    private fun setPageVisibility() {
        hideAllLayouts()
        when (page) {
            1 -> {
                visible(relPage1)
                // With an invite, both descriptions are formatted with the inviter's name;
                // otherwise the plain texts are used.
                if (invitationData != null) {
                    txtDesc1_1.text =
                        getString(R.string.onboarding_page_desc1_1, invitationData!!.invitedByUserName.toString())
                    txtDesc1_2.text =
                        getString(R.string.onboarding_page_desc2_1, invitationData!!.invitedByUserName.toString())
                } else {
                    txtDesc1_1.text = getString(R.string.onboarding_page_desc1)
                    txtDesc1_2.text = getString(R.string.onboarding_page_desc2)
                }
            }
            2 -> {
                setTopProgress(1)
                txtDesc2_1.text = getString(R.string.what_is_your_current_role)
                visible(relMain)
                visible(lnrOptions)
                setNextAlpha(false)
                // Shows the roles gathered by the observer. Whatever listRolesOption holds at this
                // moment is what the adapter receives.
                onBoardingOptionAdapter?.setData(1, listRolesOption)
            }
            3 -> {
                setTopProgress(2)
                txtDesc2_1.text = getString(R.string.onboarding_page_desc3)
                txtDesc2_2.text = getString(R.string.onboarding_page_desc4)
                visible(relMain)
                visible(txtDesc2_2)
                visible(lnrOptions)
                setNextAlpha(false)
                val listData = ArrayList<OnBoardingOptionData>()
                // The student role gets three goals with their own ids; every other role gets
                // five. The id chosen here is what the adapter callback stores in
                // how_can_echelon_help.
                if (onBoardingOptionData?.roleCode == "student"){
                    listData.add(OnBoardingOptionData(getString(R.string.onboarding_page2_option1_1), false, "develop_my_soft_skill"))
                    listData.add(OnBoardingOptionData(getString(R.string.onboarding_page2_option2_1), false, "help_land_my_dream_job"))
                    listData.add(OnBoardingOptionData(getString(R.string.onboarding_page2_option3_1), false, "work_better_with_classmates"))
                } else {
                    listData.add(OnBoardingOptionData(getString(R.string.onboarding_page2_option1), false, "effective_role"))
                    listData.add(OnBoardingOptionData(getString(R.string.onboarding_page2_option2), false, "fast_track_career"))
                    listData.add(OnBoardingOptionData(getString(R.string.onboarding_page2_option3), false, "better_team"))
                    listData.add(OnBoardingOptionData(getString(R.string.onboarding_page2_option4), false, "better_work_environment"))
                    listData.add(OnBoardingOptionData(getString(R.string.onboarding_page2_option5), false, "improve_leadership"))
                }
                onBoardingOptionAdapter?.setData(1, listData)
            }
            4 -> {
                setTopProgress(3)
                txtDesc2_1.text = getString(R.string.onboarding_page_desc10)
                visible(relMain)
                visible(lnrOptions)
                setNextAlpha(false)
                val listData = ArrayList<OnBoardingOptionData>()
                // These options carry no id, so only their names reach listData and the analytics
                // text.
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page9_option1), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page9_option2), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page9_option3), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page9_option4), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page9_option5), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page9_option6), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page9_option7), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page9_option8), false))
                onBoardingOptionAdapter?.setData(1, listData)
            }
            5 -> {
                setTopProgress(4)
                txtDesc2_1.text = getString(R.string.onboarding_page_desc11)
                visible(relMain)
                visible(lnrOptions)
                setNextAlpha(false)
                val listData = ArrayList<OnBoardingOptionData>()
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page10_option1), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page10_option2), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page10_option3), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page10_option4), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page10_option5), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page10_option6), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page10_option7), false))
                onBoardingOptionAdapter?.setData(1, listData)
            }
            6 -> {
                setTopProgress(5)
                txtDesc2_1.text = getString(R.string.onboarding_page_desc5)
                visible(relMain)
                visible(imgRight)
                // Image-only pages ask for nothing, so continue is enabled at once.
                setNextAlpha(true)
            }
            7 -> {
                setTopProgress(6)
                txtDesc2_1.text = getString(R.string.onboarding_page_desc6)
                visible(relMain)
                visible(imgLeft)
                setNextAlpha(true)
            }
            8 -> {
                setTopProgress(7)
                txtLeftValue.text = getString(R.string.not_at_all_)
                txtRightValue.text = getString(R.string.very_comfortable)
                // SeekBar.min exists only from API 26, so on older devices the bar keeps its
                // default minimum of 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    seekbar.min = 1
                }
                // Each rating page restarts the bar at 5 and waits for a release before enabling
                // continue.
                seekbar.progress = 5
                txtDesc2_1.text = getString(R.string.onboarding_page_desc7)
                visible(relMain)
                visible(lnrSeekbar)
                setNextAlpha(false)
            }
            9 -> {
                setTopProgress(8)
                txtDesc2_1.text = getString(R.string.get_peer_certified)
                visible(relMain)
                visible(lnrMain)
                visible(frmCards)
                setNextAlpha(true)
            }
            10 -> {
                setTopProgress(9)
                txtDesc2_1.text = getString(R.string.choose_your_preference)
                visible(relMain)
                visible(lnrOptions)
                setNextAlpha(false)
                val listData = ArrayList<OnBoardingOptionData>()
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page7_option1), false))
                listData.add(OnBoardingOptionData(getString(R.string.onboarding_page7_option2), false))
                onBoardingOptionAdapter?.setData(1, listData)
            }
            11 -> {
                setTopProgress(10)
                txtDesc2_1.text = getString(R.string.onboarding_page_desc9)
                visible(relMain)
                visible(lnrMain)
                visible(lnrImages)
                setNextAlpha(true)
            }
            12 -> {
                setTopProgress(11)
                visible(txtDesc2_2)
                txtDesc2_2.text =  getString(R.string.onboarding_page_desc18)
                if (onBoardingOptionData?.roleCode.toString() == "student"){
                    txtDesc2_1.text = getString(R.string.onboarding_page_desc19_student)
                } else {
                    txtDesc2_1.text = getString(R.string.onboarding_page_desc19)
                }
                txtLeftValue.text = getString(R.string.not_at_all_)
                txtRightValue.text = getString(R.string.very_much)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    seekbar.min = 1
                }
                seekbar.progress = 5
                visible(relMain)
                visible(lnrSeekbar)
                setNextAlpha(false)
            }
            13 -> {
                setTopProgress(12)
                if (onBoardingOptionData?.roleCode.toString() == "student"){
                    txtDesc2_1.text = getString(R.string.onboarding_page_desc20_student)
                } else {
                    txtDesc2_1.text = getString(R.string.onboarding_page_desc20)
                }
                visible(txtDesc2_2)
                txtDesc2_2.text =  getString(R.string.onboarding_page_desc18)
                txtLeftValue.text = getString(R.string.not_at_all_)
                txtRightValue.text = getString(R.string.very_much)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    seekbar.min = 1
                }
                seekbar.progress = 5
                visible(relMain)
                visible(lnrSeekbar)
                setNextAlpha(false)
            }
            14 -> {
                // The animation and the delayed enable share progressTime, so continue becomes
                // active when the percentage reaches 100. Handler() with no looper posts to the
                // current, main, thread.
                runInitialAnimation()
                if (PrefKeys.tempUser == null) {
                    txtDesc2_1.text = getString(R.string.onboarding_page_desc17)
                } else {
                    txtDesc2_1.text =
                        getString(R.string.onboarding_page_desc12, PrefKeys.tempUser?.companyName)

                }
                visible(relMain)
                gone(relProgress)
                visible(viewSpace)
                visible(lnrProgress)
                setNextAlpha(false)
                // The enable runs after the delay whatever page is showing by then.
                Handler().postDelayed({
                    setNextAlpha(true)
                }, progressTime)
            }
        }
    }

    /**
     * Progress is out of 12 question steps; for example, page 13 passes 12 and shows "12 / 12".
     */
    private fun setTopProgress(progress: Int) {
        progressTop.progress = progress
        txtProgress.text = "$progress / 12"
    }

    private fun setOnClickListener() {
        txtStartNewUser.setOnClickListener(this)
        lnrContinue.setOnClickListener(this)
    }

    /**
     * The event name is built from the page code given by AnalyticTracker. On the three rating
     * pages, a valid event carries the bar's progress instead of the given text.
     */
    private fun sendEvent(isValid: Boolean, value: String) {
        val pageName = AnalyticTracker.getPageEventCode(page)
        var valueEvent = value
        if (page == 8 || page == 12 || page == 13) {
            if (isValid) {
                valueEvent = seekbar.progress.toString()
            }
        }
        if (isValid) {
            AnalyticTracker.sendTrackEvent("onboarding_${pageName}_completed", valueEvent, "")
        } else {
            AnalyticTracker.sendTrackEvent("onboarding_${pageName}_invalid", valueEvent, "")
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The start text moves from page 1 to page 2 with no enable check.
            com.echelon6.R.id.txtStartNewUser -> {
                AnalyticTracker.sendTrackEvent("onboarding_get_started_clicked", "", "")
                page++
                setPageVisibility()
            }
            com.echelon6.R.id.lnrContinue -> {
                if (isNextEnabled) {
                    var text = ""
                    // On option pages the selected names are joined with commas, so picks "A" and
                    // "B" give "A,B". The student role is recorded under a fixed localized label
                    // instead of its own name.
                    if ((page == 3 || page == 4 || page == 5 || page == 10 || page == 2)) {
                        val listSelected = onBoardingOptionAdapter?.getSelected()
                        if (listSelected != null) {
                            for (data in listSelected) {
                                var name = data.optionName
                                if (data.roleCode == "student"){
                                    name = (getString(R.string.i_am_university_student))
                                }
                                listData.add(name)
                                text = if (text.isNotEmpty()) {
                                    "$text,$name"
                                } else {
                                    name
                                }
                            }
                        }
                    }
                    // The whole accumulated list is saved on every accepted click, including on
                    // pages without options.
                    PrefKeys.saveOnBoardingData(listData)
                    // On the last page, the role option, the help id and both ratings are bundled,
                    // along with invite data when present. page is not advanced in this branch.
                    if (page >= 14) {
                        val extraBundle = Bundle().apply {
                            putParcelable("EXTRA_ONBOARDING_SELECTION",
                                OnBoardingUserSelection(onBoardingOptionData,how_can_echelon_help, rateUtilisedWork, rateManagementCare))
                            if (invitationData != null) {
                                putParcelable("EXTRA_INVITE_DATA", invitationData)
                            }
                        }
                        // With no tempUser the result screen opens. Otherwise the USERROLE
                        // preference is set to "W" before profile setup opens.
                        if (PrefKeys.tempUser == null) {
                            startActivityCustom(
                                this, IntentHelper.getOnBoardingResultIntent(this, false).putExtras(extraBundle)
                            )
                        }else{
                            Prefs.putString("USERROLE", "W")
                            startActivityCustom(
                                this, IntentHelper.getNewSetUpProfileIntent(this, false).putExtras(extraBundle)
                            )
                        }
                        sendEvent(true, "")
                    }else {
                        // The event is sent before page is incremented, so it is named after the
                        // page being left.
                        sendEvent(true, text)
                        page++
                        setPageVisibility()
                    }
                } else {
                    sendEvent(false, "")
                }
            }
        }
    }

    override fun onBackPressed() {
        // When the app's activity count is 1, back opens the login user type screen instead of
        // closing the task.
        if (App.activityStackCount == 1) {
            startActivityCustom(
                this@NewOnboardingActivity, IntentHelper.getSelectLoginUserTypeIntent(this, true)
            )
        } else {
            super.onBackPressed()
        }
    }
}
