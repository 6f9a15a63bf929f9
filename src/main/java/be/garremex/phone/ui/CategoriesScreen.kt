/*
 * Shows the user's categories from LibraryUiState, each with an exercise count, a coverage picker
 * and a delete action, then a form for adding a new category. The screen changes no data itself:
 * creating, saving and deleting all go out through the callbacks. It keeps only transient state:
 * the new name, the new coverage, and the category waiting for delete confirmation. Exercise
 * counts are computed once per composition and shared by the rows and the delete dialog, so both
 * report the same number.
 */
package be.garremex.phone.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import be.garremex.core.CategoryCoverage
import be.garremex.phone.ui.theme.ClinicChip
import be.garremex.phone.ui.theme.ClinicPage
import be.garremex.phone.ui.theme.ClinicTextAction
import be.garremex.phone.ui.theme.ClinicTextField
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.ConfirmDeleteDialog
import be.garremex.phone.ui.theme.EmptyState
import be.garremex.phone.ui.theme.FieldLabel
import be.garremex.phone.ui.theme.Hairline
import be.garremex.phone.ui.theme.PageTitleWithBack
import be.garremex.phone.ui.theme.clinic
import be.garremex.phone.ui.theme.pageContentPadding

/**
 * Lists the user's own categories, offers a form to add a new one with its coverage,
 * and asks for confirmation before deleting one.
 */
@Composable
fun CategoriesScreen(
    state: LibraryUiState,
    onCreate: (name: String, coverage: CategoryCoverage) -> Unit,
    onSave: (Category) -> Unit,
    onDelete: (id: String) -> Unit,
    onBack: () -> Unit,
) {
    // These values are held with remember, so they survive recomposition but are lost when the
    // screen leaves the composition.
    var newName by remember { mutableStateOf("") }
    var newCoverage by remember { mutableStateOf(CategoryCoverage.COVER_DAILY) }
    var confirmDelete by remember { mutableStateOf<Category?>(null) }
    // Maps categoryId to exercise count; exercises with ids a, a, b give {a=2, b=1}. A category
    // with no exercises is absent from the map, so its lookup yields null, which the row and the
    // dialog both treat as 0.
    val counts = state.exercises.groupingBy { it.categoryId }.eachCount()

    ClinicPage(
        header = {
            PageTitleWithBack(
                title = "Categories",
                onBack = onBack,
                note = "Groups you make up yourself. The only one that changes anything is whether a group has to appear every day.",
            )
        },
        action = {},
    ) {
        LazyColumn(contentPadding = pageContentPadding) {
            // Rows are keyed by category id so each row keeps its identity when the list changes;
            // LazyColumn requires these keys to be unique.
            items(state.categories, key = { it.id }) { category ->
                CategoryEditor(
                    category = category,
                    count = counts[category.id],
                    onSave = onSave,
                    onDelete = { confirmDelete = category },
                )
            }

            // The empty state appears only when there are no categories, and it sits above the
            // form.
            if (state.categories.isEmpty()) {
                item(key = "empty") { EmptyState("No categories yet.", "Group exercises your way, e.g. “Hip”, “Warm-up”, “Static stretches”.") }
            }

            // The add form is always the last item, under a fixed key.
            item(key = "new") {
                Column(Modifier.fillMaxWidth().padding(top = 22.dp, bottom = 28.dp)) {
                    FieldLabel("New category")
                    Spacer(Modifier.height(10.dp))
                    ClinicTextField(
                        value = newName,
                        onValueChange = { newName = it },
                        placeholder = "Hip",
                        action = {
                            ClinicTextAction("Add") {
                                // Blank input is ignored, but the name is passed on untrimmed.
                                // Only the name is cleared afterwards, so the next new category
                                // starts with the last chosen coverage.
                                if (newName.isNotBlank()) {
                                    onCreate(newName, newCoverage)
                                    newName = ""
                                }
                            }
                        },
                    )
                    Spacer(Modifier.height(16.dp))
                    CoveragePicker(newCoverage) { newCoverage = it }
                }
            }
        }
    }

    // The dialog is composed after the page whenever a category is pending. It uses the Category
    // captured when Delete was tapped, so its title shows that snapshot's name.
    confirmDelete?.let { category ->
        val used = counts[category.id] ?: 0
        // With used = 1 this reads "Its 1 exercise will be kept…"; with 3 it reads "exercises".
        val note = if (used == 0) "It has no exercises in it." else
            "Its $used exercise${if (used == 1) "" else "s"} will be kept and moved to Unfiled."
        ConfirmDeleteDialog(
            title = "Delete \"${category.name}\"?",
            note = note,
            onDelete = { onDelete(category.id); confirmDelete = null },
            onDismiss = { confirmDelete = null },
        )
    }
}

/**
 * One category: its name, how many exercises it holds, its coverage (each change saves a copy)
 * and a delete action that only asks the screen to confirm.
 */
@Composable
private fun CategoryEditor(category: Category, count: Int?, onSave: (Category) -> Unit, onDelete: () -> Unit) {
    // A null count means the category holds no exercises, so 0 gives "0 exercises".
    val used = count ?: 0
    Column(Modifier.fillMaxWidth().padding(top = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(category.name, color = clinic.ink, style = ClinicType.name)
                Text("$used exercise${if (used == 1) "" else "s"}", color = clinic.muted, style = ClinicType.meta)
            }
            ClinicTextAction("Delete", onClick = onDelete)
        }
        Spacer(Modifier.height(12.dp))
        // The picker's change callback comes from SaveCoverageAction, built from onSave and this
        // category, rather than from local state.
        CoveragePicker(category.coverage, SaveCoverageAction(onSave, category))
        Spacer(Modifier.height(16.dp))
        Hairline()
    }
}

/**
 * Chooses whether a category has to appear every day or is drawn in rotation.
 */
@Composable
private fun CoveragePicker(current: CategoryCoverage, onChange: (CategoryCoverage) -> Unit) {
    Column {
        // Which chip is selected depends only on current, so the picker holds no state of its own.
        // Tapping the chip that is already selected still calls onChange.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            ClinicChip(
                selected = current == CategoryCoverage.COVER_DAILY,
                onClick = { onChange(CategoryCoverage.COVER_DAILY) },
                label = "Every day",
            )
            ClinicChip(
                selected = current == CategoryCoverage.ROTATE,
                onClick = { onChange(CategoryCoverage.ROTATE) },
                label = "In rotation",
            )
        }
        Spacer(Modifier.height(7.dp))
        Text(
            when (current) {
                CategoryCoverage.COVER_DAILY -> "At least one of these appears in every daily program."
                CategoryCoverage.ROTATE -> "Drawn from as time allows, rotating for variety."
            },
            color = clinic.muted,
            style = ClinicType.meta,
        )
    }
}
