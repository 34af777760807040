/*
 * Cuts a byte array into consecutive chunks of at most partSize bytes, each wrapped in a Bytes
 * holder, for uploading in parts; only the last chunk can be shorter.
 */
package com.ixrerio.multipart.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Split bytes for part uploading.
 */
public class SplitBytes {

    public static class Bytes {
        private byte[] bytes;
        public Bytes(byte[] b) {
            bytes = b;
        }
        public byte[] getBytes() {
            return bytes;
        }
    }

    public static List<Bytes> getBytesForPart(byte[] bytes, int partSize) {

        // The part count is the length divided by partSize, rounded up: 10 bytes with partSize 4
        // give 2 plus 1 for the remainder, so parts of 4, 4 and 2. A partSize of zero throws
        // ArithmeticException, and an empty array gives zero parts, so null is returned rather
        // than a list.
        int partCount = bytes.length / partSize;
        if (bytes.length % partSize != 0) {
            partCount++;
        }

        ArrayList<Bytes> ret = null;
        for (int i = 1; i <=  partCount; i++) {

            if (ret == null) {
                ret = new ArrayList<Bytes>(partCount);
            }

            int partLength = Math.min(bytes.length, partSize);

            byte[] part = new byte[partLength];
            System.arraycopy(bytes, 0, part, 0, partLength);

            // The rest after the copied chunk becomes the new input, so each pass always copies
            // from index 0.
            byte[] rest = new byte[bytes.length - partLength];
            System.arraycopy(bytes, partLength, rest, 0, bytes.length - partLength);

            ret.add(new Bytes(part));
            bytes = rest;
        }

        return ret;
    }
}
