/*
 * Handles a tap on a note by opening the level-2 note dialog with the author's full name, image
 * and first three behaviour answers. Closing the dialog sends a view-status request keyed by the
 * note id, removes the note from the fragment's noteNewList and rebuilds the list.
 */
package com.android.echelon.presentation.home.fragment

import com.android.echelon.data.models.homemodels.NoteData
import com.android.echelon.data.models.noteViewStatusPRQ
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.showACLevel2NoteDialog

@Suppress("PrivatePropertyName")
class HomeNoteClickHandler(private val fragment: HomeFragment) : (Int, NoteData) -> Unit {
	override fun invoke(@Suppress("UNUSED_PARAMETER") pos: Int, noteData: NoteData) {
		val _userName = noteData.firstName + " " + noteData.lastName
		val _userImage = noteData.vImage.toString()
		// Nothing is shown when the fragment is no longer attached to an activity.
		fragment.activity?.let {
			// Needs at least three behaviour entries; with fewer, the index access throws before
			// the dialog opens.
			it.showACLevel2NoteDialog(
					isPreview = false,
					value1 = noteData.behaviour[0].userAns.toString(),
					value2 = noteData.behaviour[1].userAns.toString(),
					value3 = noteData.behaviour[2].userAns.toString(),
					name = _userName,
					image = _userImage,
					onCloseClick = { _ ->
						val request = noteViewStatusPRQ(PrefKeys.authKey, noteData.iNoteId.toString())
						fragment.homeViewModel.updateAc1NoteViewStatusApi(request)
						try {
							fragment.noteNewList.remove(noteData)
						} catch (e: Exception) {
							e.printStackTrace()
						}
						fragment.setNoteListNew()

					},
					onSendNoteClick = {
					}
			)
		}
	}
}
