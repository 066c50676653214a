/*
 * Writes info, warning, debug and error messages to android.util.Log under one shared tag, but
 * only in debug builds; release builds drop every message.
 */
package com.android.echelon.presentation.utility

import android.util.Log
import com.android.echelon.BuildConfig

class Logger {
    companion object{

        private var TAG = "EchelonApp"

        fun i(msg: String) {
            if (BuildConfig.DEBUG)
                Log.i(TAG, msg)
        }

        fun w(msg: String) {
            if (BuildConfig.DEBUG)
                Log.w(TAG, msg)
        }

        fun d(msg: String) {
            if (BuildConfig.DEBUG)
                Log.d(TAG, msg)
        }

        fun e(msg: String) {
            if (BuildConfig.DEBUG)
                Log.e(TAG, msg)
        }
    }
}
