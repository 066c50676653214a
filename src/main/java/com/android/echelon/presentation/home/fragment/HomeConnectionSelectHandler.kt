/*
 * A selection callback for MyConnection items that ignores both the position and the item.
 */
package com.android.echelon.presentation.home.fragment

import com.android.echelon.data.models.clustermodel.MyConnection

object HomeConnectionSelectHandler : (Int, MyConnection) -> Unit {
	@Suppress("UNUSED_PARAMETER")
	override operator fun invoke(pos: Int, mData: MyConnection) {
	}
}
