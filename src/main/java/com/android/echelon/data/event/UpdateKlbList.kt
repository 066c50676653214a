/*
 * Event holding one isUpdate flag that refers to the Klb list.
 */
package com.android.echelon.data.event

class UpdateKlbList(val isUpdate: Boolean)
