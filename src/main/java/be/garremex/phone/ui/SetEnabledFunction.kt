/*
 * Function value that forwards an exercise and its new enabled flag unchanged to
 * LibraryViewModel.setEnabled.
 */
package be.garremex.phone.ui

import be.garremex.core.Exercise

internal class SetEnabledFunction(private val receiver: LibraryViewModel) :
    (Exercise, Boolean) -> Unit {
    override fun invoke(exercise: Exercise, enabled: Boolean) {
        receiver.setEnabled(exercise, enabled)
    }
}
