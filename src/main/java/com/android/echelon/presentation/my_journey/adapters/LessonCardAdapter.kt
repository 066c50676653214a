/*
 * Renders one lesson card per DcLevel item in a RecyclerView, choosing among sixteen viewType
 * cases (0 to 15) that share one item layout. Each bind first hides every card container, then
 * fills and shows only the section for that type, so a recycled holder does not keep the previous
 * card's section showing. Two adapter-level lists carry state between cards. listIdentity holds
 * identity choices made on card 9 and feeds the core value list on card 12. dcLevelIdentifies
 * holds strengths picked on card 10 and is read by card 11 and isValid. Confirming card 12 stores
 * the ordered core values in PrefKeys, which card 13 reads back, and isValidIdentitySelection and
 * isValid take an adapter position and return a message string that is empty when the selection
 * count fits.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.dclevelmodel.DcLevel
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.demonstrating_commitment.adapter.ChooseIdentifyAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.CoreValueAdapter
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getBoldStyleText
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.visible
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView
import com.pixplicity.easyprefs.library.Prefs

/**
 * The three overrides below supply the layout, the holder and the per-item binding to
 * BaseRecyclerViewAdapter. pageIndex is stored as given and is not read by the code here.
 */
open class LessonCardAdapter(
    contexts: Activity,
    val pageIndex: Int
) : BaseRecyclerViewAdapter<DcLevel>(contexts) {


    var contexts: Activity = contexts
    /**
     * Identity list shared by every card 9 bind on this adapter. It starts empty and is refilled
     * from each bound DcLevel, and its isSelected flags are also read by card 12 and
     * isValidIdentitySelection.
     */
    var listIdentity: ArrayList<IdentityData>? = ArrayList<IdentityData>()
    /**
     * Strength list read by cards 10 and 11 and by isValid. setStrengthData stores the caller's
     * list itself rather than a copy, so the selection flags that card 10 writes land on the
     * caller's objects.
     */
    var dcLevelIdentifies = ArrayList<StrengthData>()

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun getView(): Int {
        return R.layout.item_lesson_cards
    }

    /**
     * Replaces the strength list and rebinds every row, since cards 10 and 11 read this list while
     * binding.
     */
    fun setStrengthData(listStrength: ArrayList<StrengthData>) {
        dcLevelIdentifies = listStrength
        notifyDataSetChanged()
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun onItemClick(position: Int, clickType: Int) {

    }

    /**
     * Every holder here comes from getViewHolder, so the cast to CustomViewHolder holds.
     */
    override fun setData(holder: RecyclerView.ViewHolder, data: DcLevel, position: Int) {
        val mHolder = holder as CustomViewHolder
        mHolder.bindData(position, data)
    }

    /**
     * It is open so subclasses can extend it, and inner so bind code can reach the adapter's
     * lists, contexts and helpers directly.
     */
    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the position of the last bind. The JVM getter name is changed because a Kotlin
         * property named position would generate getPosition(), which clashes with the final
         * getPosition() inherited from RecyclerView.ViewHolder.
         */
        @get:JvmName("getPosition_2")
        var position: Int? = 0

        /**
         * Lets anything that is given only the holder, as the listeners in init are, reach the
         * enclosing adapter.
         */
        val adapter: LessonCardAdapter
            get() = this@LessonCardAdapter

        /**
         * Listeners are attached once, when the holder is created, not on each bind. Each one
         * receives the holder itself rather than a fixed position.
         */
        init {
            itemView.findViewById<AppCompatTextView>(R.id.txtFinished5).setOnClickListener(
                FinishedFiveClickListener(this)
            )
            itemView.findViewById<AppCompatTextView>(R.id.txtFinish8).setOnClickListener(
                FinishEightClickListener(this)
            )
            itemView.findViewById<AppCompatTextView>(R.id.txtChooseAgain13).setOnClickListener(
                ChooseAgainClickListener(this)
            )
            itemView.findViewById<AppCompatTextView>(R.id.txtStartAgain11).setOnClickListener(
                StartAgainClickListener(this)
            )
            itemView.findViewById<AppCompatTextView>(R.id.txtConfirm11).setOnClickListener(
                ConfirmElevenClickListener(this)
            )
            itemView.findViewById<AppCompatTextView>(R.id.txtStart7)
                .setOnClickListener(StartSevenClickListener(this))

            itemView.findViewById<AppCompatTextView>(R.id.txtFinished11).setOnClickListener(
                FinishedElevenClickListener(this)
            )

            itemView.findViewById<AppCompatTextView>(R.id.txtNo7)
                .setOnClickListener(NoSevenClickListener(this))

        }

        /**
         * Hides all fifteen card containers. There is no llView10 because card 10 reuses llView9.
         */
        private fun hideAllView() {
            gone(itemView.findViewById(R.id.llView0))
            gone(itemView.findViewById(R.id.llView1))
            gone(itemView.findViewById(R.id.llView2))
            gone(itemView.findViewById(R.id.llView3))
            gone(itemView.findViewById(R.id.llView4))
            gone(itemView.findViewById(R.id.llView5))
            gone(itemView.findViewById(R.id.llView6))
            gone(itemView.findViewById(R.id.llView7))
            gone(itemView.findViewById(R.id.llView8))
            gone(itemView.findViewById(R.id.llView9))
            gone(itemView.findViewById(R.id.llView11))
            gone(itemView.findViewById(R.id.llView12))
            gone(itemView.findViewById(R.id.llView13))
            gone(itemView.findViewById(R.id.llView14))
            gone(itemView.findViewById(R.id.llView15))
        }

        /**
         * Records the position and resets visibility with hideAllView, then fills and shows only
         * the section for mData.viewType. A viewType outside 0 to 15 leaves the item with every
         * section hidden.
         */
        @SuppressLint("SetTextI18n")
        open fun bindData(position: Int, mData: DcLevel) {
            this.position = position
            hideAllView()
            when (mData.viewType) {


                //Card No => 0
                0 -> {
                    // A non-empty clickableText takes priority over spannedDesc: the full dcDesc
                    // is shown with that substring styled as a link.
                    if (mData.clickableText.isNotEmpty()) {
                        setClickableLink(
                            itemView.findViewById(R.id.txtDesc0),
                            mData.dcDesc,
                            mData.clickableText
                        )
                    } else {
                        // When spannedDesc is present it is passed through getBoldStyleText
                        // instead of showing dcDesc. The same choice repeats on most cards below.
                        if (mData.spannedDesc.isNullOrEmpty().not()) {
                            itemView.findViewById<AppCompatTextView>(R.id.txtDesc0).text =
                                getBoldStyleText(contexts, mData.spannedDesc!!)
                        } else {
                            itemView.findViewById<AppCompatTextView>(R.id.txtDesc0).text =
                                mData.dcDesc
                        }
                    }
                    visible(itemView.findViewById(R.id.llView0))
                }

                //Card No => 1
                1 -> {

                    visible(itemView.findViewById(R.id.llView1))
                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc1).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc1).text = mData.dcDesc
                    }

                    itemView.findViewById<AppCompatImageView>(R.id.img1).setImageDrawable(
                        mData.images
                    )

                    // subView 3 shows the spacer. The else branch hides it again, because a
                    // recycled holder may still show it from an earlier bind.
                    if(mData.subView == 3){
                        visible(itemView.findViewById<View>(R.id.viewSpace1))
                    }else{
                        gone(itemView.findViewById<View>(R.id.viewSpace1))
                    }
                }

                //Card No => 2
                2 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.txtTitle2).text = mData.dcTitle
                    visible(itemView.findViewById(R.id.llView2))
                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc2).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else if (mData.isSuperscript) {
                        setSuperData(itemView.findViewById<AppCompatTextView>(R.id.txtDesc2), mData.dcDesc)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc2).text = mData.dcDesc
                    }
                }

                //Card No => 3
                3 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.img3).setImageDrawable(
                        mData.images
                    )
                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc3).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc3).text = mData.dcDesc
                    }
                    visible(itemView.findViewById(R.id.llView3))

                }

                //Card No => 4
                4 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.img4).setImageDrawable(
                        mData.images
                    )

                    // Card 4 sets plain text only, with no spannedDesc check: the description plus
                    // two step lines.
                    itemView.findViewById<AppCompatTextView>(R.id.txtDesc4).text = mData.dcDesc
                    itemView.findViewById<AppCompatTextView>(R.id.txtDesc4_1).text = mData.step1
                    itemView.findViewById<AppCompatTextView>(R.id.txtDesc4_2).text = mData.step2
                    visible(itemView.findViewById(R.id.llView4))
                }


                //Card No => 5
                5 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.txtDesc5).text = mData.dcDesc
                    itemView.findViewById<AppCompatImageView>(R.id.img5).setImageDrawable(
                        mData.images
                    )
                    visible(itemView.findViewById(R.id.llView5))
                }

                //Card No => 6
                6 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.txtName6).text = mData.dcTitle
                    itemView.findViewById<AppCompatTextView>(R.id.txtDesc6).text = mData.dcDesc
                    itemView.findViewById<AppCompatImageView>(R.id.img6).setImageDrawable(
                        mData.images
                    )
                    visible(itemView.findViewById(R.id.llView6))
                }


                //Card No => 7
                7 -> {
                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc7).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc7).text = mData.dcDesc
                    }

                    itemView.findViewById<AppCompatTextView>(R.id.txtStart7).text =
                        mData.buttonText

                    // subView 1 shows the sub-view block and subView 2 shows the No button; any
                    // other value hides both. Both are reset on every bind because the holder is
                    // reused.
                    if (mData.subView == 1) {
                        visible(itemView.findViewById(R.id.llSubView7))

                    } else {
                        gone(itemView.findViewById(R.id.llSubView7))
                    }

                    if (mData.subView == 2) {
                        visible(itemView.findViewById(R.id.txtNo7))
                    } else {
                        gone(itemView.findViewById(R.id.txtNo7))
                    }

                    visible(itemView.findViewById(R.id.llView7))

                }

                //Card No => 8
                8 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.txtTitle8).text = mData.dcTitle
                    visible(itemView.findViewById(R.id.llView8))


                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc8).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc8).text = mData.dcDesc
                    }
                }

                //Card No => 9
                9 -> {

                    visible(itemView.findViewById(R.id.llView9))
                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc9).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc9).text = mData.dcDesc
                    }

                    // The chooser gets the limit for this adapter position from
                    // getValidMaxSelectioncount, for example 10 at position 18. It starts with an
                    // empty list that setData fills below.
                    val chooseIdentifyAdapter = ChooseIdentifyAdapter(
                        App.context!!,
                        getValidMaxSelectioncount(position),
                        arrayListOf()
                    ) { id: Int, mPosition: Int, mName: IdentityData? ->

                        listIdentity?.forEachIndexed { index, data ->
                            if (data.iIdentityId == mName?.iIdentityId) {
                                // Copies the chip's new selection onto the listIdentity entry with
                                // the same iIdentityId. The labelled return ends only that
                                // element's lambda, so the remaining elements are still compared.
                                data.isSelected = mName?.isSelected
                                return@forEachIndexed
                            }
                        }
                        // Recounts over the whole list, so the bar and counter show the total
                        // rather than the change. For example, three selected entries give
                        // progress 3 and the text 3.
                        var count = 0
                        listIdentity?.forEach {
                            if (it.isSelected == true) {
                                count++
                            }
                        }


                        itemView.findViewById<ProgressBar>(R.id.progress9).progress = count

                        itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo).text = "$count"
                        // The change is passed on only after the bar and counter are updated.
                        // mName is asserted non-null here.
                        IdentitySelectionCallback(this, position)(id, mPosition, mName!!)
                    }
                    // The bar restarts at 0 on each bind. The chip callback and
                    // isValidIdentitySelection set it again later.
                    itemView.findViewById<ProgressBar>(R.id.progress9).progress = 0
                    itemView.findViewById<RecyclerView>(R.id.rcvChooseIdentity9).apply {
                        // ChipsLayoutManager wraps the identity chips across rows.
                        layoutManager = ChipsLayoutManager.newBuilder(mContext).build()
                        adapter = chooseIdentifyAdapter
                    }
                    // On the first card 9 bind, when listIdentity is empty, it takes every
                    // identity from the item.
                    if (listIdentity!!.size == 0) {
                        listIdentity!!.clear()
                        listIdentity!!.addAll(mData.dcLevelIdentify ?: emptyList())
                    } else {
                        // On later binds the list is rebuilt from the entries of
                        // mData.dcLevelIdentify whose isSelected is true, and isSelected must be
                        // non-null. For example, an item with 10 entries of which 4 are selected
                        // leaves 4 in the list.
                        listIdentity!!.clear()
                        mData.dcLevelIdentify?.forEach {
                            if (it.isSelected!!) {
                                listIdentity!!.add(it)
                            }
                        }

                        // When no entry is selected, the full list is restored so the chooser is
                        // never left empty by this step.
                        if (listIdentity!!.size == 0) {
                            listIdentity!!.addAll(mData.dcLevelIdentify ?: emptyList())
                        }
                    }
                    // Hands the shared list to the chooser. The callback above then updates
                    // entries of this same list by id.
                    chooseIdentifyAdapter.setData(listIdentity!!)

                    // Counts the already-selected entries so the counter is correct before any
                    // tap. The bar itself stays at 0 until a tap or a validation call.
                    var count = 0
                    listIdentity!!.forEach {
                        if (it.isSelected == true) {
                            count++
                        }
                    }
                    itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo).text = "$count"

                }


                //Card No => 10
                10 -> {

                    // Card 10 has no container of its own. It writes into card 9's views (llView9,
                    // txtDesc9, progress9, tvDcIdentityNo and rcvChooseIdentity9) and puts a
                    // strength chooser in the chip list.
                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc9).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc9).text = mData.dcDesc
                    }
                    visible(itemView.findViewById(R.id.llView9))


                    // The callback copies the chip's selection into dcLevelIdentifies by
                    // iStrengthId and then updates the bar and count.
                    val chooseStrengthAdapter = ChooseStrengthAdapter(
                        contexts, 2, arrayListOf()
                    ) { strengthId: Int, mPosition: Int, strengthName: StrengthData? ->

                        dcLevelIdentifies.forEachIndexed { index, data ->
                            if (data.iStrengthId == strengthName?.iStrengthId) {
                                data.isSelected = strengthName?.isSelected
                                return@forEachIndexed
                            }
                        }
                        var count = 0
                        dcLevelIdentifies.forEach {
                            if (it.isSelected == true) {
                                count++
                            }
                        }

                        itemView.findViewById<ProgressBar>(R.id.progress9).progress = count

                        itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo).text = "$count"
                        // As on card 9, the change is forwarded after the bar and counter update.
                        // strengthName is asserted non-null.
                        StrengthSelectionCallback(this, position)(strengthId, mPosition, strengthName!!)
                    }
                    // Bar and counter start at 0 on every bind, even when dcLevelIdentifies
                    // already holds selected entries. Only a chip tap recounts them.
                    itemView.findViewById<ProgressBar>(R.id.progress9).progress = 0
                    itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo).text = "0"
                    itemView.findViewById<RecyclerView>(R.id.rcvChooseIdentity9).apply {
                        layoutManager = ChipsLayoutManager.newBuilder(mContext).build()
                        adapter = chooseStrengthAdapter
                    }

                    // The chooser gets the adapter's strength list itself, which is the same list
                    // the callback above searches by iStrengthId.
                    chooseStrengthAdapter.setData(dcLevelIdentifies)
                }

                //Card No => 11
                11 -> {
                    visible(itemView.findViewById(R.id.llView11))
                    itemView.findViewById<AppCompatTextView>(R.id.txtTitle11).text = mData.dcTitle
                    itemView.findViewById<AppCompatTextView>(R.id.txtDesc11).text = mData.dcDesc

                    // j counts selected strengths in list order. The first goes to slot 1, the
                    // second to slot 2, and every later one to slot 3, so with four selected, slot
                    // 3 ends up showing the fourth name. isSelected must be non-null.
                    var j = 0
                    dcLevelIdentifies.forEach {
                        if (it.isSelected!!) {
                            j += 1
                            if (j == 1) {
                                itemView.findViewById<AppCompatTextView>(R.id.txtStrength11_1).text =
                                    it.vStrengthName
                            } else if (j == 2) {
                                itemView.findViewById<AppCompatTextView>(R.id.txtStrength11_2).text =
                                    it.vStrengthName
                            } else {
                                itemView.findViewById<AppCompatTextView>(R.id.txtStrength11_3).text =
                                    it.vStrengthName
                            }
                        }
                    }
                    // An empty STRENGTH_DATA preference shows the bottom option row and hides
                    // Finished; any stored value does the reverse.
                    if (Prefs.getString("STRENGTH_DATA", "").isEmpty()) {

                        visible(itemView.findViewById<LinearLayout>(R.id.lnrBottomOption11))
                        gone(itemView.findViewById<AppCompatTextView>(R.id.txtFinished11))
                    } else {

                        visible(itemView.findViewById<AppCompatTextView>(R.id.txtFinished11))
                        gone(itemView.findViewById<LinearLayout>(R.id.lnrBottomOption11))
                    }


                }


                //Card No => 12
                12 -> {
                    visible(itemView.findViewById(R.id.llView12))

                    itemView.findViewById<AppCompatTextView>(R.id.txtDesc12).text = mData.dcDesc

                    // The core value list holds only the listIdentity entries whose isSelected is
                    // true, in list order. A null flag would fail the non-null assertion.
                    val adapter = CoreValueAdapter(ArrayList<IdentityData>().apply {
                        clear()
                        listIdentity?.forEach {
                            if (it.isSelected!!) {
                                add(it)
                            }
                        }
                    })


                    // The swipe orientation and a vertical LinearLayoutManager are both set on the
                    // same drag-and-drop list.
                    itemView.findViewById<DragDropSwipeRecyclerView>(R.id.rcvCoreValue12).orientation =
                        DragDropSwipeRecyclerView.ListOrientation.GRID_LIST_WITH_VERTICAL_SWIPING
                    itemView.findViewById<DragDropSwipeRecyclerView>(R.id.rcvCoreValue12).layoutManager =
                        LinearLayoutManager(contexts)
                    itemView.findViewById<DragDropSwipeRecyclerView>(R.id.rcvCoreValue12).adapter =
                        adapter

                    // Stores the ordered core values on confirm
                    itemView.findViewById<AppCompatTextView>(R.id.txtConfirm13)
                        .setOnClickListener {
                            // dataSet is the adapter's current list, so the copy keeps the rows in
                            // the order they have at the moment of the click.
                            val listTempCoreValue = ArrayList<IdentityData>()
                            adapter.dataSet.forEach {
                                listTempCoreValue += it
                            }
                            PrefKeys.coreValue = listTempCoreValue
                            // The click is forwarded with this adapter and position only after
                            // PrefKeys.coreValue already holds the copy.
                            SaveOrderClickListener(this, adapter, position).onClick(it)
                        }


                }


                //Card No => 13
                13 -> {

                    visible(itemView.findViewById(R.id.llView13))

                    // Description priority: spannedDesc first, then the listBold phrases applied
                    // to dcDesc by getBoldSpannableList, then plain dcDesc.
                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc13).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else if (mData.listBold.size > 0) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc13).text =
                            getBoldSpannableList(contexts, mData.dcDesc, mData.listBold, false)

                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc13).text = mData.dcDesc
                    }
                    // Once non-empty, the stored strength list must hold at least three entries,
                    // since indices 0 to 2 are read. An empty list leaves the three slots as they
                    // were.
                    val listSTR = PrefKeys.strengthValue
                    if (listSTR.size > 0) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtStrength13_1).text =
                            listSTR[0].vStrengthName
                        itemView.findViewById<AppCompatTextView>(R.id.txtStrength13_2).text =
                            listSTR[1].vStrengthName
                        itemView.findViewById<AppCompatTextView>(R.id.txtStrength13_3).text =
                            listSTR[2].vStrengthName

                    }
                    // The same three-entry rule applies to the core values that the confirm on
                    // card 12 stores.
                    val listCV = PrefKeys.coreValue
                    if (listCV.size > 0) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtValue13_1).text =
                            listCV[0].vIdentityName
                        itemView.findViewById<AppCompatTextView>(R.id.txtValue13_2).text =
                            listCV[1].vIdentityName
                        itemView.findViewById<AppCompatTextView>(R.id.txtValue13_3).text =
                            listCV[2].vIdentityName
                    }


                }

                //Card No => 14
                14 -> {

                    visible(itemView.findViewById(R.id.llView14))
                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc14).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc14).text = mData.dcDesc
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img14).setImageDrawable(
                        mData.images
                    )
                }

                //Card No => 15
                15 -> {

                    visible(itemView.findViewById(R.id.llView15))
                    if (mData.spannedDesc.isNullOrEmpty().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc15).text =
                            getBoldStyleText(contexts, mData.spannedDesc!!)
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtDesc15).text =
                            mData.dcDesc
                    }
                }

            }

        }

    }


    /**
     * Marks the first occurrence of subText in dcDesc as a blue, underlined, fake-bold link.
     * subText must occur in dcDesc, since a missing match gives indexOf -1 and setSpan rejects a
     * negative start. For "Read the guide here" and "guide", indexOf is 9 and the span covers 9 up
     * to 14.
     */
    private fun setClickableLink(tvCoDescTwo: AppCompatTextView?, dcDesc: String, subText: String) {
        val spannable = SpannableStringBuilder(dcDesc)
        spannable.setSpan(
            object : ClickableSpan() {
                // Tapping does nothing; this span only supplies the link styling.
                override fun onClick(textView: View) {
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color =
                        ContextCompat.getColor(contexts, R.color.colorDoggerBlue)
                    ds.isUnderlineText = true
                    ds.isFakeBoldText = true
                }
            },
            dcDesc.indexOf(subText),
            dcDesc.indexOf(subText) + subText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvCoDescTwo?.text = spannable
        // LinkMovementMethod lets the TextView pass taps to ClickableSpan objects. Without it the
        // spans receive no clicks.
        tvCoDescTwo?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Styles only the first '1' in dcDesc as a small, clickable superscript. For "Research shows1"
     * the '1' sits at index 14, so all three spans cover 14 up to 15. dcDesc must contain a '1',
     * because indexOf otherwise returns -1.
     */
    private fun setSuperData(tvCoDescTwo: AppCompatTextView?, dcDesc: String) {
        val spannableWithSuper = SpannableStringBuilder(dcDesc);
        val superscriptSpan = SuperscriptSpan()
        spannableWithSuper.setSpan(
            superscriptSpan,
            dcDesc.indexOf("1"),
            dcDesc.indexOf("1") + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The shared clickableSpan field makes this marker open the link dialog.
        spannableWithSuper.setSpan(
            clickableSpan,
            dcDesc.indexOf("1"),
            dcDesc.indexOf("1") + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Half size on top of the superscript keeps the marker small.
        spannableWithSuper.setSpan(
            RelativeSizeSpan(0.5f),
            dcDesc.indexOf("1"),
            dcDesc.indexOf("1") + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        tvCoDescTwo?.text = spannableWithSuper
        tvCoDescTwo?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * One span object per adapter, attached by every setSuperData call. A click opens the link
     * dialog, and the span draws blue without an underline.
     */
    var clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(textView: View) {
            showLinkViewDialog()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(contexts, R.color.colorDoggerBlue)
            ds.isUnderlineText = false
        }
    }

    /**
     * Reads the lesson URL string resource and shows the redirection dialog layout. The dialog and
     * its view go to a LinkRedirectionAction built with this adapter and that string.
     */
    private fun showLinkViewDialog() {
        val link = contexts?.getString(R.string.pb_lesson_1_url)

        contexts?.let { context ->
            val action = LinkRedirectionAction(this, link)
            context.showCustomDialog(R.layout.dialog_view_link_redirection) { dialog, view ->
                action(dialog, view)
            }
        }
    }

    /**
     * Counts the selected entries in listIdentity and writes the count to the given item's
     * counter. For positions 18 to 21 it also sets the bar's range and value and checks the count.
     * At 18 the bar counts selections up toward 10; at 19 to 21 it shows how many were removed
     * relative to the previous step's count. Any other position returns an empty string without
     * touching the bar.
     */
    fun isValidIdentitySelection(cardPosition: Int, itemView: View): String {
        val countSelected = listIdentity?.filter { it.isSelected == true }?.size!!
        itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo)
            .text = countSelected.toString()
        // Position 18 needs exactly 10 selected. With 7 selected the bar shows 7 of 10 and the
        // select_ten_identities message is returned.
        if (cardPosition == 18) {
            itemView.findViewById<ProgressBar>(R.id.progress9).max = 10
            itemView.findViewById<ProgressBar>(R.id.progress9).progress = countSelected
            if (countSelected != 10) {
                return contexts.getString(R.string.select_ten_identities)
            }
        }

        // Position 19 needs exactly 5, and progress is 10 minus the count. With 7 selected it
        // shows 3 of 5 and the unselect_five_identity message is returned.
        if (cardPosition == 19) {
            itemView.findViewById<ProgressBar>(R.id.progress9).max = 5
            itemView.findViewById<ProgressBar>(R.id.progress9).progress = 10 - (countSelected)

            if (countSelected != 5) {
                return contexts.getString(R.string.unselect_five_identity)
            }
        }

        // Position 20 needs exactly 4, with progress 5 minus the count. With 4 selected the bar
        // reads 1 of 1 and nothing is returned here.
        if (cardPosition == 20) {
            itemView.findViewById<ProgressBar>(R.id.progress9).max = 1
            itemView.findViewById<ProgressBar>(R.id.progress9).progress = 5 - (countSelected)
            if (countSelected != 4) {
                return contexts.getString(R.string.unselect_one_identity)
            }
        }

        // Position 21 needs exactly 3. With 4 still selected the bar reads 0 of 1 and the
        // unselect_one_identity message is returned.
        if (cardPosition == 21) {
            itemView.findViewById<ProgressBar>(R.id.progress9).max = 1
            itemView.findViewById<ProgressBar>(R.id.progress9).progress = 4 - (countSelected)
            if (countSelected != 3) {
                return contexts.getString(R.string.unselect_one_identity)
            }
        }
        // An empty string means the count was accepted or the position has no rule.
        return ""
    }

    /**
     * Only adapter position 7 has a strength rule: exactly three entries of dcLevelIdentifies must
     * be selected, otherwise the select_three_strength message is returned. Any other position
     * returns an empty string.
     */
    fun isValid(cardPosition: Int): String {
        val countSelected = dcLevelIdentifies?.filter { it.isSelected == true }?.size!!
        if (cardPosition == 7) {
            if (countSelected != 3) {
                return contexts.getString(R.string.select_three_strength)
            }
        }
        return ""
    }

    /**
     * Gives the identity chooser's limit at positions 18, 19, 20 and 21 as 10, 5, 4 and 3, the
     * same counts isValidIdentitySelection requires there.
     */
    fun getValidMaxSelectioncount(
        cardPosition: Int,
    ): Int {

        if (cardPosition == 18) {
            return 10
        }

        if (cardPosition == 19) {
            return 5
        }

        if (cardPosition == 20) {
            return 4
        }

        if (cardPosition == 21) {
            return 3
        }

        // Every other position gets -1.
        return -1
    }
}
