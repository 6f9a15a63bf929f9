/*
 * Wraps PhoneContainer as a function value that hands each chosen ThemeMode straight to
 * chooseTheme.
 */
package be.garremex.phone.ui

import be.garremex.phone.PhoneContainer
import be.garremex.phone.data.ThemeMode

internal class ChooseThemeFunction(private val receiver: PhoneContainer) : (ThemeMode) -> Unit {
    override fun invoke(mode: ThemeMode) {
        receiver.chooseTheme(mode)
    }
}
