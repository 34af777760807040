/*
 * Stand-in server, menu calls: not the real server. Today's menus, the week's menus, corner
 * congestion, quick scores and dish reviews, menu photo upload, and the executive support check
 * of secretaries.
 */
package stubserver;

import static stubserver.MemberApi.payload;
import static stubserver.State.arr;
import static stubserver.State.str;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Serves menu requests from State: menus are read through state.findMenu and state.menusOn, while
 * congestion and photo edits are collected in state.menuChanges, one object per
 * wkly_mnu_coner_uniq_no that changes() creates on first use. Quick scores and dish reviews are
 * kept per member and menu, and removeOf deletes the member's earlier row before the new one is
 * added, so each pair holds one row. Congestion and executive updates check every item in a first
 * loop before changing anything in a second, so one bad item leaves state untouched. Photos are
 * stored in state.files under UPLOAD_FILES plus the table number, a new number and the lowercased
 * extension, so "a.PNG" gives ".png" and a name without a dot gives ".jpg".
 */
@SuppressWarnings("unchecked")
final class MenuApi {
    private static final String[] WEEKDAYS = {"월", "화", "수", "목", "금", "토", "일"};

    private final State state;

    MenuApi(State state) {
        this.state = state;
    }

    /** todaymenu/todayMenu_nList: the day's menus of all corners (testDate yyyyMMdd, else today). */
    JSONObject todayList(Call c) throws ApiError {
        LocalDate day = c.str("testDate") != null ? date(c.str("testDate")) : State.today();
        JSONArray list = new JSONArray();
        list.addAll(state.menusOn(day));
        return payload("todayList", list);
    }

    /** todaymenu/todayMenu_congestionStatUpdate: managers and super users only. */
    JSONObject updateCongestion(Call c) throws ApiError {
        needManager(c.member());
        JSONArray list = c.arr("todayMenuCongestionStatList");
        if (list == null || list.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "혼잡도 정보가 없습니다.");
        }
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            menu(str(item, "wkly_mnu_coner_uniq_no"));
            long code = State.lng(item, "congestion_stat_cd", -1);
            if (code < 0 || code > 3) {
                throw new ApiError(ApiError.BAD_REQUEST, "혼잡도 값이 올바르지 않습니다.");
            }
        }
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            changes(str(item, "wkly_mnu_coner_uniq_no")).put("congestion_stat_cd", State.lng(item, "congestion_stat_cd", 1));
        }
        return new JSONObject();
    }

    /** todaymenu/todayMenu_scoreList: the labels of the four quick scores. */
    JSONObject scoreList(Call c) {
        return payload("scoreList", State.copies(state.scoreTypes));
    }

    /** todaymenu/todayMenu_scoreCreate: the member's quick score ("01".."04") of a menu; a new one replaces the old. */
    JSONObject createScore(Call c) throws ApiError {
        JSONObject member = c.member();
        sameMember(c, member);
        JSONObject menu = menu(c.required("wkly_mnu_coner_uniq_no"));
        long score = c.lng("avg_score_type_cd", 0);
        if (score < 1 || score > 4) {
            throw new ApiError(ApiError.BAD_REQUEST, "평가 값이 올바르지 않습니다.");
        }
        removeOf(state.scores, member, str(menu, "wkly_mnu_coner_uniq_no"));
        JSONObject row = new JSONObject();
        row.put("member_uniq_no", str(member, "member_uniq_no"));
        row.put("wkly_mnu_coner_uniq_no", str(menu, "wkly_mnu_coner_uniq_no"));
        row.put("avg_score_type_cd", String.format("%02d", score));
        row.put("crt_tm", State.now().format(State.SECONDS));
        state.scores.add(row);
        return new JSONObject();
    }

    /** todaymenu/todayMenu_scoreDetailList: each dish of the menu with the review choices. */
    JSONObject scoreDetailList(Call c) throws ApiError {
        JSONObject menu = menu(c.required("wkly_mnu_coner_uniq_no"));
        String group = str(state.review, "eval_dtl_grp_cd");
        JSONArray list = new JSONArray();
        for (Object o : arr(menu, "todayMenuDtList")) {
            JSONObject dish = (JSONObject) o;
            JSONArray choices = new JSONArray();
            for (Object i : State.list(state.review, "items")) {
                JSONObject choice = new JSONObject();
                choice.put("eval_dtl_grp_cd", group);
                choice.put("eval_cd", str((JSONObject) i, "eval_cd"));
                choice.put("eval_desc", str((JSONObject) i, "eval_desc"));
                choices.add(choice);
            }
            JSONObject row = new JSONObject();
            row.put("wkly_mnu_rcp_uniq_no", str(dish, "wkly_mnu_rcp_uniq_no"));
            row.put("disp_nm", str(dish, "disp_nm"));
            row.put("eval_dtl_grp_cd", group);
            row.put("detailScoreList", choices);
            list.add(row);
        }
        return payload("detailList", list);
    }

    /** todaymenu/todayMenu_scoreDetailCreate: the member's review of a menu's dishes; a new one replaces the old. */
    JSONObject createScoreDetail(Call c) throws ApiError {
        JSONObject member = c.member();
        JSONObject menu = menu(c.required("wkly_mnu_coner_uniq_no"));
        JSONArray form = c.arr("listForm");
        if (form == null || form.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "평가할 항목을 선택해 주세요.");
        }
        List<String> dishes = new ArrayList<>();
        for (Object o : arr(menu, "todayMenuDtList")) {
            dishes.add(str((JSONObject) o, "wkly_mnu_rcp_uniq_no"));
        }
        List<String> choices = new ArrayList<>();
        for (Object o : State.list(state.review, "items")) {
            choices.add(str((JSONObject) o, "eval_cd"));
        }
        JSONArray answers = new JSONArray();
        for (Object o : form) {
            JSONObject item = (JSONObject) o;
            if (!dishes.contains(str(item, "wkly_mnu_rcp_uniq_no")) || !choices.contains(str(item, "eval_cd"))) {
                throw new ApiError(ApiError.BAD_REQUEST, "평가 항목이 올바르지 않습니다.");
            }
            JSONObject answer = new JSONObject();
            answer.putAll(item);
            answers.add(answer);
        }
        removeOf(state.reviews, member, str(menu, "wkly_mnu_coner_uniq_no"));
        JSONObject row = new JSONObject();
        row.put("member_uniq_no", str(member, "member_uniq_no"));
        row.put("wkly_mnu_coner_uniq_no", str(menu, "wkly_mnu_coner_uniq_no"));
        row.put("impv_opini", c.str("impv_opini"));
        row.put("listForm", answers);
        row.put("crt_tm", State.now().format(State.SECONDS));
        state.reviews.add(row);
        return new JSONObject();
    }

    /**
     * todaymenu/todayMenu_imgUpload2 (multipart): managers and super users only. The file is kept
     * and becomes the menu's image; smt_disp_nm / smt_contents, when sent, its title and text.
     */
    JSONObject uploadPhoto(Call c) throws ApiError {
        needManager(c.member());
        String conerUniq = c.required("table_uniq_no");
        JSONObject menu = menu(conerUniq);
        for (String key : new String[] {"disp_uniq_no", "std_rcp_cd"}) {
            if (c.str(key) != null && !c.str(key).equals(str(menu, key))) {
                throw new ApiError(ApiError.BAD_REQUEST, "메뉴 정보가 일치하지 않습니다.");
            }
        }
        Call.Part file = c.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "이미지 파일이 없습니다.");
        }
        String number = state.nextNumber();
        String extension = file.fileName != null && file.fileName.lastIndexOf('.') > 0
                ? file.fileName.substring(file.fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String name = conerUniq + "_" + number + extension;
        String type = file.contentType != null ? file.contentType.toLowerCase(Locale.ROOT) : "image/jpeg";
        state.files.put(State.UPLOAD_FILES + name, new State.StoredFile(type, file.bytes));

        JSONObject changes = changes(conerUniq);
        changes.put("file_uniq_no", number);
        changes.put("file_path", State.UPLOAD_FILES);
        changes.put("save_file_nm", name);
        changes.put("thumbnail_file_big", name);
        changes.put("thumbnail_file_middle", name);
        changes.put("thumbnail_file_small", name);
        for (String key : new String[] {"smt_disp_nm", "smt_contents"}) {
            if (c.str(key) != null && !c.str(key).isEmpty()) {
                changes.put(key, c.str(key));
            }
        }
        StubServer.log("photo for " + conerUniq + ": " + State.UPLOAD_FILES + name + " (" + file.bytes.length + " bytes)");
        return new JSONObject();
    }

    /** weeklymenu/weeklymenu_list02: every dish of every serving day of this week. */
    JSONObject weeklyList(Call c) {
        JSONObject member = c.memberOrNull();
        JSONArray days = new JSONArray();
        for (LocalDate day : State.servingDays()) {
            JSONArray subList = new JSONArray();
            for (Object o : state.corners) {
                JSONObject corner = (JSONObject) o;
                int meal = State.mealCode(corner);
                for (Object d : State.list(State.rotation(day, corner), "dishes")) {
                    JSONObject item = new JSONObject();
                    item.put("svr_day", day.format(State.DAY));
                    item.put("dsply_nm", State.MEALS[meal - 1] + " " + str(corner, "coner_dsply_nm"));
                    item.put("rcp_nm", str((JSONObject) d, "name"));
                    item.put("meald_cd", String.valueOf(meal));
                    item.put("coner_cd", str(corner, "coner_disp_uniq_no"));
                    subList.add(item);
                }
            }
            JSONObject row = new JSONObject();
            row.put("svr_day", day.format(State.DAY));
            row.put("subList", subList);
            days.add(row);
        }
        JSONObject result = payload("svrdayList", days);
        result.put("sectary_yn", member != null && "Y".equals(str(member, "sectary_yn")) ? "Y" : "N");
        return result;
    }

    /** weeklymenu/hCarExcuti_chk_view: the next five weekdays from today with the secretary's choices. */
    JSONObject executiveView(Call c) throws ApiError {
        JSONObject member = needSecretary(c.member());
        JSONArray list = new JSONArray();
        for (LocalDate day = State.today(); list.size() < 5; day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                continue;
            }
            JSONObject check = executiveCheck(member, day.format(State.DAY));
            JSONObject row = new JSONObject();
            row.put("bizplc_uniq_no", state.bizNo);
            row.put("member_uniq_no", str(member, "member_uniq_no"));
            row.put("svr_dt", day.format(State.DAY));
            row.put("svr_dy", WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
            row.put("eat_yn", check != null ? str(check, "eat_yn") : "N");
            list.add(row);
        }
        return payload("list", list);
    }

    /** weeklymenu/update_hCarExcuti_chk: listForm of {svr_dt, eat_yn}. */
    JSONObject executiveUpdate(Call c) throws ApiError {
        JSONObject member = needSecretary(c.member());
        JSONArray form = c.arr("listForm");
        if (form == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "필수 항목이 없습니다: listForm");
        }
        for (Object o : form) {
            JSONObject item = (JSONObject) o;
            date(str(item, "svr_dt"));
            if (!"Y".equals(str(item, "eat_yn")) && !"N".equals(str(item, "eat_yn"))) {
                throw new ApiError(ApiError.BAD_REQUEST, "eat_yn 값은 Y 또는 N 이어야 합니다.");
            }
        }
        for (Object o : form) {
            JSONObject item = (JSONObject) o;
            JSONObject check = executiveCheck(member, str(item, "svr_dt"));
            if (check == null) {
                check = new JSONObject();
                check.put("member_uniq_no", str(member, "member_uniq_no"));
                check.put("svr_dt", str(item, "svr_dt"));
                state.executiveChecks.add(check);
            }
            check.put("eat_yn", str(item, "eat_yn"));
        }
        return new JSONObject();
    }

    private JSONObject executiveCheck(JSONObject member, String svrDt) {
        for (JSONObject check : state.executiveChecks) {
            if (str(check, "member_uniq_no").equals(str(member, "member_uniq_no")) && str(check, "svr_dt").equals(svrDt)) {
                return check;
            }
        }
        return null;
    }

    private JSONObject menu(String conerUniq) throws ApiError {
        JSONObject menu = conerUniq == null ? null : state.findMenu(conerUniq);
        if (menu == null) {
            throw new ApiError(ApiError.NOT_FOUND, "메뉴 정보가 없습니다.");
        }
        return menu;
    }

    private JSONObject changes(String conerUniq) {
        JSONObject changes = state.menuChanges.get(conerUniq);
        if (changes == null) {
            changes = new JSONObject();
            state.menuChanges.put(conerUniq, changes);
        }
        return changes;
    }

    private static void removeOf(List<JSONObject> rows, JSONObject member, String conerUniq) {
        for (Iterator<JSONObject> it = rows.iterator(); it.hasNext(); ) {
            JSONObject row = it.next();
            if (str(row, "member_uniq_no").equals(str(member, "member_uniq_no")) && str(row, "wkly_mnu_coner_uniq_no").equals(conerUniq)) {
                it.remove();
            }
        }
    }

    static void sameMember(Call c, JSONObject member) throws ApiError {
        if (c.str("member_uniq_no") != null && !c.str("member_uniq_no").equals(str(member, "member_uniq_no"))) {
            throw new ApiError(ApiError.NOT_ALLOWED, "회원 정보가 일치하지 않습니다.");
        }
    }

    private static void needManager(JSONObject member) throws ApiError {
        if (!State.isManagerOrSuper(member)) {
            throw new ApiError(ApiError.NOT_ALLOWED, "권한이 없습니다.");
        }
    }

    private static JSONObject needSecretary(JSONObject member) throws ApiError {
        if (!"Y".equals(str(member, "sectary_yn"))) {
            throw new ApiError(ApiError.NOT_ALLOWED, "비서 회원만 이용할 수 있습니다.");
        }
        return member;
    }

    static LocalDate date(String yyyyMMdd) throws ApiError {
        try {
            return LocalDate.parse(yyyyMMdd, State.DAY);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "날짜 형식이 올바르지 않습니다: " + yyyyMMdd);
        }
    }
}
