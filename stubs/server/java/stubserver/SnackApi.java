/*
 * Stand-in server, snack (dagwa) calls: not the real server. Snack items with options per date
 * and time of day (item_fg_lv1 "001" morning / "002" afternoon), the per-slot order limit and
 * duplicate check (result 532), orders (save, list, cancel until 11:00 the day before) and the
 * cart.
 */
package stubserver;

import static stubserver.MemberApi.payload;
import static stubserver.State.lng;
import static stubserver.State.str;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@SuppressWarnings("unchecked")
final class SnackApi {
    private final State state;

    SnackApi(State state) {
        this.state = state;
    }

    /**
     * orderGf/slsOrderCntCheck. Without item_fg_lv1: the order count of each time of day on
     * req_date. With it: result 532 when that slot is full or the member already ordered in it.
     */
    JSONObject countCheck(Call c) throws ApiError {
        String reqDate = MenuApi.date(c.required("req_date")).format(State.DAY);
        String category = c.str("item_fg_lv1");
        if (category == null) {
            Set<String> categories = new LinkedHashSet<>();
            for (Object o : state.snackItems) {
                categories.add(str((JSONObject) o, "item_fg_lv1"));
            }
            JSONArray list = new JSONArray();
            for (String fg : categories) {
                JSONObject row = new JSONObject();
                row.put("item_fg_lv1", fg);
                row.put("order_cnt", String.valueOf(slotOrders(reqDate, fg).size()));
                list.add(row);
            }
            return payload("slsOrderCntList", list);
        }
        checkSlot(c.member(), reqDate, category);
        return new JSONObject();
    }

    /** orderGf/slsOrderSel: the items on sale on req_date for that time of day, with the quantity left. */
    JSONObject items(Call c) throws ApiError {
        String reqDate = MenuApi.date(c.required("req_date")).format(State.DAY);
        String category = c.required("item_fg_lv1");
        JSONArray list = new JSONArray();
        for (Object o : state.snackItems) {
            JSONObject item = (JSONObject) o;
            String[] period = State.salePeriod(item);
            if (!category.equals(str(item, "item_fg_lv1")) || reqDate.compareTo(period[0]) < 0 || reqDate.compareTo(period[1]) > 0) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("bizplc_cd", state.bizNo);
            row.put("evt_st_dt", period[0]);
            row.put("evt_end_dt", period[1]);
            row.put("suryung_st_dt", reqDate);
            row.put("suryung_end_dt", reqDate);
            row.put("can_st_dt", period[0]);
            row.put("can_end_dt", LocalDate.parse(reqDate, State.DAY).minusDays(1).format(State.DAY));
            row.put("sales_yn", "Y");
            row.put("file_path", State.SNACK_FILES);
            row.put("save_file_nm", str(item, "image"));
            row.put("dfile_path", State.SNACK_FILES);
            row.put("save_dfile_nm", str(item, "detail_image"));
            for (String key : new String[] {"corp_nm", "corp_phone", "corp_tel", "item_fg_lv1", "category_nm", "evt_cd", "org_cd",
                    "org_nm", "evt_reg_cd", "ut_item_cd", "ut_item_nm", "sls_amt", "shipping_fg_cd"}) {
                row.put(key, str(item, key));
            }
            row.put("max_category_cnt", String.valueOf(state.snackMaxOrdersPerSlot));
            row.put("sls_qty", String.valueOf(state.snackLeft(item, reqDate)));
            JSONArray options = new JSONArray();
            for (Object p : State.list(item, "options")) {
                JSONObject opt = (JSONObject) p;
                JSONObject optRow = new JSONObject();
                optRow.put("bizplc_cd", state.bizNo);
                for (String key : new String[] {"evt_cd", "evt_reg_cd", "item_fg_lv1", "ut_item_cd"}) {
                    optRow.put(key, str(item, key));
                }
                for (String key : new String[] {"opt_item_ty", "opt_item_ty_nm", "opt_item_cd", "opt_item_nm"}) {
                    optRow.put(key, str(opt, key));
                }
                optRow.put("opt_qty", "0");
                options.add(optRow);
            }
            row.put("optList", options);
            list.add(row);
        }
        return payload("slsOrderList", list);
    }

    /** orderGf/slsOrderSave: a snack order for req_date; each option type's quantities must add up to the total. */
    JSONObject save(Call c) throws ApiError {
        JSONObject member = c.memberOrNamed();
        MenuApi.sameMember(c, member);
        JSONObject item = item(c);
        String reqDate = MenuApi.date(c.required("req_date")).format(State.DAY);
        String[] period = State.salePeriod(item);
        if (reqDate.compareTo(period[0]) < 0 || reqDate.compareTo(period[1]) > 0) {
            throw new ApiError(ApiError.NOT_ALLOWED, "판매 기간이 아닙니다.");
        }
        beforeDeadline(reqDate, "다과예약은 D-1일 11시까지만 주문가능합니다.");
        long qty = c.lng("sls_qty", c.lng("ord_qty", 0));
        if (qty < 1) {
            throw new ApiError(ApiError.BAD_REQUEST, "주문 수량이 올바르지 않습니다.");
        }
        checkSlot(member, reqDate, str(item, "item_fg_lv1"));
        if (state.snackLeft(item, reqDate) < qty) {
            throw new ApiError(ApiError.SOLD_OUT, "잔여 수량이 부족합니다.");
        }

        Map<String, Long> quantities = new HashMap<>();
        for (Object o : State.list(c.body, "optList")) {
            JSONObject opt = (JSONObject) o;
            quantities.merge(str(opt, "opt_item_cd"), lng(opt, "opt_qty", 0), Long::sum);
        }
        Map<String, Long> perType = new HashMap<>();
        JSONArray options = new JSONArray();
        for (Object o : State.list(item, "options")) {
            JSONObject opt = (JSONObject) o;
            Long q = quantities.remove(str(opt, "opt_item_cd"));
            long optQty = q == null ? 0 : q;
            perType.merge(str(opt, "opt_item_ty"), optQty, Long::sum);
            JSONObject chosen = new JSONObject();
            for (String key : new String[] {"opt_item_ty", "opt_item_ty_nm", "opt_item_cd", "opt_item_nm"}) {
                chosen.put(key, str(opt, key));
            }
            chosen.put("opt_qty", String.valueOf(optQty));
            options.add(chosen);
        }
        if (!quantities.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "옵션 정보가 올바르지 않습니다.");
        }
        for (long sum : perType.values()) {
            if (sum != qty) {
                throw new ApiError(ApiError.BAD_REQUEST, "주문수량과 옵션수량은 동일해야합니다.");
            }
        }

        JSONObject order = state.newSnackOrder(member, item, reqDate, qty, str(item, "sls_amt"), State.now());
        for (String key : new String[] {"dagwa_fg_cd", "res_name", "res_loca", "res_dept", "res_conct", "res_tel"}) {
            order.put(key, c.str(key) != null ? c.str(key) : "");
        }
        order.put("res_corp_nm", c.str("res_corp_nm") != null ? c.str("res_corp_nm") : str(item, "corp_nm"));
        order.put("optList", options);
        StubServer.log("snack order " + order.get("ordr_no") + ": " + str(item, "ut_item_nm") + " x" + qty + " for " + reqDate);
        return new JSONObject();
    }

    /** orderGf/slsAppOrderSel: the member's snack orders saved from from_date to to_date, newest first. */
    JSONObject list(Call c) throws ApiError {
        JSONObject member = c.memberOrNamed();
        MenuApi.sameMember(c, member);
        String from = MenuApi.date(c.required("from_date")).format(State.DAY);
        String to = MenuApi.date(c.required("to_date")).format(State.DAY);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : state.activeSnackOrders()) {
            String saved = str(o, "sls_save_date").substring(0, 8);
            if (str(o, "member_uniq_no").equals(str(member, "member_uniq_no")) && saved.compareTo(from) >= 0 && saved.compareTo(to) <= 0) {
                found.add(o);
            }
        }
        found.sort((a, b) -> str(b, "sls_save_date").compareTo(str(a, "sls_save_date")));
        JSONArray slsList = new JSONArray();
        JSONArray details = new JSONArray();
        for (JSONObject o : found) {
            JSONObject item = (JSONObject) o.get("item");
            JSONObject row = new JSONObject();
            for (String key : new String[] {"sls_order_date", "sls_save_date", "ordr_no"}) {
                row.put(key, str(o, key));
            }
            slsList.add(row);

            JSONObject detail = new JSONObject();
            for (String key : new String[] {"ordr_no", "trad_no", "member_uniq_no", "sls_reg_cd", "sls_amt", "sls_qty", "suryung_yn",
                    "recv_pwd", "recv_pwd_yn", "res_name", "res_conct", "res_loca", "res_dept"}) {
                detail.put(key, str(o, key) != null ? str(o, key) : "");
            }
            detail.put("save_file_nm", str(item, "image"));
            detail.put("file_path", State.SNACK_FILES);
            detail.put("ut_item_nm", str(item, "ut_item_nm"));
            detail.put("evt_cd", str(item, "evt_cd"));
            detail.put("evt_reg_cd", str(item, "evt_reg_cd"));
            detail.put("bizplc_cd", state.bizNo);
            JSONArray options = new JSONArray();
            for (Object p : State.list(o, "optList")) {
                JSONObject opt = (JSONObject) p;
                JSONObject optRow = new JSONObject();
                for (String key : new String[] {"opt_item_nm", "opt_item_ty_nm", "opt_qty"}) {
                    optRow.put(key, str(opt, key));
                }
                options.add(optRow);
            }
            detail.put("optList", options);
            details.add(detail);
        }
        JSONObject result = payload("slsList", slsList);
        result.put("slsDetailList", details);
        return result;
    }

    /** orderGf/slsAppCancel: cancels the member's order (ordr_no) until 11:00 the day before. */
    JSONObject cancel(Call c) throws ApiError {
        JSONObject member = c.memberOrNamed();
        MenuApi.sameMember(c, member);
        String ordrNo = c.required("ordr_no");
        for (JSONObject o : state.activeSnackOrders()) {
            if (str(o, "ordr_no").equals(ordrNo) && str(o, "member_uniq_no").equals(str(member, "member_uniq_no"))
                    && (c.str("sls_reg_cd") == null || c.str("sls_reg_cd").equals(str(o, "sls_reg_cd")))) {
                beforeDeadline(str(o, "sls_order_date"), "취소 가능 시간(이용일 전날 11시)이 지났습니다.");
                o.put("cancel_dt", State.now().format(State.SECONDS));
                return new JSONObject();
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "주문 내역이 없습니다.");
    }

    /** orderGf/cartOrderSel: puts ut_qty of an item in the member's cart (adds to what is there). */
    JSONObject addToCart(Call c) throws ApiError {
        JSONObject member = c.memberOrNamed();
        JSONObject item = item(c);
        long qty = c.lng("ut_qty", 0);
        if (qty < 1) {
            throw new ApiError(ApiError.BAD_REQUEST, "수량이 올바르지 않습니다.");
        }
        for (JSONObject row : state.cart) {
            if (row.get("item") == item && str(row, "member_uniq_no").equals(str(member, "member_uniq_no"))) {
                row.put("ut_qty", lng(row, "ut_qty", 0) + qty);
                row.put("ut_amt", c.lng("ut_amt", 0));
                return new JSONObject();
            }
        }
        JSONObject row = new JSONObject();
        row.put("item", item);
        row.put("member_uniq_no", str(member, "member_uniq_no"));
        row.put("ut_qty", qty);
        row.put("ut_amt", c.lng("ut_amt", 0));
        state.cart.add(row);
        return new JSONObject();
    }

    private JSONObject item(Call c) throws ApiError {
        JSONObject item = state.snackItem(c.str("evt_cd"), c.str("evt_reg_cd"), c.str("ut_item_cd"));
        if (item == null) {
            throw new ApiError(ApiError.NOT_FOUND, "상품 정보가 없습니다.");
        }
        return item;
    }

    private List<JSONObject> slotOrders(String reqDate, String category) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : state.activeSnackOrders()) {
            if (reqDate.equals(o.get("sls_order_date")) && category.equals(o.get("item_fg_lv1"))) {
                list.add(o);
            }
        }
        return list;
    }

    private void checkSlot(JSONObject member, String reqDate, String category) throws ApiError {
        List<JSONObject> orders = slotOrders(reqDate, category);
        for (JSONObject o : orders) {
            if (str(o, "member_uniq_no").equals(str(member, "member_uniq_no"))) {
                throw new ApiError(ApiError.SLOT_TAKEN, "이미 해당 일자, 같은 시간대에 주문하신 다과가 있습니다.");
            }
        }
        if (orders.size() >= state.snackMaxOrdersPerSlot) {
            throw new ApiError(ApiError.SLOT_TAKEN, "해당 일자, 시간대의 다과 주문이 마감되었습니다.");
        }
    }

    /** Orders and cancels are taken until 11:00 of the day before req_date. */
    private static void beforeDeadline(String reqDate, String msg) throws ApiError {
        if (State.now().isAfter(LocalDate.parse(reqDate, State.DAY).minusDays(1).atTime(11, 0))) {
            throw new ApiError(ApiError.NOT_ALLOWED, msg);
        }
    }
}
