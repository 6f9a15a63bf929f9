package be.garremex.phone.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The type roles — named once, never re-derived screen to screen. Two families: Newsreader
 * and Karla.
 */
object ClinicType {

    /** The largest serif line, slightly tightened. */
    val display = TextStyle(
        fontFamily = NewsreaderFamily, fontWeight = FontWeight.Normal,
        fontSize = 34.sp, lineHeight = 40.sp, letterSpacing = (-0.34).sp,
    )

    /** A screen title. */
    val title = TextStyle(
        fontFamily = NewsreaderFamily, fontWeight = FontWeight.Normal,
        fontSize = 28.sp, lineHeight = 34.sp,
    )

    /** A name; never bold serif. */
    val name = TextStyle(
        fontFamily = NewsreaderFamily, fontWeight = FontWeight.Normal,
        fontSize = 20.sp, lineHeight = 26.sp,
    )

    /** A large serif numeral. */
    val numeral = TextStyle(
        fontFamily = NewsreaderFamily, fontWeight = FontWeight.Normal,
        fontSize = 38.sp, lineHeight = 40.sp,
    )

    /** A light italic aside. */
    val aside = TextStyle(
        fontFamily = NewsreaderFamily, fontWeight = FontWeight.Light, fontStyle = FontStyle.Italic,
        fontSize = 16.sp, lineHeight = 22.sp,
    )

    /** Body copy. */
    val body = TextStyle(
        fontFamily = KarlaFamily, fontWeight = FontWeight.Normal,
        fontSize = 15.sp, lineHeight = 21.sp,
    )
    /** Small controls and secondary copy — still Karla, still ≥13sp. */
    val meta = TextStyle(
        fontFamily = KarlaFamily, fontWeight = FontWeight.Normal,
        fontSize = 13.sp, lineHeight = 18.sp,
    )
    /** Regular-weighted, tracked label. */
    val label = TextStyle(
        fontFamily = KarlaFamily, fontWeight = FontWeight.Normal,
        fontSize = 11.sp, lineHeight = 14.sp, letterSpacing = 1.5.sp,
    )
    /** A group's header — Newsreader, set spaced and upright. */
    val groupHeading = TextStyle(
        fontFamily = NewsreaderFamily, fontWeight = FontWeight.Normal,
        fontSize = 13.sp, lineHeight = 16.sp, letterSpacing = 2.1.sp,
    )
    /** An action's label. */
    val action = TextStyle(
        fontFamily = KarlaFamily, fontWeight = FontWeight.Bold,
        fontSize = 13.sp, lineHeight = 16.sp, letterSpacing = 1.0.sp,
    )
}
