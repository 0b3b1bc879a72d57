/*
 * Part of the stand-in server (see StubServer): the stackers' checks of data.json's
 * "stacker_checks", one daily and one monthly check each, kept under the account that checks the
 * stacker, and the calls that read them and send a daily check, a monthly check or an error
 * report. A stacker check's items are grouped (before and after use, or the monthly pages); an
 * item found abnormal has checked "Y".
 */
package com.telneza.driver.stub;

import static com.telneza.driver.stub.StubServer.account;
import static com.telneza.driver.stub.StubServer.fail;
import static com.telneza.driver.stub.StubServer.ok;
import static com.telneza.driver.stub.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class Stackers {
    final JsonObject data;
    int errorNumbers;

    Stackers(StubServer server) {
        this.data = server.data;
        server.add("getStackerCheck", (request, user) -> {
            JsonObject checks = data.getAsJsonObject("stacker_checks").getAsJsonObject(account(user));
            return checks == null ? fail("查無堆高機") : ok(checks.deepCopy());
        });
        server.add("updateStackerCheckDaily", (request, user) -> {
            JsonObject check = check(request, "daily");
            if (check == null) return fail("查無堆高機");
            if (!check.get("showcheckview").getAsBoolean()) return fail("今日已完成日點檢");
            if (request.getAsJsonObject("data").get("milageafter").getAsBigDecimal().compareTo(check.get("milagebefore").getAsBigDecimal()) < 0)
                return fail("時數不可以低於上次時數!");
            check.add("milagebefore", request.getAsJsonObject("data").get("milageafter"));
            check.add("milageafter", request.getAsJsonObject("data").get("milageafter"));
            return done(check, request, "item", user, "SD");
        });
        server.add("updateStackerCheckMonthly", (request, user) -> {
            JsonObject check = check(request, "monthly");
            if (check == null) return fail("查無堆高機");
            if (!check.get("showcheckview").getAsBoolean()) return fail("本月已完成月點檢");
            return done(check, request, "item", user, "SM");
        });
        server.add("updateStackerCheckReport", (request, user) -> {
            JsonObject check = check(request, "daily");
            if (check == null) return fail("查無堆高機");
            if (request.get("item") == null || request.get("item").isJsonNull() || !recordErrors(check, request.getAsJsonObject("item").getAsJsonArray("errorlist")))
                return fail("請選擇異常項目");
            return errorNo("SR");
        });
    }

    /** The daily or monthly check of the stacker the request's data names. */
    JsonObject check(JsonObject request, String kind) {
        String carNo = text(request.getAsJsonObject("data"), "car_no");
        for (Map.Entry<String, JsonElement> checks : data.getAsJsonObject("stacker_checks").entrySet()) {
            JsonObject check = checks.getValue().getAsJsonObject().getAsJsonObject(kind);
            if (text(check, "car_no").equals(carNo)) return check;
        }
        return null;
    }

    JsonObject done(JsonObject check, JsonObject request, String list, JsonObject user, String prefix) {
        JsonArray groups = request.getAsJsonObject("item").getAsJsonArray(list);
        for (JsonElement group : groups)
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("detail"))
                if (!item.getAsJsonObject().has("checked")) item.getAsJsonObject().addProperty("checked", "N");
        check.addProperty("showcheckview", false);
        check.addProperty("report_by", text(user, "name"));
        check.add("finishcheckdata", groups);
        recordErrors(check, groups);
        return errorNo(prefix);
    }

    /** Adds the items found abnormal, with their chosen options, to the last errors. */
    static boolean recordErrors(JsonObject check, JsonArray groups) {
        boolean any = false;
        String day = new SimpleDateFormat("MM/dd").format(new Date());
        for (JsonElement group : groups)
            for (JsonElement element : group.getAsJsonObject().getAsJsonArray("detail")) {
                JsonObject item = element.getAsJsonObject();
                if (!"Y".equals(text(item, "checked"))) continue;
                StringBuilder options = new StringBuilder();
                for (JsonElement option : item.getAsJsonArray("options"))
                    if ("Y".equals(text(option.getAsJsonObject(), "checked")))
                        options.append(options.length() > 0 ? "、" : "").append(text(option.getAsJsonObject(), "name"));
                check.getAsJsonArray("lasterror").add(day + " " + text(item, "name") + "：" + options);
                any = true;
            }
        return any;
    }

    JsonObject errorNo(String prefix) {
        JsonObject no = new JsonObject();
        no.addProperty("error_no", String.format("%s%05d", prefix, ++errorNumbers));
        return ok(no);
    }
}
