/*
 * Holds distinct integer codes for matching activity results and permission callbacks, plus the
 * arrays of Android permissions requested together for storage with camera, for contacts, and for
 * audio recording.
 */
package com.android.echelon.presentation.utility

import android.Manifest

class RequestCode {

    companion object {
        const val REQUEST_CODE_IMAGE_GALLERY = 101
        const val REQUEST_CODE_IMAGE_CAMERA = 102

        const val REQUEST_CODE_SHARE_RESULT = 103
        const val REQUEST_CODE_ECHELON_INTRO = 104
        const val REQUEST_CODE_CENTRAL_MENU = 105
        const val REQUEST_CODE_READ_CONTACTS = 106
        const val REQUEST_CODE_HELP_SCREEN = 107
        const val REQUEST_CODE_PERMISSION_SCREEN = 16061

        const val CAMERA_STORAGE_PERMISSION_CODE = 1001
        const val RECORD_AUDIO_PERMISSION_CODE = 1002
        const val READ_CONTACT_PERMISSION_CODE = 1003


        /**
         * JvmName is needed because the property below already compiles to a JVM getter named
         * getStoragePermissionPerms; without the rename the two signatures would clash.
         */
        @JvmName("getStoragePermissionPermsFun") fun getStoragePermissionPerms() = storagePermissionPerms
        val storagePermissionPerms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

        /**
         * Same rename, for the same clash with the contactPermissionPerms getter.
         */
        @JvmName("getContactPermissionPermsFun") fun getContactPermissionPerms() = contactPermissionPerms
        val contactPermissionPerms = arrayOf(
            Manifest.permission.READ_CONTACTS
        )

        @JvmName("getRecordPermissionPermsFun") fun getRecordPermissionPerms() = recordPermissionPerms
        val recordPermissionPerms = arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
    }
}
