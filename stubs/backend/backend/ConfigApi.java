// Part of the backend stand-in (see LiveBackend): what the app asks for at its start (ConfigService):
// the launch screen's image (q101/bootimg, BootImg) and the latest release (live/version, UpDataModel) with its package;
// and the avatar every new account gets (a blank picture).
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ConfigApi {
    /** The launch image the stand-in serves (a path relative to its URL). */
    public static final String BOOT_IMAGE_PATH = "static/bootimg.png";
    /** The avatar a new account gets (a path relative to its URL). */
    public static final String AVATAR_PATH = "static/avatar.png";

    /** The release's package the stand-in serves at the default versionUrl: a placeholder of this many bytes. */
    public static final int APK_SIZE = 200 * 1024;

    /** What the operator has configured for the app's start. */
    public static class Config {
        /** The launch screen's image: a path the stand-in serves (e.g. {@link #BOOT_IMAGE_PATH}), "" = none. */
        public volatile String bootImage = "";
        /** The latest release: its version code (the app's is its manifest's versionCode), download path, notes. */
        public volatile String versionCode = "1";
        public volatile String versionUrl = "static/live.apk";
        public volatile String versionNotes = "";
    }

    private ConfigApi() {
    }

    static void install(LiveBackend b) {
        b.file(BOOT_IMAGE_PATH, "image/png", picture(360, 640, 0xED85CE));
        b.file(AVATAR_PATH, "image/png", picture(120, 120, 0xFFFFFF));
        b.file(new Config().versionUrl, "application/vnd.android.package-archive", new byte[APK_SIZE]);
        b.endpoint("q101/bootimg", p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            String image = b.config.bootImage;
            m.put("image", image.isEmpty() ? "" : b.url() + image);
            return m;
        });
        b.endpoint("live/version", p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", b.config.versionCode);
            m.put("url", b.url() + b.config.versionUrl);
            m.put("destxt", b.config.versionNotes);
            return m;
        });
    }

    /** A plain picture of one colour (the stand-in's launch image, the default avatar). */
    private static byte[] picture(int width, int height, int rgb) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
