/*
 * Shows the start screen for one journey step passed in the launching intent, together with the
 * user's strength-survey feedback requests. initView reads the step data and fills the header,
 * lesson texts and animation from the step's status and position. It then registers the view-model
 * observers and requests the survey list. The survey response rebuilds a shared strength tally and
 * shows either a pending-feedback card with a remaining-time label or a view-results link.
 * Confirming the results dialog sends an acknowledgement, and its response hides the card again.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.android.echelon.R
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.GetMySurveyRS
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.SurveyRequestAdapter
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.showSurveyResultDialog
import com.android.echelon.presentation.utility.showWhyAmIDoingThisData
import com.android.echelon.presentation.utility.convertDateStringToTimestampSeconds
import com.android.echelon.presentation.utility.findAndUpdateStrengthCount
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.android.echelon.presentation.utility.getSurveyExpiryTime
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.setanimation
import com.android.echelon.presentation.utility.visible
import kotlinx.android.synthetic.main.activity_my_journey_start.*
import org.koin.android.viewmodel.ext.android.viewModel

class MyJourneyStartActivity : BaseActivity(), View.OnClickListener {
    private val homeViewModel by viewModel<HomeViewModel>()
    /**
     * Returns the Koin-injected HomeViewModel as the base activity's view model, so both refer to
     * one instance.
     */
    override val baseViewModel: HomeViewModel
        get() = homeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_start)
        initView()
    }

    /**
     * Loaded from preferences in initView before any text is built. An empty value lets
     * getInfoMessage choose the personalised intro message at pos 0.
     */
    private var organizationId = ""

    /**
     * Picks the XP label, lesson text and button label from journeyData.status. "AVAILABLE" and
     * "LESSON" show the step's XP and lessonStep1. Any other status shows 0 XP, hides the bottom
     * XP and shows lessonStep2. At pos 0 the button uses the introduction strings instead of the
     * lesson strings, so status "LESSON" with pos 2 gives complete_the_lesson.
     */
    private fun setLessonCompleteStatus() {
        val fullName = PrefKeys.fullName
        // setStrengthSurveyData may replace this message later, once survey requests arrive.
        txtInfoMsg.text = getInfoMessage(fullName)
        if (journeyData.status == "AVAILABLE") {
            txtTopXP.text = getString(R.string.number_xp, journeyData.xpPoint.toString())
            txtBottomXP.visible()
            txtIntroDesc.text = journeyData.lessonStep1
            txtGo.text = getString(R.string.go)
        } else if (journeyData.status == "LESSON") {
            txtTopXP.text = getString(R.string.number_xp, journeyData.xpPoint.toString())
            txtBottomXP.visible()
            txtIntroDesc.text = journeyData.lessonStep1
            if (journeyData.pos == 0) {
                txtGo.text = getString(R.string.complete_introduction)
            } else {
                txtGo.text = getString(R.string.complete_the_lesson)
            }
        } else {
            txtTopXP.text = getString(R.string.number_xp, "0")
            txtBottomXP.invisible()
            txtIntroDesc.text = journeyData.lessonStep2
            if (journeyData.pos == 0) {
                txtGo.text = getString(R.string.review_introduction)
            } else {
                txtGo.text = getString(R.string.review_the_lesson)
            }
        }
    }

    private var surveyRequestAdapter: SurveyRequestAdapter? = null
    /**
     * The adapter starts empty and is filled only by setStrengthSurveyData. It must exist before
     * the survey response arrives, because setData is called through a null-safe reference and
     * would otherwise be skipped.
     */
    private fun setSurveyRequestAdapter() {
        // item clicks are not handled on this screen
        surveyRequestAdapter = SurveyRequestAdapter(this, 1, arrayListOf()) { position, surveyRequestData ->
        }
        rvRequest.adapter = surveyRequestAdapter
    }

    private fun setStrengthSurveyData(listSurveyRequest: ArrayList<StrengthSurveyData>) {
        if (listSurveyRequest.size > 0) {
            var canGivefeedback = false
            // The remaining time comes only from the first request's creation time, parsed as
            // "yyyy-MM-dd HH:mm:ss". An empty result is treated below like an expired survey.
            val dataTime = getSurveyExpiryTime(
                convertDateStringToTimestampSeconds(listSurveyRequest[0].tCreatedAt.toString(), "yyyy-MM-dd HH:mm:ss"),
                false, "Remaining"
            )
            // Cleared so that a repeated response rebuilds the tally instead of adding to the
            // previous counts.
            listStrengthDisplay.clear()

            // A single request with status "ACTIVE" is enough to enable feedback. Every strength
            // of every request is merged into listStrengthDisplay through
            // findAndUpdateStrengthCount.
            listSurveyRequest.forEach {
                if (it.status.equals("ACTIVE")) {
                    canGivefeedback = true
                }
                val tempListData = it.listStrength
                tempListData.forEach { tempStrengthData ->
                    findAndUpdateStrengthCount(tempStrengthData, listStrengthDisplay)
                }
            }

            // Requests "ACTIVE" and "CLOSED" with a non-empty remaining time show the countdown
            // and pending text. With no active request, or an empty time, the view-results link
            // and ready text are shown instead.
            if (dataTime.isEmpty() || !canGivefeedback) {
                txtSurveyExpiryTime.gone()
                txtViewResults.visible()
                txtPendingFeedback.text = getString(R.string.feedback_ready_)
                txtInfoMsg.text = getString(R.string.batch0_2_desc1_type5, PrefKeys.fullName)
            } else {
                txtSurveyExpiryTime.text = dataTime
                txtSurveyExpiryTime.visible()
                txtViewResults.gone()
                txtPendingFeedback.text = getString(R.string.pending_feedback)
                txtInfoMsg.text = getString(R.string.batch0_2_desc1_type4, PrefKeys.fullName)
            }

            // The adapter keeps the full list, and the acknowledgement later reads it back for the
            // survey ids.
            surveyRequestAdapter?.setData(listSurveyRequest)
            viewDivider2.visible()
            cardFeedBackRequest.visible()
            cardShadow.visible()
        } else {
            viewDivider2.gone()
            cardFeedBackRequest.gone()
            cardShadow.gone()
        }
    }

    /**
     * "COMPLETED" shows the completed image and text. Any other status plays
     * journeyData.animationPath when it is non-empty, and otherwise shows the static placeholder.
     */
    private fun setAnimatedView() {
        if (journeyData.status == "COMPLETED") {
            imgPlaceholder.gone()
            lottiAnim.gone()
            imgCompleted.visible()
            txtCompleted.visible()
        } else {
            if (journeyData.animationPath.isNotEmpty()) {
                lottiAnim.visible()
                lottiAnim.setAnimation(journeyData.animationPath)
                imgPlaceholder.gone()
                imgCompleted.gone()
                txtCompleted.gone()
            } else {
                lottiAnim.gone()
                imgPlaceholder.visible()
                imgCompleted.gone()
                txtCompleted.gone()
            }
        }
    }

    /**
     * Strength tally shared between setStrengthSurveyData, which rebuilds it, and the result
     * dialog opened from txtViewResults.
     */
    var listStrengthDisplay = arrayListOf<StrengthData>()
    /**
     * Assigned only from the intent extra in initView.
     */
    private lateinit var journeyData: MyJourneyData

    private fun initView() {
        organizationId = PrefKeys.organizationId
        // The screen needs the "EXTRA_JOURNEY_DATA" parcelable. Without extras journeyData stays
        // unassigned, and the next read of it throws.
        if (intent.extras != null) {
            journeyData = intent.extras?.getParcelable("EXTRA_JOURNEY_DATA")!!
        }
        setAnimatedView()
        journeyData.pos
        // The order matters. organizationId is loaded before setLessonCompleteStatus builds the
        // info message, and the adapter and observers exist before the survey request is sent.
        setSurveyRequestAdapter()
        setLessonCompleteStatus()
        attachObserver()
        callMyStrengthSurveyApi()
        setOnClickListener()
        // Gradient backgrounds for the header and both dividers.
        getCustomTopToBottomGradient(color1 = ContextCompat.getColor(this, R.color.blue_8), color2 = ContextCompat.getColor(this, R.color.colorSheplaBlue), radius = 0f, view = relBg)
        getCustomTopToBottomGradient(color1 = ContextCompat.getColor(this, R.color.white_30), color2 = ContextCompat.getColor(this, R.color.white_transparent), radius = 0f, view = viewDivider1)
        getCustomTopToBottomGradient(color1 = ContextCompat.getColor(this, R.color.white_30), color2 = ContextCompat.getColor(this, R.color.white_transparent), radius = 0f, view = viewDivider2)

        setanimation(this, txtInfoMsg)

        imgTopLevel.setImageResource(journeyData.topImage)
        txtName.text = journeyData.name
        txtDescription.text = journeyData.description
        txtBottomXP.text = getString(R.string._xp, journeyData.xpPoint.toString())
        val pos = journeyData.pos
        // The why-am-I-doing-this card is hidden only at pos 0.
        if (pos == 0) {
            cardWhyIm.gone()
        } else {
            cardWhyIm.visible()
        }
    }

    private fun callMyStrengthSurveyApi() {
        // Progress stays visible until the list observer hides it. The request carries the auth
        // key with empty values for its other two arguments.
        showProgress()
        homeViewModel.callMyStrengthSurveyApi(
            sendStrengthSurveyRequestPRQ(
                PrefKeys.authKey, "", ""
            )
        )
    }

    private fun attachObserver() {
        // The list observer requires a non-null status and message. The list is applied only when
        // UiHelper.checkStatus accepts them, but progress is hidden in both outcomes.
        homeViewModel.getMyStrengthSurveyRSLiveData.observe(
            this
        ) { rs: GetMySurveyRS ->
            if (
                UiHelper.checkStatus(
                    rs.status ?: throw NullPointerException(),
                    rs.message ?: throw NullPointerException()
                )
            ) {
                setStrengthSurveyData(rs.listSurveyRequest)
            }
            hideProgress()
        }
        // The acknowledgement observer ignores the response body. Any emission restores the step's
        // info message and hides the feedback card.
        homeViewModel.acknowledgeStrengthSurveyRequestRSLiveData.observe(
            this
        ) { model: BaseResponse? ->
            txtInfoMsg.text = getInfoMessage(PrefKeys.fullName)
            viewDivider2.gone()
            cardFeedBackRequest.gone()
            cardShadow.gone()
            hideProgress()
        }
    }

    private fun setOnClickListener() {
        relGoNext.setOnClickListener(this)
        imgTopBack.setOnClickListener(this)
        cardWhyIm.setOnClickListener(this)
        txtViewResults.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.echelon6.R.id.relGoNext -> {
                // Opens the journey step with the same data, then finishes this screen so it
                // leaves the back stack.
                IntentHelper.startMyJourneyIntent(this, journeyData, null)
                this.finish()
            }

            com.echelon6.R.id.cardWhyIm -> {
                showWhyAmIDoingThisData(this, journeyData)
            }

            com.echelon6.R.id.txtViewResults -> {
                // The dialog's callback runs the acknowledgement. It joins the adapter's survey
                // ids with commas, so ids 4, 7 and 9 give "4,7,9", and sends them as the last
                // argument after the auth key and three empty values.
                showSurveyResultDialog(this, listStrengthDisplay) {
                    var listId = ""
                    surveyRequestAdapter?.getSurveyList()?.forEach {
                        if (listId.isEmpty()) {
                            listId=it.iStrengthSurveyId.toString()
                        } else {
                            listId += "," + it.iStrengthSurveyId
                        }
                    }
                    showProgress()
                    homeViewModel.acknowledgeStrengthSurveyApi(
                        sendStrengthSurveyRequestPRQ(
                            PrefKeys.authKey, "", "", "", listId
                        )
                    )
                }
            }

            com.echelon6.R.id.imgTopBack -> {
                this.finish()
            }
        }
    }

    /**
     * Chooses the info message by status, then organizationId and pos. For "AVAILABLE" and
     * "LESSON", an empty organizationId at pos 0 gives batch0_0_desc1_type0 filled with userName.
     * Otherwise these statuses give descriptionNotStarted or descriptionNotCompleted. Any other
     * status returns descriptionCompleted in every case. toString() on a null description yields
     * the text "null".
     */
    private fun getInfoMessage(userName: String): String {
        val data = if (journeyData.status == "AVAILABLE") {
            if (organizationId.isEmpty()) {
                if (journeyData.pos == 0) {
                    getString(R.string.batch0_0_desc1_type0, userName)
                } else {
                    journeyData.descriptionNotStarted.toString()
                }
            } else {
                journeyData.descriptionNotStarted.toString()
            }
        } else if (journeyData.status == "LESSON") {
            if (organizationId.isEmpty()) {
                if (journeyData.pos == 0) {
                    getString(R.string.batch0_0_desc1_type0, userName)
                } else {
                    journeyData.descriptionNotCompleted.toString()
                }
            } else {
                journeyData.descriptionNotCompleted.toString()
            }

        } else {
            if (organizationId.isEmpty()) {
                if (journeyData.pos == 0) {
                    journeyData.descriptionCompleted.toString()
                } else {
                    journeyData.descriptionCompleted.toString()
                }
            } else {
                journeyData.descriptionCompleted.toString()
            }
        }
        return data
    }
}
