/*
 * Holds each form field in remembered Compose state, seeded from the given exercise or from
 * defaults, and lets the chips, steppers, text fields and switches change it. Save checks the name
 * first, then copies the edited fields onto a base exercise, passes the result to onAdd or
 * onSaveExisting, and calls onBack. Delete only sets a flag; the confirmation dialog that flag
 * shows calls onDelete with the id and then onBack. Section and Toggle are small layout pieces the
 * form repeats.
 */
package be.garremex.phone.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import be.garremex.core.Category
import be.garremex.core.DurationEstimate
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import be.garremex.core.Sides
import be.garremex.phone.data.newId
import be.garremex.phone.ui.theme.ClinicButton
import be.garremex.phone.ui.theme.ClinicChip
import be.garremex.phone.ui.theme.ClinicPage
import be.garremex.phone.ui.theme.ClinicStepper
import be.garremex.phone.ui.theme.ClinicSwitch
import be.garremex.phone.ui.theme.ClinicTextAction
import be.garremex.phone.ui.theme.ClinicTextField
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.ConfirmDeleteDialog
import be.garremex.phone.ui.theme.FieldLabel
import be.garremex.phone.ui.theme.PageTitleWithBack
import be.garremex.phone.ui.theme.clinic
import be.garremex.phone.ui.theme.pageInset

/**
 * Adds an exercise ([exercise] null) or edits one. Every number moves by a stepper that stops at
 * the least [Exercise] accepts, so a saved exercise always passes its own checks. An existing
 * exercise can be deleted, after a confirmation.
 */
@Composable
fun ExerciseEditScreen(
    exercise: Exercise?,
    categories: List<Category>,
    duration: DurationEstimate?,
    onSaveExisting: (Exercise) -> Unit,
    onAdd: (Exercise) -> Unit,
    onDelete: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The palette is read once here for the colour of the missing-name warning.
    val palette = clinic
    // Every remember below has no key, so initial values are read from the exercise only when the
    // screen first enters composition; a different exercise passed later does not reset the
    // fields.
    var name by remember { mutableStateOf(exercise?.name ?: "") }
    var kind by remember { mutableStateOf(exercise?.kind ?: ExerciseKind.HOLD) }
    // The field the other kind reads may be stored as 0; it starts at a usable value here.
    var holdSeconds by remember { mutableStateOf(exercise?.holdSeconds?.takeIf { it >= 1 } ?: 30) }
    // Same rule as the hold time: a stored reps of 0 or less opens as 10, so a hold exercise saved
    // with reps 0 shows 10 if switched to Reps.
    var reps by remember { mutableStateOf(exercise?.reps?.takeIf { it >= 1 } ?: 10) }
    var secondsPerRep by remember { mutableStateOf(exercise?.secondsPerRep ?: 3) }
    var sets by remember { mutableStateOf(exercise?.sets ?: 1) }
    var sides by remember { mutableStateOf(exercise?.sides ?: Sides.SINGLE) }
    var restSeconds by remember { mutableStateOf(exercise?.restSeconds ?: 15) }
    var categoryId by remember { mutableStateOf(exercise?.categoryId) }
    var instructions by remember { mutableStateOf(exercise?.instructions ?: "") }
    var equipment by remember { mutableStateOf(exercise?.equipment ?: "") }
    var everyDay by remember { mutableStateOf(exercise?.mustAppearDaily ?: false) }
    var deskFriendly by remember { mutableStateOf(exercise?.deskFriendly ?: false) }
    // Set only by save on a blank name and cleared by any edit of the name field.
    var nameMissing by remember { mutableStateOf(false) }
    // True while the delete confirmation is shown; the dialog itself clears it on either choice.
    var confirmDelete by remember { mutableStateOf(false) }

    fun save() {
        // A blank name saves nothing; the form says so and stays open.
        if (name.isBlank()) {
            nameMissing = true
            return
        }
        // A new exercise gets its id from its name; an edited one keeps its id and enabled flag.
        val base = exercise ?: Exercise(id = newId(name), name = name, kind = kind, holdSeconds = holdSeconds, reps = reps)
        // The copy sets every field the form edits, so only the id and fields the form never shows
        // come from the base.
        val saved = base.copy(
            name = name.trim(),
            categoryId = categoryId,
            kind = kind,
            holdSeconds = holdSeconds,
            reps = reps,
            secondsPerRep = secondsPerRep,
            sets = sets,
            sides = sides,
            restSeconds = restSeconds,
            instructions = instructions.trim().ifEmpty { null },
            mustAppearDaily = everyDay,
            deskFriendly = deskFriendly,
            equipment = equipment.trim().ifEmpty { null },
        )
        // onBack runs after either callback, so the screen closes once the exercise has been
        // handed on.
        if (exercise == null) onAdd(saved) else onSaveExisting(saved)
        onBack()
    }

    // The duration note appears only when an estimate is given, and the Delete action only when an
    // existing exercise is edited.
    ClinicPage(
        header = {
            PageTitleWithBack(
                title = if (exercise == null) "New exercise" else "Edit exercise",
                onBack = onBack,
                note = duration?.let { "Takes ${it.rowLabel}." },
                trailing = exercise?.let { { ClinicTextAction("Delete") { confirmDelete = true } } },
            )
        },
        bottomBar = {
            Row(Modifier.fillMaxWidth().padding(horizontal = pageInset, vertical = 12.dp)) {
                ClinicButton("Save", ::save)
            }
        },
        content = {
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = pageInset, vertical = 8.dp),
            ) {
                FieldLabel("Name")
                Spacer(Modifier.height(6.dp))
                // Clearing the flag on each keystroke hides the warning as soon as the user starts
                // typing.
                ClinicTextField(value = name, onValueChange = { name = it; nameMissing = false }, placeholder = "Wall sit")
                if (nameMissing) {
                    Spacer(Modifier.height(6.dp))
                    Text("Give it a name first. Nothing was saved.", style = ClinicType.meta, color = palette.accent)
                }

                Section("Kind")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    ClinicChip("Hold", selected = kind == ExerciseKind.HOLD) { kind = ExerciseKind.HOLD }
                    ClinicChip("Reps", selected = kind == ExerciseKind.REPS) { kind = ExerciseKind.REPS }
                }
                Spacer(Modifier.height(8.dp))
                // Only the steppers for the chosen kind are shown, but both kinds' values stay in
                // state and are all saved; switching kind and back keeps the last values.
                when (kind) {
                    // Hold moves in steps of 5 but stops at 1: from 7 a tap gives 2, the next
                    // gives 1, and then decrement is disabled; up from 1 gives 6, 11 and so on.
                    ExerciseKind.HOLD -> ClinicStepper(
                        label = "Hold",
                        valueText = "${holdSeconds}s",
                        onDecrement = { holdSeconds = (holdSeconds - 5).coerceAtLeast(1) },
                        onIncrement = { holdSeconds += 5 },
                        decrementEnabled = holdSeconds > 1,
                    )
                    ExerciseKind.REPS -> {
                        ClinicStepper(
                            label = "Reps",
                            valueText = "$reps",
                            onDecrement = { reps = (reps - 1).coerceAtLeast(1) },
                            onIncrement = { reps += 1 },
                            decrementEnabled = reps > 1,
                        )
                        ClinicStepper(
                            label = "Seconds per rep",
                            valueText = "${secondsPerRep}s",
                            onDecrement = { secondsPerRep = (secondsPerRep - 1).coerceAtLeast(1) },
                            onIncrement = { secondsPerRep += 1 },
                            decrementEnabled = secondsPerRep > 1,
                        )
                    }
                }
                // Sets, reps and seconds per rep move by 1 and cannot go below 1; the button greys
                // out at 1.
                ClinicStepper(
                    label = "Sets",
                    valueText = "$sets",
                    onDecrement = { sets = (sets - 1).coerceAtLeast(1) },
                    onIncrement = { sets += 1 },
                    decrementEnabled = sets > 1,
                )
                // Rest is the only number allowed to reach 0: 15, 10, 5, 0, after which decrement
                // is disabled.
                ClinicStepper(
                    label = "Rest between blocks",
                    valueText = "${restSeconds}s",
                    onDecrement = { restSeconds = (restSeconds - 5).coerceAtLeast(0) },
                    onIncrement = { restSeconds += 5 },
                    decrementEnabled = restSeconds > 0,
                )

                Section("Sides")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    ClinicChip("One side", selected = sides == Sides.SINGLE) { sides = Sides.SINGLE }
                    ClinicChip("Both sides", selected = sides == Sides.BOTH) { sides = Sides.BOTH }
                }

                Section("Category")
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Unfiled stands for a null categoryId; the other chips compare by id, so an
                    // id not in the list leaves every chip unselected while still being saved
                    // unchanged.
                    ClinicChip("Unfiled", selected = categoryId == null) { categoryId = null }
                    for (category in categories) {
                        ClinicChip(category.name, selected = categoryId == category.id) { categoryId = category.id }
                    }
                }

                Section("Instructions")
                ClinicTextField(value = instructions, onValueChange = { instructions = it }, placeholder = "Back flat to the wall")
                Section("Equipment")
                ClinicTextField(value = equipment, onValueChange = { equipment = it }, placeholder = "None")

                Spacer(Modifier.height(16.dp))
                Toggle("Every day", "Appears in every daily programme.", everyDay) { everyDay = it }
                Toggle("Desk-friendly", "Can be done at a desk.", deskFriendly) { deskFriendly = it }
                Spacer(Modifier.height(24.dp))
            }
        },
    )

    // Checking exercise here as well lets the dialog read its name and id without a null check,
    // and keeps the dialog away on a new exercise.
    if (confirmDelete && exercise != null) {
        ConfirmDeleteDialog(
            title = "Delete \"${exercise.name}\"?",
            note = "Its past sessions stay in your history.",
            onDelete = { confirmDelete = false; onDelete(exercise.id); onBack() },
            onDismiss = { confirmDelete = false },
        )
    }
}

/** A form section's label, spaced from what is above it. */
@Composable
private fun Section(label: String) {
    // The space above each label separates it from the field of the section before.
    Spacer(Modifier.height(22.dp))
    FieldLabel(label)
    Spacer(Modifier.height(8.dp))
}

/** A labelled switch with a line of explanation. */
@Composable
private fun Toggle(label: String, note: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the label column all width the switch does not need, so the switch sits
        // at the row's end and long notes wrap instead of pushing it off.
        Column(Modifier.weight(1f)) {
            Text(label, style = ClinicType.name, color = clinic.ink)
            Text(note, style = ClinicType.meta, color = clinic.muted)
        }
        ClinicSwitch(checked = checked, onCheckedChange = onChange)
    }
}
