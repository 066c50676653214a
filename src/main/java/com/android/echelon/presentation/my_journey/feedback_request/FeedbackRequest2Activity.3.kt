package com.android.echelon.presentation.my_journey.feedback_request

import android.text.InputFilter
import android.text.SpannedString
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.dcalllevelmodel.OptionAnswer
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getBoldStyleText
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * One activity serves every feedback lesson. The views that get filled are picked by
 * journeyData.lessonCode.
 */
class FeedbackRequest2Activity : BaseActivity(), View.OnClickListener {

    /**
     * setData reads this without a check, so it must be assigned before setData runs. Otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var journeyData: MyJourneyData
    /**
     * Most branches read this for the name, image or strengths, so it must be set before setData,
     * just like journeyData.
     */
    private lateinit var myConnection: MyConnection
    /**
     * Only the B3.AC branch assigns this. For every other lesson code it stays null.
     */
    private var colleagueName3 : String? = null

    // Fills the feedback screen with texts, images and strengths for the current lesson code.
    private fun setData(){
        findViewById<AppCompatImageView>(R.id.imgLogo).setImageResource(journeyData.selectedImage)
        findViewById<AppCompatTextView>(R.id.txtLevelName).text = journeyData.name
        // This runs before the branch, so any visibility a branch sets, such as the visible and
        // gone calls for B3.PB, is applied after it.
        hideAllLayout()
        // Each branch compares the lesson code by equality, so branch order has no effect. A code
        // matched by no branch leaves the screen showing only the logo and level name.
        when {
            journeyData.lessonCode == "B1.DC" -> {
                findViewById<AppCompatTextView>(R.id.txtDescription1).text = getString(R.string.select_the_action_you_carried_out)
                setAdapter()
            }
            journeyData.lessonCode == "B1.PB" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_9)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_10)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_11)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                // Setting filters replaces any filters already on edtPage2 with this single length
                // limit. Typed or pasted text past 100 characters is cut off. Keep this number in
                // step with the max-count string set just above, 100 here.
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()
            }
            journeyData.lessonCode == "B1.LI" -> {
                // A null first_name passed as a format argument is rendered as "null" in the
                // title.
                findViewById<AppCompatTextView>(R.id.txtPage3Title).text = getString(R.string.feedback_info_19, myConnection.first_name)
                findViewById<AppCompatTextView>(R.id.txtPage3Option1).text = getString(R.string.feedback_info_20)
                findViewById<AppCompatTextView>(R.id.txtPage3Option2).text = getString(R.string.feedback_info_21)
                findViewById<AppCompatTextView>(R.id.txtPage3Option3).text = getString(R.string.feedback_info_22)
                findViewById<AppCompatTextView>(R.id.txtPage3Option4).text = getString(R.string.feedback_info_23)
            }
            journeyData.lessonCode == "B1.CO" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_28)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_29)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_30)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B1.AC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_42, myConnection.first_name)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_43)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_44)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B1.IP" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_49)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_50)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_51)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()

                // The cast only works when feedback_info_52 carries styling markup, because
                // getText then returns a SpannedString. A plain string resource comes back as a
                // String, and this line would throw ClassCastException.
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getBoldStyleText(this, getText(R.string.feedback_info_52) as SpannedString)
                // Indexes 0 and 1 get their own views, and every later index writes txtStrength3.
                // With four entries the fourth overwrites the third. With fewer than three entries
                // the unused views keep whatever text they already had.
                for((index, data) in PrefKeys.strengthValue.withIndex()){
                    when (index) {
                        0 -> findViewById<AppCompatTextView>(R.id.txtStrength1).text = data.vStrengthName
                        1 -> findViewById<AppCompatTextView>(R.id.txtStrength2).text = data.vStrengthName
                        else -> findViewById<AppCompatTextView>(R.id.txtStrength3).text = data.vStrengthName
                    }
                }
            }
            journeyData.lessonCode == "B2.AC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage5Title).text = getString(R.string.feedback_info_57, myConnection.first_name.toString())
                // Everything in this block depends on the launch intent. The !! throws if the
                // activity was started with no extras at all. The second !! throws if the key
                // holds nothing readable as a parcelable list. Indexes 0 to 2 below need at least
                // three answers in that list, or they throw IndexOutOfBoundsException.
                if(intent.extras!!.containsKey("EXTRA_LESSON_QUESTION")) {
                    val list : MutableList<OptionAnswer> = ArrayList()
                    // The answers are copied into a fresh list, so the indexing below reads from
                    // that copy and not from the extras' list.
                    val myJourneyData: MutableList<OptionAnswer>? = intent.extras?.getParcelableArrayList("EXTRA_LESSON_QUESTION")
                    list.addAll(myJourneyData!!)
                    findViewById<AppCompatTextView>(R.id.txtValue1).text = list[0].userAns
                    findViewById<AppCompatTextView>(R.id.txtValue2).text = list[1].userAns
                    findViewById<AppCompatTextView>(R.id.txtValue3).text = list[2].userAns
                }
            }
            journeyData.lessonCode == "B2.DC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_61)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_62)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_63)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B2.PB" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_69, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_70)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_71)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()
            }
            journeyData.lessonCode == "B2.CO" -> {
                findViewById<AppCompatTextView>(R.id.txtPage6Title).text = getString(R.string.feedback_info_76)
            }
            journeyData.lessonCode == "B2.LI" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_80, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_81)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_82, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B2.IP" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_89, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_90)
                // The trailing comma passes no format arguments, so this reads the same as a plain
                // getString call.
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_91, )
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()

                findViewById<AppCompatTextView>(R.id.txtPage7).text = getBoldSpannableList(this, getString(R.string.feedback_info_92, myConnection.first_name.toString()), arrayListOf(getString(R.string.feedback_info_93, myConnection.first_name.toString())), false)
                // A missing image URL is passed on as an empty string instead of null.
                UiHelper.loadImage(findViewById<AppCompatImageView>(R.id.imgProfile7) as ImageView, myConnection.vImage ?: "")
                // toString on a null first or last name yields the text "null" in the displayed
                // name. The string concatenation for B3.PB does the same.
                findViewById<AppCompatTextView>(R.id.txtUserName7).text = myConnection.first_name.toString() +" "+ myConnection.last_name.toString()
                // This throws if strengths is null. It uses the same index mapping as the
                // strengthValue loop, so entries past the third all land on txtStrength7_3 and the
                // last one wins.
                for((index, data) in myConnection.strengths!!.withIndex()){
                    when (index) {
                        0 -> findViewById<AppCompatTextView>(R.id.txtStrength7_1).text = data.strengthName
                        1 -> findViewById<AppCompatTextView>(R.id.txtStrength7_2).text = data.strengthName
                        else -> findViewById<AppCompatTextView>(R.id.txtStrength7_3).text = data.strengthName
                    }
                }
            }
            journeyData.lessonCode == "B3.DC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_99)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_100)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_101)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B3.LI" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_107, myConnection.first_name)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_108)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_109, myConnection.first_name)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            // For B3.PB, txtPage7_1 is shown in place of txtPage7, and both the page 7 and page 8
            // profile views are filled from the same connection.
            journeyData.lessonCode == "B3.PB" -> {
                setEditTextListener()
                findViewById<AppCompatTextView>(R.id.txtPage7_1).visible()
                findViewById<AppCompatTextView>(R.id.txtPage7).gone()

                findViewById<AppCompatTextView>(R.id.txtPage7_1).text = getString(R.string.feedback_info_116)
                UiHelper.loadImage(findViewById<AppCompatImageView>(R.id.imgProfile7) as ImageView, myConnection.vImage ?: "")
                findViewById<AppCompatTextView>(R.id.txtUserName7).text = myConnection.first_name +" "+ myConnection.last_name
                findViewById<AppCompatTextView>(R.id.txtUserName8).text = myConnection.first_name +" "+ myConnection.last_name
                findViewById<AppCompatTextView>(R.id.txtStrength7_1).text = "coreValue1"
                findViewById<AppCompatTextView>(R.id.txtStrength7_2).text = "coreValue2"
                findViewById<AppCompatTextView>(R.id.txtStrength7_3).text = "coreValue3"
                findViewById<AppCompatTextView>(R.id.txtPage8Title).text = getString(R.string.feedback_info_117)
                UiHelper.loadImage(findViewById<AppCompatImageView>(R.id.imgProfile8) as ImageView, myConnection.vImage ?: "")
                findViewById<AppCompatEditText>(R.id.edtPage8).hint = getString(R.string.feedback_info_118)
            }
            journeyData.lessonCode == "B3.IP" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_121)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_122)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_123)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()
            }
            journeyData.lessonCode == "B3.CO" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_136)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_137)
                // This reuses the B1.CO hint.
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_30)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()

                // B3.CO fills the page 6 title on top of the shared edit-text page.
                findViewById<AppCompatTextView>(R.id.txtPage6Title).text = getString(R.string.feedback_info_138)
            }
            journeyData.lessonCode == "B4.PB" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_155)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_156)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_157)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()
            }
            journeyData.lessonCode == "B4.CO" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_89, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_90)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_91)
                // B4.CO is the only lesson that forces two lines and a 60-character limit. It
                // reuses the B2.IP title, example and hint strings.
                findViewById<AppCompatEditText>(R.id.edtPage2).setLines(2)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._60_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(60))
                setEditTextListener()
                // B4.CO is also the only lesson that sets up the date picker, and it does so after
                // the edit-text listener.
                setDatePickerDialog()
            }
            journeyData.lessonCode == "B4.LI" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_162, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_163)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_164)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B3.AC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage5Title).text = getString(R.string.feedback_info_57, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtValue1).text = "Behaviour1"
                findViewById<AppCompatTextView>(R.id.txtValue2).text = "Behaviour2"
                findViewById<AppCompatTextView>(R.id.txtValue3).text = "Behaviour3"
                colleagueName3 ="Lena,Tara and owen"

                // Every focus change, whether gained or lost, calls selectUnselectBehaviour with
                // txtValue1 and 1. The field itself is unselected while focused and marked
                // selected once focus leaves.
                findViewById<AppCompatEditText>(R.id.edtPage5).setOnFocusChangeListener(object : View.OnFocusChangeListener{
                    override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                        if(hasFocus){
                            findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = false

                        }else{
                            findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = true
                        }
                        selectUnselectBehaviour(findViewById<AppCompatTextView>(R.id.txtValue1), 1)
                    }
                })

            }
            journeyData.lessonCode == "B4.DC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_178)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_179)
                // This reuses the B3.DC hint.
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_101)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()

                // B4.DC fills the page 10 title on top of the shared edit-text page.
                findViewById<AppCompatTextView>(R.id.txtPage10Title).text = getString(R.string.feedback_info_177)
            }
        }
    }
}
