/*
 * Stand-in for the app's own server (AppInfo.SERVER_ADDRESS + "/smartfood/....do"): not the real
 * server. A small working replacement for tests and manual runs, listening on 127.0.0.1 only. It
 * answers the 45 paths the app calls (and no others), keeps its state in memory, loaded at start
 * from an editable seed file (stubs/server/seed.json), and serves the images the app loads.
 *
 * Wire protocol, as the app's HDNetworkSession, HDNetwork, RequestHttpConnection and Multipart send
 * it: POST with a JSON object body (Content-Type application/json; charset=UTF-8), or
 * multipart/form-data for the photo upload; the login token in the "login_certk" header (a
 * "login_certk" body field is taken too). Every answer is HTTP 200 with a JSON object
 * {"result": <integer>, "msg": <string>, ...payload}: result 0 is success, 102 means log in
 * again, 532 a snack slot taken, 995 a dormant account; see ApiError for the others.
 *
 * Start: java -cp <classes>:json-simple-1.1.1.jar stubserver.StubServer <port> [seed file]
 * In-process (tests): StubServer.start(0) ... getPort() ... stop().
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Maps each app path to a handler as "/smartfood/<path>.do", then runs them over a loopback
 * HttpServer whose threads are daemons. GET and HEAD requests are served from the in-memory files,
 * POSTs to a known path get an answer, and anything else gets a 404, while a RuntimeException
 * gives a 500. The lock on the shared State is held while the body is read as multipart,
 * form-urlencoded or JSON (an empty body gives no fields) and while the handler runs, so calls run
 * one at a time. An ApiError becomes an empty object carrying its code, and "result" and "msg" are
 * added last. start loads the seed before it starts listening, and stop closes both the server and
 * its threads.
 */
@SuppressWarnings("unchecked")
public class StubServer {
    static final String DEFAULT_SEED = "stubs/server/seed.json";

    interface Handler {
        JSONObject handle(Call call) throws ApiError;
    }

    private final State state;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private StubServer(State state, int port) throws IOException {
        this.state = state;
        MemberApi members = new MemberApi(state);
        MenuApi menus = new MenuApi(state);
        OrderApi orders = new OrderApi(state);
        SnackApi snacks = new SnackApi(state);
        BoardApi board = new BoardApi(state);

        route("auth/member_smart_login", members::login);
        route("auth/verificationOfDuplicateId", members::checkId);
        route("auth/req_sms", members::requestSms);
        route("auth/confrim_sms", members::confirmSms);
        route("auth/appendUserInfo", members::join);
        route("auth/findSmartMemberId", members::findId);
        route("auth/findSmartMemberPwd", members::resetPassword);
        route("auth/changeSmartMemberPwd", members::changePassword);
        route("auth/member_modinfo", members::modifyInfo);
        route("auth/member_modUpd", members::modify);
        route("auth/delete_member", members::withdraw);
        route("authGf/hyumyunClear", members::clearDormant);
        route("order/myPage_userInfo", members::userInfo);
        route("setting/set_PushUseOfClientInfo", members::setPush);
        route("setting/set_MarketUseOfClientInfo", members::setMarketing);

        route("todaymenu/todayMenu_nList", menus::todayList);
        route("todaymenu/todayMenu_congestionStatUpdate", menus::updateCongestion);
        route("todaymenu/todayMenu_scoreList", menus::scoreList);
        route("todaymenu/todayMenu_scoreCreate", menus::createScore);
        route("todaymenu/todayMenu_scoreDetailList", menus::scoreDetailList);
        route("todaymenu/todayMenu_scoreDetailCreate", menus::createScoreDetail);
        route("todaymenu/todayMenu_imgUpload2", menus::uploadPhoto);
        route("weeklymenu/weeklymenu_list02", menus::weeklyList);
        route("weeklymenu/hCarExcuti_chk_view", menus::executiveView);
        route("weeklymenu/update_hCarExcuti_chk", menus::executiveUpdate);

        route("order/order_getDeliPlaInfo02", orders::buildings);
        route("order/order_getDeliPlaInfo", orders::deliveryFloors);
        route("order/order_getOrderQtyByProd", orders::quantities);
        route("order/order_save", orders::save);
        route("order/myOrder_list", orders::list);
        route("order/order_remove", orders::remove);
        route("order/myOrder_list_upd", orders::confirm);

        route("orderGf/slsOrderCntCheck", snacks::countCheck);
        route("orderGf/slsOrderSel", snacks::items);
        route("orderGf/slsOrderSave", snacks::save);
        route("orderGf/slsAppOrderSel", snacks::list);
        route("orderGf/slsAppCancel", snacks::cancel);
        route("orderGf/cartOrderSel", snacks::addToCart);

        route("notice/notice_list", board::notices);
        route("banner/banner_eventList", board::banners);
        route("setting/customer_sound_list", board::feedbackList);
        route("setting/customer_sound_fgcd", board::feedbackCategories);
        route("setting/regist_customer_sound", board::writeFeedback);
        route("setting/update_customer_sound", board::updateFeedback);
        route("setting/delete_customer_sound", board::deleteFeedback);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    private void route(String path, Handler handler) {
        routes.put("/smartfood/" + path + ".do", handler);
    }

    // ---------------------------------------------------------------- start and stop

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: java stubserver.StubServer <port> [seed.json]");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        log("listening on http://127.0.0.1:" + server.getPort() + " (" + server.routes.size() + " paths)");
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with the default seed. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with the given seed file (null = the default). */
    public static StubServer start(int port, String seedPath) {
        try {
            StubServer server = new StubServer(new State(loadSeed(seedPath)), port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code "sent" to the phone (digits only or with dashes), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            State.SmsCode code = state.smsCodes.get(State.digits(phone));
            return code == null ? null : code.code;
        }
    }

    /** The terminal_token the member's last login or join sent, or null. */
    public String terminalToken(String id) {
        synchronized (state) {
            return State.str(state.memberById(id), "terminal_token");
        }
    }

    /** The seed: the given file, else stubs/server/seed.json under the working directory, else seed.json on the class path. */
    static JSONObject loadSeed(String seedPath) throws IOException {
        try {
            Path path = Paths.get(seedPath != null ? seedPath : DEFAULT_SEED);
            if (seedPath != null || Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    return (JSONObject) new JSONParser().parse(reader);
                }
            }
            InputStream in = StubServer.class.getResourceAsStream("/seed.json");
            if (in == null) {
                in = StubServer.class.getResourceAsStream("seed.json");
            }
            if (in == null) {
                throw new IOException("No seed file: " + path.toAbsolutePath() + " (nor seed.json on the class path)");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return (JSONObject) new JSONParser().parse(reader);
            }
        } catch (ParseException e) {
            throw new IOException("Seed file is not valid JSON: " + e, e);
        }
    }

    static void log(String line) {
        System.err.println("[stubserver " + LocalTime.now().withNano(0) + "] " + line);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null || !"POST".equals(ex.getRequestMethod())) {
                log(ex.getRequestMethod() + " " + path + " -> 404");
                send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer = answer(ex, path, handler);
            send(ex, 200, "application/json; charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error: " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(HttpExchange ex, String path, Handler handler) throws IOException {
        JSONObject answer;
        long code;
        String msg;
        synchronized (state) {
            try {
                Call call = readCall(ex, path);
                answer = handler.handle(call);
                code = 0;
                msg = "success";
            } catch (ApiError e) {
                answer = new JSONObject();
                code = e.code;
                msg = e.getMessage();
            }
        }
        answer.put("result", code);
        answer.put("msg", msg);
        log("POST " + path + " -> " + code + (code != 0 ? " " + msg : ""));
        return answer;
    }

    private Call readCall(HttpExchange ex, String path) throws IOException, ApiError {
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String token = ex.getRequestHeaders().getFirst("login_certk");
        if (token != null && token.trim().isEmpty()) {
            token = null;
        }
        if (type.startsWith("multipart/form-data")) {
            JSONObject fields = new JSONObject();
            Map<String, Call.Part> files = new HashMap<>();
            MultipartBody.parse(contentType, body, fields, files);
            Call call = new Call(state, path, fields, token);
            call.files.putAll(files);
            return call;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            JSONObject fields = new JSONObject();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return new Call(state, path, fields, token);
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new Call(state, path, new JSONObject(), token);
        }
        try {
            Object parsed = new JSONParser().parse(text);
            if (!(parsed instanceof JSONObject)) {
                throw new ApiError(ApiError.BAD_REQUEST, "요청 본문은 JSON 객체여야 합니다.");
            }
            return new Call(state, path, (JSONObject) parsed, token);
        } catch (ParseException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "요청 본문을 읽을 수 없습니다: " + e);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        State.StoredFile file;
        synchronized (state) {
            file = state.files.get(path);
        }
        if (file == null) {
            log("GET " + path + " -> 404");
            send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, file.contentType, "HEAD".equals(ex.getRequestMethod()) ? null : file.bytes);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
