/*
 * Keeps two fixed categories-screen bodies as object-level lambdas, so every use passes the same
 * instance rather than a new lambda; neither reads state or takes input.
 */
package be.garremex.phone.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import be.garremex.phone.ui.theme.ClinicNote
import be.garremex.phone.ui.theme.EmptyState
import be.garremex.phone.ui.theme.pageInset

/**
 * The Categories-screen bodies, held as single composable lambda instances.
 */
internal object ComposableSingletonsCategoriesScreen {
    /**
     * The ColumnScope receiver means this body must run as the content of a column-like container;
     * the Box insets the note by pageInset sideways and 16 dp above and below.
     */
    internal val clinicPageLambda: @Composable (ColumnScope.() -> Unit) = {
            Box(Modifier.padding(horizontal = pageInset, vertical = 16.dp), Alignment.TopStart) {
                ClinicNote(
                    "Deleting a category never deletes exercises — they move to Unfiled, " +
                        "and carry on appearing in your program.",
                )
            }
        }

    /**
     * A LazyItemScope body, so it is emitted as one list item carrying the whole empty-categories
     * message as a constant string.
     */
    internal val categoriesEmptyLambda: @Composable (LazyItemScope.() -> Unit) = {
            EmptyState(
                "No categories yet. Exercises work perfectly well without them — add one when you " +
                    "want the daily program to guarantee it covers something.",
            )
        }
}
