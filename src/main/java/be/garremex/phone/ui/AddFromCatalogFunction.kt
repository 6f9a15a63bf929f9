/*
 * Wraps LibraryViewModel as a function value that passes each catalog entry and its nullable
 * category id straight to addFromCatalog.
 */
package be.garremex.phone.ui

import be.garremex.core.CatalogExercise

internal class AddFromCatalogFunction(private val receiver: LibraryViewModel) :
    (CatalogExercise, String?) -> Unit {
    override fun invoke(entry: CatalogExercise, categoryId: String?) {
        receiver.addFromCatalog(entry, categoryId)
    }
}
