// Stand-in for the app's backend (El-Masjed web service), its share and contact pages, the
// Google Places web API and the video host's watch pages and streams: a JDK HTTP server on
// loopback that keeps everything in memory, seeded from a JSON file (users, mosques, follows,
// owners, news, activities, media), and answers the paths of Entities/URLs in the shapes the app
// reads.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

public class ApiServer {
    /** Items a page; a test may set it (setting apiserver.pageSize). */
    public static int PAGE_SIZE = Integer.getInteger("apiserver.pageSize", 10);

    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> mosques = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> news = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> activities = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> media = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> invitations = new LinkedHashMap<>();
    public final Map<Integer, byte[]> images = new HashMap<>();
    /** A device's user id and the account (another user id) that it signed in to and acts for. */
    public final Map<Integer, Integer> accounts = new HashMap<>();
    /** The video host's stream of every video: video.mp4 beside the seed. */
    public final byte[] video;
    /** "userId:massjedId" pairs. */
    public final Set<String> follows = new HashSet<>();
    public final Set<String> owners = new HashSet<>();
    public final Set<String> mutedNotifications = new HashSet<>();
    public final List<JsonObject> reports = new ArrayList<>();
    /** Google's own places that this server doesn't hold, in the mosques' keys. */
    public final List<JsonObject> places = new ArrayList<>();
    public final List<String> paths = new ArrayList<>();
    public int nextId = 1;
    public HttpServer server;
    public String base;

    /**
     * Loads the seed file: an object whose arrays users, mosques, news, activities and media hold
     * records in the app's own keys, whose follows and owners hold {userId, massjedId} pairs, and
     * whose places hold the Google places (googlePlaceId, name, address, lat, lng) beyond them.
     */
    public ApiServer(Path seed) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        video = Files.readAllBytes(seed.resolveSibling("video.mp4"));
        load(root, "users", "userId", users);
        load(root, "mosques", "massjedId", mosques);
        load(root, "news", "id", news);
        load(root, "activities", "id", activities);
        load(root, "media", "id", media);
        for (String set : new String[]{"follows", "owners"}) {
            if (root.has(set))
                for (JsonElement e : root.getAsJsonArray(set))
                    (set.equals("follows") ? follows : owners).add(num(e.getAsJsonObject(), "userId") + ":" + num(e.getAsJsonObject(), "massjedId"));
        }
        if (root.has("places"))
            for (JsonElement e : root.getAsJsonArray("places"))
                places.add(e.getAsJsonObject());
    }

    public void load(JsonObject root, String name, String key, Map<Integer, JsonObject> into) {
        if (!root.has(name))
            return;
        for (JsonElement e : root.getAsJsonArray(name)) {
            int id = num(e.getAsJsonObject(), key);
            into.put(id, e.getAsJsonObject());
            nextId = Math.max(nextId, id + 1);
        }
    }

    /**
     * Listens on a free loopback port, or again on the same one after stop, and returns its
     * address, ending with a slash.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), server == null ? 0 : server.getAddress().getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    /**
     * Points the app's settings for all its hosts at this server. The app reads them when
     * Entities/URLs loads, so this must run first.
     */
    public void useAsBackend() {
        for (String host : new String[]{"baseUrl", "shareUrl", "contactUrl", "placesUrl"})
            System.setProperty("almasjed." + host, base);
        System.setProperty("mplayerlib.youtubeUrl", base.substring(0, base.length() - 1));
    }

    public void stop() {
        server.stop(0);
    }

    public static int num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? Integer.parseInt(o.get(key).getAsString().trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double real(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? Double.parseDouble(o.get(key).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
        paths.add(path);
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object reply;
        try {
            JsonObject body = new JsonObject();
            if (raw.trim().startsWith("{"))
                body = JsonParser.parseString(raw).getAsJsonObject();
            else
                for (Map.Entry<String, String> e : form(raw).entrySet())
                    body.addProperty(e.getKey(), e.getValue());
            for (Map.Entry<String, String> e : form(exchange.getRequestURI().getRawQuery()).entrySet())
                if (!body.has(e.getKey()))
                    body.addProperty(e.getKey(), e.getValue());
            reply = answer(path, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
        }
        int status = reply == null ? 404 : 200;
        if (reply == null)
            reply = "{\"serverError\":\"" + path + "\"}";
        String type = reply instanceof Html ? "text/html" : reply instanceof byte[] ? (path.equals("videoplayback") ? "video/mp4" : "image/png") : "application/json";
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        return map;
    }

    /** An HTML page, told apart from JSON replies. */
    public static class Html {
        public final String page;

        public Html(String title, String content) {
            page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>";
        }

        @Override
        public String toString() {
            return page;
        }
    }

    public static JsonObject result(Object value) {
        JsonObject o = new JsonObject();
        o.add("result", new Gson().toJsonTree(value));
        return o;
    }

    public static JsonObject of(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    public Object answer(String path, JsonObject b) {
        int device = num(b, "userId");
        for (String key : new String[]{"userId", "ownerId"})
            if (accounts.containsKey(num(b, key)))
                b.addProperty(key, accounts.get(num(b, key)));
        int userId = num(b, "userId");
        switch (path) {
            // users
            case "user/register":
                return of("userId", saveUser(b, userByToken(text(b, "deviceToken"))));
            case "user/create":
                // a social id that has an account signs the device in to it, keeping the device's own token
                int account = text(b, "publicId").isEmpty() ? 0 : userByToken(text(b, "publicId"));
                if (account > 0 && account != device && users.containsKey(device)) {
                    accounts.put(device, account);
                    b.remove("deviceToken");
                    b.remove("udId");
                } else
                    accounts.remove(device);
                return of("accountId", saveUser(b, account > 0 ? account : users.containsKey(device) ? device : 0));
            case "user/checkUser":
                int known = userByToken(text(b, "userToken"));
                return result(known > 0 && !text(users.get(known), "publicId").isEmpty());
            case "user/MyMassjed":
                return result(mosqueList(m -> owns(userId, m), userId, null).stream().filter(m -> hasActivity(m, num(b, "activityId"))).map(m -> {
                    m.addProperty("massjedActivityId", num(m, "massjedId") * 10 + num(b, "activityId"));
                    return m;
                }).collect(Collectors.toList()));
            case "user/MassjedFollow":
                return result(page(mosqueList(m -> follows.contains(userId + ":" + num(m, "massjedId")), userId, null), b));
            case "user/massjedowner":
                return result(page(mosqueList(m -> owns(userId, m), userId, null), b));
            case "user/UserOwnerMassjed":
                return result(mosqueList(m -> owns(userId, m), userId, null));
            // mosques
            case "massjed/find":
                return result(mosqueList(m -> true, userId, b));
            case "massjed/FindByActivityService":
                return result(page(mosqueList(m -> hasAll(m, "activities", b) && hasAll(m, "services", b), userId, b), b));
            case "massjed/city":
                return result(page(mosqueList(m -> text(m, "cityName").equalsIgnoreCase(text(b, "cityName")), userId, b), b));
            case "massjed/SearchByMassjed":
                return result(mosqueList(m -> matches(m, "name", b), userId, b));
            case "massjed/SearchByEmam":
                return result(mosqueList(m -> matches(m, "emam", b), userId, b));
            case "massjed/SearchByMassjedCountry":
                return result(mosqueList(m -> (b.has("emam") ? matches(m, "emam", b) : matches(m, "name", b)) && text(m, "iso").equalsIgnoreCase(text(b, "iso")), userId, b));
            case "massjed/details":
                JsonObject mosque = mosques.get(num(b, "massjedId"));
                return result(mosque == null ? null : view(mosque, userId, null));
            case "massjed/follow":
                return of("massjedId", follow(num(b, "massjedId"), userId, !text(b, "follow").equals("false")));
            case "massjed/create":
            case "massjed/edit":
                boolean known2 = path.endsWith("create") ? b.has("name") : mosques.containsKey(num(b, "massjedId"));
                return of("massjedId", known2 ? saveMosque(b, path.endsWith("create") ? nextId++ : num(b, "massjedId")) : 0);
            case "massjed/setowner":
                if (!mosques.containsKey(num(b, "massjedId")))
                    return result(false);
                if (text(b, "allow").equals("true"))
                    owners.add(userId + ":" + num(b, "massjedId"));
                else
                    owners.remove(userId + ":" + num(b, "massjedId"));
                return result(true);
            case "massjed/activity":
                return result(activities.values().stream().filter(a -> num(a, "massjedActivityId") == num(b, "massjedActivityId"))
                        .map(a -> {
                            JsonObject item = a.deepCopy();
                            item.addProperty("type", num(a, "halakaType"));
                            item.addProperty("date", text(a, "startDate"));
                            return item;
                        }).collect(Collectors.toList()));
            case "invitation/send":
                if (!mosques.containsKey(num(b, "massjedId")))
                    return null;
                JsonObject invitation = new JsonObject();
                invitation.addProperty("massjedId", num(b, "massjedId"));
                invitations.put(nextId, invitation);
                return result(base + "site/massjed/details?id=" + num(b, "massjedId") + "&rawId=" + nextId++ + "&invitation=true");
            case "invitation/Respond":
                JsonObject asked = invitations.get(num(b, "rowId"));
                if (asked == null || asked.has("answer") || num(asked, "massjedId") != num(b, "massjedId"))
                    return result(-1);
                asked.addProperty("answer", text(b, "accept"));
                if (!text(b, "accept").equals("true"))
                    return result(0);
                owners.add(userId + ":" + num(b, "massjedId"));
                return result(1);
            case "notification/User":
                return result(mosqueList(m -> follows.contains(userId + ":" + num(m, "massjedId")), userId, null));
            case "notification/Allow":
                String pair = userId + ":" + num(b, "massjedId");
                if (!follows.contains(pair))
                    return result(false);
                if (text(b, "allow").equals("true"))
                    mutedNotifications.remove(pair);
                else
                    mutedNotifications.add(pair);
                return result(true);
            case "report/index":
            case "report/Activity":
                reports.add(b);
                return result(true);
            // news
            case "news/world":
            case "news/massjed":
            case "news/FilterNews":
            case "news/FilterNewsByMassjed":
            case "massjed/news":
                boolean all = path.equals("news/world");
                Predicate<JsonObject> shown = n -> (b.has("massjedId") ? num(n, "massjedId") == num(b, "massjedId")
                        : all || follows.contains(userId + ":" + num(n, "massjedId")))
                        && (!path.contains("Filter") || num(n, "activityType") == num(b, "activityId"));
                JsonObject list = result(page(news.values().stream().filter(shown).sorted(Comparator.comparing((JsonObject n) -> num(n, "id")).reversed())
                        .map(n -> newsView(n, userId)).collect(Collectors.toList()), b));
                list.addProperty("massjedCount", follows.stream().filter(f -> f.startsWith(userId + ":")).count());
                return list;
            case "news/add":
                if (!owners.contains(userId + ":" + num(b, "massjedId")))
                    return result(-1);
                return result(addNews(b, 0, 0).get("id"));
            case "like/add":
            case "like/remove":
            case "like/LikeActivity":
            case "like/UnLikeActivity":
                JsonObject liked = path.contains("Activity") ? media.get(num(b, "activityDetailsId")) : news.get(num(b, "newsId"));
                if (liked == null)
                    return null;
                JsonArray likes = array(liked, "likes");
                likes.remove(new Gson().toJsonTree(userId));
                if (path.endsWith("add") || path.endsWith("LikeActivity") && !path.contains("UnLike"))
                    likes.add(userId);
                return result(likes.size());
            case "share/index":
            case "share/activity":
                JsonObject shared = path.endsWith("index") ? news.get(num(b, "newsId")) : media.get(num(b, "activityDetailsId"));
                if (shared == null)
                    return null;
                shared.addProperty("sharesCount", num(shared, "sharesCount") + 1);
                return result(num(shared, "sharesCount"));
            case "News/Comment":
                JsonObject commented = news.containsKey(num(b, "newsId")) ? news.get(num(b, "newsId")) : media.get(num(b, "activityDetailsId"));
                if (commented == null || !users.containsKey(userId))
                    return null;
                JsonObject comment = new JsonObject();
                comment.addProperty("userId", userId);
                comment.addProperty("name", text(users.get(userId), "name"));
                comment.addProperty("comment", text(b, "comment"));
                array(commented, "comments").add(comment);
                return page(commented, news.containsKey(num(b, "newsId")), userId);
            // activities
            case "activity/details":
                JsonObject activity = activities.get(num(b, "activityId"));
                return result(activity == null ? null : activityView(activity));
            case "activity/add":
                int type = num(b, "massjedActivityId") % 10;
                int massjedId = num(b, "massjedActivityId") / 10;
                if (!mosques.containsKey(massjedId) || !hasActivity(mosques.get(massjedId), type))
                    return result(-1);
                JsonObject added = b.deepCopy();
                added.addProperty("id", nextId++);
                added.addProperty("massjedId", massjedId);
                added.addProperty("active", true);
                activities.put(num(added, "id"), added);
                addNews(added, num(added, "id"), type);
                return result(num(added, "id"));
            case "activity/edit":
            case "activity/active":
            case "activity/delete":
                JsonObject changed = activities.get(num(b, "activityId"));
                if (changed == null)
                    return result(false);
                if (path.endsWith("delete")) {
                    activities.remove(num(b, "activityId"));
                    news.values().stream().filter(n -> num(n, "activityId") == num(b, "activityId")).forEach(n -> n.addProperty("activityDeleted", true));
                } else
                    for (Map.Entry<String, JsonElement> e : b.entrySet())
                        if (!e.getKey().equals("activityId"))
                            changed.add(e.getKey(), e.getValue());
                return result(true);
            // media: these replies are bare arrays
            case "activity/MyMassjedVideos":
            case "activity/videos":
            case "activity/live":
                return new Gson().toJsonTree(page(media.values().stream().filter(v -> path.endsWith("videos")
                        || (path.endsWith("live") ? text(v, "isLive").equals("true") : follows.contains(userId + ":" + num(v, "massjedId"))))
                        .sorted(Comparator.comparing((JsonObject v) -> text(v, "date")).thenComparing(v -> num(v, "id")).reversed())
                        .map(v -> mediaView(v, userId)).collect(Collectors.toList()), b));
            // web pages
            case "news/index":
                return news.containsKey(num(b, "id")) ? page(news.get(num(b, "id")), true, userId) : null;
            case "Activity/index":
                return media.containsKey(num(b, "id")) ? page(media.get(num(b, "id")), false, userId) : null;
            case "site/massjed/details":
                JsonObject shown2 = mosques.get(num(b, "id"));
                return shown2 == null ? null : new Html(text(shown2, "name"), "<p>" + text(shown2, "address") + "</p>");
            case "site/share/details":
                return news.containsKey(num(b, "id")) ? page(news.get(num(b, "id")), true, 0) : null;
            case "FAQ/massged_FAQ.html":
                return new Html("FAQ", "<p>How do I follow a mosque? Open it and press follow.</p>");
            case "aboutus/m.massged.aboutUs.html":
                return new Html("About", "<p>Al Masjed, version " + text(b, "version") + " build " + text(b, "build") + "</p>");
            case "sponsor/sponsor.html":
                return new Html("Sponsors", "<p>No sponsors yet.</p>");
            // the video host: a linked video's watch page, whose stream map names its stream
            case "watch":
                return linked(text(b, "v")) ? new Html(text(b, "v"), "<script>var ytplayer = {\"args\":{\"url_encoded_fmt_stream_map\":\"url="
                        + URLEncoder.encode(base + "videoplayback?v=" + text(b, "v"), StandardCharsets.UTF_8) + "\\u0026itag=18\\u0026type=video%2Fmp4\"}};</script>") : null;
            case "videoplayback":
                return linked(text(b, "v")) ? video : null;
            case "contact_us/v1/contact/report":
                if (b.has("message"))
                    reports.add(b);
                return new Html("Contact us", b.has("message") ? "<p>Thank you.</p>" : "<form method=\"post\"><textarea name=\"message\"></textarea><input type=\"submit\"></form>");
            case "maps/api/place/nearbysearch/json":
            case "maps/api/place/textsearch/json":
                return places(b);
            default:
                if (path.startsWith("images/"))
                    return images.get(Integer.parseInt(path.substring(7)));
                if (path.startsWith("news/index/"))
                    return answer("news/index", of("id", Integer.parseInt(path.substring(11))));
                return null;
        }
    }

    /** Whether a news or media item links the video of that id on the video host. */
    public boolean linked(String videoId) {
        return java.util.stream.Stream.concat(news.values().stream(), media.values().stream())
                .anyMatch(n -> text(n, "videoUrl").matches(".*watch\\?v=" + java.util.regex.Pattern.quote(videoId) + "([&#].*)?"));
    }

    public int userByToken(String token) {
        for (JsonObject u : users.values())
            if (!token.isEmpty() && (token.equals(text(u, "deviceToken")) || token.equals(text(u, "publicId"))))
                return num(u, "userId");
        return 0;
    }

    public int saveUser(JsonObject b, int id) {
        if (id <= 0)
            id = nextId++;
        JsonObject user = users.computeIfAbsent(id, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : b.entrySet())
            if (!text(b, e.getKey()).isEmpty() && !e.getKey().equals("userId"))
                user.add(e.getKey(), e.getValue());
        user.addProperty("userId", id);
        return id;
    }

    public boolean owns(int userId, JsonObject mosque) {
        return owners.contains(userId + ":" + num(mosque, "massjedId"));
    }

    public static boolean hasActivity(JsonObject mosque, int type) {
        return ids(mosque, "activities").contains(type);
    }

    public static Set<Integer> ids(JsonObject o, String key) {
        Set<Integer> ids = new HashSet<>();
        if (o.has(key) && o.get(key).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(key))
                ids.add(num(e.getAsJsonObject(), "id"));
        return ids;
    }

    public static boolean hasAll(JsonObject mosque, String key, JsonObject b) {
        return ids(mosque, key).containsAll(ids(b, key));
    }

    public static boolean matches(JsonObject mosque, String key, JsonObject b) {
        return text(mosque, key).toLowerCase().contains(text(b, key).toLowerCase().trim());
    }

    public static JsonArray array(JsonObject o, String key) {
        if (!o.has(key))
            o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    public static <T> List<T> page(List<T> all, JsonObject b) {
        int from = Math.max(num(b, "page") - 1, 0) * PAGE_SIZE;
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()));
    }

    /**
     * The mosques that pass, as the user sees them; with a point (lat, lng), nearest first, and
     * with a distance, only those within that many kilometres.
     */
    public List<JsonObject> mosqueList(Predicate<JsonObject> filter, int userId, JsonObject point) {
        return mosques.values().stream().filter(filter).map(m -> view(m, userId, point))
                .filter(m -> point == null || num(point, "distance") <= 0 || real(m, "distance") <= num(point, "distance"))
                .sorted(Comparator.comparingDouble(m -> real(m, "distance"))).collect(Collectors.toList());
    }

    public JsonObject view(JsonObject mosque, int userId, JsonObject point) {
        JsonObject m = mosque.deepCopy();
        int id = num(m, "massjedId");
        m.addProperty("follow", follows.contains(userId + ":" + id));
        m.addProperty("allowNotification", follows.contains(userId + ":" + id) && !mutedNotifications.contains(userId + ":" + id));
        m.addProperty("followersNo", follows.stream().filter(f -> f.endsWith(":" + id)).count());
        m.addProperty("newsNo", news.values().stream().filter(n -> num(n, "massjedId") == id).count());
        JsonArray owned = new JsonArray();
        for (String o : owners)
            if (o.endsWith(":" + id) && users.containsKey(Integer.parseInt(o.split(":")[0]))) {
                JsonObject u = users.get(Integer.parseInt(o.split(":")[0]));
                JsonObject owner = new JsonObject();
                owner.addProperty("userId", num(u, "userId"));
                owner.addProperty("name", text(u, "name"));
                owner.addProperty("mail", text(u, "email"));
                owned.add(owner);
            }
        m.add("owners", owned);
        JsonArray kinds = new JsonArray();
        for (int type : ids(mosque, "activities")) {
            JsonObject kind = new JsonObject();
            kind.addProperty("id", type);
            kind.addProperty("activityId", id * 10 + type);
            kind.addProperty("count", activities.values().stream().filter(a -> num(a, "massjedActivityId") == id * 10 + type).count());
            kinds.add(kind);
        }
        m.add("activities", kinds);
        if (!m.has("images"))
            m.add("images", new JsonArray());
        if (point != null)
            m.addProperty("distance", km(real(point, "lat"), real(point, "lng"), real(m, "lat"), real(m, "lng")));
        return m;
    }

    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public int follow(int massjedId, int userId, boolean follow) {
        if (!mosques.containsKey(massjedId) || userId <= 0)
            return 0;
        if (follow)
            follows.add(userId + ":" + massjedId);
        else
            follows.remove(userId + ":" + massjedId);
        return massjedId;
    }

    /**
     * Creates or edits a mosque from the app's mosque body: new images are stored and served, and
     * images marked deleted go; the sender follows it when asked and owns it when ownerId is set.
     */
    public int saveMosque(JsonObject b, int id) {
        JsonObject old = mosques.get(id);
        JsonObject m = b.deepCopy();
        JsonArray kept = new JsonArray();
        Set<Integer> deleted = new HashSet<>();
        for (JsonElement e : array(m, "images"))
            if (text(e.getAsJsonObject(), "deleted").equals("true"))
                deleted.add(num(e.getAsJsonObject(), "id"));
        if (old != null)
            for (JsonElement e : array(old, "images"))
                if (!deleted.contains(num(e.getAsJsonObject(), "id")))
                    kept.add(e);
        for (JsonElement e : array(m, "images")) {
            String data = text(e.getAsJsonObject(), e.getAsJsonObject().has("base64") ? "base64" : "image");
            if (!data.isEmpty() && !text(e.getAsJsonObject(), "deleted").equals("true"))
                kept.add(image(data));
        }
        m.add("images", kept);
        for (String key : new String[]{"activities", "services"})
            if (!m.has(key) || !m.get(key).isJsonArray())
                m.add(key, new JsonArray());
        for (String key : new String[]{"userId", "ownerId", "follow", "newsActivity"})
            m.remove(key);
        m.addProperty("massjedId", id);
        mosques.put(id, m);
        if (text(b, "follow").equals("true"))
            follow(id, num(b, "userId"), true);
        if (num(b, "ownerId") > 0)
            owners.add(num(b, "ownerId") + ":" + id);
        return id;
    }

    public JsonObject image(String base64) {
        int imageId = nextId++;
        images.put(imageId, Base64.getMimeDecoder().decode(base64));
        JsonObject image = new JsonObject();
        image.addProperty("id", imageId);
        image.addProperty("imageUrl", base + "images/" + imageId);
        return image;
    }

    public JsonObject addNews(JsonObject b, int activityId, int activityType) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId++);
        n.addProperty("massjedId", num(b, "massjedId"));
        n.addProperty("title", text(b, "title"));
        n.addProperty("body", activityType == 0 ? text(b, "body") : text(b, "description"));
        n.addProperty("videoUrl", text(b, "videoUrl"));
        n.addProperty("date", java.time.LocalDate.now().toString());
        n.addProperty("activityId", activityId);
        n.addProperty("activityType", activityType);
        if (!text(b, "image").isEmpty())
            n.addProperty("imageUrl", text(image(text(b, "image")), "imageUrl"));
        news.put(num(n, "id"), n);
        return n;
    }

    public JsonObject newsView(JsonObject n, int userId) {
        JsonObject v = n.deepCopy();
        JsonObject mosque = mosques.getOrDefault(num(n, "massjedId"), new JsonObject());
        v.addProperty("name", text(mosque, "name"));
        v.addProperty("imageProfile", text(mosque, "imageProfile"));
        v.addProperty("likesCount", array(n, "likes").size());
        v.addProperty("isLike", array(n, "likes").contains(new Gson().toJsonTree(userId)));
        v.addProperty("commentsCount", array(n, "comments").size());
        v.addProperty("sharesCount", num(n, "sharesCount"));
        if (!v.has("apprev"))
            v.addProperty("apprev", text(n, "body").length() > 100 ? text(n, "body").substring(0, 100) + "..." : text(n, "body"));
        v.addProperty("url", base + "news/index?id=" + num(n, "id"));
        v.addProperty("shareUrl", base + "site/share/details?id=" + num(n, "id"));
        v.remove("likes");
        v.remove("comments");
        return v;
    }

    public JsonObject mediaView(JsonObject item, int userId) {
        JsonObject v = newsView(item, userId);
        v.addProperty("commentCount", array(item, "comments").size());
        v.addProperty("profileImage", text(v, "imageProfile"));
        v.addProperty("isReport", reports.stream().anyMatch(r -> num(r, "activityDetailsId") == num(item, "id") && num(r, "userId") == userId));
        v.addProperty("detailsUrl", base + "Activity/index?id=" + num(item, "id") + "&userId=");
        v.addProperty("shareUrl", base + "Activity/index?id=" + num(item, "id"));
        return v;
    }

    public JsonObject activityView(JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonObject mosque = mosques.getOrDefault(num(a, "massjedId"), new JsonObject());
        v.addProperty("mosqueId", num(a, "massjedId"));
        v.addProperty("mosqueName", text(mosque, "name"));
        v.addProperty("cityName", text(mosque, "cityName"));
        v.addProperty("imageProfile", text(mosque, "imageProfile"));
        v.addProperty("staretDate", text(a, "startDate"));
        v.addProperty("date", text(a, "startDate"));
        v.addProperty("activityType", num(a, "massjedActivityId") % 10);
        v.addProperty("halakaType", num(a, "halakaType"));
        int[] days = new int[7];
        for (JsonElement e : array(v, "days"))
            days[num(e.getAsJsonObject(), "dayId") - 1] = 1;
        v.add("daysNumbers", new Gson().toJsonTree(days));
        v.remove("days");
        return v;
    }

    /**
     * A news or media details page with its comments; a signed-in reader gets a comment form,
     * anyone else a link that asks the app to sign in.
     */
    public Html page(JsonObject item, boolean isNews, int userId) {
        StringBuilder html = new StringBuilder("<p>").append(text(item, isNews ? "body" : "description")).append("</p><ul>");
        for (JsonElement e : array(item, "comments"))
            html.append("<li><b>").append(text(e.getAsJsonObject(), "name")).append("</b> ").append(text(e.getAsJsonObject(), "comment")).append("</li>");
        html.append("</ul>");
        if (users.containsKey(userId))
            html.append("<form method=\"post\" action=\"").append(base).append("News/Comment\"><input type=\"hidden\" name=\"")
                    .append(isNews ? "newsId" : "activityDetailsId").append("\" value=\"").append(num(item, "id"))
                    .append("\"><input type=\"hidden\" name=\"userId\" value=\"").append(userId)
                    .append("\"><textarea name=\"comment\"></textarea><input type=\"submit\"></form><a href=\"increasecomments://")
                    .append(array(item, "comments").size()).append("\"></a>");
        else
            html.append("<a href=\"loginaction://\">Sign in to comment</a>");
        return new Html(text(item, "title"), html.toString());
    }

    /**
     * Google Places answers over the places Google knows: this server's mosques that carry a
     * Google place id and the seed's places. With a location, only those within the radius
     * (50 km, the API's largest, when none is given, as with rankby=distance), nearest first;
     * text search by name; 20 a page.
     */
    public JsonObject places(JsonObject b) {
        // A missing location is not an error here and puts every place 0 km away, whereas Google's
        // Nearby Search requires a location.
        String[] at = text(b, "location").split(",");
        // Location and radius always filter here, and results always come nearest first. Google's
        // Nearby Search ranks by prominence unless rankby=distance is given, and Google's Text
        // Search treats location and radius only as a bias that may return places outside the
        // radius.
        double radius = b.has("radius") ? real(b, "radius") : 50000;
        JsonObject named = new JsonObject();
        // Only the query is matched, as a case-insensitive substring of the name, and an empty
        // query matches every place. Nearby Search's keyword, name and type parameters are ignored
        // here, whereas Google filters on them. No key is checked, whereas Google answers
        // REQUEST_DENIED without one.
        named.addProperty("name", text(b, "query"));
        Map<String, JsonObject> known = new LinkedHashMap<>();
        for (JsonObject m : mosques.values())
            if (!text(m, "googlePlaceId").isEmpty())
                known.putIfAbsent(text(m, "googlePlaceId"), m);
        for (JsonObject m : places)
            known.putIfAbsent(text(m, "googlePlaceId"), m);
        ToDoubleFunction<JsonObject> away = m -> at.length == 2 ? km(Double.parseDouble(at[0]), Double.parseDouble(at[1]), real(m, "lat"), real(m, "lng")) : 0;
        List<JsonObject> found = known.values().stream().filter(m -> matches(m, "name", named) && away.applyAsDouble(m) <= radius / 1000)
                .sorted(Comparator.comparingDouble(away)).collect(Collectors.toList());
        // The page token is the plain offset of the next page and works at once, with no cap on
        // the number of pages. Google's next_page_token is an opaque string that becomes valid
        // only after a short delay, and Google returns at most 60 results in all.
        int from = b.has("pagetoken") ? num(b, "pagetoken") : 0;
        JsonArray results = new JsonArray();
        for (JsonObject m : found.subList(Math.min(from, found.size()), Math.min(from + 20, found.size()))) {
            JsonObject place = new JsonObject();
            place.addProperty("place_id", text(m, "googlePlaceId"));
            place.addProperty("name", text(m, "name"));
            place.addProperty("vicinity", text(m, "address"));
            place.addProperty("formatted_address", text(m, "address"));
            JsonObject location = new JsonObject();
            location.addProperty("lat", real(m, "lat"));
            location.addProperty("lng", real(m, "lng"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            place.add("geometry", geometry);
            results.add(place);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        reply.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        if (from + 20 < found.size())
            reply.addProperty("next_page_token", String.valueOf(from + 20));
        return reply;
    }
}
