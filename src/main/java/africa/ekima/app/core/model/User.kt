package africa.ekima.app.core.model

/** A signed-in learner. */
data class User(val uid: String)
