/*
 * Stand-in for the club's CMS, a server that can't be had here. It listens on this machine, where
 * the app's string Voetbal_app_cms_url points, and answers what the app asks of it:
 * pagetype=settings with the club's settings from settings.json beside this file, the images that
 * those settings name from images/, and pagetype=submitpush by recording the request's UDID,
 * e-mail, status and mailing flag, printed and kept for submitPushes(). NanoHTTPD serves it.
 */
package cms;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CmsServer extends NanoHTTPD {

	private static final File DIR = new File("stubs/cms");
	private static final List<Map<String, String>> submitPushes = new CopyOnWriteArrayList<>();
	private static CmsServer server;

	private CmsServer() {
		super("localhost", 8089);
	}

	public static synchronized void startStandIn() throws IOException {
		submitPushes.clear();
		server = new CmsServer();
		server.start(SOCKET_READ_TIMEOUT, true);
	}

	public static synchronized void stopStandIn() {
		server.stop();
	}

	/** The submitpush requests so far, each as its query's fields. */
	public static List<Map<String, String>> submitPushes() {
		return submitPushes;
	}

	@Override
	public Response serve(IHTTPSession session) {
		Map<String, String> query = session.getParms();
		try {
			if ("settings".equals(query.get("pagetype"))) {
				File settings = new File(DIR, "settings.json");
				return newFixedLengthResponse(Response.Status.OK, "application/json",
						new FileInputStream(settings), settings.length());
			} else if ("submitpush".equals(query.get("pagetype"))) {
				Map<String, String> push = new HashMap<>();
				for (String key : new String[] { "UDID", "email", "status", "mailing" }) {
					push.put(key, query.get(key));
				}
				submitPushes.add(push);
				System.out.println("CMS submitpush " + push);
				return newFixedLengthResponse("OK");
			}
			File image = new File(DIR, "images/" + new File(session.getUri()).getName());
			if (session.getUri().startsWith("/images/") && image.isFile()) {
				return newFixedLengthResponse(Response.Status.OK, "image/png", new FileInputStream(image),
						image.length());
			}
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
		}
		return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
	}
}
