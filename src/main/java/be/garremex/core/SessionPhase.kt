/*
 * Tells work from rest, serialized as the lowercase names "work" and "rest".
 */
package be.garremex.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SessionPhase { @SerialName("work") WORK, @SerialName("rest") REST }
