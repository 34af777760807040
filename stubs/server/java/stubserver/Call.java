/*
 * Stand-in server: one request of the app, as its handler sees it: the path, the JSON body (or
 * the text fields of a multipart body), the uploaded files and the login token.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class Call {
    /** A file part of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String path;
    final JSONObject body;
    final Map<String, Part> files = new HashMap<>();
    final String token;
    private final State state;

    Call(State state, String path, JSONObject body, String token) {
        this.state = state;
        this.path = path;
        this.body = body;
        this.token = token != null ? token : State.str(body, "login_certk");
    }

    String str(String key) {
        return State.str(body, key);
    }

    long lng(String key, long def) {
        return State.lng(body, key, def);
    }

    JSONArray arr(String key) {
        return State.arr(body, key);
    }

    /** A field that must be given and not blank. */
    String required(String key) throws ApiError {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "필수 항목이 없습니다: " + key);
        }
        return value.trim();
    }

    /** The member of the login token, or null. */
    JSONObject memberOrNull() {
        return token == null ? null : state.tokens.get(token);
    }

    /** The member of the login token; without one the app is sent to the login screen (102). */
    JSONObject member() throws ApiError {
        JSONObject member = memberOrNull();
        if (member == null) {
            throw new ApiError(ApiError.LOGIN_NEEDED, "로그인이 필요합니다. 다시 로그인해 주세요.");
        }
        return member;
    }

    /**
     * The member of the login token or, for the calls that name the member in the body instead
     * (snack order, cancel, cart), the member with that member_uniq_no or id.
     */
    JSONObject memberOrNamed() throws ApiError {
        JSONObject member = memberOrNull();
        if (member == null && str("member_uniq_no") != null) {
            member = state.memberByNo(str("member_uniq_no"));
        }
        if (member == null && str("id") != null) {
            member = state.memberById(str("id"));
        }
        if (member == null) {
            throw new ApiError(ApiError.LOGIN_NEEDED, "로그인이 필요합니다. 다시 로그인해 주세요.");
        }
        return member;
    }
}
