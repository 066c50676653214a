/*
 * Binds each FeedbackHistoryData entry to a RecyclerView row showing the giver's name and avatar,
 * a countdown or "received" label, lesson or badge details and a row of three indicator icons, and
 * reports row taps through onKlbClick with the item and its position. getItemViewType picks the
 * layout and onBindViewHolder sends each holder to the binder for that layout, reading the entry
 * from list by position. The view type is 2 for every position, so rows inflate and bind through
 * the awaiting-feedback layout; type 0 would select the KLB layout and any other value the mastery
 * layout. The KLB and mastery binders end in setPlusData, which scans the whole list, so one row's
 * indicators depend on the other entries that share its level and active type. Because of that,
 * list changes should go through setData or removeItem so that rows are rebound.
 */
package com.android.echelon.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getExpiryTime
import com.android.echelon.presentation.utility.getExpiryTimeNew
import com.android.echelon.presentation.utility.getLevelIDFromString
import com.android.echelon.presentation.utility.getSurveyExpiryTime
import com.android.echelon.presentation.utility.isPb3Level
import com.android.echelon.presentation.utility.getLFIconFromId
import com.android.echelon.presentation.utility.getLFIconFromIdForMB
import com.android.echelon.presentation.utility.getLevelBGFromId
import com.android.echelon.presentation.utility.getLocalBadgeData
import com.android.echelon.presentation.utility.isIp1MB
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible

/**
 * The adapter holds list by reference and removeItem mutates it in place; contexts supplies
 * strings, journey data and badge data during binding, and onKlbClick receives the tapped entry
 * and its current adapter position.
 */
class KLBsWaitingFeedbackAdapter(
    val contexts: Context,
    var list: MutableList<FeedbackHistoryData>,
    val onKlbClick: (mData: FeedbackHistoryData, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Orders entries by dAddedDate ascending, compared as Long values; an entry with a null
     * dAddedDate throws a NullPointerException at the !! when it is compared.
     */
    private val myCustomComparator = Comparator<FeedbackHistoryData> { o1, o2 ->
        if (o1.dAddedDate!!.toLong() < o2.dAddedDate!!.toLong()) {
            -1
        } else if (o1.dAddedDate!!.toLong().equals(o2.dAddedDate!!.toLong())) {
            0
        } else {
            1
        }
    }

    fun setData(mList: List<FeedbackHistoryData>) {
        // The cast does not copy, so the caller's list object becomes the backing list, and later
        // removeItem calls act on that same object.
        this.list = mList as MutableList<FeedbackHistoryData>
        // A full refresh is needed because setPlusData compares each row against every other
        // entry, so a change to any entry can alter indicators on any row.
        notifyDataSetChanged()
    }

    fun getDataList(): MutableList<FeedbackHistoryData> {
        // Returns the live backing list; changes made through it are not shown until the adapter
        // is notified.
        return this.list
    }

    fun removeItem(position: Int) {
        // Indexes past the end throw IndexOutOfBoundsException before any notify call.
        list.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one shift down by one, so they are rebound to refresh the
        // positions that click handlers and setPlusData rely on.
        notifyItemRangeChanged(position, list.size)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each view type maps to a layout, and onBindViewHolder must use the same mapping (2
        // awaiting, 0 KLB, anything else mastery) or the holder casts there fail.
        if (viewType == 2) {
            return AwaitingKlbViewHolder(
                LayoutInflater.from(container.context).inflate(
                    R.layout.item_awaiting_feedback,
                    container,
                    false
                )
            )
        } else if (viewType == 0) {
            return KlbViewHolder(
                LayoutInflater.from(container.context).inflate(
                    R.layout.item_klbsawaiting_feedback,
                    container,
                    false
                )
            )
        } else {
            return MasteryKlbViewHolder(
                LayoutInflater.from(container.context).inflate(
                    R.layout.item_mastery_klbsawaiting_feedback,
                    container,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // itemViewType is the value getItemViewType returned when this holder was created, so the
        // cast always matches the holder class built in onCreateViewHolder.
        if (holder.itemViewType == 2) {
            bindAwaitingKlbViewHolder(holder as AwaitingKlbViewHolder, position)
        } else if (holder.itemViewType == 0) {
            bindKlbViewHolder(holder as KlbViewHolder, position)
        } else {
            bindMasteryKlbViewHolder(holder as MasteryKlbViewHolder, position)
        }
    }

    /**
     * Fills the awaiting row from one entry alone, without setPlusData, so these rows do not
     * depend on the rest of the list.
     */
    private fun bindAwaitingKlbViewHolder(holder: AwaitingKlbViewHolder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text = data.first_name
        // A null vImage is passed as an empty string, and UiHelper.loadImage decides what to show
        // for it.
        UiHelper.loadImage(holder.itemView.findViewById(R.id.imgUserProfile), data.vImage ?: "")
        // A null expiryTime becomes 0 before it is formatted by getExpiryTimeNew.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).text =
            getExpiryTimeNew(data.expiryTime ?: 0)

        // The lesson image and name come from the journey data stored under this entry's
        // lessonCode, not from the entry itself.
        val journeyData =
            PrefKeys.getJourneyDataFromLessonCode(contexts, data.lessonCode.toString())
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgLesson)
            .setImageResource(journeyData.selectedImage)
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtLessonName).text = journeyData.name
        // The number_xp_ string resource formats iXpPoints, which is converted to text first.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtXP).text =
            contexts.getString(R.string.number_xp_, data.iXpPoints.toString())
    }

    /**
     * Binds the KLB row: the iKlbId-based icon and background, the giver, the level text, a timer
     * or received label, and the three indicators.
     */
    private fun bindKlbViewHolder(holder: KlbViewHolder, position: Int) {
        val data = list[position]
        // A null iKlbId is looked up as 0 for both the logo and the background.
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgLeadershipLogo).setImageResource(getLFIconFromId(data.iKlbId ?: 0))

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text = data.first_name

        UiHelper.loadImage(holder.itemView.findViewById(R.id.imgUser), data.vImage ?: "")

        holder.itemView.findViewById<AppCompatImageView>(R.id.imgBackground)
            .setImageResource(getLevelBGFromId(data.iKlbId ?: 0))


        holder.itemView.findViewById<AppCompatTextView>(R.id.txtLeadershipName).text = data.vKlbname

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtDescription).text = data.tDescription

        // txtCount shows the level identifier taken from vLevelname, which is converted to text
        // first.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount).text =
            getLevelIDFromString(data.vLevelname.toString())

        // Only isPositive equal to "P" shows the countdown; every other value, including null,
        // shows the feedback-received label.
        if (data.isPositive == "P") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).visible()
            // PB3 levels format expiryTime through getSurveyExpiryTime with its flag set to true;
            // other levels use getExpiryTime.
            val isPb3 =
                isPb3Level(data.iKlbId ?: 0, data.vLevelname.toString())
            if (isPb3) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).text =
                    getSurveyExpiryTime(data.expiryTime ?: 0, true)
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).text =
                    getExpiryTime(data.expiryTime ?: 0)
            }
            // Both branches set the visibility of both views, because a recycled holder may still
            // carry the state from its previous entry.
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtFeedbackReceived).gone()
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).gone()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtFeedbackReceived).visible()
        }

        // The order of this list is the slot order setPlusData uses: index 0 is imgPlus1 and index
        // 2 is imgPlus3.
        val listPlus: ArrayList<AppCompatImageView> = arrayListOf()
        listPlus.add(holder.itemView.findViewById(R.id.imgPlus1))
        listPlus.add(holder.itemView.findViewById(R.id.imgPlus2))
        listPlus.add(holder.itemView.findViewById(R.id.imgPlus3))

        setPlusData(data, listPlus)
    }

    // Marks the three plus/tick indicators from the feedback still missing at this level.
    fun setPlusData(mData: FeedbackHistoryData, listPlus: ArrayList<AppCompatImageView>) {
        // The group is every list entry with this entry's iLevelId and active_type, oldest
        // dAddedDate first, so the comparator's non-null rule applies to the whole group.
        val mainList = list.filter { it.iLevelId == mData.iLevelId && it.active_type == mData.active_type }
            .sortedWith(myCustomComparator)
        // index is this entry's place within the sorted group; it stays -1 if no entry has a
        // matching iFeedbacklevelId, and the last match wins if several do.
        var index: Int = -1
        // addCount starts from plusFeedback, where null counts as 0, and drops by one for each
        // group entry whose isPositive is "Y".
        var addCount = mData.plusFeedback ?: 0
        mainList.forEachIndexed { i, feedbackData ->
            if (feedbackData.iFeedbacklevelId == mData.iFeedbacklevelId) {
                index = i
            }
            if (feedbackData.isPositive == "Y") {
                addCount -= 1
            }
        }
        // The remainder sets how many leading slots are filled: 0 fills none, 1 fills slot 0,
        // anything else fills slots 0 and 1. For example, plusFeedback 5 with one "Y" entry gives
        // 4 % 3 = 1. A negative addCount gives a negative remainder in Kotlin, which also takes
        // the else branch.
        val i = addCount % 3
        when (i) {
            // With no slot filled, the slot at index gets the bordered icon. For example, index 1
            // borders slot 1, index 4 borders slot 2 only, and index -1 leaves all three plain.
            0 -> {
                // Inside these loops i is the slot index, shadowing the remainder, and active_type
                // "M" chooses tick drawables where other types use plus drawables.
                listPlus.forEachIndexed { i, imgPlus ->
                    if (mData.active_type == "M") {
                        if (i == index) {
                            imgPlus.setImageResource(R.drawable.small_tick_empty_border)
                        } else if (index > 2 && i == 2) {
                            imgPlus.setImageResource(R.drawable.small_tick_empty_border)
                        } else {
                            imgPlus.setImageResource(R.drawable.small_tick_empty)
                        }
                    } else {
                        if (i == index) {
                            imgPlus.setImageResource(R.drawable.ic_empty_plus_border)
                        } else if (index > 2 && i == 2) {
                            imgPlus.setImageResource(R.drawable.ic_empty_plus_border)
                        } else {
                            imgPlus.setImageResource(R.drawable.ic_empty_plus)
                        }
                    }

                }
            }

            1 -> {
                // Slot 0 is filled, so the highlight moves one place right. For example, index 0
                // gives curIndex 1, and index 3 gives curIndex 4, which borders slot 2 instead.
                val curIndex: Int = (index + 1)
                listPlus.forEachIndexed { i, imgPlus ->
                    if (mData.active_type == "M") {
                        if (i == 0) {
                            imgPlus.setImageResource(R.drawable.small_tick_fill)
                        } else if (i == curIndex) {
                            imgPlus.setImageResource(R.drawable.small_tick_empty_border)
                        } else if (curIndex > 2 && i == 2) {
                            imgPlus.setImageResource(R.drawable.small_tick_empty_border)
                        } else {
                            imgPlus.setImageResource(R.drawable.small_tick_empty)
                        }
                    } else {
                        if (i == 0) {
                            imgPlus.setImageResource(R.drawable.ic_fill_plus)
                        } else if (i == curIndex) {
                            imgPlus.setImageResource(R.drawable.ic_empty_plus_border)
                        } else if (curIndex > 2 && i == 2) {
                            imgPlus.setImageResource(R.drawable.ic_empty_plus_border)
                        } else {
                            imgPlus.setImageResource(R.drawable.ic_empty_plus)
                        }
                    }
                }
            }

            else -> {
                // Slots 0 and 1 are filled, and the fill check runs first, so the border only
                // shows on slot 2. Any index of 0 or more gives curIndex 2 or more, which borders
                // slot 2; index -1 gives curIndex 1, and slot 2 stays plain.
                val curIndex: Int = (index + 2)
                listPlus.forEachIndexed { i, imgPlus ->
                    if (mData.active_type == "M") {
                        if (i == 0 || i == 1) {
                            imgPlus.setImageResource(R.drawable.small_tick_fill)
                        } else if (i == curIndex) {
                            imgPlus.setImageResource(R.drawable.small_tick_empty_border)
                        } else if (curIndex > 2 && i == 2) {
                            imgPlus.setImageResource(R.drawable.small_tick_empty_border)
                        } else {
                            imgPlus.setImageResource(R.drawable.small_tick_empty)
                        }
                    } else {
                        if (i == 0 || i == 1) {
                            imgPlus.setImageResource(R.drawable.ic_fill_plus)
                        } else if (i == curIndex) {
                            imgPlus.setImageResource(R.drawable.ic_empty_plus_border)
                        } else if (curIndex > 2 && i == 2) {
                            imgPlus.setImageResource(R.drawable.ic_empty_plus_border)
                        } else {
                            imgPlus.setImageResource(R.drawable.ic_empty_plus)
                        }
                    }

                }
            }
        }
    }

    /**
     * Binds the mastery row: badge art and text come from local badge data keyed by iKlbId and
     * vLevelname, and the rest depends on whether the entry is an IP1 badge.
     */
    private fun bindMasteryKlbViewHolder(holder: MasteryKlbViewHolder, position: Int) {
        val data = list[position]
        val companyData =
            contexts.getLocalBadgeData(data.iKlbId ?: 0, data.vLevelname.toString())

        holder.itemView.findViewById<AppCompatImageView>(R.id.imgLeadershipLogo).setImageResource(getLFIconFromIdForMB(data.iKlbId ?: 0))

        holder.itemView.findViewById<AppCompatImageView>(R.id.imgBadgeImage)
            .setImageResource(companyData.image)

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtLeadershipName).text =
            companyData.challengeName

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtDescription).text =
            companyData.homeDesc
        // imgPlus2 and imgPlus3 are made visible first because an earlier IP1 binding of a
        // recycled holder may have hidden them.
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgPlus2).visible()
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgPlus3).visible()

        // Both iKlbId and vLevelname are asserted non-null here, so a null in either throws when
        // an IP1 check is made for a mastery row.
        if (isIp1MB(data.iKlbId!!, data.vLevelname!!)) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgPlus2).invisible()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgPlus3).invisible()

            holder.itemView.findViewById<CardView>(R.id.cvUser).invisible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).invisible()
            holder.itemView.findViewById<RelativeLayout>(R.id.relMultipleUsers).visible()

            // IP1 rows show up to three avatars from listFeedbackUser. Zero users reach the final
            // branch, which reads three entries, so binding needs at least one user.
            if (data.listFeedbackUser.size == 1) {
                holder.itemView.findViewById<CardView>(R.id.cvUser1).visible()
                holder.itemView.findViewById<CardView>(R.id.cvUser2).gone()
                holder.itemView.findViewById<CardView>(R.id.cvUser3).gone()

                UiHelper.loadImage(
                    holder.itemView.findViewById<ImageView>(R.id.imgUser1),
                    data.listFeedbackUser[0].vImage.toString()
                )
            } else if (data.listFeedbackUser.size == 2) {
                holder.itemView.findViewById<CardView>(R.id.cvUser1).visible()
                holder.itemView.findViewById<CardView>(R.id.cvUser2).visible()
                holder.itemView.findViewById<CardView>(R.id.cvUser3).gone()

                UiHelper.loadImage(
                    holder.itemView.findViewById<ImageView>(R.id.imgUser1),
                    data.listFeedbackUser[0].vImage.toString()
                )
                UiHelper.loadImage(
                    holder.itemView.findViewById<ImageView>(R.id.imgUser2),
                    data.listFeedbackUser[1].vImage.toString()
                )
            } else if (data.listFeedbackUser.size == 3) {
                holder.itemView.findViewById<CardView>(R.id.cvUser1).visible()
                holder.itemView.findViewById<CardView>(R.id.cvUser2).visible()
                holder.itemView.findViewById<CardView>(R.id.cvUser3).visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtRequestCount).gone()

                UiHelper.loadImage(
                    holder.itemView.findViewById<ImageView>(R.id.imgUser1),
                    data.listFeedbackUser[0].vImage.toString()
                )
                UiHelper.loadImage(
                    holder.itemView.findViewById<ImageView>(R.id.imgUser2),
                    data.listFeedbackUser[1].vImage.toString()
                )
                UiHelper.loadImage(
                    holder.itemView.findViewById<ImageView>(R.id.imgUser3),
                    data.listFeedbackUser[2].vImage.toString()
                )
            } else {
                holder.itemView.findViewById<CardView>(R.id.cvUser1).visible()
                holder.itemView.findViewById<CardView>(R.id.cvUser2).visible()
                holder.itemView.findViewById<CardView>(R.id.cvUser3).visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtRequestCount).visible()
                // The counter shows the users beyond the first two. For example, five users show
                // three avatars and "3+".
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtRequestCount).text =
                    (data.listFeedbackUser.size - 2).toString() + "+"

                UiHelper.loadImage(
                    holder.itemView.findViewById<ImageView>(R.id.imgUser1),
                    data.listFeedbackUser[0].vImage.toString()
                )
                UiHelper.loadImage(
                    holder.itemView.findViewById<ImageView>(R.id.imgUser2),
                    data.listFeedbackUser[1].vImage.toString()
                )
                UiHelper.loadImage(
                    holder.itemView.findViewById<ImageView>(R.id.imgUser3),
                    data.listFeedbackUser[2].vImage.toString()
                )
            }

            // countFill counts the feedback users who have at least one survey answer.
            var countFill = 0
            for (mData in data.listFeedbackUser) {
                if (mData.surveyAnsList.size > 0) {
                    countFill += 1
                }
            }

            // Up to three answered users show that many mail icons, and four adds the fourth mail
            // frame without a counter.
            if (countFill == 0) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail1).gone()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail2).gone()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail3).gone()
                holder.itemView.findViewById<FrameLayout>(R.id.frmMail4).gone()
            } else if (countFill == 1) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail1).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail2).gone()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail3).gone()
                holder.itemView.findViewById<FrameLayout>(R.id.frmMail4).gone()
            } else if (countFill == 2) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail1).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail2).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail3).gone()
                holder.itemView.findViewById<FrameLayout>(R.id.frmMail4).gone()
            } else if (countFill == 3) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail1).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail2).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail3).visible()
                holder.itemView.findViewById<FrameLayout>(R.id.frmMail4).gone()
            } else if (countFill == 4) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail1).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail2).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail3).visible()
                holder.itemView.findViewById<FrameLayout>(R.id.frmMail4).visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtSurveyCount).gone()
            } else {
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail1).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail2).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgMail3).visible()
                holder.itemView.findViewById<FrameLayout>(R.id.frmMail4).visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtSurveyCount).visible()
                // Above four, the counter shows answered users beyond the first three. For
                // example, six answered users show "3+".
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtSurveyCount).text =
                    (countFill - 3).toString() + "+"
            }
            // The timer is worked out from dAddedDate, with a null date read as 0, instead of from
            // expiryTime.
            val surveyTime =
                getSurveyExpiryTime(data.dAddedDate?.toLong() ?: 0)
            // The timer shows only while getSurveyExpiryTime returns text and some user has not
            // answered. Once every listed user has answered, the row shows the survey-period-over
            // text even if time remains.
            if (surveyTime.isNotEmpty() && countFill != data.listFeedbackUser.size) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).text = surveyTime
                holder.itemView.findViewById<LinearLayout>(R.id.lnrTime).visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtFeedbackReceived).gone()
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.lnrTime).gone()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtFeedbackReceived).visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtFeedbackReceived).text =
                    contexts.getString(R.string.survey_period_over)
            }
        } else {

            // A non-IP1 row shows a single giver and hides the multi-user block, undoing what an
            // earlier IP1 binding of this holder may have set.
            holder.itemView.findViewById<CardView>(R.id.cvUser).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text =
                data.first_name
            UiHelper.loadImage(holder.itemView.findViewById(R.id.imgUser), data.vImage ?: "")
            holder.itemView.findViewById<RelativeLayout>(R.id.relMultipleUsers).gone()
            // As in the KLB row, only "P" shows a timer, here through lnrTime and getExpiryTime;
            // every other value shows the feedback-received string.
            if (data.isPositive == "P") {
                holder.itemView.findViewById<LinearLayout>(R.id.lnrTime).visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).text =
                    getExpiryTime(data.expiryTime ?: 0)
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtFeedbackReceived).gone()
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.lnrTime).gone()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtFeedbackReceived).visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtFeedbackReceived).text =
                    contexts.getString(R.string.feedback_received)
            }
        }

        // The indicators are built and set in the same order as in the KLB row, after both
        // branches, so IP1 rows also run setPlusData, even though two of their slots are hidden.
        val listPlus: ArrayList<AppCompatImageView> = arrayListOf()
        listPlus.add(holder.itemView.findViewById(R.id.imgPlus1))
        listPlus.add(holder.itemView.findViewById(R.id.imgPlus2))
        listPlus.add(holder.itemView.findViewById(R.id.imgPlus3))

        setPlusData(data, listPlus)
    }

    override fun getItemViewType(position: Int): Int {
        // Every position returns 2, so every row is created as an AwaitingKlbViewHolder and bound
        // by bindAwaitingKlbViewHolder.
        return 2
    }

    inner class KlbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The position is NO_POSITION while the item is removed or pending layout; reading
                // list then would use an invalid index.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // As an inner class, the holder reads the adapter's current list when tapped, so
                // the callback gets the entry now at that position, not the one first bound.
                val mData = list[adapterPosition]
                onKlbClick(mData, adapterPosition)
            }
        }
    }

    inner class MasteryKlbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val mData = list[adapterPosition]
                onKlbClick(mData, adapterPosition)
            }
        }
    }

    inner class AwaitingKlbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The same position guard as the other holders, here written as a positive check
                // around the callback.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val mData = list[adapterPosition]
                    onKlbClick(mData, adapterPosition)
                }
            }
        }
    }
}
