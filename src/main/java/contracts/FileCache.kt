package contracts

import java.io.File
import java.io.IOException

/**
 * Objects kept in files of the app: read, written, copied and deleted, the asynchronous ones
 * answering through their callbacks.
 */
interface FileCache {
    fun fileExists(directory: File, fileName: String): Boolean

    @Throws(IOException::class)
    fun readObject(directory: File, fileName: String): Any

    fun copyObject(src: File, dst: File, shouldDelete: Boolean, callback: CopyCallback<Any>)

    fun writeObject(data: Any, directory: File, fileName: String, callback: WriteCallback)

    fun readObjectAsync(directory: File, fileName: String, callback: ReadCallback)

    fun checkFileExists(directory: File, fileName: String, callback: ExistsCallback)

    fun deleteFile(directory: File, fileName: String, callback: SaveCallback)
}

interface CopyCallback<T> {
    fun onSuccess(message: String, objects: T)
    fun onError(error: Throwable)
}

interface ReadCallback {
    fun onSuccess(message: String, objects: Any)
    fun onError(error: Throwable)
}

interface WriteCallback {
    fun onSuccess(message: String)
    fun onError(error: Throwable)
}

interface SaveCallback {
    fun onSuccess(message: String)
    fun onError(error: Throwable)
}

interface ExistsCallback {
    fun onResult(exists: Boolean, message: String?)
}
