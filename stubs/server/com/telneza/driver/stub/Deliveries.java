/*
 * Part of the stand-in server (see StubServer): the delivery missions of data.json's "missions",
 * each with its stations, and the calls that list, dispatch, send, fail, add, edit and report on
 * them. A mission's status moves UNTREATED -> DISPATCHED (dlvCar) -> SEND (sendCar) -> FINISHED
 * (every station arrived), or to FAIL (dlvFail).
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
import java.util.Base64;
import java.util.Date;

public class Deliveries {
    final StubServer server;
    final JsonObject data;

    Deliveries(StubServer server) {
        this.server = server;
        this.data = server.data;
        server.add("driverMission", (request, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement mission : missions())
                if (text(mission.getAsJsonObject(), "car_no").equals(account(user)))
                    list.add(listed(mission.getAsJsonObject()));
            return ok(list);
        });
        server.add("dlvCar", (request, user) -> move(request, "UNTREATED", "DISPATCHED"));
        server.add("sendCar", (request, user) -> {
            if (text(request, "sn_no").trim().isEmpty()) return fail("請輸入發車單號");
            JsonObject reply = move(request, "DISPATCHED", "SEND");
            if (reply.get("status").getAsBoolean()) {
                JsonObject mission = mission(text(request, "ord_no"));
                mission.addProperty("sn_no", text(request, "sn_no"));
                mission.addProperty("departure_time", now());
                mission.addProperty("start_by", text(user, "name"));
            }
            return reply;
        });
        server.add("dlvFail", (request, user) -> {
            JsonObject mission = mission(text(request, "ord_no"));
            if (mission == null) return fail("查無此任務");
            if (!open(mission)) return fail("任務已結束");
            mission.addProperty("status", "FAIL");
            return ok();
        });
        server.add("dlvCageDetail", (request, user) -> cageDetail(request));
        server.add("dlvDetailFail", (request, user) -> {
            JsonObject mission = missionById(text(request, "id"));
            JsonObject station = mission == null ? null : station(mission, text(request, "station_cd"));
            if (station == null) return fail("查無此站點");
            mission.getAsJsonArray("stations").remove(station);
            return ok();
        });
        server.add("dlvDetail", (request, user) -> stationCages(request));
        server.add("detailArrive", (request, user) -> arrive(request));
        server.add("exchangeCabinet", (request, user) -> {
            JsonObject post = mission(text(request, "postordno")), partner = mission(text(request, "parterordno"));
            if (post == null || partner == null) return fail("查無此任務");
            JsonElement container = post.get("cntr_no");
            post.add("cntr_no", partner.get("cntr_no"));
            partner.add("cntr_no", container);
            return ok();
        });
        server.add("dlvStore", (request, user) -> store(request, user));
        server.add("dlvedit", (request, user) -> {
            JsonObject mission = mission(text(request, "ord_no"));
            if (mission == null) return fail("查無此任務");
            for (String key : request.keySet())
                if (!key.equals("id") && !key.equals("status") && !key.equals("ord_no") && !request.get(key).isJsonNull())
                    mission.add(key, request.get(key));
            describe(mission);
            JsonObject edited = listed(mission);
            edited.addProperty("sn_flag", text(mission, "status").equals("DISPATCHED") ? "1" : "0");
            return ok(edited);
        });
        server.add("getCarGps", (request, user) -> {
            JsonObject reply = ok();
            for (JsonElement fix : server.gpsLog)
                if (text(fix.getAsJsonObject(), "car_no").equals(text(request, "car_no"))) {
                    reply.addProperty("lat", text(fix.getAsJsonObject(), "lat"));
                    reply.addProperty("lng", text(fix.getAsJsonObject(), "lng"));
                }
            return reply;
        });
        server.add("getErrorData", (request, user) -> ok(data.get("error_codes")));
        server.add("errorReport", (request, user) -> {
            JsonObject station = stationById(text(request, "id"));
            if (station == null) return fail("查無此站點");
            if (text(request, "error_cd").isEmpty()) return fail("請選擇異常類別");
            for (String key : new String[]{"error_cd", "error_nm", "error_remark"})
                station.addProperty(key, text(request, key));
            return ok();
        });
        server.add("imgGet", (request, user) -> {
            JsonObject reply = ok();
            JsonObject mission = mission(text(request, "ord_no"));
            JsonObject station = mission == null ? null : station(mission, text(request, "station_cd"));
            if (station == null) return fail("查無此站點");
            for (String key : new String[]{"error_cd", "error_nm", "error_remark"})
                if (station.has(key)) reply.add(key, station.get(key));
            JsonArray images = new JsonArray();
            for (JsonElement image : data.getAsJsonArray("images")) {
                JsonObject i = image.getAsJsonObject();
                if (text(i, "ord_no").equals(text(mission, "ord_no")) && text(i, "station_cd").equals(text(station, "station_cd"))) {
                    JsonObject photo = new JsonObject();
                    photo.add("id", i.get("id"));
                    photo.add("filename", i.get("filename"));
                    photo.addProperty("url", server.getUrl() + "img/" + text(i, "id"));
                    images.add(photo);
                }
            }
            reply.add("imgdata", images);
            return reply;
        });
        server.add("uploadimg", (request, user) -> {
            JsonObject mission = missionById(text(request, "id"));
            if (mission == null) return fail("查無此任務");
            Base64.getDecoder().decode(text(request, "img"));
            JsonObject image = new JsonObject();
            image.addProperty("id", nextId(data.getAsJsonArray("images"), 1));
            image.add("ord_no", mission.get("ord_no"));
            image.add("station_cd", request.get("station_cd"));
            image.add("filename", request.get("filename"));
            image.add("img", request.get("img"));
            data.getAsJsonArray("images").add(image);
            return ok();
        });
        server.add("delImg", (request, user) -> {
            for (JsonElement image : data.getAsJsonArray("images"))
                if (text(image.getAsJsonObject(), "id").equals(text(request, "id"))) {
                    data.getAsJsonArray("images").remove(image);
                    return ok();
                }
            return fail("查無此照片");
        });
    }

    /** The stored JPEG of an image, or null. */
    byte[] image(String id) {
        for (JsonElement image : data.getAsJsonArray("images"))
            if (text(image.getAsJsonObject(), "id").equals(id))
                return Base64.getDecoder().decode(text(image.getAsJsonObject(), "img"));
        return null;
    }

    JsonArray missions() {
        return data.getAsJsonArray("missions");
    }

    JsonObject mission(String ordNo) {
        for (JsonElement mission : missions())
            if (text(mission.getAsJsonObject(), "ord_no").equals(ordNo)) return mission.getAsJsonObject();
        return null;
    }

    JsonObject missionById(String id) {
        for (JsonElement mission : missions())
            if (text(mission.getAsJsonObject(), "id").equals(id)) return mission.getAsJsonObject();
        return null;
    }

    public static JsonObject station(JsonObject mission, String stationCd) {
        for (JsonElement station : mission.getAsJsonArray("stations"))
            if (text(station.getAsJsonObject(), "station_cd").equals(stationCd)) return station.getAsJsonObject();
        return null;
    }

    JsonObject stationById(String id) {
        for (JsonElement mission : missions())
            for (JsonElement station : mission.getAsJsonObject().getAsJsonArray("stations"))
                if (text(station.getAsJsonObject(), "id").equals(id)) return station.getAsJsonObject();
        return null;
    }

    static boolean open(JsonObject mission) {
        String status = text(mission, "status");
        return !status.equals("FINISHED") && !status.equals("FAIL");
    }

    static int nextId(JsonArray items, int from) {
        int id = from;
        for (JsonElement item : items)
            id = Math.max(id, item.getAsJsonObject().get("id").getAsInt() + 1);
        return id;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The mission as listed: without its stations, with the status described. */
    JsonObject listed(JsonObject mission) {
        JsonObject item = mission.deepCopy();
        item.remove("stations");
        item.add("status_desc", data.getAsJsonObject("status_desc").get(text(mission, "status")));
        return item;
    }

    JsonObject move(JsonObject request, String from, String to) {
        JsonObject mission = mission(text(request, "ord_no"));
        if (mission == null) return fail("查無此任務");
        if (!text(mission, "status").equals(from)) return fail("任務狀態不符：" + text(listed(mission), "status_desc"));
        mission.addProperty("status", to);
        return ok();
    }

    JsonObject cageDetail(JsonObject request) {
        JsonObject mission = mission(text(request, "ord_no"));
        if (mission == null) return fail("查無此任務");
        JsonArray list = new JsonArray();
        for (JsonElement element : mission.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject().deepCopy();
            station.remove("areas");
            station.add("ord_no", mission.get("ord_no"));
            list.add(station);
        }
        JsonObject reply = ok(list);
        JsonObject header = listed(mission);
        header.addProperty("button_type", text(mission, "status"));
        reply.add("headerdata", header);
        boolean open = open(mission);
        reply.addProperty("dlvcanedit", open ? "1" : "0");
        reply.addProperty("dlvcanfail", open && !text(mission, "status").equals("UNTREATED") ? "1" : "0");
        return reply;
    }

    /** Reads a station's stored counts, or with a cart stores them, adding the station if new. */
    JsonObject stationCages(JsonObject request) {
        JsonObject mission = mission(text(request, "ord_no"));
        if (mission == null) return fail("查無此任務");
        JsonObject station = station(mission, text(request, "station_cd"));
        if (request.has("cart") && !request.get("cart").isJsonNull()) {
            if (!open(mission)) return fail("任務已結束");
            if (station == null) {
                JsonArray all = new JsonArray();
                for (JsonElement m : missions()) all.addAll(m.getAsJsonObject().getAsJsonArray("stations"));
                station = new JsonObject();
                station.addProperty("id", nextId(all, 1));
                station.add("station_cd", request.get("station_cd"));
                station.addProperty("sendcar_enabled", "1");
                station.addProperty("TS_FLAG", "0");
                station.addProperty("arrived", false);
                mission.getAsJsonArray("stations").add(station);
            }
            station.add("station_nm", request.get("station_nm"));
            station.add("remark", request.get("remark"));
            for (String key : new String[]{"un_normalcage", "un_lowtempcage", "un_pallet", "re_un_normalcage", "re_un_lowtempcage", "re_un_pallet"})
                station.add(key, request.get(key));
            JsonArray areas = new JsonArray();
            int normal = 0, low = 0, pallet = 0;
            for (JsonElement element : request.getAsJsonArray("cart")) {
                JsonObject cart = element.getAsJsonObject();
                JsonObject area = new JsonObject();
                area.add("area_nm", cart.get("area_nm"));
                for (String key : new String[]{"normalcage", "lowtempcage", "pallet"}) area.add(key, cart.get(key));
                areas.add(area);
                normal += cart.get("normalcage").getAsInt();
                low += cart.get("lowtempcage").getAsInt();
                pallet += cart.get("pallet").getAsInt();
            }
            station.add("areas", areas);
            station.addProperty("normalcage", normal);
            station.addProperty("lowtempcage", low);
            station.addProperty("pallet", pallet);
        } else if (station == null) return fail("查無此站點");
        JsonObject reply = ok(station.get("areas"));
        for (String key : new String[]{"remark", "un_normalcage", "un_lowtempcage", "un_pallet", "re_un_normalcage", "re_un_lowtempcage", "re_un_pallet"})
            reply.add(key, station.get(key));
        reply.addProperty("detailcanedit", open(mission) && !station.get("arrived").getAsBoolean() ? "1" : "0");
        reply.addProperty("detailcanerror", "1");
        return reply;
    }

    /** A station's arrival; the mission is finished once all its stations have arrived. */
    JsonObject arrive(JsonObject request) {
        JsonObject mission = mission(text(request, "ord_no"));
        if (mission == null) return fail("查無此任務");
        if (!text(mission, "status").equals("SEND")) return fail("任務尚未發車");
        JsonObject station = station(mission, text(request, "station_cd"));
        if (station == null) return fail("查無此站點");
        station.addProperty("arrived", true);
        station.addProperty("sendcar_enabled", "2");
        station.add("relay_by", request.get("relay_by"));
        boolean all = true;
        for (JsonElement s : mission.getAsJsonArray("stations"))
            all &= s.getAsJsonObject().get("arrived").getAsBoolean();
        if (all) {
            mission.addProperty("status", "FINISHED");
            mission.addProperty("finish_date", now());
        }
        return ok();
    }

    JsonObject store(JsonObject request, JsonObject user) {
        JsonObject dlv = null;
        for (JsonElement station : data.getAsJsonObject("createDlvInfo").getAsJsonArray("station"))
            if (text(station.getAsJsonObject(), "cust_no").equals(text(request, "dlv_cust_no"))) dlv = station.getAsJsonObject();
        if (dlv == null) return fail("站點代號錯誤");
        if (text(request, "car_no").trim().isEmpty()) return fail("請輸入車號");
        JsonObject mission = new JsonObject();
        int id = nextId(missions(), 1);
        mission.addProperty("id", id);
        mission.addProperty("ord_no", String.format("DL%s%03d", new SimpleDateFormat("yyMMdd").format(new Date()), id));
        mission.addProperty("status", "UNTREATED");
        mission.addProperty("departure_date", now().substring(0, 10));
        mission.addProperty("pick_cust_no", stationOf(user));
        mission.add("pick_cust_nm", user.get("station_nm"));
        mission.add("dlv_cust_no", dlv.get("cust_no"));
        mission.add("dlv_cust_nm", dlv.get("cname"));
        mission.add("driver", user.get("name"));
        for (String key : new String[]{"car_no", "cntr_no", "exchangecar", "nightcarryon", "lastcar", "oneday_arrive", "overtimebill", "repair_status"})
            mission.add(key, request.get(key));
        mission.addProperty("trs_mode", "GN");
        describe(mission);
        mission.add("stations", new JsonArray());
        missions().add(mission);
        return ok(listed(mission));
    }

    /** Sets the mission's names and descriptions from its codes, as createDlvInfo lists them. */
    void describe(JsonObject mission) {
        String[][] names = {{"pick_cust_no", "pick_cust_nm", "station", "cust_no", "cname"},
                {"dlv_cust_no", "dlv_cust_nm", "station", "cust_no", "cname"}, {"temperate", "temperate_desc", "temperate", "cd", "cd_descp"},
                {"car_type", "car_type_nm", "cartype", "cd", "cd_descp"}, {"trs_mode", "trs_mode_desc", "trsmod", "cd", "cd_descp"},
                {"truck_cmp_no", "truck_cmp_nm", "truck", "cust_no", "cname"}};
        for (String[] name : names) {
            mission.addProperty(name[1], "");
            for (JsonElement item : data.getAsJsonObject("createDlvInfo").getAsJsonArray(name[2]))
                if (text(item.getAsJsonObject(), name[3]).equals(text(mission, name[0])))
                    mission.add(name[1], item.getAsJsonObject().get(name[4]));
        }
    }

    /** The code of the user's station, found by its name. */
    String stationOf(JsonObject user) {
        for (JsonElement station : data.getAsJsonObject("createDlvInfo").getAsJsonArray("station"))
            if (text(station.getAsJsonObject(), "cname").equals(text(user, "station_nm")))
                return text(station.getAsJsonObject(), "cust_no");
        return "";
    }
}
