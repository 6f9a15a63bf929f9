package be.garremex.phone.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Padding for a page's scrolling list: the page inset at both sides. */
public val pageContentPadding: PaddingValues = PaddingValues(horizontal = pageInset)

/**
 * A screen's frame on the palette's background, clear of the system bars: the header column, an
 * optional row under it, the body taking the height left, and an optional bottom bar under a rule.
 * Nothing here is inset sideways; each slot pads itself.
 */
@Composable
public fun ClinicPage(
    header: @Composable ColumnScope.() -> Unit,
    action: (@Composable ColumnScope.() -> Unit)? = null,
    bottomBar: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    Column(
        Modifier.fillMaxSize().background(clinic.background).windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        header()
        action?.invoke(this)
        Box(Modifier.weight(1f).fillMaxWidth()) { content() }
        if (bottomBar != null) {
            Rule()
            bottomBar()
        }
    }
}

/** A top-level page's title: an accent eyebrow, the title (display size when large), an aside. */
@Composable
public fun PageTitle(
    eyebrow: String? = null,
    title: String,
    subtitle: String? = null,
    large: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    val palette = clinic
    Row(
        Modifier.fillMaxWidth().padding(start = pageInset, end = pageInset, top = 28.dp, bottom = 12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(Modifier.weight(1f)) {
            if (eyebrow != null) {
                Text(eyebrow, style = ClinicType.label, color = palette.accent)
                Spacer(Modifier.height(8.dp))
            }
            Text(title, style = if (large) ClinicType.display else ClinicType.title, color = palette.ink)
            if (subtitle != null) {
                Spacer(Modifier.height(6.dp))
                Text(subtitle, style = ClinicType.aside, color = palette.muted)
            }
        }
        if (trailing != null) {
            Spacer(Modifier.width(12.dp))
            trailing()
        }
    }
}

/** A sub-page's title under its Back action, with an optional note and content at the title's end. */
@Composable
public fun PageTitleWithBack(
    title: String,
    onBack: () -> Unit,
    note: String? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    val palette = clinic
    Column(Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 14.dp)) {
        // The action's own 8dp side padding lines its text up with the page inset.
        Box(Modifier.padding(horizontal = pageInset - 8.dp)) { ClinicTextAction("Back", onClick = onBack) }
        Row(Modifier.fillMaxWidth().padding(horizontal = pageInset), verticalAlignment = Alignment.Bottom) {
            Text(title, Modifier.weight(1f), style = ClinicType.title, color = palette.ink)
            if (trailing != null) {
                Spacer(Modifier.width(12.dp))
                trailing()
            }
        }
        if (note != null) {
            Spacer(Modifier.height(6.dp))
            Text(note, Modifier.padding(horizontal = pageInset), style = ClinicType.aside, color = palette.muted)
        }
    }
}

/** A group's heading in a list, with a short detail at its end. */
@Composable
public fun SectionHeading(title: String, detail: String? = null) {
    val palette = clinic
    Row(Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 6.dp), verticalAlignment = Alignment.Bottom) {
        Text(title, Modifier.weight(1f), style = ClinicType.groupHeading, color = palette.heading)
        if (detail != null) Text(detail, style = ClinicType.aside, color = palette.faint)
    }
}

/** One list row, clickable when given [onClick], with a hairline under it. */
@Composable
public fun ClinicRow(onClick: (() -> Unit)? = null, content: @Composable RowScope.() -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .heightIn(min = TouchTarget)
                .padding(vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
        Hairline()
    }
}

/** The primary action: its label on an accent fill. */
@Composable
public fun ClinicButton(label: String, onClick: () -> Unit) {
    val palette = clinic
    Box(
        Modifier.heightIn(min = TouchTarget)
            .clip(RoundedCornerShape(percent = 50))
            .background(palette.accent)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 22.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, style = ClinicType.action, color = palette.onAccent)
    }
}

/** A quiet action: its label in the accent, on a full touch target. */
@Composable
public fun ClinicTextAction(label: String, onClick: () -> Unit) {
    Box(
        Modifier.heightIn(min = TouchTarget)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(label, style = ClinicType.action, color = clinic.accent)
    }
}

/** Asks before a deletion: [title] over [note], with Delete and Cancel. */
@Composable
public fun ConfirmDeleteDialog(title: String, note: String, onDelete: () -> Unit, onDismiss: () -> Unit) {
    val palette = clinic
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, color = palette.ink, style = ClinicType.title) },
        text = { Text(note, color = palette.muted, style = ClinicType.body) },
        confirmButton = {
            TextButton(onClick = onDelete) {
                Text("Delete", color = palette.accent, style = ClinicType.action)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel", color = palette.muted, style = ClinicType.action)
            }
        },
        containerColor = palette.background,
    )
}

/** A choice: filled with the accent when selected, outlined when not. */
@Composable
public fun ClinicChip(label: String, selected: Boolean, onClick: () -> Unit) {
    val palette = clinic
    val shape = RoundedCornerShape(percent = 50)
    Box(
        Modifier.heightIn(min = TouchTarget).selectable(selected = selected, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier.clip(shape)
                .background(if (selected) palette.accent else Color.Transparent)
                .border(1.dp, if (selected) palette.accent else palette.field, shape)
                .padding(horizontal = 14.dp, vertical = 8.dp),
        ) {
            Text(label, style = ClinicType.meta, color = if (selected) palette.onAccent else palette.ink)
        }
    }
}

/** A side note, set off by an accent bar. */
@Composable
public fun ClinicNote(text: String, modifier: Modifier = Modifier) {
    val palette = clinic
    Row(modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
        Box(Modifier.width(2.dp).fillMaxHeight().background(palette.accent))
        Spacer(Modifier.width(12.dp))
        Text(text, style = ClinicType.meta, color = palette.muted)
    }
}

/** An on/off switch in the palette's colours. */
@Composable
public fun ClinicSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val palette = clinic
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedThumbColor = palette.onAccent,
            checkedTrackColor = palette.accent,
            checkedBorderColor = palette.accent,
            uncheckedThumbColor = palette.faint,
            uncheckedTrackColor = palette.trough,
            uncheckedBorderColor = palette.field,
        ),
    )
}

/** A labelled value with − and + beside it; − is disabled when [decrementEnabled] is false. */
@Composable
public fun ClinicStepper(
    label: String,
    valueText: String,
    onDecrement: () -> Unit,
    onIncrement: () -> Unit,
    modifier: Modifier = Modifier,
    decrementEnabled: Boolean = true,
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), style = ClinicType.body, color = clinic.muted)
        StepButton("\u2212", decrementEnabled, onDecrement)
        Text(
            valueText, Modifier.widthIn(min = 64.dp),
            style = ClinicType.name, color = clinic.ink, textAlign = TextAlign.Center,
        )
        StepButton("+", true, onIncrement)
    }
}

@Composable
private fun StepButton(sign: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.size(TouchTarget).clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(sign, style = ClinicType.name, color = if (enabled) clinic.accent else clinic.field)
    }
}

/** A one-line text field over an underline, with a placeholder and an optional action at its end. */
@Composable
public fun ClinicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    action: (@Composable () -> Unit)? = null,
) {
    val palette = clinic
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f).padding(vertical = 10.dp),
                textStyle = ClinicType.body.copy(color = palette.ink),
                singleLine = true,
                cursorBrush = SolidColor(palette.accent),
                decorationBox = { field ->
                    Box {
                        if (value.isEmpty()) Text(placeholder, style = ClinicType.body, color = palette.faint)
                        field()
                    }
                },
            )
            if (action != null) action()
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(palette.field))
    }
}

/** The small tracked label over a field or a settings section. */
@Composable
public fun FieldLabel(text: String) {
    Text(text, style = ClinicType.label, color = clinic.heading)
}

/** The faint line between rows. */
@Composable
public fun Hairline() {
    Box(Modifier.fillMaxWidth().height(1.dp).background(clinic.hairline))
}

/** The firmer line between a page's parts. */
@Composable
public fun Rule() {
    Box(Modifier.fillMaxWidth().height(1.dp).background(clinic.rule))
}

/** The centred aside shown where a list has nothing in it. */
@Composable
public fun EmptyState(text: String) {
    EmptyState(title = null, text = text)
}

/** The empty state with a title over its aside. */
@Composable
public fun EmptyState(title: String?, text: String) {
    val palette = clinic
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (title != null) {
            Text(title, style = ClinicType.name, color = palette.ink, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
        }
        Text(text, style = EmptyStateStyle, color = palette.muted)
    }
}
