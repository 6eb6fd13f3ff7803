/*
 * End-to-end tests that boot the real app under Robolectric against an in-process BackendStub,
 * drive the UI, and read the stub's in-memory maps to check what the app sent. Each test gets a
 * fresh backend in setUp. stop closes it and stops Koin, so the next launch's Application.onCreate
 * can start Koin again.
 */
package africa.ekima.app

import africa.ekima.app.core.model.Badge
import africa.ekima.app.feature.badges.PrizeType
import africa.ekima.app.feature.badges.SPIN_PRIZES
import africa.ekima.app.feature.badges.isResolved
import africa.ekima.app.stubs.BackendStub
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog

/** The app as it starts: the manifest's application, Koin, MainActivity and the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class BadgesAppTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var backend: BackendStub

    @Before fun setUp() { backend = startBackend() }

    @After fun stop() { backend.close(); stopKoin() }

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads a badge's current status from the stub's store for learner ada; getValue or first
     * throws NoSuchElementException if the learner or uid is absent.
     */
    private fun status(badgeUid: String) = backend.badges.getValue("ada").first { it.getString("uid") == badgeUid }.getString("status")

    @Test fun signedInLearnerSeesOwnBadgesWithoutEmptyDescriptionLines() {
        launchApp("ada")
        waitFor("Bookworm")
        listOf("First Steps", "Finished your first lesson", "Quiz Whiz", "Read ten stories").forEach {
            rule.onNodeWithText(it).assertExists()
        }
        rule.onAllNodesWithText("Storyteller").assertCountEquals(0)
        // Checks that an absent description does not render: a blank text node, or the literal
        // text null, would fail this count.
        rule.onAllNodes(SemanticsMatcher("blank or null text") { node ->
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.isBlank() || it.text == "null" }
        }).assertCountEquals(0)
    }

    @Test fun signedOutShowsLoadErrorWithRetry() {
        launchApp(null)
        waitFor("Couldn't load your badges.")
        rule.onNodeWithText("Retry").assertExists()
    }

    @Test fun backendErrorStatusShowsLoadErrorNotConnectionMessage() {
        // The learner nobody is not in the data file, so the stub answers 404. The client's
        // IllegalStateException is not an IOException, so the generic message shows instead of the
        // connection hint.
        launchApp("nobody")
        waitFor("Couldn't load your badges.")
    }

    @Test fun unreachableBackendShowsConnectionMessageAndRetryLoads() {
        // With nothing listening on the port, the connection fails with an IOException, which
        // toUserMessage turns into the connection hint.
        backend.close()
        launchApp("ada")
        waitFor("Check your connection and try again.")
        backend = startBackend()
        rule.onNodeWithText("Retry").performClick()
        waitFor("Bookworm")
    }

    @Test fun learnerWithNoBadgesSeesEmptyMessage() {
        launchApp("amara")
        waitFor("No badges yet -- keep learning to earn your first one!")
    }

    @Test fun dismissKeepsStatusAndAcceptMarksAcceptedAndOpensWheel() {
        launchApp("ada")
        waitFor("🏅 New Badge!")
        rule.onNode(hasText("Streak Starter") and hasAnyAncestor(isDialog())).assertExists()
        // Pressing back dismisses the Streak Starter dialog, and the manager only moves on through
        // its queue, so the next unresolved badge, Bookworm, takes the dialog.
        ShadowDialog.getLatestDialog().onBackPressed()
        waitFor("Read ten stories")
        rule.onNode(hasText("Bookworm") and hasAnyAncestor(isDialog())).assertExists()
        // Dismissing sends nothing to the backend, so the dismissed badge keeps its status of new.
        assertEquals("new", status("b3"))
        rule.onNodeWithText("Accept").performClick()
        waitFor("🎡 Lucky Learning Wheel")
        assertEquals("accepted", status("b4"))
        rule.onAllNodesWithText("🏅 New Badge!").assertCountEquals(0)
    }

    @Test fun spinShowsThePrizeItSubmitsAndCloseHidesWheel() {
        launchApp("ada")
        waitFor("🏅 New Badge!")
        rule.onNodeWithText("Accept").performClick()
        waitFor("🎡 Lucky Learning Wheel")
        rule.onNodeWithText("Spin").performClick()
        rule.waitUntil(10_000) { backend.rewards["ada"] != null }
        val reward = backend.rewards.getValue("ada")
        // Works out the won prize from what was posted: coins or gems by their amount, any other
        // prize by the name the app sent. first throws if nothing matches.
        val prize = SPIN_PRIZES.first {
            when (it.type) {
                PrizeType.COINS -> reward.getInt("coins") == it.volume
                PrizeType.GEMS -> reward.getInt("gems") == it.volume
                PrizeType.OTHER -> reward.getJSONArray("prizes").optString(0) == "${it.name} x${it.volume}"
            }
        }
        rule.onNodeWithText("🎉 Congrats! You won: ${prize.volume} ${prize.name}").assertExists()
        rule.onNodeWithText("Close").performClick()
        rule.onAllNodesWithText("🎡 Lucky Learning Wheel").assertCountEquals(0)
    }

    @Test fun badgeIsResolvedOnlyForKnownStatusesIgnoringCase() {
        fun badge(status: String) = Badge("b", "Badge", null, null, status)
        // isResolved must ignore case, as SEEN and Accepted show, and must treat new, earned and
        // the empty status as unresolved.
        assertTrue(listOf("received", "SEEN", "Accepted", "read").all { badge(it).isResolved })
        assertFalse(listOf("new", "earned", "").any { badge(it).isResolved })
    }
}
