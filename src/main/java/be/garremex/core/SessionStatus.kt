/*
 * Three session states, serialized under lowercase names set by SerialName.
 */
package be.garremex.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SessionStatus {
    @SerialName("running") RUNNING,
    @SerialName("paused") PAUSED,
    @SerialName("ended") ENDED,
}
