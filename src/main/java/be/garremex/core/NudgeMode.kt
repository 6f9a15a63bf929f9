/*
 * Two modes, serialized as the lowercase strings "auto" and "scheduled" rather than their constant
 * names.
 */
package be.garremex.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NudgeMode {
    @SerialName("auto") AUTO,
    @SerialName("scheduled") SCHEDULED,
}
