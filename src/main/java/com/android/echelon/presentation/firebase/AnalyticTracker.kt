/*
 * Collects Firebase Analytics event names and sends tracked events from one shared companion
 * object, so callers never create an instance. sendTrackEvent turns a value, an error message and
 * extra string pairs into a Bundle. It always tags that Bundle with the current user or a guest
 * label before logging it through the app-wide analytics instance. getPageEventCode turns an
 * onboarding page number into a short code string and holds no state between calls.
 */
package com.android.echelon.presentation.firebase

import android.os.Bundle
import com.android.echelon.App
import com.android.echelon.presentation.utility.PrefKeys

class AnalyticTracker {
    companion object {

        /**
         * Also used as the Bundle key for the error message in sendTrackEvent, so renaming it
         * changes the parameter name that analytics receives.
         */
        const val error = "error"
        const val EVENT_SPLASH = "splash"
        const val EVENT_SIGN_IN = "sign_in"

        const val EVENT_SIGN_UP = "sign_up"

        const val EVENT_LETS_GO = "event_01_lets_go"
        const val EVENT_CHECK_EMAIL = "event_02_check_email"
        const val EVENT_EMaIL_INVALID = "event_03_email_invalid"
        const val EVENT_EMAIL_EMPTY = "event_03_email_empty"
        const val EVENT_EMAIL_NEXT = "event_03_email_next"
        const val EVENT_EMAIL_INACTIVE = "event_03_email_inactive"
        const val EVENT_EMAIL_ACTIVE = "event_03_email_active"
        const val EVENT_EMAIL_NEW = "event_03_email_new"
        const val EVENT_OTP_VALIDATED = "event_05_otp_validated"
        const val EVENT_OTP_INVALID = "event_04_otp_invalid"
        const val EVENT_GET_STARTED_FOR_FREE = "onboarding_try_it_free_started"
        const val EVENT_ONBOARDING = "onboarding_"
        const val EVENT_GET_STARTED_CLICKED = "onboarding_get_started_clicked"

        const val _invalid = "_invalid"
        const val _completed = "_completed"
        const val EVENT_SIGN_IN_FAILED = "sign_in_failed"
        const val EVENT_SIGN_IN_CLICKED = "sign_in_clicked"
        const val EVENT_USER_ROLE = "user_role"
        const val EVENT_SIGN_UP_ERROR = "sign_up_error"
        const val EVENT_PROFILE_SETUP_ERROR = "profile_setup_error"
        const val EVENT_PROFILE_SETUP = "profile_setup"

        /**
         * Generic Function for Tracking Event for Firebase Analytics
         *
         * @param eventName Event Name To Track
         * @param value Value to attach, skipped when empty
         * @param errorMessage Error message to attach, skipped when empty
         * @param hashMap Extra params to attach
         */
        fun sendTrackEvent(eventName: String, value: String, errorMessage: String, hashMap: HashMap<String, String> = HashMap()) {
            // A new Bundle is built on each call, so parameters from one event never carry over
            // into the next.
            val params = Bundle()
            // Empty strings are left out rather than sent, so an event without a value has no
            // "value" parameter at all.
            if (value.isNotEmpty())
                params.putString("value", value)
            if (errorMessage.isNotEmpty())
                params.putString(error, errorMessage)
            // The "user" key is always set: logged-in users get their stored user ID, and everyone
            // else gets the fixed guest label.
            if (PrefKeys.isLoggedIn())
                params.putString("user", PrefKeys.getUserId())
            else
                params.putString("user", "GUEST USER")
            // Extra pairs are added last, so a hashMap key of "value", "error" or "user"
            // overwrites the entry set above.
            for (key in hashMap.keys) {
                params.putString(key, hashMap.get(key))
            }

            App.getFirebaseAnalytics().logEvent(eventName, params)

        }

        /**
         * Maps pages 2 to 21 to fixed codes, for example pageNo 5 gives "40_better". Page 1, zero,
         * negatives and anything above 21 return an empty string.
         */
        fun getPageEventCode(pageNo: Int): String {
            when (pageNo) {
                2 -> return "10_role"
                3 -> return "20_how_help"
                4 -> return "30_strength"
                5 -> return "40_better"
                6 -> return "50_research"
                7 -> return "60_curiosity"
                8 -> return "70_feedback"
                9 -> return "80_peer"
                10 -> return "90_preference"
                11 -> return "100_sources"
                12 -> return "110_prepared"
                13 -> return "120_confident"
                14 -> return "130_creating"
                15 -> return "150_reserved"
                16 -> return "160_basic_details"
                17 -> return "170_email"
                18 -> return "180_company"
                19 -> return "190_relationship"
                20 -> return "200_photo"
                21 -> return "210_userType"
                else -> return ""
            }

        }
    }


}
