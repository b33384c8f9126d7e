/*
 * Part of the stand-in server (see StandInServer.java): the shop's inquiries (buyers asking about its
 * products) and leave messages, from the seed's "inquiries", "inquiryProducts" and "leaveMessages". Lists are
 * the shop's own records, newest first, paged, and filtered by a keyword found in the e-mail, name or phone.
 * An inquiry's products come with a picture and a page (none for a product the shop has deleted), both
 * served here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public class InquiryApi {

    static void register(final StandInServer server) {
        server.endpoint("/bshop/msg/product/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonArray rows = new JsonArray();
                for (JsonObject inquiry : search(call, "inquiries")) {
                    rows.add(withDetails(server, inquiry));
                }
                return call.page(rows);
            }
        });
        server.endpoint("/bshop/msg/product/detail", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                return withDetails(server, byId(call, "inquiries", "询盘不存在"));
            }
        });
        server.endpoint("/bshop/msg/leave/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonArray rows = new JsonArray();
                for (JsonObject message : search(call, "leaveMessages")) {
                    rows.add(message);
                }
                return call.page(rows);
            }
        });
        server.endpoint("/bshop/msg/leave/detail", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                return byId(call, "leaveMessages", "留言不存在");
            }
        });
        // A product's page and picture, opened by a browser or an image loader without a session.
        server.openEndpoint("/shop/goods.html", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonObject product = server.find("inquiryProducts", "productId", String.valueOf(call.param("productId")));
                return StandInServer.Raw.html("<html><body><h1>" + (product == null || product.get("deleted").getAsBoolean()
                        ? "No such product" : product.get("productName").getAsString()) + "</h1></body></html>");
            }
        });
        server.openEndpoint("/shop/productpic", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                // A placeholder picture: a square of one colour per product.
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Color color = Color.getHSBColor((call.intParam("productId", 0) % 12) / 12f, 0.5f, 0.85f);
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        image.setRGB(x, y, color.getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", png);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return new StandInServer.Raw(200, "image/png", png.toByteArray());
            }
        });
    }

    /** The shop's records, newest first; a keyword keeps those whose e-mail, name or phone holds it. */
    private static List<JsonObject> search(Call call, String table) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : call.mine(table)) {
            JsonObject row = e.getAsJsonObject();
            if (keyword.isEmpty() || holds(row, "email", keyword) || holds(row, "personName", keyword)
                    || holds(row, "phone", keyword)) {
                found.add(row);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
            }
        });
        return found;
    }

    private static boolean holds(JsonObject row, String field, String keyword) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull() && value.getAsString().toLowerCase().contains(keyword);
    }

    /** The shop's record with the id the call names. */
    private static JsonObject byId(Call call, String table, String missing) throws StandInServer.Failure {
        String id = call.required("id", missing);
        for (JsonElement e : call.mine(table)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(1, missing);
    }

    /** The inquiry as the app reads it: its products as details with their picture and page. */
    private static JsonObject withDetails(StandInServer server, JsonObject inquiry) {
        JsonObject out = inquiry.deepCopy();
        JsonArray details = new JsonArray();
        for (JsonElement id : inquiry.getAsJsonArray("productIds")) {
            JsonObject product = server.find("inquiryProducts", "productId", id.getAsString());
            JsonObject detail = new JsonObject();
            detail.add("productId", id);
            detail.addProperty("productPicWhole", server.address() + "/shop/productpic?productId=" + id.getAsString());
            detail.addProperty("linkUrl", product == null || product.get("deleted").getAsBoolean()
                    ? "" : server.address() + "/shop/goods.html");
            details.add(detail);
        }
        out.remove("productIds");
        out.add("details", details);
        return out;
    }
}
