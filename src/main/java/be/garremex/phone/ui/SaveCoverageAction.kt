/*
 * Turns a category save callback into one that takes only a coverage, and saves a copy of the
 * bound category carrying that coverage.
 */
package be.garremex.phone.ui

import be.garremex.core.Category
import be.garremex.core.CategoryCoverage

internal class SaveCoverageAction(
    private val onSave: (Category) -> Unit,
    private val category: Category,
) : (CategoryCoverage) -> Unit {
    override fun invoke(coverage: CategoryCoverage) {
        onSave(category.copy(coverage = coverage))
    }
}
