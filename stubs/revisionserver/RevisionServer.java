/*
 * Stand-in for the revision server, which can't be had: a small working one on the JDK's
 * com.sun.net.httpserver, bound to loopback, its state in memory. It answers the form POSTs that
 * MessageServer sends (OPTION and the request values); a refusal starts with "error:".
 * Seals (user, password, seal name, image) come from a data file: one seal a line,
 * "user,password,sealName,imageFile", the image path relative to the data file.
 *
 * Start: java -cp target/classes revisionserver.RevisionServer <port> [sealsFile]
 */
package revisionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RevisionServer {

	private static final String CRLF = "\r\n";

	/** A field of a record as last saved. */
	private static class Field {
		String text;
		byte[] image;
		String user;
	}

	private final HttpServer server;
	private final Map<String, String[]> docs = new LinkedHashMap<>();
	private final Map<String, Map<String, Field>> fields = new HashMap<>();
	private final List<String[]> seals = new ArrayList<>();
	/** Kept history entries: record, field, user, mark, time. */
	public final List<String> history = new ArrayList<>();

	public RevisionServer(int port, File sealsFile) throws IOException {
		if (sealsFile != null) {
			for (String line : Files.readAllLines(sealsFile.toPath(), StandardCharsets.UTF_8)) {
				String[] seal = line.split(",");
				if (seal.length == 4) {
					seal[3] = new File(sealsFile.getAbsoluteFile().getParentFile(), seal[3]).getPath();
					seals.add(seal);
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		Object reply;
		synchronized (this) {
			reply = answer(params);
		}
		byte[] bytes = reply instanceof byte[] ? (byte[]) reply : ((String) reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** The reply text, or an image's bytes for SIGNATRUEIMAGE. */
	private Object answer(Map<String, String> p) throws IOException {
		String option = p.getOrDefault("OPTION", "");
		String missing = missing(p, required(option));
		if (missing != null) {
			return "error:" + option + " lacks " + missing;
		}
		String recordId = p.get("RECORDID");
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		switch (option) {
			case "SAVEDOC":
				String[] old = docs.get(recordId);
				docs.put(recordId, new String[] {recordId, old == null ? "" : old[1], p.get("USERNAME"), time});
				return "ok";
			case "DOCLIST":
				List<String> values = new ArrayList<>();
				for (String[] doc : docs.values()) {
					values.add(String.join(CRLF, doc));
				}
				return String.join(CRLF, values);
			case "SAVESIGNATURE":
				Field field = new Field();
				field.text = p.get("FIELDVALUE");
				field.image = Base64.getDecoder().decode(p.get("FILEBYTES"));
				field.user = p.get("USERNAME");
				fields.computeIfAbsent(recordId, k -> new LinkedHashMap<>()).put(p.get("FIELDNAME"), field);
				return "ok";
			case "SIGNATUREINFO":
				List<String> list = new ArrayList<>();
				for (Map.Entry<String, Field> e : fields.getOrDefault(recordId, new HashMap<>()).entrySet()) {
					list.add(e.getKey() + CRLF + e.getValue().user);
				}
				return String.join(CRLF, list);
			case "LOADSIGNATURE":
				Field saved = fields.getOrDefault(recordId, new HashMap<>()).get(p.get("FIELDNAME"));
				return saved == null ? "error:no field " + p.get("FIELDNAME") + " in record " + recordId : saved.text;
			case "SAVEHISTORY":
				String entry = String.join(",", recordId, p.get("FIELDNAME"), p.get("USERNAME"), p.get("MARKNAME"), time);
				history.add(entry);
				System.out.println("history: " + entry);
				return "ok";
			case "SIGNATRUELIST":
				List<String> names = new ArrayList<>();
				for (String[] seal : seals) {
					if (seal[0].equals(p.get("USERNAME"))) {
						names.add(seal[2]);
					}
				}
				return String.join(CRLF, names);
			case "SIGNATRUEIMAGE":
				for (String[] seal : seals) {
					if (seal[0].equals(p.get("USERNAME")) && seal[2].equals(p.get("MARKNAME"))) {
						return seal[1].equals(p.get("PASSWORD")) ? Files.readAllBytes(new File(seal[3]).toPath()) : "error:wrong password";
					}
				}
				return "error:no seal " + p.get("MARKNAME");
			default:
				return "error:unknown request " + option;
		}
	}

	private static String[] required(String option) {
		switch (option) {
			case "SAVEDOC": return new String[] {"RECORDID", "USERNAME"};
			case "SAVESIGNATURE": return new String[] {"RECORDID", "FIELDNAME", "USERNAME", "FIELDVALUE", "FILEBYTES"};
			case "SIGNATUREINFO": return new String[] {"RECORDID"};
			case "LOADSIGNATURE": return new String[] {"RECORDID", "FIELDNAME"};
			case "SAVEHISTORY": return new String[] {"RECORDID", "FIELDNAME", "USERNAME", "MARKNAME"};
			case "SIGNATRUELIST": return new String[] {"USERNAME"};
			case "SIGNATRUEIMAGE": return new String[] {"USERNAME", "PASSWORD", "MARKNAME"};
			default: return new String[0];
		}
	}

	private static String missing(Map<String, String> p, String[] names) {
		for (String name : names) {
			String value = p.get(name);
			if (value == null || value.isEmpty()) {
				return name;
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		RevisionServer server = new RevisionServer(port, args.length > 1 ? new File(args[1]) : null);
		System.out.println("revision server stand-in on http://127.0.0.1:" + server.getPort() + "/");
	}
}
