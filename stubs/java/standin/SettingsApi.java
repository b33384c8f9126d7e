/*
 * Part of the stand-in server (see StandInServer.java): the account's password (changed while logged in,
 * or reset with an SMS code), the shop's company contact record, the system messages and the feedback.
 * No SMS is sent: /bshop/sms/send keeps one code per mobile in the "smsCodes" list (and prints it), where
 * a test or a person running the server reads it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class SettingsApi {
    private static final String PASSWORD = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
    private static final Random RANDOM = new Random();

    static void register(final StandInServer server) {
        server.openEndpoint("/bshop/sms/send", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                String mobile = call.required("mobile", "请输入手机号");
                if (server.find("accounts", "loginAccount", mobile) == null) {
                    throw new StandInServer.Failure(1, "该手机号未注册");
                }
                JsonObject sms = server.find("smsCodes", "mobile", mobile);
                if (sms == null) {
                    sms = new JsonObject();
                    sms.addProperty("mobile", mobile);
                    server.table("smsCodes").add(sms);
                }
                sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
                sms.addProperty("type", call.intParam("type", 0));
                System.out.println("[stand-in] SMS code for " + mobile + ": " + sms.get("code").getAsString());
                return null;
            }
        });
        server.openEndpoint("/bshop/forget/password/validcode", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                checkCode(server, call);
                return null;
            }
        });
        server.openEndpoint("/bshop/forget/password/new", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject sms = checkCode(server, call);
                String password = call.required("password", "请输入新密码");
                if (!password.equals(call.param("rPassword"))) {
                    throw new StandInServer.Failure(1, "两次输入密码不一致");
                }
                setPassword(server.find("accounts", "loginAccount", call.param("loginAccount")), password);
                server.table("smsCodes").remove(sms);
                return null;
            }
        });
        server.endpoint("/bshop/person/password/change", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                if (!call.account.get("password").getAsString().equals(call.param("oldpwd"))) {
                    throw new StandInServer.Failure(1, "原密码错误");
                }
                setPassword(call.account, call.param("newpwd"));
                return null;
            }
        });
        server.endpoint("/bshop/shop/company/detail", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject company = company(call, null);
                JsonObject shop = new JsonObject();
                shop.add("shopId", call.shop().get("shopId"));
                shop.add("shopName", call.shop().get("shopName"));
                JsonObject detail = new JsonObject();
                detail.add("shop", shop);
                detail.add("companyBusiness", company.get("companyBusiness"));
                JsonObject contact = company.deepCopy();
                contact.remove("companyBusiness");
                contact.remove("shopId");
                detail.add("company", contact);
                return detail;
            }
        });
        server.endpoint("/bshop/company/contact/modify", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject company = company(call, call.param("companyId"));
                call.required("contactName", "联系人不能为空");
                if (!call.required("contactPhone", "联系人手机号不能为空").matches("^1[3-9][0-9]{9}$")) {
                    throw new StandInServer.Failure(1, "联系人手机号不合法");
                }
                if (!call.required("contactEmail", "邮箱不能为空").matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
                    throw new StandInServer.Failure(1, "邮箱不合法");
                }
                for (String field : new String[]{"contactName", "contactPhone", "contactEmail", "provinceId", "cityId", "address"}) {
                    company.addProperty(field, call.param(field));
                }
                return null;
            }
        });
        server.endpoint("/bshop/company/desc/modify", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject company = company(call, call.param("companyId"));
                String desc = call.required("compDesc", "公司介绍不能为空");
                if (desc.length() > 1000) {
                    throw new StandInServer.Failure(1, "公司介绍不能超过1000字");
                }
                company.addProperty("compDesc", desc);
                return null;
            }
        });
        server.endpoint("/bshop/message/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                List<JsonElement> rows = new ArrayList<JsonElement>();
                for (JsonElement e : call.mine("messages")) {
                    rows.add(e);
                }
                Collections.sort(rows, new Comparator<JsonElement>() {
                    @Override
                    public int compare(JsonElement a, JsonElement b) {
                        return Long.compare(b.getAsJsonObject().get("createTime").getAsLong(),
                                a.getAsJsonObject().get("createTime").getAsLong());
                    }
                });
                JsonArray newestFirst = new JsonArray();
                for (JsonElement e : rows) {
                    newestFirst.add(e);
                }
                return call.page(newestFirst);
            }
        });
        server.endpoint("/bshop/index/msg/count", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                int unread = 0;
                for (JsonElement e : call.mine("messages")) {
                    if (e.getAsJsonObject().get("hasRead").getAsInt() == 0) {
                        unread++;
                    }
                }
                return new JsonPrimitive(unread);
            }
        });
        server.endpoint("/bshop/message/update", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                for (JsonElement e : call.mine("messages")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(call.param("messageId"))) {
                        e.getAsJsonObject().addProperty("hasRead", 1);
                        return null;
                    }
                }
                throw new StandInServer.Failure(1, "消息不存在");
            }
        });
        server.endpoint("/bshop/feedback/save", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) throws StandInServer.Failure {
                JsonObject feedback = new JsonObject();
                feedback.add("shopId", call.account.get("shopId"));
                feedback.add("loginAccount", call.account.get("loginAccount"));
                feedback.addProperty("content", call.required("content", "反馈内容不能为空"));
                feedback.addProperty("createTime", System.currentTimeMillis());
                server.table("feedbacks").add(feedback);
                return null;
            }
        });
    }

    /** The code kept for the mobile (loginAccount) must be the one sent. */
    private static JsonObject checkCode(StandInServer server, Call call) throws StandInServer.Failure {
        JsonObject sms = server.find("smsCodes", "mobile", call.required("loginAccount", "手机号不能为空"));
        if (sms == null || !sms.get("code").getAsString().equals(call.required("code", "验证码不能为空"))) {
            throw new StandInServer.Failure(1, "验证码错误");
        }
        return sms;
    }

    private static void setPassword(JsonObject account, String password) throws StandInServer.Failure {
        if (password == null || !password.matches(PASSWORD)) {
            throw new StandInServer.Failure(1, "密码格式错误，请输入6-20位数字与字母密码");
        }
        account.addProperty("password", password);
    }

    /** The shop's company record; a companyId sent with a change must be that record's. */
    private static JsonObject company(Call call, String companyId) throws StandInServer.Failure {
        JsonArray mine = call.mine("companies");
        if (mine.size() == 0) {
            throw new StandInServer.Failure(1, "店铺还没有公司信息");
        }
        JsonObject company = mine.get(0).getAsJsonObject();
        String id = company.getAsJsonObject("companyBusiness").get("companyId").getAsString();
        if (companyId != null && !companyId.equals(id)) {
            throw new StandInServer.Failure(1, "公司不存在");
        }
        return company;
    }
}
