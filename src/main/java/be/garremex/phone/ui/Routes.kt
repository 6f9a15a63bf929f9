/*
 * Keeps the string key of each screen route in one place as compile-time constants, so no key is
 * spelled twice.
 */
package be.garremex.phone.ui

private object Routes {
    const val TODAY = "today"
    const val LIBRARY = "library"
    const val CATALOG = "catalog"
    const val CATEGORIES = "categories"
    const val OVERVIEW = "overview"
    const val EDIT = "edit"
    const val GUIDED = "guided"
    const val SETTINGS = "settings"
    const val TOUR = "tour"
}
