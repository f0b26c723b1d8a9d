package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Part of the stand-in shop server: the files it serves. files/* are the pictures of goods, banners and avatars, all one plain
 * placeholder image, and the goods' videos (*.mp4), one plain 8-second clip; uploads land in the Store and are served back by
 * their name. pages/* are the web pages the app opens. wx/auth/qrcode answers the share poster's QR code of the page and scene
 * posted, as a Base64 PNG (the body, no envelope).
 */
final class Files {
    static MockResponse serve(ShopServer server, String path) {
        String name = path.substring("files/".length());
        byte[] uploaded = server.store.file(name);
        if (uploaded != null) {
            String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(uploaded));
        }
        return name.endsWith(".mp4") ? resource("/stubserver/placeholder.mp4", "video/mp4") : resource("/stubserver/placeholder.png", "image/png");
    }

    static MockResponse page(ShopServer server, String path) {
        String name = path.substring("pages/".length()).replaceAll("[^A-Za-z0-9_.-]", "");
        if (!name.endsWith(".html")) name = name + ".html";
        MockResponse r = resource("/stubserver/pages/" + name, "text/html;charset=UTF-8");
        return r != null ? r : resource("/stubserver/pages/page.html", "text/html;charset=UTF-8");
    }

    static MockResponse qrCode(RecordedRequest request) {
        JsonObject body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
        String text = body.get("page").getAsString() + "?scene=" + body.get("scene").getAsString();
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new MockResponse().setHeader("Content-Type", "text/plain").setBody(Base64.getEncoder().encodeToString(png.toByteArray()));
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse resource(String name, String type) {
        try (InputStream in = Files.class.getResourceAsStream(name)) {
            if (in == null) return null;
            Buffer body = new Buffer();
            body.readFrom(in);
            return new MockResponse().setHeader("Content-Type", type).setBody(body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
