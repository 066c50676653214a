/*
 * Renders a fixed column of six journey batch cards in a RecyclerView from one flat list of
 * MyJourneyData items. getItemViewType returns the row position, so onCreateViewHolder picks a
 * layout per row and onBindViewHolder sends row 0 to bindBatch0ViewHolder and rows 1 to 5 to
 * bindBatch1ViewHolder. Each binder reads fixed index ranges from list: 0 to 3 for row 0, then six
 * items per row up to index 33. It colours the card header and bottom background, then hands each
 * item to setJourneyObjectData, which draws the item's image, progress ring and activity
 * indicators and wires the click callback. listBatchStatus, set through setBatchStatusData, is
 * read only to decide whether each card's bottom background is shown.
 */
package com.android.echelon.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.android.echelon.R
import com.android.echelon.data.models.JourneyBatchData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.presentation.core.views.CircleLayout
import com.android.echelon.presentation.core.views.ColorfulRingProgressView
import com.android.echelon.presentation.utility.getCustomLeftToRightGradient
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.loadImage
import com.android.echelon.presentation.utility.visible

/**
 * contexts supplies colours and strings, and list is the flat item list, read by fixed index.
 * onItemClick receives the batch row position (0 to 5) and the tapped item, not the item's index
 * in list.
 */
class MyJourneyAdapter(val contexts: Context, var list: MutableList<MyJourneyData> = ArrayList(), val onItemClick: (Int, MyJourneyData) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Colours are resolved once from contexts when the adapter is built. selectedColor tints the
     * titles of unlocked items and the XP text of an available batch. deSelectedColor tints locked
     * titles and the XP text of an all-locked batch, and also serves as a ring colour in both
     * progress styles.
     */
    private val selectedColor = ContextCompat.getColor(contexts, R.color.colorSheplaBlue)
    private val deSelectedColor = ContextCompat.getColor(contexts, R.color.colorgainsboro)
    /**
     * deSelectedTitleColor and whiteColor are only used for the batch title of rows 1 to 5, chosen
     * by whether that batch has any item that is not locked.
     */
    private val deSelectedTitleColor = ContextCompat.getColor(contexts, R.color.gray9)
    /**
     * yellowColor and deselectProgressColor are read only by setProgressColor: yellowColor as the
     * ring foreground of the selected style, deselectProgressColor as the ring background of the
     * other style.
     */
    private val yellowColor = ContextCompat.getColor(contexts, R.color.orange2)
    private val whiteColor = ContextCompat.getColor(contexts, R.color.white)
    private val deselectProgressColor = ContextCompat.getColor(contexts, R.color.gray8)
    /**
     * Per-batch status entries, indexed by row position. Only checkBonusAvailability reads them,
     * and while the list is empty every card's bottom background stays visible.
     */
    var listBatchStatus = mutableListOf<JourneyBatchData>()

    /**
     * The row count is fixed at six as soon as list holds anything, and an empty list shows no
     * rows. Binding reads list[0] to list[33] by fixed index, so a non-empty list needs at least
     * 34 entries or binding throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int {
        if (list.size > 0)
            return 6
        return 0
    }

    /**
     * Replaces the status list reference without notifying the adapter. The new statuses therefore
     * take effect only on the next bind of each row, for example after setData or another notify
     * call.
     */
    fun setBatchStatusData(listStatus: MutableList<JourneyBatchData>) {
        listBatchStatus = listStatus
    }

    /**
     * Keeps the given list through a cast rather than a copy, so later changes the caller makes to
     * that same list object are read on the next bind. notifyDataSetChanged then rebinds all six
     * rows.
     */
    fun setData(mList: List<MyJourneyData>) {
        list = mList as MutableList<MyJourneyData>
        notifyDataSetChanged()
    }

    /**
     * viewType equals the row position (see getItemViewType). Row 0 gets the batch0 layout with a
     * Batch0ViewHolder, rows 3 and 5 get their own layouts, and rows 1, 2 and 4 share the batch1
     * layout. Every row except 0 uses Batch1ViewHolder, so each of those layouts needs every id
     * that bindBatch1ViewHolder looks up.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(container.context)
                    .inflate(R.layout.item_my_journey_batch0, container, false)
                Batch0ViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(container.context)
                    .inflate(R.layout.item_my_journey_batch5, container, false)
                Batch1ViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(container.context)
                    .inflate(R.layout.item_my_journey_batch3, container, false)
                Batch1ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(container.context)
                    .inflate(R.layout.item_my_journey_batch1, container, false)
                Batch1ViewHolder(view)
            }
        }
    }

    /**
     * The casts rely on onCreateViewHolder pairing view type 0 with Batch0ViewHolder and every
     * other type with Batch1ViewHolder. The 3, 5 and else branches all run the same bind, and
     * position chooses the data slice inside it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                bindBatch0ViewHolder(holder as Batch0ViewHolder, position)
            }
            5 -> {
                bindBatch1ViewHolder(holder as Batch1ViewHolder, position)
            }
            3 -> {
                bindBatch1ViewHolder(holder as Batch1ViewHolder, position)
            }
            else -> {
                bindBatch1ViewHolder(holder as Batch1ViewHolder, position)
            }
        }
    }

///////////////////////////////  Batch zero
    private fun bindBatch0ViewHolder(holder: Batch0ViewHolder, position: Int) {
        // Row 0 always gets an orange header gradient. Rows 1 to 5 instead fall back to a flat
        // grey header when none of their items is unlocked.
        val selectedNowOrangeColor = ContextCompat.getColor(contexts, R.color.orange3)
        val selectedNowOrangeColor4 = ContextCompat.getColor(contexts, R.color.orange4)
        getCustomLeftToRightGradient(
            selectedNowOrangeColor,
            selectedNowOrangeColor4,
            0f,
            holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient)
        )

        // Bottom background stays visible until the batch is completed
        if (checkBonusAvailability(0)) {
            holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).visible()
            // Row 0 has a single bottom drawable. Rows 1 to 5 choose between a normal and a
            // deselected drawable depending on whether the batch is available.
            holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch0_bg)
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).gone()
        }

        // The XP figure is a fixed format argument per row: 250 here, then 500, 1,000, 5,000,
        // 10,000 and 25,000 for rows 1 to 5.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPPoint).text = contexts.getString(R.string.number_xp, "250")
        // batch_number is formatted with the row position itself, which is "0" for this card.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchTitle).text = contexts.getString(R.string.batch_number, position.toString())

        holder.itemView.findViewById<View>(R.id.viewObj1).findViewById<AppCompatTextView>(R.id.txtTitle).text = ""
        // Row 0 takes the first four items of list, in order, into viewObj1 to viewObj4. Only four
        // slots are bound for this row, while rows 1 to 5 bind six.
        setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj1), list[0])
        setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj2), list[1])
        setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj3), list[2])
        setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj4), list[3])
    }

    /**
     * With isSelected true, the ring draws a yellowColor foreground over a deSelectedColor track.
     * With false, it draws a deSelectedColor foreground over a deselectProgressColor track. Both
     * foreground ends get the same colour, so the ring is drawn in one colour rather than a
     * gradient.
     */
    private fun setProgressColor(isSelected: Boolean, circleProgress: ColorfulRingProgressView) {
        if (isSelected) {
            circleProgress.setBgColor(deSelectedColor)
            circleProgress.setFgColorStart(yellowColor)
            circleProgress.setFgColorEnd(yellowColor)
        } else {
            circleProgress.setBgColor(deselectProgressColor)
            circleProgress.setFgColorStart(deSelectedColor)
            circleProgress.setFgColorEnd(deSelectedColor)
        }
    }

    /**
     * Draws one journey item into a slot view. A locked item gets its deselected image and title
     * colour, and its ring and circle layout are hidden. Any other item first resets all five
     * animations and every indicator, then builds its look from lessonCode, status,
     * nextActivityLevel and hasPendingFeedbackRequest. position is the batch row and is only
     * passed on to onItemClick.
     */
    private fun setJourneyObjectData(position: Int, viewObj: View, data: MyJourneyData) {
        viewObj.findViewById<AppCompatTextView>(R.id.txtTitle).text = data.name
        // Status is compared as an exact string. "LOCKED" is the only value that hides the ring;
        // any other value shows it, including one not handled below.
        if (data.status == "LOCKED") {
            viewObj.findViewById<AppCompatImageView>(R.id.imgJourney).loadImage(data.deselectedImage)
            viewObj.findViewById<AppCompatTextView>(R.id.txtTitle).setTextColor(deSelectedColor)
            viewObj.findViewById<CircleLayout>(R.id.circleLayout).invisible()
            viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress).invisible()
        } else {
            viewObj.findViewById<AppCompatImageView>(R.id.imgJourney).loadImage(data.selectedImage)
            viewObj.findViewById<AppCompatTextView>(R.id.txtTitle).setTextColor(selectedColor)
            viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress).visible()
            // The ring starts at data.progress. The COMPLETED and PRACTICE paths below overwrite
            // this percent.
            viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress).setPercent(data.progress)
            viewObj.findViewById<CircleLayout>(R.id.circleLayout).visible()
            // The reset comes before the branches because a holder is rebound whenever the data
            // changes. Indicators 11, 111 and 1 are removed from layout, while 2 to 5 become
            // invisible and so keep their layout space.
            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim1).gone()
            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim2).gone()
            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim3).gone()
            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim4).gone()
            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim5).gone()
            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator11).gone()
            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator111).gone()
            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).gone()
            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator2).invisible()
            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator3).invisible()
            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator4).invisible()
            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator5).invisible()


            // These four lesson codes take a shorter path. Only imgIndicator1 is used, and its
            // image is set to the start indicator before status decides whether it shows. PRACTICE
            // is not handled for them, so a PRACTICE item with one of these codes keeps the reset
            // state with its ring at data.progress.
            if (data.lessonCode == "B0.GS" || data.lessonCode == "B0.MV" || data.lessonCode == "B0.MS" || data.lessonCode == "B0.CO") {

                viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_start_indicator)

                // AVAILABLE and LESSON look identical here: unselected ring colours, with the
                // start indicator shown.
                if (data.status == "AVAILABLE") {
                    setProgressColor(false, viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress))
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).visible()
                } else if (data.status == "LESSON") {
                    setProgressColor(false, viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress))
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).visible()
                } else if (data.status == "COMPLETED") {
                    // COMPLETED fills the ring to 100 in the selected colours and shows
                    // imgIndicator11 rather than imgIndicator1.
                    setProgressColor(true, viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress))
                    viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress).setPercent(100.0.toFloat())
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator11).visible()
                }

            } else {
                // For all other lesson codes, AVAILABLE and LESSON likewise show just the start
                // indicator on an unselected ring.
                if (data.status == "AVAILABLE") {
                    setProgressColor(false, viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress))
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).visible()
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_start_indicator)
                } else if (data.status == "LESSON") {
                    setProgressColor(false, viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress))
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).visible()
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_start_indicator)
                } else if (data.status == "PRACTICE") {
                    // PRACTICE shows five activity indicators, first setting all of them to the
                    // disabled image. It then turns the ring into a five-step meter driven by
                    // nextActivityLevel.
                    setProgressColor(true, viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress))
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).visible()
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator2).visible()
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator3).visible()
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator4).visible()
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator5).visible()
                    viewObj.findViewById<LottieAnimationView>(R.id.imgAnim1).gone()
                    viewObj.findViewById<LottieAnimationView>(R.id.imgAnim2).gone()
                    viewObj.findViewById<LottieAnimationView>(R.id.imgAnim3).gone()
                    viewObj.findViewById<LottieAnimationView>(R.id.imgAnim4).gone()
                    viewObj.findViewById<LottieAnimationView>(R.id.imgAnim5).gone()
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_disable_activity_indicator)
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator2).setImageResource(R.drawable.ic_disable_activity_indicator)
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator3).setImageResource(R.drawable.ic_disable_activity_indicator)
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator4).setImageResource(R.drawable.ic_disable_activity_indicator)
                    viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator5).setImageResource(R.drawable.ic_disable_activity_indicator)

                    // Each completed activity adds 20 percent, so a nextActivityLevel of 3 gives 3
                    // * 20 = 60 on the ring. For levels 0 to 4, that many indicators are marked
                    // complete and the next one is marked available. When a feedback request is
                    // pending, that next indicator is swapped for its animation instead.
                    val progress = data.nextActivityLevel
                    viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress).setPercent(((progress).toFloat()) * 20)

                    // At level 0 nothing is complete yet, and the first slot holds the next
                    // activity.
                    if (progress == 0) {
                        // The flag is compared with true, so only true selects the animation; any
                        // other value falls through to the static image.
                        if (data.hasPendingFeedbackRequest == true) {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).gone()
                            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim1).visible()
                        } else {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_activity_available)
                        }
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_activity_available)
                    } else if (progress == 1) {
                        // At level 1, slot 1 is complete and slot 2 is next. The same pattern
                        // continues up to level 4, where slots 1 to 4 are complete and slot 5 is
                        // next.
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_complete_activity_indicator)
                        if (data.hasPendingFeedbackRequest == true) {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator2).gone()
                            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim2).visible()
                        } else {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator2).setImageResource(R.drawable.ic_activity_available)
                        }
                    } else if (progress == 2) {
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_complete_activity_indicator)
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator2).setImageResource(R.drawable.ic_complete_activity_indicator)
                        if (data.hasPendingFeedbackRequest == true) {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator3).gone()
                            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim3).visible()
                        } else {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator3).setImageResource(R.drawable.ic_activity_available)
                        }
                    } else if (progress == 3) {
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_complete_activity_indicator)
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator2).setImageResource(R.drawable.ic_complete_activity_indicator)
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator3).setImageResource(R.drawable.ic_complete_activity_indicator)
                        if (data.hasPendingFeedbackRequest == true) {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator4).gone()
                            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim4).visible()
                        } else {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator4).setImageResource(R.drawable.ic_activity_available)
                        }
                    } else if (progress == 4) {
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).setImageResource(R.drawable.ic_complete_activity_indicator)
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator2).setImageResource(R.drawable.ic_complete_activity_indicator)
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator3).setImageResource(R.drawable.ic_complete_activity_indicator)
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator4).setImageResource(R.drawable.ic_complete_activity_indicator)
                        if (data.hasPendingFeedbackRequest == true) {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator5).gone()
                            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim5).visible()
                        } else {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator5).setImageResource(R.drawable.ic_activity_available)
                        }

                    } else {
                        // Any level outside 0 to 4, such as 5 or a negative value, is drawn as a
                        // finished practice. The 100 set here replaces the level * 20 value set
                        // above; level 7, for example, would otherwise give 140.
                        setProgressColor(true, viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress))
                        viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress).setPercent(100.0.toFloat())
                        // All five indicators are hidden, and either the done marker
                        // imgIndicator111 or animation 1 shows in their place, depending on the
                        // pending feedback flag.
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator1).gone()
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator2).invisible()
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator3).invisible()
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator4).invisible()
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator5).invisible()
                        if (data.hasPendingFeedbackRequest == true) {
                            viewObj.findViewById<LottieAnimationView>(R.id.imgAnim1).visible()
                        } else {
                            viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator111).visible()
                        }
                    }
                } else if (data.status == "COMPLETED") {
                    // COMPLETED outside the short lesson codes gets the same finished look as a
                    // practice past level 4: a full selected ring with the done marker, or
                    // animation 1 when feedback is pending.
                    setProgressColor(true, viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress))
                    viewObj.findViewById<ColorfulRingProgressView>(R.id.circleProgress).setPercent(100.0.toFloat())
                    if (data.hasPendingFeedbackRequest == true) {
                        viewObj.findViewById<LottieAnimationView>(R.id.imgAnim1).visible()
                    } else {
                        viewObj.findViewById<AppCompatImageView>(R.id.imgIndicator111).visible()
                    }
                }
            }
        }

        // The listener is set on every bind, replacing the previous one, so the slot always
        // reports the current row position and item. Taps on locked items are reported as well,
        // since the locked branch also reaches this line.
        viewObj.setOnClickListener {
            onItemClick.invoke(position, data)
        }

    }


///////////////////////////////  Batch 1.2.3.4,5
    private fun checkBatchAvailability(listBatch: MutableList<MyJourneyData>): Boolean {
        var isAvailable = false

        for (status in listBatch) {
            if (status.status != "LOCKED") {
                isAvailable = true
            }
        }
        return isAvailable
    }

    // True while the batch at pos has no status yet or is not completed
    private fun checkBonusAvailability(pos: Int): Boolean {
        // A pos beyond the end of listBatchStatus counts as not completed, so every card shows its
        // bottom background until statuses arrive. With two entries, for example, rows 2 to 5
        // always show it.
        return if (listBatchStatus.size > pos) {
            val batchData = listBatchStatus[pos]
            // Only the exact value "COMPLETED" hides the background. Any other status keeps it,
            // including a differently cased one, since equals is case-sensitive.
            !batchData.status.equals("COMPLETED")
        } else {
            true
        }
    }

    /**
     * Binds rows 1 to 5, each from six consecutive items: row p reads list[4 + 6 * (p - 1)] to
     * list[9 + 6 * (p - 1)], so row 3 reads list[16] to list[21]. Each row has its own gradient
     * colours, background drawables and XP figure. After the when, the header text colours and
     * handle image follow the same availability result.
     */
    private fun bindBatch1ViewHolder(holder: Batch1ViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchTitle).text = contexts.getString(R.string.batch_number, position.toString())

        // listItem only feeds checkBatchAvailability; the slots themselves are bound directly from
        // list.
        val listItem = mutableListOf<MyJourneyData>()
        // This stays false only if position falls outside 1 to 5. That never happens here, because
        // getItemCount yields six rows and row 0 is bound elsewhere.
        var isAvailable = false

        // Bottom background stays visible until the batch is completed
        if (checkBonusAvailability(position)) {
            // Visibility is decided here from completion status. The when below picks only which
            // drawable the background shows, based on whether any item is unlocked, so the two
            // checks are independent.
            holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).visible()
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).gone()
        }

        when (position) {
            1 -> {
                listItem.add(list[4])
                listItem.add(list[5])
                listItem.add(list[6])
                listItem.add(list[7])
                listItem.add(list[8])
                listItem.add(list[9])
                isAvailable = checkBatchAvailability(listItem)
                // An available batch gets its coloured gradient and normal background drawable. An
                // all-locked batch gets a flat gray3 header and the deselected drawable. Rows 2 to
                // 5 repeat this with their own colours and drawables.
                if (isAvailable) {
                    val selectedNowOrangeColor1 = ContextCompat.getColor(contexts, R.color.blue_4)
                    val selectedNowOrangeColor4 = ContextCompat.getColor(contexts, R.color.blue_5)
                    getCustomLeftToRightGradient(
                        selectedNowOrangeColor1,
                        selectedNowOrangeColor4,
                        0f,
                        holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient)
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch1_bg)
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient).setBackgroundColor(
                        ContextCompat.getColor(
                            contexts,
                            R.color.gray3
                        )
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch1_bg_deselected)
                }

                holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPPoint).text = contexts.getString(R.string.number_xp, "500")
                // viewObj1 to viewObj6 take list[4] to list[9], in the same order used for the
                // availability check.
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj1), list[4])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj2), list[5])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj3), list[6])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj4), list[7])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj5), list[8])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj6), list[9])

            }
            2 -> {
                // Row 2 reads list[10] to list[15] and is drawn with the shared batch1 layout.
                listItem.add(list[10])
                listItem.add(list[11])
                listItem.add(list[12])
                listItem.add(list[13])
                listItem.add(list[14])
                listItem.add(list[15])
                isAvailable = checkBatchAvailability(listItem)
                if (isAvailable) {
                    val selectedNowOrangeColor1 = ContextCompat.getColor(contexts, R.color.red_3)
                    val selectedNowOrangeColor4 = ContextCompat.getColor(contexts, R.color.red_4)
                    getCustomLeftToRightGradient(
                        selectedNowOrangeColor1,
                        selectedNowOrangeColor4,
                        0f,
                        holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient)
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch2_bg)
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient).setBackgroundColor(
                        ContextCompat.getColor(
                            contexts,
                            R.color.gray3
                        )
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch2_bg_deselected)
                }

                holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPPoint).text = contexts.getString(R.string.number_xp, "1,000")
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj1), list[10])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj2), list[11])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj3), list[12])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj4), list[13])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj5), list[14])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj6), list[15])
            }
            3 -> {
                // Row 3 reads list[16] to list[21], drawn with the batch3 layout, which must hold
                // the same ids as batch1.
                listItem.add(list[16])
                listItem.add(list[17])
                listItem.add(list[18])
                listItem.add(list[19])
                listItem.add(list[20])
                listItem.add(list[21])
                isAvailable = checkBatchAvailability(listItem)
                if (isAvailable) {
                    val selectedNowOrangeColor1 = ContextCompat.getColor(contexts, R.color.purple_1)
                    val selectedNowOrangeColor4 = ContextCompat.getColor(contexts, R.color.purple_2)
                    getCustomLeftToRightGradient(
                        selectedNowOrangeColor1,
                        selectedNowOrangeColor4,
                        0f,
                        holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient)
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch3_bg)
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient).setBackgroundColor(
                        ContextCompat.getColor(
                            contexts,
                            R.color.gray3
                        )
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch3_bg_deselected)
                }

                holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPPoint).text = contexts.getString(R.string.number_xp, "5,000")
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj1), list[16])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj2), list[17])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj3), list[18])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj4), list[19])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj5), list[20])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj6), list[21])
            }
            4 -> {
                // Row 4 reads list[22] to list[27] and is drawn with the shared batch1 layout.
                listItem.add(list[22])
                listItem.add(list[23])
                listItem.add(list[24])
                listItem.add(list[25])
                listItem.add(list[26])
                listItem.add(list[27])
                isAvailable = checkBatchAvailability(listItem)
                if (isAvailable) {
                    val selectedNowOrangeColor1 =
                        ContextCompat.getColor(contexts, R.color.orange_1)
                    val selectedNowOrangeColor4 =
                        ContextCompat.getColor(contexts, R.color.orange_5)
                    getCustomLeftToRightGradient(
                        selectedNowOrangeColor1,
                        selectedNowOrangeColor4,
                        0f,
                        holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient)
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch4_bg)
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient).setBackgroundColor(
                        ContextCompat.getColor(
                            contexts,
                            R.color.gray3
                        )
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch4_bg_deselected)
                }

                holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPPoint).text = contexts.getString(R.string.number_xp, "10,000")
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj1), list[22])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj2), list[23])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj3), list[24])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj4), list[25])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj5), list[26])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj6), list[27])
            }
            5 -> {
                // Row 5 reads list[28] to list[33], the highest index this adapter touches, and is
                // drawn with the batch5 layout.
                listItem.add(list[28])
                listItem.add(list[29])
                listItem.add(list[30])
                listItem.add(list[31])
                listItem.add(list[32])
                listItem.add(list[33])
                isAvailable = checkBatchAvailability(listItem)
                if (isAvailable) {
                    val selectedNowOrangeColor1 = ContextCompat.getColor(contexts, R.color.blue_6)
                    val selectedNowOrangeColor2 = ContextCompat.getColor(contexts, R.color.blue_7)

                    getCustomLeftToRightGradient(
                        selectedNowOrangeColor1,
                        selectedNowOrangeColor2,
                        0f,
                        holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient)
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch5_bg)
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.lnrTopGradient).setBackgroundColor(
                        ContextCompat.getColor(
                            contexts,
                            R.color.gray3
                        )
                    )
                    holder.itemView.findViewById<RelativeLayout>(R.id.relBottomBg).setBackgroundResource(R.drawable.ic_batch5_bg_deselected)
                }

                holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPPoint).text = contexts.getString(R.string.number_xp, "25,000")
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj1), list[28])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj2), list[29])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj3), list[30])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj4), list[31])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj5), list[32])
                setJourneyObjectData(position, holder.itemView.findViewById<View>(R.id.viewObj6), list[33])
            }
        }

        // Header styling follows availability. An available batch gets selectedColor XP text, a
        // white title and the normal handle; an all-locked one gets the deselected colours and the
        // disabled handle. Row 0 never reaches this, so its text colours are whatever its layout
        // defines.
        if (isAvailable) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPPoint).setTextColor(selectedColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchTitle).setTextColor(whiteColor)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgBatchHandle).setImageResource(R.drawable.ic_batch_top_handle)
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPPoint).setTextColor(deSelectedColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchTitle).setTextColor(deSelectedTitleColor)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgBatchHandle).setImageResource(R.drawable.ic_batch_top_handle_disabled)
        }
    }

    /**
     * Holds no view references. Every bind looks up its views through itemView with findViewById,
     * so each bind repeats those lookups.
     */
    inner class Batch0ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Shared holder for rows 1 to 5 across the batch1, batch3 and batch5 layouts. Like
     * Batch0ViewHolder, it caches no views.
     */
    inner class Batch1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Returning the position as the view type gives each of the six rows its own type.
     * RecyclerView therefore only reuses a holder at the same row, and both onCreateViewHolder and
     * onBindViewHolder branch on this value.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
