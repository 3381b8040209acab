// Stands in for the game's server (game.example, game-server.example), the unix-time API and studio.example:
// an HTTP(S) proxy on 127.0.0.1 that answers those hosts itself from state kept in memory.
package ir.valdarix.asghari.desktop;

import ir.valdarix.asghari.tools.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class GameServer {
    private static final String PASS = "stand-in";
    private static final long MATCH_MS = 60 * 60 * 1000;
    private static final int REF_GEM = 50;
    private static GameServer started;

    private final ServerSocket server;
    private final SSLContext tls;
    private final Path trustStore;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, Match> matches = new TreeMap<>(); // oldest first
    private final Map<String, List<JSONObject>> newRefs = new HashMap<>(), givenRefs = new HashMap<>();
    private final Map<String, Integer> refCount = new HashMap<>();
    private int nextPlayer = 1, nextMatch = 1;

    private static class Match {
        final int id, max;
        final LocalDate day = LocalDate.now();
        final List<JSONObject> users = new ArrayList<>();
        final JSONArray chat = new JSONArray();
        long end;

        Match(int id, int max) {
            this.id = id;
            this.max = max;
        }
    }

    /** Starts the stand-in once (on a free loopback port) and points this JVM's http/https proxy and trust store at it. */
    public static synchronized int startAndUse() throws Exception {
        if (started == null)
            started = new GameServer();
        String port = "" + started.server.getLocalPort();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("javax.net.ssl.trustStore", started.trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // also when this JVM made its default TLS context before
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load(started.trustStore));
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return started.server.getLocalPort();
    }

    private GameServer() throws Exception {
        Path dir = Path.of(System.getProperty("java.io.tmpdir"), "game-server-stand-in");
        if (!Files.exists(dir)) { // first start: a key pair for the four host names, and a trust store holding its certificate
            Path fresh = Files.createTempDirectory("game-server");
            int rc = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", fresh.resolve("keys.p12").toString(), "-storetype", "PKCS12", "-storepass", PASS,
                    "-alias", "server", "-keyalg", "EC", "-validity", "3650", "-dname", "CN=game.example",
                    "-ext", "SAN=dns:game.example,dns:game-server.example,dns:studio.example,dns:showcase.api.linx.twenty57.net")
                    .inheritIO().start().waitFor();
            if (rc != 0)
                throw new IOException("keytool failed: " + rc);
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("server", load(fresh.resolve("keys.p12")).getCertificate("server"));
            try (OutputStream out = new FileOutputStream(fresh.resolve("trust.p12").toFile())) {
                trust.store(out, PASS.toCharArray());
            }
            try {
                Files.move(fresh, dir, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                // another start made it first: that one is used
            }
        }
        trustStore = dir.resolve("trust.p12");
        KeyStore key = load(dir.resolve("keys.p12"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(key, PASS.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.out.println("GameServer: proxy on 127.0.0.1:" + server.getLocalPort());
        daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> {
                    try (socket) {
                        socket.setSoTimeout(10000);
                        serve(socket, null);
                    }
                });
            }
        });
    }

    private static KeyStore load(Path file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file.toFile())) {
            store.load(in, PASS.toCharArray());
        }
        return store;
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                System.err.println("GameServer: " + e);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** One request per connection: a proxy request with an absolute URI, or a CONNECT answered over TLS as origin. */
    private void serve(Socket socket, String origin) throws Exception {
        InputStream in = socket.getInputStream();
        String[] start = line(in).split(" ");
        int length = 0;
        String agent = "";
        for (String header; !(header = line(in)).isEmpty(); ) {
            String name = header.substring(0, header.indexOf(':')).trim().toLowerCase(), value = header.substring(header.indexOf(':') + 1).trim();
            if (name.equals("content-length"))
                length = Integer.parseInt(value);
            if (name.equals("user-agent"))
                agent = value;
        }
        OutputStream out = socket.getOutputStream();
        if (start[0].equals("CONNECT")) {
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
            ssl.setUseClientMode(false);
            try (ssl) {
                serve(ssl, "https://" + start[1].replaceFirst(":443$", ""));
            }
            return;
        }
        URI uri = URI.create(origin == null ? start[1] : origin + start[1]);
        Map<String, String> params = new HashMap<>();
        form(uri.getRawQuery(), params);
        form(new String(in.readNBytes(length), StandardCharsets.UTF_8), params);
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        Object answer = answer(uri.getHost() + path, params, agent);
        byte[] body = (answer == null ? "not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + (answer == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0)
                throw new EOFException();
            if (c != '\r')
                line.append((char) c);
        }
        return line.toString();
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The body for host+path, or null for 404. */
    private synchronized Object answer(String target, Map<String, String> p, String agent) {
        long now = System.currentTimeMillis();
        switch (target) {
            case "showcase.api.linx.twenty57.net/UnixTime/tounix":
            case "studio.example/":
                return now / 1000;
            case "game.example/": { // the invite link, opened with the inviter's uid (and push id)
                String uid = p.get("uid");
                if (uid == null)
                    return null;
                int n = refCount.merge(uid, 1, Integer::sum);
                JSONObject ref = new JSONObject().put("name", p.getOrDefault("name", "friend " + n))
                        .put("model", p.getOrDefault("model", agent)).put("gem", REF_GEM);
                newRefs.computeIfAbsent(uid, k -> new ArrayList<>()).add(ref);
                return ref;
            }
            case "game-server.example/get_new_ref.php": {
                List<JSONObject> refs = newRefs.remove(p.get("uid"));
                if (refs == null)
                    return new JSONArray();
                givenRefs.computeIfAbsent(p.get("uid"), k -> new ArrayList<>()).addAll(refs);
                return new JSONArray(refs);
            }
            case "game-server.example/clear.php": {
                List<JSONObject> cleared = givenRefs.remove(p.get("uid"));
                return new JSONArray(cleared == null ? List.of() : cleared);
            }
            case "game.example/match/requestCode.php": {
                String code = "" + (100000 + random.nextInt(900000));
                codes.put(p.get("id"), code);
                return code;
            }
            case "game.example/match/requestMatch.php": {
                String code = codes.remove(p.get("id"));
                int max = Integer.parseInt(p.getOrDefault("max", "0"));
                if (code == null || !code.equals(Tools.decryptString(p.get("request"))) || !Set.of(2, 5, 10).contains(max))
                    return new JSONObject().put("status", -1);
                int id = Integer.parseInt(p.get("id"));
                if (id == 0)
                    id = nextPlayer;
                nextPlayer = Math.max(nextPlayer, id + 1);
                Match match = null;
                for (Match m : matches.values())
                    if (match == null && m.max == max && m.users.size() < max && !has(m, id))
                        match = m;
                if (match == null)
                    matches.put(nextMatch, match = new Match(nextMatch++, max));
                match.users.add(new JSONObject().put("id", id).put("pid", p.getOrDefault("pid", ""))
                        .put("name", p.getOrDefault("name", "")).put("score", 0));
                if (match.users.size() == max)
                    match.end = now + Long.getLong("gameServer.matchMs", MATCH_MS); // a test may shorten the hour
                return json(match, now).put("id", id);
            }
            case "game.example/match/getMatch.php": {
                Match match = matches.get(Integer.parseInt(p.getOrDefault("match_id", "0")));
                return match == null ? new JSONObject().put("status", -1) : json(match, now);
            }
            case "game.example/match/getMatches.php": {
                JSONObject result = new JSONObject();
                for (Object id : new JSONArray(p.getOrDefault("match_ids", "[]"))) {
                    Match match = matches.get(Integer.parseInt(id.toString()));
                    if (match != null)
                        result.put(id.toString(), json(match, now));
                }
                return result;
            }
            case "game-server.example/match/daily_list.php": {
                Map<Integer, JSONObject> best = new HashMap<>();
                for (Match m : matches.values())
                    if (m.day.equals(LocalDate.now()))
                        for (JSONObject u : m.users)
                            best.merge(u.getInt("id"), u, (a, b) -> a.getInt("score") >= b.getInt("score") ? a : b);
                JSONArray list = new JSONArray();
                best.values().stream().sorted(Comparator.comparingInt((JSONObject u) -> -u.getInt("score"))).limit(20)
                        .forEach(u -> list.put(new JSONObject().put("id", "" + u.getInt("id"))
                                .put("name", u.getString("name")).put("score", "" + u.getInt("score"))));
                return new JSONObject().put("success", true).put("globalScoreArray", list);
            }
            case "game.example/match/chat.php": {
                Match match = matches.get(Integer.parseInt(p.getOrDefault("match_id", "0")));
                if (match == null)
                    return null;
                return match.chat.put(new JSONObject().put("name", p.getOrDefault("sender_name", "")).put("msg", p.getOrDefault("msg", "")));
            }
            default:
                return null;
        }
    }

    private static boolean has(Match match, int id) {
        for (JSONObject u : match.users)
            if (u.getInt("id") == id)
                return true;
        return false;
    }

    /** Status 0 while players are missing, 1 while the full match runs, 2 once it has ended; users best first. */
    private static JSONObject json(Match match, long now) {
        int status = match.users.size() < match.max ? 0 : now < match.end ? 1 : 2;
        List<JSONObject> users = new ArrayList<>(match.users);
        users.sort(Comparator.comparingInt(u -> -u.getInt("score")));
        return new JSONObject().put("match_id", match.id).put("max", match.max).put("status", status)
                .put("number", users.size()).put("gems", match.max * 10)
                .put("remaining_time", status == 1 ? match.end - now : 0).put("users", new JSONArray(users));
    }
}
