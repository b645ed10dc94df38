// Stand-in for the rewards REST server that the app calls, which is not to be had here: a small
// HTTP server on the loopback address that answers the paths of com.quatenor.HandleApi from the
// accounts in a data file (accounts.json beside it), read anew on each request.
// Run: java -cp <classes and gson> rewards.RewardsServer [data file] [port]; it prints its base URL.
package rewards;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RewardsServer implements HttpHandler {
    private static final String PREFIX = "/api/mobile/account";

    static class Account {
        String email;
        String account_id;
        String points;
        String offers;
        String draratix;
        String prizes;
        String visit;
        String account;
        String frequency;
        List<Offer> offer_list;
        List<Prize> prize_list;
    }

    static class Offer {
        String title;
        String url;
        String points;
    }

    static class Prize {
        String name;
        String cost;
    }

    private final Gson gson = new Gson();
    private final Path dataFile;
    /** The cookie of each account's latest login, by account id. */
    private final Map<String, String> cookies = new HashMap<>();

    RewardsServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/rewards/accounts.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, new RewardsServer(data));
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String[] path = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        Map<String, String> answer = null;
        int status = 500;
        try {
            if (path.length <= 1) {
                answer = login(query.get("email"));
            } else if (path.length == 3) {
                answer = page(path[1], path[2], query.get("account_id_cookie"));
            }
            status = answer == null ? 404 : 200;
        } catch (IOException e) {
            // The data file can't be read: a server error, with no body.
        }
        byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, String> login(String email) throws IOException {
        for (Account account : accounts()) {
            if (account.email.equalsIgnoreCase(email)) {
                String cookie = UUID.randomUUID().toString();
                cookies.put(account.account_id, cookie);
                Map<String, String> answer = success(account);
                answer.put("offers", account.offers);
                answer.put("draratix", account.draratix);
                answer.put("prizes", account.prizes);
                answer.put("visit", account.visit);
                answer.put("account", account.account);
                answer.put("account_id", account.account_id);
                answer.put("account_id_cookie", cookie);
                answer.put("frequency", account.frequency);
                return answer;
            }
        }
        return failure("No account is registered for " + email + ".");
    }

    private Map<String, String> page(String name, String accountId, String cookie) throws IOException {
        if (!name.equals("offers") && !name.equals("prizes") && !name.equals("account")) {
            return null;
        }
        Account account = null;
        for (Account each : accounts()) {
            if (each.account_id.equals(accountId)) {
                account = each;
            }
        }
        if (account == null || cookie == null || !cookie.equals(cookies.get(accountId))) {
            return failure("Your session has ended. Please log in again.");
        }
        StringBuilder html = new StringBuilder("<html><body>");
        if (name.equals("offers")) {
            html.append("<h2>Offers</h2><ul>");
            for (Offer offer : account.offer_list) {
                html.append("<li><a href=\"").append(offer.url).append("\">").append(offer.title)
                        .append("</a> +").append(offer.points).append(" points</li>");
            }
            html.append("</ul>");
        } else if (name.equals("prizes")) {
            html.append("<h2>Prizes</h2><ul>");
            for (Prize prize : account.prize_list) {
                html.append("<li>").append(prize.name).append(": ").append(prize.cost).append(" points</li>");
            }
            html.append("</ul>");
        } else {
            html.append("<h2>Account</h2><p>").append(account.email).append("</p><p>")
                    .append(account.points).append(" points</p>");
        }
        Map<String, String> answer = success(account);
        answer.put("html", html.append("</body></html>").toString());
        return answer;
    }

    private List<Account> accounts() throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8),
                new TypeToken<List<Account>>() { }.getType());
    }

    private static Map<String, String> success(Account account) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        answer.put("points", account.points);
        return answer;
    }

    private static Map<String, String> failure(String reason) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("status", "failure");
        answer.put("reason", reason);
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
