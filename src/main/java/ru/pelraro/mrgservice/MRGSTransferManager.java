package ru.pelraro.mrgservice;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues data for the push client's server (the "mrgservice.server_url" setting) and sends the
 * queue in the background: the "GET" map as query parameters, the "POST" map as the body.
 */
public class MRGSTransferManager {
	public static final String SERVER_URL_SETTING = "mrgservice.server_url";

	private static final ConcurrentLinkedQueue<MRGSMap> buffer = new ConcurrentLinkedQueue<MRGSMap>();
	/**
	 * A single thread, so sends never overlap and the queue goes out in order.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();

	public static void addToSendingBuffer(MRGSMap data) {
		buffer.add(data);
		// Each add schedules a full pass over the queue, so earlier failures are retried whenever
		// new data arrives.
		sender.execute(new Runnable() {
			public void run() {
				sendBuffer();
			}
		});
	}

	// What fails to send (no setting included) stays queued for the next send.
	private static void sendBuffer() {
		// The queue's iterator tolerates removal during the loop; an entry added meanwhile may or
		// may not be reached in this pass.
		for (MRGSMap data : buffer) {
			try {
				send(data);
				buffer.remove(data);
			}
			catch (IOException e) {
				MRGSLog.v("Sending failed, kept in the buffer: " + e);
			}
		}
	}

	private static void send(MRGSMap data) throws IOException {
		// The data must hold MRGSMap values under "GET" and "POST". For example, GET {a=1} gives
		// server_url?a=1.
		URL url = new URL(System.getProperty(SERVER_URL_SETTING) + "?" + encode((MRGSMap) data.valueForKey("GET")));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(encode((MRGSMap) data.valueForKey("POST")).getBytes("UTF-8"));
			}
			// Any status other than 200 counts as a failure, so the data stays queued.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
		}
		finally {
			connection.disconnect();
		}
	}

	private static String encode(MRGSMap params) throws IOException {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (s.length() > 0)
				s.append('&');
			// Values go through String.valueOf, so null becomes "null". For example, {k=a b}
			// encodes as k=a+b.
			s.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return s.toString();
	}
}
