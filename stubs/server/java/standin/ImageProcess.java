/*
 * Picks the effect from the last path segment, decodes the Base64 image field and maps each RGB
 * channel through that effect into a PNG. Alpha is dropped, and an unknown segment leaves pixels
 * unchanged. For contrast_enhance, the lowest and highest channel values are found over the whole
 * picture first, so lo 50 and hi 200 stretch 125 to 127. The log_id counter rises on every
 * request, failed ones included.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Stand-in for the image-process API: each endpoint really changes the picture it is sent (form
 * field image, Base64), in its own way, and answers {log_id, image}; a missing or unreadable
 * picture gets {log_id, error_code, error_msg} and no image.
 */
final class ImageProcess {
    private static final AtomicLong LOG_ID = new AtomicLong(System.currentTimeMillis());

    private ImageProcess() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = StandInServer.form(StandInServer.read(exchange));
        String path = exchange.getRequestURI().getPath();
        String effect = path.substring(path.lastIndexOf('/') + 1);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("log_id", LOG_ID.incrementAndGet());
        BufferedImage image = null;
        try {
            String base64 = fields.get("image");
            if (base64 != null) {
                image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            }
        } catch (IllegalArgumentException | IOException e) {
            image = null;
        }
        if (image == null) {
            answer.put("error_code", 216201);
            answer.put("error_msg", "image format error");
            StandInServer.send(exchange, 200, answer);
            return;
        }
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        int[] range = effect.equals("contrast_enhance") ? range(image) : null;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int[] c = {(rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff};
                for (int i = 0; i < 3; i++) {
                    c[i] = apply(effect, i, c[i], range);
                }
                out.setRGB(x, y, (c[0] << 16) | (c[1] << 8) | c[2]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        answer.put("image", Base64.getEncoder().encodeToString(png.toByteArray()));
        StandInServer.send(exchange, 200, answer);
    }

    /** One channel (0 red, 1 green, 2 blue) of one pixel through the endpoint's effect. */
    private static int apply(String effect, int channel, int v, int[] range) {
        switch (effect) {
            case "style_trans":
                return (v / 64) * 85;
            case "selfie_anime":
                return 255 - v;
            case "colourize":
                return Math.min(255, v * (channel == 0 ? 5 : channel == 1 ? 4 : 3) / 4);
            case "dehaze":
                return Math.min(255, v + 40);
            case "contrast_enhance":
                return range[1] == range[0] ? v : (v - range[0]) * 255 / (range[1] - range[0]);
            default:
                return v;
        }
    }

    /** The darkest and brightest channel values of the picture. */
    private static int[] range(BufferedImage image) {
        int lo = 255;
        int hi = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                for (int shift = 0; shift <= 16; shift += 8) {
                    int v = (rgb >> shift) & 0xff;
                    lo = Math.min(lo, v);
                    hi = Math.max(hi, v);
                }
            }
        }
        return new int[]{lo, hi};
    }
}
