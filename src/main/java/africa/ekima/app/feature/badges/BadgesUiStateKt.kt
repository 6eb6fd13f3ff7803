package africa.ekima.app.feature.badges

import africa.ekima.app.core.model.Badge

/**
 * Matching ignores case; any other status, including an empty one, counts as unresolved.
 */
val Badge.isResolved: Boolean
    get() = status.lowercase() in setOf("received", "seen", "accepted", "read")
