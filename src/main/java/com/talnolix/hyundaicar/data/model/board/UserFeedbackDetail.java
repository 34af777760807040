/*
 * Feedback detail type that adds nothing to UserFeedbackListItem and uses its members as they are.
 */
package com.talnolix.hyundaicar.data.model.board;

public class UserFeedbackDetail extends UserFeedbackListItem {
}
