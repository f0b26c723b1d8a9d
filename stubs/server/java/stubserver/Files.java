package stubserver;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Part of the stand-in shop server: the files it serves. files/* are the pictures of goods, banners and avatars, all one plain
 * placeholder image; uploads land in the Store and are served back by their name. pages/* are the web pages the app opens.
 */
final class Files {
    static MockResponse serve(ShopServer server, String path) {
        String name = path.substring("files/".length());
        byte[] uploaded = server.store.file(name);
        if (uploaded != null) {
            String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(uploaded));
        }
        return resource("/stubserver/placeholder.png", "image/png");
    }

    static MockResponse page(ShopServer server, String path) {
        String name = path.substring("pages/".length()).replaceAll("[^A-Za-z0-9_.-]", "");
        if (!name.endsWith(".html")) name = name + ".html";
        MockResponse r = resource("/stubserver/pages/" + name, "text/html;charset=UTF-8");
        return r != null ? r : resource("/stubserver/pages/page.html", "text/html;charset=UTF-8");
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
