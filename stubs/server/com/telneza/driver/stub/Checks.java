/*
 * Part of the stand-in server (see StubServer): the vehicles' checks of data.json's "car_checks",
 * their templates ("templates"), and the calls that read them, send a daily check or an error
 * report, and attach the uploaded photos to the check they belong to.
 */
package com.telneza.driver.stub;

import static com.telneza.driver.stub.StubServer.fail;
import static com.telneza.driver.stub.StubServer.ok;
import static com.telneza.driver.stub.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Checks {
    final JsonObject data;
    /** Each error number given out, with the check it was given for. */
    public final Map<String, JsonObject> reports = new HashMap<>();

    Checks(StubServer server) {
        this.data = server.data;
        server.add("getCarCheck", (request, user) -> {
            JsonObject check = check(text(request, "car_no"));
            return check == null ? fail("查無此車號") : ok(check.deepCopy());
        });
        server.add("getFinalUpdate", (request, user) -> {
            for (JsonElement template : data.getAsJsonArray("templates"))
                if (text(template.getAsJsonObject(), "type_descp").equals(text(request, "type_descp")))
                    return ok(template);
            return fail("查無檢查項目");
        });
        server.add("checkMileByCarNo", (request, user) -> {
            JsonObject check = check(text(request, "car_no"));
            if (check == null) return fail("查無此車號");
            String problem = mileage(check, new BigDecimal(text(request, "mile")));
            return problem == null ? ok() : fail(problem);
        });
        server.add("updateCarCheckDaily", (request, user) -> {
            JsonObject sent = request.getAsJsonObject("data");
            JsonObject check = check(text(sent, "car_no"));
            if (check == null) return fail("查無此車號");
            if (!check.get("showcheckview").getAsBoolean()) return fail("今日已完成檢查");
            String problem = mileage(check, sent.get("milageafter").getAsBigDecimal());
            if (problem != null) return fail(problem);
            JsonArray items = request.getAsJsonObject("item").getAsJsonArray("item");
            for (JsonElement item : items)
                if (detail(item, 0).get("checked") == null) return fail("每一項都需選擇");
            check.add("milagebefore", sent.get("milageafter"));
            check.add("milageafter", sent.get("milageafter"));
            check.addProperty("showcheckview", false);
            check.addProperty("report_by", text(user, "name"));
            JsonArray dailycheck = new JsonArray();
            for (JsonElement item : items) {
                item.getAsJsonObject().add("imgurl", new JsonArray());
                if (!"Y".equals(text(detail(item, 1), "checked"))) continue;
                JsonObject found = new JsonObject();
                found.add("id", item.getAsJsonObject().get("id"));
                found.add("remark", detail(item, 1).get("remark"));
                for (JsonElement option : detail(item, 1).getAsJsonArray("options"))
                    if ("Y".equals(text(option.getAsJsonObject(), "checked")) && !found.has("error_id"))
                        found.add("error_id", option.getAsJsonObject().get("error_id"));
                dailycheck.add(found);
            }
            check.add("finishcheckdata", items);
            check.add("dailycheck", dailycheck);
            recordErrors(check, items, 1);
            return errorNo("CD", check);
        });
        server.add("updateCarCheckReport", (request, user) -> {
            JsonObject check = check(text(request.getAsJsonObject("data"), "car_no"));
            if (check == null) return fail("查無此車號");
            if (request.get("item") == null || request.get("item").isJsonNull()) return fail("請選擇異常項目");
            JsonArray items = request.getAsJsonObject("item").getAsJsonArray("item");
            if (!recordErrors(check, items, 0)) return fail("請選擇異常項目");
            return errorNo("CR", check);
        });
    }

    JsonObject check(String carNo) {
        return data.getAsJsonObject("car_checks").getAsJsonObject(carNo);
    }

    static JsonObject detail(JsonElement item, int index) {
        return item.getAsJsonObject().getAsJsonArray("detail").get(index).getAsJsonObject();
    }

    /** The vehicle's mileage rules: above the last reading, within the total, within the step. */
    static String mileage(JsonObject check, BigDecimal mile) {
        BigDecimal before = check.get("milagebefore").getAsBigDecimal();
        if (mile.compareTo(before) <= 0) return "里程數不可以低於或等於上次里程數!";
        if (mile.compareTo(check.get("totallimit").getAsBigDecimal()) > 0) return "里程數已超過上限";
        if (mile.compareTo(before.add(check.get("milagelimit").getAsBigDecimal())) > 0) return "里程數異常";
        return null;
    }

    /**
     * Adds the items found abnormal, with the options chosen in their detail at the index, to the
     * vehicle's last errors: a daily check's items marked abnormal (detail 1), a report's items
     * with any option chosen (its only detail, 0). False when there was none.
     */
    static boolean recordErrors(JsonObject check, JsonArray items, int index) {
        boolean any = false;
        String day = new SimpleDateFormat("MM/dd").format(new Date());
        for (JsonElement item : items) {
            if (index == 1 && !"Y".equals(text(detail(item, 1), "checked"))) continue;
            StringBuilder options = new StringBuilder();
            for (JsonElement option : detail(item, index).getAsJsonArray("options"))
                if ("Y".equals(text(option.getAsJsonObject(), "checked")))
                    options.append(options.length() > 0 ? "、" : "").append(text(option.getAsJsonObject(), "name"));
            if (index == 0 && options.length() == 0) continue;
            check.getAsJsonArray("lasterror").add(day + " " + text(item.getAsJsonObject(), "name") + "：" + options);
            any = true;
        }
        return any;
    }

    JsonObject errorNo(String prefix, JsonObject check) {
        String errorNo = String.format("%s%05d", prefix, reports.size() + 1);
        reports.put(errorNo, check);
        JsonObject no = new JsonObject();
        no.addProperty("error_no", errorNo);
        return ok(no);
    }

    /** Lists an uploaded photo's url on the checked item it was taken for. */
    void attach(JsonObject photo, String url) {
        JsonObject check = reports.get(text(photo, "error_no"));
        if (check == null || !check.has("finishcheckdata")) return;
        for (JsonElement item : check.getAsJsonArray("finishcheckdata"))
            if (text(item.getAsJsonObject(), "id").equals(text(photo, "error_id")))
                item.getAsJsonObject().getAsJsonArray("imgurl").add(url);
    }
}
