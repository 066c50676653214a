/*
 * A text view that builds its text from up to three segments read from XML: start, middle and end.
 * Each segment gets its own foreground color span. It can also strike the text through and take a
 * font from the CustomFont attribute through FontCache. setMultpleColor instead builds the text
 * from a list, giving each item its own color and a clickable span whose click only logs the span
 * bounds. Only the two-argument constructor reads attributes.
 */
package com.android.echelon.presentation.core.views

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.models.MultipleColor

class XTextViewMC : AppCompatTextView {
    /**
     * Reset in setValue, where a missing attribute falls back to black.
     */
    private var scolor: Int? = 0
    private var ecolor: Int? = 0
    private var midcolor: Int? = 0
    private var isSTRIKE = false

    private var sName: String? = ""
    private var eName: String? = ""
    /**
     * Null when the attribute is missing. setInit skips null or empty segments.
     */
    private var MidName: String? = ""

    constructor(context: Context) : super(context) {}

    interface TextViewListener {
        fun onItemClick(productName: String? = "")
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The font is applied before setValue builds the colored text.
        init(attrs)
        setValue(attrs)
    }

    private fun setValue(attrs: AttributeSet?) {
        // Values below are read by index within the textview_mc styleable.
        val a = context.obtainStyledAttributes(attrs, R.styleable.textview_mc)
        scolor = a.getColor(5, Color.BLACK)
        ecolor = a.getColor(0, Color.BLACK)
        midcolor = a.getColor(0, Color.BLACK)

        sName = a.getString(6)
        eName = a.getString(1)
        MidName = a.getString(4)
        isSTRIKE = a.getBoolean(2, false)
        setInit()
        // Recycled only after setInit, since all values are copied into fields first.
        a.recycle()
    }

    private fun setInit() {
        //startname
        if (sName != null && sName!!.isNotEmpty()) {
            val spannable = SpannableString(sName)
            spannable.setTextViewSpan(scolor!!, spannable.toString(), 0)
            // setText replaces any existing text, but the middle and end segments are appended. If
            // the start segment is empty, they are added after whatever text the view already has.
            setText(spannable)
        }
        //center
        if (MidName != null && MidName!!.isNotEmpty()) {
            val spannable = SpannableString(MidName)
            spannable.setTextViewSpan(midcolor!!, spannable.toString(), 0)
            append(spannable)
        }

        //end
        if (eName != null && eName!!.isNotEmpty()) {
            val spannable = SpannableString(eName)
            spannable.setTextViewSpan(ecolor!!, spannable.toString(), 0)
            append(spannable)

        }

        if (isSTRIKE) {
            // The paint flag strikes through the whole view, not a single segment.
            this.paintFlags = this.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun init(attrs: AttributeSet?) {
        // Skips font loading in the layout editor preview.
        if (isInEditMode) return
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.CustomFont)
            // No typeface is set when the font name is missing.
            a.getString(0)?.let { it1 -> typeface = FontCache.getTypeface(it1, context) }
            a.recycle()
        }
    }


    /**
     * The span runs from start to the word's length. With start 0 and the whole text as word, it
     * covers the full string.
     */
    fun SpannableString.setTextViewSpan(color: Int, word: String? = "", start: Int) {
        val span1 = ForegroundColorSpan(color)
        setSpan(span1, start, word!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * The first item replaces the text and later items are appended. Each name and color must be
     * non-null. An empty list leaves the text unchanged.
     */
    fun setMultpleColor(multipleColor: List<MultipleColor>) {
        for ((i, item) in multipleColor.withIndex()) {
            if (i == 0) {
                val spannable = SpannableString(item.name)
                spannable.setTextViewSpan(item.color!!, spannable.toString(), 0)
                val clickableSpan1 = object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        val tv = textView as XTextViewMC
                        // Reads this span's current bounds from the clicked view's text.
                        val s = tv.text as Spanned
                        val start = s.getSpanStart(this)
                        val end = s.getSpanEnd(this)

                        // Logs the sum of the offsets. A span at 5..10 logs 15.
                        Log.e("@@@", (start + end).toString())
                    }
                }
                spannable.setSpan(clickableSpan1, 0, item.name?.length!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setText(spannable)

            } else {
                // Built the same way as the first item, but appended instead of replacing.
                val spannable = SpannableString(item.name)
                spannable.setTextViewSpan(item.color!!, spannable.toString(), 0)
                val clickableSpan1 = object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        val tv = textView as XTextViewMC
                        val s = tv.text as Spanned
                        val start = s.getSpanStart(this)
                        val end = s.getSpanEnd(this)

                        Log.e("@@@", (start + end).toString())
                    }
                }
                spannable.setSpan(clickableSpan1, 0, item.name?.length!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                append(spannable)
        }
        }
    }
}
