/*
 * Part of the stand-in server (see StandInServer.java): social channels (Facebook, Twitter, Pinterest), the
 * shop's funds and PayPal account, and visitor statistics.
 *
 * Whether a channel is bound is the shop record's channelBindingVO (1 bound, 0 not), the same the login reply
 * carries; the bound account's name, avatar and Facebook homepage are in "channelAccounts". Sign-in with
 * Facebook, Twitter, Pinterest and PayPal is not rebuilt: a binding call answers the address of a plain
 * authorization page on this server, and opening that page binds the account (named by the page's optional
 * "name" parameter, else after the shop's account) and redirects to the callbackHtml the app sent.
 * Tweets and pins are kept ("tweets", "pins") for a bound account only. Funds are computed from the shop's
 * "fundFlows" (type 0 income, 1 expense); visitor figures from its "visits", each a visitor's views ("times")
 * of one object on one day, given as days before today ("daysAgo") so that the seed stays current.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ChannelApi {
    static final String AUTHORIZE_PAGE = "/channel/authorize";

    static void register(final StandInServer server) {
        server.endpoint("/bshop/channel/shop/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonArray list = new JsonArray();
                for (String channel : new String[]{"FACEBOOK", "TWITTER", "PINTEREST"}) {
                    JsonObject info = detail(call, channel);
                    if (info == null) {
                        info = new JsonObject();
                        info.addProperty("channelId", channel);
                        info.addProperty("bindingTag", 0);
                    }
                    list.add(info);
                }
                return list;
            }
        });
        server.endpoint("/bshop/channel/shop/binddetail", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                return detail(call, call.required("channelId", "请选择渠道"));
            }
        });
        for (final String channel : new String[]{"facebook", "twitter", "pinterest"}) {
            server.endpoint("/channel/" + channel + "/outh/binding", new StandInServer.Endpoint() {
                @Override
                public Object handle(Call call) throws StandInServer.Failure {
                    return authorization(call, channel.toUpperCase());
                }
            });
            server.endpoint("/channel/" + channel + "/removebind", new StandInServer.Endpoint() {
                @Override
                public Object handle(Call call) throws StandInServer.Failure {
                    JsonObject account = boundAccount(call, channel.toUpperCase());
                    server.table("channelAccounts").remove(account);
                    bindingVO(call.shop()).addProperty(channel.toUpperCase(), 0);
                    return null;
                }
            });
        }
        server.openEndpoint(AUTHORIZE_PAGE, new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonObject grant = server.find("authorizations", "token", String.valueOf(call.param("token")));
                if (grant == null) {
                    return new StandInServer.Raw(404, "text/html; charset=UTF-8",
                            "<html><body>授权已失效</body></html>".getBytes(StandardCharsets.UTF_8));
                }
                server.table("authorizations").remove(grant);
                bind(server, grant, call.param("name"));
                return StandInServer.Raw.redirect(grant.get("callbackHtml").getAsString());
            }
        });
        server.openEndpoint("/callback/callback.html", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                return StandInServer.Raw.html("<html><body>授权完成</body></html>");
            }
        });
        server.endpoint("/channel/facebook/homepagelist", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                boundAccount(call, "FACEBOOK");
                return call.mine("facebookPages");
            }
        });
        server.endpoint("/channel/facebook/bindhomepage", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject account = boundAccount(call, "FACEBOOK");
                String pageId = call.required("pageId", "请选择主页");
                if (row(call.mine("facebookPages"), "homepageId", pageId) == null) {
                    throw new StandInServer.Failure(1, "主页不存在");
                }
                account.addProperty("homePageId", pageId);
                return null;
            }
        });
        server.endpoint("/channel/twitter/tweet", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                boundAccount(call, "TWITTER");
                server.table("tweets").add(post(call));
                return null;
            }
        });
        server.endpoint("/channel/pinterest/boardlist", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                boundAccount(call, "PINTEREST");
                return call.mine("pinBoards");
            }
        });
        server.endpoint("/channel/pinterest/publishpins", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                boundAccount(call, "PINTEREST");
                String boardId = call.required("boardId", "请先添加画板");
                if (row(call.mine("pinBoards"), "id", boardId) == null) {
                    throw new StandInServer.Failure(1, "画板不存在");
                }
                JsonObject pin = post(call);
                pin.addProperty("boardId", boardId);
                server.table("pins").add(pin);
                return null;
            }
        });

        server.endpoint("/bshop/capital/paypal/binding", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                return authorization(call, "PAYPAL");
            }
        });
        server.endpoint("/bshop/capital/paypal/remove", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject account = row(call.mine("payAccounts"), "payMethod", "PAYPAL");
                if (account == null) {
                    throw new StandInServer.Failure(1, "未绑定PayPal账户");
                }
                server.table("payAccounts").remove(account);
                return null;
            }
        });
        server.endpoint("/bshop/capital/paypal/querydetail", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                return row(call.mine("payAccounts"), "payMethod", call.required("payMethod", "请选择收款方式"));
            }
        });
        server.endpoint("/bshop/capital/shop/statistics", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                return funds(call);
            }
        });
        server.endpoint("/bshop/capital/shop/flowpage", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> flows = objects(call.mine("fundFlows"));
                Collections.sort(flows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
                    }
                });
                JsonArray rows = new JsonArray();
                for (JsonObject flow : flows) {
                    rows.add(flow);
                }
                return call.page(rows);
            }
        });

        server.endpoint("/bshop/datareport/visit", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                return visits(call);
            }
        });
    }

    /** The shop's fund totals, summed from its flows: income, expense and what is left. */
    static JsonObject funds(Call call) {
        long income = 0, expense = 0;   // in cents
        for (JsonElement e : call.mine("fundFlows")) {
            JsonObject flow = e.getAsJsonObject();
            long cents = Math.round(flow.get("amount").getAsDouble() * 100);
            if (flow.get("type").getAsInt() == 0) {
                income += cents;
            } else {
                expense += cents;
            }
        }
        JsonObject fund = new JsonObject();
        fund.add("shopId", call.account.get("shopId"));
        fund.addProperty("totalAmountYuan", income / 100.0);
        fund.addProperty("totalRefundAmountYuan", expense / 100.0);
        fund.addProperty("actualTotalAmountYuan", (income - expense) / 100.0);
        return fund;
    }

    /** The channel's bound account as the app's beans read it, or null when the channel is not bound. */
    static JsonObject detail(Call call, String channel) {
        JsonElement tag = bindingVO(call.shop()).get(channel);
        JsonObject account = row(call.mine("channelAccounts"), "channelId", channel);
        if (tag == null || tag.isJsonNull() || tag.getAsInt() != 1 || account == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("channelId", channel);
        info.addProperty("bindingTag", 1);
        for (String field : new String[]{"nickName", "avatar", "homePageId"}) {
            info.add(field, account.has(field) ? account.get(field) : JsonNull.INSTANCE);
        }
        return info;
    }

    static JsonObject boundAccount(Call call, String channel) throws StandInServer.Failure {
        if (detail(call, channel) == null) {
            throw new StandInServer.Failure(1, "您还没有绑定" + channel + "账号");
        }
        return row(call.mine("channelAccounts"), "channelId", channel);
    }

    /** The shop's channel flags, made when the shop has none. */
    static JsonObject bindingVO(JsonObject shop) {
        if (!shop.has("channelBindingVO") || shop.get("channelBindingVO").isJsonNull()) {
            shop.add("channelBindingVO", new JsonObject());
        }
        return shop.getAsJsonObject("channelBindingVO");
    }

    /** Hands out the address of an authorization page for the channel (or PAYPAL). */
    static String authorization(Call call, String channel) throws StandInServer.Failure {
        JsonObject grant = new JsonObject();
        grant.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        grant.add("loginAccount", call.account.get("loginAccount"));
        grant.addProperty("channelId", channel);
        grant.addProperty("callbackHtml", call.required("callbackHtml", "缺少回调地址"));
        call.server.table("authorizations").add(grant);
        return call.server.address() + AUTHORIZE_PAGE + "?token=" + grant.get("token").getAsString();
    }

    /** What signing in on the authorization page does: the shop's account for the channel becomes the named one. */
    static void bind(StandInServer server, JsonObject grant, String name) {
        JsonObject user = server.find("accounts", "loginAccount", grant.get("loginAccount").getAsString());
        String shopId = user.get("shopId").getAsString();
        String channel = grant.get("channelId").getAsString();
        JsonObject account = new JsonObject();
        account.addProperty("shopId", shopId);
        if ("PAYPAL".equals(channel)) {
            account.addProperty("payMethod", channel);
            account.addProperty("accountName", name != null ? name : user.get("loginAccount").getAsString() + "@paypal.example");
            server.table("payAccounts").remove(shopRow(server.table("payAccounts"), shopId, "payMethod", channel));
            server.table("payAccounts").add(account);
            return;
        }
        account.addProperty("channelId", channel);
        account.addProperty("nickName", name != null ? name : user.get("nickName").getAsString());
        server.table("channelAccounts").remove(shopRow(server.table("channelAccounts"), shopId, "channelId", channel));
        server.table("channelAccounts").add(account);
        bindingVO(server.find("shops", "shopId", shopId)).addProperty(channel, 1);
    }

    /** A tweet or pin: the commodity and the text, for the logged-in shop. */
    static JsonObject post(Call call) throws StandInServer.Failure {
        JsonObject post = new JsonObject();
        post.add("shopId", call.account.get("shopId"));
        post.addProperty("note", call.required("note", "请输入描述内容"));
        post.addProperty("goodsId", call.required("goodsId", "请选择商品"));
        post.addProperty("time", System.currentTimeMillis());
        return post;
    }

    /** Daily users and views from startDate to endDate, their totals, and the same by visited object and by channel. */
    static JsonObject visits(Call call) throws StandInServer.Failure {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        Date start, end;
        try {
            start = format.parse(call.required("startDate", "请选择开始日期"));
            end = format.parse(call.required("endDate", "请选择结束日期"));
        } catch (ParseException e) {
            throw new StandInServer.Failure(1, "日期格式错误");
        }
        if (start.after(end)) {
            throw new StandInServer.Failure(1, "开始日期不能晚于结束日期");
        }
        String channel = call.param("channel");
        Map<String, List<JsonObject>> byDay = new LinkedHashMap<String, List<JsonObject>>();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        while (!day.getTime().after(end)) {
            byDay.put(format.format(day.getTime()), new ArrayList<JsonObject>());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<JsonObject> inRange = new ArrayList<JsonObject>();
        for (JsonObject visit : objects(call.mine("visits"))) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, -visit.get("daysAgo").getAsInt());
            List<JsonObject> list = byDay.get(format.format(date.getTime()));
            if (list != null && (channel == null || channel.isEmpty() || channel.equals(visit.get("channel").getAsString()))) {
                list.add(visit);
                inRange.add(visit);
            }
        }
        JsonArray daily = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            JsonObject count = count(e.getValue());
            count.addProperty("date", e.getKey());
            daily.add(count);
        }
        JsonObject data = new JsonObject();
        data.add("total", count(inRange));
        data.add("rangeList", grouped(inRange, "object", "visitObject"));
        data.add("channelList", grouped(inRange, "channel", "channel"));
        data.add("dailyList", daily);
        return data;
    }

    /** The visits' distinct visitors and views. */
    static JsonObject count(List<JsonObject> visits) {
        Set<String> users = new HashSet<String>();
        int times = 0;
        for (JsonObject visit : visits) {
            users.add(visit.get("visitor").getAsString());
            times += visit.get("times").getAsInt();
        }
        JsonObject count = new JsonObject();
        count.addProperty("visitUsers", users.size());
        count.addProperty("visitTimes", times);
        return count;
    }

    /** The visits counted by one field, the most viewed first. */
    static JsonArray grouped(List<JsonObject> visits, String field, String as) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject visit : visits) {
            String key = visit.get(field).getAsString();
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<JsonObject>());
            }
            groups.get(key).add(visit);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            JsonObject count = count(e.getValue());
            count.addProperty(as, e.getKey());
            rows.add(count);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTimes = b.get("visitTimes").getAsInt() - a.get("visitTimes").getAsInt();
                return byTimes != 0 ? byTimes : b.get("visitUsers").getAsInt() - a.get("visitUsers").getAsInt();
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }

    static JsonObject row(JsonArray rows, String field, String value) {
        for (JsonObject row : objects(rows)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The shop's record whose field has the value, in a whole table. */
    static JsonObject shopRow(JsonArray table, String shopId, String field, String value) {
        for (JsonObject row : objects(table)) {
            if (row.get("shopId").getAsString().equals(shopId) && value.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }

    static List<JsonObject> objects(JsonArray rows) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }
}
