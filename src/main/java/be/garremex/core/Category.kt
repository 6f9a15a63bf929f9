package be.garremex.core

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: String,
    val name: String,
    val position: Int = 0,
    /** How this category is scheduled. */
    val coverage: CategoryCoverage = CategoryCoverage.ROTATE,
    /** Rounds to complete per day; at least 1. */
    val dailyTarget: Int = 1,
) {
    /**
     * Decoding also runs these checks, so a blank id or a target below 1 fails the whole decode.
     */
    init {
        require(id.isNotBlank()) { "category id must not be blank" }
        require(dailyTarget >= 1) { "dailyTarget must be >= 1 for '$id'" }
    }
}
