/*
 * Part of the stand-in server (see StandInServer.java): login, logout, the trial shop and the home page
 * figures, computed from the records the other areas hold. A shop's status comes from its record; an active
 * (4) or trial (6) shop whose invalidTime has passed answers 5, expired.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountApi {
    static final int APPROVED = 2, ACTIVE = 4, EXPIRED = 5, TRIAL = 6;
    /** How long a trial shop runs before it expires. */
    static final long TRIAL_MILLIS = 30L * 24 * 60 * 60 * 1000;

    static void register(final StandInServer server) {
        server.openEndpoint("/bshop/login", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject account = server.find("accounts", "loginAccount", call.required("loginAccount", "请输入账号"));
                if (account == null || !account.get("password").getAsString().equals(call.param("password"))) {
                    throw new StandInServer.Failure(1, "账号或密码错误");
                }
                call.account = account;
                if (call.param("registrationId") != null) {
                    account.addProperty("registrationId", call.param("registrationId"));
                }
                call.setCookie("SESSION", server.login(account));
                return loginInfo(account, call.shop());
            }
        });
        server.endpoint("/bshop/logout", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                server.logout(call.cookie("SESSION"));
                return null;
            }
        });
        server.endpoint("/bshop/shop/trialshop", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject shop = call.shop();
                if (status(shop) != APPROVED) {
                    throw new StandInServer.Failure(1, "店铺未通过审核，不能开启试用");
                }
                long now = System.currentTimeMillis();
                shop.addProperty("shopStatus", TRIAL);
                shop.addProperty("trialTime", now);
                shop.addProperty("invalidTime", now + TRIAL_MILLIS);
                return null;
            }
        });
        server.endpoint("/bshop/index/shop/statapp", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonObject shop = call.shop();
                JsonObject home = homePage(call);
                home.add("shopLogoUrl", shop.get("logo"));
                home.addProperty("shopHomePage", server.address() + "/shop/home.html?shopId=" + shop.get("shopId").getAsString());
                return home;
            }
        });
        server.openEndpoint("/shop/home.html", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonObject shop = server.find("shops", "shopId", String.valueOf(call.param("shopId")));
                return StandInServer.Raw.html("<html><body><h1>"
                        + (shop == null ? "No such shop" : shop.get("shopName").getAsString()) + "</h1></body></html>");
            }
        });
    }

    /**
     * The home page's figures, as the other screens count them: today's visits (as the visitor statistics),
     * leave messages created today, the funds' total, unread system messages by the kind they point at and
     * the orders awaiting shipment.
     */
    static JsonObject homePage(Call call) {
        JsonObject home = new JsonObject();
        List<JsonObject> visitsToday = new ArrayList<JsonObject>();
        for (JsonObject visit : ChannelApi.objects(call.mine("visits"))) {
            if (visit.get("daysAgo").getAsInt() == 0) {
                visitsToday.add(visit);
            }
        }
        JsonObject visitors = ChannelApi.count(visitsToday);
        home.add("todayVisterNum", visitors.get("visitUsers"));
        home.add("todayBrowseNum", visitors.get("visitTimes"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        int leftToday = 0;
        for (JsonObject message : ChannelApi.objects(call.mine("leaveMessages"))) {
            if (day.format(new Date(message.get("createTime").getAsLong())).equals(today)) {
                leftToday++;
            }
        }
        home.addProperty("todayMsgLeave", leftToday);
        home.add("totalAmount", ChannelApi.funds(call).get("actualTotalAmountYuan"));
        int[] unread = new int[2];   // by the kind a system message points at: 0 inquiry, 1 leave message
        for (JsonObject message : ChannelApi.objects(call.mine("messages"))) {
            JsonElement kind = message.get("bizType");
            if (message.get("hasRead").getAsInt() == 0 && kind != null && !kind.isJsonNull()
                    && (kind.getAsInt() == 0 || kind.getAsInt() == 1)) {
                unread[kind.getAsInt()]++;
            }
        }
        home.addProperty("productMsgUnreadCount", unread[0]);
        home.addProperty("leaveMsgUnreadCount", unread[1]);
        int awaitingShipment = 0;
        for (JsonObject order : ChannelApi.objects(call.mine("orders"))) {
            if (order.get("status").getAsInt() == OrderApi.PAID) {
                awaitingShipment++;
            }
        }
        home.addProperty("orderUnreadCount", awaitingShipment);
        return home;
    }

    /** The shop's status now: a stored active or trial status becomes expired once invalidTime has passed. */
    static int status(JsonObject shop) {
        int status = shop.get("shopStatus").getAsInt();
        JsonElement invalid = shop.get("invalidTime");
        if ((status == ACTIVE || status == TRIAL) && invalid != null && !invalid.isJsonNull()
                && invalid.getAsLong() < System.currentTimeMillis()) {
            return EXPIRED;
        }
        return status;
    }

    /** The LoginInfo bean: the account's fields, then the shop's status, dates and channel flags. */
    private static JsonObject loginInfo(JsonObject account, JsonObject shop) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"userId", "shopId", "loginAccount", "nickName", "userType"}) {
            info.add(field, account.get(field));
        }
        info.addProperty("loginTime", System.currentTimeMillis());
        info.addProperty("shopStatus", status(shop));
        for (String field : new String[]{"logo", "trialTime", "lastPayTime", "invalidTime", "failReason", "channelBindingVO"}) {
            info.add(field, shop.get(field));
        }
        return info;
    }
}
