/*
 * Function value that hands each Category unchanged to LibraryViewModel.saveCategory wherever a
 * (Category) -> Unit is expected.
 */
package be.garremex.phone.ui

import be.garremex.core.Category

internal class SaveCategoryFunction(private val receiver: LibraryViewModel) :
    (Category) -> Unit {
    override fun invoke(category: Category) {
        receiver.saveCategory(category)
    }
}
