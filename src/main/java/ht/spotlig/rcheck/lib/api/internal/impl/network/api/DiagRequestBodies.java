/*
 * Encodes a diagnostic report as a multipart form whose file part carries the scan recording
 * compressed with gzip. buildMultipart picks the beacon field, adds reason, coordinates and
 * accuracy as text, and wraps the file content in a body that compresses on write through compress
 * and gzip.
 */
package ht.spotlig.rcheck.lib.api.internal.impl.network.api;

import android.text.TextUtils;

import ht.spotlig.rcheck.api.model.DiagBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import app.util2.IoUtils;

final class DiagRequestBodies {

    static final byte[] EMPTY_BYTES = new byte[0];

    // Returns EMPTY_BYTES when compression fails.
    private static byte[] gzip(String string) {
        // The uncompressed length is only an initial capacity; the buffer grows as needed.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream(string.length());
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            // Encodes with the platform default charset, not a fixed one.
            gzip.write(string.getBytes(Charset.defaultCharset()));
            // finish writes the gzip trailer; without it toByteArray would return an incomplete
            // stream.
            gzip.finish();
            return bos.toByteArray();
        } catch (IOException | IllegalArgumentException ex) {
            return EMPTY_BYTES;
        } finally {
            IoUtils.closeQuietly(gzip);
            IoUtils.closeQuietly(bos);
        }
    }

    static RequestBody buildMultipart(final DiagBody _body, final String _fileContent) {
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Exactly one id field is sent: beacon_id when present, otherwise beacon_encoded_id.
        if (!TextUtils.isEmpty(_body.getBeaconId())) {
            builder.addFormDataPart("beacon_id", _body.getBeaconId());
        } else {
            builder.addFormDataPart("beacon_encoded_id", _body.getBeaconEncodedId());
        }
        builder.addFormDataPart("reason", _body.getReason())
                .addFormDataPart("latitude", String.valueOf(_body.getLatitude()))
                .addFormDataPart("longitude", String.valueOf(_body.getLongitude()))
                .addFormDataPart("accuracy", String.valueOf(_body.getAccuracy()))
                .addFormDataPart("file", _body.getFile(), new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/gzip");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // Compression runs on every write, so a body written twice is compressed
                        // twice.
                        sink.write(compress(_fileContent));
                    }
                });
        return builder.build();
    }

    static byte[] compress(String _body) {
        return gzip(_body);
    }

}
