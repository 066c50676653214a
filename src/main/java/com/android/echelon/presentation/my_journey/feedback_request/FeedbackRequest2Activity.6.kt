package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.android.echelon.R
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.presentation.core.BaseActivity

// Handlers that update option selection state (images, cards, strength and behaviour views)
// and the confirm button that depends on them.
class FeedbackRequest2Activity : BaseActivity(), View.OnClickListener {
    private lateinit var journeyData: MyJourneyData

    /**
     * Confirm is enabled only when all four selectors are selected.
     */
    private fun selectUnselectOption(imageview: AppCompatImageView) {
        if (imageview.isSelected) imageview.isSelected = false
        else imageview.isSelected = true

        if (findViewById<AppCompatImageView>(R.id.imgSelector1).isSelected && findViewById<AppCompatImageView>(R.id.imgSelector2).isSelected && findViewById<AppCompatImageView>(R.id.imgSelector3).isSelected && findViewById<AppCompatImageView>(R.id.imgSelector4).isSelected)
            setConfirmButton(true)
        else
            setConfirmButton(false)
    }

    /**
     * Selecting imageview1 clears imageview2, so the two are never both selected by this call.
     * Confirm follows imageview1 alone.
     */
    private fun co4selectUnselectOption(imageview1: AppCompatImageView,imageview2: AppCompatImageView) {
        if (imageview1.isSelected) {
            imageview1.isSelected = false
            setConfirmButton(false)
        }else {
            imageview1.isSelected = true
            imageview2.isSelected = false
            setConfirmButton(true)
        }
    }

    /**
     * Only reads cvYes's selected flag, so the caller must set it before calling.
     */
    private fun setYesNoSelected() {
        val colorDarkGreen = ContextCompat.getColor(this@FeedbackRequest2Activity, R.color.green_1)
        val colorWhite = ContextCompat.getColor(this@FeedbackRequest2Activity, R.color.white)
        if (findViewById<CardView>(R.id.cvYes).isSelected) {
            findViewById<CardView>(R.id.cvYes).setCardBackgroundColor(colorDarkGreen)
            setConfirmButton(true)
        }else {
            findViewById<CardView>(R.id.cvYes).setCardBackgroundColor(colorWhite)
            setConfirmButton(false)
        }
    }

    /**
     * Single choice: selecting one clears the other three, and tapping the selected one leaves
     * none. Confirm needs any one selected.
     */
    private fun selectUnselectPage3Option(imageview: AppCompatImageView) {
        if (imageview.isSelected) {
            imageview.isSelected = false
        }else {
            findViewById<AppCompatImageView>(R.id.imgPage3Selector1).isSelected = false
            findViewById<AppCompatImageView>(R.id.imgPage3Selector2).isSelected = false
            findViewById<AppCompatImageView>(R.id.imgPage3Selector3).isSelected = false
            findViewById<AppCompatImageView>(R.id.imgPage3Selector4).isSelected = false
            imageview.isSelected = true
        }
        if (findViewById<AppCompatImageView>(R.id.imgPage3Selector1).isSelected || findViewById<AppCompatImageView>(R.id.imgPage3Selector2).isSelected || findViewById<AppCompatImageView>(R.id.imgPage3Selector3).isSelected || findViewById<AppCompatImageView>(R.id.imgPage3Selector4).isSelected)
            setConfirmButton(true)
        else
            setConfirmButton(false)
    }

    /**
     * The tapped view is toggled and the other three are cleared; tapping it again only clears its
     * own flag. Confirm state and backgrounds are read from textView2 to textView4 only, so
     * textView counts there only when it is one of those three.
     */
    private fun selectUnselectStrength(textView: AppCompatTextView,textView2: AppCompatTextView,textView3: AppCompatTextView,textView4: AppCompatTextView) {

        if (textView.isSelected) {
            textView.isSelected = false
        }else {
            textView2.isSelected = false
            textView3.isSelected = false
            textView4.isSelected = false
            textView.isSelected = true
        }
        if (!textView2.isSelected && !textView3.isSelected && !textView4.isSelected) {
            setConfirmButton(false)
        }else {
            setConfirmButton(true)
        }


        setStrengthBackground(textView2)
        setStrengthBackground(textView3)
        setStrengthBackground(textView4)
    }

    private fun setStrengthBackground(textView: AppCompatTextView) {
        if (textView.isSelected) {
            textView.setBackgroundResource(R.drawable.drawable_bg_dogerblue)
            textView.setTextColor(ContextCompat.getColor(this@FeedbackRequest2Activity,R.color.white))
        }else {
            textView.setBackgroundResource(R.drawable.drawable_selected_grey)
            textView.setTextColor(ContextCompat.getColor(this@FeedbackRequest2Activity,R.color.colorBermundaGrey))
        }
    }

    private fun setBehaviourBackground(textView: AppCompatTextView) {
        if (textView.isSelected) {
            textView.setBackgroundResource(R.drawable.drawable_rounded_corner_blue_border_rect)
        }else {
            textView.setBackgroundResource(R.color.white)
        }
    }

    private fun setBehaviourBackground1(textView: AppCompatEditText) {
        if (textView.isSelected) {
            textView.setBackgroundResource(R.drawable.drawable_rounded_corner_blue_border_rect)
        }else {
            textView.setBackgroundResource(R.drawable.drawable_rounded_corner_pattern_blue_border_rect)
        }
    }


    /**
     * type 0 treats textView as one of the three fixed values; any other type toggles the edit
     * field and ignores textView. At most one of the four is selected at a time.
     */
    private fun selectUnselectBehaviour(textView: AppCompatTextView,type: Int) {
        if (type == 0) {
            if (textView.isSelected) {
                textView.isSelected = false
            }else {
                findViewById<AppCompatTextView>(R.id.txtValue1).isSelected = false
                findViewById<AppCompatTextView>(R.id.txtValue2).isSelected = false
                findViewById<AppCompatTextView>(R.id.txtValue3).isSelected = false
                textView.isSelected = true
            }
            // Any value tap clears the edit field, even a tap that only deselects a value.
            findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = false
        }else {
            if (findViewById<AppCompatEditText>(R.id.edtPage5).isSelected) {
                findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = false
            }else {
                findViewById<AppCompatTextView>(R.id.txtValue1).isSelected = false
                findViewById<AppCompatTextView>(R.id.txtValue2).isSelected = false
                findViewById<AppCompatTextView>(R.id.txtValue3).isSelected = false
                findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = true
            }
        }

        if (!findViewById<AppCompatTextView>(R.id.txtValue1).isSelected && !findViewById<AppCompatTextView>(R.id.txtValue2).isSelected && !findViewById<AppCompatTextView>(R.id.txtValue3).isSelected && !findViewById<AppCompatEditText>(R.id.edtPage5).isSelected) {
            setConfirmButton(false)
        }else {
            setConfirmButton(true)
        }


        setBehaviourBackground(findViewById<AppCompatTextView>(R.id.txtValue1))
        setBehaviourBackground(findViewById<AppCompatTextView>(R.id.txtValue2))
        setBehaviourBackground(findViewById<AppCompatTextView>(R.id.txtValue3))
        // The edit field gets its selected styling only for lesson code "B3.AC"; otherwise its
        // flag still changes but its background is left as is. journeyData is lateinit, so this
        // throws if it is not yet assigned.
        if (journeyData.lessonCode == "B3.AC")
            setBehaviourBackground1(findViewById<AppCompatEditText>(R.id.edtPage5))
    }

}
