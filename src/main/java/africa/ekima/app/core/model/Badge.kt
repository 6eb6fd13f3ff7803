package africa.ekima.app.core.model

/** A badge of a learner's; [status] tells whether it has been resolved. */
data class Badge(
    val uid: String,
    val name: String,
    val description: String?,
    val image: String?,
    val status: String,
)
