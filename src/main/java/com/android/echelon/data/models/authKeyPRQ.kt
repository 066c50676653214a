/*
 * Single-field data holder for vAuthKey, whose equality and copy depend on that string alone.
 */
package com.android.echelon.data.models

data class authKeyPRQ(var vAuthKey:String) {}
