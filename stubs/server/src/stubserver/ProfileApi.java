// Stand-in for the app's server (the real one can't be had): customer-service contacts, the store's QR code, the seller's description, patches.
package stubserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

final class ProfileApi {
    static void register() {
        StubServer.route("api/system/contact_info", c -> c.db.get("contact_info"));
        StubServer.route("api/v2/store/get_store_qrcode", c -> {
            JsonObject store = c.requireSeller().getAsJsonObject("store");
            String key = "img/store_qrcode_" + store.get("id").getAsInt() + ".png";
            if (c.server.image(key) == null) c.server.putImage(key, qrPng(c.server.base() + "h5/store/" + store.get("id").getAsInt()));
            JsonObject o = new JsonObject();
            o.addProperty("short_url", c.server.base() + key);
            o.addProperty("c_time", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("expire_time", c.db.get("store_qrcode_expire").getAsString());
            return o;
        });
        // PatchService: the latest patch of a version ({"url": ...}), none unless the db holds "patches".
        StubServer.route("api/system/patch_android", c -> c.db.has("patches") ? c.db.getAsJsonObject("patches").get(c.need("version")) : null);
        StubServer.route("api/v2/user/save_description", c -> {
            c.requireSeller().getAsJsonObject("user").addProperty("description", c.need("description"));
            return null;
        });
    }

    /** A QR code of the text as a 240 px PNG. */
    private static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
