// Stands in for the app's backend (which cannot be had): the QR image of an invitation link.
package server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A QR code (byte mode, error correction L, versions 1-5, mask 0) of a short text, as PNG bytes. */
class QrCode {
    private static final int[] DATA = {0, 19, 34, 55, 80, 108}, EC = {0, 7, 10, 15, 20, 26};

    static byte[] png(String text) {
        boolean[][] q = encode(text.getBytes(StandardCharsets.UTF_8));
        int scale = 8, n = q.length, size = (n + 8) * scale;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int r = y / scale - 4, c = x / scale - 4;
                img.setRGB(x, y, r >= 0 && c >= 0 && r < n && c < n && q[r][c] ? 0x000000 : 0xFFFFFF);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static boolean[][] encode(byte[] text) {
        int v = 1;
        while (v <= 5 && text.length + 2 > DATA[v]) v++;
        if (v > 5) throw new IllegalArgumentException("text too long for a QR code here: " + text.length);
        // codewords: mode 0100, 8-bit count, bytes, terminator, pad bytes
        byte[] data = new byte[DATA[v]];
        int bit = 0;
        bit = put(data, bit, 4, 4);
        bit = put(data, bit, text.length, 8);
        for (byte b : text) bit = put(data, bit, b & 0xFF, 8);
        for (int i = (bit + 4 + 7) / 8, pad = 0xEC; i < data.length; i++, pad ^= 0xEC ^ 0x11) data[i] = (byte) pad;
        byte[] ec = reedSolomon(data, EC[v]);

        int n = 17 + 4 * v;
        boolean[][] dark = new boolean[n][n], fixed = new boolean[n][n];
        for (int i = 0; i < n; i++) {
            set(dark, fixed, 6, i, i % 2 == 0);
            set(dark, fixed, i, 6, i % 2 == 0);
        }
        for (int[] f : new int[][]{{3, 3}, {3, n - 4}, {n - 4, 3}})
            for (int dr = -4; dr <= 4; dr++)
                for (int dc = -4; dc <= 4; dc++) {
                    int r = f[0] + dr, c = f[1] + dc, d = Math.max(Math.abs(dr), Math.abs(dc));
                    if (r >= 0 && c >= 0 && r < n && c < n) set(dark, fixed, r, c, d != 2 && d != 4);
                }
        if (v > 1)
            for (int dr = -2; dr <= 2; dr++)
                for (int dc = -2; dc <= 2; dc++) set(dark, fixed, n - 7 + dr, n - 7 + dc, Math.max(Math.abs(dr), Math.abs(dc)) != 1);
        // format information: level L (01), mask 0, BCH(15,5), masked with 0x5412
        int fmt = 1 << 3, rem = fmt << 10;
        for (int i = 14; i >= 10; i--) if ((rem >> i & 1) != 0) rem ^= 0x537 << (i - 10);
        fmt = ((fmt << 10) | rem) ^ 0x5412;
        for (int i = 0; i < 15; i++) {
            boolean b = (fmt >> i & 1) != 0;
            if (i < 6) set(dark, fixed, i, 8, b);
            else if (i < 8) set(dark, fixed, i + 1, 8, b);
            else if (i == 8) set(dark, fixed, 8, 7, b);
            else set(dark, fixed, 8, 14 - i, b);
            if (i < 8) set(dark, fixed, 8, n - 1 - i, b);
            else set(dark, fixed, n - 15 + i, 8, b);
        }
        set(dark, fixed, n - 8, 8, true);
        // codewords in the zigzag of column pairs from the bottom right, then mask 0
        byte[] all = new byte[data.length + ec.length];
        System.arraycopy(data, 0, all, 0, data.length);
        System.arraycopy(ec, 0, all, data.length, ec.length);
        int k = 0;
        for (int right = n - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            boolean up = ((right + 1) & 2) == 0;
            for (int i = 0; i < n; i++)
                for (int j = 0; j < 2; j++) {
                    int r = up ? n - 1 - i : i, c = right - j;
                    if (fixed[r][c]) continue;
                    boolean b = k < all.length * 8 && (all[k >> 3] >> (7 - (k & 7)) & 1) != 0;
                    k++;
                    dark[r][c] = b ^ ((r + c) % 2 == 0);
                }
        }
        return dark;
    }

    private static void set(boolean[][] dark, boolean[][] fixed, int r, int c, boolean b) {
        dark[r][c] = b;
        fixed[r][c] = true;
    }

    private static int put(byte[] buf, int bit, int value, int len) {
        for (int i = len - 1; i >= 0; i--, bit++) if ((value >> i & 1) != 0) buf[bit >> 3] |= 0x80 >> (bit & 7);
        return bit;
    }

    /** The error correction codewords: the remainder of data(x)·x^n divided by the generator of roots α^0..α^(n-1). */
    private static byte[] reedSolomon(byte[] data, int n) {
        int[] gen = new int[n + 1];
        gen[0] = 1;
        for (int i = 0, root = 1; i < n; i++, root = mul(root, 2)) {
            for (int j = i + 1; j > 0; j--) gen[j] = gen[j - 1] ^ mul(gen[j], root);
            gen[0] = mul(gen[0], root);
        }
        // gen[j] is the coefficient of x^j; gen[n] == 1
        int[] rem = new int[n];
        for (byte b : data) {
            int f = (b & 0xFF) ^ rem[0];
            System.arraycopy(rem, 1, rem, 0, n - 1);
            rem[n - 1] = 0;
            for (int j = 0; j < n; j++) rem[j] ^= mul(gen[n - 1 - j], f);
        }
        byte[] out = new byte[n];
        for (int j = 0; j < n; j++) out[j] = (byte) rem[j];
        return out;
    }

    private static int mul(int a, int b) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >> 7) * 0x11D);
            z ^= ((b >> i) & 1) * a;
        }
        return z;
    }
}
