/*
 * Detail view of a notice, taking every field and accessor from NoticeListItem unchanged.
 */
package com.talnolix.hyundaicar.data.model.board;

public class NoticeDetail extends NoticeListItem {
}
