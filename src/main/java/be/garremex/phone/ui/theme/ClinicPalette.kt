package be.garremex.phone.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The clinic's colour set. Built once for the light face and once for the dark face; no colour
 * is swapped at runtime.
 */
data class ClinicPalette(
    val background: Color,
    val ink: Color,
    val muted: Color,
    val faint: Color,
    val heading: Color,
    val accent: Color,
    /** Type set on an accent fill. */
    val onAccent: Color,
    val rule: Color,
    val hairline: Color,
    val field: Color,
    /** An un-filled trough. */
    val trough: Color,
) {
    /**
     * Both faces are fixed vals built once; a theme picks one whole palette rather than changing
     * single colours.
     */
    companion object {
        /**
         * The light face: dark ink on a pale background, with near-white type on the accent.
         */
        val clinic: ClinicPalette = ClinicPalette(
            background = Color(0xFFFFF4F9),
            ink = Color(0xFF381E36),
            muted = Color(0xFF7E6B79),
            faint = Color(0xFF8E7989),
            heading = Color(0xFF644C60),
            accent = Color(0xFFB0517F),
            onAccent = Color(0xFFFFFAFC),
            rule = Color(0xFFE6D5DE),
            hairline = Color(0xFFF1E4EA),
            field = Color(0xFFDECBD5),
            trough = Color(0xFFF2E3EA),
        )

        /**
         * The dark face flips that pairing: onAccent reuses the background value, so type on an
         * accent fill takes the page colour.
         */
        val clinicDark: ClinicPalette = ClinicPalette(
            background = Color(0xFF1F121E),
            ink = Color(0xFFF6E8EE),
            muted = Color(0xFFBEABB7),
            faint = Color(0xFF9F8B99),
            heading = Color(0xFFD5BCCA),
            accent = Color(0xFFE281AD),
            onAccent = Color(0xFF1F121E),
            rule = Color(0xFF41333D),
            hairline = Color(0xFF31262F),
            field = Color(0xFF4D3D48),
            trough = Color(0xFF362933),
        )
    }
}
