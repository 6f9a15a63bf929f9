package be.garremex.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values are encoded as "single" and "both" through SerialName, whatever the constants are called.
 */
@Serializable
enum class Sides {
    @SerialName("single") SINGLE,
    @SerialName("both") BOTH;

    /** Multiplicateur de durée : 2 si [BOTH], 1 sinon. */
    val multiplier: Int get() = if (this == BOTH) 2 else 1
}
