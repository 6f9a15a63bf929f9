/*
 * Function value that forwards an id unchanged to LibraryViewModel.deleteCategory.
 */
package be.garremex.phone.ui

internal class DeleteCategoryFunction(private val receiver: LibraryViewModel) :
    (String) -> Unit {
    override fun invoke(id: String) {
        receiver.deleteCategory(id)
    }
}
