package com.android.echelon.presentation.my_journey.feedback_request

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.toggleButtonEnabledBackground
import com.android.echelon.presentation.utility.UiHelper

/**
 * Every view registered in setOnClickListener sends its clicks to this activity's single onClick.
 */
class FeedbackRequest2Activity : BaseActivity(), View.OnClickListener {

    /**
     * Both watchers drive the same button, so its state follows whichever field changed last. The
     * other field's text is not checked.
     */
    private fun setEditTextListener() {
        findViewById<AppCompatEditText>(R.id.edtPage2).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                val edtPage2 = findViewById<AppCompatEditText>(R.id.edtPage2)
                // trim() makes whitespace-only input count as empty, so "   " keeps the button
                // disabled.
                if(edtPage2.text.toString().trim().isNotEmpty()){
                    setConfirmButton(true)
                }else setConfirmButton(false)
            }
        })
        findViewById<AppCompatEditText>(R.id.edtPage8).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                val edtPage8 = findViewById<AppCompatEditText>(R.id.edtPage8)
                if(edtPage8.text.toString().trim().isNotEmpty()){
                    setConfirmButton(true)
                }else setConfirmButton(false)
            }
        })
    }

    /**
     * toggleButtonEnabledBackground is applied to the RelativeLayout that acts as the send button.
     */
    private fun setConfirmButton(isEnabled : Boolean){
        val btn = findViewById<RelativeLayout>(R.id.relSendFeedbackRequest)
        btn.toggleButtonEnabledBackground(isEnabled)
    }
    private fun attachObserver() {
        // The observer is bound to this activity's lifecycle, so it only receives updates while
        // the activity is active.
        getHomeViewModel().sendFeedBackRequestRSLiveData.observe(this, Observer {
            // status and message must be non-null. A null makes !! throw before hideProgress runs.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) showFeedbackSentDialog()
            else it.message!!.toastError()
            // This runs after both branches, so progress is hidden on success and on failure.
            hideProgress()
        })
    }

    /**
     * Each of these ids must exist in the current layout. A missing view returns null and
     * setOnClickListener then throws.
     */
    private fun setOnClickListener() {
        findViewById<AppCompatImageView>(R.id.imgTopBack).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relSendFeedbackRequest).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage3Option1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage3Option2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage3Option3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage3Option4).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength1).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength2).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength3).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength7_1).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength7_2).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength7_3).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtValue1).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtValue2).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtValue3).setOnClickListener(this)
        findViewById<CardView>(R.id.cvYes).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage9Option1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage9Option2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDate).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrTime).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtCancel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option4).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option5).setOnClickListener(this)
    }

}
