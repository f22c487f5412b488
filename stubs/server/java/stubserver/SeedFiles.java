/*
 * Part of the backend stand-in (see StubServer): the files that the seed names (covers, pictures,
 * document pages, audio and video of the materials), made when asked for, by the name's extension: a
 * PNG of one colour (from the name), a one-second WAV tone, a one-second MP4 (a movie header, no track);
 * and the classes' invite QR pictures. An unknown extension has no file.
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

class SeedFiles {

    static byte[] make(String name) throws IOException {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (ext.equals("png") || ext.equals("jpg")) {
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            return picture(160, 120, ext, (x, y) -> rgb);
        } else if (ext.equals("wav")) {
            int rate = 8000;
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + rate));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(rate));
            for (int i = 0; i < rate; i++) {
                out.writeByte((int) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
            }
        } else if (ext.equals("mp4")) {
            out.writeInt(20);
            out.writeBytes("ftypisom");
            out.writeInt(512);
            out.writeBytes("isom");
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            out.writeInt(1000);
            out.writeInt(0x00010000);
            out.writeShort(0x0100);
            out.write(new byte[10]);
            for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
                out.writeInt(m);
            }
            out.write(new byte[24]);
            out.writeInt(2);
        } else {
            return null;
        }
        return bytes.toByteArray();
    }

    /** A class's invite QR: the picture of its code. */
    static byte[] qr(String code) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
            return picture(200, 200, "png", (x, y) -> m.get(x, y) ? 0 : 0xffffff);
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    /** A picture in the format (png or jpg), each pixel of the colour that rgb gives for x and y. */
    private static byte[] picture(int width, int height, String format, IntBinaryOperator rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb.applyAsInt(x, y));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
