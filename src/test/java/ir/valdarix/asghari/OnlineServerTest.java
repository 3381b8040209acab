package ir.valdarix.asghari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.NetJavaImpl;

import ir.valdarix.asghari.desktop.GameServer;
import ir.valdarix.asghari.tools.Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The game's online requests, sent as its callers send them (Gdx.net on the desktop is NetJavaImpl). */
public class OnlineServerTest {
    private static final NetJavaImpl net = new NetJavaImpl();

    @BeforeClass
    public static void start() throws Exception {
        GameServer.startAndUse();
    }

    /** Returns "status body". */
    private static String send(String method, String url, Map<String, String> params) throws Exception {
        Net.HttpRequest request = new Net.HttpRequest(method);
        request.setUrl(url);
        if (params != null)
            request.setContent(HttpParametersUtils.convertHttpParameters(params));
        request.setTimeOut(7000);
        CompletableFuture<String> result = new CompletableFuture<>();
        net.sendHttpRequest(request, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse r) {
                result.complete(r.getStatus().getStatusCode() + " " + r.getResultAsString());
            }

            public void failed(Throwable t) {
                result.completeExceptionally(t);
            }

            public void cancelled() {
                result.cancel(false);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    private static String ok(String method, String url, Map<String, String> params) throws Exception {
        String answer = send(method, url, params);
        assertTrue(answer, answer.startsWith("200 "));
        return answer.substring(4);
    }

    /** As MatchWindow.requestMatch. */
    private static JSONObject requestMatch(int id, String name, String code, int max) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("id", id + "");
        p.put("pid", "pid-" + name);
        p.put("request", GameData.createRequestCode(code));
        p.put("name", name);
        p.put("max", max + "");
        return new JSONObject(ok("POST", "https://game.example/match/requestMatch.php", p));
    }

    @Test
    public void onlineGemReadsServerTime() throws Exception {
        for (String url : new String[]{"https://showcase.api.linx.twenty57.net/UnixTime/tounix?date=now",
                "http://showcase.api.linx.twenty57.net/UnixTime/tounix?date=now"}) {
            String result = ok("GET", url, null).replaceAll("\"", "");
            assertTrue(result, Tools.isInteger(result));
            assertTrue(Math.abs(Long.parseLong(result) * 1000 - System.currentTimeMillis()) < 5000);
        }
    }

    @Test
    public void inviteLinkGivesOneReferralOnce() throws Exception {
        String uid = UUID.randomUUID().toString();
        ok("GET", "http://game.example/?uid=" + uid + "&pid=token-1", null);
        String txt = ok("GET", "http://game-server.example/get_new_ref.php?uid=" + uid, null);
        assertTrue(txt, Tools.isJSONValid(txt));
        JSONArray refs = new JSONArray(txt); // as RefListView and RefItem read it
        assertEquals(1, refs.length());
        assertEquals("friend 1", refs.getJSONObject(0).getString("name"));
        assertTrue(refs.getJSONObject(0).getString("model").startsWith("Java"));
        assertTrue(refs.getJSONObject(0).getInt("gem") > 0);
        ok("GET", "http://game-server.example/clear.php?uid=" + uid, null);
        assertEquals(0, new JSONArray(ok("GET", "http://game-server.example/get_new_ref.php?uid=" + uid, null)).length());
    }

    @Test
    public void matchRequestFillsMatchAndShowsScores() throws Exception {
        assertEquals(-1, requestMatch(0, "Cheat", GameData.requestCode("0") + "1", 5).getInt("status"));

        JSONObject first = requestMatch(0, "Ali", GameData.requestCode("0"), 5);
        int ali = first.getInt("id"), matchId = first.getInt("match_id");
        assertTrue(ali > 0);
        assertEquals(0, first.getInt("status"));
        assertEquals(50, first.getInt("gems"));
        JSONObject last = null;
        for (int i = 0; i < 4; i++)
            last = requestMatch(0, "P" + i, GameData.requestCode("0"), 5);
        assertEquals(matchId, last.getInt("match_id"));
        assertEquals(1, last.getInt("status"));
        assertEquals(5, last.getInt("number"));
        assertTrue(last.getDouble("remaining_time") > 0);

        JSONObject match = new JSONObject(ok("GET", "https://game.example/match/getMatch.php?match_id=" + matchId + "&s=1", null));
        JSONObject user = match.getJSONArray("users").getJSONObject(0); // as MatchItem reads it
        assertEquals(ali, user.getInt("id"));
        assertEquals("Ali", user.getString("name"));
        assertEquals(0, user.getInt("score"));
        assertEquals("pid-Ali", user.getString("pid"));
        assertEquals(-1, new JSONObject(ok("GET", "https://game.example/match/getMatch.php?match_id=999999", null)).getInt("status"));

        Map<String, String> p = new HashMap<>();
        p.put("match_ids", new JSONArray().put(matchId + "").toString());
        JSONObject view = new JSONObject(ok("POST", "https://game.example/match/getMatches.php?s=1", p)).getJSONObject(matchId + "");
        assertEquals(5, view.getInt("max")); // as MatchViewItem reads it
        assertEquals(1, view.getInt("status"));

        JSONObject daily = new JSONObject(ok("GET", "http://game-server.example/match/daily_list.php?id=" + ali + "&s=1", null));
        assertTrue(daily.getBoolean("success"));
        JSONObject row = daily.getJSONArray("globalScoreArray").getJSONObject(0); // as ScoreItem reads it
        assertEquals("0", row.getString("score"));
        assertTrue(row.getString("name").length() > 0);
        assertTrue(Tools.isInteger(row.getString("id")));
    }

    @Test
    public void chatIsKeptPerMatch() throws Exception {
        int matchId = requestMatch(0, "Sara", GameData.requestCode("0"), 10).getInt("match_id");
        Map<String, String> p = new HashMap<>();
        p.put("sender_pid", "pid-Sara");
        p.put("sender_name", "Sara");
        p.put("msg", "سلام");
        p.put("type", "chat10");
        p.put("match_id", matchId + "");
        p.put("pids", "[]");
        JSONArray chat = new JSONArray(ok("POST", "https://game.example/match/chat.php?s=1", p));
        assertEquals("سلام", chat.getJSONObject(chat.length() - 1).getString("msg"));
        p.put("match_id", "999999");
        assertNotEquals(200, Integer.parseInt(send("POST", "https://game.example/match/chat.php?s=2", p).split(" ")[0]));
    }
}
