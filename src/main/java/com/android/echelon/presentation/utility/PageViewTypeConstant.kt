/*
 * Names the integers 0 to 15 as page view type constants, each equal to the number spelled in its
 * name.
 */
package com.android.echelon.presentation.utility

/**
 * Open, so it can be subclassed; the constants sit in the companion and need no instance.
 */
open class PageViewTypeConstant {

    companion object {
        const val PAGE_VIEW_ZERO = 0
        const val PAGE_VIEW_ONE = 1
        const val PAGE_VIEW_TWO = 2
        const val PAGE_VIEW_THREE = 3
        const val PAGE_VIEW_FOUR = 4
        const val PAGE_VIEW_FIVE = 5
        const val PAGE_VIEW_SIX = 6
        const val PAGE_VIEW_SEVEN = 7
        const val PAGE_VIEW_EIGHT = 8
        const val PAGE_VIEW_NINE = 9
        const val PAGE_VIEW_TEN = 10
        const val PAGE_VIEW_ELEVEN = 11
        const val PAGE_VIEW_TWELVE = 12
        const val PAGE_VIEW_THIRTEEN = 13
        const val PAGE_VIEW_FOURTEEN = 14
        const val PAGE_VIEW_FIFTEEN = 15
    }
}
