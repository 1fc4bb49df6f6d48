package com.landario.laobanmeng.services.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps another body to report upload progress while passing its content type and length through
 * unchanged.
 */
public final class ProgressRequestBody<T> extends RequestBody {

	private RequestBody body;

	private ProgressCallback<T> listener;

	private BufferedSink sink;

	public ProgressRequestBody(RequestBody body, ProgressCallback<T> listener) {
		this.body = body;
		this.listener = listener;
	}

	@Override
	public MediaType contentType() {
		return body.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return body.contentLength();
	}


	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// A new counting sink for each write, so a body written again (a retry) goes to the sink
		// of that write and its byte count starts from zero.
		this.sink = Okio.buffer(wrapSink(sink));
		body.writeTo(this.sink);
		// The body writes into a buffer. Flushing pushes the remaining bytes through the counting
		// sink to the real one.
		this.sink.flush();
	}

	// Reports the running byte count to the listener as the body is written
	private Sink wrapSink(Sink sink) {
		return new ForwardingSink(sink) {

			long bytesWritten = 0L;

			long totalLength = 0L;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				// Length is read lazily on the first write. For example, a 20000-byte body written
				// as 8192, 8192 and 3616 reports (20000, 8192), (20000, 16384) and (20000, 20000).
				if (totalLength == 0) {
					totalLength = contentLength();
				}
				bytesWritten += byteCount;

				// Called once per write on the thread writing the request; listener must be
				// non-null.
				listener.onProgress(totalLength, bytesWritten);
			}
		};
	}
}
