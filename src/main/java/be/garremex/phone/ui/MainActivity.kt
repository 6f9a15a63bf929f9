/*
 * Builds the phone app's Compose UI: the activity picks dark or light from the container's theme
 * mode and hands off to PhoneApp. PhoneApp creates one LibraryViewModel, collects its state and
 * routes between screens with a NavHost whose start is the tour or Today, depending on a saved
 * preference. Most screens read that one collected state and call the view model, repository,
 * session or container, so a change made on one screen shows on the others. A three-tab bar is
 * shown only on the today, library and overview routes, and it takes over the bottom inset while
 * shown.
 */
package be.garremex.phone.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import be.garremex.core.Exercise
import be.garremex.phone.PhoneApplication
import be.garremex.phone.data.ThemeMode
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.GarremexTheme
import be.garremex.phone.ui.theme.Rule
import be.garremex.phone.ui.theme.clinic
import java.time.LocalDate

/**
 * Phone entry point. Hosts the whole screen graph so a single [LibraryViewModel] is shared by every screen.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val app = application as PhoneApplication
            // themeMode reads Compose state, so a choice made in Settings shows at once.
            val dark = when (app.container.themeMode) {
                // SYSTEM follows the device's dark setting; LIGHT and DARK ignore it.
                ThemeMode.SYSTEM -> isSystemInDarkTheme()
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
            }
            GarremexTheme(dark = dark) { PhoneApp(app) }
        }
    }
}

@Composable
private fun PhoneApp(application: PhoneApplication) {
    val repository = application.container.repository
    // The factory is rebuilt on each recomposition, but viewModel() uses it only when no model
    // exists yet for this owner; later calls return the same model.
    val factory = LibraryViewModel.Factory(
        repository,
        application.container.libraryPublisher,
        application.container.programPublisher,
    )
    val model: LibraryViewModel = viewModel(factory = factory)
    // Collection pauses while the activity is below STARTED, and state keeps the last value it
    // received.
    val state by model.state.collectAsStateWithLifecycle()

    val navController = rememberNavController()
    val prefs = application.container.prefs
    // The tour opens on first run; after that the app opens on Today.
    // Resolved once.
    val startDestination = remember { if (prefs.hasSeenTour) "today" else "tour" }

    // Reading the back stack entry as state recomposes on every navigation, so showTabBar follows
    // the current screen. The route is the registered pattern, so the edit screen reports
    // "edit?id={id}" and matches none of the three tabs.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    val showTabBar = currentRoute == "today" ||
        currentRoute == "library" ||
        currentRoute == "overview"

    Column(modifier = Modifier.fillMaxSize().background(clinic.background)) {
        // weight(1f) gives the screen area all the height the tab bar leaves free.
        Box(
            modifier = Modifier
                .weight(1f)
                // The tab bar pads the bottom inset itself; consume it here so
                // the screens below don't pad it a second time.
                .then(if (showTabBar) Modifier.consumeWindowInsets(WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Bottom)) else Modifier),
        ) {
            // startDestination is remembered, so setting hasSeenTour later does not change the
            // graph's start while this composition lives.
            NavHost(navController = navController, startDestination = startDestination) {
                composable("tour") {
                    // First run finishes the tour into the app; a revisit from
                    // Settings just pops back.
                    val firstRun = startDestination == "tour" && navController.previousBackStackEntry == null
                    TourScreen(onFinish = {
                        if (firstRun) {
                            prefs.hasSeenTour = true
                            // Removing the tour entry means Back from Today leaves the app instead
                            // of showing the tour again.
                            navController.navigate("today") { popUpTo("tour") { inclusive = true } }
                        } else {
                            navController.popBackStack()
                        }
                    })
                }
                composable("today") {
                    val session = application.container.session
                    TodayScreen(
                        exercises = state.todayProgram,
                        completedToday = state.completedToday(),
                        onStart = {
                            // Start guided mode with only what isn't already done.
                            val done = state.completedToday().map { it.exerciseId }.toSet()
                            session.start(
                                state.todayProgram.filter { it.id !in done },
                                LocalDate.now(),
                                System.currentTimeMillis(),
                            )
                            navController.navigate("guided")
                        },
                        onOpenSettings = { navController.navigate("settings") },
                    )
                }
                composable("guided") {
                    val session = application.container.session
                    GuidedScreen(
                        session = session,
                        onFinish = { session.clear(); navController.popBackStack("today", false) },
                        onClose = { navController.popBackStack() },
                    )
                }
                composable("library") {
                    LibraryScreen(
                        state = state,
                        onEdit = { id -> navController.navigate("edit?id=$id") },
                        onAdd = { navController.navigate("edit") },
                        onBrowseCatalog = { navController.navigate("catalog") },
                        onManageCategories = { navController.navigate("categories") },
                        onToggleEnabled = model::setEnabled,
                    )
                }
                composable("overview") {
                    OverviewScreen(state = state, onOpenSettings = { navController.navigate("settings") })
                }
                composable("settings") {
                    SettingsScreen(
                        prefs = prefs,
                        themeMode = application.container.themeMode,
                        onThemeModeChange = application.container::chooseTheme,
                        behaviour = application.container.behaviour,
                        onBehaviourChange = application::applyBehaviour,
                        onShowTour = { navController.navigate("tour") },
                        onBack = { navController.popBackStack() },
                    )
                }
                composable("catalog") {
                    CatalogScreen(
                        state = state,
                        onAdd = model::addFromCatalog,
                        onBack = { navController.popBackStack() },
                    )
                }
                composable("categories") {
                    CategoriesScreen(
                        state = state,
                        onSave = model::saveCategory,
                        onDelete = model::deleteCategory,
                        onCreate = model::createCategory,
                        onBack = { navController.popBackStack() },
                    )
                }
                // The id is an optional query argument: "edit?id=42" yields id "42".
                composable(
                    route = "edit?id={id}",
                    arguments = listOf(navArgument("id") {
                        type = NavType.StringType; nullable = true; defaultValue = null
                    }),
                ) { entry ->
                    val id = entry.arguments?.getString("id")
                    // Load the full exercise for editing.
                    var exercise by remember(id) { mutableStateOf<Exercise?>(null) }
                    // Both values are keyed on id, so they reset when a different id arrives. A
                    // null id starts as loaded, since there is nothing to fetch.
                    var loaded by remember(id) { mutableStateOf(id == null) }
                    LaunchedEffect(id) {
                        // loaded turns true only after the lookup, so an existing exercise is
                        // never shown as an empty form while it loads.
                        if (id != null) exercise = repository.byId(id)
                        loaded = true
                    }
                    if (loaded) {
                        ExerciseEditScreen(
                            exercise = exercise,
                            categories = state.categories,
                            duration = id?.let { state.durations[it] },
                            onSaveExisting = model::save,
                            onAdd = model::save,
                            onDelete = model::delete,
                            onBack = { navController.popBackStack() },
                        )
                    }
                }
                // The plain "edit" route opens the form for a new exercise at once, with no lookup
                // step.
                composable("edit") {
                    ExerciseEditScreen(
                        exercise = null,
                        categories = state.categories,
                        duration = null,
                        onSaveExisting = model::save,
                        onAdd = model::save,
                        onDelete = model::delete,
                        onBack = { navController.popBackStack() },
                    )
                }
            }
        }
        // The bar sits below the screen area in the Column, so it takes its own height instead of
        // overlapping the screens.
        if (showTabBar) {
            TabBar(
                current = currentRoute,
                onToday = { navController.navigate("today") { popUpTo("today") { inclusive = true } } },
                onLibrary = { navController.navigate("library") { popUpTo("today") } },
                onOverview = { navController.navigate("overview") { popUpTo("today") } },
            )
        }
    }
}

@Composable
private fun TabBar(current: String?, onToday: () -> Unit, onLibrary: () -> Unit, onOverview: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().background(clinic.background)
        // Pad the bottom inset inside the bar so its background fills edge to edge.
        .padding(bottom = WindowInsets.safeDrawing.asPaddingValues().calculateBottomPadding())) {
        Rule()
        // The row has the same 58dp height as each Tab box.
        Row(modifier = Modifier.fillMaxWidth().height(58.dp), verticalAlignment = Alignment.CenterVertically) {
            // Selection compares the route string; on any other route no tab is highlighted,
            // though the bar is hidden then anyway.
            Tab("Today", current == "today", onToday, Modifier.weight(1f))
            Tab("Library", current == "library", onLibrary, Modifier.weight(1f))
            Tab("Overview", current == "overview", onOverview, Modifier.weight(1f))
        }
    }
}

@Composable
private fun Tab(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's weight modifier comes first, so each of the three tabs takes an equal share of
    // the width. Role.Tab tells accessibility services that the box is a tab.
    Box(modifier = modifier.fillMaxWidth().height(58.dp)
        .clickable(role = Role.Tab, onClick = onClick),
        contentAlignment = Alignment.Center) {
        // The selected tab shows in the accent color, the others in the faint color.
        Text(label, color = if (selected) clinic.accent else clinic.faint, style = ClinicType.name)
    }
}
