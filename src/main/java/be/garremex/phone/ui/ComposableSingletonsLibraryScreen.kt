/*
 * Keeps the library list's fixed items as object-level lambdas, so every use passes one shared
 * instance; both take no input.
 */
package be.garremex.phone.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import be.garremex.phone.ui.theme.EmptyState

/**
 * The Library-screen list items, held as single composable lambda instances.
 */
internal object ComposableSingletonsLibraryScreen {
    /**
     * Emitted as a single list item, it carries the whole empty-library message as one constant
     * string.
     */
    internal val libraryEmptyLambda: @Composable (LazyItemScope.() -> Unit) = {
            EmptyState(
                "Nothing here yet. Add the exercises your kinesitherapist gave you, or " +
                    "browse the catalogue for ideas. You can group them into categories " +
                    "now or later — an exercise does not need one.",
            )
        }

    /**
     * Adds 24 dp of blank height wherever it is placed as an item.
     */
    internal val libraryGapLambda: @Composable (LazyItemScope.() -> Unit) = {
            // List spacing via a gap item.
            Spacer(Modifier.height(24.dp))
        }
}
