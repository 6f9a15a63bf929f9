/*
 * Shows a swipeable introduction built from the PAGES list and reports the end of the tour through
 * onFinish. One pager state drives the whole screen: the page the pager shows, the row of dots,
 * whether Skip appears, and what the bottom button says and does. The user moves forward by
 * swiping or with the button, which animates one page ahead in a coroutine. Skip and the button on
 * the last page both just call onFinish, so the caller cannot tell the two apart.
 */
package be.garremex.phone.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import be.garremex.phone.R
import be.garremex.phone.ui.theme.ClinicButton
import be.garremex.phone.ui.theme.ClinicTextAction
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.clinic
import be.garremex.phone.ui.theme.pageInset

import kotlinx.coroutines.launch

/**
 * Order matters here. Index 0 is the only page drawn with the icon. The last entry is the one that
 * hides Skip and turns the button into the finishing action. The list size also sets the pager
 * count and the number of dots.
 */
private val PAGES = listOf(
    TourPage(
        "GoFys",
        "Your physiotherapy and the strength work around it, in about ten minutes a day.",
        "Made for you, and for nobody else \u2014 so it only contains what you put in it.",
    ),
    TourPage(
        "Start with your own exercises",
        "Add the ones your kinesitherapist gave you: what it is, how long you hold it or how many you do, and how many sets. There is a catalogue of general exercises too if you want ideas.",
        "This app starts empty on purpose. Nothing appears in your programme that you did not choose.",
    ),
    TourPage(
        "Group them however you like",
        "Knee, shoulder, wrist, strength \u2014 the groups are yours to invent. Mark one \u201cevery day\u201d and your daily programme will always include something from it.",
        "Marking a group \u201cevery day\u201d is the only thing here that changes your programme. The names are yours to pick and change nothing.",
    ),
    TourPage(
        "Your watch runs the session",
        "It picks a short, varied programme each day, guides you through it, counts, and buzzes between sets. It also gives you something to do when you have been sitting still too long. What you complete comes back here on its own.",
        "Times start as estimates. After a few sessions the app works out how long each one really takes you, and says so.",
    ),
)

@Composable
fun TourScreen(onFinish: () -> Unit) {
    // The count is read from PAGES through a lambda, so the pager, the dots and isLast all work
    // from the same list.
    val state = rememberPagerState(pageCount = { PAGES.size })
    val scope = rememberCoroutineScope()
    // With four pages lastIndex is 3, so isLast is true only while currentPage is 3, and it is
    // recomputed whenever currentPage changes.
    val isLast = state.currentPage == PAGES.lastIndex

    // Padding by the safe drawing insets keeps Skip and the button clear of the status bar, the
    // navigation bar and cutouts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(clinic.background)
            .padding(WindowInsets.safeDrawing.asPaddingValues()),
    ) {
        // Skip is hidden on the last page.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = pageInset - 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            if (!isLast) ClinicTextAction("Skip", onClick = onFinish)
        }

        // The weight gives the pager all the height left between the top row and the bottom
        // controls.
        HorizontalPager(state = state, modifier = Modifier.weight(1f)) { index ->
            val page = PAGES[index]
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = pageInset),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The icon has no content description, so accessibility services treat it as
                // decoration.
                if (index == 0) {
                    Icon(
                        painter = painterResource(R.drawable.ic_sprig),
                        contentDescription = null,
                        modifier = Modifier.size(44.dp),
                        tint = clinic.accent,
                    )
                    Spacer(Modifier.height(20.dp))
                }
                Text(page.title, color = clinic.ink, style = ClinicType.display)
                Spacer(Modifier.height(18.dp))
                Text(page.body, color = clinic.muted, style = ClinicType.body)
                // The spacer sits inside the let, so a page without an aside leaves no trailing
                // gap.
                page.aside?.let {
                    Spacer(Modifier.height(20.dp))
                    Text(it, color = clinic.faint, style = ClinicType.aside)
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = pageInset, end = pageInset, top = 12.dp, bottom = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // One dot per page; the current one is highlighted.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // Each dot animates its own colour. Moving from page 1 to 2 fades dot 1 to the
                // field colour and dot 2 to the accent. Four 7 dp dots with three 7 dp gaps make
                // the row 49 dp wide, since no gap follows the last dot.
                PAGES.indices.forEach { index ->
                    val color by animateColorAsState(
                        if (index == state.currentPage) clinic.accent else clinic.field,
                        label = "tour-dot",
                    )
                    Box(Modifier.size(7.dp).background(color, CircleShape))
                    if (index != PAGES.lastIndex) Spacer(Modifier.width(7.dp))
                }
            }
            Spacer(Modifier.width(16.dp))
            // On the last page the button finishes the tour. On any other page it runs
            // animateScrollToPage, a suspend call, in the remembered scope. That moves exactly one
            // page ahead and never past the end, because the last page always takes the other
            // branch.
            ClinicButton(
                label = if (isLast) "Add your first exercise" else "Next",
                onClick = {
                    if (isLast) onFinish()
                    else scope.launch { state.animateScrollToPage(state.currentPage + 1) }
                },
            )
        }
    }
}
