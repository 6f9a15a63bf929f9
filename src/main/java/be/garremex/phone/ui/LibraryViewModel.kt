package be.garremex.phone.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import be.garremex.core.CatalogExercise
import be.garremex.core.Category
import be.garremex.core.CategoryCoverage
import be.garremex.core.Exercise
import be.garremex.phone.data.LibraryRepository
import be.garremex.phone.data.newId
import be.garremex.phone.sync.LibraryPublisher
import be.garremex.phone.sync.ProgramPublisher
import java.time.LocalDate
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Expose la bibliothèque (exercices, familles [Category] et historique) et les exercices du programme du jour.
 * `combine` des flows du repo. Toutes les modifs (exercices ET familles) republient la bibliothèque et le programme.
 */
class LibraryViewModel(
    private val repository: LibraryRepository,
    private val publisher: LibraryPublisher? = null,
    private val programPublisher: ProgramPublisher? = null,
) : ViewModel() {

    /**
     * Upstream stays collected for 5 s after the last subscriber leaves. Until the first emission
     * an empty state is exposed.
     */
    val state: StateFlow<LibraryUiState> =
        combine(
            repository.observeLibrary(),
            repository.observeCategories(),
            repository.observeHistory(),
            repository.observeCachedProgram(LocalDate.now()),
        ) { exercises, categories, history, program ->
            val byId = exercises.associateBy { it.id }
            // Program ids missing from the library are dropped and program order is kept. With no
            // cached program for today the list is empty. It is recomputed when the library,
            // categories, history or today's cached program change.
            val todays = program?.exerciseIds?.mapNotNull { byId[it] } ?: emptyList()
            LibraryUiState(exercises, categories, history, todays)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LibraryUiState())

    /**
     * Library is published before the program. A null publisher is simply skipped.
     */
    private suspend fun republish() {
        publisher?.publish()
        programPublisher?.publish()
    }

    // --- Familles ---

    fun createCategory(name: String, coverage: CategoryCoverage) {
        viewModelScope.launch { repository.createCategory(name, coverage); republish() }
    }

    fun saveCategory(category: Category) {
        viewModelScope.launch { repository.saveCategory(category); republish() }
    }

    fun deleteCategory(id: String) {
        viewModelScope.launch { repository.deleteCategory(id); republish() }
    }

    // --- Exercices ---

    /** Ajoute un exercice du catalogue ; catégorie optionnelle. */
    fun addFromCatalog(entry: CatalogExercise, categoryId: String? = null) {
        viewModelScope.launch {
            repository.save(entry.toExercise(id = newId(entry.name), categoryId = categoryId))
            republish()
        }
    }

    fun save(exercise: Exercise) {
        viewModelScope.launch { repository.save(exercise); republish() }
    }

    fun delete(id: String) {
        viewModelScope.launch { repository.delete(id); republish() }
    }

    /** Active/désactive un exercice sans l'éditer. */
    fun setEnabled(exercise: Exercise, enabled: Boolean) {
        // Every other field is kept from the copy.
        viewModelScope.launch { repository.save(exercise.copy(enabled = enabled)); republish() }
    }

    class Factory(
        private val repository: LibraryRepository,
        private val publisher: LibraryPublisher? = null,
        private val programPublisher: ProgramPublisher? = null,
    ) : ViewModelProvider.Factory {
        /**
         * Always builds a LibraryViewModel, whatever class is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LibraryViewModel(repository, publisher, programPublisher) as T
    }
}
