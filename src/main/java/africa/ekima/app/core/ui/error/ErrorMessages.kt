package africa.ekima.app.core.ui.error

import java.io.IOException

/** A message for the learner: a connection hint when the backend can't be reached, else [fallback]. */
fun Throwable.toUserMessage(fallback: String): String =
    if (this is IOException) "Couldn't reach Ekima. Check your connection and try again." else fallback
