/*
 * Stand-in server: reads a multipart/form-data body (RFC 7578) as the app's Multipart sends it
 * for the photo upload: text fields (UTF-8) and file parts (name, filename, Content-Type, bytes).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.json.simple.JSONObject;

final class MultipartBody {
    private MultipartBody() {
    }

    @SuppressWarnings("unchecked")
    static void parse(String contentType, byte[] body, JSONObject fields, Map<String, Call.Part> files) throws ApiError {
        String boundary = parameter(contentType, "boundary");
        if (boundary == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "multipart 경계(boundary)가 없습니다.");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                throw new ApiError(ApiError.BAD_REQUEST, "multipart 본문이 끝나지 않았습니다.");
            }
            int end = next;
            // A bare LF before the next delimiter is also accepted as the line end, though RFC
            // 2046 puts CRLF there.
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end, fields, files);
            pos = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static void readPart(byte[] body, int start, int end, JSONObject fields, Map<String, Call.Part> files) throws ApiError {
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int headerEnd = indexOf(body, crlf2, start);
        int dataStart = headerEnd + 4;
        if (headerEnd < 0 || headerEnd > end) {
            byte[] lf2 = {'\n', '\n'};
            headerEnd = indexOf(body, lf2, start);
            dataStart = headerEnd + 2;
            if (headerEnd < 0 || headerEnd > end) {
                throw new ApiError(ApiError.BAD_REQUEST, "multipart 부분의 헤더를 읽을 수 없습니다.");
            }
        }
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r?\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = parameter(line, "name");
                fileName = parameter(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        // Parts are kept by field name, so a later part with the same name replaces an earlier
        // one, though RFC 7578 allows several files under one field name.
        if (fileName != null) {
            files.put(name, new Call.Part(name, fileName, type, data));
        } else {
            fields.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** A parameter of a header value, e.g. boundary=... or name="..."; null when absent. */
    static String parameter(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String value = p.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] body, int pos) {
        if (pos < body.length && body[pos] == '\r') {
            pos++;
        }
        if (pos < body.length && body[pos] == '\n') {
            pos++;
        }
        return pos;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
