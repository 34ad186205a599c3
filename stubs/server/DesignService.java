/*
 * Stand-in for the design service, which can't be had here: a small SOAP 1.1 service on this
 * machine (JDK only) that answers from its own list of designs, serves their images and the
 * notification feed. Start it with `java stubs/server/DesignService.java [port]` (8080 by default,
 * where the app's namespace_name points).
 */
package designservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DesignService {

	static final String METHOD = "GetNewDesigns";

	/**
	 * design_id, db_date_time, category_id, update_flag: the designs this service offers; "Y" marks
	 * a new version of a design the app already has (5 is one the app ships).
	 */
	static final Object[][] DESIGNS = {
			{ 101, "2017-01-10 09:00:00", 1, "N" },
			{ 102, "2017-01-11 09:00:00", 2, "N" },
			{ 103, "2017-01-12 09:00:00", 1, "N" },
			{ 104, "2017-01-13 09:00:00", 3, "N" },
			{ 5, "2017-01-14 09:00:00", 3, "Y" },
	};

	/** id, name, text, date: the notification feed, newest first. */
	static final Object[][] NOTIFICATIONS = {
			{ 7, "New bridal designs", "Fresh bridal mehndi designs are ready to download.", 20170113 },
			{ 6, "Eid designs", "Eid mehndi designs were added.", 20170105 },
	};

	private final HttpServer server;

	private DesignService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static DesignService start(int port) throws IOException {
		DesignService service = new DesignService(port);
		service.server.start();
		return service;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("Design service stand-in on http://localhost:" + port + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (exchange.getRequestMethod().equals("POST")) {
				soap(exchange);
			} else if (path.equals("/mm_json/EnglishDpNotification.json")) {
				send(exchange, 200, "application/json", feed().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/images/") && design(path.substring(8)) != null) {
				send(exchange, 200, "image/png", image((Integer) design(path.substring(8))[2]));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"));
		}
	}

	private void soap(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
				.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
		Element call = firstElement(body);
		if (call == null || !METHOD.equals(call.getLocalName())) {
			throw new IllegalArgumentException("unknown method");
		}
		Element input = firstElement(call);
		String json = newDesigns(input == null ? "" : input.getTextContent(), port(exchange));
		send(exchange, 200, "text/xml; charset=utf-8", envelope("<" + METHOD + "Response xmlns=\"" + call.getNamespaceURI()
				+ "\"><" + METHOD + "Result>" + escape(json) + "</" + METHOD + "Result></" + METHOD + "Response>"));
	}

	/** input is "maxdate|count": the designs newer than maxdate (all for "null"), oldest first. */
	static String newDesigns(String input, int port) {
		String[] parts = input.split("\\|");
		String maxdate = parts[0];
		int count = Integer.parseInt(parts[1].trim());
		StringBuilder json = new StringBuilder("[");
		int n = 0;
		for (Object[] d : DESIGNS) {
			if (n < count && (maxdate.equals("null") || ((String) d[1]).compareTo(maxdate) > 0)) {
				json.append(n++ > 0 ? "," : "").append("{\"design_id\":\"").append(d[0])
						.append("\",\"db_date_time\":\"").append(d[1])
						.append("\",\"image_url_1\":\"http://localhost:").append(port).append("/images/n").append(d[0]).append(".png")
						.append("\",\"category_id\":\"").append(d[2]).append("\",\"update_flag\":\"").append(d[3]).append("\"}");
			}
		}
		return json.append("]").toString();
	}

	static String feed() {
		StringBuilder json = new StringBuilder("{\"notifications\":[");
		for (int i = 0; i < NOTIFICATIONS.length; i++) {
			Object[] n = NOTIFICATIONS[i];
			json.append(i > 0 ? "," : "").append("{\"id\":").append(n[0]).append(",\"tickerTxt\":\"").append(n[1])
					.append("\",\"name\":\"").append(n[1]).append("\",\"url\":\"market://details?id=selvevik.mehandi.designs\",\"text\":\"")
					.append(n[2]).append("\",\"date\":").append(n[3]).append('}');
		}
		return json.append("]}").toString();
	}

	private static Object[] design(String fileName) {
		for (Object[] d : DESIGNS) {
			if (fileName.equals("n" + d[0] + ".png")) {
				return d;
			}
		}
		return null;
	}

	/** A plain placeholder design: a disc in the category's colour. */
	private static byte[] image(int category) throws IOException {
		BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 160);
		g.setColor(Color.getHSBColor((category - 1) / 10f, 0.7f, 0.6f));
		g.fillOval(20, 40, 80, 80);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static int port(HttpExchange exchange) {
		return exchange.getLocalAddress().getPort();
	}

	private static byte[] envelope(String content) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ content + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
