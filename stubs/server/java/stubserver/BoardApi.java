/*
 * Stand-in server, board calls: not the real server. Notices with paging, event banners, and the
 * customer feedback board ("고객의 소리": list, categories, write, update, delete).
 */
package stubserver;

import static stubserver.MemberApi.payload;
import static stubserver.State.lng;
import static stubserver.State.str;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Answers the board requests from the shared State lists, each handler taking a Call and returning
 * a JSON object built by payload under one key. Notices and the caller's feedback rows are sorted
 * newest first by their number field, then cut by page, which keeps rows numbered below
 * last_list_seq, up to rec_cnt. Feedback calls go through c.member(), so a missing token throws
 * code 102, and ownPost limits update and delete to posts whose crter_id is the caller's id;
 * delete also drops replies pointing at the post. Banners match when today's formatted date falls
 * between from and to, compared as strings with both ends included.
 */
@SuppressWarnings("unchecked")
final class BoardApi {
    private final State state;

    BoardApi(State state) {
        this.state = state;
    }

    /** notice/notice_list: newest first, rec_cnt at a time, after last_list_seq ("0" = from the start). */
    JSONObject notices(Call c) {
        List<JSONObject> sorted = new ArrayList<>(state.notices);
        sorted.sort((a, b) -> Long.compare(lng(b, "annce_uniq_no", 0), lng(a, "annce_uniq_no", 0)));
        return payload("list", page(sorted, "annce_uniq_no", c));
    }

    /** banner/banner_eventList: the banners and full popups shown today. */
    JSONObject banners(Call c) {
        String today = State.today().format(State.DAY);
        JSONArray list = new JSONArray();
        for (JSONObject banner : state.banners) {
            if (today.compareTo(str(banner, "from")) >= 0 && today.compareTo(str(banner, "to")) <= 0) {
                JSONObject row = new JSONObject();
                row.putAll(banner);
                row.remove("from");
                row.remove("to");
                list.add(row);
            }
        }
        return payload("bannerList", list);
    }

    /** setting/customer_sound_list: the member's posts and the replies to them, newest first. */
    JSONObject feedbackList(Call c) throws ApiError {
        JSONObject member = c.member();
        List<String> own = new ArrayList<>();
        for (JSONObject post : state.feedback) {
            if (str(member, "id").equals(str(post, "crter_id"))) {
                own.add(str(post, "cussod_uniq_no"));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : state.feedback) {
            if (own.contains(str(post, "cussod_uniq_no")) || own.contains(str(post, "reply_cussod_uniq_no"))) {
                found.add(post);
            }
        }
        found.sort((a, b) -> Long.compare(lng(b, "cussod_uniq_no", 0), lng(a, "cussod_uniq_no", 0)));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : found) {
            JSONObject row = new JSONObject();
            row.putAll(post);
            row.remove("chger_id");
            row.put("fg_nm", state.feedbackCategoryName(str(post, "fg_cd")));
            rows.add(row);
        }
        return payload("list", page(rows, "cussod_uniq_no", c));
    }

    /** setting/customer_sound_fgcd: the categories. */
    JSONObject feedbackCategories(Call c) {
        return payload("list", State.copies(state.feedbackCategories));
    }

    /** setting/regist_customer_sound */
    JSONObject writeFeedback(Call c) throws ApiError {
        JSONObject member = c.member();
        if (c.str("crter_id") != null && !c.str("crter_id").equals(str(member, "id"))) {
            throw new ApiError(ApiError.NOT_ALLOWED, "회원 정보가 일치하지 않습니다.");
        }
        state.newFeedback(str(member, "id"), category(c), c.required("subject"), c.required("rmk_desc"), State.now());
        return new JSONObject();
    }

    /** setting/update_customer_sound: the member's own post only. */
    JSONObject updateFeedback(Call c) throws ApiError {
        JSONObject post = ownPost(c);
        post.put("fg_cd", category(c));
        post.put("subject", c.required("subject"));
        post.put("rmk_desc", c.required("rmk_desc"));
        post.put("chger_id", str(c.member(), "id"));
        return new JSONObject();
    }

    /** setting/delete_customer_sound: the member's own post, with its replies. */
    JSONObject deleteFeedback(Call c) throws ApiError {
        JSONObject post = ownPost(c);
        String no = str(post, "cussod_uniq_no");
        for (Iterator<JSONObject> it = state.feedback.iterator(); it.hasNext(); ) {
            JSONObject p = it.next();
            if (no.equals(str(p, "cussod_uniq_no")) || no.equals(str(p, "reply_cussod_uniq_no"))) {
                it.remove();
            }
        }
        return new JSONObject();
    }

    private JSONObject ownPost(Call c) throws ApiError {
        JSONObject member = c.member();
        String no = c.required("cussod_uniq_no");
        for (JSONObject post : state.feedback) {
            if (no.equals(str(post, "cussod_uniq_no"))) {
                if (!str(member, "id").equals(str(post, "crter_id"))) {
                    throw new ApiError(ApiError.NOT_ALLOWED, "본인이 작성한 글만 수정, 삭제할 수 있습니다.");
                }
                return post;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "글이 없습니다.");
    }

    private String category(Call c) throws ApiError {
        String fgCd = c.required("fg_cd");
        if (state.feedbackCategoryName(fgCd) == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "분류가 올바르지 않습니다.");
        }
        return fgCd;
    }

    /** Up to rec_cnt rows (default 40) whose number is below last_list_seq (none or "0" = from the start). */
    private static JSONArray page(List<JSONObject> sorted, String numberKey, Call c) {
        long count = c.lng("rec_cnt", 40);
        long last = c.lng("last_list_seq", 0);
        JSONArray list = new JSONArray();
        for (JSONObject row : sorted) {
            if (list.size() >= count) {
                break;
            }
            if (last <= 0 || lng(row, numberKey, 0) < last) {
                list.add(row);
            }
        }
        return list;
    }
}
