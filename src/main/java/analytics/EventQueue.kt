package analytics

import java.io.File

/** The delivery's local queue of payloads: the oldest are taken first and dropped once sent. */
internal interface EventQueue<T> {
    fun add(item: T)
    fun take(count: Int): List<T>
    fun drop(count: Int): Boolean
    fun persist()
    fun size(): Int
}

/** A queue of one-line payloads kept in memory, written to its file on persist and after each drop, and read back when built. */
internal class DiskQueue(private val file: File) : EventQueue<String> {
    private val items = ArrayList<String>()

    init {
        if (file.exists()) items.addAll(file.readLines().filter { it.isNotEmpty() })
    }

    @Synchronized
    override fun add(item: String) {
        items.add(item)
    }

    @Synchronized
    override fun take(count: Int): List<String> = ArrayList(items.take(count))

    @Synchronized
    override fun drop(count: Int): Boolean {
        if (count > items.size) return false
        items.subList(0, count).clear()
        persist()
        return true
    }

    @Synchronized
    override fun persist() = file.writeText(items.joinToString("\n"))

    @Synchronized
    override fun size() = items.size
}
