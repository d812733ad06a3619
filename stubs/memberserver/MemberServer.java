/*
 * Stand-in for the app's member web service (GetNameData at NetConfig.getNetURL()), which these
 * machines cannot reach. Written from GetNameData's calls alone: it serves just the paths those
 * calls use, keeps accounts in memory and never makes anyone a VIP (a SessionID of "1" would).
 * Start: java stubs/memberserver/MemberServer.java [port]   (listens on 127.0.0.1, default 8080)
 */
package memberserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberServer {
	/** Characters the boutique list builds names from, by element. */
	private static final String[][] CHARS = { { "金", "鑫锦铭钧诚信瑞晨晟思" }, { "木", "林森杰嘉佳荣茂东启春" },
			{ "水", "浩涵泽润海江源鸿博文" }, { "火", "明光昌旺智德晖晴阳煜" }, { "土", "宇安轩远伟峰坤城培垚" } };
	private static final int PAGE = 10;

	private final HttpServer server;
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final List<String> sentNames = Collections.synchronizedList(new ArrayList<String>());

	public MemberServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The names reported through SendName.ashx, as xing + ming. */
	public List<String> sentNames() {
		return sentNames;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> in = fields(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				in.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		String reply;
		synchronized (accounts) {
			if (path.endsWith("/json/gslogin.ashx")) {
				reply = login(in);
			} else if (path.endsWith("/json/changepw.ashx")) {
				boolean known = accounts.containsKey(in.get("userName"));
				if (known) {
					accounts.put(in.get("userName"), in.get("userPwd"));
				}
				reply = known ? "1" : "0";
			} else if (path.endsWith("/json/zxuser.ashx")) {
				reply = accounts.remove(in.get("userID")) != null ? "1" : "0";
			} else if (path.endsWith("/json/SendName.ashx")) {
				sentNames.add(in.get("xing") + in.get("ming"));
				reply = "{\"Success\":\"1\"}";
			} else if (path.endsWith("/json/JpList.aspx")) {
				reply = jpList(in);
			} else {
				send(ex, 404, "not found");
				return;
			}
		}
		send(ex, 200, reply);
	}

	/** loginReg 1 registers (Success 10, or 0 for a taken name); 0 logs in (Success 1 or 0). */
	private String login(Map<String, String> in) {
		String user = in.get("userName");
		String pwd = in.get("userPwd");
		String success;
		if ("1".equals(in.get("loginReg"))) {
			success = accounts.containsKey(user) ? "0" : "10";
			if (!accounts.containsKey(user)) {
				accounts.put(user, pwd);
			}
		} else {
			success = pwd != null && pwd.equals(accounts.get(user)) ? "1" : "0";
		}
		return "{\"Success\":" + success + ",\"SessionID\":\"0\"}";
	}

	/**
	 * Page PageID of the names Xing + two characters (of the requested element when one is given),
	 * each with its elements and a score from the characters' code points.
	 */
	private String jpList(Map<String, String> in) {
		String xing = in.get("Xing");
		String wuxing = in.get("wuxing") == null ? "" : in.get("wuxing");
		StringBuilder pool = new StringBuilder();
		for (String[] element : CHARS) {
			if (wuxing.equals("") || wuxing.equals(element[0])) {
				pool.append(element[1]);
			}
		}
		int page = Integer.parseInt(in.get("PageID") == null ? "1" : in.get("PageID"));
		StringBuilder json = new StringBuilder("[");
		for (int i = (page - 1) * PAGE; i < page * PAGE; i++) {
			char a = pool.charAt((i / pool.length()) % pool.length());
			char b = pool.charAt(i % pool.length());
			int point = 70 + (a + b) % 30;
			json.append(json.length() > 1 ? "," : "").append("{\"ItemName\":\"").append(xing).append(a).append(b)
					.append("\",\"wuxing\":\"").append(element(a)).append(element(b)).append("\",\"Point\":\"")
					.append(point).append("\"}");
		}
		return json.append("]").toString();
	}

	private static String element(char c) {
		for (String[] element : CHARS) {
			if (element[1].indexOf(c) >= 0) {
				return element[0];
			}
		}
		return "";
	}

	/** The fields of a flat JSON object whose values are strings or numbers. */
	private static Map<String, String> fields(String body) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\w.]+)").matcher(body);
		while (m.find()) {
			map.put(m.group(1), m.group(3) != null ? m.group(3).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(2));
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		MemberServer server = new MemberServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("member service stand-in on http://127.0.0.1:" + server.port() + "/");
	}
}
