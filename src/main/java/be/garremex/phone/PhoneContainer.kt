package be.garremex.phone

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import be.garremex.core.BehaviourSettings
import be.garremex.core.SelectionConfig
import be.garremex.phone.data.LibraryRepository
import be.garremex.phone.data.PhoneDatabase
import be.garremex.phone.data.PhonePrefs
import be.garremex.phone.data.ThemeMode
import be.garremex.phone.domain.ProgramWindowService
import be.garremex.phone.domain.SessionController
import be.garremex.phone.sync.LibraryPublisher
import be.garremex.phone.sync.PhoneHistoryPublisher
import be.garremex.phone.sync.ProgramPublisher
import be.garremex.phone.sync.SessionSync
import be.garremex.phone.sync.SettingsPublisher

/**
 * Manual dependency container for the phone app.
 */
class PhoneContainer(private val application: Application) {

    private val database = PhoneDatabase.build(application)
    val repository = LibraryRepository(
        database.libraryDao(),
        database.categoryDao(),
        database.historyDao(),
        database.programDao(),
    )
    val prefs = PhonePrefs(application)

    /** Theme choice, backed by Compose state so changes are observed. */
    private val themeState = mutableStateOf(prefs.themeMode)
    val themeMode: ThemeMode get() = themeState.value
    fun chooseTheme(mode: ThemeMode) {
        // themeMode reads only the state, so both must be set.
        prefs.themeMode = mode
        themeState.value = mode
    }

    val libraryPublisher = LibraryPublisher(application, repository)

    /** Behaviour settings; saving them publishes them and refreshes the
     *  program (see [updateBehaviour]). */
    private val behaviourState = mutableStateOf(prefs.behaviour)
    val behaviour: BehaviourSettings get() = behaviourState.value

    /**
     * The lambda reads the state at publish time, so the latest stored settings are sent.
     */
    val settingsPublisher = SettingsPublisher(application) { behaviourState.value }

    val historyPublisher = PhoneHistoryPublisher(application, repository)

    /** Publishes and reads the shared session state. */
    val sessionSync = SessionSync(application)
    /**
     * The callbacks read programPublisher when they run, so each write publishes a program built
     * from the current settings.
     */
    val session = SessionController(
        repository,
        onSessionChanged = {
            // Republish the history, then the program, after a session write.
            historyPublisher.publish()
            programPublisher.publish()
        },
        publish = { state ->
            sessionSync.publish(state)
        },
    )

    /** Persist the new behaviour settings, publish them and then refresh
     *  the program. */
    suspend fun updateBehaviour(settings: BehaviourSettings) {
        // State is set before publishing because the settings lambda and the program getter both
        // read it when they run.
        prefs.behaviour = settings
        behaviourState.value = settings
        settingsPublisher.publish()
        programPublisher.publish()
    }

    /** Program window over the library with the configured program length;
     *  used by [programPublisher]. */
    val programWindowService: ProgramWindowService
        get() = ProgramWindowService(
            repository,
            config = SelectionConfig(behaviour.programMinutes * 60),
        )

    /**
     * A getter, so each access builds a new publisher and window service from the current
     * behaviour; for example, programMinutes 45 gives SelectionConfig(2700).
     */
    val programPublisher: ProgramPublisher
        get() = ProgramPublisher(application, programWindowService)
}
