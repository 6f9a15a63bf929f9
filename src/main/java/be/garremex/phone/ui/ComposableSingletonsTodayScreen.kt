/*
 * Keeps the today list's fixed items as object-level lambdas, so every use passes one shared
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
 * The Today-screen list items, held as single composable lambda instances.
 */
internal object ComposableSingletonsTodayScreen {
    /**
     * Emitted as a single list item with a constant message.
     */
    internal val todayEmptyLambda: @Composable (LazyItemScope.() -> Unit) = {
            EmptyState(
                "No programme for today yet. Add a few exercises to your library and " +
                    "GoFys will put a short one together each morning.",
            )
        }

    /**
     * Adds 20 dp of blank height, 4 dp less than the library list's gap item.
     */
    internal val todayGapLambda: @Composable (LazyItemScope.() -> Unit) = {
            // List spacing via a gap item.
            Spacer(Modifier.height(20.dp))
        }
}
