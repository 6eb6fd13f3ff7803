package africa.ekima.app.core.common.result

/** The outcome of a call that can fail: [Success] with its data or [Failure] with the error. */
sealed interface AppResult<out T> {
    data class Success<T>(val data: T) : AppResult<T>

    data class Failure(val error: Throwable) : AppResult<Nothing>
}
