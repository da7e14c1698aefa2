/*
 * Keeps a small key=value download record in four UTF-8 lines: a value derived from the URI, the
 * file size, the file hash and a received count. a(String) remembers a path and fills the fields
 * from that file, and a(String, int, String) fills them from new values. a(int) writes the fields
 * back to the remembered path, so a(String) must have run first. b(String, int, String) tells
 * whether the record matches a download.
 */
package com.huawei.hms.update.b;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class c {
    /**
     * Record file path. a(String) sets it even when loading then fails, and a(int) writes only
     * while it is non-null.
     */
    private String a;

    private String b_3;

    private int c_3 = 0;

    private int e_3 = 0;

    private String d;

    /**
     * Accepts only an existing regular file of at most 2048 bytes, so a larger file makes
     * a(String) return false without reading it.
     */
    private boolean b(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (file.length() > 2048) {
            return false;
        }
        return true;
    }

    private boolean c(String line) {
        // A value holding '=' is cut at it, so "a=b=c" gives "b". A key with an empty value such
        // as "FILE_HASH=" splits to one element and is skipped, as are unknown keys.
        String[] tmpStr = line.split("=");
        if (tmpStr.length > 1) {
            if ("URI_HASH".equals(tmpStr[0])) {
                b_3 = tmpStr[1];
            } else if ("FILE_SIZE".equals(tmpStr[0])) {
                try {
                    // On a bad number such as "FILE_SIZE=12a" the previous size is kept and the
                    // line is dropped.
                    c_3 = Integer.parseInt(tmpStr[1]);
                } catch (NumberFormatException exp) {
                    return false;
                }
            } else if ("FILE_HASH".equals(tmpStr[0])) {
                d = tmpStr[1];
            } else if ("RECEIVED".equals(tmpStr[0])) {
                try {
                    e_3 = Integer.parseInt(tmpStr[1]);
                } catch (NumberFormatException exp) {
                    // ignore a malformed received count
                }
            }
        }
        return false;
    }

    /**
     * Returns the recorded file size.
     */
    public int a() {
        return c_3;
    }

    /**
     * Writes the record with the received count increased by the given amount;
     * the in-memory received count is left unchanged.
     *
     * @return the written received count
     */
    public int a(int increment) {
        // Example: a count of 100 and an increment of 50 write RECEIVED=150 and return 150, while
        // b() still gives 100.
        int received = e_3 + increment;
        if (null != a) {
            StringBuilder content = new StringBuilder("URI_HASH").append('=').append(b_3).append('\n');
            content.append("FILE_SIZE").append('=').append(c_3).append('\n');
            content.append("FILE_HASH").append('=').append(d).append('\n');
            content.append("RECEIVED").append('=').append(received).append('\n');
            BufferedWriter bw = null;
            FileOutputStream fos = null;
            try {
                // FileOutputStream truncates the file, so the four lines replace the whole record.
                // On failure the error is logged and the sum is still returned.
                fos = new FileOutputStream(a);
                bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
                bw.write(content.toString());
                bw.flush();
            } catch (FileNotFoundException | UnsupportedEncodingException exp) {
                Log.e("DownloadRecord", "Failed to load Download Record.", exp);
            } catch (IOException exp) {
                Log.e("DownloadRecord", "Failed to load Download Record.", exp);
            } finally {
                com.huawei.hms.a.c.a(bw);
                com.huawei.hms.a.c.a(fos);
            }
        }
        return received;
    }

    /**
     * Sets the record info and resets the received count.
     */
    public void a(String uri, int fileSize, String fileHash) {
        if (null != uri) {
            // With a null uri the earlier value is kept. The derivation is the same as in
            // b(String, int, String), so a record set here later matches the same uri.
            this.b_3 = com.huawei.hms.a.b.b(com.huawei.hms.a.e.a(uri.getBytes(Charset.defaultCharset())), false);
        }
        this.c_3 = fileSize;
        this.d = fileHash;
        this.e_3 = 0;
    }

    /**
     * Loads the record from the given file.
     */
    public boolean a(String filePath) {
        // The path is stored before any check, so a(int) can later write to it even if this load
        // fails.
        this.a = filePath;
        if (null == this.a) {
            return false;
        }
        if (!b(this.a)) {
            return false;
        }
        BufferedReader br = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(this.a);
            br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String line;
            // Fields are not cleared first, so keys absent from the file keep their prior values
            // and a repeated key keeps its last line. True is returned even if no line is
            // recognized.
            while ((line = br.readLine()) != null) {
                c(line);
            }
            return true;
        } catch (FileNotFoundException | UnsupportedEncodingException exp) {
            Log.e("DownloadRecord", "Failed to load Download Record.", exp);
            return false;
        } catch (IOException exp) {
            Log.e("DownloadRecord", "Failed to load Download Record.", exp);
            return false;
        } finally {
            com.huawei.hms.a.c.a(br);
            com.huawei.hms.a.c.a(fis);
        }
    }

    /**
     * Received count as loaded or set. a(int) does not change it.
     */
    public int b() {
        return e_3;
    }

    /**
     * Checks whether the record matches the given uri, file size and file hash.
     */
    public boolean b(String uri, int fileSize, String fileHash) {
        if ((null == uri) || (null == fileHash)) {
            return false;
        }
        String tmpUriHash = com.huawei.hms.a.b.b(com.huawei.hms.a.e.a(uri.getBytes(Charset.defaultCharset())), false);
        if ((null == b_3) || !b_3.equals(tmpUriHash)) {
            return false;
        }
        if (this.c_3 != fileSize) {
            return false;
        }
        if ((null == this.d) || !this.d.equals(fileHash)) {
            return false;
        }
        return true;
    }
}
