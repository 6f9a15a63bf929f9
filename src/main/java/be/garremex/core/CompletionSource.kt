/*
 * Serializable origin of a completion, written using the snake_case names from SerialName instead
 * of the constant names.
 */
package be.garremex.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CompletionSource {
    @SerialName("daily_program")
    DAILY_PROGRAM,

    @SerialName("nudge")
    NUDGE,
}
