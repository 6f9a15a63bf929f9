package be.garremex.phone.ui

import androidx.compose.runtime.MutableState
import be.garremex.core.Exercise
import be.garremex.phone.data.LibraryRepository

/** Load the exercise with the given id, if any, into the editor state and mark it loaded. */
internal suspend fun loadExistingExercise(
    id: String?,
    repository: LibraryRepository,
    existing: MutableState<Exercise?>,
    loaded: MutableState<Boolean>,
) {
    // A null id leaves both states untouched, so loaded stays as it was.
    if (id == null) return
    existing.value = repository.byId(id)
    // Set after existing, so anything watching loaded already sees the fetched exercise.
    loaded.value = true
}
