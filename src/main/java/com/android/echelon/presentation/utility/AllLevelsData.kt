/*
 * Supplies ready-made lists for lesson and feedback screens. getCoreFeedbackValueList turns the
 * user's identity entries into FeedbackCoreValue pairs. It reads the current user's coreValue
 * first and falls back to a Gson-encoded copy kept in Prefs. The four level builders each create a
 * fixed, ordered list of DcLevel entries from the given Context's string and drawable resources,
 * one entry per numbered lesson string, and only coLevel5Data changes with the stored user role.
 * Every function sits in the companion object, keeps no fields between calls and returns a new
 * list each time.
 */
package com.android.echelon.presentation.utility

import android.content.Context

import androidx.core.content.ContextCompat

import com.android.echelon.R
import com.android.echelon.data.models.dclevelmodel.DcLevel
import com.android.echelon.data.models.dclevelmodel.FeedbackCoreValue
import com.android.echelon.data.models.identitymodel.IdentityData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pixplicity.easyprefs.library.Prefs

/**
 * Has no instance members, so callers reach every function through the companion, as in
 * AllLevelsData.liLevels1Data(context).
 */
class AllLevelsData {
    companion object {

        // get the feedback list
        fun getCoreFeedbackValueList(context: Context): ArrayList<FeedbackCoreValue> {
            // Starts empty so that, when neither the user object nor Prefs holds identity data,
            // the function returns an empty feedback list.
            var coreList: ArrayList<IdentityData> = arrayListOf()

            // isNullOrEmpty is true when getUser() returns null, when coreValue is null and when
            // it is an empty list, and all three cases fall through to the copy saved under
            // ORDERED_IDENTITY_DATA.
            if(PrefKeys.getUser()?.coreValue.isNullOrEmpty()){
                // A missing key returns the given default, which the isNotEmpty check treats as no
                // stored data, so coreList stays empty.
                val json = Prefs.getString("ORDERED_IDENTITY_DATA", "")
                if (json.isNotEmpty()) {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds IdentityData objects rather than untyped maps.
                    val type = object : TypeToken<ArrayList<IdentityData>?>() {}.type
                    // Gson throws JsonSyntaxException on malformed JSON, and nothing in this
                    // function catches it, so a corrupt stored value reaches the caller as an
                    // exception.
                    coreList = Gson().fromJson(json, type)
                }
            } else {
                // getUser() is called again here, and the !! relies on the check above having just
                // seen a non-empty coreValue; whenever the user's own list has entries it wins
                // over the Prefs copy.
                coreList = PrefKeys.getUser()?.coreValue!!
            }

            val feedbackList: ArrayList<FeedbackCoreValue> = arrayListOf()
            // Indexes 1 and 2 are read only when the list holds them. Each entry gives two items,
            // action1 then action2, so three entries always yield six items in that order.
            if(coreList.size > 0){
                // Example: entries A and B give four items, A.action1, A.action2, B.action1,
                // B.action2, each tagged with its own entry's vIdentityName. Because toString() is
                // called, a null field would be stored as the text null instead of throwing.
                feedbackList.add(FeedbackCoreValue(coreList[0].action1.toString(), coreList[0].vIdentityName.toString()))
                feedbackList.add(FeedbackCoreValue(coreList[0].action2.toString(), coreList[0].vIdentityName.toString()))

                if(coreList.size > 1){
                feedbackList.add(FeedbackCoreValue(coreList[1].action1.toString(), coreList[1].vIdentityName.toString()))
                feedbackList.add(FeedbackCoreValue(coreList[1].action2.toString(), coreList[1].vIdentityName.toString()))
                }

                // Entries after index 2 are never read, so a longer list still yields at most six
                // items.
                if(coreList.size > 2){
                feedbackList.add(FeedbackCoreValue(coreList[2].action1.toString(), coreList[2].vIdentityName.toString()))
                feedbackList.add(FeedbackCoreValue(coreList[2].action2.toString(), coreList[2].vIdentityName.toString()))
                }
            }
            return feedbackList
        }

        //LiLevels-1
        fun liLevels1Data(context: Context): ArrayList<DcLevel> {
            // Builds eighteen entries, li_lesson_1_1 to li_lesson_1_18, so the entry for lesson
            // string N sits at index N minus 1. Entries that carry a drawable pass 0 as the sixth
            // argument and the image as the seventh, while the others leave those parameters at
            // the constructor's defaults.
            val liLevels1Data = arrayListOf<DcLevel>()
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_1), null, null, 0))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_2), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_1_2)))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_3), null, null, 0))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_4), null, null, 0))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_5), null, null, 0))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_6), null, null, 22, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_1_6)))

            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_7), null, null, 0))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_8), null, null, 0))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_9), null, null, 22, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_1_9)))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_10), null, null, 22, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_1_10)))

            // From here the third argument carries a heading string such as the bad news, summary
            // or key point, whereas the entries above pass null for it.
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_11), context.getString(R.string.the_bad_news), null, 2))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_12), context.getString(R.string.the_good_news), null, 2))

            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_13), context.getString(R.string.You_try_it), null, 8))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_14), context.getString(R.string.thanks), null, 2))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_15), context.getString(R.string.summary), null, 2))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_16), context.getString(R.string.key_point), null, 9))

            // Every level list in this file ends the same way: a summary entry with 2, a key_point
            // entry with 9, then an entry with 10 that passes the sixth argument 0 explicitly, and
            // a last entry with 11.
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_17), null, null, 10, 0))
            liLevels1Data.add(DcLevel(0, context.getString(R.string.li_lesson_1_18), null, null, 11))
            return liLevels1Data
        }

        //LiLevels2
        fun liLevels2Data(context: Context): ArrayList<DcLevel> {
            // Twenty-one entries, li_lesson_2_1 to li_lesson_2_21, in order; as in every builder
            // here, the fourth argument is null throughout.
            val liLevels2Data = arrayListOf<DcLevel>()
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_1), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_1_2)))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_2), null, null, 0))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_3), null, null, 0))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_4), null, null, 0))

            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_5), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_2_5)))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_6), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_2_6)))

            // Ten positional arguments are needed because the trailing true can only be reached by
            // supplying every parameter before it, here as 0, null, 0 and null.
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_7), null, null, 0, 0, null,0,  null, true))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_8), null, null, 0))

            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_9), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_2_9)))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_10), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_2_10)))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_11), null, null, 0))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_12), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_2_12)))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_13), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.li_lesson_2_13)))

            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_14), null, null, 0))
            // The only entry in this list that pairs a heading with a drawable, and it uses 4 as
            // its fifth argument.
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_15), context.getString(R.string.the_good_news_), null, 4, 0, ContextCompat.getDrawable(context, R.drawable.pb_lesson_2_4)))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_16), context.getString(R.string.do_you_know_the_difference), null, 8))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_17), context.getString(R.string.well_done), null, 2))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_18), context.getString(R.string.summary), null, 2))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_19), context.getString(R.string.key_point), null, 9))

            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_20), null, null, 10, 0))
            liLevels2Data.add(DcLevel(0, context.getString(R.string.li_lesson_2_21), null, null, 11))
            return liLevels2Data
        }

        //DcLevels-5
        fun dcLevels5Data(context: Context): ArrayList<DcLevel> {
            // Thirty entries, dc_lesson_5_1 to dc_lesson_5_30, in order, using a wider set of
            // fifth-argument values than the li lists, among them 1, 27 and 28.
            val dcLevels5Data = arrayListOf<DcLevel>()
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_1), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_1)))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_2), null, null, 0))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_3), null, null, 0))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_4), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_4)))

            // Like the good-news entry in liLevels2Data, this pairs a heading with a drawable and
            // uses 4.
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_5), context.getString(R.string.the_important_question_is), null, 4, 0, ContextCompat.getDrawable(context, R.drawable.co_man_quetion)))

            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_6), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_6)))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_7), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_7)))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_8), null, null, 0))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_9), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_9)))
            // Same ten-argument form as the li_lesson_2_7 entry, again only to set the trailing
            // flag to true; dc_lesson_5_12 below repeats it.
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_10), null, null, 0, 0, null, 0, null, true))

            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_11), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_11)))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_12), null, null, 0, 0, null, 0, null, true))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_13), null, null, 28))

            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_14), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_14)))
            // Both apology entries use 27, and each pairs its own heading string with its own
            // drawable.
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_15), context.getString(R.string.apology1), null, 27, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_15)))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_16), context.getString(R.string.apology2), null, 27, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_16)))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_17), null, null, 0))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_18), context.getString(R.string.his_reliability_is_restored), null, 1))

            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_19), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_19)))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_20), null, null, 0))
            // This and dc_lesson_5_23 each follow a 21 entry with a drawable and carry the
            // You_try_it heading with 8.
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_21), context.getString(R.string.You_try_it), null, 8))

            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_22), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_22)))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_23), context.getString(R.string.You_try_it), null, 8))

            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_24), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.dc_lesson_5_24)))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_25), null, null, 0))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_26), null, null, 0))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_27), context.getString(R.string.summary), null, 2))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_28), context.getString(R.string.key_point), null, 9))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_29), null, null, 10, 0))
            dcLevels5Data.add(DcLevel(0, context.getString(R.string.dc_lesson_5_30), null, null, 11))
            return dcLevels5Data
        }

        //CoLevels-5
        fun coLevel5Data(context: Context): ArrayList<DcLevel> {
            // Nineteen entries, co_lesson_5_1 to co_lesson_5_19. Unlike the other builders, two
            // entries depend on PrefKeys.getUserRoles(), so two calls can return different text if
            // the stored role changes between them.
            val coLevels = arrayListOf<DcLevel>()
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_1), null, null, 0))

            // "S" marks the study role; other roles get the work wording
            if (PrefKeys.getUserRoles() == "S"){
                // co_lesson_5_2 is formatted with one argument, the localized study or work
                // string, which getString substitutes into its placeholder.
                coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_2, context.getString(R.string.study)), null, null, 21, 0, ContextCompat.getDrawable(context, R.drawable.co_lesson_5_2)))
            }else{
                coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_2, context.getString(R.string.work)), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.co_lesson_5_2)))
            }

            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_3), null, null, 0))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_4), null, null, 0))

            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_5), context.getString(R.string.how_it_works), null, 2))

            // The role is read again rather than reused from the check above. Both branches keep
            // the same heading and 2 and differ only in the word passed to co_lesson_5_6.
            if (PrefKeys.getUserRoles() == "S"){
                coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_6, context.getString(R.string.study)), context.getString(R.string.note_where_you_are_standing), null, 2))
            }else{
                coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_6, context.getString(R.string.work)), context.getString(R.string.note_where_you_are_standing), null, 2))
            }

            // 14 appears only on this entry among all the lists in this file.
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_7), null, null, 14, 0, ContextCompat.getDrawable(context, R.drawable.co_lesson_5_7)))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_8), null, null, 0))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_9), null, null, 3, 0, ContextCompat.getDrawable(context, R.drawable.co_lesson_5_9)))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_10), context.getString(R.string.You_try_it), null, 8))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_11), context.getString(R.string.well_done), null, 2))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_12), null, null, 0))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_13), null, null, 0))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_14), null, null, 0))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_15), null, null, 0))

            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_16), context.getString(R.string.summary), null, 2))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_17), context.getString(R.string.key_point), null, 9))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_18), null, null, 10, 0))
            coLevels.add(DcLevel(0, context.getString(R.string.co_lesson_5_19), null, null, 11))
            return coLevels
        }
    }
}
