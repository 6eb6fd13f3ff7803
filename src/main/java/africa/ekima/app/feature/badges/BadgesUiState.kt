/*
 * Holds the badges screen's loading, list and error state, and classifies a badge as resolved by
 * its status text.
 */
package africa.ekima.app.feature.badges

import africa.ekima.app.core.model.Badge

data class BadgesUiState(
    val isLoading: Boolean = true,
    val badges: List<Badge> = emptyList(),
    val errorMessage: String? = null,
) {
    /**
     * Empty only after loading ends with no error and no badges, so a failed load never counts as
     * empty.
     */
    val isEmpty: Boolean get() = !isLoading && errorMessage == null && badges.isEmpty()
}

val Badge.isResolved: Boolean
    get() = status.lowercase() in setOf("received", "seen", "accepted", "read")
