/*
 * Saves the device's Firebase instance-ID token whenever Firebase reports a refresh.
 * onTokenRefresh reads and logs the token, stores it in Prefs under "DEVICE_TOKEN", and then logs
 * the value returned by PrefKeys.getDeviceToken().
 */
package com.android.echelon.presentation.firebase

import android.util.Log
import com.android.echelon.presentation.utility.PrefKeys
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.pixplicity.easyprefs.library.Prefs

class MyFireBaseInstanceIdService : FirebaseInstanceIdService() {
    lateinit var name: String


    override fun onTokenRefresh() {
        val refreshedToken = FirebaseInstanceId.getInstance().getToken()
        Log.e("onTokenRefresh", "Token perangkat ini: " + refreshedToken)
        Prefs.putString("DEVICE_TOKEN", FirebaseInstanceId.getInstance().getToken())
        Log.e("Firebase>>>", PrefKeys.getDeviceToken())

    }

}
