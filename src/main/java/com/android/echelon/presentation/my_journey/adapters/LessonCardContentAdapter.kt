/*
 * Shows a lesson card's list of Content items in a RecyclerView, giving each item one of six row
 * layouts. getItemViewType turns each item's type string into a number from 0 to 5.
 * onCreateViewHolder inflates the layout and holder for that number. onBindViewHolder uses the
 * same number to cast the holder and call the matching bind method, so the numbers must agree
 * across all three methods or the cast fails. Every binder reads its item by position from the
 * shared list, which setData refills in place.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.Content
import com.android.echelon.presentation.utility.getContentStyleList
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager

/**
 * The adapter keeps and changes this same list instance, so a caller that still holds a reference
 * to it sees its contents change whenever setData runs.
 */
open class LessonCardContentAdapter(
    val context: Context,
    var list: MutableList<Content> = mutableListOf(),
    val onItemClick: ((position: Int, item: Content) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Clears the current list, copies mList into it, then redraws every row. If mList is the
     * adapter's own list, clear() empties it before the copy, and the result is an empty list.
     */
    fun setData(mList: MutableList<Content>) {
        list.clear()
        list.addAll(mList)
        // Rebinds all rows with no per-item change information, so RecyclerView plays no item
        // animations.
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    /**
     * viewType comes from getItemViewType. Any value other than 1 to 5, including 0, falls to the
     * else branch and gets the "other" layout. Inflating with attachToRoot set to false leaves
     * attaching the row to RecyclerView.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view: View =
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.a_item_content_text, container, false)
                LessonCardTextViewHolder(view)
            }
            2 -> {
                val view: View =
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.a_item_content_my_core_value, container, false)
                LessonCardCoreValueViewHolder(view)
            }
            3 -> {
                val view: View =
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.a_item_content_image, container, false)
                LessonCardImageViewHolder(view)
            }
            4 -> {
                val view: View =
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.a_item_content_bullets, container, false)
                LessonCardBulletsViewHolder(view)
            }
            5 -> {
                val view: View =
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.a_item_content_center_text, container, false)
                LessonCardCenterTextViewHolder(view)
            }
            else -> {
                val view: View =
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.a_item_content_other, container, false)
                LessonCardOtherViewHolder(view)
            }
        }
    }

    // Maps the content type to a view type; unknown types use the "other" layout (0)
    override fun getItemViewType(position: Int): Int {
        // The string match is case-sensitive, so "text" maps to 0, not 1. All three image sizes
        // map to 3 and share one holder, and the size is chosen again when the row is bound.
        val item = list[position]
        return if (item.type == "TEXT") {
            1
        } else if (item.type == "MY_CORE_VALUES_CHIPS") {
            2
        } else if (item.type == "IMAGE" || item.type == "IMAGE_SMALL" || item.type == "IMAGE_MEDIUM") {
            3
        } else if (item.type == "BULLETS") {
            4
        } else if (item.type == "CENTER_TEXT") {
            5
        } else {
            0
        }
    }

    /**
     * The holders hold no view references. Each bind method looks up its views through
     * itemView.findViewById every time it binds.
     */
    inner class LessonCardTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    inner class LessonCardCenterTextViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {}

    inner class LessonCardBulletsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    inner class LessonCardCoreValueViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {}

    inner class LessonCardImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    inner class LessonCardOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // itemViewType is the value getItemViewType returned when this holder was created, so each
        // cast matches the holder class that onCreateViewHolder built for that number.
        when (holder.itemViewType) {
            1 -> {
                bindLessonCardTextViewHolder(holder as LessonCardTextViewHolder, position)
            }
            2 -> {
                bindLessonCardCoreValueViewHolder(holder as LessonCardCoreValueViewHolder, position)
            }
            3 -> {
                bindLessonCardImageViewHolder(holder as LessonCardImageViewHolder, position)
            }
            4 -> {
                bindLessonCardBulletsViewHolder(holder as LessonCardBulletsViewHolder, position)
            }
            5 -> {
                bindLessonCardCenterTextViewHolder(
                    holder as LessonCardCenterTextViewHolder,
                    position
                )
            }
            else -> {
                bindLessonCardOtherViewHolder(holder as LessonCardOtherViewHolder, position)
            }
        }
    }

    /**
     * The styled text comes from getContentStyleList, called on context with the item's content.
     */
    private fun bindLessonCardTextViewHolder(holder: LessonCardTextViewHolder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtDesc).text =
            context.getContentStyleList(item.content)
    }

    private fun bindLessonCardCenterTextViewHolder(
        holder: LessonCardCenterTextViewHolder,
        position: Int
    ) {
        val item = list[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtDesc).text =
            context.getContentStyleList(item.content)
    }

    /**
     * Chooses one of three bullet layouts: numbered when style is NUMBER, an icon marker when
     * bulletText is empty, and a text marker otherwise. Each branch sets all three containers to
     * visible or gone, because a recycled holder may still show the previous item's layout.
     */
    private fun bindLessonCardBulletsViewHolder(
        holder: LessonCardBulletsViewHolder,
        position: Int
    ) {
        val item = list[position]
        // NUMBER is checked before bulletText. For example, style "NUMBER" with bulletText "2"
        // shows lnrBullets3 with "2" in txtNoBullets3, and an empty bulletText still takes this
        // branch.
        if (item.style == "NUMBER") {
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBullets1).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBullets2).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBullets3).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtNoBullets3).text =
                item.bulletText.toString()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBullets3).text =
                context.getContentStyleList(item.content)
        } else {
            // When bulletText reads as empty, the row shows lnrBullets1 with an icon marker
            // instead of text.
            if (item.bulletText.toString().isEmpty()) {
                holder.itemView.findViewById<LinearLayout>(R.id.lnrBullets1).visible()
                holder.itemView.findViewById<LinearLayout>(R.id.lnrBullets2).gone()
                holder.itemView.findViewById<LinearLayout>(R.id.lnrBullets3).gone()
                // Both marker images are switched each time. ARROW shows imgBullets1 with the
                // arrow drawable, and every other style shows the default imgBullets, so a
                // recycled row never keeps the other icon.
                if (item.style == "ARROW") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgBullets1).visible()
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgBullets).gone()
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgBullets1)
                        .setImageResource(R.drawable.ic_blue_next_small)
                } else {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgBullets1).gone()
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgBullets).visible()
                }
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtBullets).text =
                    context.getContentStyleList(item.content)

            } else {
                // A non-empty bulletText, such as "a", goes into txtNoBullets as the marker, and
                // the content goes into txtBullets2.
                holder.itemView.findViewById<LinearLayout>(R.id.lnrBullets2).visible()
                holder.itemView.findViewById<LinearLayout>(R.id.lnrBullets1).gone()
                holder.itemView.findViewById<LinearLayout>(R.id.lnrBullets3).gone()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtNoBullets).text =
                    item.bulletText.toString()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtBullets2).text =
                    context.getContentStyleList(item.content)
            }
        }
    }

    /**
     * Rows of an unrecognised type show the "other" layout, and no item data is written into it
     * here.
     */
    private fun bindLessonCardOtherViewHolder(holder: LessonCardOtherViewHolder, position: Int) {
        val item = list[position]
    }

    /**
     * One holder serves IMAGE, IMAGE_SMALL and IMAGE_MEDIUM. Only the view matching the item's
     * size gets the image and is shown, and the other two are hidden. Any type that reaches the
     * else branch, which is IMAGE here, uses imgImage.
     */
    private fun bindLessonCardImageViewHolder(holder: LessonCardImageViewHolder, position: Int) {
        val item = list[position]

        if (item.type == "IMAGE_SMALL") {
            // imagePath is passed to setImageResource, so it must be a drawable resource id, not a
            // file path.
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImageSmall)
                .setImageResource(item.imagePath)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImage).gone()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImageSmall).visible()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImageMedium).gone()

        } else if (item.type == "IMAGE_MEDIUM") {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImageMedium)
                .setImageResource(item.imagePath)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImage).gone()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImageSmall).gone()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImageMedium).visible()

        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImage)
                .setImageResource(item.imagePath)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImage).visible()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImageSmall).gone()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgImageMedium).gone()
        }
    }

    /**
     * A new ChipsViewAdapter and a new ChipsLayoutManager are built on every bind and set on the
     * nested rvChips. This replaces whatever a recycled holder showed before, so chips from an
     * earlier item never remain.
     */
    private fun bindLessonCardCoreValueViewHolder(
        holder: LessonCardCoreValueViewHolder,
        position: Int
    ) {
        val item = list[position]
        val adapter = ChipsViewAdapter(context, item.listChips)
        // ChipsLayoutManager places the chips in rows that wrap, instead of in a single line.
        val manager = ChipsLayoutManager.newBuilder(context).build()
        holder.itemView.findViewById<RecyclerView>(R.id.rvChips).also {
            it.layoutManager = manager
            it.adapter = adapter
        }
    }
}
