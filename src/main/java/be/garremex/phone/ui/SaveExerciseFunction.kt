/*
 * Function value that hands each Exercise unchanged to LibraryViewModel.save wherever an
 * (Exercise) -> Unit is expected.
 */
package be.garremex.phone.ui

import be.garremex.core.Exercise

internal class SaveExerciseFunction(private val receiver: LibraryViewModel) :
    (Exercise) -> Unit {
    override fun invoke(exercise: Exercise) {
        receiver.save(exercise)
    }
}
