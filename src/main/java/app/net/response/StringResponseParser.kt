package app.net.response

import app.net.http.HttpResponse
import app.net.http.ResponseParser
import java.io.IOException
import java.nio.charset.Charset

/**
 * Response parser that converts the HttpResponse to a String using a specific charset.
 * !!!WARNING!!! Do NOT use this for images, because it corrupts the data.
 */
class StringResponseParser(private val charset: Charset) : ResponseParser<String> {

	@Throws(IOException::class)
	override fun parse(inputResponse: HttpResponse): String? {
		val bytes = inputResponse.bytes()
		// Byte sequences that are invalid in the charset become replacement characters, which is
		// why binary data is corrupted here.
		return String(bytes, charset)
	}

}
