/*
 * Tests the phone's sync jobs with the app started through PhoneApplication. The app publishes
 * library, settings, programme window, session and history as Wearable data items under /garremex
 * paths, each a DataMap holding a JSON "payload" string. The tests play the watch by writing items
 * through a second DataClient and by calling the receiver services' onDataChanged directly. Since
 * publishing runs off the test thread, checks wait with await, which keeps idling the main looper
 * until a condition holds. Before each test, the log line from startup publishing must appear, so
 * no test races the app's own first publish.
 */
package be.garremex.phone.sync

import android.content.ContextWrapper
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.core.BehaviourSettings
import be.garremex.core.BehaviourSettingsJson
import be.garremex.core.CompletionHistoryJson
import be.garremex.core.CompletionHistoryPayload
import be.garremex.core.CompletionRecord
import be.garremex.core.CompletionSource
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import be.garremex.core.ExerciseLibraryJson
import be.garremex.core.ProgramWindowJson
import be.garremex.core.SessionJson
import be.garremex.core.SessionState
import be.garremex.phone.PhoneApplication
import be.garremex.phone.ui.LibraryViewModel
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.WearableListenerService
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The sync jobs, with the app started through PhoneApplication and the tests playing the watch. */
@RunWith(AndroidJUnit4::class)
class SyncJobsTest {
    private val app: PhoneApplication = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use reads app.container at that moment rather than once when the test is
     * built.
     */
    private val c get() = app.container
    private val phone = Wearable.getDataClient(app)
    /**
     * A second client, built over a wrapper around the same app, through which the tests write as
     * the watch.
     */
    private val watch = Wearable.getDataClient(ContextWrapper(app))
    /**
     * Taken from the system clock, so the windows compared below start on the same day as the
     * programmes the app publishes while the test runs.
     */
    private val today = LocalDate.now()
    private fun ex(id: String) = Exercise(id, id.uppercase(), kind = ExerciseKind.HOLD, holdSeconds = 20)

    /**
     * Polls done for up to 10,000 ms. Each round idles the main looper so posted work can run,
     * then sleeps 20 ms so background work can move on. Past the deadline, check throws
     * IllegalStateException with "timed out".
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The start's publishing has run: with an empty library no programme goes out. */
    @Before fun started() = await {
        // Waits on the "garremex.sync" log tag for a message starting "no program window", which
        // the startup publish writes when there is nothing to plan.
        ShadowLog.getLogsForTag("garremex.sync").any { it.msg.startsWith("no program window") }
    }

    /**
     * Reads through the phone's client at wear:<path>. singleOrNull gives null both when no item
     * exists and when more than one does, so a null result does not tell these apart.
     */
    private fun payload(path: String): String? =
        phone.getDataItems(Uri.Builder().scheme("wear").path(path).build()).result
            .singleOrNull()?.let { DataMapItem.fromDataItem(it).dataMap.getString("payload") }

    /**
     * Writes as the watch and returns the stored DataItem, so the same item can also be handed to
     * deliver.
     */
    private fun watchPut(path: String, payload: String): DataItem = watch.putDataItem(
        PutDataMapRequest.create(path).apply { dataMap.putString("payload", payload) }.asPutDataRequest(),
    ).result

    /**
     * Wraps each item as a TYPE_CHANGED event and calls the service directly, so the test controls
     * exactly which items arrive and in what order.
     */
    private fun deliver(service: WearableListenerService, vararg items: DataItem) =
        service.onDataChanged(DataEventBuffer(items.map { DataEvent(DataEvent.TYPE_CHANGED, it) }))

    @Test fun startPublishesWhatTheDatabaseHoldsThenAdoptsTheNewestSession() {
        runBlocking { c.repository.save(ex("a")); c.repository.save(ex("b")) }
        // A watch session at revision 4, stored before the app starts again, so startup has to
        // find it rather than be told about it.
        val session = SessionState.start("w", today.toEpochDay(), listOf(ex("a"), ex("b")), 1_000, "WATCH")
            .copy(revision = 4)
        watchPut("/garremex/session", SessionJson.encode(session))
        // Running onCreate again repeats startup over the two saved exercises and the stored
        // session.
        app.onCreate() // the app starts again over what is stored now
        await { c.session.state != null }
        assertEquals(session, c.session.state)
        runBlocking {
            // Each published payload must decode to what the phone holds: the repository's export,
            // the container's behaviour settings, and the programme window for today plus six
            // days.
            assertEquals(c.repository.exportPayload(), ExerciseLibraryJson.decode(payload("/garremex/library")!!))
            assertEquals(c.behaviour, BehaviourSettingsJson.decode(payload("/garremex/settings")!!))
            val days = ProgramWindowJson.decode(payload("/garremex/programs")!!).days
            // Non-empty because two exercises are saved, unlike the empty library whose startup
            // log the @Before waits for.
            assertTrue(days.isNotEmpty())
            assertEquals(c.repository.programsBetween(today, today.plusDays(6)), days)
        }
    }

    @Test fun libraryChangeRepublishesLibraryAndProgramme() {
        // Saving through the view model triggers both publishers. The test waits only for the
        // programme item and then expects the library item to be there already.
        LibraryViewModel(c.repository, c.libraryPublisher, c.programPublisher).save(ex("a"))
        await { payload("/garremex/programs") != null }
        assertEquals(listOf(ex("a")), ExerciseLibraryJson.decode(payload("/garremex/library")!!).exercises)
    }

    @Test fun behaviourChangeIsSavedAndRepublishesSettingsAndProgramme() {
        runBlocking { c.repository.save(ex("a")) }
        val settings = BehaviourSettings(nudgeTimes = listOf(480), programMinutes = 5)
        // applyBehaviour must both store the settings in prefs and republish settings and
        // programme, and the last two assertions check each side.
        app.applyBehaviour(settings)
        await { payload("/garremex/programs") != null }
        assertEquals(settings, BehaviourSettingsJson.decode(payload("/garremex/settings")!!))
        assertEquals(settings, c.prefs.behaviour)
    }

    /**
     * Worked case: 500 phone records at 1,000 to 500,000 ms, one watch record at 900,000 ms, and
     * the confirm adds a phone record at now, 2,000,000 ms. That makes 501 phone records, and
     * keeping the newest 500 drops the one at 1,000, so the sent range is 2,000 to 2,000,000. Had
     * the mirrored watch record been counted, 502 records would leave 3,000 as the oldest, so a
     * minimum of 2,000 also shows that watch records are left out.
     */
    @Test fun sessionWritePublishesTheNewest500PhoneRecordsAndEachTransition() {
        val now = 2_000_000L
        runBlocking {
            c.repository.save(ex("a"))
            c.repository.recordLocalCompletions((1..500).map { CompletionRecord("a", it * 1000L, CompletionSource.NUDGE) })
            c.repository.mirrorFromWatch(listOf(CompletionRecord("a", 900_000L, CompletionSource.NUDGE)))
        }
        c.session.start(listOf(ex("a")), today, now)
        // The session item appears after start, before any confirm.
        await { payload("/garremex/session") != null }
        c.session.confirm(now)
        runBlocking { c.session.flushCompletions(now) }
        val sent = CompletionHistoryJson.decode(payload("/garremex/history-phone")!!).records
        assertEquals(500, sent.size)
        assertEquals(now to 2000L, sent.maxOf { it.completedAtMillis } to sent.minOf { it.completedAtMillis })
        assertNotNull(payload("/garremex/programs"))
        // The item is rewritten after the confirm too, until it decodes to the current state, so
        // each transition is published and not only the first.
        await { SessionJson.decode(payload("/garremex/session")!!) == c.session.state }
    }

    @Test fun historyFromTheWatchIsMirroredBesideABadPayloadAndTheProgrammeRepublished() {
        runBlocking { c.repository.save(ex("a")) }
        val record = CompletionRecord("a", 5_000L, CompletionSource.DAILY_PROGRAM)
        // The malformed item comes first in the same delivery, so the good one after it must still
        // be mirrored.
        val bad = watchPut("/garremex/history", "{not json")
        val good = watchPut("/garremex/history", CompletionHistoryJson.encode(CompletionHistoryPayload(records = listOf(record))))
        deliver(Robolectric.setupService(HistoryReceiverService::class.java), bad, good)
        runBlocking {
            assertEquals(listOf(record), c.repository.historyOnce())
            // Mirrored watch records land in the full history but not in the phone's own.
            assertEquals(emptyList<CompletionRecord>(), c.repository.ownHistory())
        }
        assertNotNull(payload("/garremex/programs"))
    }

    /**
     * Sequence: v is adopted, revision 3 replaces it, and a revision-9 session naming an exercise
     * that does not resolve is ignored. After a half-second pause, revision 2 is ignored as older
     * than 3, so the state ends at v at revision 3.
     */
    @Test fun sessionFromTheWatchIsAdoptedWhenItResolvesThenMergedByRevision() {
        runBlocking { c.repository.save(ex("a")); c.repository.save(ex("b")) }
        val service = Robolectric.setupService(SessionReceiverService::class.java)
        fun send(state: SessionState) = deliver(service, watchPut("/garremex/session", SessionJson.encode(state)))
        val v = SessionState.start("v", today.toEpochDay(), listOf(ex("a"), ex("b")), 1_000, "WATCH")
        send(v)
        await { c.session.state == v }
        send(v.copy(revision = 3))
        send(v.copy(sessionId = "w", exerciseIds = listOf("a", "gone"), revision = 9))
        // No event marks a rejected adoption, so the test waits a fixed 500 ms before moving on.
        val until = System.currentTimeMillis() + 500 // time for its adoption, were it wrongly taken
        await { System.currentTimeMillis() > until }
        send(v.copy(revision = 2))
        assertEquals(v.copy(revision = 3), c.session.state)
    }

    /**
     * The watch writes revision 4 and the phone publishes 6, so the phone's item wins. Then the
     * watch writes 9 and wins, so readLatest compares revisions across both writers rather than
     * preferring one.
     */
    @Test fun readLatestReturnsTheHighestRevisionOfEveryNode() {
        val v = SessionState.start("v", today.toEpochDay(), listOf(ex("a")), 1_000, "WATCH")
        watchPut("/garremex/session", SessionJson.encode(v.copy(revision = 4)))
        runBlocking { c.sessionSync.publish(v.copy(revision = 6, deviceId = "PHONE")) }
        assertEquals(6, runBlocking { c.sessionSync.readLatest() }!!.revision)
        watchPut("/garremex/session", SessionJson.encode(v.copy(revision = 9)))
        assertEquals(9, runBlocking { c.sessionSync.readLatest() }!!.revision)
    }
}
