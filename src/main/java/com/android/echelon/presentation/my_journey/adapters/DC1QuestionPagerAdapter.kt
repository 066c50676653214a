/*
 * Supplies a ViewPager with one page per LessonQuestion, each page an inflated item_dc1_question
 * layout showing the question text. The page view itself serves as the key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter

import com.android.echelon.R
import com.android.echelon.data.models.LessonQuestion

class DC1QuestionPagerAdapter(
    val mContext: Context, val list: List<LessonQuestion>
) : PagerAdapter() {
    override fun getCount(): Int {
        return this.list.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(mContext)
        // Inflated without attaching so that the view can be added explicitly below and returned
        // as this page's key.
        val layout = layoutInflater.inflate(R.layout.item_dc1_question, collection, false) as ViewGroup
        val view: View = layout

        with(view) {
            val txt = findViewById<AppCompatTextView>(R.id.txtQuestion)
            // Positions index straight into the list, which this adapter never replaces.
            txt.text = list[position].question
        }

        collection.addView(view)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    // POSITION_NONE: pages are recreated whenever the data set changes
    override fun getItemPosition(obj: Any): Int {
        return -2
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
