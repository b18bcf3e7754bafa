/*
 * Stand-in for the web services that the app calls: services.cydanix.com/<service>/... (log-in,
 * registration, external auth, discussions, following, notifications, user attributes, avatars,
 * preferences, permissions, push registry and stats, clickstream, geoip, open graph, static
 * assets, the content feed), the mobile configuration and application hosts, the fandom feed, the
 * static image host, and the wiki's own domain (wikia.php controllers, api.php, /api/v1/...,
 * /images/...). A loopback HTTP server on one wiki's data (wiki.json beside this class, with a
 * small wiki of another language on its own domain) that keeps what the app sends and answers
 * from it; ServicesRedirect points the app's client here.
 */
package services;

import com.google.common.base.Strings;
import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ServicesServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String LOCAL = "yyyy-MM-dd'T'HH:mm:ss";
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /** Bits of the registration proof of work: floor(bits / 4) leading zero hex digits of SHA-1. */
    private static final int PROOF_BITS = 8;
    private static final Pattern STATIC_IMAGE = Pattern.compile("https?://static\\.images-[a-z]+\\.example/(.+)");
    /** Newest first; posts of the same second by id. */
    private static final Comparator<Post> NEWEST = new Comparator<Post>() {
        @Override
        public int compare(Post a, Post b) {
            return a.created != b.created ? Long.compare(b.created, a.created) : Long.compare(num(b.id), num(a.id));
        }
    };

    private final Object lock = new Object();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final byte[] png;
    private final int pngWidth;
    private final int pngHeight;
    private final JsonObject wiki;
    private final String wikiId;
    private final String domain;
    private JsonObject configuration;
    private final JsonObject curated;
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final JsonArray fandom;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> forums = new LinkedHashMap<>();
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    /** "userId itemId" pairs. */
    private final Set<String> follows = new LinkedHashSet<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> challenges = new LinkedHashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JsonObject> installations = new LinkedHashMap<>();
    private final Map<String, List<JsonElement>> received = new LinkedHashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    /** The wikis of the app's other languages, each on its own domain. */
    private final List<ServicesServer> otherLanguages = new ArrayList<>();
    private final Random random = new SecureRandom();
    private long lastId;

    /**
     * The main wiki, or (language given) a wiki of wiki.json's "languages": its keys replace the
     * main wiki's, the rest (users...) are the same. The main server hands such a wiki the requests
     * for its domain.
     */
    private ServicesServer(JsonObject language) throws IOException {
        ServicesRedirect.blockOtherHosts();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        final JsonObject data = JsonParser.parseString(readData()).getAsJsonObject();
        if (language == null) {
            for (JsonElement e : data.getAsJsonArray("languages")) {
                otherLanguages.add(new ServicesServer(e.getAsJsonObject()));
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : language.entrySet()) {
                data.add(entry.getKey(), entry.getValue());
            }
        }
        localizeImages(data);
        png = Base64.getDecoder().decode(data.get("png").getAsString());
        pngWidth = ((png[16] & 0xff) << 24) | ((png[17] & 0xff) << 16) | ((png[18] & 0xff) << 8) | (png[19] & 0xff);
        pngHeight = ((png[20] & 0xff) << 24) | ((png[21] & 0xff) << 16) | ((png[22] & 0xff) << 8) | (png[23] & 0xff);
        wiki = data.getAsJsonObject("wiki");
        wikiId = str(wiki, "id");
        domain = str(wiki, "domain");
        configuration = data.getAsJsonObject("configuration");
        curated = data.getAsJsonObject("curated");
        fandom = data.getAsJsonArray("fandom");
        for (JsonElement e : data.getAsJsonArray("articles")) {
            articles.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            final User user = GSON.fromJson(e, User.class);
            users.put(user.id, user);
            lastId = Math.max(lastId, num(user.id));
        }
        for (JsonElement e : data.getAsJsonArray("forums")) {
            forums.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"));
            lastId = Math.max(lastId, num(str(e.getAsJsonObject(), "id")));
        }
        for (JsonElement e : data.getAsJsonArray("threads")) {
            final Topic topic = GSON.fromJson(e, Topic.class);
            topics.put(topic.id, topic);
            lastId = Math.max(lastId, num(topic.id));
            for (String follower : topic.followers) {
                follows.add(follower + " " + topic.id);
            }
            for (Post post : topic.posts) {
                post.threadId = topic.id;
                post.images = images(post.images);
                posts.put(post.id, post);
                lastId = Math.max(lastId, num(post.id));
            }
        }
        replayNotifications();
        http.createContext("/", exchange -> serve(exchange));
        executor = Executors.newCachedThreadPool(runnable -> {
            final Thread thread = new Thread(runnable, "services-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.start();
    }

    /**
     * Starts the stand-in on a free loopback port with the data of wiki.json. Also routes every
     * other host of the JVM to a refusing port (see ServicesRedirect).
     */
    public static ServicesServer start() {
        try {
            return new ServicesServer(null);
        } catch (IOException e) {
            throw new IllegalStateException("The services stand-in could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        for (ServicesServer other : otherLanguages) {
            other.stop();
        }
    }

    public String wikiId() {
        return wikiId;
    }

    /** Registers a user as the sign-up would (without the proof of work); returns the user id. */
    public String addUser(String name, String password) {
        synchronized (lock) {
            final User user = new User();
            user.id = newId();
            user.name = name;
            user.password = password;
            user.email = name.toLowerCase(Locale.US) + "@example.com";
            users.put(user.id, user);
            return user.id;
        }
    }

    /** A fresh access token of the user named so, as a log-in gives it (for access_token cookies). */
    public String accessToken(String userName) {
        synchronized (lock) {
            return token(known(userName));
        }
    }

    /** A thread written by the user named so, as the app's new-thread call makes it; returns its id. */
    public String addThread(String forumId, String userName, String title, String body) {
        synchronized (lock) {
            final Topic topic = new Topic();
            topic.id = newId();
            topic.forumId = forumId;
            topic.title = title;
            topic.posts.add(newPost(topic, known(userName), body, new JsonObject()));
            topics.put(topic.id, topic);
            follows.add(topic.first().author + " " + topic.id);
            return topic.id;
        }
    }

    /** A reply of the user named so, notifying the thread's author and followers; returns its id. */
    public String addReply(String threadId, String userName, String body) {
        synchronized (lock) {
            final Topic topic = topics.get(threadId);
            if (topic == null) {
                throw new IllegalArgumentException("No thread " + threadId);
            }
            final Post post = newPost(topic, known(userName), body, new JsonObject());
            topic.posts.add(post);
            notifyReply(topic, post);
            follows.add(post.author + " " + topic.id);
            return post.id;
        }
    }

    private User known(String userName) {
        final User user = userByName(userName);
        if (user == null) {
            throw new IllegalArgumentException("No user " + userName);
        }
        return user;
    }

    /** Every request served, as "METHOD original-host/path?query". */
    public List<String> requests() {
        synchronized (lock) {
            return new ArrayList<>(requestLog);
        }
    }

    /**
     * What the app sent of one kind: "clickstream", "http-errors", "push-events", "installations",
     * "launches", "tokens".
     */
    public List<JsonElement> received(String kind) {
        synchronized (lock) {
            final List<JsonElement> list = received.get(kind);
            return list == null ? new ArrayList<JsonElement>() : new ArrayList<>(list);
        }
    }

    /** A copy of the app configuration (modules, variables) that the service answers with. */
    public JsonObject configuration() {
        synchronized (lock) {
            return configuration.deepCopy();
        }
    }

    /** The app configuration that the service answers with from now on (the wiki's languages are added). */
    public void setConfiguration(JsonObject configuration) {
        synchronized (lock) {
            this.configuration = configuration.deepCopy();
        }
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange exchange) {
        try {
            final Call call = new Call(exchange);
            Reply reply;
            synchronized (lock) {
                requestLog.add(call.method + " " + call.host + call.rawPath
                        + (call.rawQuery == null ? "" : "?" + call.rawQuery));
                call.user = call.token == null ? null : users.get(tokens.get(call.token));
                try {
                    reply = route(call);
                } catch (Refusal refusal) {
                    reply = error(refusal.status, refusal.getMessage());
                }
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                exchange.getResponseBody().write(reply.body);
            }
        } catch (Exception e) {
            try {
                final byte[] body = GSON.toJson(obj("status", 500, "title", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
            } catch (IOException | RuntimeException ignored) {
                // the headers were already sent
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(Call c) {
        final String host = c.host;
        for (ServicesServer other : otherLanguages) {
            // its domain, and its details, which the app asks of the community host
            if (host.equals(URI.create(other.domain).getHost())
                    || c.path.equals("/api/v1/Wikis/Details") && csv(c.q("ids")).contains(other.wikiId)) {
                return other.site(c);
            }
        }
        if (host.startsWith("static.images")) {
            return image(c.segs.isEmpty() ? "" : c.segs.get(c.segs.size() - 1), false);
        } else if (host.startsWith("feed.")) {
            return fandom();
        } else if (host.startsWith("services.") || host.startsWith("api.") || host.startsWith("api-staging.")) {
            return service(c);
        }
        return site(c);
    }

    private Reply service(Call c) {
        check(!c.segs.isEmpty(), 404);
        final List<String> p = c.segs.subList(1, c.segs.size());
        switch (c.segs.get(0)) {
            case "auth": return auth(c, p);
            case "user-registration": return registration(c, p);
            case "external-auth": return externalAuth(c, p);
            case "discussion": return discussion(c, p);
            case "following": return following(c, p);
            case "on-site-notifications": return notifications(c, p);
            case "user-attribute": return attributes(c, p);
            case "user-avatar": return avatar(c, p);
            case "user-preference": return preferences(c, p);
            case "user-permissions": return permissions(c, p);
            case "content-entity-service": return feed(c, p);
            case "static-assets": return staticAssets(c, p);
            case "opengraph": return openGraph(c, p);
            case "mobile-configurations": return configuration(c, p);
            case "mobile-applications": return communities(c, p);
            case "mobile-app-registry": return pushRegistry(c, p);
            case "notification-stats":
                check(at(p, "events") && c.is("POST"), 404);
                return keep("push-events", c.json(), 201, new JsonObject());
            case "clickstream":
                check((at(p, "events") || at(p, "events", "http-errors")) && c.is("POST"), 404);
                return keep(p.size() == 1 ? "clickstream" : "http-errors", c.json(), 200, new JsonObject());
            case "geoip": return at(p, "country") ? json(200, wiki.get("country")) : notFound();
            default: return notFound();
        }
    }

    // ---------------------------------------------------------------- log-in, registration

    private Reply auth(Call c, List<String> p) {
        check(at(p, "token") && c.is("POST"), 404);
        final Map<String, String> form = c.params();
        final String name = form.get("username");
        User user = blank(name) ? null : userByName(name);
        if (user == null && !blank(name)) {
            for (User candidate : users.values()) {
                if (name.equalsIgnoreCase(candidate.email)) {
                    user = candidate;
                }
            }
        }
        if (user == null) {
            return errors(401, "username", "There is no user with this name");
        }
        if (!user.password.equals(form.get("password"))) {
            return errors(401, "password", "The password is not right");
        }
        return session(user);
    }

    private Reply registration(Call c, List<String> p) {
        check(c.is("POST"), 404);
        if (at(p, "users")) {
            if (!proved(c.header("X-Proof-Of-Work"))) {
                final String challenge = Long.toHexString(random.nextLong());
                challenges.add(challenge);
                return json(429, obj("bits", PROOF_BITS, "challenge", challenge));
            }
            final Map<String, String> f = c.params();
            return register(f.get("username"), f.get("password"), f.get("email"), f.get("birthdate"), null, null);
        } else if (at(p, "users", "facebook")) {
            final JsonObject b = c.json();
            final String fb = str(b, "fbAccessToken");
            if (blank(fb) || linked("facebook", fb) != null) {
                return errors(400, "fbAccessToken", "This Facebook account cannot be used");
            }
            return register(str(b, "username"), str(b, "password"), str(b, "email"), str(b, "birthdate"), fb, null);
        } else if (at(p, "users", "google")) {
            final JsonObject b = c.json();
            final JsonObject u = b.has("user") ? b.getAsJsonObject("user") : new JsonObject();
            final String idToken = str(b, "idToken");
            if (blank(idToken) || linked("google", idToken) != null) {
                return errors(400, "idToken", "This Google account cannot be used");
            }
            return register(str(u, "username"), str(u, "password"), str(u, "email"), str(u, "birthdate"), null, idToken);
        }
        return notFound();
    }

    private Reply register(String name, String password, String email, String birthdate, String facebook, String google) {
        final JsonArray errors = new JsonArray();
        if (blank(name)) {
            errors.add(obj("field", "username", "description", "A username is needed"));
        } else if (userByName(name) != null) {
            errors.add(obj("field", "username", "description", "This username is taken"));
        }
        if (blank(email) || !email.contains("@")) {
            errors.add(obj("field", "email", "description", "This email address is not valid"));
        } else {
            for (User user : users.values()) {
                if (email.equalsIgnoreCase(user.email)) {
                    errors.add(obj("field", "email", "description", "This email address is already used"));
                    break;
                }
            }
        }
        if (blank(password)) {
            errors.add(obj("field", "password", "description", "A password is needed"));
        } else if (password.equals(name)) {
            errors.add(obj("field", "password", "description", "The password must differ from the username"));
        }
        if (blank(birthdate)) {
            errors.add(obj("field", "birthdate", "description", "A birth date is needed"));
        }
        if (errors.size() > 0) {
            return json(400, obj("errors", errors));
        }
        final User user = new User();
        user.id = newId();
        user.name = name.trim();
        user.password = password;
        user.email = email;
        user.birthdate = birthdate;
        user.facebook = facebook;
        user.google = google;
        users.put(user.id, user);
        return session(user);
    }

    private boolean proved(String proof) {
        if (proof == null) {
            return false;
        }
        final String zeros = Strings.repeat("0", PROOF_BITS / 4);
        for (Iterator<String> it = challenges.iterator(); it.hasNext(); ) {
            final String challenge = it.next();
            if (proof.startsWith(challenge) && sha1(proof).startsWith(zeros)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private Reply externalAuth(Call c, List<String> p) {
        check(!p.isEmpty() && ("facebook".equals(p.get(0)) || "google".equals(p.get(0))), 404);
        final String kind = p.get(0);
        final String field = "facebook".equals(kind) ? "fbAccessToken" : "idToken";
        final String token = c.params().get(field);
        if (at(p, "*", "token") && c.is("POST")) {
            final User user = blank(token) ? null : linked(kind, token);
            return user == null ? errors(404, field, "No account is connected to this " + kind + " account") : session(user);
        } else if (at(p, "*", "users", "*") && c.is("PUT")) {
            self(c, p.get(2));
            final User other = blank(token) ? null : linked(kind, token);
            if (blank(token) || other != null && other != c.user) {
                return errors(409, field, "This " + kind + " account is connected to another account");
            }
            if ("facebook".equals(kind)) {
                c.user.facebook = token;
            } else {
                c.user.google = token;
            }
            return json(200, new JsonObject());
        }
        return notFound();
    }

    private User linked(String kind, String token) {
        for (User user : users.values()) {
            if (token.equals("facebook".equals(kind) ? user.facebook : user.google)) {
                return user;
            }
        }
        return null;
    }

    private Reply session(User user) {
        return json(200, obj("access_token", token(user), "user_id", user.id));
    }

    private String token(User user) {
        final String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    // ---------------------------------------------------------------- users

    private Reply attributes(Call c, List<String> p) {
        check(at(p, "user", "*"), 404);
        final User user = users.get(p.get(1));
        check(user != null && (c.is("GET") || c.is("PATCH")), 404);
        if (c.is("PATCH")) {
            self(c, user.id);
            for (Map.Entry<String, String> e : c.params().entrySet()) {
                switch (e.getKey()) {
                    case "username": break;
                    case "avatar": user.avatar = e.getValue(); break;
                    case "bio": user.bio = e.getValue(); break;
                    case "location": user.location = e.getValue(); break;
                    default: user.attributes.put(e.getKey(), e.getValue()); break;
                }
            }
        }
        final JsonArray properties = new JsonArray();
        final Map<String, String> values = new LinkedHashMap<>();
        values.put("username", user.name);
        values.put("avatar", user.avatar);
        values.put("bio", user.bio);
        values.put("location", user.location);
        values.putAll(user.attributes);
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getValue() != null) {
                properties.add(obj("name", e.getKey(), "value", e.getValue()));
            }
        }
        return json(200, obj("_embedded", obj("properties", properties)));
    }

    private Reply avatar(Call c, List<String> p) {
        check(at(p, "user", "*", "avatar") && c.is("PUT"), 404);
        self(c, p.get(1));
        final byte[] file = c.filePart();
        check(file != null && file.length > 0, 400);
        final String name = "avatar-" + c.user.id + "-" + newId();
        uploads.put(name, file);
        c.user.avatar = base + "/images/" + name;
        return json(200, obj("imageUrl", c.user.avatar));
    }

    private Reply preferences(Call c, List<String> p) {
        check(!p.isEmpty(), 404);
        self(c, p.get(0));
        final User user = c.user;
        if (user.preferences == null) {
            user.preferences = obj("globalPreferences", new JsonArray(), "localPreferences", new JsonArray());
        }
        if (p.size() == 1 && c.is("GET")) {
            return json(200, user.preferences);
        } else if (p.size() == 1 && c.is("PUT")) {
            final JsonObject sent = c.json();
            for (String key : new String[]{"globalPreferences", "localPreferences"}) {
                user.preferences.add(key, sent.has(key) && sent.get(key).isJsonArray() ? sent.get(key) : new JsonArray());
            }
            return json(200, user.preferences);
        } else if (at(p, "*", "global", "*") && c.is("GET")) {
            for (JsonElement e : user.preferences.getAsJsonArray("globalPreferences")) {
                if (p.get(2).equals(str(e.getAsJsonObject(), "name"))) {
                    return json(200, e);
                }
            }
        }
        return notFound();
    }

    private Reply permissions(Call c, List<String> p) {
        check(at(p, "site", "*", "user", "*") && c.is("GET"), 404);
        final User user = users.get(p.get(3));
        final JsonArray list = new JsonArray();
        if (user != null && wikiId.equals(p.get(1))) {
            for (String right : user.permissions) {
                list.add(right);
            }
        }
        return json(200, obj("permissions", list));
    }

    /** Refuses the call unless its user is the one named. */
    private static void self(Call c, String userId) {
        check(c.user != null, 401);
        check(c.user.id.equals(userId), 403);
    }

    private User userByName(String name) {
        final String wanted = name.replace('_', ' ').trim();
        for (User user : users.values()) {
            if (user.name.equalsIgnoreCase(wanted)) {
                return user;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- discussions

    private Reply discussion(Call c, List<String> path) {
        check(!path.isEmpty() && wikiId.equals(path.get(0)), 404);
        final List<String> p = path.subList(1, path.size());
        if (at(p, "forums") && c.is("GET")) {
            final JsonArray list = new JsonArray();
            for (Map.Entry<String, String> forum : forums.entrySet()) {
                int count = 0;
                for (Topic topic : topics.values()) {
                    count += forum.getKey().equals(topic.forumId) && !topic.first().deleted ? 1 : 0;
                }
                list.add(obj("id", forum.getKey(), "name", forum.getValue(), "siteId", wikiId, "threadCount", count));
            }
            return json(200, obj("_embedded", obj("doc:forum", list)));
        } else if (at(p, "threads") && c.is("GET")) {
            return threadList(c, null);
        } else if (at(p, "threads", "followed-by", "*") && c.is("GET")) {
            return threadList(c, p.get(2));
        } else if (at(p, "threads", "*") && c.is("GET")) {
            return postList(c, topics.get(p.get(1)), c.num("page", 0));
        } else if (at(p, "threads", "*") && c.is("POST")) {
            return unlessBlocked(c, () -> editThread(c, topics.get(p.get(1))));
        } else if (at(p, "threads", "*", "*") && (c.is("PUT") || c.is("DELETE") && "lock".equals(p.get(2)))) {
            final Topic topic = topics.get(p.get(1));
            return moderate(c, topic == null ? null : topic.first(), p.get(2), c.is("DELETE"));
        } else if (at(p, "permalinks", "posts", "*") && c.is("GET")) {
            return permalink(c, posts.get(p.get(2)));
        } else if (at(p, "forums", "*", "threads") && c.is("POST")) {
            return unlessBlocked(c, () -> newThread(c, p.get(1)));
        } else if (at(p, "posts") && c.is("POST")) {
            return unlessBlocked(c, () -> newReply(c));
        } else if (at(p, "posts", "*") && c.is("POST")) {
            return unlessBlocked(c, () -> editPost(c, posts.get(p.get(1))));
        } else if (at(p, "posts", "*", "*") && c.is("PUT") && !"lock".equals(p.get(2))) {
            return moderate(c, posts.get(p.get(1)), p.get(2), false);
        } else if (at(p, "votes", "post", "*") && (c.is("POST") || c.is("DELETE"))) {
            return vote(c, posts.get(p.get(2)));
        } else if (at(p, "users", "*", "posts") && c.is("GET")) {
            return contributions(c, p.get(1));
        } else if (at(p, "users", "*", "posts", "delete") && c.is("PUT")) {
            return deleteAll(c, p.get(1));
        }
        return notFound();
    }

    /**
     * Refuses the write of a user whose block has not ended yet, telling who blocked them, why and
     * until when (epoch milliseconds); makes it otherwise.
     */
    private Reply unlessBlocked(Call c, Supplier<Reply> write) {
        final JsonObject block = c.user == null ? null : c.user.block;
        if (block != null && num(block, "until") > System.currentTimeMillis() / 1000) {
            return json(403, obj("status", 403, "title", "Forbidden", "blockedBy", str(creator(str(block, "by")), "name"),
                    "reason", str(block, "reason"), "expirationTime", num(block, "until") * 1000));
        }
        return write.get();
    }

    private Reply threadList(Call c, String followedBy) {
        final boolean withDeleted = showDeleted(c);
        final List<String> forumIds = c.all("forumId");
        final List<Topic> list = new ArrayList<>();
        for (Topic topic : topics.values()) {
            if ((withDeleted || !topic.first().deleted)
                    && (forumIds.isEmpty() || forumIds.contains(topic.forumId))
                    && (followedBy == null || follows.contains(followedBy + " " + topic.id))) {
                list.add(topic);
            }
        }
        final Comparator<Topic> newest = (a, b) -> NEWEST.compare(a.first(), b.first());
        final Comparator<Topic> byTrend = (a, b) -> Integer.compare(trend(b), trend(a));
        Comparator<Topic> order = "trending".equals(c.q("sortKey")) ? byTrend.thenComparing(newest) : newest;
        if ("ascending".equals(c.q("sortDirection"))) {
            order = order.reversed();
        }
        Collections.sort(list, order);
        final int limit = c.limit("limit", 20);
        final int page = c.num("page", 0);
        final JsonArray threads = new JsonArray();
        for (Topic topic : slice(list, page, limit)) {
            threads.add(threadJson(topic, c.user));
        }
        return json(200, obj("_embedded", obj("threads", threads),
                "_links", links(c, c.servicePath(), page, limit, list.size(), true)));
    }

    private int trend(Topic topic) {
        return topic.first().upvotes.size() + 2 * replies(topic, false).size();
    }

    private Reply postList(Call c, Topic topic, int page) {
        check(topic != null && (!topic.first().deleted || can(c.user, "canModerate")), 404);
        final List<Post> list = sortedReplies(c, topic);
        final int limit = c.limit("limit", 10);
        final JsonObject thread = threadJson(topic, c.user);
        final JsonArray array = new JsonArray();
        for (Post post : slice(list, page, limit)) {
            array.add(postJson(post, c.user));
        }
        thread.getAsJsonObject("_embedded").add("doc:posts", array);
        thread.add("_links", links(c, "/" + wikiId + "/threads/" + topic.id, page, limit, list.size(), true));
        return json(200, thread);
    }

    private Reply permalink(Call c, Post post) {
        check(post != null, 404);
        final Topic topic = topics.get(post.threadId);
        final int index = sortedReplies(c, topic).indexOf(post);
        return postList(c, topic, index < 0 ? 0 : index / c.limit("limit", 10));
    }

    private List<Post> sortedReplies(Call c, Topic topic) {
        final List<Post> list = replies(topic, showDeleted(c));
        Collections.sort(list, "ascending".equals(c.q("sortDirection")) ? Collections.reverseOrder(NEWEST) : NEWEST);
        return list;
    }

    private Reply contributions(Call c, String userId) {
        final boolean withDeleted = showDeleted(c);
        final List<Post> list = new ArrayList<>();
        for (Post post : posts.values()) {
            if (userId.equals(post.author) && (withDeleted || !post.deleted && !topics.get(post.threadId).first().deleted)) {
                list.add(post);
            }
        }
        Collections.sort(list, NEWEST);
        final int limit = c.limit("limit", 20);
        final int page = c.num("page", 0);
        final JsonArray array = new JsonArray();
        for (Post post : slice(list, page, limit)) {
            array.add(postJson(post, c.user));
        }
        return json(200, obj("postCount", list.size(), "_embedded", obj("doc:posts", array),
                "_links", links(c, c.servicePath(), page, limit, list.size(), true)));
    }

    private Reply newThread(Call c, String forumId) {
        check(c.user != null, 401);
        final JsonObject b = c.json();
        check(forums.containsKey(forumId), 404);
        check(!b.has("creatorId") || c.user.id.equals(str(b, "creatorId")), 403);
        check(!blank(str(b, "body")), 400);
        final Topic topic = new Topic();
        topic.id = newId();
        topic.forumId = forumId;
        topic.title = Strings.nullToEmpty(str(b, "title"));
        topic.posts.add(newPost(topic, c.user, str(b, "body"), b));
        topics.put(topic.id, topic);
        follows.add(c.user.id + " " + topic.id);
        final JsonObject reply = threadJson(topic, c.user);
        reply.addProperty("threadId", topic.id);
        reply.addProperty("creatorId", c.user.id);
        return json(201, reply);
    }

    private Reply newReply(Call c) {
        check(c.user != null, 401);
        final JsonObject b = c.json();
        final Topic topic = topics.get(Strings.nullToEmpty(str(b, "threadId")));
        check(topic != null && !topic.first().deleted, 404);
        check(!b.has("creatorId") || c.user.id.equals(str(b, "creatorId")), 403);
        check(!topic.locked || can(c.user, "canModerate"), 403);
        check(!blank(str(b, "body")), 400);
        final Post post = newPost(topic, c.user, str(b, "body"), b);
        topic.posts.add(post);
        notifyReply(topic, post);
        follows.add(c.user.id + " " + topic.id);
        return json(201, postJson(post, c.user));
    }

    private Post newPost(Topic topic, User author, String body, JsonObject sent) {
        final Post post = new Post();
        post.id = newId();
        post.threadId = topic.id;
        post.author = author.id;
        post.body = body;
        post.created = System.currentTimeMillis() / 1000;
        post.openGraph = sent.has("openGraph") && sent.get("openGraph").isJsonObject() ? sent.getAsJsonObject("openGraph") : null;
        post.images = images(sent.get("contentImages"));
        posts.put(post.id, post);
        return post;
    }

    private Reply editPost(Call c, Post post) {
        check(c.user != null, 401);
        check(post != null, 404);
        check(rights(c.user, post).contains("canEdit"), 403);
        final JsonObject b = c.json();
        check(!blank(str(b, "body")), 400);
        final Topic topic = topics.get(post.threadId);
        if (topic.first() == post && str(b, "title") != null) {
            topic.title = str(b, "title");
        }
        edit(post, c.user, str(b, "body"), b.get("openGraph"), b.get("contentImages"));
        return json(200, postJson(post, c.user));
    }

    private Reply editThread(Call c, Topic topic) {
        check(c.user != null, 401);
        check(topic != null, 404);
        check(rights(c.user, topic.first()).contains("canEdit"), 403);
        final JsonObject b = c.json();
        check(!blank(str(b, "body")), 400);
        if (str(b, "title") != null) {
            topic.title = str(b, "title");
        }
        if (forums.containsKey(Strings.nullToEmpty(str(b, "forumId")))) {
            topic.forumId = str(b, "forumId");
        }
        edit(topic.first(), c.user, str(b, "body"), b.get("openGraph"), b.get("contentImage"));
        return json(200, postJson(topic.first(), c.user));
    }

    private void edit(Post post, User editor, String body, JsonElement openGraph, JsonElement images) {
        post.body = body;
        post.editor = editor.id;
        post.openGraph = openGraph != null && openGraph.isJsonObject() ? openGraph.getAsJsonObject() : null;
        post.images = images(images);
    }

    private Reply vote(Call c, Post post) {
        check(c.user != null, 401);
        check(post != null, 404);
        if (c.is("DELETE")) {
            post.upvotes.remove(c.user.id);
        } else if (post.upvotes.add(c.user.id)) {
            notifyUpvote(post, c.user.id, System.currentTimeMillis() / 1000);
        }
        return json(200, obj("id", post.id, "threadId", post.threadId, "upvoteCount", post.upvotes.size()));
    }

    /** Report, approve, delete, undelete, lock (a DELETE on lock unlocks) a post or a thread's first post. */
    private Reply moderate(Call c, Post post, String action, boolean unlock) {
        check(c.user != null, 401);
        check(post != null, 404);
        final Topic topic = topics.get(post.threadId);
        final Set<String> rights = rights(c.user, post);
        switch (action) {
            case "report":
                post.reports.add(c.user.id);
                post.reported = true;
                break;
            case "approve":
                check(rights.contains("canModerate"), 403);
                post.reported = false;
                post.reports.clear();
                break;
            case "delete":
            case "undelete":
                check(rights.contains("delete".equals(action) ? "canDelete" : "canUndelete"), 403);
                post.deleted = "delete".equals(action);
                break;
            case "lock":
                check(topic.first() == post && rights.contains(unlock ? "canUnlock" : "canLock"), 403);
                topic.locked = !unlock;
                break;
            default:
                return notFound();
        }
        return json(200, topic.first() == post ? threadJson(topic, c.user) : postJson(post, c.user));
    }

    private Reply deleteAll(Call c, String userId) {
        check(c.user != null, 401);
        check(can(c.user, "canModerate") && can(c.user, "canDelete"), 403);
        for (Post post : posts.values()) {
            post.deleted |= userId.equals(post.author);
        }
        return json(200, new JsonObject());
    }

    private boolean showDeleted(Call c) {
        return "false".equals(c.q("viewableOnly")) && can(c.user, "canModerate");
    }

    private List<Post> replies(Topic topic, boolean withDeleted) {
        final List<Post> list = new ArrayList<>();
        for (Post post : topic.posts.subList(1, topic.posts.size())) {
            if (withDeleted || !post.deleted) {
                list.add(post);
            }
        }
        return list;
    }

    private JsonObject threadJson(Topic topic, User viewer) {
        final Post first = topic.first();
        return obj("id", topic.id, "siteId", wikiId, "firstPostId", first.id, "forumId", topic.forumId,
                "forumName", forums.get(topic.forumId), "title", topic.title, "rawContent", first.body,
                "createdBy", creator(first.author), "lastEditedBy", first.editor == null ? null : creator(first.editor),
                "creationDate", obj("epochSecond", first.created), "postCount", replies(topic, false).size(),
                "upvoteCount", first.upvotes.size(), "isFollowed", followed(viewer, topic),
                "isReported", first.reported, "isDeleted", first.deleted, "isLocked", topic.locked,
                "_embedded", embedded(first, topic, viewer));
    }

    private JsonObject postJson(Post post, User viewer) {
        final Topic topic = topics.get(post.threadId);
        final boolean reply = topic.first() != post;
        return obj("id", post.id, "siteId", wikiId, "forumId", topic.forumId, "forumName", forums.get(topic.forumId),
                "threadId", topic.id, "title", reply ? null : topic.title, "rawContent", post.body,
                "creatorId", post.author, "createdBy", creator(post.author),
                "lastEditedBy", post.editor == null ? null : creator(post.editor),
                "threadCreatedBy", creator(topic.first().author), "creationDate", obj("epochSecond", post.created),
                "upvoteCount", post.upvotes.size(), "isDeleted", post.deleted, "isReported", post.reported,
                "isLocked", topic.locked, "isReply", reply, "_embedded", embedded(post, topic, viewer));
    }

    private JsonObject embedded(Post post, Topic topic, User viewer) {
        final JsonArray openGraph = new JsonArray();
        if (post.openGraph != null) {
            openGraph.add(post.openGraph);
        }
        final JsonArray userData = new JsonArray();
        if (viewer != null) {
            final JsonArray rights = new JsonArray();
            for (String right : rights(viewer, post)) {
                rights.add(right);
            }
            userData.add(obj("hasUpvoted", post.upvotes.contains(viewer.id), "hasReported", post.reports.contains(viewer.id),
                    "permissions", rights));
        }
        final JsonArray thread = new JsonArray();
        thread.add(obj("title", topic.title, "postCount", replies(topic, false).size(), "isFollowed", followed(viewer, topic)));
        return obj("openGraph", openGraph, "contentImages", post.images, "userData", userData, "thread", thread);
    }

    private JsonObject creator(String userId) {
        final User user = users.get(userId);
        return user == null ? obj("id", userId, "name", userId)
                : obj("id", user.id, "name", user.name, "avatarUrl", user.avatar, "badgePermission", user.badge);
    }

    /** The site's rights of the user, and editing and deleting of the user's own posts. */
    private static Set<String> rights(User user, Post post) {
        final Set<String> rights = new LinkedHashSet<>(user.permissions);
        if (user.id.equals(post.author)) {
            rights.add("canEdit");
            rights.add("canDelete");
        }
        return rights;
    }

    private static boolean can(User user, String right) {
        return user != null && user.permissions.contains(right);
    }

    private boolean followed(User viewer, Topic topic) {
        return viewer != null && follows.contains(viewer.id + " " + topic.id);
    }

    /** Content images as sent, those on the static image host pointed at this server. */
    private JsonArray images(JsonElement sent) {
        final JsonArray out = new JsonArray();
        if (sent == null || sent.isJsonNull()) {
            return out;
        }
        final JsonArray in = sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
        if (sent.isJsonObject()) {
            in.add(sent);
        }
        for (JsonElement e : in) {
            if (e.isJsonObject() && str(e.getAsJsonObject(), "url") != null) {
                final JsonObject image = e.getAsJsonObject().deepCopy();
                final Matcher m = STATIC_IMAGE.matcher(str(image, "url"));
                if (m.matches()) {
                    image.addProperty("url", base + "/images/" + m.group(1));
                }
                out.add(image);
            }
        }
        return out;
    }

    private Reply following(Call c, List<String> p) {
        check(at(p, "followers", "*", "type", "*", "items", "*") && (c.is("PUT") || c.is("DELETE")), 404);
        self(c, p.get(1));
        if (c.is("PUT")) {
            follows.add(c.user.id + " " + p.get(5));
        } else {
            follows.remove(c.user.id + " " + p.get(5));
        }
        return json(200, obj("followerId", c.user.id, "itemId", p.get(5), "type", p.get(3)));
    }

    // ---------------------------------------------------------------- notifications

    private void replayNotifications() {
        final List<Post> all = new ArrayList<>(posts.values());
        Collections.sort(all, Collections.reverseOrder(NEWEST));
        for (Post post : all) {
            final Topic topic = topics.get(post.threadId);
            if (!post.deleted && topic.first() != post) {
                notifyReply(topic, post);
            }
            for (String voter : post.upvotes) {
                notifyUpvote(post, voter, post.created);
            }
        }
        for (Note note : notes) {
            note.read = note.date <= users.get(note.user).seen;
        }
    }

    private void notifyReply(Topic topic, Post reply) {
        final Set<String> recipients = new LinkedHashSet<>();
        recipients.add(topic.first().author);
        for (String follow : follows) {
            if (follow.endsWith(" " + topic.id)) {
                recipients.add(follow.substring(0, follow.indexOf(' ')));
            }
        }
        for (String recipient : recipients) {
            note(recipient, "replies-notification", topic.first(), postUrl(topic, reply), reply.author, reply.created);
        }
    }

    private void notifyUpvote(Post post, String voter, long when) {
        final Topic topic = topics.get(post.threadId);
        note(post.author, "upvote-notification", post, topic.first() == post ? threadUrl(topic) : postUrl(topic, post), voter, when);
    }

    /** Events on the same content of the same type gather in one notification, unread again. */
    private void note(String recipient, String type, Post about, String uri, String actor, long when) {
        if (recipient.equals(actor) || !users.containsKey(recipient)) {
            return;
        }
        Note note = null;
        for (Note candidate : notes) {
            if (candidate.user.equals(recipient) && candidate.type.equals(type) && candidate.postId.equals(about.id)) {
                note = candidate;
            }
        }
        if (note == null) {
            note = new Note();
            note.user = recipient;
            note.type = type;
            note.postId = about.id;
            notes.add(note);
        }
        note.actors.remove(actor);
        note.actors.add(actor);
        note.date = when;
        note.uri = uri;
        note.read = false;
    }

    private Reply notifications(Call c, List<String> p) {
        check(c.user != null, 401);
        final List<Note> mine = new ArrayList<>();
        for (Note note : notes) {
            if (note.user.equals(c.user.id) && (c.q("siteId") == null || wikiId.equals(c.q("siteId")))) {
                mine.add(note);
            }
        }
        if (at(p, "notifications") && c.is("GET")) {
            Collections.sort(mine, (a, b) -> Long.compare(b.date, a.date));
            final int limit = c.limit("limit", 20);
            final int page = c.num("page", 0);
            final JsonArray list = new JsonArray();
            for (Note note : slice(mine, page, limit)) {
                list.add(noteJson(note));
            }
            return json(200, obj("notifications", list, "_links", links(c, "notifications", page, limit, mine.size(), false)));
        } else if (at(p, "notifications", "unread-count") && c.is("GET")) {
            int unread = 0;
            for (Note note : mine) {
                unread += note.read ? 0 : 1;
            }
            return json(200, obj("unreadCount", unread));
        } else if (at(p, "notifications", "mark-all-as-read") && c.is("POST")) {
            final JsonElement siteIds = c.json().get("siteIds");
            if (siteIds == null || !siteIds.isJsonArray() || siteIds.getAsJsonArray().contains(new JsonPrimitive(wikiId))) {
                for (Note note : mine) {
                    note.read = true;
                }
            }
            return json(200, new JsonObject());
        }
        return notFound();
    }

    private JsonObject noteJson(Note note) {
        final Post about = posts.get(note.postId);
        final Topic topic = topics.get(about.threadId);
        final boolean thread = topic.first() == about;
        String actorId = null;
        for (String actor : note.actors) {
            actorId = actor;
        }
        final User actor = users.get(actorId);
        return obj("type", note.type, "read", note.read, "community", obj("id", wikiId, "name", str(wiki, "name")),
                "referredContent", obj("type", thread ? "discussion-thread" : "discussion-post", "creatorId", about.author,
                        "uri", thread ? threadUrl(topic) : postUrl(topic, about), "title", topic.title,
                        "snippet", cut(about.body, 100)),
                "event", obj("totalUniqueActors", String.valueOf(note.actors.size()),
                        "latestEvent", obj("actor", obj("id", actorId, "name", actor == null ? null : actor.name,
                                        "avatarUrl", actor == null ? null : actor.avatar),
                                "date", format(note.date, ISO, UTC), "uri", note.uri + "#" + actorId)));
    }

    private String threadUrl(Topic topic) {
        return domain + "/d/p/" + topic.id;
    }

    private String postUrl(Topic topic, Post post) {
        return threadUrl(topic) + "/r/" + post.id;
    }

    // ---------------------------------------------------------------- push, events, assets

    private Reply pushRegistry(Call c, List<String> p) {
        if (at(p, "devices") && c.is("POST")) {
            final JsonObject device = c.json();
            check(!blank(str(device, "token")), 400);
            if (c.user != null) {
                device.addProperty("userId", c.user.id);
            }
            installations.put(str(device, "token"), device);
            return keep("installations", device, 201, device);
        } else if (at(p, "devices", "*", "launch") && c.is("PUT")) {
            return installations.containsKey(p.get(1)) ? keep("launches", new JsonPrimitive(p.get(1)), 204, null) : notFound();
        } else if (at(p, "tokens", "*") && c.is("PUT")) {
            final String token = str(c.json(), "token");
            check(installations.containsKey(p.get(1)) && !blank(token), 404);
            final JsonObject device = installations.remove(p.get(1));
            device.addProperty("token", token);
            installations.put(token, device);
            return keep("tokens", obj("from", p.get(1), "to", token), 204, null);
        }
        return notFound();
    }

    private Reply keep(String kind, JsonElement what, int status, JsonElement answer) {
        if (!received.containsKey(kind)) {
            received.put(kind, new ArrayList<JsonElement>());
        }
        received.get(kind).add(what);
        return answer == null ? new Reply(status, JSON, new byte[0]) : json(status, answer);
    }

    private Reply staticAssets(Call c, List<String> p) {
        check(at(p, "image") && c.is("POST"), 404);
        check(c.user != null, 401);
        final byte[] file = c.filePart();
        check(file != null && file.length > 0, 400);
        final String id = "upload-" + newId();
        uploads.put(id, file);
        return json(201, obj("imageId", id));
    }

    private Reply image(String name, boolean anyName) {
        byte[] bytes = uploads.get(name);
        check(bytes != null || anyName, 404);
        // Any name that was not uploaded gets the one sample PNG, so every such image shows the
        // same picture, whatever the real file holds.
        bytes = bytes == null ? png : bytes;
        final boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        return new Reply(200, jpeg ? "image/jpeg" : "image/png", bytes);
    }

    private Reply openGraph(Call c, List<String> p) {
        final String uri = c.q("uri");
        check(p.isEmpty() && uri != null, 404);
        final URI page;
        try {
            page = URI.create(uri.trim());
        } catch (IllegalArgumentException e) {
            throw new Refusal(400);
        }
        final String path = Strings.nullToEmpty(page.getPath());
        final Matcher thread = Pattern.compile("/d/p/(?:[^/]*-)?(\\d+).*").matcher(path);
        final boolean onWiki = Strings.nullToEmpty(page.getHost()).equals(URI.create(domain).getHost());
        JsonObject graph = null;
        if (onWiki && path.startsWith("/wiki/") && article(path.substring(6)) != null) {
            final JsonObject article = article(path.substring(6));
            graph = obj("url", uri, "siteName", str(wiki, "name"), "title", title(article), "imageUrl", str(article, "image"));
        } else if (onWiki && thread.matches() && topics.containsKey(thread.group(1))) {
            final Topic topic = topics.get(thread.group(1));
            final JsonArray images = topic.first().images;
            graph = obj("url", uri, "siteName", str(wiki, "name"), "title", topic.title,
                    "imageUrl", images.size() > 0 ? str(images.get(0).getAsJsonObject(), "url") : null);
        }
        check(graph != null, 404);
        final String imageUrl = str(graph, "imageUrl");
        // the image that this server shows at the address: an upload, or the sample image
        final BufferedImage image = imageUrl == null ? null
                : picture(uploads.getOrDefault(imageUrl.substring(imageUrl.lastIndexOf('/') + 1), png));
        if (image != null) {
            graph.addProperty("imageWidth", image.getWidth());
            graph.addProperty("imageHeight", image.getHeight());
        }
        return json(200, graph);
    }

    /** The image that the bytes hold, of its real size; null when they hold none. */
    private static BufferedImage picture(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- configuration, feeds

    private Reply configuration(Call c, List<String> p) {
        check(at(p, "platform", "android", "app", "*") && str(wiki, "appTag").equals(p.get(3)), 404);
        final JsonObject config = configuration.deepCopy();
        final JsonArray languages = new JsonArray();
        languages.add(language());
        for (ServicesServer other : otherLanguages) {
            languages.add(other.language());
        }
        config.add("languages", languages);
        return json(200, config);
    }

    /** The wiki as the configuration offers it among the app's languages. */
    private JsonObject language() {
        return obj("wikia_id", Integer.parseInt(wikiId), "url", domain, "language_code", str(wiki, "language"),
                "db_name", str(wiki, "dbName"), "main_page", str(wiki, "mainPage"),
                "article_namespaces", "0", "category_namespaces", "14");
    }

    private Reply communities(Call c, List<String> p) {
        check(at(p, "platform", "android"), 404);
        final JsonArray images = new JsonArray();
        images.add(obj("url", str(wiki, "image"), "type", "android"));
        final JsonArray languages = new JsonArray();
        languages.add(obj("language_code", str(wiki, "language")));
        final JsonArray items = new JsonArray();
        items.add(obj("name", str(wiki, "name"), "hub", str(wiki, "hub"), "vignetteimage_set", images,
                "android_installs", wiki.get("installs"), "android_release", str(wiki, "package"), "languages", languages));
        return json(200, obj("items", items));
    }

    private Reply fandom() {
        final JsonArray items = new JsonArray();
        for (JsonElement e : fandom) {
            final JsonObject o = e.getAsJsonObject();
            items.add(obj("url", o.get("url"), "image", o.get("image"), "title", o.get("title"), "languages", o.get("languages")));
        }
        final String tag = str(wiki, "appTag");
        return json(200, obj("items", obj(tag, items), "feed", obj(tag, fandom)));
    }

    /** The wiki's recent threads, articles, images and videos, newest first. */
    private Reply feed(Call c, List<String> p) {
        check(at(p, "feed", "wiki", "*") && wikiId.equals(p.get(2)), 404);
        final Map<JsonObject, Long> items = new IdentityHashMap<>();
        for (Topic topic : topics.values()) {
            final Post first = topic.first();
            final User author = users.get(first.author);
            if (!first.deleted) {
                final JsonArray authors = new JsonArray();
                authors.add(obj("username", author.name, "userType", "Wikia", "externalUserId", author.id,
                        "avatar", obj("src", author.avatar)));
                final JsonObject content = feedContent(topic.id, threadUrl(topic), topic.title,
                        first.images.size() > 0 ? str(first.images.get(0).getAsJsonObject(), "url") : null,
                        "Discussion Thread", first.created, obj("abstract", cut(first.body, 200),
                                "creationDate", String.valueOf(first.created), "category", forums.get(topic.forumId)));
                content.add("authors", authors);
                items.put(obj("content", content), first.created);
            }
        }
        for (JsonObject article : articles) {
            final User editor = users.get(str(article, "editor"));
            final long modified = num(article, "modified");
            if (num(article, "ns") != 0) {
                continue;
            }
            final JsonArray related = new JsonArray();
            for (JsonObject other : related(article, 3)) {
                related.add(obj("content", feedContent(String.valueOf(num(other, "id")), url(title(other)), title(other),
                        str(other, "image"), "Wiki Article", num(other, "modified"), null)));
            }
            items.put(obj("content", feedContent(String.valueOf(num(article, "id")), url(title(article)), title(article),
                    str(article, "image"), "Wiki Article", modified, obj("abstract", cut(str(article, "text"), 200),
                            "lastEditorUsername", editor == null ? null : editor.name)),
                    "relatedContent", obj("wikiArticles", related)), modified);
            if (str(article, "image") != null) {
                final String file = "File:" + str(article, "image").substring(str(article, "image").lastIndexOf('/') + 1);
                final JsonObject content = feedContent("image-" + num(article, "id"), url(file), file,
                        str(article, "image"), "Wiki Image", modified, obj("description", "An image of " + title(article),
                                "width", pngWidth, "height", pngHeight, "uploader", editor == null ? null : editor.name,
                                "uploaderUserId", editor == null ? null : editor.id));
                final JsonArray shownIn = new JsonArray();
                shownIn.add(obj("title", title(article), "url", url(title(article)), "image", str(article, "image")));
                content.add("relatedArticles", shownIn);
                items.put(obj("content", content), modified);
            }
        }
        for (JsonObject video : videos) {
            final User author = users.get(str(video, "author"));
            items.put(obj("content", feedContent("video-" + str(video, "videoId"), url("File:" + title(video)),
                    title(video), str(video, "thumbnail"), "Wiki Video", num(video, "time"), obj("description", title(video),
                            "video_provider", str(video, "provider"), "video_id", str(video, "videoId"),
                            "duration", str(video, "duration"), "uploader", author == null ? null : author.name,
                            "uploaderUserId", author == null ? null : author.id,
                            "uploaderAvatar", author == null ? null : author.avatar))), num(video, "time"));
        }
        final List<Map.Entry<JsonObject, Long>> sorted = new ArrayList<>(items.entrySet());
        Collections.sort(sorted, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        final JsonArray content = new JsonArray();
        for (Map.Entry<JsonObject, Long> item : sorted) {
            content.add(item.getKey());
        }
        return json(200, obj("content", content));
    }

    private JsonObject feedContent(String id, String url, String title, String image, String type, long modified,
                                   JsonObject metadata) {
        return obj("id", id, "url", url, "title", title, "image", image, "contentType", type,
                "modified", format(modified, LOCAL, TimeZone.getDefault()), "contentMetadata", metadata);
    }

    // ---------------------------------------------------------------- the wiki's own domain

    private Reply site(Call c) {
        final String path = c.path;
        if (path.startsWith("/images/")) {
            return image(path.substring("/images/".length()), true);
        }
        switch (path) {
            case "/wikia.php": return wikiaPhp(c);
            case "/api.php": return apiPhp(c);
            case "/api/v1/Wikis/Details": return wikiDetails(c);
            case "/api/v1/Videos/List": return videoList(c);
            case "/api/v1/RelatedPages/List": return relatedPages(c);
            default: return notFound();
        }
    }

    private Reply wikiaPhp(Call c) {
        final String controller = c.q("controller") + "." + c.q("method");
        switch (controller) {
            case "ArticlesApi.getList": return articleList(c);
            case "ArticlesApi.getTop": return topArticles(c);
            case "ArticlesApi.getDetails": return articleDetails(c);
            case "CuratedContentApi.getList": return curatedContent(c);
            case "SearchSuggestionsApi.getList": return suggestions(c);
            default: return json(404, obj("exception", obj("message", "No such controller method: " + controller, "code", 404)));
        }
    }

    /** Pages of the namespaces (and category) in title order, from the title in offset on. */
    private Reply articleList(Call c) {
        final Set<Integer> namespaces = namespaces(c.q("namespaces"));
        final String category = c.q("category") == null ? null : canon(c.q("category").replaceFirst("^Category:", ""));
        final List<JsonObject> list = new ArrayList<>();
        for (JsonObject article : articles) {
            if (namespaces.contains((int) num(article, "ns")) && (category == null || categories(article).contains(category))
                    && (c.q("offset") == null || title(article).compareTo(c.q("offset")) >= 0)) {
                list.add(article);
            }
        }
        Collections.sort(list, (a, b) -> title(a).compareTo(title(b)));
        final int limit = c.limit("limit", 25);
        final JsonArray items = new JsonArray();
        for (JsonObject article : slice(list, 0, limit)) {
            items.add(articleItem(article, c));
        }
        return json(200, obj("items", items, "offset", list.size() > limit ? title(list.get(limit)) : null, "basepath", domain));
    }

    private Reply topArticles(Call c) {
        final Set<Integer> namespaces = namespaces(c.q("namespaces"));
        final List<JsonObject> list = new ArrayList<>();
        for (JsonObject article : articles) {
            if (namespaces.contains((int) num(article, "ns"))) {
                list.add(article);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(num(b, "views"), num(a, "views")));
        final JsonArray items = new JsonArray();
        for (JsonObject article : slice(list, 0, c.limit("limit", 10))) {
            items.add(articleItem(article, c));
        }
        return json(200, obj("items", items, "basepath", domain));
    }

    private Reply articleDetails(Call c) {
        final JsonObject items = new JsonObject();
        for (String id : csv(c.q("ids"))) {
            for (JsonObject article : articles) {
                if (id.equals(String.valueOf(num(article, "id")))) {
                    final JsonObject detail = articleItem(article, c);
                    put(detail, "thumbnail", str(article, "image"));
                    put(detail, "abstract", cut(str(article, "text"), c.num("abstract", 100)));
                    put(detail, "commentsCount", num(article, "comments"));
                    put(detail, "original_dimensions", str(article, "image") == null ? null : obj("width", pngWidth, "height", pngHeight));
                    items.add(id, detail);
                }
            }
        }
        return json(200, obj("items", items, "basepath", domain));
    }

    /** Thumbnail and abstract only when expanded, as the articles controller gives them. */
    private JsonObject articleItem(JsonObject article, Call c) {
        final JsonObject item = obj("id", num(article, "id"), "title", title(article), "url", url(title(article)),
                "ns", num(article, "ns"), "type", num(article, "ns") == 14 ? "category" : "article");
        if ("true".equals(c.q("expand")) || "1".equals(c.q("expand"))) {
            put(item, "thumbnail", str(article, "image"));
            put(item, "abstract", cut(str(article, "text"), c.num("abstract", 100)));
        }
        return item;
    }

    private Reply curatedContent(Call c) {
        final JsonArray sections = new JsonArray();
        for (JsonElement e : curated.getAsJsonArray("sections")) {
            final JsonObject section = e.getAsJsonObject();
            if (c.q("section") != null && str(section, "title").equalsIgnoreCase(c.q("section").trim())) {
                return json(200, obj("items", curatedItems(section.getAsJsonArray("items"))));
            }
            sections.add(obj("title", str(section, "title"), "label", str(section, "title"), "type", "section",
                    "image_url", str(section, "image"), "image_id", 0, "article_id", 0));
        }
        if (c.q("section") != null) {
            return json(404, obj("exception", obj("message", "No section " + c.q("section"), "code", 404)));
        }
        return json(200, obj("sections", sections, "items", curatedItems(curated.getAsJsonArray("items")),
                "featured", curatedItems(curated.getAsJsonArray("featured"))));
    }

    private JsonArray curatedItems(JsonArray titles) {
        final JsonArray items = new JsonArray();
        for (JsonElement e : titles) {
            final JsonObject article = article(e.getAsString());
            if (article != null) {
                final boolean category = num(article, "ns") == 14;
                items.add(obj("article_id", num(article, "id"), "image_id", num(article, "id"),
                        "image_url", str(article, "image"), "title", title(article), "url", url(title(article)),
                        "label", category ? title(article).substring("Category:".length()) : title(article),
                        "type", category ? "category" : "article"));
            }
        }
        return items;
    }

    /** Titles containing the query, those starting with it first. */
    private Reply suggestions(Call c) {
        final String query = Strings.nullToEmpty(c.q("query")).trim().toLowerCase(Locale.US);
        final List<String> found = new ArrayList<>();
        for (JsonObject article : articles) {
            final String title = title(article).toLowerCase(Locale.US);
            if (!query.isEmpty() && num(article, "ns") == 0 && title.contains(query)) {
                found.add(title(article));
            }
        }
        Collections.sort(found, (a, b) -> {
            final boolean pa = a.toLowerCase(Locale.US).startsWith(query);
            final boolean pb = b.toLowerCase(Locale.US).startsWith(query);
            return pa != pb ? (pa ? -1 : 1) : a.compareTo(b);
        });
        final JsonArray items = new JsonArray();
        for (String title : slice(found, 0, c.limit("limit", 10))) {
            items.add(obj("title", title));
        }
        return json(200, obj("items", items));
    }

    /**
     * The format parameter is ignored and the answer is always plain JSON, while MediaWiki's
     * api.php answers in its HTML-wrapped jsonfm when no format is given.
     */
    private Reply apiPhp(Call c) {
        if ("parse".equals(c.q("action"))) {
            final JsonObject article = c.q("page") == null ? null : article(c.q("page"));
            if (article == null) {
                // The error comes with status 200, as MediaWiki's does, but without MediaWiki's
                // MediaWiki-API-Error response header.
                return json(200, obj("error", obj("code", "missingtitle", "info", "The page you specified doesn't exist.")));
            }
            final JsonArray sections = new JsonArray();
            int number = 0;
            for (JsonElement e : article.getAsJsonArray("sections")) {
                final String name = str(e.getAsJsonObject(), "title");
                number++;
                // Every section becomes a level-2 heading numbered 1, 2, 3 and so on, and its
                // anchor only has spaces turned into underscores, while MediaWiki follows the real
                // heading levels (numbers such as 2.1) and escapes other characters in anchors.
                sections.add(obj("toclevel", 1, "level", "2", "line", name, "number", String.valueOf(number),
                        "index", String.valueOf(number), "anchor", name.replace(' ', '_')));
            }
            final JsonArray categories = new JsonArray();
            for (String category : categories(article)) {
                categories.add(obj("sortkey", "", "*", category.replace(' ', '_')));
            }
            final JsonArray images = new JsonArray();
            if (str(article, "image") != null) {
                // Lists at most the article's one image, while MediaWiki's parse lists every file
                // the page uses.
                images.add(str(article, "image").substring(str(article, "image").lastIndexOf('/') + 1));
            }
            return json(200, obj("parse", obj("title", title(article), "pageid", num(article, "id"),
                    "text", obj("*", html(article)), "sections", sections, "categories", categories, "images", images,
                    "displaytitle", title(article))));
        } else if (!"query".equals(c.q("action"))) {
            return json(200, obj("error", obj("code", "unknown_action", "info", "Unrecognized value for parameter 'action'")));
        }
        final JsonObject query = new JsonObject();
        if (c.q("titles") != null) {
            final JsonObject pages = new JsonObject();
            int missing = 0;
            // There is no cap on the number of titles, and no normalized list is returned, while
            // MediaWiki allows 50 titles (500 with higher limits) and reports each title it
            // rewrote. A missing title given twice gives two entries here, -1 and -2, where
            // MediaWiki gives one.
            for (String title : c.q("titles").split("\\|")) {
                final JsonObject article = article(title);
                if (article == null) {
                    // A missing title's namespace is always 0 here, while MediaWiki takes it from
                    // the title's prefix.
                    pages.add(String.valueOf(--missing), obj("ns", 0, "title", canon(title), "missing", ""));
                } else {
                    // contentmodel and pagelanguage are always given here, while MediaWiki gives
                    // them only with prop=info.
                    pages.add(String.valueOf(num(article, "id")), obj("pageid", num(article, "id"), "ns", num(article, "ns"),
                            "title", title(article), "contentmodel", "wikitext", "pagelanguage", str(wiki, "language")));
                }
            }
            query.add("pages", pages);
        }
        if ("users".equals(c.q("list"))) {
            final JsonArray list = new JsonArray();
            for (String name : Strings.nullToEmpty(c.q("ususers")).split("\\|")) {
                final User user = name.isEmpty() ? null : userByName(name);
                list.add(user == null ? obj("name", canon(name), "missing", "")
                        : obj("userid", Integer.parseInt(user.id), "name", user.name));
            }
            query.add("users", list);
        } else if ("random".equals(c.q("list"))) {
            final Set<Integer> namespaces = namespaces(c.q("rnnamespace") == null ? null : c.q("rnnamespace").replace('|', ','));
            final List<JsonObject> pool = new ArrayList<>();
            for (JsonObject article : articles) {
                if (namespaces.contains((int) num(article, "ns"))) {
                    pool.add(article);
                }
            }
            Collections.shuffle(pool, random);
            final JsonArray list = new JsonArray();
            // rnlimit has no upper bound here, while MediaWiki allows at most 10 (20 for bots).
            for (JsonObject article : slice(pool, 0, c.limit("rnlimit", 1))) {
                list.add(obj("id", num(article, "id"), "ns", num(article, "ns"), "title", title(article)));
            }
            query.add("random", list);
        }
        return json(200, obj("batchcomplete", "", "query", query));
    }

    private Reply wikiDetails(Call c) {
        final JsonObject items = new JsonObject();
        if (csv(c.q("ids")).contains(wikiId)) {
            int pages = 0;
            final Set<String> images = new HashSet<>();
            for (JsonObject article : articles) {
                pages += num(article, "ns") == 0 ? 1 : 0;
                if (str(article, "image") != null) {
                    images.add(str(article, "image"));
                }
            }
            items.add(wikiId, obj("id", wikiId, "title", str(wiki, "name"), "url", domain, "desc", str(wiki, "description"),
                    "image", str(wiki, "image"), "wam_score", str(wiki, "wam"),
                    "stats", obj("articles", pages, "images", images.size(), "videos", videos.size())));
        }
        return json(200, obj("items", items));
    }

    private Reply videoList(Call c) {
        final String key = "latest".equals(c.q("sort")) ? "time" : "popular".equals(c.q("sort")) ? "views" : "trend";
        final List<JsonObject> list = new ArrayList<>(videos);
        Collections.sort(list, (a, b) -> Long.compare(num(b, key), num(a, key)));
        final JsonArray out = new JsonArray();
        for (JsonObject video : slice(list, 0, c.limit("limit", 20))) {
            final User author = users.get(str(video, "author"));
            final String embed = "ooyala".equals(str(video, "provider"))
                    ? "http://player.ooyala.com/player.swf?embedCode=" + str(video, "videoId") + "&version=2"
                    : "http://www.youtube.com/embed/" + str(video, "videoId");
            out.add(obj("title", title(video), "embed_url", embed, "thumbnail", str(video, "thumbnail"),
                    "duration", str(video, "duration"), "timestamp", format(num(video, "time"), ISO, UTC),
                    "author", author == null ? null : author.name));
        }
        return json(200, obj("videos", out));
    }

    private Reply relatedPages(Call c) {
        final JsonObject items = new JsonObject();
        for (String id : csv(c.q("ids"))) {
            for (JsonObject article : articles) {
                if (id.equals(String.valueOf(num(article, "id")))) {
                    final JsonArray list = new JsonArray();
                    for (JsonObject other : related(article, c.limit("limit", 5))) {
                        list.add(obj("id", num(other, "id"), "title", title(other), "url", url(title(other)),
                                "imgUrl", str(other, "image"), "text", cut(str(other, "text"), 100)));
                    }
                    items.add(id, list);
                }
            }
        }
        return json(200, obj("items", items));
    }

    /** Articles sharing a category with this one, most viewed first. */
    private List<JsonObject> related(JsonObject article, int limit) {
        final List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : articles) {
            if (other != article && num(other, "ns") == 0 && !Collections.disjoint(categories(other), categories(article))) {
                list.add(other);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(num(b, "views"), num(a, "views")));
        return slice(list, 0, limit);
    }

    /** The article's body: image, introduction, sections with anchors, a category's members. */
    private String html(JsonObject article) {
        final StringBuilder b = new StringBuilder();
        if (str(article, "image") != null) {
            b.append("<figure><img src=\"").append(esc(str(article, "image"))).append("\" width=\"").append(pngWidth)
                    .append("\" height=\"").append(pngHeight).append("\" alt=\"\"></figure>");
        }
        b.append("<p>").append(esc(str(article, "text"))).append("</p>");
        for (JsonElement e : article.getAsJsonArray("sections")) {
            final String name = str(e.getAsJsonObject(), "title");
            b.append("<h2 id=\"").append(esc(name.replace(' ', '_'))).append("\">").append(esc(name)).append("</h2><p>")
                    .append(esc(str(e.getAsJsonObject(), "text"))).append("</p>");
        }
        if (num(article, "ns") == 14) {
            b.append("<ul>");
            for (JsonObject member : articles) {
                if (categories(member).contains(title(article).substring("Category:".length()))) {
                    b.append("<li><a href=\"").append(esc(url(title(member)))).append("\">").append(esc(title(member)))
                            .append("</a></li>");
                }
            }
            b.append("</ul>");
        }
        return b.toString();
    }

    private JsonObject article(String title) {
        final String wanted = canon(title);
        for (JsonObject article : articles) {
            if (title(article).equals(wanted)) {
                return article;
            }
        }
        return null;
    }

    private String url(String title) {
        // Only spaces become underscores, while MediaWiki's article paths also percent-encode
        // characters such as ? and &.
        return domain + "/wiki/" + title.replace(' ', '_');
    }

    private static List<String> categories(JsonObject article) {
        final List<String> list = new ArrayList<>();
        for (JsonElement e : article.getAsJsonArray("categories")) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static Set<Integer> namespaces(String csv) {
        final Set<Integer> set = new HashSet<>();
        for (String value : csv(csv == null ? "0" : csv)) {
            set.add(Integer.parseInt(value.trim()));
        }
        return set;
    }

    // ---------------------------------------------------------------- small helpers

    private String readData() throws IOException {
        InputStream in = ServicesServer.class.getResourceAsStream("wiki.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/services/wiki.json"));
        }
        try {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Makes every "/images/..." string of the data an address on this server. */
    private void localizeImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                final JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/images/")) {
                    entry.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    localizeImages(v);
                }
            }
        } else if (e.isJsonArray()) {
            final JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                final JsonElement v = array.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/images/")) {
                    array.set(i, new JsonPrimitive(base + v.getAsString()));
                } else {
                    localizeImages(v);
                }
            }
        }
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    private JsonObject links(Call c, String path, int page, int limit, int total, boolean hal) {
        final JsonObject links = new JsonObject();
        if ((long) (page + 1) * limit < total) {
            final String next = link(c, path, page + 1, limit);
            links.add("next", hal ? obj("href", next) : new JsonPrimitive(next));
        }
        if (page > 0 && hal) {
            links.add("previous", obj("href", link(c, path, page - 1, limit)));
        }
        return links;
    }

    /** The same query on another page, as a path relative to the service. */
    private static String link(Call c, String path, int page, int limit) {
        final StringBuilder b = new StringBuilder(path).append('?');
        for (Map.Entry<String, List<String>> e : c.query.entrySet()) {
            if (!"page".equals(e.getKey()) && !"limit".equals(e.getKey())) {
                for (String value : e.getValue()) {
                    b.append(enc(e.getKey())).append('=').append(enc(value)).append('&');
                }
            }
        }
        return b.append("limit=").append(limit).append("&page=").append(page).toString();
    }

    private static <T> List<T> slice(List<T> all, int page, int limit) {
        final int from = (int) Math.min(all.size(), (long) Math.max(0, page) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** Ends the call with the status (400, 401, 403, 404) unless the condition holds. */
    private static void check(boolean condition, int status) {
        if (!condition) {
            throw new Refusal(status);
        }
    }

    private static boolean at(List<String> p, String... parts) {
        if (p.size() != parts.length) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            if (!"*".equals(parts[i]) && !parts[i].equals(p.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static List<String> csv(String value) {
        final List<String> list = new ArrayList<>();
        for (String item : Strings.nullToEmpty(value).split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * Only underscores and the first character are normalized, while MediaWiki also collapses runs
     * of spaces and capitalizes after a namespace prefix. "category:foo" becomes "Category:foo"
     * here but "Category:Foo" there.
     */
    private static String canon(String title) {
        final String t = title.replace('_', ' ').trim();
        return t.isEmpty() ? t : Character.toUpperCase(t.charAt(0)) + t.substring(1);
    }

    private static String title(JsonObject o) {
        return str(o, "title");
    }

    private static String str(JsonObject o, String key) {
        final JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        final JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static long num(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String cut(String s, int length) {
        return s == null || s.length() <= length ? s : s.substring(0, Math.max(0, length));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String format(long seconds, String pattern, TimeZone zone) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(seconds * 1000));
    }

    private static String sha1(String text) {
        try {
            final StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /** An object of key, value pairs; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        final JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            put(o, (String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static void put(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else if (value != null) {
            o.addProperty(key, value.toString());
        }
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String title) {
        return json(status, obj("status", status, "title", title));
    }

    private static Reply errors(int status, String field, String description) {
        final JsonArray errors = new JsonArray();
        errors.add(obj("field", field, "description", description));
        return json(status, obj("errors", errors));
    }

    private static Reply notFound() {
        return error(404, "Not Found");
    }

    // ---------------------------------------------------------------- model

    private static final class User {
        String id;
        String name;
        String password;
        String email;
        String birthdate;
        String badge;
        String avatar;
        String bio;
        String location;
        String facebook;
        String google;
        /** Notifications up to this time (epoch seconds) count as read when the data is loaded. */
        long seen;
        List<String> permissions = new ArrayList<>();
        /** A block of the user's writes: who ("by", a user id), why ("reason") and until when ("until"). */
        JsonObject block;
        Map<String, String> attributes = new LinkedHashMap<>();
        JsonObject preferences;
    }

    /** A discussion thread; its first post holds its body, votes and moderation state. */
    private static final class Topic {
        String id;
        String forumId;
        String title;
        boolean locked;
        List<String> followers = new ArrayList<>();
        List<Post> posts = new ArrayList<>();

        Post first() {
            return posts.get(0);
        }
    }

    private static final class Post {
        String id;
        String threadId;
        String author;
        String editor;
        String body;
        long created;
        boolean deleted;
        boolean reported;
        Set<String> upvotes = new LinkedHashSet<>();
        Set<String> reports = new LinkedHashSet<>();
        JsonObject openGraph;
        JsonArray images = new JsonArray();
    }

    /** Events of one type on one post for one user, as the notification list groups them. */
    private static final class Note {
        String user;
        String type;
        String postId;
        String uri;
        long date;
        boolean read;
        Set<String> actors = new LinkedHashSet<>();
    }

    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status) {
            super(status == 400 ? "Bad Request" : status == 401 ? "Unauthorized" : status == 403 ? "Forbidden" : "Not Found");
            this.status = status;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: the original host (from ServicesRedirect's header), path, query, body, user. */
    private static final class Call {
        final String method;
        final String host;
        final String path;
        final String rawPath;
        final String rawQuery;
        final String contentType;
        final String token;
        final List<String> segs = new ArrayList<>();
        final Map<String, List<String>> query;
        final byte[] body;
        final HttpExchange exchange;
        User user;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase(Locale.US);
            host = Strings.nullToEmpty(exchange.getRequestHeaders().getFirst(ServicesRedirect.ORIGINAL_HOST)).toLowerCase(Locale.US);
            path = exchange.getRequestURI().getPath();
            rawPath = exchange.getRequestURI().getRawPath();
            rawQuery = exchange.getRequestURI().getRawQuery();
            for (String seg : path.split("/")) {
                if (!seg.isEmpty()) {
                    segs.add(seg);
                }
            }
            query = decode(rawQuery);
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = ByteStreams.toByteArray(exchange.getRequestBody());
            String cookieToken = null;
            final String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            for (String part : Strings.nullToEmpty(cookie).split(";")) {
                if (part.trim().startsWith("access_token=")) {
                    cookieToken = part.trim().substring("access_token=".length());
                }
            }
            token = cookieToken;
        }

        boolean is(String m) {
            return method.equals(m);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String q(String key) {
            final List<String> values = query.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String key) {
            final List<String> values = query.get(key);
            return values == null ? new ArrayList<String>() : values;
        }

        int num(String key, int fallback) {
            try {
                final int value = Integer.parseInt(q(key));
                return value < 0 ? fallback : value;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A page size: a missing, zero or negative one gives the service's default. */
        int limit(String key, int fallback) {
            final int value = num(key, fallback);
            return value == 0 ? fallback : value;
        }

        /** The path after the service segment, as the service's own links give it. */
        String servicePath() {
            final int slash = rawPath.indexOf('/', 1);
            return slash < 0 ? "/" : rawPath.substring(slash);
        }

        JsonObject json() {
            try {
                final JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (JsonParseException e) {
                return new JsonObject();
            }
        }

        /** Form fields, or the top-level values of a JSON body. */
        Map<String, String> params() {
            final Map<String, String> params = new LinkedHashMap<>();
            if (contentType != null && contentType.contains("json")) {
                for (Map.Entry<String, JsonElement> e : json().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else {
                for (Map.Entry<String, List<String>> e : decode(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                    params.put(e.getKey(), e.getValue().get(0));
                }
            }
            return params;
        }

        /** The bytes of the multipart part named "file". */
        byte[] filePart() {
            final int at = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (at < 0) {
                return null;
            }
            final String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
            final String s = new String(body, StandardCharsets.ISO_8859_1);
            int start = s.indexOf(boundary);
            while (start >= 0) {
                final int head = s.indexOf("\r\n\r\n", start);
                final int end = head < 0 ? -1 : s.indexOf("\r\n" + boundary, head);
                if (end < 0) {
                    return null;
                }
                if (s.substring(start, head).contains("name=\"file\"")) {
                    return s.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
                }
                start = end + 2;
            }
            return null;
        }

        private static Map<String, List<String>> decode(String encoded) {
            final Map<String, List<String>> map = new LinkedHashMap<>();
            for (String pair : Strings.nullToEmpty(encoded).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                final int eq = pair.indexOf('=');
                try {
                    final String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    final String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    if (!map.containsKey(key)) {
                        map.put(key, new ArrayList<String>());
                    }
                    map.get(key).add(value);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // a malformed pair is left out
                }
            }
            return map;
        }
    }
}
