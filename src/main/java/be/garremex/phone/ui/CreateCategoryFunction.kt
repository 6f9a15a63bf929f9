/*
 * Wraps LibraryViewModel as a function value that forwards a category name and coverage unchanged
 * to createCategory.
 */
package be.garremex.phone.ui

import be.garremex.core.CategoryCoverage

internal class CreateCategoryFunction(private val receiver: LibraryViewModel) :
    (String, CategoryCoverage) -> Unit {
    override fun invoke(name: String, coverage: CategoryCoverage) {
        receiver.createCategory(name, coverage)
    }
}
