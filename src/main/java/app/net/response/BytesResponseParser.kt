package app.net.response

import app.net.http.HttpResponse
import app.net.http.ResponseParser
import java.io.IOException

/**
 * Response parser that simply converts HttpResponse to an byte array
 */
class BytesResponseParser : ResponseParser<ByteArray> {

	@Throws(IOException::class)
	override fun parse(inputResponse: HttpResponse): ByteArray? {
		// No decoding is applied, so binary content such as images passes through as raw bytes.
		return inputResponse.bytes()
	}

}
