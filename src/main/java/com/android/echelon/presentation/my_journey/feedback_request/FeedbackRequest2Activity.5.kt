package com.android.echelon.presentation.my_journey.feedback_request

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.isButtonRapidClick
import com.echelon6.R
import com.android.echelon.R as EchelonR

class FeedbackRequest2Activity : BaseActivity(), View.OnClickListener {

    /**
     * This must be set before the send button is tapped; the send branch reads lessonCode.
     */
    private lateinit var journeyData: MyJourneyData
    /**
     * Pages are numbered from 1, and the send branch compares against these numbers.
     */
    private var visiblePage = 1
    private var mLastClickTime: Long = 0

    private var startDateDialog: DatePickerDialog? = null
    private var timePickerDialog: TimePickerDialog? = null

    private var textPage2_1: String? = null

    // Routes taps on the page controls to page navigation, option selection and feedback submission.
    override fun onClick(v: View?) {
        // The timestamp is updated only after the check passes, so rejected rapid taps do not push
        // the window forward.
        if (isButtonRapidClick(mLastClickTime)) return

        mLastClickTime = SystemClock.elapsedRealtime()

        when (v?.id) {

            R.id.imgTopBack,
            R.id.txtCancel -> finish()

            R.id.lnrPage3Option1 -> {

                selectUnselectPage3Option(findViewById(EchelonR.id.imgPage3Selector1))
            }
            R.id.lnrPage3Option2 -> {

                selectUnselectPage3Option(findViewById(EchelonR.id.imgPage3Selector2))
            }
            R.id.lnrPage3Option3 -> {

                selectUnselectPage3Option(findViewById(EchelonR.id.imgPage3Selector3))
            }
            R.id.lnrPage3Option4 -> {

                selectUnselectPage3Option(findViewById(EchelonR.id.imgPage3Selector4))
            }
            R.id.txtStrength1 -> {

                // The first argument is the tapped view, followed by all three views of its group
                // in fixed order.
                selectUnselectStrength(
                    findViewById(EchelonR.id.txtStrength1),
                    findViewById(EchelonR.id.txtStrength1),
                    findViewById(EchelonR.id.txtStrength2),
                    findViewById(EchelonR.id.txtStrength3)
                )
            }
            R.id.txtStrength2 -> {

                selectUnselectStrength(
                    findViewById(EchelonR.id.txtStrength2),
                    findViewById(EchelonR.id.txtStrength1),
                    findViewById(EchelonR.id.txtStrength2),
                    findViewById(EchelonR.id.txtStrength3)

                )
            }
            R.id.txtStrength3 -> {
                selectUnselectStrength(
                    findViewById(EchelonR.id.txtStrength3),
                    findViewById(EchelonR.id.txtStrength1),
                    findViewById(EchelonR.id.txtStrength2),
                    findViewById(EchelonR.id.txtStrength3)
                )

            }
            R.id.txtStrength7_1 -> {
                selectUnselectStrength(
                    findViewById(EchelonR.id.txtStrength7_1),
                    findViewById(EchelonR.id.txtStrength7_1),
                    findViewById(EchelonR.id.txtStrength7_2),
                    findViewById(EchelonR.id.txtStrength7_3)
                )

            }

            R.id.txtStrength7_2 -> {
                selectUnselectStrength(
                    findViewById(EchelonR.id.txtStrength7_2),
                    findViewById(EchelonR.id.txtStrength7_1),
                    findViewById(EchelonR.id.txtStrength7_2),
                    findViewById(EchelonR.id.txtStrength7_3)
                )

            }

            R.id.txtStrength7_3 -> {
                selectUnselectStrength(
                    findViewById(EchelonR.id.txtStrength7_3),
                    findViewById(EchelonR.id.txtStrength7_1),
                    findViewById(EchelonR.id.txtStrength7_2),
                    findViewById(EchelonR.id.txtStrength7_3)
                )

            }

            R.id.lnrPage9Option1 -> {

                // The tapped selector comes first and its partner second, so the pair always swaps
                // roles.
                co4selectUnselectOption(
                    findViewById(EchelonR.id.imgPage9Selector1),
                    findViewById(EchelonR.id.imgPage9Selector2)
                )
            }

            R.id.lnrPage9Option2 -> {
                co4selectUnselectOption(
                    findViewById(EchelonR.id.imgPage9Selector2),
                    findViewById(EchelonR.id.imgPage9Selector1)
                )
            }
            R.id.lnrTime -> {
                // The picker may not exist yet; a tap before it is created does nothing.
                if (timePickerDialog != null) {
                    timePickerDialog!!.show()
                }
            }

            R.id.lnrDate -> {
                if (startDateDialog != null) {
                    startDateDialog!!.show()
                }
            }
            R.id.txtValue1 -> {
                // Picking a value also hides the keyboard and drops focus from the page-5 field.
                selectUnselectBehaviour(findViewById(EchelonR.id.txtValue1), 0)
                hideKeyboard(this)
                findViewById<AppCompatEditText>(EchelonR.id.edtPage5).clearFocus()
            }

            R.id.txtValue2 -> {
                selectUnselectBehaviour(findViewById(EchelonR.id.txtValue2), 0)
                hideKeyboard(this)
                findViewById<AppCompatEditText>(EchelonR.id.edtPage5).clearFocus()
            }

            R.id.txtValue3 -> {
                selectUnselectBehaviour(findViewById(EchelonR.id.txtValue3), 0)
                hideKeyboard(this)
                findViewById<AppCompatEditText>(EchelonR.id.edtPage5).clearFocus()
            }


            R.id.lnrDc5Option1 -> {

                selectUnselectOption(findViewById(EchelonR.id.imgSelector1))
            }

            R.id.lnrDc5Option2 -> {

                selectUnselectOption(findViewById(EchelonR.id.imgSelector2))
            }

            R.id.lnrDc5Option3 -> {

                selectUnselectOption(findViewById(EchelonR.id.imgSelector3))
            }
            R.id.lnrDc5Option4 -> {

                selectUnselectOption(findViewById(EchelonR.id.imgSelector4))
            }
            R.id.lnrDc5Option5 -> {

                selectUnselectOption(findViewById(EchelonR.id.imgSelector5))
            }

            R.id.cvYes -> {

                // Flip the card's own selected state first so setYesNoSelected works from the new
                // value.
                findViewById<CardView>(EchelonR.id.cvYes).isSelected = !findViewById<CardView>(EchelonR.id.cvYes).isSelected
                setYesNoSelected()

            }

            R.id.relSendFeedbackRequest -> {

                // Lessons B1.CO, B3.IP and B3.CO go from page 1 to page 2 here. The trimmed page-2
                // text is kept in textPage2_1 and the field is emptied. This branch returns, so no
                // later branch runs on the same tap.
                if (journeyData.lessonCode == "B1.CO" || journeyData.lessonCode == "B3.IP" || journeyData.lessonCode == "B3.CO") {

                    if (visiblePage == 1) {
                        visiblePage += 1
                        if (journeyData.lessonCode == "B3.CO") {
                            hideKeyboard(this)
                        }
                        setPageVisibility()


                        var text: String? =
                            findViewById<AppCompatEditText>(EchelonR.id.edtPage2).text.toString()
                        if (text != null) {
                            textPage2_1 = text.trim()

                            findViewById<AppCompatEditText>(EchelonR.id.edtPage2).setText("")
                        }
                        return
                    }

                }

                // These lessons have two pages. The first tap shows page 2, and the next tap falls
                // through to sending.
                if (journeyData.lessonCode == "B1.IP" || journeyData.lessonCode == "B2.IP" || journeyData.lessonCode == "B3.PB" || journeyData.lessonCode == "B4.LI" || journeyData.lessonCode == "B4.DC") {

                    if (visiblePage == 1) {
                        visiblePage += 1
                        hideKeyboard(this)
                        setPageVisibility()
                        return
                    }


                }



                // B3.CO takes one more step, page 2 to 3, before sending. Its keyboard was already
                // hidden when it left page 1.
                if (journeyData.lessonCode == "B3.CO") {
                    if (visiblePage == 2) {
                        visiblePage += 1
                        setPageVisibility()
                        return
                    }

                }
                // B4.CO is in none of the branches above, so each tap moves it one page, 1 to 2 to
                // 3. It sends only on the tap made while page 3 shows.
                if (journeyData.lessonCode == "B4.CO") {
                    if (visiblePage != 3) {
                        visiblePage += 1
                        hideKeyboard(this)
                        setPageVisibility()
                    } else {
                        sendFeedbackRequest()
                    }
                } else {
                    // Any other lesson code sends on the tap that reaches here. For codes not
                    // named above, that is the first tap on page 1.
                    sendFeedbackRequest()
                }

            }

        }
    }

}
