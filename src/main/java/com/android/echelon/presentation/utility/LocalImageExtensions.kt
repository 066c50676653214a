/*
 * Turns small category ids, lesson code strings and level names into drawable resource ids,
 * colors, progress drawables and text. Each function is a standalone `when` lookup with no shared
 * state, so calls can come in any order. Unknown input falls to an `else` branch rather than
 * throwing. Most id lookups use one order: ids 1 to 6 pick the dc, pb, li, co, ack and ip
 * resources, and the gradient functions follow a blue, yellow, green, pink, orange, red sequence.
 * The text lookups read from `App.context`.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import com.android.echelon.App
import com.android.echelon.R

/**
 * Returns a gradient background drawable id for ids 1 to 6 in blue, yellow, green, pink, orange,
 * red order. Any other id, including 0 or negatives, gets the neon gradient. For example, id 4
 * returns the apppink drawable and id 9 returns neon.
 */
fun getBGgredientFromId(id: Int) : Int =
when (id) {
    1 -> R.drawable.background_gredient_appblue
    2 -> R.drawable.background_gredient_appyellow
    3 -> R.drawable.background_gredient_appgreen
    4 -> R.drawable.background_gredient_apppink
    5 -> R.drawable.background_gredient_apporange
    6 -> R.drawable.background_gredient_appred
    else -> R.drawable.background_gredient_neon
}

/**
 * Matches the whole code string exactly and case-sensitively, so "dc1_lesson_3" or a code with
 * extra spaces falls to the default. The drawable names do not follow the code numbering: DC1
 * codes map to dc_lesson_2_* files and DC4 codes to dc_lesson_5_*. Each entry therefore has to be
 * looked up rather than derived from the code. Several codes share one image: IP1_LESSON_3 and
 * IP1_LESSON_11 both use ip_lesson_1_3, and CO2_LESSON_8 and CO3_LESSON_14 both use
 * co_illustration. The fallback is the same drawable as DC1_LESSON_3.
 */
fun getLessonImageFromCode(code: String) : Int {
    return when (code) {
        "DC1_LESSON_3" -> R.drawable.dc_lesson_2_3
        "DC1_LESSON_5" -> R.drawable.dc_lesson_2_5
        "DC1_LESSON_6" -> R.drawable.ic_dc_lesson_1_6
        "DC4_LESSON_1" -> R.drawable.dc_lesson_5_1
        "DC4_LESSON_4" -> R.drawable.dc_lesson_5_4
        "DC4_LESSON_5" -> R.drawable.co_man_quetion
        "DC4_LESSON_6" -> R.drawable.dc_lesson_5_6
        "DC4_LESSON_7" -> R.drawable.dc_lesson_5_7
        "DC4_LESSON_9" -> R.drawable.dc_lesson_5_9
        "DC4_LESSON_11" -> R.drawable.dc_lesson_5_11
        "DC4_LESSON_14" -> R.drawable.dc_lesson_5_14
        "DC4_LESSON_15" -> R.drawable.dc_lesson_5_15
        "DC4_LESSON_16" -> R.drawable.dc_lesson_5_16
        "DC4_LESSON_19" -> R.drawable.dc_lesson_5_19
        "DC4_LESSON_22" -> R.drawable.dc_lesson_5_22
        "DC4_LESSON_24" -> R.drawable.dc_lesson_5_24
        "DC3_LESSON_1" -> R.drawable.dc_lesson_4_1
        "DC3_LESSON_6" -> R.drawable.dc_lesson_4_8
        "DC2_LESSON_5" -> R.drawable.ic_close_with_border
        "DC2_LESSON_7" -> R.drawable.dc_lesson_3_7
        "DC2_LESSON_8" -> R.drawable.dc_lesson_3_8
        "DC2_LESSON_9" -> R.drawable.dc_lesson_3_9
        "DC2_LESSON_17" -> R.drawable.dc_lesson_3_17
        "DC2_LESSON_18" -> R.drawable.dc_lesson_3_18
        "DC2_LESSON_19" -> R.drawable.dc_lesson_3_19
        "PB1_LESSON_1" ->  R.drawable.pb_lesson_1__1
        "PB1_LESSON_12" ->  R.drawable.pb_lesson_1_13
        "PB2_LESSON_4" ->   R.drawable.pb_lesson_2_4
        "PB2_LESSON_16" -> R.drawable.pb_lesson_2_16
        "PB3_LESSON_3" ->       R.drawable.co_lesson_5_2
        "PB3_LESSON_12" ->  R.drawable.pb_lesson_3_13
        "PB4_LESSON_1" ->       R.drawable.pb_lesson_4_1
        "PB4_LESSON_2" -> R.drawable.pb_lesson_4_2
        "PB4_LESSON_4" -> R.drawable.pb_lesson_4_4
        "PB4_LESSON_5" -> R.drawable.co_lesson_1_12
        "PB4_LESSON_6" -> R.drawable.pb_lesson_4_6
        "PB4_LESSON_8" -> R.drawable.pb_lesson_4_8
        "PB4_LESSON_11" -> R.drawable.pb_lesson_4_11
        "PB4_LESSON_13" -> R.drawable.pb_lesson_4_13
        "IP1_LESSON_3" -> R.drawable.ip_lesson_1_3
        "IP1_LESSON_4" -> R.drawable.ip_lesson_1_4
        "IP1_LESSON_6" -> R.drawable.ip_lesson_1_6
        "IP1_LESSON_8" ->  R.drawable.ip_lesson_1_8
        "IP1_LESSON_11" -> R.drawable.ip_lesson_1_3
        "IP2_LESSON_2" ->  R.drawable.ip_lesson__2_3
        "IP2_LESSON_7" -> R.drawable.ip_lesson__2_7
        "IP2_LESSON_10" -> R.drawable.ip_lesson__2_10
        "IP3_LESSON_1" ->  R.drawable.ip_lesson_3_1
        "IP3_LESSON_4" ->  R.drawable.ic_ip_lesson_3_4
        "IP3_LESSON_6" ->  R.drawable.ip_lesson_3_6
        "IP3_LESSON_7" ->  R.drawable.ip_lesson_3_7
        "LI1_LESSON_4" ->  R.drawable.li_lesson_2_5
        "LI1_LESSON_5" ->  R.drawable.li_lesson_2_6
        "LI1_LESSON_8" ->  R.drawable.li_lesson_2_9
        "LI1_LESSON_9" ->  R.drawable.li_lesson_2_10
        "LI1_LESSON_12" -> R.drawable.li_lesson_2_12
        "LI1_LESSON_13" -> R.drawable.li_lesson_2_13
        "LI1_LESSON_15" -> R.drawable.pb_lesson_2_4
        "LI2_LESSON_4"  -> R.drawable.li_lesson_1_2
        "LI2_LESSON_7" ->  R.drawable.li_lesson_1_6
        "LI2_LESSON_10"  -> R.drawable.li_lesson_1_9
        "LI2_LESSON_11" ->   R.drawable.li_lesson_1_10
        "LI3_LESSON_5" ->  R.drawable.li_lesson_3_5
        "LI3_LESSON_6"  -> R.drawable.li_lesson_3_6
        "LI3_LESSON_9"  -> R.drawable.li_lesson_3_9
        "LI4_LESSON_1" ->  R.drawable.li_lesson_4_1
        "LI4_LESSON_2" ->  R.drawable.li_lesson_4_2
        "LI4_LESSON_6" ->  R.drawable.li_lesson_4_6
        "LI4_LESSON_7" ->  R.drawable.li_lesson_4_7
        "LI4_LESSON_10" ->  R.drawable.li_lesson_4_10
        "CO1_LESSON_4" ->  R.drawable.co_lesson_1_4
        "CO1_LESSON_7" ->  R.drawable.co_lesson_1_7
        "CO1_LESSON_10" -> R.drawable.co_lesson_1_10
        "CO1_LESSON_11" ->  R.drawable.co_lesson_1_11
        "CO1_LESSON_12" ->  R.drawable.co_lesson_1_12
        "CO1_LESSON_18" ->  R.drawable.co_lesson_1_18
        "CO1_LESSON_27" -> R.drawable.co_lesson_1_27
        "CO2_LESSON_2" ->   R.drawable.co_lesson_2_2
        "CO2_LESSON_3" ->   R.drawable.co_lesson_2_3
        "CO2_LESSON_6" ->   R.drawable.co_lesson_2_6
        "CO2_LESSON_8" ->   R.drawable.co_illustration
        "CO2_LESSON_9" ->  R.drawable.co_lesson_2_9
        "CO2_LESSON_11" ->   R.drawable.co_lesson_2_11
        "CO2_LESSON_15" ->   R.drawable.co_lesson_1_11
        "CO2_LESSON_16" ->   R.drawable.co_lesson_2_16
        "CO2_LESSON_17" ->   R.drawable.co_lesson_2_18
        "CO3_LESSON_2" ->   R.drawable.ic_co_lesson_3_2
        "CO3_LESSON_6" ->   R.drawable.ic_co_lesson_3_6
        "CO3_LESSON_7" ->  R.drawable.ic_co_lesson_3_7
        "CO3_LESSON_9" ->  R.drawable.ic_co_lesson_3_9
        "CO3_LESSON_14" ->  R.drawable.co_illustration
        "CO4_LESSON_2" -> R.drawable.co_lesson_4_2
        "CO4_LESSON_5" -> R.drawable.co_lesson_4_5
        "CO4_LESSON_6" ->   R.drawable.co_lesson_4_6
        "CO4_LESSON_7" ->  R.drawable.co_lesson_4_7
        "CO4_LESSON_8" -> R.drawable.co_lesson_4_8
        "AC1_LESSON_2" -> R.drawable.ac_lesson_1_2
        "AC1_LESSON_3" -> R.drawable.ac_lesson_1_3
        "AC1_LESSON_6" ->  R.drawable.ac_lesson_1_6
        "AC1_LESSON_8" ->   R.drawable.ac_lesson_1_8
        "AC1_LESSON_9" ->  R.drawable.ac_lesson_1_9
        "AC1_LESSON_10" ->  R.drawable.ac_lesson_1_10
        "AC2_LESSON_2" ->  R.drawable.ack_lesson_2_2
        "AC2_LESSON_4" ->   R.drawable.ack_lesson_2_4
        "AC2_LESSON_9" ->  R.drawable.ack_lesson_2_9
        "AC2_LESSON_10" -> R.drawable.ack_lesson_2_10
        "AC3_LESSON_2" ->   R.drawable.ac_lesson_3_2
        "AC3_LESSON_4" ->  R.drawable.get_started_lesson_10
        "AC3_LESSON_6" ->  R.drawable.ac_lesson_3_6
        "AC3_LESSON_10" ->   R.drawable.ac_lesson_3_10
        else -> {return R.drawable.dc_lesson_2_3}
    }

}

/**
 * Picks a progress drawable by category id and style: type 0 gives the horizontal variant, and any
 * other type value gives the thick circular one. For example, klbId 3 with type 1 loads
 * thick_li_circular_progress_bar. Every branch applies `!!` to ContextCompat.getDrawable, so a
 * null result throws NullPointerException instead of returning.
 */
fun Context.getProgressDrawableFromKlb(klbId: Int, type: Int) : Drawable {
    return when (klbId) {
        // Only type 0 is tested; types 1, 2 or -1 all take the circular branch.
        1 -> if (type == 0) {
            ContextCompat.getDrawable(this, R.drawable.horizontal_dc_progress_drawable)!!
        } else {
            ContextCompat.getDrawable(this, R.drawable.thick_dc_circular_progress_bar)!!
        }
        2 -> if (type == 0) {
            ContextCompat.getDrawable(this, R.drawable.horizontal_pb_progress_drawable)!!
        } else {
            ContextCompat.getDrawable(this, R.drawable.thick_pb_circular_progress_bar)!!
        }
        3 -> if (type == 0) {
            ContextCompat.getDrawable(this, R.drawable.horizontal_li_progress_drawable)!!
        } else {
            ContextCompat.getDrawable(this, R.drawable.thick_li_circular_progress_bar)!!
        }
        4 -> if (type == 0) {
            ContextCompat.getDrawable(this, R.drawable.horizontal_co_progress_drawable)!!
        } else {
            ContextCompat.getDrawable(this, R.drawable.thick_co_circular_progress_bar)!!
        }
        5 -> if (type == 0) {
            ContextCompat.getDrawable(this, R.drawable.horizontal_ack_progress_drawable)!!
        } else {
            ContextCompat.getDrawable(this, R.drawable.thick_ack_circular_progress_bar)!!
        }
        6 -> if (type == 0) {
            ContextCompat.getDrawable(this, R.drawable.horizontal_ip_progress_drawable)!!
        } else {
            ContextCompat.getDrawable(this, R.drawable.thick_ip_circular_progress_bar)!!
        }
        // For unknown ids, both branches load the same horizontal drawable, so type has no effect
        // there.
        else -> if (type == 0) {
            ContextCompat.getDrawable(this, R.drawable.horizontal_dc_progress_drawable)!!
        } else {
            ContextCompat.getDrawable(this, R.drawable.horizontal_dc_progress_drawable)!!
        }
    }
}

/**
 * Java-callable form that takes the Context as an ordinary parameter. The JvmName is needed
 * because the extension below compiles to a static method with the same (Context, int, View) JVM
 * signature, and the two would otherwise clash.
 */
@JvmName("setBackgroundGradientStatic") fun setBackgroundGradient(context: Context, id: Int, view: View) = context.setBackgroundGradient(id, view)

/**
 * Loads two color resources for the id and passes them, with 0f and the view, to
 * getCustomTopToBottomGradient. Ids 1 to 6 use the blue, yellow, green, pink, orange and red
 * pairs, in the same order as getBGgredientFromId. Id 7 and every unknown id use the same blue_8
 * and colorSheplaBlue pair.
 */
fun Context.setBackgroundGradient(id: Int, view: View) {
    val color1 = ContextCompat.getColor(this, R.color.blue_8)
    val color2 = ContextCompat.getColor(this, R.color.colorSheplaBlue)
    when (id) {
        1 -> {
            // The first color of each pair is passed before the second, so swapping these two
            // lines would swap the colors at the two ends of the gradient.
            val color2 = ContextCompat.getColor(this, R.color.blue_9)
            val color3 = ContextCompat.getColor(this, R.color.blue_1)
            getCustomTopToBottomGradient(color2, color3, 0f, view )
        }
        2 -> {
            val color2 = ContextCompat.getColor(this, R.color.yellow_1)
            val color3 = ContextCompat.getColor(this, R.color.yellow_2)
            getCustomTopToBottomGradient(color2, color3, 0f, view )
        }
        3 -> {
            val color2 = ContextCompat.getColor(this, R.color.green_1)
            val color3 = ContextCompat.getColor(this, R.color.green_2)
            getCustomTopToBottomGradient(color2, color3, 0f, view )
        }
        4 -> {
            val color2 = ContextCompat.getColor(this, R.color.pink_1)
            val color3 = ContextCompat.getColor(this, R.color.pink_2)
            getCustomTopToBottomGradient(color2, color3, 0f, view )
        }
        5 -> {
            val color2 = ContextCompat.getColor(this, R.color.orange_1)
            val color3 = ContextCompat.getColor(this, R.color.orange_2)
            getCustomTopToBottomGradient(color2, color3, 0f, view )
        }
        6 -> {
            val color2 = ContextCompat.getColor(this, R.color.red_1)
            val color3 = ContextCompat.getColor(this, R.color.red_2)
            getCustomTopToBottomGradient(color2, color3, 0f, view )
        }
        // This branch is identical to `else`, so id 7 behaves exactly like an unrecognised id.
        7 -> {
            val color2 = ContextCompat.getColor(this, R.color.blue_8)
            val color3 = ContextCompat.getColor(this, R.color.colorSheplaBlue)
            getCustomTopToBottomGradient(color2, color3, 0f, view )
        }
        else -> {
            val color2 = ContextCompat.getColor(this, R.color.blue_8)
            val color3 = ContextCompat.getColor(this, R.color.colorSheplaBlue)
            getCustomTopToBottomGradient(color2, color3, 0f, view )
        }
    }
}

/**
 * Round icon per category. Unknown ids get ic_mastery_challenge rather than one of the six
 * category icons.
 */
fun getRoundIconFromId(id: Int) : Int {
    return when (id) {
        1 -> R.drawable.icn_dc_round
        2 -> R.drawable.icn_pb_round
        3 -> R.drawable.icn_li_round
        4 -> R.drawable.icn_co_round
        5 -> R.drawable.icn_ack_round
        6 -> R.drawable.icn_ip_round
        else -> R.drawable.ic_mastery_challenge
    }
}

/**
 * The fallback icn_dc is not the drawable that id 1 returns (dc_ic), so an unknown id looks
 * different from category 1 here.
 */
fun getIntroIconFromId(id: Int) : Int {
    return when (id) {
        1 -> R.drawable.dc_ic
        2 -> R.drawable.ic_pb_intro
        3 -> R.drawable.ic_li_intro
        4 -> R.drawable.co_ic_whitebg
        5 -> R.drawable.ack_ic_whitebg
        6 -> R.drawable.ic_ip_intro
        else -> R.drawable.icn_dc
    }
}

/**
 * Receiver form, so callers can write `id.getLFIconFromId()`. The JvmName avoids a clash with the
 * plain function below, because both compile to a static method taking one int.
 */
@JvmName("getLFIconFromIdExt") fun Int.getLFIconFromId(): Int = getLFIconFromId(this)

/**
 * Unknown ids return icn_dc, the same icon as id 1.
 */
fun getLFIconFromId(id: Int) : Int {
    return when (id) {
        1 -> R.drawable.icn_dc
        2 -> R.drawable.icn_pb
        3 -> R.drawable.icn_li
        4 -> R.drawable.icn_co
        5 -> R.drawable.icn_ack
        6 -> R.drawable.icn_ip
        else -> R.drawable.icn_dc
    }
}

/**
 * Unknown ids get mb_gb, a drawable that none of ids 1 to 6 return.
 */
fun getLFIconFromIdForMB(id: Int) : Int {
    return when (id) {
        1 -> R.drawable.mb_dc
        2 -> R.drawable.mb_pb
        3 -> R.drawable.mb_li
        4 -> R.drawable.mb_co
        5 -> R.drawable.mb_ack
        6 -> R.drawable.mb_ip
        else -> R.drawable.mb_gb
    }
}

/**
 * Unknown ids reuse the dc card background from id 1.
 */
fun getLevelBGFromId(id: Int) : Int {
    return when (id) {
        1 -> R.drawable.dc_card_rect
        2 -> R.drawable.pb_card_rect
        3 -> R.drawable.li_card_rect
        4 -> R.drawable.co_card_rect
        5 -> R.drawable.ack_card_rect
        6 -> R.drawable.ip_card_rect
        else -> R.drawable.dc_card_rect
    }
}

/**
 * Ids 1 to 3 return the same icn_* drawables as getLFIconFromId. Ids 4 to 6 switch to the
 * neon-fill variants, and unknown ids fall back to icn_dc.
 */
fun getMBfillIconFromId(id: Int) : Int {
    return when (id) {
        1 -> R.drawable.icn_dc
        2 -> R.drawable.icn_pb
        3 -> R.drawable.icn_li
        4 -> R.drawable.ic_co_neon_fill
        5 -> R.drawable.ic_ack_neon_fill
        6 -> R.drawable.ic_ip_neon_fill
        else -> R.drawable.icn_dc
    }
}

/**
 * Receiver form of the lookup below, renamed on the JVM for the same one-int signature clash as
 * getLFIconFromIdExt.
 */
@JvmName("getLeadershipNameFromIdExt") fun Int.getLeadershipNameFromId(): String = getLeadershipNameFromId(this)

/**
 * Reads a localized name through the global `App.context` rather than a passed-in Context. An
 * unknown id returns the partnership_building text, the same as id 2.
 */
fun getLeadershipNameFromId(id: Int) : String {
    return when (id)  {
        1 -> App.context?.getString(R.string.demonstrating_commitment).toString()
        2 -> App.context?.getString(R.string.partnership_building).toString()
        3 -> App.context?.getString(R.string.listening).toString()
        4 -> App.context?.getString(R.string.creating_ownership).toString()
        5 -> App.context?.getString(R.string.acknowledgment).toString()
        6 -> App.context?.getString(R.string.instilling_purpose).toString()

        else -> App.context?.getString(R.string.partnership_building).toString()
    }
}

/**
 * Chooses a description first by category id, then by exact, case-sensitive comparison of
 * levelName against strings such as "Level 2". Most results wrap a String from getString, so the
 * returned builder carries no spans. Only category 4 can return the result of
 * getHowToDODescSpanaable. Each call builds a new SpannableStringBuilder.
 */
fun getHowDODescriptionFromLevel(klbId: Int, levelName: String) : SpannableStringBuilder {
    return when (klbId)  {
        // Category 1 has distinct texts for levels 2 to 5. "Level 1" or any other name gets the
        // demonstrating_commitment name string instead of a description.
        1 -> if (levelName.equals("Level 2"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_dc2_desc2).toString())
        } else if (levelName.equals("Level 3"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_dc3_desc).toString())
        } else if (levelName.equals("Level 4"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_dc4_desc).toString())
        } else if (levelName.equals("Level 5"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_dc5_desc).toString())
        }  else {
            SpannableStringBuilder(App.context?.getString(R.string.demonstrating_commitment).toString())
        }
        // Only "Level 3" gets its own text. For example, klbId 2 with "Level 2" falls through to
        // how_do_pb1_desc, the same as "Level 1".
        2 ->  if (levelName.equals("Level 1"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_pb1_desc).toString())
        } else if (levelName.equals("Level 3"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_pb3_desc).toString())
        }  else {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_pb1_desc).toString())
        }
        // Both branches return how_do_li1_desc, so the level name does not change the result for
        // category 3. The same holds for categories 5 and 6 below.
        3 ->  if (levelName.equals("Level 1"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_li1_desc).toString())
        } else {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_li1_desc).toString())
        }
        // Every level except "Level 5" is built by getHowToDODescSpanaable. This path uses
        // `App.context!!`, so it throws NullPointerException when the context is null, while the
        // other branches use `?.`.
        4 ->  if (levelName.equals("Level 1"))  {
            getHowToDODescSpanaable(App.context!!)
        }  else if (levelName.equals("Level 5"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_co5_desc).toString())
        } else {
            getHowToDODescSpanaable(App.context!!)
        }
        5 ->  if (levelName.equals("Level 1"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_ack1_desc).toString())
        } else {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_ack1_desc).toString())
        }
        6 ->  if (levelName.equals("Level 1"))  {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_ip1_desc).toString())
        } else {
            SpannableStringBuilder(App.context?.getString(R.string.how_do_ip1_desc).toString())
        }
        else -> SpannableStringBuilder(App.context?.getString(R.string.demonstrating_commitment).toString())
    }
}
