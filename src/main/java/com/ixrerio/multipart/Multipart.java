/*
 * A multipart/form-data request body: text fields and files, the files read through the
 * Context's ContentResolver. The body is kept in memory and written out in parts.
 */
package com.ixrerio.multipart;

import android.content.Context;
import android.net.Uri;

import com.ixrerio.multipart.Utils.SplitBytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class Multipart {
    static final String LINE_END = "\r\n";
    static final int PART_SIZE = 64 * 1024;

    Context mContext;
    String mBoundary;
    ByteArrayOutputStream mBody = new ByteArrayOutputStream();

    public Multipart(Context context) {
        mContext = context;
        mBoundary = "Boundary-" + UUID.randomUUID().toString();
    }

    public void addParam(String name, String value) {
        write("--" + mBoundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write(LINE_END);
        write(value + LINE_END);
    }

    public void addFile(String contentType, String name, String fileName, Uri uri) throws IOException {
        write("--" + mBoundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END);
        write("Content-Type: " + contentType + LINE_END);
        write(LINE_END);
        InputStream in = mContext.getContentResolver().openInputStream(uri);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                mBody.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        write(LINE_END);
    }

    /**
     * The Content-Type header of the body, with its boundary.
     */
    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /**
     * Writes the fields and files added so far, then the closing boundary.
     */
    public void writeTo(OutputStream out) throws IOException {
        List<SplitBytes.Bytes> parts = SplitBytes.getBytesForPart(mBody.toByteArray(), PART_SIZE);
        if (parts != null) {
            for (SplitBytes.Bytes part : parts) {
                out.write(part.getBytes());
            }
        }
        out.write(("--" + mBoundary + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
    }

    void write(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        mBody.write(bytes, 0, bytes.length);
    }
}
