// A small stand-in for firebase-common-ktx's com.google.firebase.ktx.Firebase, written from this
// app's calls: the receiver of the Firebase.dynamicLinks extension.
package com.google.firebase.ktx

object Firebase
