// Stands in for the app's backend (which cannot be had): the QR image of an invitation link, made by ZXing.
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** A QR code of a short text, as PNG bytes. */
class QrCode {

    static byte[] png(String text) {
        try {
            BitMatrix q = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(q.getWidth(), q.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < q.getHeight(); y++)
                for (int x = 0; x < q.getWidth(); x++) img.setRGB(x, y, q.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
