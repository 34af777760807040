/*
 * Checks that SplitBytes.getBytesForPart cuts a byte array into consecutive parts of the given
 * size, in order, with any remainder in a shorter last part.
 */
package com.ixrerio.multipart.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talnolix.hyundaicar.AppTestBase;

import org.junit.Test;

import java.util.List;

public class SplitBytesTest extends AppTestBase {

    @Test
    public void cutsIntoFullPartsAndAShorterLastOne() {
        // 10 bytes at a part size of 4 give 4 + 4 + 2, so there are three parts.
        byte[] bytes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        List<SplitBytes.Bytes> parts = SplitBytes.getBytesForPart(bytes, 4);
        assertEquals(3, parts.size());
        assertArrayEquals(new byte[]{0, 1, 2, 3}, parts.get(0).getBytes());
        assertArrayEquals(new byte[]{4, 5, 6, 7}, parts.get(1).getBytes());
        assertArrayEquals(new byte[]{8, 9}, parts.get(2).getBytes());

        // 8 bytes divide evenly into two parts, and no empty third part follows.
        parts = SplitBytes.getBytesForPart(new byte[]{0, 1, 2, 3, 4, 5, 6, 7}, 4);
        assertEquals(2, parts.size());
        assertArrayEquals(new byte[]{4, 5, 6, 7}, parts.get(1).getBytes());
    }
}
