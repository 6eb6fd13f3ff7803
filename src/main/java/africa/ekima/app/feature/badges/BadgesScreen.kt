/*
 * Renders the learner's badge list by collecting the view model's UI state and choosing one of
 * four outcomes: loading, error with retry, empty message, or a scrolling list. Each list item is
 * drawn by BadgeRow, which uses the badge's isResolved flag to decide between a full-opacity icon
 * and a dimmed, marked one. The screen holds no state of its own and depends only on the fields of
 * the state it collects.
 */
package africa.ekima.app.feature.badges

import africa.ekima.app.core.designsystem.theme.EkimaCorners
import africa.ekima.app.core.designsystem.theme.EkimaElevation
import africa.ekima.app.core.designsystem.theme.EkimaSpacing
import africa.ekima.app.core.designsystem.theme.centeredContentWidth
import africa.ekima.app.core.model.Badge
import africa.ekima.app.core.ui.component.EkimaAsyncImage
import africa.ekima.app.core.ui.state.EmptyContent
import africa.ekima.app.core.ui.state.ErrorContent
import africa.ekima.app.core.ui.state.LoadingContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel

/**
 * The signed-in learner's badges; badges not yet earned are shown with a dimmed icon.
 *
 * Pure presentation over [BadgesViewModel]. The per-badge description line is omitted when the
 * backend hasn't provided one rather than rendered as an empty string.
 *
 * @param modifier applied to the root composable.
 * @param viewModel supplied by Koin by default.
 */
@Composable
fun BadgesScreen(
    modifier: Modifier = Modifier,
    viewModel: BadgesViewModel = koinViewModel(),
) {
    // Collection is lifecycle-aware, so updates are not collected while the screen is below the
    // started state, and each new emission recomposes this function.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Branches are tested top to bottom, so a state that is both loading and carrying an error
    // message shows only the loading content, and an empty list shows the empty message only once
    // no error is set.
    when {
        state.isLoading -> LoadingContent(modifier = modifier)
        // The null check does not smart-cast through the delegated state, so orEmpty supplies the
        // non-null string that ErrorContent expects.
        state.errorMessage != null ->
            ErrorContent(
                message = state.errorMessage.orEmpty(),
                onRetry = viewModel::retry,
                modifier = modifier,
            )
        state.isEmpty ->
            EmptyContent(
                message = "No badges yet -- keep learning to earn your first one!",
                modifier = modifier,
            )
        else ->
            LazyColumn(
                modifier = modifier.centeredContentWidth(),
                contentPadding = PaddingValues(EkimaSpacing.base),
                verticalArrangement = Arrangement.spacedBy(EkimaSpacing.sm),
            ) {
                // Keying by uid keeps each row's identity across list updates, so uids must be
                // unique within the list.
                items(state.badges, key = { it.uid }) { badge -> BadgeRow(badge) }
            }
    }
}

/** One badge row: circular icon (dimmed if not yet earned) + name + optional description. */
@Composable
private fun BadgeRow(badge: Badge) {
    // A single flag drives both visual differences below: the icon's opacity and the trailing
    // marker.
    val earned = badge.isResolved
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(EkimaCorners.card),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = EkimaElevation.card),
    ) {
        Row(
            modifier = Modifier.padding(EkimaSpacing.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            EkimaAsyncImage(
                model = badge.image,
                contentDescription = badge.name,
                modifier =
                    Modifier.size(48.dp)
                        .clip(CircleShape)
                        .alpha(if (earned) 1f else 0.5f),
                shape = CircleShape,
            )
            Column(
                modifier = Modifier.weight(1f).padding(start = EkimaSpacing.sm),
            ) {
                Text(
                    text = badge.name,
                    style = MaterialTheme.typography.titleSmall,
                )
                // A null, empty or whitespace-only description produces no Text at all, so the row
                // has no blank second line.
                badge.description?.takeIf { it.isNotBlank() }?.let { description ->
                    Text(
                        text = description,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // Earned rows skip this element, so only unearned badges carry the tinted surface
            // beside the name.
            if (!earned) {
                // A subtle "not yet earned" affordance next to the dimmed icon.
                Surface(
                    shape = RoundedCornerShape(EkimaCorners.control),
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f),
                    content = {},
                )
            }
        }
    }
}
