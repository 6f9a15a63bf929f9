package be.garremex.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Movement focus of an exercise (one of two explicit modes). */
@Serializable
enum class CatalogFocus {
    /**
     * The serial names, not the constant names, are the wire form, so constants can be renamed
     * freely.
     */
    @SerialName("strength") STRENGTH,
    @SerialName("flexibility") FLEXIBILITY,
}
