/*
 * Checks SQLiteHelper's add, get, getAll, update and delete on a store built over the Robolectric
 * application, with getAll read through the titles helper. The expected strings show getAll
 * ordering rows by ascending priority.
 */
package com.talnolix.hyundaicar.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.talnolix.hyundaicar.AppTestBase;

import org.junit.Test;

public class SQLiteHelperTest extends AppTestBase {

    /**
     * Joins the title of each row in the cursor's order, each followed by a semicolon, and closes
     * the cursor.
     */
    static String titles(SQLiteHelper store) {
        StringBuilder titles = new StringBuilder();
        Cursor cursor = store.getAll();
        while (cursor.moveToNext()) {
            titles.append(cursor.getString(cursor.getColumnIndex("title"))).append(';');
        }
        cursor.close();
        return titles.toString();
    }

    @Test
    public void addGetListUpdateDelete() {
        SQLiteHelper store = new SQLiteHelper(RuntimeEnvironment.getApplication());
        long lunch = store.add("점심 예약", 2);
        long snack = store.add("다과 주문", 1);
        store.add("간식", 2);

        ContentValues values = store.get(lunch);
        assertEquals("점심 예약", values.getAsString("title"));
        assertEquals(2, (int) values.getAsInteger("priority"));
        // Priority 1 comes first, then the two priority-2 rows, with 간식 ahead of 점심 예약.
        assertEquals("다과 주문;간식;점심 예약;", titles(store));

        // Raising the snack row to priority 3 moves it to the end.
        store.update(snack, "다과 주문 확인", 3);
        assertEquals("다과 주문 확인", store.get(snack).getAsString("title"));
        assertEquals("간식;점심 예약;다과 주문 확인;", titles(store));

        store.delete(lunch);
        // get of a deleted id returns an empty ContentValues, not null.
        assertTrue(store.get(lunch).size() == 0);
        assertEquals("간식;다과 주문 확인;", titles(store));

        // a list held open while a row is added still reads
        Cursor held = store.getAll();
        store.add("회의 다과", 1);
        // The held cursor counts the three rows present when it was taken, not four.
        assertEquals(3, held.getCount());
        held.close();
    }
}
