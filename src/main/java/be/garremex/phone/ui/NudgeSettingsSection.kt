/*
 * Renders the nudge settings as a stateless editor over one BehaviourSettings value: each chip or
 * stepper builds a changed copy with copy() and hands it to onChange, and the section only shows
 * the new values once the caller passes the updated settings back in. The on/off flag gates every
 * nudge control, and nudgeMode picks which branch renders: the idle and cooldown steppers for
 * AUTO, or the times list and picker for SCHEDULED. The only state held here is the picker's open
 * flag and its draft hour and minute, which reach onChange only when Add is pressed. The
 * programme-length stepper sits outside both gates.
 */
package be.garremex.phone.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import be.garremex.core.BehaviourSettings
import be.garremex.core.NudgeMode
import be.garremex.phone.ui.theme.ClinicChip
import be.garremex.phone.ui.theme.ClinicStepper
import be.garremex.phone.ui.theme.ClinicTextAction
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.FieldLabel
import be.garremex.phone.ui.theme.clinic

/**
 * The "Nudges" part of settings — the reminders on the watch that suggest a short exercise.
 * It has a master on/off switch, a choice of WHEN nudges fire — AUTO (after you've been still
 * a while) or SCHEDULED (at specific times you pick during the day), and a daily programme
 * length lever.
 *
 * Every interaction calls [onChange] with a new [BehaviourSettings]. The small "add a time"
 * picker keeps its hour/minute ints in local [remember] state; only the finished minutes-of-day
 * are passed on when "Add" is pressed.
 */
@Composable
fun NudgeSettingsSection(
    settings: BehaviourSettings,
    onChange: (BehaviourSettings) -> Unit,
) {
    // Draft state for the "add a specific time" picker — purely local, never persisted.
    var showPicker by remember { mutableStateOf(false) }
    // The draft defaults to 10:00. Hour stays in 0..23 and minute in multiples of 5 from 0 to 55,
    // because the steppers below only wrap within those ranges. With remember the draft outlives
    // recomposition but not a configuration change. It is also not reset when the picker closes,
    // so the next open starts from the last value.
    var hour by remember { mutableStateOf(10) }
    var minute by remember { mutableStateOf(0) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FieldLabel("Nudges")
        Spacer(Modifier.height(10.dp))
        Text(
            "When you have been sitting a while, the watch offers you something short to do.",
            style = ClinicType.body, color = clinic.muted,
        )

        // ── Master on/off ────────────────────────────────────────────────────────────
        Spacer(Modifier.height(14.dp))
        // Both chips read the same flag, so exactly one shows as selected. Tapping the chip that
        // is already selected still calls onChange, with an unchanged copy.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            ClinicChip("On", selected = settings.nudgesEnabled) {
                onChange(settings.copy(nudgesEnabled = true))
            }
            ClinicChip("Off", selected = !settings.nudgesEnabled) {
                onChange(settings.copy(nudgesEnabled = false))
            }
        }

        // Everything below only matters while nudges are on, so it is hidden otherwise.
        if (settings.nudgesEnabled) {
            Spacer(Modifier.height(20.dp))
            FieldLabel("When")
            Spacer(Modifier.height(10.dp))
            // Switching mode only swaps nudgeMode. The idle threshold, cooldown and nudgeTimes are
            // carried over in the copy, so going back to a mode brings back its earlier values.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                ClinicChip("When I have been still", selected = settings.nudgeMode == NudgeMode.AUTO) {
                    onChange(settings.copy(nudgeMode = NudgeMode.AUTO))
                }
                ClinicChip("At set times", selected = settings.nudgeMode == NudgeMode.SCHEDULED) {
                    onChange(settings.copy(nudgeMode = NudgeMode.SCHEDULED))
                }
            }
            Spacer(Modifier.height(10.dp))
            // Each branch shows only its own mode's controls. The picker's open flag is not
            // cleared on a mode switch, so a picker left open reappears when SCHEDULED is chosen
            // again.
            when (settings.nudgeMode) {
                NudgeMode.AUTO -> {
                    // AUTO mode — only the idle / spacing levers and the waking-hours note are shown;
                    // there is no times list here.
                    Text(
                        "After ${settings.idleThresholdMinutes} minutes without moving, " +
                            "and at most once every ${settings.nudgeCooldownMinutes} minutes.",
                        style = ClinicType.aside, color = clinic.faint,
                    )
                    Spacer(Modifier.height(14.dp))
                    // Steps of 15 with a floor of 15: 45 goes to 30, and a stored 20 goes straight
                    // to 15 rather than 5. The minus control is disabled once the value is 15 or
                    // lower, and increments have no upper bound here.
                    ClinicStepper(
                        label = "Still for",
                        valueText = "${settings.idleThresholdMinutes} min",
                        onDecrement = {
                            onChange(
                                settings.copy(idleThresholdMinutes = (settings.idleThresholdMinutes - 15).coerceAtLeast(15)),
                            )
                        },
                        onIncrement = {
                            onChange(settings.copy(idleThresholdMinutes = settings.idleThresholdMinutes + 15))
                        },
                        decrementEnabled = settings.idleThresholdMinutes > 15,
                    )
                    // Uses the same 15-minute step and floor as the idle lever, applied to the
                    // minimum gap between nudges.
                    ClinicStepper(
                        label = "At most every",
                        valueText = "${settings.nudgeCooldownMinutes} min",
                        onDecrement = {
                            onChange(
                                settings.copy(nudgeCooldownMinutes = (settings.nudgeCooldownMinutes - 15).coerceAtLeast(15)),
                            )
                        },
                        onIncrement = {
                            onChange(settings.copy(nudgeCooldownMinutes = settings.nudgeCooldownMinutes + 15))
                        },
                        decrementEnabled = settings.nudgeCooldownMinutes > 15,
                    )
                    Spacer(Modifier.height(6.dp))
                    // Hours print without padding, so a start of 8 reads 8:00 rather than 08:00.
                    Text(
                        "Only between ${settings.wakingStartHour}:00 and ${settings.wakingEndHour}:00.",
                        style = ClinicType.meta, color = clinic.muted,
                    )
                }
                NudgeMode.SCHEDULED -> {
                    // SCHEDULED mode — the chosen specific times, each shown as a removable chip;
                    // the idle threshold and cooldown levers are not shown here.
                    if (settings.nudgeTimes.isEmpty()) {
                        // An empty list in SCHEDULED mode is accepted and kept as is; the hint
                        // tells the user that no nudges will fire.
                        Text(
                            "No times set yet, so nothing will happen. Add one below.",
                            style = ClinicType.aside, color = clinic.faint,
                        )
                    } else {
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Entries are minutes since midnight and are sorted only for display:
                            // 570 gives 570 / 60 = 9 and 570 % 60 = 30, shown as 09:30.
                            for (minutes in settings.nudgeTimes.sorted()) {
                                ClinicChip(
                                    label = "%02d:%02d".format(minutes / 60, minutes % 60),
                                    selected = true,
                                ) {
                                    // Removes this minute value from the stored times and passes
                                    // the result on. Every chip looks selected because selected is
                                    // fixed to true.
                                    onChange(settings.copy(nudgeTimes = settings.nudgeTimes - minutes))
                                }
                            }
                        }
                        Spacer(Modifier.height(8.dp))
                        Text("Tap a time to remove it.", style = ClinicType.meta, color = clinic.faint)
                    }

                    Spacer(Modifier.height(14.dp))
                    if (!showPicker) {
                        // Opening the picker is purely local; nothing goes to onChange until Add.
                        ClinicTextAction("Add a time") { showPicker = true }
                    } else {
                        // Hour + minute steppers for the draft time. %02d keeps 9 shown as "09".
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // Adding 23 modulo 24 steps back one hour with wrap-around, so 0 goes
                            // to 23, and the increment takes 23 back to 0.
                            ClinicStepper(
                                label = "Hour",
                                valueText = "%02d".format(hour),
                                onDecrement = { hour = (hour + 23) % 24 },
                                onIncrement = { hour = (hour + 1) % 24 },
                                modifier = Modifier.weight(1f),
                            )
                        }
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // The minute moves in 5-minute steps. Adding 55 modulo 60 turns 0 into
                            // 55, and 55 plus 5 wraps to 0 without touching the hour.
                            ClinicStepper(
                                label = "Minute",
                                valueText = "%02d".format(minute),
                                onDecrement = { minute = (minute + 55) % 60 },
                                onIncrement = { minute = (minute + 5) % 60 },
                                modifier = Modifier.weight(1f),
                            )
                        }
                        Spacer(Modifier.height(10.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            // Converts the draft to minutes of day, e.g. 9:30 to 9 * 60 + 30 =
                            // 570, then appends it, drops a duplicate with distinct and stores the
                            // list sorted. Adding a time that is already there therefore changes
                            // nothing except the order.
                            ClinicChip(String.format("Add %02d:%02d", hour, minute), selected = true) {
                                onChange(
                                    settings.copy(
                                        nudgeTimes = (settings.nudgeTimes + (hour * 60 + minute)).distinct().sorted(),
                                    ),
                                )
                                // Closes the picker after onChange, but the draft hour and minute
                                // keep their values.
                                showPicker = false
                            }
                            // Cancel only closes the picker; the draft is not reset and settings
                            // stay untouched.
                            ClinicChip("Cancel", selected = false) { showPicker = false }
                        }
                    }
                }
            }
        }

        // ── Programme length (a daily lever, relevant for both modes) ─────────────────
        Spacer(Modifier.height(22.dp))
        // This heading and its stepper sit outside the nudgesEnabled check, so the programme
        // length can be edited even with nudges off. The step is 5 with a floor of 5: 12 goes to
        // 7, then 5, where the minus control disables. There is no upper limit.
        FieldLabel("Daily programme")
        Spacer(Modifier.height(10.dp))
        // Whole minutes only; clamp at 5 so a tap can never drive it to zero or negative.
        ClinicStepper(
            label = "About",
            valueText = "${settings.programMinutes} min",
            onDecrement = {
                onChange(settings.copy(programMinutes = (settings.programMinutes - 5).coerceAtLeast(5)))
            },
            onIncrement = {
                onChange(settings.copy(programMinutes = settings.programMinutes + 5))
            },
            decrementEnabled = settings.programMinutes > 5,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "How long each day's programme should aim to be. It uses how long your exercises " +
                "really take you, not the guesses.",
            style = ClinicType.aside, color = clinic.faint,
        )
    }
}
