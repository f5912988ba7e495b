package time

/** A source of the current time in epoch milliseconds. */
interface Clock {
    fun now(): Long
}

/** The device clock. */
class DefaultClock private constructor() : Clock {
    override fun now(): Long = System.currentTimeMillis()

    companion object {
        val instance: Clock = DefaultClock()
    }
}
