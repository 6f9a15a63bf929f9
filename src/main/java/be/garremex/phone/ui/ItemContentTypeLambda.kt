/*
 * Maps a list index to the content type of the item at that position.
 */
package be.garremex.phone.ui

class ItemContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
