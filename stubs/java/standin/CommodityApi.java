/*
 * Part of the stand-in server (see StandInServer.java): the shop's products (lists by status or keyword,
 * status changes, delete, sync to Facebook), its content files (list, delete, detail, add) and file upload.
 * Uploaded files are kept in memory and served back from the url the upload answers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class CommodityApi {
    static final int ON_SALE = 1, IN_WAREHOUSE = 2;
    /** A product's own page is PRODUCT_PAGE + its id + ".html", the linkUrl the product lists give. */
    static final String PRODUCT_PAGE = "/shop/product/";

    static void register(final StandInServer server) {
        server.endpoint("/bshop/product/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                int status = call.intParam("productStatus", 0);
                String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim().toLowerCase(Locale.ROOT);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : call.mine("products")) {
                    JsonObject product = e.getAsJsonObject();
                    if ((status == 0 || product.get("productStatus").getAsInt() == status)
                            && product.get("productName").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                        JsonObject row = product.deepCopy();
                        row.addProperty("linkUrl", server.address() + PRODUCT_PAGE + product.get("id").getAsString() + ".html");
                        rows.add(row);
                    }
                }
                JsonObject page = call.page(newestFirst(rows, "updatetime"));
                page.add("channelBindingVO", call.shop().get("channelBindingVO"));
                return page;
            }
        });
        server.endpoint("/bshop/product/updatestatus", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject product = product(call);
                int status = call.intParam("productStatus", 0);
                if (status != ON_SALE && status != IN_WAREHOUSE) {
                    throw new StandInServer.Failure(1, "商品状态有误");
                }
                product.addProperty("productStatus", status);
                product.addProperty("updatetime", System.currentTimeMillis());
                return null;
            }
        });
        server.endpoint("/bshop/product/delete", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                server.table("products").remove(product(call));
                return null;
            }
        });
        server.endpoint("/bshop/product/tofacebook", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject product = product(call);
                JsonElement binding = call.shop().get("channelBindingVO");
                if (binding == null || !binding.isJsonObject() || binding.getAsJsonObject().get("FACEBOOK") == null
                        || binding.getAsJsonObject().get("FACEBOOK").getAsInt() != 1) {
                    throw new StandInServer.Failure(1, "店铺未绑定Facebook账号");
                }
                product.addProperty("toFacebook", 1);
                return null;
            }
        });
        server.openEndpoint(PRODUCT_PAGE, new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                String page = call.exchange.getRequestURI().getPath().substring(PRODUCT_PAGE.length());
                JsonObject product = server.find("products", "id", page.replaceAll("\\.html$", ""));
                return StandInServer.Raw.html("<html><body><h1>"
                        + (product == null ? "No such product" : product.get("productName").getAsString()) + "</h1></body></html>");
            }
        });

        server.endpoint("/bshop/content/file/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                String name = call.param("fileName") == null ? "" : call.param("fileName").trim().toLowerCase(Locale.ROOT);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : call.mine("contentFiles")) {
                    if (e.getAsJsonObject().get("fileName").getAsString().toLowerCase(Locale.ROOT).contains(name)) {
                        rows.add(e.getAsJsonObject());
                    }
                }
                return call.page(newestFirst(rows, "createTime"));
            }
        });
        server.endpoint("/bshop/content/file/delete", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                server.table("contentFiles").remove(content(call));
                return null;
            }
        });
        server.endpoint("/bshop/content/file/detail", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject content = content(call);
                JsonArray files = new JsonArray();
                if (content.has("files")) {
                    files = content.getAsJsonArray("files");
                } else {
                    files.add(content);
                }
                JsonObject out = new JsonObject();
                out.addProperty("totalCount", files.size());
                out.addProperty("totalPages", 1);
                out.add("records", files);
                return out;
            }
        });
        server.endpoint("/bshop/config/file/upload", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                Call.Part part = call.file("file");
                if (part == null) {
                    throw new StandInServer.Failure(1, "请选择要上传的文件");
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                JsonObject upload = new JsonObject();
                upload.addProperty("id", id);
                upload.add("shopId", call.account.get("shopId"));
                upload.addProperty("oriName", part.fileName);
                upload.addProperty("url", server.address() + "/bshop/config/file/get?id=" + id);
                upload.addProperty("fileSize", part.bytes.length);
                upload.addProperty("bytes", Base64.getEncoder().encodeToString(part.bytes));
                server.table("uploads").add(upload);
                JsonObject out = new JsonObject();
                for (String field : new String[]{"oriName", "url", "fileSize"}) {
                    out.add(field, upload.get(field));
                }
                return out;
            }
        });
        server.openEndpoint("/bshop/config/file/get", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonObject upload = server.find("uploads", "id", String.valueOf(call.param("id")));
                if (upload == null) {
                    return new StandInServer.Raw(404, "text/plain", new byte[0]);
                }
                return new StandInServer.Raw(200, "application/octet-stream",
                        Base64.getDecoder().decode(upload.get("bytes").getAsString()));
            }
        });
        server.endpoint("/bshop/content/file/add", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                String fileName = call.required("fileName", "请输入文件名");
                String url = call.required("attachUrl", "请先上传文件");
                JsonObject upload = server.find("uploads", "url", url);
                if (upload == null || !upload.get("shopId").equals(call.account.get("shopId"))) {
                    throw new StandInServer.Failure(1, "文件不存在，请重新上传");
                }
                JsonObject content = new JsonObject();
                content.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
                content.add("shopId", call.account.get("shopId"));
                content.addProperty("fileName", fileName);
                content.addProperty("attachOriName", call.param("attachOriName"));
                content.addProperty("attachType", call.param("attachType"));
                content.addProperty("attachUrl", url);
                content.addProperty("fileSize", upload.get("fileSize").getAsLong());
                content.addProperty("createTime", System.currentTimeMillis());
                content.addProperty("downloadTimes", 0);
                server.table("contentFiles").add(content);
                return null;
            }
        });
    }

    /** The logged-in shop's product named by productId. */
    private static JsonObject product(Call call) throws StandInServer.Failure {
        return own(call, "products", call.required("productId", "商品不存在"), "商品不存在");
    }

    /** The logged-in shop's content record named by id. */
    private static JsonObject content(Call call) throws StandInServer.Failure {
        return own(call, "contentFiles", call.required("id", "文件不存在"), "文件不存在");
    }

    private static JsonObject own(Call call, String table, String id, String missing) throws StandInServer.Failure {
        for (JsonElement e : call.mine(table)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(1, missing);
    }

    /** The rows ordered by the time field, latest first. */
    private static JsonArray newestFirst(List<JsonObject> rows, final String timeField) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong());
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }
}
