// Stand-in for the app's cloud (user list, Bmob cloud functions, linked files) on loopback, seeded from stubs/cloud/data.json.
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves a loopback HTTP imitation of the app's cloud, built from a JSON seed file that reset
 * loads into in-memory posts, favourites and feedback, with the base address in the seed rewritten
 * to the configured port. GET /users answers with the seeded user list and a code that
 * setUserListCode can change. GET /files/ returns a file from the files folder beside the seed.
 * POST /functions/<name> dispatches to call under the class lock, and only once the
 * X-Bmob-Application-Id header matches the id read from the seeded sample_user's description and
 * the body parses as a JSON object. Tests start the server once, may stop and restart it to
 * simulate an unreachable cloud, and read deep copies of the stored posts and feedback.
 */
public final class CloudServer {
  private static final String DEFAULT_BASE = "http://127.0.0.1:8765";

  private static HttpServer server;
  private static JsonObject seed;
  private static String appId;
  private static Map<String, JsonObject> posts;
  private static List<JsonObject> favourites;
  private static List<JsonObject> feedback;
  private static int nextId;
  private static int userListCode;

  private CloudServer() {
  }

  private static int port() {
    return Integer.getInteger("cloud.port", 8765);
  }

  private static File dataFile() {
    return new File(System.getProperty("cloud.data", "stubs/cloud/data.json"));
  }

  /** Starts the server once per JVM and loads the seed. */
  public static synchronized void start() {
    if (server != null) {
      return;
    }
    reset();
    // The server's dispatcher thread takes the daemon status of the thread that starts it, so it
    // is started from a daemon thread: the JVM can then exit with the server still running.
    FutureTask<HttpServer> task = new FutureTask<>(() -> {
      HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
      s.setExecutor(Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cloud-stub");
        t.setDaemon(true);
        return t;
      }));
      s.createContext("/", CloudServer::handle);
      s.start();
      return s;
    });
    Thread starter = new Thread(task, "cloud-stub-start");
    starter.setDaemon(true);
    starter.start();
    try {
      server = task.get();
    } catch (InterruptedException | ExecutionException e) {
      throw new IllegalStateException("cloud stand-in cannot start on port " + port(), e);
    }
  }

  /** Stops the server, as when the cloud cannot be reached; start() brings it back. */
  public static synchronized void stop() {
    server.stop(0);
    server = null;
  }

  /** Reloads the in-memory state from the seed file. */
  public static synchronized void reset() {
    String text;
    try {
      text = new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new IllegalStateException("cannot read " + dataFile(), e);
    }
    seed = JsonParser.parseString(text.replace(DEFAULT_BASE, "http://127.0.0.1:" + port())).getAsJsonObject();
    appId = null;
    for (JsonElement u : seed.getAsJsonArray("users")) {
      JsonObject user = u.getAsJsonObject();
      if ("sample_user".equals(user.get("nickname").getAsString())) {
        appId = JsonParser.parseString(user.get("description").getAsString())
            .getAsJsonObject().get("data").getAsString();
      }
    }
    posts = new LinkedHashMap<>();
    for (JsonElement e : seed.getAsJsonArray("posts")) {
      JsonObject p = e.getAsJsonObject();
      if (!p.has("content")) {
        p.add("content", seed.get("defaultContent"));
      }
      if (!p.has("comment")) {
        p.add("comment", seed.get("defaultComment"));
      }
      // The app reads content and comments as strings holding JSON arrays.
      for (String field : new String[] {"content", "comment", "fullContent", "fullComment"}) {
        if (p.has(field) && p.get(field).isJsonArray()) {
          p.addProperty(field, p.get(field).toString());
        }
      }
      posts.put(p.get("objectId").getAsString(), p);
    }
    favourites = new ArrayList<>();
    feedback = new ArrayList<>();
    nextId = 1;
    userListCode = 200;
  }

  /** Sets the code the user list answers with, as the real service does when it is unavailable. */
  public static synchronized void setUserListCode(int code) {
    userListCode = code;
  }

  /** A copy of the stored post with that objectId (with "status" once changed), or null. */
  public static synchronized JsonObject post(String objectId) {
    JsonObject p = posts.get(objectId);
    return p == null ? null : p.deepCopy();
  }

  /** Copies of the feedback entries stored so far (deviceId, content, url). */
  public static synchronized List<JsonObject> feedback() {
    List<JsonObject> copy = new ArrayList<>();
    for (JsonObject f : feedback) {
      copy.add(f.deepCopy());
    }
    return copy;
  }

  private static void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      String method = ex.getRequestMethod();
      if (path.equals("/users") && method.equals("GET")) {
        JsonObject data = new JsonObject();
        JsonObject reply = new JsonObject();
        synchronized (CloudServer.class) {
          data.add("list", seed.getAsJsonArray("users").deepCopy());
          reply.addProperty("code", userListCode);
        }
        reply.add("data", data);
        json(ex, reply);
      } else if (path.startsWith("/files/") && method.equals("GET")) {
        String name = path.substring("/files/".length());
        File file = new File(dataFile().getAbsoluteFile().getParentFile(), "files/" + name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !file.isFile()) {
          text(ex, 404, "file not found");
        } else {
          String type = name.endsWith(".png") ? "image/png"
              : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
          send(ex, 200, type, Files.readAllBytes(file.toPath()));
        }
      } else if (path.startsWith("/functions/") && method.equals("POST")) {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String id = ex.getRequestHeaders().getFirst("X-Bmob-Application-Id");
        JsonObject params;
        try {
          params = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
          params = null;
        }
        synchronized (CloudServer.class) {
          if (appId == null || !appId.equals(id)) {
            text(ex, 400, "unknown application id");
          } else if (params == null) {
            text(ex, 400, "malformed params");
          } else {
            call(ex, path.substring("/functions/".length()), params);
          }
        }
      } else {
        text(ex, 404, "not found");
      }
    } catch (RuntimeException e) {
      text(ex, 500, String.valueOf(e));
    } finally {
      ex.close();
    }
  }

  /** Runs one cloud function; the caller holds the class lock. */
  private static void call(HttpExchange ex, String name, JsonObject params) throws IOException {
    JsonElement reply;
    switch (name) {
      case "get_post_byid": {
        String cateid = str(params, "cateid");
        JsonArray list = new JsonArray();
        for (JsonObject p : posts.values()) {
          if (cateid == null || cateid.equals(p.get("cateid").getAsString())) {
            list.add(view(p, false));
          }
        }
        reply = list;
        break;
      }
      case "get_post_by_keyword": {
        String keyword = str(params, "keyword", "");
        int page = params.has("page") ? params.get("page").getAsInt() : 1;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : posts.values()) {
          if (p.get("title").getAsString().contains(keyword)) {
            hits.add(p);
          }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * 10); i < Math.min(hits.size(), page * 10); i++) {
          list.add(view(hits.get(i), false));
        }
        reply = list;
        break;
      }
      case "get_post_content_and_comment": {
        String url = str(params, "url");
        JsonObject found = null;
        for (JsonObject p : posts.values()) {
          if (p.get("url").getAsString().equals(url)) {
            found = p;
          }
        }
        if (found == null) {
          text(ex, 400, "post not found: " + url);
          return;
        }
        reply = view(found, true);
        break;
      }
      case "change_post_status": {
        JsonObject p = posts.get(str(params, "objectId"));
        JsonObject r = new JsonObject();
        if (p == null) {
          r.addProperty("code", 404);
          r.addProperty("msg", "post not found");
        } else {
          p.add("status", params.get("status"));
          r.addProperty("objectId", p.get("objectId").getAsString());
          r.addProperty("updatedAt", now());
        }
        reply = r;
        break;
      }
      case "user_start_post": {
        String device = str(params, "deviceId", "");
        for (JsonObject f : favourites) {
          if (f.get("deviceId").getAsString().equals(device) && f.get("url").getAsString().equals(str(params, "url"))) {
            JsonObject r = new JsonObject();
            r.addProperty("code", 401);
            r.addProperty("msg", "already started");
            json(ex, r);
            return;
          }
        }
        JsonObject f = new JsonObject();
        for (String key : new String[] {"url", "catename", "datetime", "cateid", "shorttime", "title"}) {
          f.addProperty(key, str(params, key, ""));
        }
        f.addProperty("deviceId", device);
        reply = created(f, "s_");
        favourites.add(f);
        break;
      }
      case "get_start_post": {
        String device = str(params, "deviceId", "");
        JsonArray list = new JsonArray();
        for (JsonObject f : favourites) {
          if (f.get("deviceId").getAsString().equals(device)) {
            list.add(f.deepCopy());
          }
        }
        reply = list;
        break;
      }
      case "user_feedback": {
        JsonObject f;
        try {
          f = JsonParser.parseString(str(params, "data")).getAsJsonObject();
          for (String key : new String[] {"deviceId", "content", "url"}) {
            f.get(key).getAsString();
          }
        } catch (RuntimeException e) {
          text(ex, 400, "malformed feedback data");
          return;
        }
        reply = created(f, "fb_");
        feedback.add(f);
        break;
      }
      case "get_app_init":
        reply = seed.getAsJsonObject("appInit");
        break;
      case "get_douyin_url": {
        // Like a link resolver, it takes the first link out of shared text.
        Matcher link = Pattern.compile("https?://\\S+").matcher(str(params, "url", ""));
        String url = link.find() ? link.group() : "";
        JsonObject links = seed.getAsJsonObject("links");
        JsonObject r = new JsonObject();
        if (links.has(url)) {
          JsonObject data = new JsonObject();
          data.addProperty("url", links.get(url).getAsString());
          r.addProperty("error", 200);
          r.addProperty("msg", "ok");
          r.add("data", data);
        } else {
          r.addProperty("error", 404);
          r.addProperty("msg", "链接无法解析");
          r.add("data", null);
        }
        reply = r;
        break;
      }
      default:
        text(ex, 400, "unknown function: " + name);
        return;
    }
    json(ex, reply);
  }

  /** The post as the app reads it; with full, a post loaded later gets its full content and comments. */
  private static JsonObject view(JsonObject p, boolean full) {
    JsonObject v = p.deepCopy();
    v.remove("fullContent");
    v.remove("fullComment");
    if (full && p.has("fullContent")) {
      v.add("content", p.get("fullContent"));
      v.add("comment", p.get("fullComment"));
    }
    return v;
  }

  /** Gives the stored object an objectId and createdAt, and returns the reply holding both. */
  private static JsonObject created(JsonObject stored, String prefix) {
    JsonObject r = new JsonObject();
    r.addProperty("objectId", prefix + nextId++);
    r.addProperty("createdAt", now());
    stored.add("objectId", r.get("objectId"));
    stored.add("createdAt", r.get("createdAt"));
    return r;
  }

  private static String str(JsonObject o, String key) {
    return str(o, key, null);
  }

  private static String str(JsonObject o, String key, String fallback) {
    JsonElement v = o.get(key);
    return v == null || v.isJsonNull() ? fallback : v.getAsString();
  }

  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }

  private static void json(HttpExchange ex, JsonElement reply) throws IOException {
    send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
  }

  private static void text(HttpExchange ex, int status, String message) throws IOException {
    send(ex, status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }
}
