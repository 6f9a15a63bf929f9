/*
 * Holds the text of one tour page; aside is optional and defaults to null.
 */
package be.garremex.phone.ui

internal data class TourPage(val title: String, val body: String, val aside: String? = null)
