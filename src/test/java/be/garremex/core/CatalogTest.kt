/*
 * Checks the bundled catalogue. It must load, list its body areas in a fixed order and hold no
 * duplicate ids, and each entry must convert into an Exercise that carries the id and category
 * passed in plus the entry's own timing, cues and desk flag.
 */
package be.garremex.core

import org.junit.Assert.assertEquals
import org.junit.Test

class CatalogTest {
    @Test fun loadsTheBundledCatalogueAndListsItsBodyAreas() {
        val all = Catalog.load()
        assertEquals(listOf("Neck", "Shoulders", "Wrists", "Back", "Hips", "Core", "Knees", "Ankles"), Catalog.bodyAreas())
        // When the list and its id set are the same size, no id repeats.
        assertEquals(all.size, all.map { it.id }.toSet().size)
        all.forEach { it.toExercise(it.id) } // every entry is a valid Exercise
    }

    @Test fun aCatalogueEntryBecomesTheMatchingExercise() {
        val entry = Catalog.load().first { it.id == "neck-side-stretch" }
        assertEquals(
            Exercise(
                "new", "Neck side stretch", "cat", ExerciseKind.HOLD, holdSeconds = 20, sets = 2, sides = Sides.BOTH,
                instructions = entry.cues, deskFriendly = true,
            ),
            entry.toExercise("new", "cat"),
        )
    }
}
