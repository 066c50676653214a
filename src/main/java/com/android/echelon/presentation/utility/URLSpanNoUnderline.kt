package com.android.echelon.presentation.utility

import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan

/**
 * A link drawn without underline.
 */
class URLSpanNoUnderline(url: String) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    companion object {
        /**
         * Replaces every URLSpan of the text with a URLSpanNoUnderline over the same range.
         */
        @JvmStatic
        fun removeUnderlines(spannable: Spannable) {
            spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                spannable.removeSpan(span)
                spannable.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
            }
        }
    }
}
