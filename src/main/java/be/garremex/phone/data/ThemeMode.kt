/*
 * Lists the app's theme choices, each carrying a user-facing label.
 */
package be.garremex.phone.data

enum class ThemeMode(
    val label: String,
) {
    SYSTEM("Follow the phone"),
    LIGHT("Always light"),
    DARK("Always dark"),
}
