/*
 * Part of the stand-in server (see StandInServer.java): the shop's orders and their logistics. The order
 * list pages and filters the shop's own orders; closing, shipping and changing the logistics change an
 * order only from the statuses that allow it. A waybill is the order's logistNum with its company; its
 * tracking steps are the records of "waybillSteps" with that expressNo. The dictionaries (close reasons,
 * logistics companies) are the system's, the same for every shop.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OrderApi {
    /** Order status: 0 awaiting payment, 1 awaiting shipment, 2 shipped, 3 completed, 4 closed. */
    static final int UNPAID = 0, PAID = 1, SHIPPED = 2, CLOSED = 4;

    static void register(final StandInServer server) {
        server.endpoint("/bshop/order/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : call.mine("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    JsonObject address = order.has("address") && order.get("address").isJsonObject()
                            ? order.getAsJsonObject("address") : new JsonObject();
                    if (matches(call.param("orderCode"), text(order, "orderCode"))
                            && matches(call.param("productName"), productNames(order))
                            && matches(call.param("receiveName"), text(address, "name"))
                            && matches(call.param("receivePhone"), text(address, "telephone"))) {
                        found.add(order);
                    }
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
                    }
                });
                JsonArray rows = new JsonArray();
                for (JsonObject order : found) {
                    rows.add(order);
                }
                return call.page(rows);
            }
        });
        server.endpoint("/bshop/order/info", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject order = order(call);
                JsonObject info = order.deepCopy();
                if (order.has("logistNum") && !order.get("logistNum").isJsonNull()) {
                    String number = order.get("logistNum").getAsString();
                    JsonObject waybill = new JsonObject();
                    waybill.addProperty("waybillNumber", number);
                    waybill.add("companyName", order.get("companyName"));
                    waybill.add("companyCode", order.get("companyCode"));
                    waybill.add("isOtherLogist", order.get("isOtherLogist"));
                    List<JsonObject> steps = steps(call, number);
                    if (!steps.isEmpty()) {
                        waybill.add("content", steps.get(0).get("content"));
                        waybill.add("posttime", steps.get(0).get("date"));
                    }
                    info.add("waybill", waybill);
                }
                return info;
            }
        });
        server.endpoint("/bshop/order/close", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject order = order(call);
                int status = order.get("status").getAsInt();
                if (status != UNPAID && status != PAID) {
                    throw new StandInServer.Failure(1, "只有待付款或待发货的订单可以关闭");
                }
                order.addProperty("closedReason", call.required("closedReason", "请选择关闭原因"));
                order.addProperty("status", CLOSED);
                return null;
            }
        });
        server.endpoint("/bshop/order/logistics/delivery", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject order = order(call);
                if (order.get("status").getAsInt() != PAID) {
                    throw new StandInServer.Failure(1, "只有待发货的订单可以发货");
                }
                String number = call.required("logistNum", "请填写运单号").trim();
                String company = call.required("logistCompany", "请选择物流公司").trim();
                // The app sends the company's name: one of the list is a system company, any other is typed.
                JsonObject known = dictEntry(server, "LOGISTICS_TYPE", "dictdataName", company);
                setLogistics(order, number, company, known == null ? null : known.get("dictdataCode").getAsString());
                long now = System.currentTimeMillis();
                order.addProperty("status", SHIPPED);
                order.addProperty("deliverTime", now);
                JsonObject step = new JsonObject();
                step.addProperty("shopId", order.get("shopId").getAsString());
                step.addProperty("expressNo", number);
                step.addProperty("content", "卖家已发货，等待" + company + "揽收");
                step.addProperty("date", now);
                server.table("waybillSteps").add(step);
                return null;
            }
        });
        server.endpoint("/bshop/order/logistics/update", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject order = order(call);
                if (order.get("status").getAsInt() != SHIPPED) {
                    throw new StandInServer.Failure(1, "只有已发货的订单可以修改物流");
                }
                String number = call.required("logistNum", "请填写运单号").trim();
                String company = call.required("logistCompany", "请选择物流公司").trim();
                // A system company comes as its code (isOtherLogist 0), another one as its name (1).
                if (call.intParam("isOtherLogist", 0) == 1) {
                    setLogistics(order, number, company, null);
                } else {
                    JsonObject known = dictEntry(server, "LOGISTICS_TYPE", "dictdataCode", company);
                    if (known == null) {
                        throw new StandInServer.Failure(1, "物流公司不存在");
                    }
                    setLogistics(order, number, known.get("dictdataName").getAsString(), company);
                }
                return null;
            }
        });
        server.endpoint("/order/waybillprocess/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonArray out = new JsonArray();
                String number = call.param("expressNo");
                if (number != null) {
                    for (JsonObject step : steps(call, number)) {
                        JsonObject row = new JsonObject();
                        row.add("content", step.get("content"));
                        row.add("date", step.get("date"));
                        out.add(row);
                    }
                }
                return out;
            }
        });
        server.endpoint("/bshop/config/dict/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                String code = call.required("dictCode", "缺少字典编码");
                JsonArray out = new JsonArray();
                for (JsonElement e : server.table("dictData")) {
                    JsonObject entry = e.getAsJsonObject();
                    if (code.equals(entry.get("dictCode").getAsString())) {
                        JsonObject row = new JsonObject();
                        row.add("dictdataName", entry.get("dictdataName"));
                        row.add("dictdataCode", entry.get("dictdataCode"));
                        out.add(row);
                    }
                }
                return out;
            }
        });
    }

    /** The shop's order named by the orderCode parameter. */
    static JsonObject order(Call call) throws StandInServer.Failure {
        String code = call.required("orderCode", "缺少订单号");
        for (JsonElement e : call.mine("orders")) {
            if (code.equals(text(e.getAsJsonObject(), "orderCode"))) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(1, "订单不存在");
    }

    /** The tracking steps of a waybill number, newest first. */
    static List<JsonObject> steps(Call call, String number) {
        List<JsonObject> steps = new ArrayList<JsonObject>();
        for (JsonElement e : call.mine("waybillSteps")) {
            if (number.equals(text(e.getAsJsonObject(), "expressNo"))) {
                steps.add(e.getAsJsonObject());
            }
        }
        Collections.sort(steps, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong());
            }
        });
        return steps;
    }

    /** The entry of a dictionary whose field has the value, or null. */
    static JsonObject dictEntry(StandInServer server, String dictCode, String field, String value) {
        for (JsonElement e : server.table("dictData")) {
            JsonObject entry = e.getAsJsonObject();
            if (dictCode.equals(text(entry, "dictCode")) && value.equals(text(entry, field))) {
                return entry;
            }
        }
        return null;
    }

    /** A system company has its code; a typed one (code null) is "other" logistics. */
    static void setLogistics(JsonObject order, String number, String companyName, String companyCode) {
        order.addProperty("logistNum", number);
        order.addProperty("companyName", companyName);
        order.addProperty("companyCode", companyCode);
        order.addProperty("isOtherLogist", companyCode == null ? 1 : 0);
    }

    /** No filter, or the value holds the filter's text (ignoring case). */
    static boolean matches(String filter, String value) {
        if (filter == null || filter.trim().isEmpty()) {
            return true;
        }
        return value != null && value.toLowerCase(Locale.ROOT).contains(filter.trim().toLowerCase(Locale.ROOT));
    }

    static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The names of the order's items, one a line. */
    static String productNames(JsonObject order) {
        StringBuilder names = new StringBuilder();
        if (order.has("itemList") && order.get("itemList").isJsonArray()) {
            for (JsonElement item : order.getAsJsonArray("itemList")) {
                names.append(text(item.getAsJsonObject(), "name")).append('\n');
            }
        }
        return names.toString();
    }
}
