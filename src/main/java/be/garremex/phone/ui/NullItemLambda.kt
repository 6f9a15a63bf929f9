package be.garremex.phone.ui

// Default content type for list items: always null.
object NullItemLambda : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every item gets the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
