package com.android.echelon.presentation.utility

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * X-axis labels of the KLB statistics bar charts. Bar i sums groupCount consecutive buckets of
 * bucketSize values each, starting at minValue; its label is the first value it covers, e.g.
 * groupCount 3, bucketSize 2, minValue 0 label bar 4 "24". Labels never go past maxValue.
 */
class KLBValueFormatter(
    private val groupCount: Int,
    private val bucketSize: Int,
    private val minValue: Int,
    private val maxValue: Int
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val start = minValue + (value * groupCount * bucketSize).toInt()
        return start.coerceAtMost(maxValue).toString()
    }
}
