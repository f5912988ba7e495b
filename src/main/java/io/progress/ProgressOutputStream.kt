package io.progress

import java.io.FilterOutputStream
import java.io.OutputStream

/**
 * Wraps an output stream and reports the progress while writing data.
 *
 * @param stream the stream
 * @param onProgress a listener that will report the current send progress
 */
class ProgressOutputStream(
        stream: OutputStream,
        private val onProgress: (Long) -> Unit) : FilterOutputStream(stream) {
    private var bytesWritten = 0L

    override fun write(b: ByteArray?, off: Int, len: Int) {
        // Writes the range in one call instead of FilterOutputStream's byte-by-byte loop. The
        // count grows by len.
        out.write(b, off, len)
        bytesWritten += len
        onProgress.invoke(bytesWritten)
    }
}
