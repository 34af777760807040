/*
 * Stand-in server: a failed call, answered as {"result": code, "msg": msg}. Not the real
 * server's codes beyond those the app checks (0 success, 102 go to login, 532 snack slot taken,
 * 995 dormant account); the others here are this stand-in's own, each with a message.
 */
package stubserver;

final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    /** Missing or malformed request field. */
    static final long BAD_REQUEST = 1;
    /** No such member, menu, order, post or file. */
    static final long NOT_FOUND = 2;
    /** Wrong id/password, or details that do not match. */
    static final long MISMATCH = 3;
    /** Already taken or already done (id in use, menu already ordered). */
    static final long DUPLICATE = 4;
    /** Nothing left (sold out, floor or slot full). */
    static final long SOLD_OUT = 5;
    /** The member may not do this (role, not the owner, past the deadline). */
    static final long NOT_ALLOWED = 6;
    /** Phone verification missing, expired or wrong. */
    static final long NOT_VERIFIED = 7;
    /** No or unknown login token: the app goes to the login screen. */
    static final long LOGIN_NEEDED = 102;
    /** Snack slot taken (full, or the member already ordered in it). */
    static final long SLOT_TAKEN = 532;
    /** Dormant account at login. */
    static final long DORMANT = 995;

    final long code;

    ApiError(long code, String msg) {
        super(msg);
        this.code = code;
    }
}
