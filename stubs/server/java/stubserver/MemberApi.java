/*
 * Stand-in server, member calls: not the real server. Login and its token, join, phone
 * verification codes (logged instead of sent by SMS), find id, reset and change password,
 * member details, withdrawal, dormant reactivation and the consent switches.
 */
package stubserver;

import static stubserver.State.digits;
import static stubserver.State.lng;
import static stubserver.State.str;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Handles member requests against shared State: the members list, the tokens map from login token
 * to member object, and the smsCodes and verified maps keyed by the phone's digits. Verification
 * runs in order: requestSms stores one code per phone, replacing any earlier one, and confirmSms
 * moves a matching, unexpired code into verified under "phone/auth_type". join and clearDormant
 * then need auth_type 0, resetPassword needs 1 and findId needs 2; the first three remove that
 * entry on success, while findId leaves it. Login maps a token from state.newToken() to the stored
 * member object itself, so edits made through c.member() change that member. withdraw removes the
 * member and every token that points at that same object.
 */
@SuppressWarnings("unchecked")
final class MemberApi {
    private final State state;

    MemberApi(State state) {
        this.state = state;
    }

    /** auth/member_smart_login: id + pwd; hands out the login token. */
    JSONObject login(Call c) throws ApiError {
        JSONObject member = state.memberById(c.required("id"));
        if (member == null || !str(member, "pwd").equals(c.str("pwd"))) {
            throw new ApiError(ApiError.MISMATCH, "아이디 또는 비밀번호가 일치하지 않습니다.");
        }
        if (State.isDormant(member)) {
            throw new ApiError(ApiError.DORMANT, "장기간 이용하지 않아 휴면 계정으로 전환되었습니다. 휴대전화 인증 후 이용해 주세요.");
        }
        member.put("terminal_id", c.str("terminal_id"));
        member.put("terminal_token", c.str("terminal_token"));
        String token = state.newToken();
        state.tokens.put(token, member);

        JSONObject value = new JSONObject();
        for (String key : new String[] {"id", "member_uniq_no", "member_stat", "auth_type", "sales_use_yn", "corp_cd", "user_nm"}) {
            value.put(key, str(member, key));
        }
        value.put("bizplc_nm", state.bizName);
        value.put("bizplc_uniq_no", state.bizNo);
        value.put("login_certk", token);
        return payload("value", value);
    }

    /** auth/verificationOfDuplicateId */
    JSONObject checkId(Call c) throws ApiError {
        JSONObject value = new JSONObject();
        value.put("id_dup_yn", state.memberById(c.required("id")) != null ? "Y" : "N");
        return payload("value", value);
    }

    /** auth/req_sms: makes a new 6-digit code for the phone and "sends" it to the log. */
    JSONObject requestSms(Call c) throws ApiError {
        String phone = digits(c.required("mobile_no"));
        if (phone.length() < 10) {
            throw new ApiError(ApiError.BAD_REQUEST, "휴대전화번호를 확인해 주세요.");
        }
        String code = state.newSmsCode();
        state.smsCodes.put(phone, new State.SmsCode(code, c.lng("auth_type", 0), System.currentTimeMillis()));
        StubServer.log("SMS to " + phone + ": " + code);
        return new JSONObject();
    }

    /** auth/confrim_sms: checks the last code sent to the phone for that auth_type. */
    JSONObject confirmSms(Call c) throws ApiError {
        String phone = digits(c.required("mobile_no"));
        long authType = c.lng("auth_type", 0);
        State.SmsCode sent = state.smsCodes.get(phone);
        if (sent == null || sent.authType != authType || !sent.code.equals(c.str("auth_key"))) {
            throw new ApiError(ApiError.NOT_VERIFIED, "인증번호가 일치하지 않습니다.");
        }
        if (System.currentTimeMillis() - sent.time > State.SMS_CODE_MILLIS) {
            throw new ApiError(ApiError.NOT_VERIFIED, "인증 시간이 지났습니다. 인증번호를 다시 요청해 주세요.");
        }
        state.smsCodes.remove(phone);
        state.verified.put(phone + "/" + authType, new State.SmsCode(sent.code, authType, System.currentTimeMillis()));
        return new JSONObject();
    }

    /** auth/appendUserInfo: join; the phone must have been verified (auth_type 0). */
    JSONObject join(Call c) throws ApiError {
        String id = c.required("id");
        if (state.memberById(id) != null) {
            throw new ApiError(ApiError.DUPLICATE, "이미 사용중인 아이디입니다.");
        }
        String phone = digits(c.required("mobile_no"));
        needVerified(phone, 0);
        if (c.str("bizplc_uniq_no") != null && !state.bizNo.equals(c.str("bizplc_uniq_no"))) {
            throw new ApiError(ApiError.MISMATCH, "사업장 번호가 올바르지 않습니다.");
        }
        JSONObject member = new JSONObject();
        member.put("member_uniq_no", state.nextNumber());
        member.put("id", id);
        member.put("pwd", c.required("pwd"));
        member.put("user_nm", c.required("user_nm"));
        member.put("maw", c.str("maw"));
        member.put("brhy_m_day", c.str("brhy_m_day"));
        member.put("mobile_no", phone);
        member.put("corp_cd", c.str("corp_cd") != null ? c.str("corp_cd") : state.corpOfId(id));
        member.put("auth_type", "M");
        member.put("member_stat", "1");
        member.put("sales_use_yn", "Y");
        member.put("sectary_yn", "N");
        member.put("buseo_nm", c.str("buseo_nm") != null ? c.str("buseo_nm") : "");
        member.put("comem_no", c.str("comem_no") != null ? c.str("comem_no") : "");
        member.put("deli_pla_no", 0L);
        member.put("floor_seq", 0L);
        member.put("push_use_yn", "Y".equals(c.str("push_use_yn")) ? "Y" : "N");
        member.put("market_user_yn", "N");
        member.put("perinfo_use_yn", c.str("perinfo_use_yn"));
        member.put("provi_use_yn", c.str("provi_use_yn"));
        member.put("terminal_id", c.str("terminal_id"));
        member.put("terminal_token", c.str("terminal_token"));
        state.members.add(member);
        state.verified.remove(phone + "/0");
        StubServer.log("joined: " + id + " (" + member.get("member_uniq_no") + ")");
        return new JSONObject();
    }

    /** auth/findSmartMemberId: by name, birth date, gender and a phone verified with auth_type 2. */
    JSONObject findId(Call c) throws ApiError {
        String phone = digits(c.required("mobile_no"));
        needVerified(phone, 2);
        JSONObject member = findByPerson(phone, c);
        JSONObject value = new JSONObject();
        value.put("id", str(member, "id"));
        return payload("value", value);
    }

    /** auth/findSmartMemberPwd: sets the new password (pwd) of the member who matches. */
    JSONObject resetPassword(Call c) throws ApiError {
        String phone = digits(c.required("mobile_no"));
        needVerified(phone, 1);
        String newPassword = c.required("pwd");
        JSONObject member = findByPerson(phone, c);
        if (!str(member, "id").equals(c.required("id"))) {
            throw new ApiError(ApiError.NOT_FOUND, "일치하는 회원 정보가 없습니다.");
        }
        member.put("pwd", newPassword);
        state.verified.remove(phone + "/1");
        return new JSONObject();
    }

    /** auth/changeSmartMemberPwd: pwd (current) and new_pwd. */
    JSONObject changePassword(Call c) throws ApiError {
        JSONObject member = c.member();
        if (!str(member, "pwd").equals(c.str("pwd"))) {
            throw new ApiError(ApiError.MISMATCH, "현재 비밀번호가 일치하지 않습니다.");
        }
        member.put("pwd", c.required("new_pwd"));
        return new JSONObject();
    }

    /** auth/member_modinfo */
    JSONObject modifyInfo(Call c) throws ApiError {
        JSONObject member = c.member();
        JSONObject row = new JSONObject();
        for (String key : new String[] {"id", "user_nm", "comem_no", "buseo_nm"}) {
            row.put(key, str(member, key) != null ? str(member, key) : "");
        }
        row.put("deli_pla_no", lng(member, "deli_pla_no", 0));
        row.put("seq", lng(member, "floor_seq", 0));
        JSONArray list = new JSONArray();
        list.add(row);
        return payload("memberModifyList", list);
    }

    /** auth/member_modUpd: department, building and floor, push flag. */
    JSONObject modify(Call c) throws ApiError {
        JSONObject member = c.member();
        MenuApi.sameMember(c, member);
        long deliPlaNo = c.lng("deli_pla_no", 0);
        long floorSeq = c.lng("seq", 0);
        if (State.floor(state.building(deliPlaNo), floorSeq) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "건물 또는 층 정보가 올바르지 않습니다.");
        }
        member.put("deli_pla_no", deliPlaNo);
        member.put("floor_seq", floorSeq);
        for (String key : new String[] {"buseo_nm", "comem_no", "push_use_yn"}) {
            if (c.str(key) != null) {
                member.put(key, c.str(key));
            }
        }
        return new JSONObject();
    }

    /** auth/delete_member: withdrawal with the password; the member's tokens stop working. */
    JSONObject withdraw(Call c) throws ApiError {
        JSONObject member = c.member();
        if (!str(member, "pwd").equals(c.str("pwd"))) {
            throw new ApiError(ApiError.MISMATCH, "비밀번호가 일치하지 않습니다.");
        }
        state.members.remove(member);
        for (Iterator<Map.Entry<String, JSONObject>> it = state.tokens.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == member) {
                it.remove();
            }
        }
        StubServer.log("withdrawn: " + str(member, "id"));
        return new JSONObject();
    }

    /** authGf/hyumyunClear: reactivates a dormant member whose own phone was verified (auth_type 0). */
    JSONObject clearDormant(Call c) throws ApiError {
        JSONObject member = state.memberById(c.required("id"));
        if (member == null) {
            throw new ApiError(ApiError.NOT_FOUND, "회원 정보가 없습니다.");
        }
        if (!State.isDormant(member)) {
            throw new ApiError(ApiError.NOT_ALLOWED, "휴면 상태의 계정이 아닙니다.");
        }
        String phone = digits(str(member, "mobile_no"));
        if (!state.isVerified(phone, 0)) {
            throw new ApiError(ApiError.NOT_VERIFIED, "가입하신 휴대전화 번호로 인증해 주세요.");
        }
        member.put("member_stat", "1");
        state.verified.remove(phone + "/0");
        return new JSONObject();
    }

    /** order/myPage_userInfo */
    JSONObject userInfo(Call c) throws ApiError {
        JSONObject member = c.member();
        JSONObject building = state.building(lng(member, "deli_pla_no", 0));
        JSONObject floor = State.floor(building, lng(member, "floor_seq", 0));
        JSONObject value = new JSONObject();
        value.put("ins_dinrm_cd", str(member, "ins_dinrm_cd") != null ? str(member, "ins_dinrm_cd") : "");
        value.put("user_nm", str(member, "user_nm"));
        value.put("comem_no", str(member, "comem_no") != null ? str(member, "comem_no") : "");
        value.put("tel_no", str(member, "mobile_no"));
        value.put("fax_no", str(member, "fax_no") != null ? str(member, "fax_no") : "");
        value.put("brhy_m_day", str(member, "brhy_m_day"));
        value.put("deli_pla_no", lng(member, "deli_pla_no", 0));
        value.put("deli_pla_nm", building != null ? str(building, "deli_pla_nm") : "");
        value.put("seq", lng(member, "floor_seq", 0));
        value.put("floor", floor != null ? str(floor, "floor") : "");
        value.put("market_user_yn", str(member, "market_user_yn"));
        value.put("push_use_yn", str(member, "push_use_yn"));
        return payload("value", value);
    }

    /** setting/set_PushUseOfClientInfo */
    JSONObject setPush(Call c) throws ApiError {
        c.member().put("push_use_yn", yesNo(c, "push_use_yn"));
        return new JSONObject();
    }

    /** setting/set_MarketUseOfClientInfo */
    JSONObject setMarketing(Call c) throws ApiError {
        c.member().put("market_user_yn", yesNo(c, "market_user_yn"));
        return new JSONObject();
    }

    private static String yesNo(Call c, String key) throws ApiError {
        String value = c.required(key);
        if (!value.equals("Y") && !value.equals("N")) {
            throw new ApiError(ApiError.BAD_REQUEST, key + " 값은 Y 또는 N 이어야 합니다.");
        }
        return value;
    }

    private void needVerified(String phone, long authType) throws ApiError {
        if (!state.isVerified(phone, authType)) {
            throw new ApiError(ApiError.NOT_VERIFIED, "휴대전화 인증이 필요합니다.");
        }
    }

    /** The member with that phone, name, birth date and gender. */
    private JSONObject findByPerson(String phone, Call c) throws ApiError {
        for (JSONObject m : state.members) {
            if (phone.equals(digits(str(m, "mobile_no"))) && Objects.equals(str(m, "user_nm"), c.str("user_nm"))
                    && Objects.equals(str(m, "brhy_m_day"), c.str("brhy_m_day")) && Objects.equals(str(m, "maw"), c.str("maw"))) {
                return m;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "일치하는 회원 정보가 없습니다.");
    }

    static JSONObject payload(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }
}
