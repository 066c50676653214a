/*
 * Renders a paged lesson as a list of cards, where each DcLevel item picks one of many sections
 * inside a single shared item layout through its viewType. getView supplies that layout,
 * getViewHolder wraps it in a CustomViewHolder, and setData hands each item to bindData, which
 * hides every section and then fills and shows the one that matches. Every button or link in a
 * card reports a click-type constant through onItemClick, which does nothing here and is meant to
 * be overridden. Two lists are shared across cards: dcLevelIdentifies holds strengths, and
 * listIdentity holds identity choices. The validation methods count selections in these lists,
 * update a counter and progress bar, and tell the hosting activity whether to show its button. The
 * ordered core values confirmed on one card are saved to Prefs as JSON and read back by another
 * card.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.dcalllevelmodel.KlbsAllLevelData
import com.android.echelon.data.models.dclevelmodel.DcLevel
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.demonstrating_commitment.adapter.ChooseIdentifyAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.CoreValueAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.FeedbackCoreValuePagerAdapter
import com.android.echelon.presentation.my_journey.MyStrengthActivity
import com.android.echelon.presentation.my_journey.MyValueLessonActivity
import com.android.echelon.presentation.my_journey.adapters.ChooseStrengthAdapter
import com.android.echelon.presentation.utility.AllLevelsData
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getBoldSpannable
import com.android.echelon.presentation.utility.getLeadershipNameFromId
import com.android.echelon.presentation.utility.getRoundIconFromId
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.isDc2Level
import com.android.echelon.presentation.utility.isDc3Level
import com.android.echelon.presentation.utility.isPb2Level
import com.android.echelon.presentation.utility.isPb3Level
import com.android.echelon.presentation.utility.setFeedbackCountCircle
import com.android.echelon.presentation.utility.setHtmlString
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.visible
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pixplicity.easyprefs.library.Prefs

/**
 * Open so a subclass can override onItemClick and bindData. pageIndex is read only by
 * isLessonProceedVisible. kLBSLevelData may be null: in that case the KLB title helpers receive id
 * 0 and isLessonProceedVisible returns false. dcLevelIdentifies defaults to an empty list until
 * setStrengthData supplies one.
 */
open class CoLevelAdapter(
    var contexts: Activity,
    val kLBSLevelData: KlbsAllLevelData?,
    val pageIndex: Int,
    var dcLevelIdentifies: ArrayList<StrengthData> = arrayListOf()
) : BaseRecyclerViewAdapter<DcLevel>(contexts) {

    /**
     * Identity choices used by view types 34 and 35. Type 34 fills it from the item's
     * dcLevelIdentify, isValidIdentitySelection counts its selected entries, and type 35 takes the
     * selected ones for ordering. It starts empty rather than null, and several places dereference
     * it with !!, so that code assumes it stays non-null.
     */
    var listIdentity: ArrayList<IdentityData>? = arrayListOf()
    /**
     * A single span instance shared by every binding. setSuperData attaches it to the superscript
     * character of a description, and tapping that character opens the link dialog.
     */
    var clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(textView: View) {
            showLinkViewDialog()
        }

        // super runs first so the default link paint is applied. The colour and underline settings
        // then override it, giving blue text with no underline.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(contexts, R.color.colorDoggerBlue)
            ds.isUnderlineText = false
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so the strength cards and isValid read
     * the same objects the caller holds. notifyDataSetChanged rebinds every card, so types 15 and
     * 16 pick up the new list.
     */
    fun setStrengthData(listStrength: ArrayList<StrengthData>) {
        this.dcLevelIdentifies = listStrength
        notifyDataSetChanged()
    }

    /**
     * bindData is only reachable through the CustomViewHolder that is created here.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    /**
     * A single layout holds every card section, and bindData chooses which of them is visible.
     */
    override fun getView(): Int {
        return R.layout.item_co_level
    }

    /**
     * The cast holds only because getViewHolder returns a CustomViewHolder. A subclass that
     * overrides getViewHolder must keep returning that type.
     */
    override fun setData(holder: RecyclerView.ViewHolder, data: DcLevel, position: Int) {
        val customViewHolder = holder as CustomViewHolder
        customViewHolder.bindData(position, data)
    }

    /**
     * Only card position 21 has a rule here: exactly three strengths must be selected. A flag that
     * is null or false counts as unselected. For example, two selected at position 21 returns the
     * select_three_strength text, and any count at another position returns "".
     */
    fun isValid(cardPosition: Int): String {
        val selectedCount = dcLevelIdentifies.filter { it.isSelected == true }.size
        if (cardPosition == 21 && selectedCount != 3) {
            return contexts.getString(R.string.select_three_strength)
        }
        return ""
    }

    // Updates the counter and progress of the identity card and returns the error message, empty when valid
    fun isValidIdentitySelection(cardPosition: Int, itemView: View): String {
        // Counts only entries whose isSelected is true. The counter text is written for every card
        // position, including positions that have no rule below.
        val selectedCount = listIdentity?.filter { it.isSelected == true }?.size!!
        itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo).text =
            selectedCount.toString()
        // Position 18 asks the user to select ten, so progress counts up to a max of 10. Seven
        // selected gives progress 7 of 10 and returns the select_ten_identities message.
        if (cardPosition == 18) {
            itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).max = 10
            itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).progress = selectedCount
            if (selectedCount != 10) {
                return contexts.getString(R.string.select_ten_identities)
            }
        }
        // Position 19 starts from ten selected and asks the user to remove down to five. Progress
        // is 10 minus the count, out of 5. Eight selected gives progress 2 of 5 and an error,
        // while exactly five gives 5 of 5 and "".
        if (cardPosition == 19) {
            itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).max = 5
            itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).progress =
                10 - selectedCount
            if (selectedCount != 5) {
                return contexts.getString(R.string.unselect_five_identity)
            }
        }
        // Position 20 expects one more removal, leaving four. With four selected, progress is 5 -
        // 4 = 1 of max 1 and the result is valid. Any other count returns unselect_one_identity.
        if (cardPosition == 20) {
            itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).max = 1
            itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).progress =
                5 - selectedCount
            if (selectedCount != 4) {
                return contexts.getString(R.string.unselect_one_identity)
            }
        }
        // Position 21 expects three left. Three selected gives progress 4 - 3 = 1 of 1 and is
        // valid, while four gives 0 of 1 plus the error. isValid applies its own three-strength
        // rule to this same position.
        if (cardPosition == 21) {
            itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).max = 1
            itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).progress =
                4 - selectedCount
            if (selectedCount != 3) {
                return contexts.getString(R.string.unselect_one_identity)
            }
        }
        // Every rule returns early only on failure. Positions outside 18 to 21, and valid
        // selections, fall through to the empty string.
        return ""
    }

    /**
     * Each holder is recycled across cards. The position field is refreshed on every bind so that
     * listeners wired once in init report the card currently shown. It starts at 0.
     */
    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Written by bindData before any listener can fire, and read with !! by the click lambdas
         * below.
         */
        var position: Int? = 0

        init {
            // These listeners are attached once, when the holder is created. Each view id maps to
            // a fixed click-type constant, and several ids share one, such as txtProceedToTheKlbs
            // and tvCoStartKlb both sending CO_GENERAL_2. Views inside hidden sections keep their
            // listeners but cannot be tapped while gone.
            itemView.findViewById<AppCompatButton>(R.id.btnCoStart).setOnClickListener {
                onItemClick(position!!, AppConstant.CO_GENERAL_1)
            }
            itemView.findViewById<AppCompatTextView>(R.id.txtProceedToTheKlbs).setOnClickListener {
                onItemClick(position!!, AppConstant.CO_GENERAL_2)
            }
            itemView.findViewById<AppCompatTextView>(R.id.tvCoStartKlb).setOnClickListener {
                onItemClick(position!!, AppConstant.CO_GENERAL_2)
            }
            itemView.findViewById<AppCompatTextView>(R.id.tvCoProceed).setOnClickListener {
                onItemClick(position!!, AppConstant.CO_GENERAL_3)
            }
            itemView.findViewById<AppCompatTextView>(R.id.txtLesson).setOnClickListener {
                onItemClick(position!!, AppConstant.CO_LESSON)
            }
            itemView.findViewById<AppCompatTextView>(R.id.tvCoCommit).setOnClickListener {
                onItemClick(position!!, AppConstant.CO_GENERAL_4)
            }
            // This view alone gets a listener object built from the holder and the adapter, rather
            // than a lambda that calls onItemClick.
            itemView.findViewById<AppCompatTextView>(R.id.tvHowDoIThis).setOnClickListener(CustomViewHolderClick7(this, this@CoLevelAdapter))
            itemView.findViewById<AppCompatTextView>(R.id.tvDcStartAgain).setOnClickListener {
                onItemClick(position!!, AppConstant.CO_START_AGAIN)
            }
            itemView.findViewById<AppCompatTextView>(R.id.tvDcConfirm).setOnClickListener {
                onItemClick(position!!, AppConstant.CO_CONFIRM)
            }
            // The preview card and the following views send constants from the DCLevelConstant
            // group instead of the top-level AppConstant values.
            itemView.findViewById<CardView>(R.id.cvPreview).setOnClickListener {
                onItemClick(position!!, AppConstant.DCLevelConstant.CO_VALUE_PREVIEW)
            }
            itemView.findViewById<AppCompatTextView>(R.id.txtTwentyNo).setOnClickListener {
                onItemClick(position!!, AppConstant.DCLevelConstant.CO_TWENTY_NO)
            }
            itemView.findViewById<AppCompatTextView>(R.id.txtTwentyYes).setOnClickListener {
                onItemClick(position!!, AppConstant.DCLevelConstant.CO_TWENTY_YES)
            }
            itemView.findViewById<AppCompatTextView>(R.id.txtFinished).setOnClickListener {
                onItemClick(position!!, AppConstant.DCLevelConstant.CO_CONFIRM_LESSON)
            }
            itemView.findViewById<AppCompatTextView>(R.id.txtThirtyThreeFinish)
                .setOnClickListener {
                    onItemClick(position!!, AppConstant.DCLevelConstant.CO_THIRTY_THREE_FINISH)
                }
            itemView.findViewById<AppCompatTextView>(R.id.txtThirtyTwoStart).setOnClickListener {
                onItemClick(position!!, AppConstant.DCLevelConstant.CO_THIRTY_TWO_START)
            }

            // The choose-again view of section 35 is wired here, while that section's confirm view
            // gets its listener inside bindData, because it needs the adapter created during
            // binding.
            itemView.findViewById<AppCompatTextView>(R.id.txtChooseAgain35).setOnClickListener {
                onItemClick(position!!, AppConstant.DCLevelConstant.CO_THIRTY_FIVE_CHOOSE_AGAIN)
            }
        }

        /**
         * Because holders are recycled, the previous card's section would otherwise stay visible.
         * This method hides each section it lists, 35 in all, covering every type except 34, which
         * reuses section fifteen. It then restores the default split: lnrPart1 shown and lnrPart2
         * hidden.
         */
        private fun hideAllView() {
            gone(itemView.findViewById(R.id.llCoViewZero))
            gone(itemView.findViewById(R.id.llCoViewOne))
            gone(itemView.findViewById(R.id.llCoViewTwo))
            gone(itemView.findViewById(R.id.llCoViewThree))
            gone(itemView.findViewById(R.id.llCoViewFour))
            gone(itemView.findViewById(R.id.llCoViewFive))
            gone(itemView.findViewById(R.id.llCoViewSix))
            gone(itemView.findViewById(R.id.llCoViewSeven))
            gone(itemView.findViewById(R.id.llCoViewEight))
            gone(itemView.findViewById(R.id.llCoViewNine))
            gone(itemView.findViewById(R.id.llCoViewTen))
            gone(itemView.findViewById(R.id.llCoViewEleven))
            gone(itemView.findViewById(R.id.llCoViewTwelve))
            gone(itemView.findViewById(R.id.llCoViewThirteen))
            gone(itemView.findViewById(R.id.llCoViewFourteen))
            gone(itemView.findViewById(R.id.llCoViewFifteen))
            gone(itemView.findViewById(R.id.llCoViewSixteen))
            gone(itemView.findViewById(R.id.llCoViewSeventeen))
            gone(itemView.findViewById(R.id.llCoViewEighteen))
            gone(itemView.findViewById(R.id.llCoViewNineteen))
            gone(itemView.findViewById(R.id.llCoViewTwenty))
            gone(itemView.findViewById(R.id.llCoViewTwentyOne))
            gone(itemView.findViewById(R.id.llCoViewTwentyTwo))
            gone(itemView.findViewById(R.id.llCoViewTwentyThree))
            gone(itemView.findViewById(R.id.llCoViewTwentyFour))
            gone(itemView.findViewById(R.id.llCoViewTwentyFive))
            gone(itemView.findViewById(R.id.llCoViewTwentySix))
            gone(itemView.findViewById(R.id.llCoViewTwentySeven))
            gone(itemView.findViewById(R.id.llCoViewTwentyEight))
            gone(itemView.findViewById(R.id.llCoViewTwentyNine))
            gone(itemView.findViewById(R.id.llCoViewThirty))
            gone(itemView.findViewById(R.id.llCoViewThirtyOne))
            gone(itemView.findViewById(R.id.llCoViewThirtyTwo))
            gone(itemView.findViewById(R.id.llCoViewThirtyThree))
            gone(itemView.findViewById(R.id.llCoViewThirtyFive))
            // Default layout for cards that do not switch parts. Many branches below swap these
            // two containers to use part 2.
            visible(itemView.findViewById(R.id.lnrPart1))
            gone(itemView.findViewById(R.id.lnrPart2))
        }

        /**
         * The position is stored first, so that listeners and the selection callbacks built below
         * see the current card. Exactly one branch fills and shows a section. A viewType outside 0
         * to 35 leaves every section hidden, with only lnrPart1 visible.
         */
        open fun bindData(position: Int, mData: DcLevel) {
            this.position = position
            hideAllView()
            when (mData.viewType) {
                0 -> {
                    // Type 0 renders the description as HTML or as plain text, depending on the
                    // item's isHtml flag.
                    if (mData.isHtml) {
                        itemView.findViewById<AppCompatTextView>(R.id.tvDcDescZero)
                            .setHtmlString(mData.dcDesc)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.tvDcDescZero).text =
                            mData.dcDesc
                    }
                    // A non-empty boldSubText replaces whatever was just set, including HTML
                    // output, with a spannable built from the raw dcDesc. Without it, plain items
                    // get their text again and HTML items keep the HTML rendering.
                    if (mData.boldSubText.isNotEmpty()) {
                        itemView.findViewById<AppCompatTextView>(R.id.tvDcDescZero).text =
                            contexts.getBoldSpannable(
                                mData.dcDesc, mData.boldSubText, false, isSemibold = false
                            )
                    } else if (!mData.isHtml) {
                        itemView.findViewById<AppCompatTextView>(R.id.tvDcDescZero).text =
                            mData.dcDesc
                    }
                    // Type 0 lives in part 2, so the default part 1 is hidden.
                    visible(itemView.findViewById(R.id.llCoViewZero))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 1 is a plain title and description card.
                1 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleOne).text = mData.dcTitle
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescOne).text = mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewOne))
                }

                // The plain description is set first. When isSuperscript is set, setSuperData
                // replaces it with a spannable whose first character 1 is a tappable superscript.
                2 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleTwo).text = mData.dcTitle
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescTwo).text = mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewTwo))
                    if (mData.isSuperscript) {
                        setSuperData(
                            itemView.findViewById(R.id.tvCoDescTwo), mData.dcDesc
                        )
                    }
                }

                // Type 3 shows an image, with the description rendered as HTML or as plain text.
                3 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoThree)
                        .setImageDrawable(mData.images)
                    if (mData.isHtml) {
                        itemView.findViewById<AppCompatTextView>(R.id.tvCoDescThree)
                            .setHtmlString(mData.dcDesc)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.tvCoDescThree).text =
                            mData.dcDesc
                    }
                    visible(itemView.findViewById(R.id.llCoViewThree))
                }

                // Type 4 uses an image, description and title, shown in part 2.
                4 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoFour)
                        .setImageDrawable(mData.images)
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescFour).text =
                        mData.dcDesc
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleFour).text =
                        mData.dcTitle
                    visible(itemView.findViewById(R.id.llCoViewFour))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 5 has the same fields as type 4 but stays in part 1.
                5 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoFive)
                        .setImageDrawable(mData.images)
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescFive).text =
                        mData.dcDesc
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleFive).text =
                        mData.dcTitle
                    visible(itemView.findViewById(R.id.llCoViewFive))
                }

                // Type 6 is a static section, and no item data is bound into it.
                6 -> {
                    visible(itemView.findViewById(R.id.llCoViewSix))
                }

                // The mapping is crossed on purpose here: the title view receives dcMedialDesc,
                // and the bottom view receives dcTitle.
                7 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescSeven).text =
                        mData.dcDesc
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleSeven).text =
                        mData.dcMedialDesc
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoBottomDescSeven).text =
                        mData.dcTitle
                    visible(itemView.findViewById(R.id.llCoViewSeven))
                }

                8 -> {
                    // Only KLB id 2 at "Level 1" uses the small description view. Every other
                    // combination, including a null kLBSLevelData, uses the regular one. The
                    // null-safe equals returns false for a null level name.
                    if (kLBSLevelData?.iKlbId == 2 && kLBSLevelData?.vLevelname.equals("Level 1")) {
                        itemView.findViewById<AppCompatTextView>(R.id.tvCoDescEightSmall).text =
                            mData.dcDesc
                        visible(itemView.findViewById(R.id.tvCoDescEightSmall))
                        gone(itemView.findViewById(R.id.tvCoDescEight))
                    } else {
                        gone(itemView.findViewById(R.id.tvCoDescEightSmall))
                        visible(itemView.findViewById(R.id.tvCoDescEight))
                        itemView.findViewById<AppCompatTextView>(R.id.tvCoDescEight).text =
                            mData.dcDesc
                    }
                    // A subView of 1 hides the title. Any other value shows the title and sets it
                    // from dcTitle.
                    if (mData.subView == 1) {
                        gone(itemView.findViewById(R.id.tvCoTitleEight))
                    } else {
                        visible(itemView.findViewById(R.id.tvCoTitleEight))
                        itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleEight).text =
                            mData.dcTitle
                    }
                    visible(itemView.findViewById(R.id.llCoViewEight))
                }

                9 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescNine).text = mData.dcDesc
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleNine).text =
                        mData.dcTitle
                    visible(itemView.findViewById(R.id.llCoViewNine))
                }

                // Type 10 is the KLB summary card. Its title joins the leadership name for the KLB
                // id, a newline, and the klbs string formatted with the level name. A null
                // kLBSLevelData passes id 0 to both helpers.
                10 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescTen).text = mData.dcDesc
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleTen).text =
                        getLeadershipNameFromId(kLBSLevelData?.iKlbId ?: 0) + "\n" + contexts.getString(
                            R.string.klbs,
                            kLBSLevelData?.vLevelname
                        )
                    itemView.findViewById<AppCompatImageView>(R.id.imgKlbIcon)
                        .setImageResource(getRoundIconFromId(kLBSLevelData?.iKlbId ?: 0))
                    // The three plus icons, in order, are handed to setFeedbackCountCircle.
                    val arrImage = arrayListOf<AppCompatImageView>()
                    arrImage.add(itemView.findViewById(R.id.imgPlus1))
                    arrImage.add(itemView.findViewById(R.id.imgPlus2))
                    arrImage.add(itemView.findViewById(R.id.imgPlus3))
                    // Only the remainder modulo 3 is drawn. For example, plusFeedback 7 gives 1
                    // and plusFeedback 3 gives 0, and null is treated as 0.
                    val feedbackCount: Int = (kLBSLevelData?.plusFeedback ?: 0) % 3
                    setFeedbackCountCircle(arrImage, feedbackCount, 2)

                    // The fluency row appears once plusFeedback reaches 3. At exactly 3 the row
                    // shows while the circle count above has wrapped back to 0.
                    if ((kLBSLevelData?.plusFeedback ?: 0) >= 3) {
                        visible(itemView.findViewById(R.id.lnrFluency))
                    } else {
                        gone(itemView.findViewById(R.id.lnrFluency))
                    }

                    // Either the start link or the proceed block is shown, never both, as decided
                    // by isLessonProceedVisible.
                    if (isLessonProceedVisible()) {
                        gone(itemView.findViewById(R.id.tvCoStartKlb))
                        visible(itemView.findViewById(R.id.llCoProceed))
                    } else {
                        visible(itemView.findViewById(R.id.tvCoStartKlb))
                        gone(itemView.findViewById(R.id.llCoProceed))
                    }

                    // The lock icon is never shown for "Level 1". For other levels it is hidden
                    // only when TEMP_IS_PREMIUM_USER is true and one of the four level checks
                    // matches. With the flag false, for example, a "Level 2" card always shows the
                    // lock. A null level name also enters this branch, because null does not equal
                    // "Level 1".
                    if (!kLBSLevelData?.vLevelname.equals("Level 1")) {
                        val isPremiumUnlocked = AppConstant.TEMP_IS_PREMIUM_USER &&
                                (isDc2Level(kLBSLevelData!!.iKlbId, kLBSLevelData.vLevelname) ||
                                        isDc3Level(kLBSLevelData!!.iKlbId, kLBSLevelData.vLevelname) ||
                                        isPb2Level(kLBSLevelData!!.iKlbId, kLBSLevelData.vLevelname) ||
                                        isPb3Level(kLBSLevelData!!.iKlbId, kLBSLevelData.vLevelname))

                        if (isPremiumUnlocked) {
                            gone(itemView.findViewById(R.id.imgLock))
                        } else {
                            visible(itemView.findViewById(R.id.imgLock))
                        }
                    } else {
                        gone(itemView.findViewById(R.id.imgLock))
                    }
                    visible(itemView.findViewById(R.id.llCoViewTen))
                }

                // Type 11 uses the same title as type 10 but separates the parts with a blank
                // line, and it always reveals the how-do-I link.
                11 -> {
                    visible(itemView.findViewById(R.id.tvHowDoIThis))
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleEleven).text =
                        getLeadershipNameFromId(kLBSLevelData?.iKlbId ?: 0) + "\n\n" + contexts.getString(
                            R.string.klbs,
                            kLBSLevelData?.vLevelname
                        )
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescEleven).text = mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewEleven))

                    // Appending "" turns a null level name into the text "null" before the check.
                    // The core-value pager is shown only for cards where isDc2Level matches, and
                    // it is hidden otherwise.
                    if (isDc2Level(
                            kLBSLevelData?.iKlbId ?: 0,
                            kLBSLevelData?.vLevelname + ""
                        )
                    ) {
                        // A new pager adapter is built on every bind from the current core
                        // feedback value list. Its click callback is empty, so paging here reports
                        // nothing back.
                        var feedbackList = AllLevelsData.getCoreFeedbackValueList(contexts)
                        val feedBackPagerAdapter =
                            FeedbackCoreValuePagerAdapter(contexts, feedbackList) {
                            }
                        itemView.findViewById<ViewPager>(R.id.pagerCoreValue).apply {
                            adapter = feedBackPagerAdapter
                        }
                        visible(itemView.findViewById<ViewPager>(R.id.pagerCoreValue))
                    } else {
                        gone(itemView.findViewById<ViewPager>(R.id.pagerCoreValue))
                    }
                }

                12 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvDcDescTwelve).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewTwelve))
                }

                13 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoThirteen)
                        .setImageDrawable(mData.images)
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescThirteen).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewThirteen))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                14 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoFourteen)
                        .setImageDrawable(mData.images)
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescFourteen).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewFourteen))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 15 is the strength chooser. It shows dcLevelIdentifies as chips and tracks
                // how many are selected.
                15 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvDcChooseIdentity).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewFifteen))

                    // This callback runs on each chip change. If the host is a MyStrengthActivity,
                    // it re-runs isValid for this card to show or hide the host's button. It then
                    // recounts selected strengths from dcLevelIdentifies, the list given to the
                    // chooser below, and writes that count to the counter and progress bar.
                    val chooseIdentifyAdapter =
                        ChooseStrengthAdapter(contexts, 0, arrayListOf()) { _, _, _ ->
                            if (contexts is MyStrengthActivity) {
                                // For any card position other than 21, isValid returns an empty
                                // string, so the button is shown.
                                if (isValid(position).isEmpty()) (contexts as MyStrengthActivity).isButtonShow(
                                    true
                                )
                                else (contexts as MyStrengthActivity).isButtonShow(
                                    false
                                )
                            }
                            val selectedCount = dcLevelIdentifies.count { it.isSelected == true }
                            itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo).text =
                                selectedCount.toString()
                            itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).progress =
                                selectedCount
                        }
                    // The same check runs once at bind time, so the host's button matches the
                    // current selection before any chip is tapped.
                    if (contexts is MyStrengthActivity) {
                        if (isValid(position).isEmpty()) (contexts as MyStrengthActivity).isButtonShow(
                            true
                        ) else (contexts as MyStrengthActivity).isButtonShow(false)
                    }
                    // The counter and progress are reset to zero on each bind. The chip callback
                    // writes the real count at the next selection change.
                    itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).progress =
                        0
                    itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo).text = "0"
                    // ChipsLayoutManager lays the chips out in wrapping rows. A new manager and
                    // adapter are attached on every bind.
                    val manager =
                        ChipsLayoutManager.newBuilder(mContext).build()
                    itemView.findViewById<RecyclerView>(R.id.rcvChooseIdentity)
                        .setLayoutManager(manager)
                    itemView.findViewById<RecyclerView>(R.id.rcvChooseIdentity)
                        .setAdapter(chooseIdentifyAdapter)
                    // The data is handed to the chooser only after it is attached to the
                    // RecyclerView.
                    chooseIdentifyAdapter.setData(dcLevelIdentifies)
                }

                // Type 16 lists the selected strengths in list order. The first goes to
                // txtStrength1, the second to txtStrength2, and every later one to txtStrength3,
                // so with four selected the fourth name is the one shown there. The !! requires
                // each isSelected flag to be non-null.
                16 -> {
                    visible(itemView.findViewById(R.id.llCoViewSixteen))
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleSixteen).text =
                        mData.dcTitle
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescSixteen).text =
                        mData.dcDesc
                    var count = 0
                    for (values in dcLevelIdentifies) {
                        if (values.isSelected!!) {
                            count++
                            if (count == 1) {
                                itemView.findViewById<AppCompatTextView>(R.id.txtStrength1).text =
                                    values.vStrengthName
                            } else if (count == 2) {
                                itemView.findViewById<AppCompatTextView>(R.id.txtStrength2).text =
                                    values.vStrengthName
                            } else {
                                itemView.findViewById<AppCompatTextView>(R.id.txtStrength3).text =
                                    values.vStrengthName
                            }
                        }
                    }
                }

                17 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvDcDescSeventeen).text =
                        mData.dcDesc

                    // Core values come from the stored user when that list is non-empty. Otherwise
                    // they come from the ORDERED_IDENTITY_DATA preference, which the confirm
                    // action on type 35 writes. An empty preference leaves the three value views
                    // untouched.
                    if (PrefKeys.getUser()?.coreValue.isNullOrEmpty()) {
                        val valuesList = Prefs.getString("ORDERED_IDENTITY_DATA", "")
                        var identityList = arrayListOf<IdentityData>()
                        if (valuesList.isNotEmpty()) {
                            // Gson needs the full generic type, which the TypeToken subclass
                            // captures, to rebuild an ArrayList of IdentityData. Indices 0 to 2
                            // are then read, so the saved list must hold at least three entries.
                            val type = object : TypeToken<ArrayList<IdentityData>>() {}.type
                            identityList = Gson().fromJson(valuesList, type)
                            itemView.findViewById<AppCompatTextView>(R.id.txtValue1).text =
                                identityList[0].vIdentityName
                            itemView.findViewById<AppCompatTextView>(R.id.txtValue2).text =
                                identityList[1].vIdentityName
                            itemView.findViewById<AppCompatTextView>(R.id.txtValue3).text =
                                identityList[2].vIdentityName
                        }
                    } else {
                        // The same three indices are read from the user's coreValue list. A
                        // non-empty list shorter than three fails at get.
                        itemView.findViewById<AppCompatTextView>(R.id.txtValue1).text =
                            PrefKeys.getUser()?.coreValue?.get(0)?.vIdentityName
                        itemView.findViewById<AppCompatTextView>(R.id.txtValue2).text =
                            PrefKeys.getUser()?.coreValue?.get(1)?.vIdentityName
                        itemView.findViewById<AppCompatTextView>(R.id.txtValue3).text =
                            PrefKeys.getUser()?.coreValue?.get(2)?.vIdentityName
                    }
                    visible(itemView.findViewById(R.id.llCoViewSeventeen))
                }

                // Type 18 is an image and description card in part 2.
                18 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoEighteen)
                        .setImageDrawable(mData.images)
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescEighteen).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewEighteen))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 19 shows two description lines, with the second taken from dcMedialDesc.
                19 -> {
                    visible(itemView.findViewById(R.id.llCoViewNineteen))
                    itemView.findViewById<AppCompatTextView>(R.id.tvDcDescNineteen).text =
                        mData.dcDesc

                    itemView.findViewById<AppCompatTextView>(R.id.tvDcDescNineteen2).text =
                        mData.dcMedialDesc
                }

                // Type 20 shows a description and an image, and it stays in part 1.
                20 -> {
                    visible(itemView.findViewById(R.id.llCoViewTwenty))
                    itemView.findViewById<AppCompatTextView>(R.id.tvDcDescTwenty).text =
                        mData.dcDesc
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoTwenty)
                        .setImageDrawable(mData.images)
                }

                // Like type 0, a non-empty boldSubText swaps the plain description for a bold
                // spannable. This call does not pass isSemibold.
                21 -> {
                    visible(itemView.findViewById(R.id.llCoViewTwentyOne))
                    if (mData.boldSubText.isNotEmpty()) itemView.findViewById<AppCompatTextView>(R.id.tvCoTwentyOne).text =
                        contexts.getBoldSpannable(
                            mData.dcDesc, mData.boldSubText, false
                        )
                    else itemView.findViewById<AppCompatTextView>(R.id.tvCoTwentyOne).text =
                        mData.dcDesc

                    itemView.findViewById<AppCompatImageView>(R.id.imgCoTwentyOne)
                        .setImageDrawable(mData.images)
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Types 22 to 33 below follow one pattern: fill the fields the card uses, show its
                // section, and switch to part 2.
                22 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoTwentyTwo)
                        .setImageDrawable(mData.images)
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescTwentyTwo).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewTwentyTwo))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 23 has a description only.
                23 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescTwentyThree).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewTwentyThree))

                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 24 shows a description and an image.
                24 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescTwentyFour).text =
                        mData.dcDesc
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoTwentyFour)
                        .setImageDrawable(mData.images)
                    visible(itemView.findViewById(R.id.llCoViewTwentyFour))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 25 is a description-only card in part 2.
                25 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescTwentyFive).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewTwentyFive))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 26 shows a title and a description.
                26 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleTwentySix).text =
                        mData.dcTitle
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescTwentySix).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewTwentySix))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 27 shows a title, a description and an image.
                27 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleTwentySeven).text =
                        mData.dcTitle
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoDescTwentySeven).text =
                        mData.dcDesc
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoTwentySeven)
                        .setImageDrawable(mData.images)
                    visible(itemView.findViewById(R.id.llCoViewTwentySeven))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 28 is a static section, and nothing from the item is bound.
                28 -> {
                    visible(itemView.findViewById(R.id.llCoViewTwentyEight))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 29 shows the description plus two step lines, taken from step1 and step2.
                29 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoTwentyNine)
                        .setImageDrawable(mData.images)
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTwentyNine).text =
                        mData.dcDesc
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTwentyNine1).text =
                        mData.step1

                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTwentyNine2).text =
                        mData.step2

                    visible(itemView.findViewById(R.id.llCoViewTwentyNine))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 30 shows a description and an image.
                30 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoThirty).text = mData.dcDesc
                    itemView.findViewById<AppCompatImageView>(R.id.imgCoThirty)
                        .setImageDrawable(mData.images)
                    visible(itemView.findViewById(R.id.llCoViewThirty))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 31 is a leader card: dcTitle goes to the name, dcDesc to the creation text,
                // and images to the picture.
                31 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvLeaderName).text = mData.dcTitle
                    itemView.findViewById<AppCompatTextView>(R.id.tvLeaderCreation).text =
                        mData.dcDesc
                    itemView.findViewById<AppCompatImageView>(R.id.imgLeader)
                        .setImageDrawable(mData.images)
                    visible(itemView.findViewById(R.id.llCoViewThirtyOne))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))

                }

                // Type 32 has a single description line.
                32 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoThirtyTwo).text = mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewThirtyTwo))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 33 shows a title and a description.
                33 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoTitleThirtyThree).text =
                        mData.dcTitle
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoThirtyThree).text =
                        mData.dcDesc
                    visible(itemView.findViewById(R.id.llCoViewThirtyThree))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                }

                // Type 34 reuses section fifteen, including its counter, progress bar and chip
                // list, but binds identities instead of strengths. It casts contexts to
                // MyValueLessonActivity without a check, so this card requires that host activity.
                34 -> {
                    visible(itemView.findViewById(R.id.llCoViewFifteen))
                    if (mData.boldSubText.isNotEmpty()) itemView.findViewById<AppCompatTextView>(R.id.tvDcChooseIdentity).text =
                        contexts.getBoldSpannable(
                            mData.dcDesc, mData.boldSubText, false, isSemibold = false
                        )
                    else itemView.findViewById<AppCompatTextView>(R.id.tvDcChooseIdentity).text =
                        mData.dcDesc
                    // The chooser is built with App.context rather than the activity. After each
                    // selection change, the callback runs isValidIdentitySelection, which also
                    // refreshes the counter and progress, and then shows or hides the host's
                    // button.
                    val chooseIdentifyAdapter =
                        ChooseIdentifyAdapter(App.context!!, -1, arrayListOf()) { _, _, _ ->
                            if (isValidIdentitySelection(
                                    position,
                                    itemView
                                ).isEmpty()
                            ) (contexts as MyValueLessonActivity).isButtonShow(
                                true
                            )
                            else (contexts as MyValueLessonActivity).isButtonShow(
                                false
                            )
                        }
                    // This check runs before listIdentity is rebuilt below, so it counts whatever
                    // the list held from the previous bind.
                    if (isValidIdentitySelection(position, itemView)
                            .isEmpty()
                    ) (contexts as MyValueLessonActivity).isButtonShow(
                        true
                    ) else (contexts as MyValueLessonActivity).isButtonShow(
                        false
                    )
                    // Progress is set back to 0 after the check, overriding the value that
                    // isValidIdentitySelection just wrote.
                    itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).progress =
                        0
                    val manager = ChipsLayoutManager.newBuilder(mContext).build()
                    itemView.findViewById<RecyclerView>(R.id.rcvChooseIdentity)
                        .setLayoutManager(manager)
                    itemView.findViewById<RecyclerView>(R.id.rcvChooseIdentity)
                        .setAdapter(chooseIdentifyAdapter)
                    // On the first bind, while the list is still empty, it takes every identity of
                    // this item. On later binds it keeps only the entries of this item's
                    // dcLevelIdentify whose flag is true. For example, 20 identities with 10
                    // flagged give a list of 10, which card 19 then trims toward five. The list
                    // object stays the same and only its contents change.
                    if (listIdentity!!.size == 0) {
                        listIdentity!!.clear()
                        listIdentity!!.addAll(mData.dcLevelIdentify ?: arrayListOf())
                    } else {
                        listIdentity!!.clear()
                        mData.dcLevelIdentify?.forEach {
                            if (it.isSelected!!) {
                                listIdentity!!.add(it)
                            }
                        }
                    }

                    // The chooser receives the shared listIdentity itself, so the selection counts
                    // read that same list.
                    chooseIdentifyAdapter.setData(listIdentity!!)

                }

                // Type 35 orders the chosen identities as core values in a drag-and-drop list.
                35 -> {
                    visible(itemView.findViewById(R.id.llCoViewThirtyFive))
                    gone(itemView.findViewById(R.id.lnrPart1))
                    visible(itemView.findViewById(R.id.lnrPart2))
                    itemView.findViewById<AppCompatTextView>(R.id.tvCoThirtyFive).text =
                        mData.dcDesc

                    // A new list is built from the selected entries of listIdentity. A null
                    // listIdentity leaves it empty.
                    val valuesList = arrayListOf<IdentityData>()
                    valuesList.clear()
                    listIdentity?.forEach { strengthData ->
                        if (strengthData.isSelected!!) {
                            valuesList.add(strengthData)
                        }
                    }
                    // This adapter's dataSet is what the confirm action below saves, in its
                    // current order.
                    val coreValueAdapter = CoreValueAdapter(valuesList)


                    // Here is the key method to configure the library.
                    itemView.findViewById<DragDropSwipeRecyclerView>(R.id.rcvCoreValue)
                        .orientation =
                        DragDropSwipeRecyclerView.ListOrientation.GRID_LIST_WITH_VERTICAL_SWIPING

                    // The linear layout manager and adapter are set after the orientation.
                    itemView.findViewById<DragDropSwipeRecyclerView>(R.id.rcvCoreValue)
                        .apply {
                            // The only thing left to do is to set up our list just as we like it and assign an adapter to it.
                            layoutManager = LinearLayoutManager(contexts)
                            adapter = coreValueAdapter
                        }


                    // The listener is replaced on every bind, so it always captures the adapter
                    // created for the current card.
                    itemView.findViewById<AppCompatTextView>(R.id.txtConfirm35).setOnClickListener {
                        coreValueAdapter.run {
                            // An empty list neither saves nor advances. What gets saved is the
                            // adapter's dataSet in its current order after any drags. View type
                            // 17 reads it back from the same key.
                            if (dataSet.isNotEmpty()) {
                                // The old value is removed before the new JSON is written, so type
                                // 17 reads only the latest order.
                                Prefs.remove("ORDERED_IDENTITY_DATA")
                                Prefs.putString(
                                    "ORDERED_IDENTITY_DATA",
                                    Gson().toJson(dataSet)
                                )
                                // The click is reported only after the order is saved, so the next
                                // step can rely on the preference.
                                onItemClick(position, AppConstant.CO_GENERAL_5)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies superscript, tap handling and half size to the first character 1 in dcDesc, and to
     * that character alone. For example, in "Lesson1 intro" the span covers index 6 to 7. dcDesc
     * must contain a 1: otherwise indexOf gives -1, and setSpan rejects a negative start.
     */
    private fun setSuperData(tvCoDescTwo: AppCompatTextView?, dcDesc: String) {
        val spannable = SpannableStringBuilder(dcDesc)

        spannable.setSpan(
            SuperscriptSpan(), dcDesc.indexOf("1"),
            dcDesc.indexOf("1") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The shared clickableSpan is attached here, so tapping the marked character calls
        // showLinkViewDialog.
        spannable.setSpan(
            clickableSpan, dcDesc.indexOf("1"),
            dcDesc.indexOf("1") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The half-size span keeps the raised character small next to the body text.
        spannable.setSpan(
            RelativeSizeSpan(.5f), dcDesc.indexOf("1"),
            dcDesc.indexOf("1") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, a ClickableSpan inside a TextView receives no taps.
        tvCoDescTwo?.text = spannable
        tvCoDescTwo?.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * Reads the lesson URL from resources and shows it on the dialog's tvYes view. Tapping that
     * view dismisses the dialog and then opens the URL with an ACTION_VIEW intent.
     */
    private fun showLinkViewDialog() {
        val url = contexts.getString(R.string.pb_lesson_1_url)
        contexts.showCustomDialog(R.layout.dialog_view_link_redirection) { view, dialog ->
            view.findViewById<AppCompatTextView>(R.id.tvYes)
                .setText(url)
            // The view is looked up on the dialog itself, so the listener lands on the same tvYes
            // whose text was just set.
            dialog.findViewById<View>(R.id.tvYes)?.setOnClickListener {
                dialog.dismiss()
                contexts.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }

        }
    }

    /**
     * Does nothing by default. Each click listener in the holder passes the bound position and a
     * click-type constant here, so a subclass overrides this to move between cards or act on those
     * types.
     */
    open fun onItemClick(position: Int, clickType: Int) {}

    // The proceed option shows once a KLB is active or the lesson's page index is reached
    private fun isLessonProceedVisible(): Boolean {
        // Chooses by KLB id, then by level name. For a gated level it returns false only when
        // activeKlbCOunt, with null as 0, is at most 0 and pageIndex is below that level's
        // threshold. For example, id 1 at "Level 2" with count 0 gives false at pageIndex 17 and
        // true at 18, while any positive count gives true. Pairs not listed return false.
        return when (kLBSLevelData?.iKlbId) {
            // For KLB 1, "Level 1" never shows the option. Levels 2 to 5 use thresholds of 18, 22,
            // 13 and 28.
            1 -> {
                when (kLBSLevelData?.vLevelname) {
                    "Level 1" -> false
                    "Level 2" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 18
                    ) false else true

                    "Level 3" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 22
                    ) false else true

                    "Level 4" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 13
                    ) false else true

                    "Level 5" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 28
                    ) false else true

                    else -> false
                }
            }

            // For KLB 2, levels 1 to 3 are gated at pageIndex 24, 20 and 17, and levels 4 and 5
            // never show the option.
            2 -> {
                when (kLBSLevelData?.vLevelname) {
                    "Level 1" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 24
                    ) false else true

                    "Level 2" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 20
                    ) false else true

                    "Level 3" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 17
                    ) false else true

                    "Level 4" -> false
                    "Level 5" -> false
                    else -> false
                }
            }

            // For KLB 3, only levels 1 and 2 can show the option, at thresholds of 16 and 19.
            3 -> {
                when (kLBSLevelData?.vLevelname) {
                    "Level 1" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 16
                    ) false else true

                    "Level 2" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 19
                    ) false else true

                    "Level 3" -> false
                    "Level 4" -> false
                    "Level 5" -> false
                    else -> false
                }
            }

            // For KLB 4, all five levels are gated, with thresholds of 28, 20, 23, 12 and 17.
            4 -> {
                when (kLBSLevelData?.vLevelname) {
                    "Level 1" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 28
                    ) false else true

                    "Level 2" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 20
                    ) false else true

                    "Level 3" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 23
                    ) false else true

                    "Level 4" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 12
                    ) false else true

                    "Level 5" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 17
                    ) false else true

                    else -> false
                }
            }

            // For KLB 5, only levels 1 and 2 are gated, at 18 and 12, and higher levels return
            // false.
            5 -> {
                when (kLBSLevelData?.vLevelname) {
                    "Level 1" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 18
                    ) false else true

                    "Level 2" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 12
                    ) false else true

                    "Level 3" -> false
                    "Level 4" -> false
                    "Level 5" -> false
                    else -> false
                }
            }

            // For KLB 6, levels 1 and 2 use thresholds of 29 and 14, and the rest return false.
            6 -> {
                when (kLBSLevelData?.vLevelname) {
                    "Level 1" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 29
                    ) false else true

                    "Level 2" -> if ((kLBSLevelData?.activeKlbCOunt
                            ?: 0) <= 0 && pageIndex < 14
                    ) false else true

                    "Level 3" -> false
                    "Level 4" -> false
                    "Level 5" -> false
                    else -> false
                }
            }

            else -> {
                // Any other id, including the null produced when kLBSLevelData is missing, hides
                // the proceed option.
                false
            }
        }
    }

}
