package be.garremex.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a category is scheduled.
 *
 * [COVER_DAILY] = meant to be worked on every day.
 *
 * [ROTATE] = a rotating pick (the default).
 */
@Serializable
enum class CategoryCoverage {
    /**
     * These strings are what stored and synced data hold; changing one breaks existing payloads.
     */
    @SerialName("cover_daily") COVER_DAILY,
    @SerialName("rotate") ROTATE,
}
