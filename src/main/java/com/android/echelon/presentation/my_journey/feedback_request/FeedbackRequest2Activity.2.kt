package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * Screen for composing a feedback request, shown as a sequence of pages.
 */
class FeedbackRequest2Activity : BaseActivity(), View.OnClickListener {

    /**
     * Starts at 1. Each set...PageVisibility method reacts only to the values in its own when or
     * if, and any other value leaves the screen unchanged.
     */
    private var visiblePage: Int = 1 //Step of the current flow that is shown


    /**
     * This is a single-step flow: only step 1 has an effect, and, unlike the multi-step flows, the
     * button label is not set. These methods only make pages visible and never hide a page shown
     * for an earlier step.
     */
    private fun setLILevel2PageVisibility() {
        if (visiblePage == 1) { //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }
    }

    /**
     * This is a two-step flow where step 2 turns Page 2 into a confirmation page. Each step must
     * therefore set its own button label and cancel visibility.
     */
    private fun setLiLevel4PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                // The declared type must match the view in the layout, or findViewById fails with
                // a ClassCastException at run time.
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)


                val txtCancel: AppCompatTextView = findViewById(R.id.txtCancel)
                // Cancel is shown only on the confirmation step. Hiding it here undoes step 2 when
                // the flow returns to step 1.
                gone(txtCancel)
            }
            2 -> {  //Reuse Page 2 as the confirmation page
                val layout: LinearLayout = findViewById(R.id.lnrPage2)
                visible(layout)

                val header: AppCompatTextView = findViewById(R.id.txtPage2Title)
                header.text = getString(R.string.feedback_info_165)

                //This is the eg text view, Remove this view from the screen
                val eg: AppCompatTextView = findViewById(R.id.txtPage2eg)
                // The example, input and max count are all hidden so Page 2 shows only the
                // confirmation title.
                gone(eg)

                //Remove the input field
                val editText: AppCompatEditText = findViewById(R.id.edtPage2)
                gone(editText)

                //Remove the max count
                val maxCount: AppCompatTextView = findViewById(R.id.txtMaxCount)
                gone(maxCount)

                //Enable confirmation button
                setConfirmButton(true)


                //Change the button label to confirm sending the feedback request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.yes_send_feedback_request)


                //visible cancellation button
                val txtCancel: AppCompatTextView = findViewById(R.id.txtCancel)
                visible(txtCancel)
            }
        }
    }

    /**
     * This is a three-step flow. Steps 2 and 3 share lnrPage9 and swap which of its children are
     * shown, so each step sets both groups.
     */
    private fun setCOLevel4PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val layout: LinearLayout = findViewById(R.id.lnrPage2)
                visible(layout)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)

            }
            2 -> {  //Show Page 9 with its options
                val pageView: LinearLayout = findViewById(R.id.lnrPage9)
                visible(pageView)

                val header: AppCompatTextView = findViewById(R.id.txtPage9Title)
                header.text = getString(R.string.feedback_info_159)


                //Visible Option 1
                val op1Layout: LinearLayout = findViewById(R.id.lnrPage9Option1)
                visible(op1Layout)

                //Visible Option 2
                val op2Layout: LinearLayout = findViewById(R.id.lnrPage9Option2)
                visible(op2Layout)

                //Remove Layout for Date and Time
                val dateLayout: LinearLayout = findViewById(R.id.lnrDate)
                // Date and time are hidden here because step 3 shows them on the same lnrPage9.
                // Without this, going back from step 3 would leave them beside the options.
                gone(dateLayout)
                val timeLayout: LinearLayout = findViewById(R.id.lnrTime)
                gone(timeLayout)


                //Change the button label to Next
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)

                //Disable confirmation button
                setConfirmButton(false)

            }
            // setConfirmButton is not called in this step, so the button keeps the state from the
            // last call, which is false when arriving from step 2.
            3 -> {  //Show Page 9 with date and time
                val pageView: LinearLayout = findViewById(R.id.lnrPage9)
                visible(pageView)

                val header: AppCompatTextView = findViewById(R.id.txtPage9Title)
                header.text = getString(R.string.feedback_info_160)


                //Remove Option 1
                val op1Layout: LinearLayout = findViewById(R.id.lnrPage9Option1)
                gone(op1Layout)

                //Remove Option 2
                val op2Layout: LinearLayout = findViewById(R.id.lnrPage9Option2)
                gone(op2Layout)

                //Show Layout for Date and Time
                val dateLayout: LinearLayout = findViewById(R.id.lnrDate)
                visible(dateLayout)
                val timeLayout: LinearLayout = findViewById(R.id.lnrTime)
                visible(timeLayout)


                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }


        }


    }

    /**
     * Step 2 moves to Page 4 and disables the confirm button. Page 2 is not hidden here.
     */
    private fun setIPLevel1PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)

            }
            2 -> {  //Show Page 4
                //Make the layout visible
                val ll: LinearLayout = findViewById(R.id.lnrPage4)
                visible(ll)

                //Disable confirmation button
                setConfirmButton(false)

                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }
        }

    }

    private fun setIPLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            // Only the texts change here. txtPage2eg and edtPage2 are not made visible, so this
            // step relies on them not having been hidden by the confirmation step of
            // setLiLevel4PageVisibility.
            2 -> {  //Reuse Page 2 with new texts
                val layout: LinearLayout = findViewById(R.id.lnrPage2)
                visible(layout)

                val header: AppCompatTextView = findViewById(R.id.txtPage2Title)
                header.text = getString(R.string.feedback_info_124)

                val eg: AppCompatTextView = findViewById(R.id.txtPage2eg)
                eg.text = getString(R.string.feedback_info_125)

                val editText: AppCompatEditText = findViewById(R.id.edtPage2)
                editText.hint = getString(R.string.feedback_info_126)

                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)


            }
        }

    }

    /**
     * Step 2 moves to Page 10 and disables the confirm button. Page 2 is not hidden here.
     */
    private fun setDCLevel4PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            2 -> {  //Show Page 10
                //Make the layout visible
                val ll: LinearLayout = findViewById(R.id.lnrPage10)
                visible(ll)

                //Disable confirmation button
                setConfirmButton(false)

                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }

        }

    }

    private fun setPBLevel4PageVisibility() {
        if (visiblePage == 1) { //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }

    }

    private fun setDCLevel3PageVisibility() {
        if (visiblePage == 1) { //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }

    }

    /**
     * Unlike the other flows, step 1 shows Page 7 rather than Page 2, and step 2 ends on Page 8
     * with an endorsement label.
     */
    private fun setPBLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 7
                //Make the layout visible
                val ll: LinearLayout = findViewById(R.id.lnrPage7)
                visible(ll)

                //Change the button label to Next
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            2 -> {  //Show Page 8
                //Add Selected Option to the text view
                val core: String = when {
                    findViewById<AppCompatTextView>(R.id.txtStrength7_1).isSelected ->
                        findViewById<AppCompatTextView>(R.id.txtStrength7_1).text.toString().trim()
                    findViewById<AppCompatTextView>(R.id.txtStrength7_2).isSelected ->
                        findViewById<AppCompatTextView>(R.id.txtStrength7_2).text.toString().trim()
                    else -> findViewById<AppCompatTextView>(R.id.txtStrength7_3).text.toString().trim()
                }
                // This is written each time step 2 runs, so a different choice on Page 7 replaces
                // the earlier value.
                findViewById<AppCompatTextView>(R.id.txtCore8).text = core

                //Show the layout
                val ll: LinearLayout = findViewById(R.id.lnrPage8)
                visible(ll)


                //Disable confirmation button
                setConfirmButton(false)


                //Change the button label to Send Endorsement
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_endorsement)

            }
        }


    }

    /**
     * This single-step flow starts on Page 5 instead of Page 2.
     */
    private fun setACLevel3PageVisibility() {
        if (visiblePage == 1) { //Show Page 5
            val pageView: LinearLayout = findViewById(R.id.lnrPage5)
            visible(pageView)
        }


    }

    private fun setACLevel2PageVisibility() {
        if (visiblePage == 1) { //Show Page 5
            val pageView: LinearLayout = findViewById(R.id.lnrPage5)
            visible(pageView)

        }
    }

    /**
     * This single-step flow starts on Page 6.
     */
    private fun setCOLevel2PageVisibility() {
        if (visiblePage == 1) { //Show Page 6
            val pageView: LinearLayout = findViewById(R.id.lnrPage6)
            visible(pageView)
        }

    }

    /**
     * Step 2 moves to Page 7 and disables the confirm button.
     */
    private fun setIPLevel2PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)

            }
            2 -> {  //Show Page 7
                //Make the layout visible
                val ll: LinearLayout = findViewById(R.id.lnrPage7)
                visible(ll)

                //Disable confirmation button
                setConfirmButton(false)


                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }

        }

    }

    private fun setDCLevel2PageVisibility() {
        if (visiblePage == 1) { //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }

    }

    private fun setACLevel1PageVisibility() {
        if (visiblePage == 1) {  //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }
    }



    /**
     * This is a three-step flow: Page 2, then Page 6, then Page 2 again with new title, example
     * and hint texts.
     */
    private fun setCoLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            2 -> {  //Show Page 6
                val pageView: LinearLayout = findViewById(R.id.lnrPage6)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            // As in setIPLevel3PageVisibility, the texts are replaced but edtPage2 and txtPage2eg
            // are not made visible again.
            3 -> {  //Reuse Page 2 with new texts
                val layout: LinearLayout = findViewById(R.id.lnrPage2)
                visible(layout)


                val header: AppCompatTextView = findViewById(R.id.txtPage2Title)
                header.text = getString(R.string.feedback_info_133)

                val eg: AppCompatTextView = findViewById(R.id.txtPage2eg)
                eg.text = getString(R.string.feedback_info_134)

                val editText: AppCompatEditText = findViewById(R.id.edtPage2)
                editText.hint = getString(R.string.feedback_info_135)


                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }


        }


    }
}
