/*
 * Stand-in server, meal order calls: not the real server. Delivery buildings and floors,
 * remaining counts, reservation and delivery orders (save, list by date range, cancel, confirm
 * receipt). Counts are taken from the orders, so they go down on an order and back up on a
 * cancel. Ordering hours are left to the app (it checks them against its own clock).
 */
package stubserver;

import static stubserver.MemberApi.payload;
import static stubserver.State.lng;
import static stubserver.State.str;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@SuppressWarnings("unchecked")
final class OrderApi {
    private final State state;

    OrderApi(State state) {
        this.state = state;
    }

    /** order/order_getDeliPlaInfo02: all buildings and their floors in use (also before login, for joining). */
    JSONObject buildings(Call c) {
        JSONArray list = new JSONArray();
        for (Object o : state.buildings) {
            JSONObject building = (JSONObject) o;
            JSONArray floors = new JSONArray();
            for (Object f : State.list(building, "floors")) {
                if ("Y".equals(str((JSONObject) f, "use_yn"))) {
                    floors.add(floorRow(building, (JSONObject) f, null));
                }
            }
            list.add(buildingRow(building, "DeliPlaFloorList02Entity", floors));
        }
        return payload("deliPlaInfoList", list);
    }

    /**
     * order/order_getDeliPlaInfo: where a corner's menu can be delivered today, with that
     * corner's delivery count per floor. When the member's building and floor (sent) are known,
     * only that floor; otherwise every floor that takes deliveries.
     */
    JSONObject deliveryFloors(Call c) throws ApiError {
        c.member();
        String cornerId = c.required("coner_dsply_uniq_no");
        if (state.corner(cornerId) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "코너 정보가 없습니다.");
        }
        JSONObject ownBuilding = state.building(c.lng("deli_pla_no", 0));
        JSONObject ownFloor = State.floor(ownBuilding, c.lng("floor_seq", 0));
        JSONArray list = new JSONArray();
        for (Object o : state.buildings) {
            JSONObject building = (JSONObject) o;
            if (ownFloor != null && building != ownBuilding) {
                continue;
            }
            JSONArray floors = new JSONArray();
            for (Object f : State.list(building, "floors")) {
                JSONObject floor = (JSONObject) f;
                if ((ownFloor == null || floor == ownFloor) && "Y".equals(str(floor, "use_yn")) && "Y".equals(str(floor, "deli_yn"))) {
                    floors.add(floorRow(building, floor, cornerId));
                }
            }
            if (!floors.isEmpty()) {
                list.add(buildingRow(building, "DeliPlaFloorListEntity", floors));
            }
        }
        return payload("deliPlaInfoList", list);
    }

    /** order/order_getOrderQtyByProd: today's counts and windows of a corner's menu, at the top level. */
    JSONObject quantities(Call c) throws ApiError {
        JSONObject menu = state.todayMenuOfCorner(c.required("coner_dsply_uniq_no"));
        if (menu == null) {
            throw new ApiError(ApiError.NOT_FOUND, "오늘 제공되는 메뉴가 아닙니다.");
        }
        JSONObject result = new JSONObject();
        for (String key : new String[] {"deli_strg_qty", "deli_qty", "rese_strg_qty", "rese_qty"}) {
            result.put(key, lng(menu, key, 0));
        }
        for (String key : new String[] {"deli_rese_str_tm", "deli_rese_end_tm", "rese_str_tm", "rese_end_tm"}) {
            if (menu.get(key) != null) {
                result.put(key, str(menu, key));
            }
        }
        return result;
    }

    /** order/order_save: order_type 2 reservation (rese_seq = time slot), 3 delivery (deli_pla_no, floor_seq). */
    JSONObject save(Call c) throws ApiError {
        JSONObject member = c.member();
        JSONObject menu = state.findMenu(c.required("wkly_mnu_coner_uniq_no"));
        if (menu == null || !str(menu, "wkly_mnu_meald_uniq_no").equals(c.str("wkly_mnu_meald_uniq_no"))
                || (c.str("coner_dsply_uniq_no") != null && !c.str("coner_dsply_uniq_no").equals(str(menu, "coner_disp_uniq_no")))) {
            throw new ApiError(ApiError.NOT_FOUND, "주문할 수 없는 메뉴입니다.");
        }
        String conerUniq = str(menu, "wkly_mnu_coner_uniq_no");
        for (JSONObject o : state.activeMealOrders(conerUniq, null, null)) {
            if (str(o, "member_uniq_no").equals(str(member, "member_uniq_no"))) {
                throw new ApiError(ApiError.DUPLICATE, "이미 주문한 메뉴입니다.");
            }
        }
        long qty = c.lng("qty", 1);
        if (qty < 1) {
            throw new ApiError(ApiError.BAD_REQUEST, "주문 수량이 올바르지 않습니다.");
        }
        long orderType = c.lng("order_type", 0);
        if (orderType == 2) {
            if (!"Y".equals(str(menu, "rese_yn"))) {
                throw new ApiError(ApiError.NOT_ALLOWED, "예약할 수 없는 메뉴입니다.");
            }
            JSONObject slot = State.reseTime(menu, c.str("rese_seq"));
            if (slot == null) {
                throw new ApiError(ApiError.BAD_REQUEST, "식사 시간을 선택해 주세요.");
            }
            if (lng(menu, "rese_strg_qty", 0) - lng(menu, "rese_qty", 0) < qty || lng(slot, "rest_cnt", 0) < qty) {
                throw new ApiError(ApiError.SOLD_OUT, "예약이 마감되었습니다.");
            }
            state.newMealOrder(member, menu, "RESE", str(slot, "rese_seq"), qty, c.lng("amt", 0), State.now());
        } else if (orderType == 3) {
            if (!"Y".equals(str(menu, "deli_yn"))) {
                throw new ApiError(ApiError.NOT_ALLOWED, "배달할 수 없는 메뉴입니다.");
            }
            long deliPlaNo = c.lng("deli_pla_no", 0);
            long floorSeq = c.lng("floor_seq", 0);
            JSONObject floor = State.floor(state.building(deliPlaNo), floorSeq);
            if (floor == null || !"Y".equals(str(floor, "deli_yn"))) {
                throw new ApiError(ApiError.BAD_REQUEST, "배달 받을 층을 선택해 주세요.");
            }
            if (lng(menu, "deli_strg_qty", 0) - lng(menu, "deli_qty", 0) < qty) {
                throw new ApiError(ApiError.SOLD_OUT, "배달 주문이 마감되었습니다.");
            }
            if (lng(floor, "max_deil_qty", 0) - state.deliveriesToFloor(deliPlaNo, floorSeq, str(menu, "coner_disp_uniq_no")) < qty) {
                throw new ApiError(ApiError.SOLD_OUT, "해당 층의 배달 가능 수량이 마감되었습니다.");
            }
            JSONObject order = state.newMealOrder(member, menu, "DELI", "0", qty, c.lng("amt", 0), State.now());
            order.put("deli_pla_no", deliPlaNo);
            order.put("floor_seq", floorSeq);
        } else {
            throw new ApiError(ApiError.BAD_REQUEST, "주문 구분이 올바르지 않습니다.");
        }
        return new JSONObject();
    }

    /** order/myOrder_list: the member's orders served from from_date to to_date (yyyyMMdd), newest first. */
    JSONObject list(Call c) throws ApiError {
        JSONObject member = c.member();
        String from = MenuApi.date(c.required("from_date")).format(State.DAY);
        String to = MenuApi.date(c.required("to_date")).format(State.DAY);
        String gubun = c.str("order_gubun");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : state.mealOrders) {
            String day = str(o, "svr_day");
            if (o.get("cancel_dt") == null && str(o, "member_uniq_no").equals(str(member, "member_uniq_no"))
                    && day.compareTo(from) >= 0 && day.compareTo(to) <= 0
                    && (gubun == null || gubun.isEmpty() || gubun.equals(str(o, "gubun")))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> str(b, "order_dt").compareTo(str(a, "order_dt")));
        JSONArray list = new JSONArray();
        for (JSONObject o : found) {
            list.add(orderRow(o, member));
        }
        return payload("myOrderList", list);
    }

    /** order/order_remove: cancels the member's order with that seq. */
    JSONObject remove(Call c) throws ApiError {
        JSONObject order = ownOrder(c);
        order.put("cancel_dt", State.now().format(State.SECONDS));
        return new JSONObject();
    }

    /** order/myOrder_list_upd: confirms receipt of the member's order with that seq. */
    JSONObject confirm(Call c) throws ApiError {
        JSONObject order = ownOrder(c);
        if ("Y".equals(str(order, "cfm_fg_yn"))) {
            throw new ApiError(ApiError.DUPLICATE, "이미 수령 확인된 주문입니다.");
        }
        order.put("cfm_fg_yn", "Y");
        order.put("cfm_fg_dt", State.now().format(State.MINUTES));
        return new JSONObject();
    }

    private JSONObject ownOrder(Call c) throws ApiError {
        JSONObject member = c.member();
        String seq = c.required("seq");
        for (JSONObject o : state.mealOrders) {
            if (o.get("cancel_dt") == null && str(o, "seq").equals(seq) && str(o, "member_uniq_no").equals(str(member, "member_uniq_no"))
                    && (c.str("wkly_mnu_coner_uniq_no") == null || c.str("wkly_mnu_coner_uniq_no").equals(str(o, "wkly_mnu_coner_uniq_no")))) {
                return o;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "주문 내역이 없습니다.");
    }

    private JSONObject orderRow(JSONObject o, JSONObject member) {
        JSONObject menu = state.menu(LocalDate.parse(str(o, "svr_day"), State.DAY), state.corner(str(o, "coner_disp_uniq_no")));
        JSONObject row = new JSONObject();
        for (String key : new String[] {"wkly_mnu_coner_uniq_no", "wkly_mnu_meald_uniq_no", "coner_disp_uniq_no", "order_dt",
                "gubun", "seq", "cfm_fg_yn", "cfm_fg_dt", "rese_seq"}) {
            if (o.get(key) != null) {
                row.put(key, str(o, key));
            }
        }
        row.put("order_count", lng(o, "order_count", 1));
        row.put("order_amt", lng(o, "order_amt", 0));
        row.put("crt_tm", str(o, "order_dt").substring(0, 16));
        for (String key : new String[] {"disp_nm", "std_rcp_cd", "rcp_nm", "file_uniq_no", "save_file_nm", "file_path",
                "thumbnail_file_big", "thumbnail_file_middle", "thumbnail_file_small", "can_str_tm", "can_end_tm",
                "deli_can_str_tm", "deli_can_end_tm"}) {
            if (menu.get(key) != null) {
                row.put(key, str(menu, key));
            }
        }
        JSONObject slot = State.reseTime(menu, str(o, "rese_seq"));
        row.put("str_tm", slot != null ? str(slot, "str_tm") : str(menu, "lun_str_tm"));
        row.put("end_tm", slot != null ? str(slot, "end_tm") : str(menu, "lun_end_tm"));
        row.put("user_nm", str(member, "user_nm"));
        row.put("comem_no", str(member, "comem_no"));
        JSONObject building = state.building(lng(o, "deli_pla_no", 0));
        row.put("deli_pla_no", String.valueOf(lng(o, "deli_pla_no", 0)));
        row.put("deli_pla_nm", building != null ? str(building, "deli_pla_nm") : "");
        row.put("floor_seq", lng(o, "floor_seq", 0));
        return row;
    }

    private static JSONObject buildingRow(JSONObject building, String floorsKey, JSONArray floors) {
        JSONObject row = new JSONObject();
        row.put("deli_pla_no", lng(building, "deli_pla_no", 0));
        row.put("deli_pla_nm", str(building, "deli_pla_nm"));
        row.put(floorsKey, floors);
        return row;
    }

    /** A floor with today's delivery count to it: of one corner, or of all corners when cornerId is null. */
    private JSONObject floorRow(JSONObject building, JSONObject floor, String cornerId) {
        JSONObject row = new JSONObject();
        row.put("floor_seq", lng(floor, "floor_seq", 0));
        row.put("floor", str(floor, "floor"));
        row.put("max_deil_qty", lng(floor, "max_deil_qty", 0));
        row.put("deli_qty", state.deliveriesToFloor(lng(building, "deli_pla_no", 0), lng(floor, "floor_seq", 0), cornerId));
        row.put("use_yn", str(floor, "use_yn"));
        row.put("deli_yn", str(floor, "deli_yn"));
        return row;
    }
}
