/*
 * Stand-in server state: not the real server's database. Everything the stand-in server knows,
 * held in memory and loaded from the seed file at start (see seed.json). Records are plain
 * JSONObjects keyed by the names the app's requests and responses use. Menus are not stored:
 * a corner's menu for a day is made from the seed each time it is asked for, with the counts
 * taken from the stored orders and with the changes made by the app (congestion, photo, title)
 * laid over it.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@SuppressWarnings("unchecked")
final class State {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HHmm");
    static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final String[] MEALS = {"조식", "중식", "석식"};
    static final String MENU_FILES = "/files/menu/";
    static final String NOTICE_FILES = "/files/notice/";
    static final String BANNER_FILES = "/files/banner/";
    static final String UPLOAD_FILES = "/files/upload/";
    /** Snack images: the app puts "/attachfile" before file_path. */
    static final String SNACK_FILES = "/snack/";
    static final String ATTACH = "/attachfile";

    /** A file served by GET. */
    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A verification code sent by "SMS", or a phone number verified with one. */
    static final class SmsCode {
        final String code;
        final long authType;
        final long time;

        SmsCode(String code, long authType, long time) {
            this.code = code;
            this.authType = authType;
            this.time = time;
        }
    }

    static final long SMS_CODE_MILLIS = 5 * 60 * 1000L;
    static final long VERIFIED_MILLIS = 30 * 60 * 1000L;

    final String bizNo;
    final String bizName;
    final String defaultCorpCd;
    final JSONArray corps;
    final JSONArray buildings;
    final JSONArray corners;
    final JSONArray scoreTypes;
    final JSONObject review;
    final JSONArray feedbackCategories;
    final JSONArray snackItems;
    final long snackMaxOrdersPerSlot;

    final List<JSONObject> members = new ArrayList<>();
    final Map<String, JSONObject> tokens = new HashMap<>();
    /** Codes sent, by phone; the last one per phone and auth type counts. */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Phones verified, by phone + "/" + auth type. */
    final Map<String, SmsCode> verified = new HashMap<>();
    /** Changes made by the app to a day's corner menu, by wkly_mnu_coner_uniq_no. */
    final Map<String, JSONObject> menuChanges = new HashMap<>();
    final List<JSONObject> mealOrders = new ArrayList<>();
    final List<JSONObject> scores = new ArrayList<>();
    final List<JSONObject> reviews = new ArrayList<>();
    final List<JSONObject> notices = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final List<JSONObject> snackOrders = new ArrayList<>();
    final List<JSONObject> cart = new ArrayList<>();
    /** Executive meal checks: {member_uniq_no, svr_dt, eat_yn}. */
    final List<JSONObject> executiveChecks = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private long lastNumber = 5000;

    State(JSONObject seed) {
        bizNo = str(seed, "bizplc_uniq_no");
        bizName = str(seed, "bizplc_nm");
        defaultCorpCd = str(seed, "default_corp_cd");
        corps = list(seed, "corps");
        buildings = list(seed, "buildings");
        corners = list(seed, "corners");
        scoreTypes = list(seed, "score_types");
        review = (JSONObject) seed.get("review");
        feedbackCategories = list(seed, "feedback_categories");
        snackItems = list(seed, "snack_items");
        snackMaxOrdersPerSlot = lng(seed, "snack_max_orders_per_slot", 2);

        LocalDate today = today();
        for (Object o : list(seed, "members")) {
            JSONObject member = new JSONObject();
            member.putAll((JSONObject) o);
            member.remove("_role");
            members.add(member);
        }
        for (Object o : corners) {
            addPng(MENU_FILES + str((JSONObject) o, "image"));
        }
        for (Object o : list(seed, "meal_orders")) {
            seedMealOrder((JSONObject) o, today);
        }
        for (Object o : list(seed, "notices")) {
            seedNotice((JSONObject) o, today);
        }
        for (Object o : list(seed, "banners")) {
            JSONObject s = (JSONObject) o;
            JSONObject banner = new JSONObject();
            banner.put("ban_uniq_no", nextNumber());
            for (String key : new String[] {"url", "a_package_nm", "ban_type", "exe_use_type", "os_gn", "display_type"}) {
                banner.put(key, s.get(key));
            }
            banner.put("file_path", BANNER_FILES);
            banner.put("save_file_nm", str(s, "image"));
            banner.put("from", today.plusDays(lng(s, "from_day", 0)).format(DAY));
            banner.put("to", today.plusDays(lng(s, "to_day", 0)).format(DAY));
            addPng(BANNER_FILES + str(s, "image"));
            banners.add(banner);
        }
        for (Object o : list(seed, "feedback")) {
            seedFeedback((JSONObject) o, today);
        }
        for (Object o : snackItems) {
            JSONObject item = (JSONObject) o;
            addPng(ATTACH + SNACK_FILES + str(item, "image"));
            addPng(ATTACH + SNACK_FILES + str(item, "detail_image"));
        }
        for (Object o : list(seed, "snack_orders")) {
            seedSnackOrder((JSONObject) o, today);
        }
    }

    // ---------------------------------------------------------------- time and numbers

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZoneId.systemDefault());
    }

    /** A new unique number, as text. */
    String nextNumber() {
        return String.valueOf(++lastNumber);
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    String newSmsCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static String digits(String phone) {
        return phone == null ? null : phone.replaceAll("[^0-9]", "");
    }

    // ---------------------------------------------------------------- members

    JSONObject memberById(String id) {
        for (JSONObject m : members) {
            if (str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    JSONObject memberByNo(String memberUniqNo) {
        for (JSONObject m : members) {
            if (str(m, "member_uniq_no").equals(memberUniqNo)) {
                return m;
            }
        }
        return null;
    }

    static boolean isDormant(JSONObject member) {
        return "9".equals(str(member, "member_stat"));
    }

    static boolean isManagerOrSuper(JSONObject member) {
        return "A".equals(str(member, "auth_type")) || "S".equals(str(member, "auth_type"));
    }

    /** The corp of an id ending in a corp's e-mail suffix, else the seed's default corp. */
    String corpOfId(String id) {
        for (Object o : corps) {
            JSONObject corp = (JSONObject) o;
            if (id.endsWith(str(corp, "corp_email"))) {
                return str(corp, "corp_cd");
            }
        }
        return defaultCorpCd;
    }

    boolean isVerified(String phone, long authType) {
        SmsCode v = verified.get(digits(phone) + "/" + authType);
        return v != null && System.currentTimeMillis() - v.time <= VERIFIED_MILLIS;
    }

    // ---------------------------------------------------------------- buildings and floors

    JSONObject building(long deliPlaNo) {
        for (Object o : buildings) {
            if (lng((JSONObject) o, "deli_pla_no", -1) == deliPlaNo) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject floor(JSONObject building, long floorSeq) {
        if (building != null) {
            for (Object o : arr(building, "floors")) {
                if (lng((JSONObject) o, "floor_seq", -1) == floorSeq) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- menus

    /** Days with menus: Monday to Friday of this week, and today when it is a weekend day. */
    static List<LocalDate> servingDays() {
        LocalDate today = today();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        List<LocalDate> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            days.add(monday.plusDays(i));
        }
        if (today.getDayOfWeek().getValue() > 5) {
            days.add(today);
        }
        return days;
    }

    JSONObject corner(String conerDispUniqNo) {
        for (Object o : corners) {
            if (str((JSONObject) o, "coner_disp_uniq_no").equals(conerDispUniqNo)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static int mealCode(JSONObject corner) {
        String meal = str(corner, "meald_dsply_nm");
        for (int i = 0; i < MEALS.length; i++) {
            if (MEALS[i].equals(meal)) {
                return i + 1;
            }
        }
        return 1;
    }

    static String conerUniqNo(LocalDate day, JSONObject corner) {
        return day.format(DAY) + str(corner, "coner_disp_uniq_no");
    }

    static String mealdUniqNo(LocalDate day, JSONObject corner) {
        return day.format(DAY) + mealCode(corner);
    }

    /** The corner's menu of the rotation for that day (the rotation runs by weekday). */
    static JSONObject rotation(LocalDate day, JSONObject corner) {
        JSONArray menus = arr(corner, "menus");
        return (JSONObject) menus.get((day.getDayOfWeek().getValue() - 1) % menus.size());
    }

    List<JSONObject> menusOn(LocalDate day) {
        List<JSONObject> list = new ArrayList<>();
        if (servingDays().contains(day)) {
            for (Object o : corners) {
                list.add(menu(day, (JSONObject) o));
            }
        }
        return list;
    }

    /** The served menu with that wkly_mnu_coner_uniq_no, or null. */
    JSONObject findMenu(String conerUniqNo) {
        for (LocalDate day : servingDays()) {
            for (Object o : corners) {
                if (conerUniqNo(day, (JSONObject) o).equals(conerUniqNo)) {
                    return menu(day, (JSONObject) o);
                }
            }
        }
        return null;
    }

    /** Today's menu of a corner (by coner_disp_uniq_no), or null. */
    JSONObject todayMenuOfCorner(String conerDispUniqNo) {
        JSONObject corner = corner(conerDispUniqNo);
        if (corner == null || !servingDays().contains(today())) {
            return null;
        }
        return menu(today(), corner);
    }

    /** A corner's menu of a day as the app reads it (todayList element). */
    JSONObject menu(LocalDate day, JSONObject corner) {
        String cornerId = str(corner, "coner_disp_uniq_no");
        String conerUniq = conerUniqNo(day, corner);
        JSONObject dayMenu = rotation(day, corner);
        JSONArray dishes = arr(dayMenu, "dishes");

        JSONObject m = new JSONObject();
        m.put("wkly_mnu_uniq_no", day.format(DAY));
        m.put("meald_dsply_uniq_no", String.valueOf(mealCode(corner)));
        m.put("meald_dsply_nm", MEALS[mealCode(corner) - 1]);
        m.put("coner_disp_uniq_no", cornerId);
        m.put("coner_dsply_nm", str(corner, "coner_dsply_nm"));
        m.put("wkly_mnu_meald_uniq_no", mealdUniqNo(day, corner));
        m.put("wkly_mnu_coner_uniq_no", conerUniq);
        m.put("file_uniq_no", cornerId);
        m.put("file_path", MENU_FILES);
        m.put("save_file_nm", str(corner, "image"));
        m.put("strg_qty", lng(corner, "strg_qty", 0));
        m.put("strg_disp_yn", str(corner, "strg_disp_yn"));
        m.put("wkly_mnu_rcp_uniq_no", conerUniq + "-1");
        m.put("disp_uniq_no", cornerId + "-" + ((day.getDayOfWeek().getValue() - 1) % arr(corner, "menus").size() + 1));
        m.put("disp_nm", str(dayMenu, "disp_nm"));
        m.put("smt_disp_nm", str(dayMenu, "disp_nm"));
        m.put("rcp_nm", dishes.isEmpty() ? str(dayMenu, "disp_nm") : str((JSONObject) dishes.get(0), "name"));
        m.put("std_rcp_cd", "R" + m.get("disp_uniq_no"));
        m.put("branch_jum_cd", bizNo);
        m.put("rcp_seq", "1");
        m.put("slsjum_cd", bizNo);
        m.put("deli_yn", str(corner, "deli_yn"));
        m.put("rese_yn", str(corner, "rese_yn"));
        for (String key : new String[] {"rese_str_tm", "rese_end_tm", "lun_str_tm", "lun_end_tm", "deli_rese_str_tm",
                "deli_rese_end_tm", "can_str_tm", "can_end_tm", "deli_can_str_tm", "deli_can_end_tm"}) {
            if (corner.get(key) != null) {
                m.put(key, str(corner, key));
            }
        }
        m.put("rese_strg_qty", lng(corner, "rese_strg_qty", 0));
        m.put("deli_strg_qty", lng(corner, "deli_strg_qty", 0));
        m.put("rese_qty", quantity(activeMealOrders(conerUniq, "RESE", null)));
        m.put("deli_qty", quantity(activeMealOrders(conerUniq, "DELI", null)));
        m.put("congestion_stat_cd", lng(corner, "congestion_stat_cd", 1));
        m.put("service_seq", lng(corner, "service_seq", 0));

        JSONArray items = new JSONArray();
        double kcal = 0;
        double na = 0;
        for (int i = 0; i < dishes.size(); i++) {
            JSONObject d = (JSONObject) dishes.get(i);
            JSONObject item = new JSONObject();
            item.put("wkly_mnu_rcp_uniq_no", conerUniq + "-" + (i + 1));
            item.put("disp_nm", str(d, "name"));
            item.put("calory_qnty", str(d, "kcal"));
            item.put("na_qnty", str(d, "na"));
            kcal += Double.parseDouble(str(d, "kcal"));
            na += Double.parseDouble(str(d, "na"));
            items.add(item);
        }
        m.put("todayMenuDtList", items);
        m.put("calory_qnty", Math.round(kcal));
        m.put("na_qnty", Math.round(na));

        JSONArray slots = arr(corner, "rese_times");
        if (slots != null) {
            JSONArray times = new JSONArray();
            for (int i = 0; i < slots.size(); i++) {
                JSONObject s = (JSONObject) slots.get(i);
                String reseSeq = String.valueOf(i + 1);
                long booked = quantity(activeMealOrders(conerUniq, "RESE", reseSeq));
                JSONObject time = new JSONObject();
                time.put("coner_dsply_uniq_no", cornerId);
                time.put("rese_seq", reseSeq);
                time.put("str_tm", str(s, "str_tm"));
                time.put("end_tm", str(s, "end_tm"));
                time.put("rese_qty", booked);
                time.put("rest_cnt", lng(s, "capacity", 0) - booked);
                times.add(time);
            }
            m.put("reseTimeList", times);
        }

        JSONObject changes = menuChanges.get(conerUniq);
        if (changes != null) {
            m.putAll(changes);
        }
        return m;
    }

    static JSONObject reseTime(JSONObject menu, String reseSeq) {
        JSONArray times = arr(menu, "reseTimeList");
        if (times != null) {
            for (Object o : times) {
                if (str((JSONObject) o, "rese_seq").equals(reseSeq)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- meal orders

    /** Orders not cancelled for a day's corner menu, of one gubun and (when given) one time slot. */
    List<JSONObject> activeMealOrders(String conerUniq, String gubun, String reseSeq) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : mealOrders) {
            if (o.get("cancel_dt") == null && str(o, "wkly_mnu_coner_uniq_no").equals(conerUniq)
                    && (gubun == null || str(o, "gubun").equals(gubun))
                    && (reseSeq == null || str(o, "rese_seq").equals(reseSeq))) {
                list.add(o);
            }
        }
        return list;
    }

    static long quantity(List<JSONObject> orders) {
        long total = 0;
        for (JSONObject o : orders) {
            total += lng(o, "order_count", 1);
        }
        return total;
    }

    /** Today's delivery orders to a floor: for one corner, or for all when conerDispUniqNo is null. */
    long deliveriesToFloor(long deliPlaNo, long floorSeq, String conerDispUniqNo) {
        String today = today().format(DAY);
        long count = 0;
        for (JSONObject o : mealOrders) {
            if (o.get("cancel_dt") == null && "DELI".equals(o.get("gubun")) && today.equals(o.get("svr_day"))
                    && lng(o, "deli_pla_no", 0) == deliPlaNo && lng(o, "floor_seq", 0) == floorSeq
                    && (conerDispUniqNo == null || conerDispUniqNo.equals(o.get("coner_disp_uniq_no")))) {
                count += lng(o, "order_count", 1);
            }
        }
        return count;
    }

    JSONObject newMealOrder(JSONObject member, JSONObject menu, String gubun, String reseSeq, long qty, long amt,
                            LocalDateTime orderDt) {
        JSONObject order = new JSONObject();
        order.put("seq", nextNumber());
        order.put("member_uniq_no", str(member, "member_uniq_no"));
        order.put("svr_day", str(menu, "wkly_mnu_uniq_no"));
        order.put("wkly_mnu_coner_uniq_no", str(menu, "wkly_mnu_coner_uniq_no"));
        order.put("wkly_mnu_meald_uniq_no", str(menu, "wkly_mnu_meald_uniq_no"));
        order.put("coner_disp_uniq_no", str(menu, "coner_disp_uniq_no"));
        order.put("gubun", gubun);
        order.put("rese_seq", reseSeq);
        order.put("order_count", qty);
        order.put("order_amt", amt);
        order.put("order_dt", orderDt.format(SECONDS));
        order.put("cfm_fg_yn", "N");
        mealOrders.add(order);
        return order;
    }

    private void seedMealOrder(JSONObject s, LocalDate today) {
        LocalDate day = today.plusDays(lng(s, "day", 0));
        JSONObject corner = need(corner(str(s, "coner_disp_uniq_no")), "meal_orders", s);
        JSONObject member = need(memberByNo(str(s, "member_uniq_no")), "meal_orders", s);
        String gubun = str(s, "gubun");
        JSONObject menu = menu(day, corner);
        LocalDateTime orderDt = day.atTime(9, 10);
        JSONObject order = newMealOrder(member, menu, gubun, "DELI".equals(gubun) ? "0" : str(s, "rese_seq"), 1, 0, orderDt);
        if ("DELI".equals(gubun)) {
            order.put("deli_pla_no", lng(member, "deli_pla_no", 0));
            order.put("floor_seq", lng(member, "floor_seq", 0));
        }
        if ("Y".equals(str(s, "cfm_fg_yn"))) {
            order.put("cfm_fg_yn", "Y");
            order.put("cfm_fg_dt", day.atTime(12, 5).format(MINUTES));
        }
    }

    // ---------------------------------------------------------------- notices, feedback

    private void seedNotice(JSONObject s, LocalDate today) {
        LocalDateTime time = today.plusDays(lng(s, "day", 0)).atTime(LocalTime.parse(str(s, "time"), HHMM));
        JSONObject notice = new JSONObject();
        notice.put("annce_uniq_no", nextNumber());
        notice.put("crt_tm", time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        notice.put("subject", str(s, "subject"));
        notice.put("rmk_desc", str(s, "rmk_desc"));
        String image = str(s, "image");
        if (image != null) {
            String small = image.replace(".png", "_s.png");
            notice.put("file_uniq_no", notice.get("annce_uniq_no"));
            notice.put("file_path", NOTICE_FILES);
            notice.put("save_file_nm", image);
            notice.put("thumbnail_file_small", small);
            addPng(NOTICE_FILES + image);
            addPng(NOTICE_FILES + small);
        }
        notices.add(notice);
    }

    private void seedFeedback(JSONObject s, LocalDate today) {
        JSONObject member = need(memberByNo(str(s, "member_uniq_no")), "feedback", s);
        LocalDateTime time = today.plusDays(lng(s, "day", 0)).atTime(10, 0);
        JSONObject post = newFeedback(str(member, "id"), str(s, "fg_cd"), str(s, "subject"), str(s, "rmk_desc"), time);
        if (s.get("reply") != null) {
            JSONObject reply = newFeedback("admin", str(s, "fg_cd"), "RE: " + str(s, "subject"), str(s, "reply"), time.plusHours(5));
            reply.put("reply_cussod_uniq_no", post.get("cussod_uniq_no"));
        }
    }

    JSONObject newFeedback(String crterId, String fgCd, String subject, String rmkDesc, LocalDateTime time) {
        JSONObject post = new JSONObject();
        post.put("cussod_uniq_no", nextNumber());
        post.put("fg_cd", fgCd);
        post.put("subject", subject);
        post.put("rmk_desc", rmkDesc);
        post.put("crter_id", crterId);
        post.put("chger_id", crterId);
        post.put("crt_tm", time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        feedback.add(post);
        return post;
    }

    String feedbackCategoryName(String fgCd) {
        for (Object o : feedbackCategories) {
            if (str((JSONObject) o, "fg_cd").equals(fgCd)) {
                return str((JSONObject) o, "fg_nm");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- snacks

    JSONObject snackItem(String evtCd, String evtRegCd, String utItemCd) {
        for (Object o : snackItems) {
            JSONObject item = (JSONObject) o;
            if (str(item, "evt_cd").equals(evtCd) && str(item, "evt_reg_cd").equals(evtRegCd)
                    && str(item, "ut_item_cd").equals(utItemCd)) {
                return item;
            }
        }
        return null;
    }

    /** The seed item's sale period, as yyyyMMdd texts {from, to}. */
    static String[] salePeriod(JSONObject item) {
        LocalDate today = today();
        return new String[] {today.plusDays(lng(item, "from_day", 0)).format(DAY), today.plusDays(lng(item, "to_day", 0)).format(DAY)};
    }

    List<JSONObject> activeSnackOrders() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : snackOrders) {
            if (o.get("cancel_dt") == null) {
                list.add(o);
            }
        }
        return list;
    }

    /** Quantity left of an item for a day: its stock less the quantities ordered for that day. */
    long snackLeft(JSONObject item, String reqDate) {
        long left = lng(item, "stock", 0);
        for (JSONObject o : activeSnackOrders()) {
            if (o.get("item") == item && reqDate.equals(o.get("sls_order_date"))) {
                left -= lng(o, "sls_qty", 0);
            }
        }
        return left;
    }

    JSONObject newSnackOrder(JSONObject member, JSONObject item, String reqDate, long qty, String unitAmt, LocalDateTime saved) {
        JSONObject order = new JSONObject();
        order.put("item", item);
        order.put("ordr_no", "SO" + saved.format(DAY) + nextNumber());
        order.put("sls_reg_cd", nextNumber());
        order.put("trad_no", nextNumber());
        order.put("member_uniq_no", str(member, "member_uniq_no"));
        order.put("id", str(member, "id"));
        order.put("item_fg_lv1", str(item, "item_fg_lv1"));
        order.put("sls_order_date", reqDate);
        order.put("sls_save_date", saved.format(STAMP));
        order.put("sls_qty", qty);
        order.put("sls_amt", unitAmt);
        order.put("suryung_yn", "N");
        order.put("recv_pwd", String.format("%04d", random.nextInt(10000)));
        order.put("recv_pwd_yn", "N");
        snackOrders.add(order);
        return order;
    }

    private void seedSnackOrder(JSONObject s, LocalDate today) {
        JSONObject member = need(memberByNo(str(s, "member_uniq_no")), "snack_orders", s);
        JSONObject item = need(snackItem(str(s, "evt_cd"), str(s, "evt_reg_cd"), str(s, "ut_item_cd")), "snack_orders", s);
        String reqDate = today.plusDays(lng(s, "req_day", 0)).format(DAY);
        JSONObject order = newSnackOrder(member, item, reqDate, lng(s, "qty", 0), str(item, "sls_amt"),
                today.plusDays(lng(s, "saved_day", 0)).atTime(10, 30));
        for (String key : new String[] {"dagwa_fg_cd", "res_name", "res_loca", "res_dept", "res_conct", "res_tel"}) {
            order.put(key, str(s, key));
        }
        order.put("res_corp_nm", str(item, "corp_nm"));
        Map<String, Long> quantities = new HashMap<>();
        for (Object o : list(s, "options")) {
            quantities.put(str((JSONObject) o, "opt_item_cd"), lng((JSONObject) o, "opt_qty", 0));
        }
        JSONArray options = new JSONArray();
        for (Object o : arr(item, "options")) {
            JSONObject opt = (JSONObject) o;
            JSONObject chosen = new JSONObject();
            chosen.put("opt_item_ty", str(opt, "opt_item_ty"));
            chosen.put("opt_item_ty_nm", str(opt, "opt_item_ty_nm"));
            chosen.put("opt_item_cd", str(opt, "opt_item_cd"));
            chosen.put("opt_item_nm", str(opt, "opt_item_nm"));
            Long q = quantities.get(str(opt, "opt_item_cd"));
            chosen.put("opt_qty", String.valueOf(q == null ? 0 : q));
            options.add(chosen);
        }
        order.put("optList", options);
        if (reqDate.compareTo(today.format(DAY)) < 0) {
            order.put("suryung_yn", "Y");
        }
    }

    // ---------------------------------------------------------------- files

    void addPng(String path) {
        if (!files.containsKey(path)) {
            files.put(path, new StoredFile("image/png", png(path)));
        }
    }

    /** A tiny PNG (48x32, two colours taken from the name) so each image looks different. */
    static byte[] png(String name) {
        int width = 48;
        int height = 32;
        int hash = name.hashCode();
        int[] colour = {(hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff};
        int[] complement = {255 - colour[0], 255 - colour[1], 255 - colour[2]};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int[] cellColour = ((x / 8 + y / 8) % 2 == 0) ? colour : complement;
                raw.write(cellColour[0]);
                raw.write(cellColour[1]);
                raw.write(cellColour[2]);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", header.array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        try {
            out.write(ByteBuffer.allocate(4).putInt(data.length).array());
            out.write(typeBytes);
            out.write(data);
            out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** A seed entry's member, corner or item, which must exist. */
    private static JSONObject need(JSONObject found, String section, JSONObject entry) {
        if (found == null) {
            throw new IllegalArgumentException("seed " + section + ": unknown member, corner or item in " + entry.toJSONString());
        }
        return found;
    }

    /** A value as text (numbers by their digits), or null. */
    static String str(JSONObject json, String key) {
        Object value = json == null ? null : json.get(key);
        return value == null ? null : value.toString();
    }

    /** A value as a number (also from text holding an integer), or the default. */
    static long lng(JSONObject json, String key, long def) {
        Object value = json == null ? null : json.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    static JSONArray arr(JSONObject json, String key) {
        Object value = json == null ? null : json.get(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /** Copies of the rows, so that an answer never hands out the state's own objects. */
    static JSONArray copies(JSONArray rows) {
        JSONArray list = new JSONArray();
        for (Object o : rows) {
            JSONObject row = new JSONObject();
            row.putAll((JSONObject) o);
            list.add(row);
        }
        return list;
    }

    /** An array, or an empty one when there is none. */
    static JSONArray list(JSONObject json, String key) {
        JSONArray value = arr(json, key);
        return value == null ? new JSONArray() : value;
    }
}
