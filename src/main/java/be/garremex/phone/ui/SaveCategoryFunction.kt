package be.garremex.phone.ui

import be.garremex.core.Category

/**
 * Function object that passes each category on to receiver.saveCategory.
 */
internal class SaveCategoryFunction(private val receiver: LibraryViewModel) :
    (Category) -> Unit {
    override fun invoke(p1: Category) {
        receiver.saveCategory(p1)
    }
}
