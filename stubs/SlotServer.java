/*
 * Stand-in for the slot machine game's server (hosts m.slotgame.example and m.service.example),
 * reached by the MIDlet through the JVM's HTTP proxy setting (-Dhttp.proxyHost/-Dhttp.proxyPort), so
 * it answers by path whatever the host. Accounts, koin and feedback live in memory; every answer is
 * a JSON array holding one object. Start: java stubs/SlotServer.java [port]   (8080 by default)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

public class SlotServer implements HttpHandler {

    static final String[] PRIZES = {"miss", "koin1", "koin2", "game", "5game", "image", "5image", "thedt20", "thedt100"};
    static final int[] WEIGHTS = {60, 15, 3, 6, 2, 8, 2, 3, 1};
    static final int SCALE = 10, KOIN_PRIZE1 = 50, KOIN_PRIZE2 = 200, FREE_KOIN = 50;
    static final String MESSAGE = "Nhanh tay tr\u00fang Iphone v\u1edbi V\u00f2ng quay may m\u1eafn";

    static class Account {
        int id, koin = 100;
        String name, pass;
        boolean freeTaken;
    }

    private final Map<String, Account> byName = new HashMap<String, Account>();
    private final List<Account> accounts = new ArrayList<Account>();
    static final List<String> feedback = new ArrayList<String>();
    private final Random random = new Random();
    private int prizesWon;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Slot game server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new SlotServer());
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), q);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = ("[" + answer + "]").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private String answer(String path, Map<String, String> q) {
        Account a = account(q.get("id"));
        if (path.equals("/account/info")) {
            String user = q.getOrDefault("user", ""), pass = q.getOrDefault("pass", "");
            a = byName.get(user);
            if (a == null && user.length() > 0 && pass.length() > 0) {
                a = new Account();
                a.id = accounts.size() + 1;
                a.name = user;
                a.pass = pass;
                accounts.add(a);
                byName.put(user, a);
            }
            if (a == null || pass.length() == 0 || !pass.equals(a.pass)) {
                return obj("success", "false",
                        "message", "Sai t\u00ean \u0111\u0103ng nh\u1eadp ho\u1eb7c m\u1eadt kh\u1ea9u");
            }
            return obj("success", "true", "id", "" + a.id, "koin", "" + a.koin, "scale", "" + SCALE,
                    "koinPrize1", "" + KOIN_PRIZE1, "koinPrize2", "" + KOIN_PRIZE2,
                    "message", "Xin ch\u00e0o " + a.name + ", b\u1ea1n c\u00f3 " + a.koin + " koin");
        } else if (path.equals("/account/change")) {
            String pass = q.getOrDefault("pass", "");
            if (a == null || pass.length() == 0) {
                return obj("success", "false");
            }
            a.pass = pass;
            return obj("success", "true");
        } else if (path.equals("/koin/sub")) {
            int koin = number(q.get("koin"));
            if (a == null || koin < 0 || a.koin < koin) {
                return obj("success", "false", "koin", "" + (a == null ? 0 : a.koin),
                        "message", "Koin kh\u00f4ng \u0111\u1ee7");
            }
            a.koin -= koin;
            String balance = "" + a.koin;
            String type = draw(), data = "";
            if (type.startsWith("koin")) {
                int won = type.equals("koin1") ? KOIN_PRIZE1 : KOIN_PRIZE2;
                data = "" + won;
                a.koin += won;
            } else if (type.startsWith("thedt")) {
                for (int i = 0; i < 12; i++) {
                    data += random.nextInt(10);
                }
            } else if (!type.equals("miss")) {
                data = "http://m.slotgame.example/prize/" + type + "?id=" + (++prizesWon);
            }
            String o = obj("success", "true", "koin", balance, "message", MESSAGE);
            return o.substring(0, o.length() - 1) + ",\"prize\":" + obj("type", type, "data", data) + "}";
        } else if (path.equals("/koin/free")) {
            if (a == null) {
                return obj("success", "false", "message", "T\u00e0i kho\u1ea3n kh\u00f4ng t\u1ed3n t\u1ea1i");
            }
            if (a.freeTaken) {
                return obj("success", "false", "koin", "" + a.koin,
                        "message", "B\u1ea1n \u0111\u00e3 nh\u1eadn koin mi\u1ec5n ph\u00ed r\u1ed3i");
            }
            a.freeTaken = true;
            a.koin += FREE_KOIN;
            return obj("success", "true", "koin", "" + a.koin,
                    "message", "B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng " + FREE_KOIN + " koin");
        } else if (path.equals("/koin/feedback")) {
            String comment = q.getOrDefault("comment", "").trim();
            if (a == null || comment.length() == 0) {
                return obj("success", "false");
            }
            feedback.add(a.name + ": " + comment);
            return obj("success", "true");
        } else if (path.startsWith("/prize/")) {
            return obj("success", "true");
        }
        return null;
    }

    /** The account of the given id, or null. */
    private Account account(String id) {
        int i = number(id);
        return i >= 1 && i <= accounts.size() ? accounts.get(i - 1) : null;
    }

    /** A prize type drawn by the weights. */
    private String draw() {
        int r = random.nextInt(100);
        int i = 0;
        while (r >= WEIGHTS[i]) {
            r -= WEIGHTS[i++];
        }
        return PRIZES[i];
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Query parameters, decoded as UTF-8. */
    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** A JSON object of the given names and string values. */
    static String obj(String... pairs) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            b.append(i > 0 ? "," : "").append(str(pairs[i])).append(':').append(str(pairs[i + 1]));
        }
        return b.append('}').toString();
    }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }
}
