package be.garremex.phone

import android.app.Application
import be.garremex.core.BehaviourSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PhoneApplication : Application() {

    lateinit var container: PhoneContainer
        private set

    override fun onCreate() {
        super.onCreate()
        // Assigned before the launch below, because the background work reads container.
        container = PhoneContainer(this)
        // Publish the library, settings and program in the background.
        scope.launch {
            // These run one after another in one coroutine, so the program is published only after
            // the library and settings.
            container.libraryPublisher.publish()
            container.settingsPublisher.publish()
            container.programPublisher.publish()
            // Adopt the last published session state if it is newer.
            container.session.adoptIfNewer(container.sessionSync.readLatest())
        }
    }

    // Supervised IO scope for fire-and-forget background work.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Persist the behaviour settings, then republish them and refresh the
     * program in the background.
     */
    fun applyBehaviour(settings: BehaviourSettings) {
        // Returns at once, before the settings are saved.
        scope.launch { container.updateBehaviour(settings) }
    }
}
