/*
 * Stores any object as a Java-serialized file named by a directory and a file name. readObject and
 * fileExists run on the caller's thread; every other operation starts a new Thread per call and
 * answers through its callback from that thread, so callers can't rely on the main thread or on
 * any order between separate calls. Errors are wrapped in a Throwable carrying the exception's own
 * message when it is non-blank, else a text naming the file, with the original exception as cause.
 */
package app.config

import contracts.CopyCallback
import contracts.ExistsCallback
import contracts.FileCache
import contracts.ReadCallback
import contracts.SaveCallback
import contracts.WriteCallback
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class FileConfigCache : FileCache {
    private val tag: String = FileConfigCache::class.java.name

    override fun fileExists(directory: File, fileName: String): Boolean {
        return File(directory, fileName).exists()
    }

    /**
     * Throws IOException for a missing or unreadable file and ClassNotFoundException when the
     * serialized class can't be resolved. It returns Any, so callers cast the result. The use
     * block closes the file stream even when deserialization throws.
     */
    @Throws(IOException::class)
    override fun readObject(
        directory: File,
        fileName: String
    ): Any {
        val inputStream = FileInputStream(File(directory, fileName))
        inputStream.use {
            val objectInputStream = ObjectInputStream(inputStream)
            val dataObject = objectInputStream.readObject()
            objectInputStream.close()
            inputStream.close()
            return dataObject
        }
    }

    /**
     * Deserializes and reserializes the object rather than copying bytes, and hands the object to
     * the callback so the caller needs no second read.
     */
    override fun copyObject(
        src: File,
        dst: File,
        shouldDelete: Boolean,
        callback: CopyCallback<Any>
    ) {
        val task: Runnable = FileCopyTask(src, dst, shouldDelete, callback)
        Thread(task).start()
    }

    /**
     * Overwrites any file of the same name. FileOutputStream creates the file but not its
     * directory, so a missing directory arrives as onError.
     */
    override fun writeObject(
        data: Any,
        directory: File,
        fileName: String,
        callback: WriteCallback
    ) {
        val task: Runnable = FileWriteTask(directory, fileName, data, callback)
        Thread(task).start()
    }

    /**
     * IOException and ClassNotFoundException are turned into onError. A blank IOException message
     * falls back to a text naming the file.
     */
    override fun readObjectAsync(directory: File, fileName: String, callback: ReadCallback) {
        val task = Runnable {
            try {
                val result = readObject(directory, fileName)
                callback.onSuccess("object has been read from $fileName [${directory.path}] file.", result)
            } catch (ioException: IOException) {
                // Kept as is when non-blank; only a null or blank message is replaced by the
                // file-naming text.
                val errorMessage = ioException.message.takeIf{ it.isNullOrBlank().not()
                } ?: "$fileName [${directory.path}] could not be read."
                callback.onError(Throwable(errorMessage, ioException))
            } catch (classNotFoundException: ClassNotFoundException) {
                callback.onError(Throwable("$fileName [${directory.path}] could not be read.", classNotFoundException))
            }
        }
        Thread(task).start()
    }

    /**
     * Never signals through an error path: both absence and failure arrive as onResult(false,
     * message), and the message is null only when the file exists.
     */
    override fun checkFileExists(directory: File, fileName: String, callback: ExistsCallback) {
        val task = Runnable {
            try {
                val exists = File(directory, fileName).exists()
                if(exists){
                    callback.onResult(true, null)
                } else {
                    callback.onResult(false, "$fileName does not exists in ${directory.path}.")
                }
            } catch (ioException: IOException) {
                // Uses the cause's message, not the exception's own, before falling back to the
                // fixed text.
                val errorMessage = ioException.cause?.message
                    ?: "$fileName [${directory.path}] could not be located."
                callback.onResult(false, errorMessage)
            }
        }
        Thread(task).start()
    }

    /**
     * A missing file counts as success, so a chain that continues on onSuccess, like
     * storeLatestConfig, goes ahead when there was nothing to delete. Only a failed File.delete on
     * an existing file gives onError.
     */
    override fun deleteFile(directory: File, fileName: String, callback: SaveCallback) {
        val task = Runnable {
            try {
                val file = File(directory, fileName)
                if (file.exists()) {
                    if (file.delete()) {
                        callback.onSuccess("$fileName (${file.path}) has been deleted.")
                    } else {
                        callback.onError(Throwable("$fileName [${file.path}] couldn't be deleted."))
                    }
                } else {
                    callback.onSuccess("$fileName [${file.path}] does not exists to delete.")
                }
            } catch (ioException: IOException) {
                val errorMessage = ioException.message.takeIf { it.isNullOrBlank().not() }
                    ?: "$fileName [${directory.path}] couldn't be located to delete."
                callback.onError(Throwable(errorMessage, ioException))
            }
        }
        Thread(task).start()
    }

    /**
     * onSuccess runs only after the streams are closed, so the file is complete on disk when the
     * callback fires.
     */
    private class FileWriteTask constructor(
        private val directory: File, private val fileName: String, private val data: Any,
        private val callback: WriteCallback
    ) : Runnable {
        override fun run() {
            try {
                val outputStream = FileOutputStream(File(directory, fileName))
                outputStream.use {
                    val objectOutputStream = ObjectOutputStream(outputStream)
                    objectOutputStream.writeObject(data)
                    objectOutputStream.close()
                    outputStream.close()
                }
                callback.onSuccess("object of [${data.javaClass.name}] has been written into $fileName [${directory.path}].")
            } catch (ioException: IOException) {
                val errorMessage = ioException.message.takeIf { it.isNullOrBlank().not() }
                    ?: "object of [${data.javaClass.name}] could not be written into $fileName [${directory.path}]."
                callback.onError(Throwable(errorMessage, ioException))
            }
        }
    }

    // Copies the serialized object from src to dst, optionally deleting src afterwards
    private class FileCopyTask constructor(
        private val src: File,
        private val dst: File,
        private val shouldDelete: Boolean,
        private val callback: CopyCallback<Any>
    ) : Runnable {
        override fun run() {
            try {
                val inputStream = FileInputStream(src)
                inputStream.use {
                    val objectInputStream = ObjectInputStream(inputStream)
                    val dataObject = objectInputStream.readObject()
                    // dst is opened only after the object has been read, so a corrupt or
                    // unreadable src throws before dst is truncated and leaves it as it was.
                    val outputStream = FileOutputStream(dst)
                    outputStream.use {
                        val objectOutputStream = ObjectOutputStream(outputStream)
                        objectOutputStream.writeObject(dataObject)
                        objectOutputStream.close()
                        outputStream.close()
                        objectInputStream.close()
                        inputStream.close()
                        val messageBuilder = StringBuilder("${src.name} [${src.path}] has been copied to ${dst.name} [${dst.path}]. ")
                        // Deletion happens after the copy is written and closed. Its result
                        // changes only the message and never leads to onError.
                        if (shouldDelete) {
                            messageBuilder.append(
                                if (src.delete()) "${src.name} has been deleted." else "${src.name} could not be deleted."
                            )
                        }
                        // Passes the deserialized object on; promoteLatestConfig casts it to a
                        // feature list and applies it.
                        callback.onSuccess(messageBuilder.toString(), dataObject)
                    }
                }
            } catch (ioException: IOException) {
                val errorMessage = ioException.message.takeIf{ it.isNullOrBlank().not()
                } ?: "${src.name} [${src.path}] could not be copied to ${dst.name} [${dst.path}]."
                callback.onError(Throwable(errorMessage, ioException))
            } catch (classNotFoundException: ClassNotFoundException) {
                callback.onError(Throwable("${src.name} [${src.path}] could not be copied to ${dst.name} [${dst.path}].", classNotFoundException))
            }
        }
    }
}
