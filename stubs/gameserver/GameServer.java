/*
 * Stand-in for the game's server (stubs/): a small in-memory server on 127.0.0.1 that answers the
 * calls of the app's http services under /cyjl/ (Config.NETWORK.BASE_URL) and /appsystem/
 * (CHECK_URL), and the ad network's reward callback /cyjl/ad/reward. It is not a rebuild of the
 * real server. Start it with GameServer.start(port) or `java gameserver.GameServer [port]`, and
 * point the app at host() with the System property cyjl.host.
 * Answers are JSON with status 0 OK, 1 error (unknown user, bad input), 2 already done.
 */
package gameserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class GameServer {
    static final int ANSWER_REWARD = 10, SIGN_REWARD = 20, VIDEO_REWARD = 30, RED_PACKET = 88, DAY_GOLD = 50;
    static final String[] CATEGORIES = {"动物成语", "数字成语", "颜色成语", "自然成语", "人物成语", "四季成语"};

    /** The answers of /appsystem/check. */
    public volatile boolean showProduct = !"0".equals(System.getProperty("server.show_product"));
    public volatile boolean showAd = "1".equals(System.getProperty("server.show_ad"));

    private final HttpServer http;
    private final Map<String, Player> users = new HashMap<>();
    private int lastId = 100000;

    /** A user as sent (user_id, name, balance, last_reward), the grants taken and per day {answers, right}. */
    private static class Player {
        final JSONObject user = new JSONObject();
        final Set<String> taken = new HashSet<>();
        final Map<String, int[]> days = new HashMap<>();
    }

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** port 0 takes a free port. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).host());
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets all users and their answers. */
    public synchronized void reset() {
        users.clear();
    }

    /** Query parameters and form bodies (Retrofit's @FormUrlEncoded) are read alike. */
    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject r;
        try {
            r = route(ex.getRequestURI().getPath(), q);
        } catch (RuntimeException e) {
            r = status(1);
        }
        byte[] body = (r == null ? "{}" : r.toJSONString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject route(String path, Map<String, String> q) {
        if (path.equals("/appsystem/check"))
            return ok().fluentPut("show_product", showProduct ? 1 : 0).fluentPut("show_ad", showAd ? 1 : 0);
        if (!path.startsWith("/cyjl/")) return null;
        path = path.substring(6);
        switch (path) {
            case "user/register": {
                Player p = new Player();
                String id = String.valueOf(++lastId);
                p.user.fluentPut("user_id", id).fluentPut("name", String.format("游客%04d", lastId % 10000))
                        .fluentPut("balance", 0).fluentPut("last_reward", 0);
                users.put(id, p);
                return ok().fluentPut("data", p.user);
            }
            case "user/rank":
                return ok().fluentPut("data", users.values().stream().map(p -> p.user)
                        .sorted(Comparator.comparingInt((JSONObject u) -> u.getIntValue("balance")).reversed())
                        .collect(Collectors.toList()));
            case "category/list":
                return ok().fluentPut("data", categories(""));
            case "category/rand": {
                JSONArray all = categories("");
                Collections.shuffle(all);
                return ok().fluentPut("data", all.subList(0, 3));
            }
            case "category/search":
                return ok().fluentPut("data", categories(q.getOrDefault("name", "")));
        }
        // every other endpoint is a user's
        Player p = users.get(q.get("user_id"));
        if (p == null) return status(1);
        String today = LocalDate.now().toString();
        switch (path) {
            case "user/info":
                return ok().fluentPut("data", p.user);
            case "question/answer": {
                boolean right = "1".equals(q.get("is_right"));
                int[] day = p.days.computeIfAbsent(today, k -> new int[2]);
                day[0]++;
                if (right) day[1]++;
                return (right ? give(p, null, ANSWER_REWARD, "reward") : ok().fluentPut("reward", 0)).fluentPut("user", p.user);
            }
            case "task/sign":
                return give(p, "sign" + today, SIGN_REWARD, "reward");
            case "task/sign_data": {
                LocalDate d = LocalDate.now();
                boolean signed = p.taken.contains("sign" + d);
                int days = 0;
                for (d = signed ? d : d.minusDays(1); p.taken.contains("sign" + d); d = d.minusDays(1)) days++;
                return ok().fluentPut("data", new JSONObject().fluentPut("signed", signed).fluentPut("days", days)
                        .fluentPut("reward", SIGN_REWARD));
            }
            case "task/list":
                return ok().fluentPut("data", List.of(new JSONObject().fluentPut("task_id", 3).fluentPut("name", "观看视频")
                        .fluentPut("desc", "每天看完一段视频").fluentPut("reward", VIDEO_REWARD)
                        .fluentPut("state", p.taken.contains("video" + today) ? 1 : 0)));
            case "task/red_packet":
                return ok().fluentPut("taken", p.taken.contains("red_packet")).fluentPut("reward", RED_PACKET);
            case "task/red_packet/get":
                return give(p, "red_packet", RED_PACKET, "reward").fluentPut("taken", true);
            case "task/day_gold":
                return give(p, "gold" + today, DAY_GOLD, "gold");
            case "analyse/statics":
                return statics(p);
            case "ad/reward": {
                // the media extra comes encoded as one parameter, or spread over the query
                q.putAll(params(q.get("extra")));
                switch (q.getOrDefault("task_id", "")) {
                    case "101":
                    case "99":
                        int total = Integer.parseInt(q.get("total"));
                        return total > 0 ? give(p, null, total, "reward") : status(1);
                    case "-1":
                        return give(p, "sign" + today, SIGN_REWARD, "reward");
                    case "3":
                        return give(p, "video" + today, VIDEO_REWARD, "reward");
                    default:
                        return status(1);
                }
            }
            default:
                return null;
        }
    }

    /** Grants gold once per key (null: every time), setting last_reward; a key taken answers status 2. */
    private static JSONObject give(Player p, String key, int gold, String field) {
        if (key != null && !p.taken.add(key)) return status(2);
        p.user.fluentPut("balance", p.user.getIntValue("balance") + gold).fluentPut("last_reward", gold);
        return ok().fluentPut(field, gold);
    }

    /**
     * Once the user has answered: the last 7 days, one entry per day (answers, right %), and one
     * category holding all answers, since answers are sent without their category. Before: empty lists.
     */
    private static JSONObject statics(Player p) {
        JSONArray answers = new JSONArray(), rates = new JSONArray(), categories = new JSONArray();
        if (!p.days.isEmpty()) {
            for (int i = 6; i >= 0; i--) {
                String day = LocalDate.now().minusDays(i).toString();
                int[] d = p.days.getOrDefault(day, new int[2]);
                answers.add(new JSONObject().fluentPut("create_time", day).fluentPut("amount", d[0]).fluentPut("totalAnswerInDay", d[0]));
                rates.add(new JSONObject().fluentPut("create_time", day).fluentPut("answerRate", d[0] == 0 ? 0 : d[1] * 100 / d[0]));
            }
            int total = p.days.values().stream().mapToInt(d -> d[0]).sum();
            categories.add(new JSONObject().fluentPut("category", 1).fluentPut("category_name", "成语")
                    .fluentPut("amount", total).fluentPut("percent", 100));
        }
        return ok().fluentPut("answer_statics", answers).fluentPut("rate_statics", rates).fluentPut("category_statics", categories);
    }

    private static JSONArray categories(String text) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < CATEGORIES.length; i++)
            if (CATEGORIES[i].contains(text)) list.add(new JSONObject().fluentPut("id", i + 1).fluentPut("name", CATEGORIES[i]));
        return list;
    }

    private static Map<String, String> params(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null)
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) map.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JSONObject ok() {
        return status(0);
    }

    private static JSONObject status(int status) {
        return new JSONObject().fluentPut("status", status);
    }
}
