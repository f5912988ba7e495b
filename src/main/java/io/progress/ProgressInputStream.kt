package io.progress

import java.io.FilterInputStream
import java.io.InputStream
import kotlin.math.max

/**
 * Wraps an input stream and reports the progress while reading data.
 *
 * @param stream the stream
 * @param onProgress a listener that will report the current receive progress
 */
class ProgressInputStream(
        stream: InputStream,
        private val onProgress: (Long) -> Unit) : FilterInputStream(stream) {
    private var bytesRead = 0L
    /**
     * Stays -1 until mark is called.
     */
    private var markedBytes = -1L

    override fun mark(readLimit: Int) {
        super.mark(readLimit)
        markedBytes = bytesRead
    }

    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        val amount = super.read(b, off, len)
        // At end of stream the read returns -1, which adds nothing, but progress is still
        // reported.
        bytesRead += max(amount, 0)
        onProgress.invoke(bytesRead)
        return amount
    }

    override fun reset() {
        super.reset()
        // Progress rolls back to the count saved at mark.
        bytesRead = max(markedBytes, 0L)
    }

    override fun skip(n: Long): Long {
        val amount = super.skip(n)
        bytesRead += max(amount, 0L)
        onProgress.invoke(bytesRead)
        return amount
    }
}
