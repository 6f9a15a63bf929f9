package be.garremex.phone.ui

import be.garremex.core.Exercise

/**
 * Function object that passes the exercise and flag on to receiver.setEnabled.
 */
internal class SetEnabledFunction(private val receiver: LibraryViewModel) :
    (Exercise, Boolean) -> Unit {
    override fun invoke(p1: Exercise, p2: Boolean) {
        receiver.setEnabled(p1, p2)
    }
}
