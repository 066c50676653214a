/*
 * Builds the fixed, hard-coded lesson content from string, drawable and format resources: a
 * 34-entry list of MyJourneyData cards, a set of Question lists whose entries carry paired "Y"/"N"
 * flags, and three ordered DcLevel card sequences. Every builder sits in the companion object,
 * keeps no state of its own and allocates a new list on each call, so callers can change a result
 * without affecting later calls. The Context is used only to resolve resources. Some builders read
 * PrefKeys.fullName or PrefKeys.isAppOpenMode at call time, so a list built earlier keeps the
 * values those held then.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import android.text.SpannedString

import androidx.core.content.ContextCompat

import com.android.echelon.R
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.dcalllevelmodel.OptionAnswer
import com.android.echelon.data.models.dcalllevelmodel.OptionData
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.data.models.dclevelmodel.DcLevel
import com.android.echelon.data.models.identitymodel.IdentityData

import java.util.Locale

/**
 * Declares no instance members; everything is reached through the companion object as
 * LessonCardData.member, so no instance ever has to be created.
 */
class LessonCardData {
    /**
     * The lesson-code constants live beside the builder that stamps them onto cards, so a code
     * renamed here reaches getMyJourneyData without further edits. The codes that builder writes
     * as string literals are the exception.
     */
    companion object{
        const val ANY_ACTIVITY_INDEX = 5
        /**
         * Every lesson code has the same shape: the letter B, a digit, a dot and two capital
         * letters. The four B0 codes go on the first four journey entries, at list positions 0 to
         * 3, in the order GS, MV, MS, CO.
         */
        const val LESSON_CODE_B0GS = "B0.GS"
        const val LESSON_CODE_B0MV = "B0.MV"
        const val LESSON_CODE_B0MS = "B0.MS"
        const val LESSON_CODE_B0CO = "B0.CO"
        /**
         * The two-letter suffixes DC, PB, LI, CO, AC and IP recur in several B groups. Only the
         * full string, prefix included, picks out a single card. Matching on the suffix alone
         * would hit up to five entries; DC, for example, appears under B1, B2, B3, B4 and B5.
         */
        const val LESSON_CODE_B1DC = "B1.DC"
        const val LESSON_CODE_B1PB = "B1.PB"
        const val LESSON_CODE_B1LI = "B1.LI"
        const val LESSON_CODE_B1CO = "B1.CO"
        const val LESSON_CODE_B1AC = "B1.AC"
        const val LESSON_CODE_B1IP = "B1.IP"
        /**
         * The B2 constants are declared in a different order from the one in which
         * getMyJourneyData appends their cards (AC, DC, LI, PB, CO, IP at positions 10 to 15).
         * Declaration order here therefore says nothing about where a card sits in the journey
         * list.
         */
        const val LESSON_CODE_B2AC = "B2.AC"
        const val LESSON_CODE_B2DC = "B2.DC"
        const val LESSON_CODE_B2CO = "B2.CO"
        const val LESSON_CODE_B2LI = "B2.LI"
        const val LESSON_CODE_B2IP = "B2.IP"
        const val LESSON_CODE_B2PB = "B2.PB"
        /**
         * The same holds for B3: the cards go into the journey list as LI, PB, AC, DC, CO, IP at
         * positions 16 to 21, not in the alphabetical order used for these declarations.
         */
        const val LESSON_CODE_B3AC = "B3.AC"
        const val LESSON_CODE_B3CO = "B3.CO"
        const val LESSON_CODE_B3DC = "B3.DC"
        const val LESSON_CODE_B3IP = "B3.IP"
        const val LESSON_CODE_B3LI = "B3.LI"
        const val LESSON_CODE_B3PB = "B3.PB"
        /**
         * Only four B4 constants exist. getMyJourneyData writes "B4.AC", "B4.IP" and all six B5
         * codes as inline literals, so any code that looks those cards up must repeat the exact
         * literal, dot and capitals included.
         */
        const val LESSON_CODE_B4CO = "B4.CO"
        const val LESSON_CODE_B4DC = "B4.DC"
        const val LESSON_CODE_B4LI = "B4.LI"
        const val LESSON_CODE_B4PB = "B4.PB"

        /**
         * Builds the whole journey as 34 MyJourneyData entries, one per lesson code, appended in a
         * fixed order with no branching. The third argument is "AVAILABLE" only for the first
         * entry and "LOCKED" for the other 33. The seventh argument counts from 0 to 33 in step
         * with the list index, so entry i always carries i there. Inserting, removing or moving a
         * card therefore means renumbering every later card to keep index and argument equal.
         */
        fun getMyJourneyData(context: Context): ArrayList<MyJourneyData> {
            // A new list on every call. The 34 unconditional adds below fill it, so its size is
            // always 34 and index 33 is the last card.
            val myJourneyDataList = arrayListOf<MyJourneyData>()
            // Read once and passed as the format argument to every templated description string,
            // so all cards built in this call show the same value. For a template Hi %1$s and a
            // stored value Kim, getString returns Hi Kim. A template without a placeholder simply
            // ignores the extra argument.
            val profileNameKey = PrefKeys.fullName
            // Entry 0, B0.GS, is the only "AVAILABLE" card. Both drawable arguments name the same
            // _selected resource, whereas every later entry pairs a _selected with a _deselected
            // one. Its tenth argument is 10, the lowest in the list. Like the other B0 entries, it
            // passes a 19th argument naming a JSON animation file.
            val cardData = MyJourneyData(
                0,
                LESSON_CODE_B0GS,
                "AVAILABLE",
                0,
                0f,
                0,
                0,
                R.drawable.ic_batch0_1_selected,
                R.drawable.ic_batch0_1_selected,
                10,
                context.getString(R.string.getting_started),
                R.drawable.ic_batch0_0_top,
                context.getString(R.string.batch0_0_desc),
                context.getString(
                    R.string.batch0_0_desc1_type1,
                    profileNameKey
                ),
                context.getString(
                    R.string.batch0_0_desc1_type2,
                    profileNameKey
                ),
                context.getString(
                    R.string.batch0_0_desc1_type3,
                    profileNameKey
                ),
                context.getString(R.string.batch0_0_desc3),
                context.getString(R.string.batch0_0_desc3_type1),
                "ic_getting_started_anim.json"
            )
            // Append order is list order. After this add, B0.GS sits at index 0, matching the 0
            // passed as its seventh argument.
            myJourneyDataList.add(cardData)
            // Entry 1, B0.MV, is the first "LOCKED" card and the first to pair a _selected
            // drawable with a _deselected one. Its tenth argument is 20. Each of its three
            // templated description slots receives profileNameKey as the format argument, and it
            // passes its own animation file name.
            val cardData2 = MyJourneyData(
                0,
                LESSON_CODE_B0MV,
                "LOCKED",
                0,
                0f,
                0,
                1,
                R.drawable.ic_batch0_2_selected,
                R.drawable.ic_batch0_2_deselected,
                20,
                context.getString(R.string.my_values),
                R.drawable.ic_batch0_1_top,
                context.getString(R.string.batch0_1_desc),
                context.getString(
                    R.string.batch0_1_desc1_type1,
                    profileNameKey
                ),
                context.getString(
                    R.string.batch0_1_desc1_type2,
                    profileNameKey
                ),
                context.getString(
                    R.string.batch0_1_desc1_type3,
                    profileNameKey
                ),
                context.getString(R.string.batch0_1_desc3),
                context.getString(R.string.batch0_1_desc3),
                "ic_my_value_anim.json"
            )
            // Two entries now, at indices 0 and 1, with seventh arguments 0 and 1.
            myJourneyDataList.add(cardData2)
            // Entry 2, B0.MS, also carries 20 as its tenth argument. Of its three description
            // slots only the third is formatted with profileNameKey. The first two come from
            // getString without arguments, which returns the raw resource text, so a placeholder
            // in those strings would show up literally.
            val cardData3 = MyJourneyData(
                0,
                LESSON_CODE_B0MS,
                "LOCKED",
                0,
                0f,
                0,
                2,
                R.drawable.ic_batch0_3_selected,
                R.drawable.ic_batch0_3_deselected,
                20,
                context.getString(R.string.my_strengths),
                R.drawable.ic_batch0_2_top,
                context.getString(R.string.batch0_2_desc),
                context.getString(R.string.batch0_2_desc1_type1),
                context.getString(R.string.batch0_2_desc1_type1),
                context.getString(R.string.batch0_2_desc1_type3, profileNameKey),
                context.getString(R.string.batch0_2_desc3),
                context.getString(R.string.batch0_2_desc3_type1),
                "ic_my_strength_anim.json"
            )
            myJourneyDataList.add(cardData3)
            // Entry 3, B0.CO, is the first with 50 as its tenth argument, and every later entry
            // repeats that 50. It is also the last entry that passes an animation file name as a
            // 19th argument.
            val cardData4 = MyJourneyData(
                0,
                LESSON_CODE_B0CO,
                "LOCKED",
                0,
                0f,
                0,
                3,
                R.drawable.ic_batch0_4_selected,
                R.drawable.ic_batch0_4_deselected,
                50,
                context.getString(R.string.commit),
                R.drawable.ic_batch0_3_top,
                context.getString(R.string.batch0_3_desc),
                context.getString(R.string.batch0_3_desc1_type1, profileNameKey),
                context.getString(R.string.batch0_3_desc1_type1, profileNameKey),
                context.getString(R.string.batch0_3_desc1_type1, profileNameKey),
                context.getString(R.string.batch0_3_desc3_type1),
                context.getString(R.string.batch0_3_desc3_type1),
                "ic_commit_anim.json"
            )
            // The B0 group ends here, with four entries at indices 0 to 3. The B1 entries that
            // follow start at index 4.
            myJourneyDataList.add(cardData4)
            // Entry 4, B1.DC, passes 18 arguments, one fewer than the B0 entries, so the animation
            // parameter takes whatever default MyJourneyData declares. It is the only B1 entry
            // whose three description slots are filled and formatted with profileNameKey. Its last
            // two text arguments, batch1_1_desc3_type1 and batch1_1_desc3_type2, are reused by
            // every later 18-argument entry, so editing those two strings changes the text on all
            // of them.
            val cardData5 = MyJourneyData(
                0,
                LESSON_CODE_B1DC,
                "LOCKED",
                0,
                0f,
                0,
                4,
                R.drawable.ic_batch1_1_selected,
                R.drawable.ic_batch1_1_deselected,
                50,
                context.getString(R.string.walking_the_talk),
                R.drawable.ic_batch1_1_top,
                context.getString(R.string.batch1_1_desc),
                context.getString(R.string.batch1_1_desc1_type1, profileNameKey),
                context.getString(R.string.batch1_1_desc1_type2, profileNameKey),
                context.getString(R.string.batch1_1_desc1_type3, profileNameKey),
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            // Index 4 now holds B1.DC, the first entry without an animation argument.
            myJourneyDataList.add(cardData5)
            // Entry 5, B1.PB, is the first to pass null for the three description slots, so those
            // MyJourneyData parameters must be nullable and anything reading them has to handle
            // null. Every 18-argument entry from here through B4.DC passes null in the same three
            // places.
            val cardData6 = MyJourneyData(
                0,
                LESSON_CODE_B1PB,
                "LOCKED",
                0,
                0f,
                0,
                5,
                R.drawable.ic_batch1_2_selected,
                R.drawable.ic_batch1_2_deselected,
                50,
                context.getString(R.string.who_not_what),
                R.drawable.ic_batch1_2_top,
                context.getString(R.string.batch1_2_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            // Six entries now; B1.PB sits at index 5, matching its seventh argument.
            myJourneyDataList.add(cardData6)
            // Entry 6, B1.LI, has the same layout as B1.PB: seventh argument 6, tenth argument 50,
            // the ic_batch1_3 drawable pair and ic_batch1_3_top. Only its title and first
            // description string differ.
            val cardData7 = MyJourneyData(
                0,
                LESSON_CODE_B1LI,
                "LOCKED",
                0,
                0f,
                0,
                6,
                R.drawable.ic_batch1_3_selected,
                R.drawable.ic_batch1_3_deselected,
                50,
                context.getString(R.string.open_listening),
                R.drawable.ic_batch1_3_top,
                context.getString(R.string.batch1_3_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData7)
            // Entry 7, B1.CO, has seventh argument 7 and uses the ic_batch1_4 drawable pair with
            // ic_batch1_4_top. The numeric suffix of each B1 drawable runs 1 to 6 in append order,
            // one higher each entry.
            val cardData8 = MyJourneyData(
                0,
                LESSON_CODE_B1CO,
                "LOCKED",
                0,
                0f,
                0,
                7,
                R.drawable.ic_batch1_4_selected,
                R.drawable.ic_batch1_4_deselected,
                50,
                context.getString(R.string.count_on_me),
                R.drawable.ic_batch1_4_top,
                context.getString(R.string.batch1_4_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData8)
            // Entry 8, B1.AC, has seventh argument 8, the ic_batch1_5 drawables and
            // ic_batch1_5_top.
            val cardData9 = MyJourneyData(
                0,
                LESSON_CODE_B1AC,
                "LOCKED",
                0,
                0f,
                0,
                8,
                R.drawable.ic_batch1_5_selected,
                R.drawable.ic_batch1_5_deselected,
                50,
                context.getString(R.string.encourage),
                R.drawable.ic_batch1_5_top,
                context.getString(R.string.batch1_5_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData9)
            // Entry 9, B1.IP, closes the B1 group, which occupies indices 4 to 9. It uses the
            // ic_batch1_6 drawables and ic_batch1_6_top.
            val cardData10 = MyJourneyData(
                0,
                LESSON_CODE_B1IP,
                "LOCKED",
                0,
                0f,
                0,
                9,
                R.drawable.ic_batch1_6_selected,
                R.drawable.ic_batch1_6_deselected,
                50,
                context.getString(R.string.strengths_in_action),
                R.drawable.ic_batch1_6_top,
                context.getString(R.string.batch1_6_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData10)
            // Entry 10, B2.AC, opens the B2 group. Its selected and deselected drawables are
            // ic_batch2_5_*, while its top drawable is ic_batch2_1_top, so drawable suffixes no
            // longer follow append order. When a card moves, its drawables have to move with it
            // rather than be renumbered by position.
            val cardData11 = MyJourneyData(
                0,
                LESSON_CODE_B2AC,
                "LOCKED",
                0,
                0f,
                0,
                10,
                R.drawable.ic_batch2_5_selected,
                R.drawable.ic_batch2_5_deselected,
                50,
                context.getString(R.string.power_up),
                R.drawable.ic_batch2_1_top,
                context.getString(R.string.batch2_1_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData11)
            // Entry 11, B2.DC, pairs the ic_batch2_1 drawables with ic_batch2_2_top.
            val cardData12 = MyJourneyData(
                0,
                LESSON_CODE_B2DC,
                "LOCKED",
                0,
                0f,
                0,
                11,
                R.drawable.ic_batch2_1_selected,
                R.drawable.ic_batch2_1_deselected,
                50,
                context.getString(R.string.fully_committing),
                R.drawable.ic_batch2_2_top,
                context.getString(R.string.batch2_2_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData12)
            // Entry 12, B2.LI, is one of the B2 entries whose drawable pair and top drawable share
            // a suffix; here both are 3.
            val cardData13 = MyJourneyData(
                0,
                LESSON_CODE_B2LI,
                "LOCKED",
                0,
                0f,
                0,
                12,
                R.drawable.ic_batch2_3_selected,
                R.drawable.ic_batch2_3_deselected,
                50,
                context.getString(R.string.judging_guessing),
                R.drawable.ic_batch2_3_top,
                context.getString(R.string.batch2_3_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData13)
            // Entry 13, B2.PB, uses the ic_batch2_2 pair with ic_batch2_4_top.
            val cardData14 = MyJourneyData(
                0,
                LESSON_CODE_B2PB,
                "LOCKED",
                0,
                0f,
                0,
                13,
                R.drawable.ic_batch2_2_selected,
                R.drawable.ic_batch2_2_deselected,
                50,
                context.getString(R.string.birds_of_feather),
                R.drawable.ic_batch2_4_top,
                context.getString(R.string.batch2_4_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData14)
            // Entry 14, B2.CO, uses the ic_batch2_4 pair with ic_batch2_5_top.
            val cardData15 = MyJourneyData(
                0,
                LESSON_CODE_B2CO,
                "LOCKED",
                0,
                0f,
                0,
                14,
                R.drawable.ic_batch2_4_selected,
                R.drawable.ic_batch2_4_deselected,
                50,
                context.getString(R.string.count_on_you),
                R.drawable.ic_batch2_5_top,
                context.getString(R.string.batch2_5_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData15)
            // Entry 15, B2.IP, closes the B2 group at indices 10 to 15. It uses suffix 6 for both
            // its drawable pair and its top drawable.
            val cardData16 = MyJourneyData(
                0,
                LESSON_CODE_B2IP,
                "LOCKED",
                0,
                0f,
                0,
                15,
                R.drawable.ic_batch2_6_selected,
                R.drawable.ic_batch2_6_deselected,
                50,
                context.getString(R.string.powerful_requests),
                R.drawable.ic_batch2_6_top,
                context.getString(R.string.batch2_6_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData16)
            // Entry 16, B3.LI, opens the B3 group with LI rather than AC. It pairs the ic_batch3_3
            // drawables with ic_batch3_1_top.
            val cardData17 = MyJourneyData(
                0,
                LESSON_CODE_B3LI,
                "LOCKED",
                0,
                0f,
                0,
                16,
                R.drawable.ic_batch3_3_selected,
                R.drawable.ic_batch3_3_deselected,
                50,
                context.getString(R.string.listening_for),
                R.drawable.ic_batch3_1_top,
                context.getString(R.string.batch3_1_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData17)
            // Entry 17, B3.PB, uses suffix 2 for both its pair and its top drawable.
            val cardData18 = MyJourneyData(
                0,
                LESSON_CODE_B3PB,
                "LOCKED",
                0,
                0f,
                0,
                17,
                R.drawable.ic_batch3_2_selected,
                R.drawable.ic_batch3_2_deselected,
                50,
                context.getString(R.string.celebrating_others),
                R.drawable.ic_batch3_2_top,
                context.getString(R.string.batch3_2_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData18)
            // Entry 18, B3.AC, pairs the ic_batch3_5 drawables with ic_batch3_3_top.
            val cardData19 = MyJourneyData(
                0,
                LESSON_CODE_B3AC,
                "LOCKED",
                0,
                0f,
                0,
                18,
                R.drawable.ic_batch3_5_selected,
                R.drawable.ic_batch3_5_deselected,
                50,
                context.getString(R.string.influener),
                R.drawable.ic_batch3_3_top,
                context.getString(R.string.batch3_3_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData19)
            // Entry 19, B3.DC, pairs the ic_batch3_1 drawables with ic_batch3_4_top.
            val cardData20 = MyJourneyData(
                0,
                LESSON_CODE_B3DC,
                "LOCKED",
                0,
                0f,
                0,
                19,
                R.drawable.ic_batch3_1_selected,
                R.drawable.ic_batch3_1_deselected,
                50,
                context.getString(R.string.being_reliable),
                R.drawable.ic_batch3_4_top,
                context.getString(R.string.batch3_4_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData20)
            // Entry 20, B3.CO, pairs the ic_batch3_4 drawables with ic_batch3_5_top.
            val cardData21 = MyJourneyData(
                0,
                LESSON_CODE_B3CO,
                "LOCKED",
                0,
                0f,
                0,
                20,
                R.drawable.ic_batch3_4_selected,
                R.drawable.ic_batch3_4_deselected,
                50,
                context.getString(R.string.empowering_others),
                R.drawable.ic_batch3_5_top,
                context.getString(R.string.batch3_5_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData21)
            // Entry 21, B3.IP, closes the B3 group at indices 16 to 21. Like B2.IP, it uses suffix
            // 6 throughout.
            val cardData22 = MyJourneyData(
                0,
                LESSON_CODE_B3IP,
                "LOCKED",
                0,
                0f,
                0,
                21,
                R.drawable.ic_batch3_6_selected,
                R.drawable.ic_batch3_6_deselected,
                50,
                context.getString(R.string.isolution),
                R.drawable.ic_batch3_6_top,
                context.getString(R.string.batch3_6_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData22)
            // Entry 22, B4.CO, opens the B4 group. B4 runs CO, PB, LI, AC, DC, IP over indices 22
            // to 27, and its drawable suffixes again match append order, 1 to 6.
            val cardData23 = MyJourneyData(
                0,
                LESSON_CODE_B4CO,
                "LOCKED",
                0,
                0f,
                0,
                22,
                R.drawable.ic_batch4_1_selected,
                R.drawable.ic_batch4_1_deselected,
                50,
                context.getString(R.string.by_when),
                R.drawable.ic_batch4_1_top,
                context.getString(R.string.batch4_1_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData23)
            // Entry 23, B4.PB, uses the ic_batch4_2 pair and ic_batch4_2_top.
            val cardData24 = MyJourneyData(
                0,
                LESSON_CODE_B4PB,
                "LOCKED",
                0,
                0f,
                0,
                23,
                R.drawable.ic_batch4_2_selected,
                R.drawable.ic_batch4_2_deselected,
                50,
                context.getString(R.string.checking_in),
                R.drawable.ic_batch4_2_top,
                context.getString(R.string.batch4_2_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData24)
            // Entry 24, B4.LI, is the last entry before the first short, 11-argument entry.
            val cardData25 = MyJourneyData(
                0,
                LESSON_CODE_B4LI,
                "LOCKED",
                0,
                0f,
                0,
                24,
                R.drawable.ic_batch4_3_selected,
                R.drawable.ic_batch4_3_deselected,
                50,
                context.getString(R.string.committed_listening),
                R.drawable.ic_batch4_3_top,
                context.getString(R.string.batch4_3_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData25)
            // Entry 25 carries the literal code "B4.AC" and passes only 11 arguments, ending at
            // the title. Every parameter after the title, including the top drawable, the
            // descriptions, the two trailing texts and the animation name, falls back to
            // MyJourneyData's defaults.
            val cardData26 = MyJourneyData(
                0,
                "B4.AC",
                "LOCKED",
                0,
                0f,
                0,
                25,
                R.drawable.ic_batch4_4_selected,
                R.drawable.ic_batch4_4_deselected,
                50,
                context.getString(R.string.praise_purpose)
            )
            // Index 25 now holds the first short entry; readers of this list cannot assume that
            // every entry has a top drawable or description set.
            myJourneyDataList.add(cardData26)
            // Entry 26, B4.DC, is the last 18-argument entry, with three null description slots
            // and the shared batch1_1_desc3 texts.
            val cardData27 = MyJourneyData(
                0,
                LESSON_CODE_B4DC,
                "LOCKED",
                0,
                0f,
                0,
                26,
                R.drawable.ic_batch4_5_selected,
                R.drawable.ic_batch4_5_deselected,
                50,
                context.getString(R.string.all_apologies),
                R.drawable.ic_batch4_5_top,
                context.getString(R.string.batch4_5_desc),
                null,
                null,
                null,
                context.getString(R.string.batch1_1_desc3_type1),
                context.getString(R.string.batch1_1_desc3_type2)
            )
            myJourneyDataList.add(cardData27)
            // Entry 27, "B4.IP", is another 11-argument literal entry and closes the B4 group.
            val cardData28 = MyJourneyData(
                0,
                "B4.IP",
                "LOCKED",
                0,
                0f,
                0,
                27,
                R.drawable.ic_batch4_6_selected,
                R.drawable.ic_batch4_6_deselected,
                50,
                context.getString(R.string.co_generating_purpose)
            )
            myJourneyDataList.add(cardData28)
            // Entry 28, "B5.LI", opens the B5 group. All six B5 entries, at indices 28 to 33, are
            // 11-argument literals, with drawable suffixes 1 to 6 in append order.
            val cardData29 = MyJourneyData(
                0,
                "B5.LI",
                "LOCKED",
                0,
                0f,
                0,
                28,
                R.drawable.ic_batch5_1_selected,
                R.drawable.ic_batch5_1_deselected,
                50,
                context.getString(R.string.listening_to_create)
            )
            myJourneyDataList.add(cardData29)
            // Entry 29, "B5.IP", uses the ic_batch5_2 pair.
            val cardData30 = MyJourneyData(
                0,
                "B5.IP",
                "LOCKED",
                0,
                0f,
                0,
                29,
                R.drawable.ic_batch5_2_selected,
                R.drawable.ic_batch5_2_deselected,
                50,
                context.getString(R.string.straight_talk)
            )
            myJourneyDataList.add(cardData30)
            // Entry 30, "B5.PB", uses the ic_batch5_3 pair.
            val cardData31 = MyJourneyData(
                0,
                "B5.PB",
                "LOCKED",
                0,
                0f,
                0,
                30,
                R.drawable.ic_batch5_3_selected,
                R.drawable.ic_batch5_3_deselected,
                50,
                context.getString(R.string.band_aid)
            )
            myJourneyDataList.add(cardData31)
            // Entry 31, "B5.AC", uses the ic_batch5_4 pair.
            val cardData32 = MyJourneyData(
                0,
                "B5.AC",
                "LOCKED",
                0,
                0f,
                0,
                31,
                R.drawable.ic_batch5_4_selected,
                R.drawable.ic_batch5_4_deselected,
                50,
                context.getString(R.string.creating_leaders)
            )
            myJourneyDataList.add(cardData32)
            // Entry 32, "B5.CO", uses the ic_batch5_5 pair.
            val cardData33 = MyJourneyData(
                0,
                "B5.CO",
                "LOCKED",
                0,
                0f,
                0,
                32,
                R.drawable.ic_batch5_5_selected,
                R.drawable.ic_batch5_5_deselected,
                50,
                context.getString(R.string.no_pass)
            )
            myJourneyDataList.add(cardData33)
            // Entry 33, "B5.DC", is the last card. Its seventh argument, 33, equals the list size
            // minus one.
            val cardData34 = MyJourneyData(
                0,
                "B5.DC",
                "LOCKED",
                0,
                0f,
                0,
                33,
                R.drawable.ic_batch5_6_selected,
                R.drawable.ic_batch5_6_deselected,
                50,
                context.getString(R.string.elevated)
            )
            myJourneyDataList.add(cardData34)
            // Returns the 34-entry list. Only the first entry is "AVAILABLE"; nothing here changes
            // a status after construction.
            return myJourneyDataList
        }

        /**
         * Builds ten Question objects from commit_que1 to commit_que10, in that order. Each uses
         * the shape shared by the Question builders below: two empty strings, two zeros, a pair of
         * flags that are always opposite, the question text, two empty strings and a fresh pair of
         * empty option lists. Here the fifth argument is "Y" for questions 2, 3, 5, 7 and 9, so
         * five entries start with "Y" and five with "N".
         */
        fun getCommitQuestionList(context: Context): ArrayList<Question> {
            // A fresh list on each call; positions 0 to 9 hold questions 1 to 10.
            val questionList = arrayListOf<Question>()
            // question is reassigned before each add. The String held at construction time is what
            // each Question receives, so later reassignments never change earlier entries.
            var question = context.getString(R.string.commit_que1)
            // Every question gets its own pair of ArrayList instances. If one instance were
            // shared, anything added to it would appear on every Question holding it. The numbers
            // in these local names do not follow question order, option9List belongs to the second
            // question, and only the order of the add calls decides position.
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            // Question 1 opens with "N" then "Y".
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option1List, option1AnswerList
                )
            )
            // Question 2 reverses the pair to "Y"/"N". This list does not strictly alternate:
            // question 3 repeats "Y"/"N".
            question = context.getString(R.string.commit_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.commit_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option2List, option2AnswerList
                )
            )
            // Question 4 returns to "N"/"Y". From here to question 10 the pair alternates on each
            // question.
            question = context.getString(R.string.commit_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option4List, option4AnswerList
                )
            )
            question = context.getString(R.string.commit_que5)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.commit_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option5List, option5AnswerList
                )
            )
            question = context.getString(R.string.commit_que7)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.commit_que8)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option7List, option7AnswerList
                )
            )
            question = context.getString(R.string.commit_que9)
            val option8List = ArrayList<OptionData>()
            val option8AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option8List, option8AnswerList
                )
            )
            // Question 10 ends on "N"/"Y", the same pair as question 1.
            question = context.getString(R.string.commit_que10)
            val option10List = ArrayList<OptionData>()
            val option10AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option10List, option10AnswerList
                )
            )
            // Always ten entries; option lists start empty and are filled, if at all, outside this
            // builder.
            return questionList
        }

        /**
         * Builds ten questions from co1_que1 to co1_que10 using the shared shape. This list
         * alternates strictly: odd-numbered questions get "N"/"Y" and even-numbered ones "Y"/"N",
         * so the fifth argument is "Y" at positions 2, 4, 6, 8 and 10.
         */
        fun getCo1QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            // Same reassigned-variable pattern as the commit list; each Question keeps the text
            // current when it was built.
            var question = context.getString(R.string.co1_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            // Question 1, "N"/"Y"; strict alternation follows.
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.co1_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.co1_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.co1_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option4List, option4AnswerList
                )
            )
            question = context.getString(R.string.co1_que5)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.co1_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option5List, option5AnswerList
                )
            )
            question = context.getString(R.string.co1_que7)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.co1_que8)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option7List, option7AnswerList
                )
            )
            question = context.getString(R.string.co1_que9)
            val option8List = ArrayList<OptionData>()
            val option8AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option8List, option8AnswerList
                )
            )
            // Question 10 is even-numbered, so it gets "Y"/"N", the opposite of question 1.
            question = context.getString(R.string.co1_que10)
            val option10List = ArrayList<OptionData>()
            val option10AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option10List, option10AnswerList
                )
            )
            return questionList
        }

        /**
         * Builds ten questions from co2_que1 to co2_que10. The pair alternates for the first six
         * questions, then questions 7 and 8 both get "N"/"Y" and questions 9 and 10 both get
         * "Y"/"N". The fifth argument is "Y" at positions 2, 4, 6, 9 and 10, five in all.
         */
        fun getCo2QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.co2_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.co2_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.co2_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.co2_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option4List, option4AnswerList
                )
            )
            question = context.getString(R.string.co2_que5)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.co2_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option5List, option5AnswerList
                )
            )
            // Question 7 opens the first repeated pair: it and question 8 both carry "N"/"Y".
            question = context.getString(R.string.co2_que7)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.co2_que8)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option7List, option7AnswerList
                )
            )
            // Question 9 and question 10 both carry "Y"/"N".
            question = context.getString(R.string.co2_que9)
            val option8List = ArrayList<OptionData>()
            val option8AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option8List, option8AnswerList
                )
            )
            question = context.getString(R.string.co2_que10)
            val option10List = ArrayList<OptionData>()
            val option10AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option10List, option10AnswerList
                )
            )
            // Ten entries, five "Y" and five "N" in the fifth argument.
            return questionList
        }

        /**
         * Builds ten questions from co4_que1 to co4_que10. The fifth argument is "Y" only for
         * questions 2, 4, 5 and 6 and "N" for the rest, so the last four questions all read
         * "N"/"Y". Four "Y" against six "N".
         */
        fun getCo4QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.co4_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.co4_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.co4_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.co4_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option4List, option4AnswerList
                )
            )
            // Question 5 is the first "Y"/"N" that follows another "Y"/"N"; question 6 repeats it
            // once more.
            question = context.getString(R.string.co4_que5)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.co4_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option5List, option5AnswerList
                )
            )
            // From question 7 to question 10 every entry is "N"/"Y".
            question = context.getString(R.string.co4_que7)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.co4_que8)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option7List, option7AnswerList
                )
            )
            question = context.getString(R.string.co4_que9)
            val option8List = ArrayList<OptionData>()
            val option8AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option8List, option8AnswerList
                )
            )
            question = context.getString(R.string.co4_que10)
            val option10List = ArrayList<OptionData>()
            val option10AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                     "", "", 0, 0, "N", "Y", question, "", "", option10List, option10AnswerList
                )
            )
            // Returns ten questions; the fifth argument counts come to four "Y" and six "N".
            return questionList
        }

        /**
         * Builds eight questions, not ten, from pb4_que1 to pb4_que8. Unlike most lists here, the
         * first question starts with "Y"/"N". The fifth argument is "Y" at positions 1, 4, 5, 6
         * and 8, giving five "Y" and three "N".
         */
        fun getPb4QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.pb4_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            // Question 1 is "Y"/"N".
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.pb4_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option9List, option9AnswerList
                )
            )
            // Questions 2 and 3 both read "N"/"Y".
            question = context.getString(R.string.pb4_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.pb4_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option4List, option4AnswerList
                )
            )
            // Questions 4, 5 and 6 all carry "Y"/"N" in a row.
            question = context.getString(R.string.pb4_que5)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.pb4_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option5List, option5AnswerList
                )
            )
            question = context.getString(R.string.pb4_que7)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.pb4_que8)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                   "", "", 0, 0, "Y", "N", question, "", "", option7List, option7AnswerList
                )
            )
            // Always eight entries; code that expects ten questions from every builder would go
            // past the end here.
            return questionList
        }

        /**
         * Builds eight questions from li4_que1 to li4_que8 and also fills the eighth Question
         * argument with a section title. Questions 1 and 2 use li4_title_que1, questions 3 and 4
         * use li4_title_que2, and questions 5 to 8 use li4_title_que3. The fifth argument is "Y"
         * at positions 2, 4, 5 and 8.
         */
        fun getLi4QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.li4_que1)
            // title is reassigned before every question, even when the resource stays the same, so
            // each Question carries the title string current at construction.
            var title = context.getString(R.string.li4_title_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, title, "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.li4_que2)
            // Question 2 keeps the first title and flips the flags to "Y"/"N".
            title = context.getString(R.string.li4_title_que1)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, title, "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.li4_que3)
            // The title switches to li4_title_que2 for questions 3 and 4.
            title = context.getString(R.string.li4_title_que2)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, title, "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.li4_que4)
            title = context.getString(R.string.li4_title_que2)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, title, "", option4List, option4AnswerList
                )
            )
            question = context.getString(R.string.li4_que5)
            // The third title starts at question 5 and covers four questions, the last four in the
            // list.
            title = context.getString(R.string.li4_title_que3)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, title, "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.li4_que6)
            title = context.getString(R.string.li4_title_que3)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, title, "",option5List, option5AnswerList
                )
            )
            question = context.getString(R.string.li4_que7)
            title = context.getString(R.string.li4_title_que3)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            // Questions 6 and 7 both read "N"/"Y". The arguments are split across lines here, but
            // their order is unchanged.
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, title, "",
                    option6List,
                    option6AnswerList
                )
            )
            question = context.getString(R.string.li4_que8)
            title = context.getString(R.string.li4_title_que3)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, title, "",
                    option7List, option7AnswerList
                )
            )
            // Eight entries, each with a non-empty title slot, unlike the builders that pass ""
            // there.
            return questionList
        }

        /**
         * Builds ten questions from ac1_que1 to ac1_que10. The flags alternate for the first six,
         * then question 7 repeats "Y"/"N", questions 8 and 9 read "N"/"Y", and question 10 reads
         * "Y"/"N". The fifth argument is "Y" at positions 2, 4, 6, 7 and 10.
         */
        fun getAc1QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.ac1_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.ac1_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.ac1_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.ac1_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option4List, option4AnswerList
                )
            )
            question = context.getString(R.string.ac1_que5)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.ac1_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option5List, option5AnswerList
                )
            )
            question = context.getString(R.string.ac1_que7)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            // Question 7 lists one argument per line; the positions match the one-line calls
            // above: two empty strings, two zeros, the flags, the text, two empty strings and the
            // option lists.
            questionList.add(
                Question(
                    "",
                    "",
                    0,
                    0,
                    "Y",
                    "N",
                    question,
                    "",
                    "",
                    option6List,
                    option6AnswerList
                )
            )
            question = context.getString(R.string.ac1_que8)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            // Question 8 switches back to "N"/"Y", and question 9 repeats it.
            questionList.add(
                Question(
                    "",
                    "",
                    0,
                    0,
                    "N",
                    "Y",
                    question,
                    "",
                    "",
                    option7List,
                    option7AnswerList
                )
            )
            question = context.getString(R.string.ac1_que9)
            val option8List = ArrayList<OptionData>()
            val option8AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "",
                    "",
                    0,
                    0,
                    "N",
                    "Y",
                    question,
                    "",
                    "",
                    option8List,
                    option8AnswerList
                )
            )
            question = context.getString(R.string.ac1_que10)
            val option10List = ArrayList<OptionData>()
            val option10AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "",
                    "",
                    0,
                    0,
                    "Y",
                    "N",
                    question,
                    "",
                    "",
                    option10List,
                    option10AnswerList
                )
            )
            // Ten entries, five with "Y" as the fifth argument.
            return questionList
        }

        /**
         * Builds ten questions from dc4_que1 to dc4_que10. The fifth argument is "Y" at positions
         * 2, 3, 4, 8 and 10, so there is a run of three "Y" entries followed by a run of three "N"
         * entries at positions 5 to 7.
         */
        fun getDc4QuestionList1(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.dc4_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.dc4_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option9List, option9AnswerList
                )
            )
            // Questions 2, 3 and 4 all carry "Y"/"N".
            question = context.getString(R.string.dc4_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.dc4_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option4List, option4AnswerList
                )
            )
            // Questions 5, 6 and 7 all carry "N"/"Y".
            question = context.getString(R.string.dc4_que5)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.dc4_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option5List, option5AnswerList
                )
            )
            question = context.getString(R.string.dc4_que7)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.dc4_que8)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option7List, option7AnswerList
                )
            )
            question = context.getString(R.string.dc4_que9)
            val option8List = ArrayList<OptionData>()
            val option8AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option8List, option8AnswerList
                )
            )
            question = context.getString(R.string.dc4_que10)
            val option10List = ArrayList<OptionData>()
            val option10AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option10List, option10AnswerList
                )
            )
            // Ten entries; the option lists are empty as in the other builders.
            return questionList
        }

        /**
         * Builds five questions from the dc5_que1 to dc5_que5 resources. This is the only builder
         * that leaves both flag arguments as empty strings and sets the fourth argument to a
         * running number. The declared java.util.ArrayList is the same type that Kotlin's
         * ArrayList alias names, so callers see no difference from the other builders.
         */
        fun getDc4QuestionList2(context: Context): java.util.ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.dc5_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            // The first question carries 0 in the fourth argument; each later one adds 1, so the
            // value always equals the list position, 0 to 4.
            questionList.add(
                Question(
                    "", "", 0, 0, "", "", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.dc5_que2)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            // Fourth argument 1, at list index 1.
            questionList.add(
                Question(
                    "", "", 0, 1, "", "", question, "", "", option2List,
                    option2AnswerList
                )
            )
            question = context.getString(R.string.dc5_que3)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            // Fourth argument 2, at list index 2.
            questionList.add(
                Question(
                    "", "", 0, 2, "", "", question, "", "", option3List,
                    option3AnswerList
                )
            )
            question = context.getString(R.string.dc5_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            // Fourth argument 3, at list index 3.
            questionList.add(
                Question(
                    "", "", 0, 3, "", "", question, "", "", option4List,
                    option4AnswerList
                )
            )
            question = context.getString(R.string.dc5_que5)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            // Fourth argument 4, the last entry. Inserting a question means shifting these numbers
            // to keep them equal to positions.
            questionList.add(
                Question(
                    "", "", 0, 4, "", "", question, "", "", option5List,
                    option5AnswerList
                )
            )
            // Five entries, with empty flags throughout.
            return questionList
        }

        /**
         * Builds eight questions from ip1_que1 to ip1_que8, each with a title in the eighth
         * argument. The titles go in pairs: ip1_title_que1 for questions 1 and 2, que2 for 3 and
         * 4, que3 for 5 and 6, and que4 for 7 and 8. The fifth argument is "Y" at positions 1, 4,
         * 6 and 7.
         */
        fun getIp1QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.ip1_que1)
            var title = context.getString(R.string.ip1_title_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            // Question 1 starts with "Y"/"N", unlike most lists here, which start with "N".
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, title, "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.ip1_que2)
            title = context.getString(R.string.ip1_title_que1)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, title, "", option9List, option9AnswerList
                )
            )
            // Questions 2 and 3 both read "N"/"Y" even though they fall under different titles.
            question = context.getString(R.string.ip1_que3)
            title = context.getString(R.string.ip1_title_que2)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, title, "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.ip1_que4)
            title = context.getString(R.string.ip1_title_que2)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, title, "", option4List, option4AnswerList
                )
            )
            question = context.getString(R.string.ip1_que5)
            title = context.getString(R.string.ip1_title_que3)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, title, "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.ip1_que6)
            title = context.getString(R.string.ip1_title_que3)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, title, "",option5List, option5AnswerList
                )
            )
            question = context.getString(R.string.ip1_que7)
            // The fourth title begins at question 7, which reads "Y"/"N" right after question 6's
            // "Y"/"N".
            title = context.getString(R.string.ip1_title_que4)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question,title, "", option6List,
                    option6AnswerList
                )
            )
            question = context.getString(R.string.ip1_que8)
            title = context.getString(R.string.ip1_title_que4)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, title, "", option7List,
                    option7AnswerList
                )
            )
            // Eight entries under four titles, two questions per title.
            return questionList
        }

        /**
         * Builds ten questions from pb2_que1 to pb2_que10. The fifth argument is "Y" at positions
         * 2, 4, 6, 7, 8 and 10, six in all, making this the only ten-question builder here with
         * more "Y" than "N" entries.
         */
        fun getPB2QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.pb2_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.pb2_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.pb2_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.pb2_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option4List, option4AnswerList
                )
            )
            question = context.getString(R.string.pb2_que5)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.pb2_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option5List, option5AnswerList
                )
            )
            // Questions 7 and 8 extend question 6's "Y"/"N" into a run of three.
            question = context.getString(R.string.pb2_que7)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.pb2_que8)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option7List, option7AnswerList
                )
            )
            // Question 9 is the only "N"/"Y" after question 5.
            question = context.getString(R.string.pb2_que9)
            val option8List = ArrayList<OptionData>()
            val option8AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option8List, option8AnswerList
                )
            )
            question = context.getString(R.string.pb2_que10)
            val option10List = ArrayList<OptionData>()
            val option10AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option10List, option10AnswerList
                )
            )
            // Ten entries: six "Y" and four "N" in the fifth argument.
            return questionList
        }

        /**
         * Builds five questions from dc2_que1 to dc2_que5. Unlike the plain builders, it fills the
         * eighth and ninth arguments with paired texts: dc2_ansN goes to the eighth and dc2_ansNN
         * to the ninth, so question 3 gets dc2_ans3 and dc2_ans33. Only question 3 has "Y" as its
         * fifth argument.
         */
        fun getDC2QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.dc2_que1)
            // answer and answer2 are reassigned together with question, so each Question receives
            // the three strings read just before its own add.
            var answer = context.getString(R.string.dc2_ans1)
            var answer2 = context.getString(R.string.dc2_ans11)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, answer, answer2, option1List,
                    option1AnswerList
                )
            )
            question = context.getString(R.string.dc2_que2)
            answer = context.getString(R.string.dc2_ans2)
            answer2 = context.getString(R.string.dc2_ans22)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, answer, answer2, option2List,
                    option2AnswerList
                )
            )
            question = context.getString(R.string.dc2_que3)
            answer = context.getString(R.string.dc2_ans3)
            answer2 = context.getString(R.string.dc2_ans33)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            // Question 3 is the only "Y"/"N" entry in this list; all four others are "N"/"Y".
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, answer, answer2, option3List,
                    option3AnswerList
                )
            )
            question = context.getString(R.string.dc2_que4)
            answer = context.getString(R.string.dc2_ans4)
            answer2 = context.getString(R.string.dc2_ans44)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, answer, answer2, option4List,
                    option4AnswerList
                )
            )
            question = context.getString(R.string.dc2_que5)
            answer = context.getString(R.string.dc2_ans5)
            answer2 = context.getString(R.string.dc2_ans55)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, answer, answer2, option5List,
                    option5AnswerList
                )
            )
            // Five entries, each with both extra text slots filled.
            return questionList
        }

        /**
         * Builds six questions from ac3_que1 to ac3_que6. The fifth argument is "Y" at positions
         * 1, 3 and 6, giving three of each. The local list names run option1, 9, 2, 4, 6, 5, which
         * has no effect on order.
         */
        fun getAc3QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.ac3_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.ac3_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.ac3_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.ac3_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option4List, option4AnswerList
                )
            )
            // Question 5 uses option6List and option6AnswerList; as elsewhere, the numbers in the
            // variable names do not track position.
            question = context.getString(R.string.ac3_que5)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.ac3_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option5List, option5AnswerList
                )
            )
            // Six entries.
            return questionList
        }

        /**
         * Builds five questions from co3_que1 to co3_que5, putting co3_ansN1 in the eighth
         * argument and co3_ansN2 in the ninth. Question 2, for example, gets co3_ans21 and
         * co3_ans22. The fifth argument is "Y" only for questions 1 and 3.
         */
        fun getCo3QuestionList2(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.co3_que1)
            var answer = context.getString(R.string.co3_ans11)
            var answer2 = context.getString(R.string.co3_ans12)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            // The first call writes one argument per line; the order matches the one-line calls
            // that follow.
            questionList.add(
                Question(
                    "",
                    "",
                    0,
                    0,
                    "Y",
                    "N",
                    question,
                    answer,
                    answer2,
                    option1List,
                    option1AnswerList
                )
            )
            question = context.getString(R.string.co3_que2)
            answer = context.getString(R.string.co3_ans21)
            answer2 = context.getString(R.string.co3_ans22)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, answer, answer2, option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.co3_que3)
            answer = context.getString(R.string.co3_ans31)
            answer2 = context.getString(R.string.co3_ans32)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                   "", "", 0, 0, "Y", "N", question, answer, answer2, option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.co3_que4)
            answer = context.getString(R.string.co3_ans41)
            answer2 = context.getString(R.string.co3_ans42)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                   "", "", 0, 0, "N", "Y", question, answer, answer2, option4List, option4AnswerList
                )
            )
            question = context.getString(R.string.co3_que5)
            answer = context.getString(R.string.co3_ans51)
            answer2 = context.getString(R.string.co3_ans52)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, answer, answer2, option5List, option5AnswerList
                )
            )
            // Five entries with both extra text slots filled.
            return questionList
        }

        /**
         * Builds ten questions from co3_que1_1 to co3_que1_10 with the plain shape. The fifth
         * argument is "Y" at positions 2, 4, 5, 7 and 10. The tenth question uses option11List,
         * the only eleven-numbered local in these builders.
         */
        fun getCo3QuestionList1(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.co3_que1_1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.co3_que1_2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                   "", "", 0, 0, "Y", "N", question, "", "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.co3_que1_3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.co3_que1_4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option4List, option4AnswerList
                )
            )
            // Question 5 repeats question 4's "Y"/"N".
            question = context.getString(R.string.co3_que1_5)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.co3_que1_6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option5List, option5AnswerList
                )
            )
            question = context.getString(R.string.co3_que1_7)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option7List, option7AnswerList
                )
            )
            // Questions 8 and 9 both read "N"/"Y".
            question = context.getString(R.string.co3_que1_8)
            val option8List = ArrayList<OptionData>()
            val option8AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option8List, option8AnswerList
                )
            )
            question = context.getString(R.string.co3_que1_9)
            val option10List = ArrayList<OptionData>()
            val option10AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option10List, option10AnswerList
                )
            )

            // Question 10, "Y"/"N", closes the list with its own fresh lists.
            question = context.getString(R.string.co3_que1_10)
            val option11List = ArrayList<OptionData>()
            val option11AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option11List, option11AnswerList
                )
            )
            // Ten entries.
            return questionList
        }

        /**
         * Builds ten questions from ip3_que1 to ip3_que10. The fifth argument is "Y" at positions
         * 1, 3, 6, 7 and 10, with the pairs 4–5 and 8–9 both reading "N"/"Y".
         */
        fun getIp3QuestionList(context: Context): ArrayList<Question> {
            val questionList = arrayListOf<Question>()
            var question = context.getString(R.string.ip3_que1)
            val option1List = ArrayList<OptionData>()
            val option1AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option1List, option1AnswerList
                )
            )
            question = context.getString(R.string.ip3_que2)
            val option9List = ArrayList<OptionData>()
            val option9AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option9List, option9AnswerList
                )
            )
            question = context.getString(R.string.ip3_que3)
            val option2List = ArrayList<OptionData>()
            val option2AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option2List, option2AnswerList
                )
            )
            question = context.getString(R.string.ip3_que4)
            val option4List = ArrayList<OptionData>()
            val option4AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option4List, option4AnswerList
                )
            )
            // Question 5 repeats question 4's "N"/"Y".
            question = context.getString(R.string.ip3_que5)
            val option3List = ArrayList<OptionData>()
            val option3AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option3List, option3AnswerList
                )
            )
            question = context.getString(R.string.ip3_que6)
            val option5List = ArrayList<OptionData>()
            val option5AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option5List, option5AnswerList
                )
            )
            // Question 7 repeats question 6's "Y"/"N".
            question = context.getString(R.string.ip3_que7)
            val option6List = ArrayList<OptionData>()
            val option6AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "", option6List, option6AnswerList
                )
            )
            question = context.getString(R.string.ip3_que8)
            val option7List = ArrayList<OptionData>()
            val option7AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "N", "Y", question, "", "", option7List, option7AnswerList
                )
            )
            question = context.getString(R.string.ip3_que9)
            val option8List = ArrayList<OptionData>()
            val option8AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                     "", "", 0, 0, "N", "Y", question, "", "", option8List, option8AnswerList
                )
            )
            question = context.getString(R.string.ip3_que10)
            val option10List = ArrayList<OptionData>()
            val option10AnswerList = ArrayList<OptionAnswer>()
            questionList.add(
                Question(
                    "", "", 0, 0, "Y", "N", question, "", "",option10List, option10AnswerList
                )
            )
            // Ten entries, five of each flag order.
            return questionList
        }

        /**
         * Builds 25 DcLevel cards in fixed order: four typeView 0 text cards, four typeView 6
         * cards with header, title and image, nine more typeView 0 cards, one typeView 7 card with
         * a button text, four typeView 9 cards carrying identityList, and one card each of
         * typeView 12, 2 and 8. Fields that are not named in a call take DcLevel's defaults.
         */
        fun getValueLessonData(context: Context, identityList: ArrayList<IdentityData>?): ArrayList<DcLevel> {
            // A new list per call; card positions 0 to 24 follow the add order.
            val cardDataList = arrayListOf<DcLevel>()
            // cardData is reassigned for every card, but each assignment builds a new DcLevel, so
            // the objects already in the list stay as they were.
            var cardData = DcLevel(typeView = 0, title = context.getString(R.string.my_value_lesson_1))
            cardDataList.add(cardData)

            // getText returns a SpannedString only when the resource carries styling markup. For a
            // plain resource it returns a String and this as cast throws ClassCastException, so
            // every resource read this way must keep at least one styled span.
            cardData = DcLevel(typeView = 0, desc = context.getText(R.string.my_value_lesson_2) as SpannedString)
            cardDataList.add(cardData)

            // Index 2, a title-only card; title takes a plain String from getString, so unlike
            // desc it needs no styled resource.
            cardData = DcLevel(typeView = 0, title = context.getString(R.string.my_value_lesson_3))
            cardDataList.add(cardData)

            // Index 3, the last of the opening typeView 0 cards.
            cardData = DcLevel(typeView = 0, title = context.getString(R.string.my_value_lesson_4))
            cardDataList.add(cardData)

            // Index 4 is the first of four typeView 6 cards. Each sets headerTitle, title and
            // imageDrawable, and each gets its own object from its own ContextCompat.getDrawable
            // call, resolved with this context's theme.
            cardData = DcLevel(
                typeView = 6,
                headerTitle = context.getString(R.string.my_value_lesson_5_type1),
                title = context.getString(R.string.my_value_lesson_5_type2),
                imageDrawable = ContextCompat.getDrawable(context, R.drawable.steve_jobs_img)
            )
            cardDataList.add(cardData)

            // Index 5, second typeView 6 card.
            cardData = DcLevel(
                typeView = 6,
                headerTitle = context.getString(R.string.my_value_lesson_6_type1),
                title = context.getString(R.string.my_value_lesson_6_type2),
                imageDrawable = ContextCompat.getDrawable(context, R.drawable.richard_branson_img)
            )
            cardDataList.add(cardData)

            // Index 6, third typeView 6 card.
            cardData = DcLevel(
                typeView = 6,
                headerTitle = context.getString(R.string.my_value_lesson_7_type1),
                title = context.getString(R.string.my_value_lesson_7_type2),
                imageDrawable = ContextCompat.getDrawable(context, R.drawable.elon_musk)
            )
            cardDataList.add(cardData)

            // Index 7, last typeView 6 card.
            cardData = DcLevel(
                typeView = 6,
                headerTitle = context.getString(R.string.my_value_lesson_8_type1),
                title = context.getString(R.string.my_value_lesson_8_type2),
                imageDrawable = ContextCompat.getDrawable(context, R.drawable.michelle_obama)
            )
            cardDataList.add(cardData)

            // Index 8 begins a run of typeView 0 cards that lasts through index 16, mixing styled
            // desc cards with plain title cards.
            cardData = DcLevel(typeView = 0, desc = context.getText(R.string.my_value_lesson_9) as SpannedString)
            cardDataList.add(cardData)

            cardData = DcLevel(typeView = 0, desc = context.getText(R.string.my_value_lesson_10) as SpannedString)
            cardDataList.add(cardData)

            // Index 10 is a title card inside that run.
            cardData = DcLevel(typeView = 0, title = context.getString(R.string.my_value_lesson_11))
            cardDataList.add(cardData)

            cardData = DcLevel(typeView = 0, desc = context.getText(R.string.my_value_lesson_12) as SpannedString)
            cardDataList.add(cardData)

            cardData = DcLevel(typeView = 0, desc = context.getText(R.string.my_value_lesson_13) as SpannedString)
            cardDataList.add(cardData)

            // Index 13 is the other title card in the run; the rest carry styled desc.
            cardData = DcLevel(typeView = 0, title = context.getString(R.string.my_value_lesson_14))
            cardDataList.add(cardData)

            cardData = DcLevel(typeView = 0, desc = context.getText(R.string.my_value_lesson_15) as SpannedString)
            cardDataList.add(cardData)

            cardData = DcLevel(typeView = 0, desc = context.getText(R.string.my_value_lesson_16) as SpannedString)
            cardDataList.add(cardData)

            // Index 16 ends the typeView 0 run.
            cardData = DcLevel(typeView = 0, desc = context.getText(R.string.my_value_lesson_17) as SpannedString)
            cardDataList.add(cardData)

            // Index 17, a typeView 7 card, sets title plus changeButtonText from the start string.
            cardData = DcLevel(typeView = 7, title =  context.getString(R.string.my_value_lesson_18), changeButtonText = context.getString(R.string.start))
            cardDataList.add(cardData)

            // Indices 18 to 21 are typeView 9 cards. All four receive the same identityList
            // reference, so a change made to that list through one card is visible through the
            // others. If the caller passes null, all four receive null.
            cardData = DcLevel(typeView = 9, title = context.getString(R.string.my_value_lesson_19), identityDataList = identityList)
            cardDataList.add(cardData)

            // Index 19; this and the next two typeView 9 cards use styled desc instead of title.
            cardData = DcLevel(typeView = 9, desc = context.getText(R.string.my_value_lesson_20) as SpannedString, identityDataList = identityList)
            cardDataList.add(cardData)

            cardData = DcLevel(typeView = 9, desc = context.getText(R.string.my_value_lesson_21) as SpannedString, identityDataList = identityList)
            cardDataList.add(cardData)

            cardData = DcLevel(typeView = 9, desc = context.getText(R.string.my_value_lesson_22) as SpannedString, identityDataList = identityList)
            cardDataList.add(cardData)

            // The name is read here, late in the method, only for the typeView 12 card.
            val userName = PrefKeys.fullName
            // Index 22: the name fills the template's format argument, so a template Hello %1$s
            // with the value Kim yields Hello Kim.
            cardData = DcLevel(typeView = 12, title = context.getString(R.string.my_value_lesson_23, userName))
            cardDataList.add(cardData)

            // Index 23, typeView 2, with the remember string as its header and a styled body.
            cardData = DcLevel(typeView = 2, headerTitle = context.getString(R.string.remember), desc = context.getText(R.string.my_value_lesson_24) as SpannedString)
            cardDataList.add(cardData)

            // Index 24, the last card, typeView 8, with the key_point header.
            cardData = DcLevel(typeView = 8, headerTitle = context.getString(R.string.key_point), desc = context.getText(R.string.my_value_lesson_25) as SpannedString)
            cardDataList.add(cardData)

            // Always 25 cards, whatever identityList holds.
            return cardDataList
        }

        /**
         * Builds twelve DcLevel cards. Only the last card depends on state: PrefKeys.isAppOpenMode
         * chooses its text, its button text and whether buttonTypeView is set. The first four
         * cards and the sixth are typeView 1 image cards, and the rest use typeView 3, 7, 10, 11,
         * 0 and 7 again.
         */
        fun getStrengthData(context: Context): ArrayList<DcLevel> {
            val cardDataList = arrayListOf<DcLevel>()

            // Index 0 sets title rather than desc. Named arguments make the order of typeView,
            // title and imageDrawable in the call irrelevant.
            var cardData = DcLevel(title = context.getString(R.string.my_strength_lesson_1),
                imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_my_strength_lesson_1), typeView = 1)
            cardDataList.add(cardData)

            // Indices 1 to 3 pair a styled desc with their own drawable; the cast rule from
            // getText applies to each.
            cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_2) as SpannedString,
                imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_my_strength_lesson_2), typeView = 1)
            cardDataList.add(cardData)


            cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_3) as SpannedString,
                imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_my_strength_lesson_3), typeView = 1)
            cardDataList.add(cardData)

            cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_4) as SpannedString,
            imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_my_strength_lesson_4), typeView = 1)
            cardDataList.add(cardData)

            // Index 4 is the only typeView 3 card and carries a plain title with an image.
            cardData = DcLevel( title = context.getString(R.string.my_strength_lesson_5),
            imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_my_strength_lesson_5), typeView = 3)
            cardDataList.add(cardData)

            // Index 5 goes back to typeView 1.
            cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_6) as SpannedString,
            imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_my_strength_lesson_6), typeView = 1)
            cardDataList.add(cardData)

            // Index 6, typeView 7, uses desc together with the start button text.
            cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_7) as SpannedString, changeButtonText = context.getString(R.string.start), typeView = 7)
            cardDataList.add(cardData)

            // Index 7 is the only typeView 10 card and sets desc alone.
            cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_8) as SpannedString, typeView = 10)
            cardDataList.add(cardData)

            // Read at this point in the call; the value fills the great_user template for the next
            // card only.
            val userName = PrefKeys.fullName
            // Index 8, typeView 11, is the only card here that sets both headerTitle and title.
            cardData = DcLevel(headerTitle = context.getString(R.string.great_user, userName), title = context.getString(R.string.my_strength_lesson_9), typeView = 11)
            cardDataList.add(cardData)

            // Indices 9 and 10 are plain typeView 0 cards with styled desc.
            cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_10) as SpannedString, typeView = 0)
            cardDataList.add(cardData)

            cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_11) as SpannedString, typeView = 0)
            cardDataList.add(cardData)

            // The flag is read at call time. Both branches add exactly one typeView 7 card at
            // index 11, so the list length stays twelve either way.
            if (PrefKeys.isAppOpenMode){
                // Open mode uses the _open text, the yes_send_mini_survey button label and
                // buttonTypeView 2.
                cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_12_open) as SpannedString, changeButtonText = context.getString(R.string.yes_send_mini_survey), buttonTypeView = 2,  typeView = 7)
                cardDataList.add(cardData)
            }else{
                // The other branch leaves buttonTypeView unset, so that field takes DcLevel's
                // default, and it uses the send_mini_survey label.
                cardData = DcLevel(desc = context.getText(R.string.my_strength_lesson_12) as SpannedString, changeButtonText = context.getString(R.string.send_mini_survey), typeView = 7)
                cardDataList.add(cardData)
            }

            // Twelve cards in both modes; only the last one differs.
            return cardDataList
        }

        /**
         * Builds seven DcLevel cards, with typeView values 13, 1, 14, 1, 7, 1 and 7. The first
         * card is templated with the stored name, and the last carries a commit-style button.
         */
        fun getCommitData(context: Context): ArrayList<DcLevel> {
            val cardDataList = arrayListOf<DcLevel>()
            // Read once per call; only the first card uses it.
            val userName = PrefKeys.fullName
            var cardData = DcLevel(typeView = 13, title = context.getString(R.string.commit_lesson_1, userName), list = arrayListOf(context.getString(R.string.great).lowercase(Locale.getDefault()), context.getString(R.string.core_values), context.getString(R.string.strengths_)))
            cardDataList.add(cardData)

            // Index 1, typeView 1, with its own drawable and styled desc.
            cardData = DcLevel(imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_commit_lesson_2), typeView = 1, desc = context.getText(R.string.commit_lesson_2) as SpannedString)
            cardDataList.add(cardData)

            // Index 2 is the only typeView 14 card in these builders, combining a drawable with
            // styled desc.
            cardData = DcLevel(imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_commit_lesson_3), typeView = 14, desc = context.getText(R.string.commit_lesson_3) as SpannedString)
            cardDataList.add(cardData)

            // Index 3, another typeView 1 image card.
            cardData = DcLevel(imageDrawable = ContextCompat.getDrawable(context, R.drawable.artwork08), typeView = 1, desc = context.getText(R.string.commit_lesson_4) as SpannedString)
            cardDataList.add(cardData)

            // Index 4, typeView 7, with styled desc and the start label; buttonTypeView is left at
            // its default.
            cardData = DcLevel(typeView = 7, desc = context.getText(R.string.commit_lesson_5) as SpannedString, changeButtonText = context.getString(R.string.start))
            cardDataList.add(cardData)

            // Index 5, typeView 1, the last image card.
            cardData = DcLevel(imageDrawable = ContextCompat.getDrawable(context, R.drawable.co_lesson_2_11), typeView = 1, desc = context.getText(R.string.commit_lesson_6) as SpannedString)
            cardDataList.add(cardData)

            // Index 6, typeView 7, sets buttonTypeView 1, the value paired here with the
            // yes_i_commit_ label, and uses a plain title instead of desc.
            cardData = DcLevel(typeView = 7, buttonTypeView = 1, title = context.getString(R.string.commit_lesson_7), changeButtonText = context.getString(R.string.yes_i_commit_))
            cardDataList.add(cardData)

            // Always seven cards, in the order added.
            return cardDataList
        }

    }
}
