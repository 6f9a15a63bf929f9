/*
 * Marks a category as awaiting deletion by storing it in shared Compose state when invoked.
 */
package be.garremex.phone.ui

import androidx.compose.runtime.MutableState
import be.garremex.core.Category

private class DeleteCategoryAction(
    private val category: Category,
    private val pendingDelete: MutableState<Category?>,
) : () -> Unit {
    override fun invoke() {
        pendingDelete.value = category
    }
}
