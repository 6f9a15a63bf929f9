/*
 * Keeps the overview list's empty-state item as one object-level lambda, so every use passes the
 * same instance.
 */
package be.garremex.phone.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import be.garremex.phone.ui.theme.EmptyState

/**
 * The Overview-screen list items, held as single composable lambda instances.
 */
internal object ComposableSingletonsOverviewScreen {
    /**
     * Emitted as a list item; it takes no input, so the message never varies.
     */
    internal val overviewEmptyLambda: @Composable (LazyItemScope.() -> Unit) = {
            EmptyState(
                "Nothing recorded yet. Do a session on the watch and it will appear here — the " +
                    "watch keeps the record and sends it over by itself.",
            )
        }
}
