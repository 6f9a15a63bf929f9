package be.garremex.phone.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Seconds as minutes and seconds, "m:ss"; minutes are not wrapped into hours. */
internal fun mmss(seconds: Int): String = "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"

/** The gap left under a page list's last item. */
internal val pageTail: Dp = 24.dp
