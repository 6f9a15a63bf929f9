/*
 * Function value that forwards an id unchanged to LibraryViewModel.delete.
 */
package be.garremex.phone.ui

internal class DeleteByIdFunction(private val receiver: LibraryViewModel) : (String) -> Unit {
    override fun invoke(id: String) {
        receiver.delete(id)
    }
}
