// Stand-in for the app's backend (the real server can't be had), written from the calls the app makes.
// It serves every path under /mw/ whatever the host, since the app's hard-coded hosts are placeholders;
// the caller points http.proxyHost/http.proxyPort at it so the absolute URLs reach it.
// It also serves the files the data links to (documents, pictures) under /files/, from files/ beside it.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend: data from seed.json kept in memory, a route table, and the app's signature check.
 * The seed account is "maker" / "maker123"; seed.json keeps only sha256hex("maker123").
 */
public class BackendServer {

    /**
     * The appCode the app sends; a login or signed call with any other is refused.
     */
    private static final String APP_CODE = "manufacturerApp";
    /** Times as the app shows them, in the backend's zone. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Graph days and hours, notice times and seed times are all taken in this zone, whatever the
     * host's.
     */
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /**
     * The hour label of a graph reading, e.g. "14:00".
     */
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    /**
     * The times seed.json writes as text ("yyyy-MM-dd HH:mm:ss") that the app reads as epoch ms: table,
     * then its fields. The tables' rows are kept newest first by the first field.
     */
    private static final String[][] TIMES = {
            {"parts", "buyTime"},
            {"repairRecords", "reportTime", "repairTime"},
            {"patrolRecords", "patrolTime"},
            {"maintenanceRecords", "maintenanceTime", "planMarkedTime"},
            {"detectionRecords", "detectionTime", "planMarkedTime", "effectiveDate", "invalidDate"},
            {"events", "ctime"},
    };
    /** Of those, the tables the app reads as NotifiesVO, whose rows also carry "time", the first field's text. */
    private static final Set<String> WITH_TIME = new HashSet<>(Arrays.asList("maintenanceRecords", "detectionRecords", "events"));
    /**
     * The device types (deviceTypeSid) a device may have, with the count a project answers each with
     * (ProjectVO): field, deviceTypeSid, the type's name (deviceTypeName).
     */
    private static final String[][] PROJECT_COUNTS = {
            {"hvcNum", "390604", "高压柜"},
            {"transformerNum", "390401", "变压器"},
            {"ggdNum", "390502", "低压柜"},
            {"distributorBoxNum", "390501", "配电箱"},
    };
    /** The seed's device ids count from here, and its sids end with the count ("ZN63-2024-0011" for 12011). */
    private static final long DEVICE_ID_BASE = 12000;
    /** The kinds of scanned code (ScanVO deviceType) a device's parts are registered with, and the parts' typeName. */
    private static final String[][] SCAN_TYPES = {
            {"1", "智能用电"},
            {"18", "云表"},
            {"19", "GD92"},
            {"5", "视频监控"},
    };
    /** GD92 gateway codes start so; other GD92 codes are its parts. */
    private static final String GATEWAY_PREFIX = "GW";
    /** What a scanned code may consist of. */
    private static final Pattern UNIQUE_CODE = Pattern.compile("[A-Za-z0-9_-]{1,64}");
    /**
     * The fields of a project its form sets (NewProjectActivity), each checked by projectField: required
     * when a project is made, checked when given to a PUT. Field, the refusal when it is blank.
     */
    private static final String[][] PROJECT_FIELDS = {
            {"name", "请输入项目名称"},
            {"areaId", "请选择所属区域（areaId）"},
            {"address", "请输入项目地址"},
            {"position", "请在地图上选择项目位置（position）"},
            {"leader", "请输入负责人"},
            {"leaderPhone", "请输入联系方式"},
            {"industryCategory", "请选择单位类型（industryCategory）"},
    };
    /** The fields of a project the backend gives it, which a PUT may repeat but not change: field, the refusal. */
    private static final String[][] PROJECT_FIXED = {
            {"orgId", "不能更改工程的所属单位（orgId）"},
            {"projectOrgId", "不能更改工程的单位编号（projectOrgId）"},
            {"fiotId", "不能更改工程的交付编号（fiotId）"},
            {"state", "不能在编辑中更改工程状态（state），交付请用交付"},
    };
    /** Fields the client builds for itself (sort key, pinyin) or copies from the project (state): not kept by a PUT. */
    private static final Set<String> CLIENT_ONLY = new HashSet<>(Arrays.asList("id", "sortKey", "pinyin", "shortPinyin", "state"));

    private final HttpServer http;
    private final ExecutorService pool;
    /** The seed data, live; every read and write holds its lock. */
    private final JSONObject db;
    /** randVals of accepted logins and signed calls: each may be used once. */
    private final Set<String> seenRandVals = new HashSet<>();
    /**
     * Tried in order: the first route matching method and path answers.
     */
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(JSONObject db) throws IOException {
        this.db = db;
        // Filled before the server exists, so no request meets an empty table.
        routes();
        // Port 0: the system picks a free port, which port() reports; only loopback is bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Daemon threads, so a server never stopped doesn't keep the JVM alive.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // One context for every path; exchange sends /files/ apart from the API.
        http.createContext("/", this::exchange);
    }

    public static BackendServer start() throws IOException {
        JSONObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the classpath beside BackendServer");
            }
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        // Filled in before the server starts, so no request sees half-prepared data; a seed that
        // fails prepare's checks stops start with an IOException.
        prepare(seed);
        BackendServer server = new BackendServer(seed);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        // stop(0) waits for no exchange in progress; shutdownNow then interrupts the handler
        // threads.
        pool.shutdownNow();
    }

    /** The live record of a user (the object the app sees as depInfo), or null. */
    public JSONObject user(String loginName) {
        // Under the db lock, like every handler, since exchanges run on pool threads.
        synchronized (db) {
            JSONObject account = account(loginName);
            return account == null ? null : account.getJSONObject("user");
        }
    }

    /** Changes a measure point's live reading: the next measure_points call answers the new value. */
    public void setPointValue(long pointId, String value) {
        synchronized (db) {
            JSONObject point = byId(table("measurePoints"), pointId);
            if (point == null) {
                throw new IllegalArgumentException("no measure point " + pointId);
            }
            point.put("pointValue", value);
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** The route table: method, path after /mw/ ({name} matches one segment), signed or not, handler. */
    private void routes() {
        // The only unsigned route: it checks the same signature itself, and every other route
        // passes verify first.
        route("POST", "users/login", false, this::login);
        // r.user is the record verify found for the call's loginName.
        route("GET", "users/login_user_info", true, r -> ok("获取成功", r.user));
        route("PATCH", "users/agreement/{userId}/{flag}", true, this::agreement);
        route("PATCH", "users/renewPsw/{old}/{new}", true, this::renewPassword);
        route("POST", "system_notices", true, r -> page(table("notices"), r.payloadObject()));
        route("GET", "model_templates", true, this::modelTemplates);
        route("GET", "devices/docs", true, this::deviceDocs);
        route("GET", "quality_info", true, r -> ofModel(r, "qualityInfo"));
        route("GET", "exception_info", true, r -> ofModel(r, "exceptionInfo"));
        route("GET", "common_senses", true, r -> page(table("commonSenses"), r.payloadObject()));
        // orgId is required; deviceTypeSid, if given, narrows the devices further.
        route("GET", "devices", true, r -> byKey(r, "orgId", "单位", "devices",
                "deviceTypeSid", r.payloadObject().getString("deviceTypeSid")));
        route("POST", "devices", true, this::addDevice);
        route("PUT", "devices", true, r -> update(r, "devices", "设备"));
        route("GET", "devices/empower", true, this::empoweredDevices);
        route("GET", "devices/safety_index/{deviceId}", true, this::safetyIndex);
        // Listed after devices/docs and devices/empower: this pattern matches those paths too and
        // would answer them first.
        route("GET", "devices/{deviceId}", true, r -> {
            JSONObject device = byId(table("devices"), r.var("deviceId"));
            return ok("获取成功", device == null ? new JSONObject() : device); // the app shows "无详情数据"
        });
        route("GET", "device_docs", true, r -> ofDevice(r, "deviceArchiveDocs"));
        route("GET", "parts", true, r -> ofDevice(r, "parts"));
        // A blank state narrows nothing (see byKey).
        route("GET", "repair_records", true, r -> ofDevice(r, "repairRecords", "state", r.payloadObject().getString("state")));
        route("GET", "maintenance_records", true, r -> ofDevice(r, "maintenanceRecords"));
        route("GET", "detection_records", true, r -> ofDevice(r, "detectionRecords"));
        // Keyed by the record id in the path, not by a payload field.
        route("GET", "business_data/values/{recordId}", true,
                r -> page(where(table("detectionValues"), "recordId", r.var("recordId")), r.payloadObject()));
        route("GET", "patrol_records", true, r -> ofDevice(r, "patrolRecords",
                "depId", r.payloadObject().getString("depId"), "cardId", r.payloadObject().getString("cardId")));
        route("GET", "patrol_records/values/{recordId}", true,
                r -> page(where(table("patrolValues"), "recordId", r.var("recordId")), r.payloadObject()));
        route("GET", "events", true, r -> ofDevice(r, "events"));
        route("GET", "device_parts", true, this::deviceParts);
        route("POST", "device_parts", true, this::addDeviceParts);
        route("GET", "simplify/unique_code", true, this::uniqueCode);
        route("GET", "measure_points", true, this::measurePoints);
        route("GET", "measure_points/single_graph", true, r -> graph(r, false));
        route("GET", "measure_points/double_graph", true, r -> graph(r, true));
        route("GET", "owner_departments", true, r -> byKey(r, "manufacturerId", "厂家", "ownerDepartments"));
        route("GET", "business_data/position", true, this::position);
        route("GET", "business_data/message_display", true, this::messageDisplay);
        route("GET", "home/statistical_analysis/company", true, this::companyMap);
        route("GET", "statistical_analysis/device", true, this::deviceMap);
        route("GET", "org_manufacturer_project", true, this::projects);
        route("GET", "org_manufacturer_project/{id}", true, this::project);
        route("POST", "org_manufacturer_project", true, this::addProject);
        route("PUT", "org_manufacturer_project", true, this::updateProject);
        route("POST", "org_manufacturer_project/deliverProject", true, this::deliverProject);
        route("GET", "areas", true, r -> page(table("areas"), r.payloadObject()));
        route("GET", "important_parts", true, this::importantParts);
        route("POST", "important_parts", true, this::addImportantPart);
        route("PUT", "important_parts", true, r -> update(r, "importantParts", "重点部位"));
        route("POST", "patrol_cards/card_binding", true, this::bindCard);
        route("GET", "dictionary_datas/{type}/data", true, this::dictionary);
        route("GET", "device_belongs", true, this::belongs);
        route("POST", "device_belongs", true, this::addBelongsNode);
        route("DELETE", "device_belongs/{id}", true, this::deleteBelongsNode);
        route("GET", "manufacturers", true, r -> page(table("manufacturers"), r.payloadObject()));
        route("GET", "part_models", true, this::partModels);
    }

    private JSONObject login(Req r) {
        JSONObject account = account(r.field("loginName"));
        // One refusal for an unknown name, a wrong appCode and a bad hash alike.
        if (account == null || !APP_CODE.equals(r.field("appCode")) || !signatureOk(account, r)) {
            return answer(401, "用户名或密码错误", null);
        }
        // After the signature, so a failed attempt spends no randVal; a repeated login is refused
        // even with a right hash, and its randVal can't sign a later call either.
        if (!seenRandVals.add(r.field("randVal"))) {
            return answer(401, "登录请求重复，请重新登录", null);
        }
        // true: an ordered map, so the answer's fields come out in the order they are put.
        JSONObject data = new JSONObject(true);
        data.put("depInfo", account.getJSONObject("user"));
        return ok("登录成功", data);
    }

    private JSONObject agreement(Req r) {
        // A user may set only their own flag; the path's userId is compared as text with the
        // record's id.
        if (!r.var("userId").equals(r.user.getString("id"))) {
            return answer(403, "无权修改其他用户的协议状态", null);
        }
        String flag = r.var("flag");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            return answer(400, "协议标志只能是0或1", null);
        }
        // Kept as the text "0" or "1" in the live record, so login_user_info and later logins show
        // it.
        r.user.put("agreementFlag", flag);
        return ok("1".equals(flag) ? "已同意用户协议" : "已拒绝用户协议", r.user);
    }

    /** Both values are sha256hex of a password, as the seed keeps it; later calls are signed with the new one. */
    private JSONObject renewPassword(Req r) {
        // A signed route: verify has matched loginName to an account, so it is never null here.
        JSONObject account = account(r.field("loginName"));
        // Either case of hex is accepted.
        if (!r.var("old").equalsIgnoreCase(account.getString("passwordSha256"))) {
            return answer(400, "原密码错误", null);
        }
        if (!r.var("new").matches("[0-9a-fA-F]{64}")) {
            return answer(400, "新密码格式错误", null);
        }
        // Kept lower case, like sha256Hex's output, because signatureOk hashes the stored text
        // itself and case changes the hash; this call's randVal is already spent.
        account.put("passwordSha256", r.var("new").toLowerCase());
        return ok("密码修改成功", null);
    }

    /** The models of the user's manufacturer (the user's depId); "type", if given, picks a device type. */
    private JSONObject modelTemplates(Req r) {
        JSONObject p = r.payloadObject();
        // The user's depId is compared with the templates' manufacturerId.
        JSONArray rows = where(table("modelTemplates"), "manufacturerId", r.user.get("depId"));
        String type = p.getString("type");
        // An absent or blank type gives all the manufacturer's models.
        return page(type == null || type.isEmpty() ? rows : where(rows, "deviceTypeId", type), p);
    }

    /** A model's documents of one kind: deviceDocsTypeCode "0" documents, "1" precautions. */
    private JSONObject deviceDocs(Req r) {
        JSONObject p = r.payloadObject();
        String code = p.getString("deviceDocsTypeCode");
        if (!"0".equals(code) && !"1".equals(code)) {
            return answer(400, "文档类型deviceDocsTypeCode只能是0或1", null);
        }
        return ofModel(r, "deviceDocs", "deviceDocsTypeCode", code);
    }

    /** A page of a table's rows of the model the payload names, narrowed by further field/value pairs. */
    private JSONObject ofModel(Req r, String table, String... fieldValues) {
        return byKey(r, "modelTemplateId", "型号", table, fieldValues);
    }

    /** A page of a table's rows of the device the payload names, narrowed by further field/value pairs. */
    private JSONObject ofDevice(Req r, String table, String... fieldValues) {
        return byKey(r, "deviceId", "设备", table, fieldValues);
    }

    /**
     * A page of a table's rows whose field {@code key} equals the payload's (400 if the payload has none),
     * narrowed by further field/value pairs; a blank value narrows nothing.
     */
    private JSONObject byKey(Req r, String key, String what, String table, String... fieldValues) {
        JSONObject p = r.payloadObject();
        String value = text(p, key);
        if (value == null) {
            return answer(400, "缺少" + what + "参数" + key, null);
        }
        // Compared as text, so a payload "12001" finds a numeric id 12001.
        JSONArray rows = where(table(table), key, value);
        // Pairs: field at i, value at i + 1; an odd last field is ignored.
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            String v = fieldValues[i + 1];
            rows = v == null || v.trim().isEmpty() ? rows : where(rows, fieldValues[i], v.trim());
        }
        return page(rows, p);
    }

    /** The devices authorised to an owner department (the payload's orgId), as {id, deviceId, name}. */
    private JSONObject empoweredDevices(Req r) {
        JSONObject p = r.payloadObject();
        String owner = text(p, "orgId");
        if (owner == null) {
            return answer(400, "缺少业主单位参数orgId", null);
        }
        JSONArray rows = new JSONArray();
        // An empowerment whose device is not in devices is left out.
        for (Object o : where(table("empowerments"), "ownerDepartmentId", owner)) {
            JSONObject device = byId(table("devices"), ((JSONObject) o).get("deviceId"));
            if (device != null) {
                JSONObject row = new JSONObject(true);
                row.put("id", ((JSONObject) o).get("id"));
                // deviceId is the device's id as text; id is the empowerment's own.
                row.put("deviceId", device.getString("id"));
                row.put("name", device.getString("name"));
                rows.add(row);
            }
        }
        return page(rows, p);
    }

    /** 100, less 5 for each untreated (state "0") warning, alarm or fault of the device; at least 0. */
    private JSONObject safetyIndex(Req r) {
        String id = r.var("deviceId");
        if (byId(table("devices"), id) == null) {
            return answer(400, "设备不存在: " + id, null);
        }
        int index = 100;
        // Only untreated events (state "0") of this device lower the index.
        for (Object o : where(where(table("events"), "deviceId", id), "state", "0")) {
            int type = ((JSONObject) o).getIntValue("type");
            // 201 to 210 and 603 to 613 count; other types don't. E.g. 3 such events give 85; 20
            // or more give 0.
            if (type >= 201 && type <= 210 || type >= 603 && type <= 613) {
                index -= 5;
            }
        }
        // Sent as text, e.g. "85".
        return ok("获取成功", String.valueOf(Math.max(0, index)));
    }

    /**
     * The measure points of a monitored part (payload partId), or of all parts of a device or important
     * part (payload deviceId, as partOwner reads it).
     */
    private JSONObject measurePoints(Req r) {
        JSONObject p = r.payloadObject();
        String part = text(p, "partId");
        String device = text(p, "deviceId");
        if (part == null && device == null) {
            return answer(400, "缺少部件参数partId或设备参数deviceId", null);
        }
        // partId wins when both are given.
        JSONArray parts = part != null ? where(table("monitoredParts"), "id", part) : where(table("monitoredParts"), "deviceId", partOwner(device));
        JSONArray rows = new JSONArray();
        for (Object o : parts) {
            rows.addAll(where(table("measurePoints"), "partId", ((JSONObject) o).get("id")));
        }
        return page(rows, p);
    }

    /** A point's readings of today (single), or [today's, yesterday's] (double); days in the backend's zone. */
    private JSONObject graph(Req r, boolean twoDays) {
        String point = text(r.payloadObject(), "pointId");
        if (point == null) {
            return answer(400, "缺少测点参数pointId", null);
        }
        if (byId(table("measurePoints"), point) == null) {
            return answer(400, "测点不存在: " + point, null);
        }
        // One "now" for both days, so both series share the date and the hour.
        LocalDateTime now = LocalDateTime.now(ZONE);
        JSONArray todays = readings(point, 0, now);
        if (!twoDays) {
            return ok("获取成功", todays);
        }
        JSONArray both = new JSONArray();
        // Today first, then yesterday.
        both.add(todays);
        both.add(readings(point, 1, now));
        return ok("获取成功", both);
    }

    /** A point's hourly readings of the day back days before now's, up to now's hour on now's day; none without a seed row. */
    private JSONArray readings(String point, int back, LocalDateTime now) {
        JSONArray seeds = where(table("readingSeeds"), "pointId", point);
        JSONArray out = new JSONArray();
        // Today stops at the current hour (at 14:35, 15 readings, 00:00 to 14:00); an earlier day
        // has 24. Only the point's first seed row is used.
        for (int h = 0; !seeds.isEmpty() && h <= (back == 0 ? now.getHour() : 23); h++) {
            // Wall-clock hours of the day in ZONE.
            LocalDateTime at = now.toLocalDate().minusDays(back).atTime(h, 0);
            JSONObject reading = new JSONObject(true);
            reading.put("value", reading(seeds.getJSONObject(0), back, h));
            reading.put("time", at.format(CLOCK));
            // timeLong is epoch ms of that hour in ZONE.
            reading.put("timeLong", at.atZone(ZONE).toInstant().toEpochMilli());
            out.add(reading);
        }
        return out;
    }

    /** The reading of a seed row at hour h, back days ago: a daily curve peaking at 14:00, a little lower yesterday, with a fixed ripple. */
    private static String reading(JSONObject s, int back, int h) {
        double base = s.getDoubleValue("base");
        double swing = s.getDoubleValue("swing");
        // Lowest at 02:00, highest at 14:00; yesterday is swing/4 lower; the ripple is -2..2
        // tenths of swing. E.g. base 220, swing 10, 14:00: today 230 + 1 = 231, yesterday 230 -
        // 2.5 - 1 = 226.5.
        double v = base + swing * Math.sin(Math.PI * (h - 8) / 12) - back * swing / 4 + swing / 10 * ((h * 7 + back * 3) % 5 - 2);
        // Rounded HALF_UP to the row's decimals; toPlainString never gives exponent form for a
        // tiny value.
        return BigDecimal.valueOf(v).setScale(s.getIntValue("decimals"), RoundingMode.HALF_UP).toPlainString();
    }

    /** Where the device bound to the payload's patrol card is: its project's name, place and contact. */
    private JSONObject position(Req r) {
        String card = text(r.payloadObject(), "cardId");
        if (card == null) {
            return answer(400, "缺少卡片参数cardId", null);
        }
        // Only devices are searched for the card.
        JSONArray bound = where(table("devices"), "cardCode", card);
        if (bound.isEmpty()) {
            // A card bound to no device is a success with empty data, not an error.
            return ok("该卡片未绑定设备", "");
        }
        JSONObject device = bound.getJSONObject(0);
        // A device's orgId is its project's projectOrgId; no project gives an empty one and null
        // names.
        JSONArray projects = where(table("projects"), "projectOrgId", device.get("orgId"));
        JSONObject project = projects.isEmpty() ? new JSONObject() : projects.getJSONObject(0);
        String at = device.getString("position");
        JSONObject position = new JSONObject(true);
        position.put("depName", project.getString("name"));
        // The device's own position only if it has a comma; else the project's.
        position.put("position", at != null && at.contains(",") ? at : project.getString("position"));
        // The project's address, a space, then the device's node name; without an address, the
        // node name alone.
        position.put("positionName", (project.containsKey("address") ? project.getString("address") + " " : "")
                + device.getString("belongsName"));
        position.put("contacts", project.getString("leader"));
        position.put("phone", project.getString("leaderPhone"));
        return ok("获取成功", position);
    }

    /** The untreated (state "0") events of the devices of the user's org's projects: their count, as totalCount and as data. */
    private JSONObject messageDisplay(Req r) {
        String dep = text(r.payloadObject(), "modelTemplateId"); // the app sends the user's depId under this key
        if (dep == null) {
            return answer(400, "缺少参数modelTemplateId（用户的depId）", null);
        }
        if (!dep.equals(r.user.getString("depId"))) {
            return answer(403, "无权查看其他单位的消息", null);
        }
        Set<String> devices = new HashSet<>();
        // The org's projects; their devices carry the project's projectOrgId as orgId.
        for (Object project : where(table("projects"), "orgId", r.user.get("orgId"))) {
            for (Object device : where(table("devices"), "orgId", ((JSONObject) project).get("projectOrgId"))) {
                devices.add(((JSONObject) device).getString("id"));
            }
        }
        long count = 0;
        for (Object o : where(table("events"), "state", "0")) {
            count += devices.contains(((JSONObject) o).getString("deviceId")) ? 1 : 0;
        }
        // The count goes both as data (text) and as totalCount (number).
        return ok("获取成功", String.valueOf(count), count);
    }

    /**
     * The home map of the user's org: its projects (the app's companies, so orgCount and depCount both
     * count them), their devices, and in orgInfo a marker per project with a position, {id, name,
     * value: [lng, lat, its device count]} as text; the payload's pageNum/pageSize, if any, page orgInfo.
     */
    private JSONObject companyMap(Req r) {
        JSONArray projects = projectsOf(r.user.get("orgId"));
        JSONArray markers = new JSONArray();
        long devices = 0;
        for (Object o : projects) {
            JSONObject project = (JSONObject) o;
            int count = devicesOf(project).size();
            // Devices of every project count, with or without a marker.
            devices += count;
            String[] at = lngLat(project);
            // A project without a readable position gets no marker.
            if (at != null) {
                JSONObject marker = new JSONObject(true);
                marker.put("id", project.get("id"));
                marker.put("name", project.getString("name"));
                // All three as text, e.g. ["120.15", "30.28", "4"].
                marker.put("value", new JSONArray(Arrays.<Object>asList(at[0], at[1], String.valueOf(count))));
                markers.add(marker);
            }
        }
        JSONObject paged = page(markers, r.payloadObject());
        // 201 is ok's code; a bad pageNum or pageSize returns page's 400 as it is.
        if (paged.getIntValue("code") != 201) {
            return paged;
        }
        JSONObject map = new JSONObject(true);
        map.put("orgCount", projects.size());
        map.put("depCount", projects.size());
        map.put("deviceCount", devices);
        map.put("orgInfo", paged.get("data"));
        return ok("获取成功", map);
    }

    /**
     * The device map of the user's org: the devices of its projects, of the payload's modelId unless
     * that is absent or 0 (all models), counted in deviceCount and listed in deviceInfo as {name,
     * value: [lng, lat]}, each at its project's position; the payload's pageNum/pageSize page deviceInfo.
     */
    private JSONObject deviceMap(Req r) {
        JSONObject p = r.payloadObject();
        long model;
        // getLongValue throws on text that isn't a number; that and a negative id get the same
        // 400.
        try {
            model = p.containsKey("modelId") ? p.getLongValue("modelId") : 0;
        } catch (RuntimeException e) {
            model = -1; // not a number
        }
        if (model < 0) {
            return answer(400, "型号参数modelId须为非负整数（0为全部型号）", null);
        }
        JSONArray projects = projectsOf(r.user.get("orgId"));
        JSONArray markers = new JSONArray();
        long devices = 0;
        for (Object o : projects) {
            String[] at = lngLat((JSONObject) o);
            JSONArray rows = devicesOf((JSONObject) o);
            // modelId compared as text with the device's.
            for (Object d : model == 0 ? rows : where(rows, "modelId", model)) {
                // Counted even when its project has no position; only the marker is skipped.
                devices++;
                if (at != null) {
                    JSONObject marker = new JSONObject(true);
                    marker.put("name", ((JSONObject) d).getString("name"));
                    marker.put("value", new JSONArray(Arrays.<Object>asList(at[0], at[1])));
                    markers.add(marker);
                }
            }
        }
        JSONObject paged = page(markers, p);
        if (paged.getIntValue("code") != 201) {
            return paged;
        }
        JSONObject map = new JSONObject(true);
        map.put("orgCount", projects.size());
        map.put("depCount", projects.size());
        map.put("deviceCount", devices);
        map.put("deviceInfo", paged.get("data"));
        // Always empty here; companyMap is what fills it.
        map.put("orgInfo", new JSONArray());
        return ok("获取成功", map);
    }

    /**
     * A page of the user's org's projects (a payload orgId must be that org), of the payload's state
     * ("0" under construction, "1" delivered) and with its name in theirs, if given; each with its counts.
     */
    private JSONObject projects(Req r) {
        JSONObject p = r.payloadObject();
        String org = text(p, "orgId");
        // An absent orgId means the user's org; a given one may only repeat it.
        if (org != null && !org.equals(r.user.getString("orgId"))) {
            return answer(403, "无权查看其他单位的工程", null);
        }
        String state = text(p, "state");
        if (state != null && !"0".equals(state) && !"1".equals(state)) {
            return answer(400, "工程状态state只能是0（在建）或1（已交付）", null);
        }
        String name = text(p, "name");
        JSONArray rows = new JSONArray();
        for (Object o : projectsOf(r.user.get("orgId"))) {
            JSONObject project = (JSONObject) o;
            if ((state == null || state.equals(project.getString("state")))
                    && (name == null || project.getString("name").contains(name))) {
                rows.add(projectView(project));
            }
        }
        return page(rows, p);
    }

    /** One project of the user's org, with its counts; 404 if there is none of that id, 403 if another org's. */
    private JSONObject project(Req r) {
        JSONObject project = byId(table("projects"), r.var("id"));
        if (project == null) {
            return answer(404, "工程不存在: " + r.var("id"), null);
        }
        // 404 is checked before 403, so an unknown id reads as missing whatever the org.
        if (!project.getString("orgId").equals(r.user.getString("orgId"))) {
            return answer(403, "无权查看其他单位的工程", null);
        }
        return ok("获取成功", projectView(project));
    }

    /**
     * A new project of the user's org, a ProjectVO as NewProjectActivity sends it: every field of
     * PROJECT_FIELDS is required and checked (projectField); a payload orgId must be the user's org and a
     * payload state "0"; the counts, if given, whole numbers (they are not kept: a project's counts are
     * those of its devices). It gets the next id, projectOrgId and fiotId, state "0", the names of its
     * area and industry (named), its creator and time, and the root node of its ownership tree, named as it.
     */
    private JSONObject addProject(Req r) {
        // Throws 400 unless the payload is a JSON object.
        JSONObject p = projectPayload(r);
        String org = text(p, "orgId");
        if (org != null && !org.equals(r.user.getString("orgId"))) {
            return answer(403, "无权为其他单位新建工程", null);
        }
        String state = text(p, "state");
        if (state != null && !"0".equals(state)) {
            return answer(400, "新建工程的状态state只能是0（在建）: " + state, null);
        }
        JSONObject project = new JSONObject(true);
        // Each numbering is its own, one past the table's greatest: ids from 11001, projectOrgId
        // from 21001, fiotId from 31001. E.g. ids 11001 and 11007 give 11008.
        project.put("id", nextId("projects", 11001));
        project.put("state", "0");
        project.put("projectOrgId", nextValue("projects", "projectOrgId", 21001));
        project.put("orgId", r.user.get("orgId"));
        project.put("fiotId", nextValue("projects", "fiotId", 31001));
        // Each field throws its refusal before the project is added, so a refused payload leaves
        // no trace.
        for (String[] field : PROJECT_FIELDS) {
            project.put(field[0], projectField(r, p, field, null));
        }
        // Only checked, never kept: projectView counts the devices.
        projectCounts(p);
        named(project);
        project.put("createUserId", r.user.get("id"));
        project.put("createTime", System.currentTimeMillis());
        table("projects").add(project);
        // Every project gets a level-0 root named as it, which deleteBelongsNode never removes;
        // its devices and important parts are placed in this tree.
        JSONObject root = new JSONObject(true);
        root.put("id", nextId("deviceBelongs", 26001));
        root.put("name", project.getString("name"));
        // parentId 0 marks the root: no node has id 0, so nodeView's walk ends there.
        root.put("parentId", 0);
        root.put("level", 0);
        root.put("projectId", project.get("id"));
        // The node carries the project's projectOrgId as orgId, which projectOfOrg looks projects
        // up by.
        root.put("orgId", project.get("projectOrgId"));
        table("deviceBelongs").add(root);
        return ok("新增成功", projectView(project));
    }

    /**
     * PUT of a project of the user's org (ProjectVO with its id, as NewProjectActivity's edit sends it):
     * the fields of PROJECT_FIELDS it gives are checked as when made and kept, and the names of its area
     * and industry made anew; the PROJECT_FIXED fields it repeats must be the project's. 404 for an
     * unknown id, 403 for another org's project.
     */
    private JSONObject updateProject(Req r) {
        JSONObject p = projectPayload(r);
        String id = text(p, "id");
        if (id == null) {
            return answer(400, "缺少工程id", null);
        }
        JSONObject project = byId(table("projects"), id);
        if (project == null) {
            return answer(404, "工程不存在: " + id, null);
        }
        if (!project.getString("orgId").equals(r.user.getString("orgId"))) {
            return answer(403, "无权修改其他单位的工程", null);
        }
        // Compared as text; repeating the project's own value passes.
        for (String[] fixed : PROJECT_FIXED) {
            String v = text(p, fixed[0]);
            if (v != null && !v.equals(project.getString(fixed[0]))) {
                return answer(400, fixed[1] + ": " + v, null);
            }
        }
        JSONObject changes = new JSONObject(true);
        // Only fields given are changed; one given blank is refused by projectField, never
        // cleared.
        for (String[] field : PROJECT_FIELDS) {
            if (p.get(field[0]) != null) {
                // The project's own id, so keeping its name unchanged is no clash.
                changes.put(field[0], projectField(r, p, field, project.get("id")));
            }
        }
        // Every check runs before putAll, so a refusal changes nothing.
        projectCounts(p);
        // Payload fields outside PROJECT_FIELDS, areaName and industryCategoryName among them, are
        // not kept.
        project.putAll(changes);
        // After putAll, so the names follow a changed areaId or industryCategory.
        named(project);
        project.put("updateTime", System.currentTimeMillis());
        return ok("修改成功", projectView(project));
    }

    /**
     * Delivers a project of the user's org under construction (IdParams {id, state "1"}, under "params"):
     * it becomes state "1", gets a fiotId if it has none, and its devices still "安装中" become "在用".
     * One already delivered: 400.
     */
    private JSONObject deliverProject(Req r) {
        // IdParams come under "params", which payloadObject reads.
        JSONObject p = r.payloadObject();
        String id = text(p, "id");
        if (id == null) {
            return answer(400, "缺少工程id", null);
        }
        String state = text(p, "state");
        if (state != null && !"1".equals(state)) {
            return answer(400, "交付的状态state只能是1（已交付）: " + state, null);
        }
        JSONObject project = byId(table("projects"), id);
        if (project == null) {
            return answer(404, "工程不存在: " + id, null);
        }
        if (!project.getString("orgId").equals(r.user.getString("orgId"))) {
            return answer(403, "无权交付其他单位的工程", null);
        }
        // Any state but "0" counts as already delivered.
        if (!"0".equals(project.getString("state"))) {
            return answer(400, "该工程已交付", null);
        }
        project.put("state", "1");
        // A fiotId already given at creation is kept.
        if (project.get("fiotId") == null) {
            project.put("fiotId", nextValue("projects", "fiotId", 31001));
        }
        // Devices in any other state keep it.
        for (Object o : devicesOf(project)) {
            if ("安装中".equals(((JSONObject) o).getString("useStateName"))) {
                ((JSONObject) o).put("useStateName", "在用");
            }
        }
        return ok("交付成功", null);
    }

    /** The payload of a project's POST or PUT, which must be a ProjectVO object. */
    private static JSONObject projectPayload(Req r) {
        // Thrown, not answered, so the handlers calling it stop at once; dispatch turns it into
        // the answer.
        if (!(r.payload() instanceof JSONObject)) {
            throw refuse(400, "请提交工程信息（ProjectVO）");
        }
        return (JSONObject) r.payload();
    }

    /**
     * A field of PROJECT_FIELDS of the payload, checked, as it is kept: name non-blank and no other
     * project of the org's (than self, the id of the project a PUT changes) (409); areaId a district of
     * the areas; address and leader non-blank; position "lng,lat" in range; leaderPhone 11 digits from 1;
     * industryCategory a value of that dictionary. Anything else: 400.
     */
    private Object projectField(Req r, JSONObject p, String[] field, Object self) {
        // text() trims, and a blank value counts as absent.
        String v = text(p, field[0]);
        if (v == null) {
            throw refuse(400, field[1]);
        }
        switch (field[0]) {
            case "name":
                // Exact name match among the org's projects.
                for (Object o : where(projectsOf(r.user.get("orgId")), "name", v)) {
                    // self is null on create, so any match clashes; on a PUT the project itself is
                    // no clash.
                    if (self == null || !self.toString().equals(((JSONObject) o).getString("id"))) {
                        throw refuse(409, "项目名称已存在: " + v);
                    }
                }
                return v;
            case "areaId":
                if (areaName(table("areas"), v) == null) {
                    throw refuse(400, "所属区域areaId须为区县: " + v);
                }
                // Kept as a Long; areaName has already found it among the areas.
                return Long.valueOf(v);
            case "position":
                // Limit -1 keeps trailing empties, so "120,30," gives three parts and is refused
                // instead of passing as two.
                String[] at = v.split(",", -1);
                if (at.length != 2 || !inRange(at[0], 180) || !inRange(at[1], 90)) {
                    throw refuse(400, "项目位置position须为\"经度,纬度\"（经度-180~180，纬度-90~90）: " + v);
                }
                // Kept trimmed: " 120.1 , 30.2 " becomes "120.1,30.2".
                return at[0].trim() + "," + at[1].trim();
            case "leaderPhone":
                // 1 then ten more digits; spaces, dashes or a country code are refused.
                if (!v.matches("1\\d{10}")) {
                    throw refuse(400, "请输入正确的联系方式（1开头的11位手机号）: " + v);
                }
                return v;
            case "industryCategory":
                if (dictionaryName(table("dictionaryDatas"), "industryCategory", v) == null) {
                    throw refuse(400, "单位类型industryCategory不存在: " + v);
                }
                return v;
            default:
                return v;
        }
    }

    /** Whether the text is a decimal number within ±limit. */
    private static boolean inRange(String text, double limit) {
        String t = text.trim();
        // At most three integer digits, so "1e3" never reaches parseDouble. E.g. "-180.0" passes
        // as longitude; "180.5" doesn't.
        return t.matches("[-+]?\\d{1,3}(\\.\\d+)?") && Math.abs(Double.parseDouble(t)) <= limit;
    }

    /** Checks the payload's counts (PROJECT_COUNTS), if given, are whole numbers; 400 if not. */
    private static void projectCounts(JSONObject p) {
        for (String[] count : PROJECT_COUNTS) {
            // The refusal names the type, e.g. "高压柜数量hvcNum须为非负整数".
            wholeNumber(p, count[0], count[2] + "数量");
        }
    }

    /** Gives a project the names of its areaId (areaName) and its industryCategory (industryCategoryName). */
    private void named(JSONObject project) {
        if (project.get("areaId") != null) {
            project.put("areaName", areaName(table("areas"), project.get("areaId")));
        }
        if (project.get("industryCategory") != null) {
            project.put("industryCategoryName", dictionaryName(table("dictionaryDatas"), "industryCategory", project.get("industryCategory")));
        }
    }

    /**
     * The name of a district (level "3") of the areas from its province down: "浙江省杭州市西湖区", and
     * "上海市黄浦区" as a city named as its province is left out. Null if the id is no district of the tree.
     */
    static String areaName(JSONArray areas, Object districtId) {
        JSONObject district = byId(areas, districtId);
        // Each level is checked, so a city or province id given as a district gives null.
        JSONObject city = district == null || !"3".equals(district.getString("level")) ? null : byId(areas, district.get("parentId"));
        JSONObject province = city == null || !"2".equals(city.getString("level")) ? null : byId(areas, city.get("parentId"));
        if (province == null || !"1".equals(province.getString("level"))) {
            return null;
        }
        String name = province.getString("name");
        // The city is left out only when its name equals the province's exactly.
        return name + (city.getString("name").equals(name) ? "" : city.getString("name")) + district.getString("name");
    }

    /** The name of a value of a dictionary (dictionaryDatas of that type), or null. */
    static String dictionaryName(JSONArray dictionaryDatas, String type, Object value) {
        JSONArray found = where(where(dictionaryDatas, "type", type), "value", value);
        return found.isEmpty() ? null : found.getJSONObject(0).getString("name");
    }

    /** The projects of an org. */
    private JSONArray projectsOf(Object orgId) {
        return where(table("projects"), "orgId", orgId);
    }

    /** The devices of a project: those whose orgId is its projectOrgId. */
    private JSONArray devicesOf(JSONObject project) {
        return where(table("devices"), "orgId", project.get("projectOrgId"));
    }

    /** A project as the app reads it (ProjectVO): a copy of its record with PROJECT_COUNTS of its devices now. */
    private JSONObject projectView(JSONObject project) {
        JSONObject view = new JSONObject(true);
        // A copy of the top-level fields, so adding counts leaves the stored record as it was.
        view.putAll(project);
        JSONArray devices = devicesOf(project);
        for (String[] count : PROJECT_COUNTS) {
            view.put(count[0], (long) where(devices, "deviceTypeSid", count[1]).size());
        }
        return view;
    }

    /** A project's "position" ("lng,lat") as {lng, lat} text, or null if it has none that reads so. */
    private static String[] lngLat(JSONObject project) {
        String at = project.getString("position");
        // split(",") drops trailing empties, so "120,30," still reads as two parts.
        String[] parts = at == null ? new String[0] : at.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            // Parsed only to check; parseDouble allows blanks around the number, which the trim
            // then removes.
            Double.parseDouble(parts[0]);
            Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        return new String[] {parts[0].trim(), parts[1].trim()};
    }

    // ---------------------------------------------------------------- devices, important parts, the ownership tree

    /**
     * A new device (DeviceManageVO) of the project whose projectOrgId is the payload's orgId, in the node
     * of its ownership tree the payload's belongsId names; its model is the template of the user's
     * manufacturer the payload's modelId or model names (an unknown model name is kept as given). It gets
     * the next id, a sid like the seed's (model code, year, number), no card, and the names of its type
     * and node; it is "安装中" while its project is under construction, else "在用".
     */
    private JSONObject addDevice(Req r) {
        JSONObject p = r.payloadObject();
        String name = text(p, "name");
        if (name == null) {
            return answer(400, "设备名称不能为空", null);
        }
        String typeSid = text(p, "deviceTypeSid");
        // Throws 400 for a blank or unknown sid, so Long.valueOf below only ever gets one of
        // PROJECT_COUNTS' sids.
        String typeName = deviceTypeName(typeSid);
        // The order of checks decides which refusal a payload with several faults gets: name,
        // type, project, node, circuits, model.
        JSONObject project = projectOfOrg(r, text(p, "orgId"));
        JSONObject node = nodeOf(project, text(p, "belongsId"));
        Long circuits = wholeNumber(p, "circuitNum", "回路数量");
        JSONObject model = modelOf(r, p);
        String modelName = model != null ? model.getString("name") : text(p, "model");
        // From 12001, one past the greatest; the sid's number is id less DEVICE_ID_BASE, so 12011
        // ends "-0011".
        long id = nextId("devices", DEVICE_ID_BASE + 1);
        JSONObject device = new JSONObject(true);
        device.put("id", id);
        device.put("sid", sid(modelName, id));
        device.put("name", name);
        device.put("model", modelName);
        device.put("modelId", model != null ? model.get("id") : null);
        device.put("modelTemplateName", modelName);
        device.put("deviceTypeName", typeName);
        device.put("deviceTypeSid", Long.valueOf(typeSid));
        device.put("belongsName", node.getString("name"));
        device.put("belongsId", node.get("id"));
        // Follows the project: under construction gives 安装中, which deliverProject later turns to
        // 在用.
        device.put("useStateName", "0".equals(project.getString("state")) ? "安装中" : "在用");
        device.put("circuitNum", circuits == null ? 0L : circuits);
        // Empty, not null: no card yet; bindCard or a PUT sets one, and cardHolder never matches a
        // blank card.
        device.put("cardCode", "");
        // A device belongs to its project by the project's projectOrgId.
        device.put("orgId", project.get("projectOrgId"));
        device.put("projectId", project.get("id"));
        // Defaults to the user's orgName.
        device.put("productName", text(p, "productName") != null ? text(p, "productName") : r.user.getString("orgName"));
        device.put("createTime", System.currentTimeMillis());
        table("devices").add(device);
        return ok("新增成功", device);
    }

    /** The important parts (DeviceManageVO) of a project, by the payload's orgId (or useOrgId), its projectOrgId. */
    private JSONObject importantParts(Req r) {
        JSONObject p = r.payloadObject();
        // orgId wins over useOrgId.
        String org = text(p, "orgId") != null ? text(p, "orgId") : text(p, "useOrgId");
        if (org == null) {
            return answer(400, "缺少单位参数orgId", null);
        }
        return page(where(table("importantParts"), "orgId", org), p);
    }

    /**
     * A new important part of the project whose projectOrgId is the payload's orgId (a payload projectId
     * must be that project), of an importantPartType of that dictionary, in the node the payload's
     * belongsId names. It gets the next id, the next deviceId code ("IP-0005"), no card, and the names of
     * its type and node; the rest of the payload's fields (position, floor, dutyCode, charge person...) are
     * kept as given.
     */
    private JSONObject addImportantPart(Req r) {
        JSONObject p = r.payloadObject();
        String name = text(p, "name");
        if (name == null) {
            return answer(400, "重点部位名称不能为空", null);
        }
        String typeName = importantPartTypeName(text(p, "importantPartType"));
        JSONObject project = projectOfOrg(r, text(p, "orgId"));
        String projectId = text(p, "projectId");
        // Compared as text with the project's id.
        if (projectId != null && !projectId.equals(project.getString("id"))) {
            return answer(400, "工程projectId与单位orgId不符: " + projectId, null);
        }
        JSONObject node = nodeOf(project, text(p, "belongsId"));
        JSONArray parts = table("importantParts");
        long code = 0;
        for (Object o : parts) {
            // Codes not of the form IP-digits are ignored; the new code is one past the greatest,
            // e.g. IP-0004 and IP-0012 give IP-0013.
            Matcher m = Pattern.compile("IP-(\\d+)").matcher(((JSONObject) o).getString("deviceId"));
            code = m.matches() ? Math.max(code, Long.parseLong(m.group(1))) : code;
        }
        JSONObject part = new JSONObject(true);
        part.put("id", nextId("importantParts", 27001));
        // Padded to four digits; past 9999 it grows to five: IP-10000.
        part.put("deviceId", String.format("IP-%04d", code + 1));
        part.put("name", name);
        part.put("importantPartType", text(p, "importantPartType"));
        part.put("importantPartTypeName", typeName);
        part.put("model", text(p, "model") != null ? text(p, "model") : "");
        part.put("position", text(p, "position") != null ? text(p, "position") : "");
        part.put("belongsId", node.get("id"));
        part.put("belongsName", node.getString("name"));
        part.put("cardCode", "");
        part.put("orgId", project.get("projectOrgId"));
        part.put("projectId", project.get("id"));
        part.put("deviceType", text(p, "deviceType") != null ? text(p, "deviceType") : "5");
        for (String field : new String[] {"floor", "dutyCode", "productName", "chargePersonName", "chargePersonTel", "chargePersonId"}) {
            // Absent or blank fields are kept as null, and the answer writes them as null.
            part.put(field, text(p, field));
        }
        part.put("createTime", System.currentTimeMillis());
        parts.add(part);
        return ok("新增成功", part);
    }

    /**
     * PUT of a whole device or important part (DeviceManageVO, with the camera the app attaches as
     * cameraVO): the stored row of the payload's id takes the payload's fields, cameraVO as given, less
     * CLIENT_ONLY; a new belongsId, deviceTypeSid or importantPartType is checked and renames the row's
     * node or type. It may not move to another project (orgId, projectId), change an important part's
     * deviceId, or take a card another holds. 404 for an unknown id.
     */
    private JSONObject update(Req r, String tableName, String what) {
        JSONObject p = r.payloadObject();
        String id = text(p, "id");
        if (id == null) {
            return answer(400, "缺少" + what + "id", null);
        }
        JSONObject row = byId(table(tableName), id);
        if (row == null) {
            return answer(404, what + "不存在: " + id, null);
        }
        // Throws 403 or 404 before anything is changed if the row's project isn't one of the
        // user's org.
        JSONObject project = projectOfOrg(r, row.getString("orgId"));
        JSONObject changes = new JSONObject(true);
        // CLIENT_ONLY fields are dropped, so a PUT sets neither id nor state.
        for (Map.Entry<String, Object> e : p.entrySet()) {
            if (!CLIENT_ONLY.contains(e.getKey())) {
                changes.put(e.getKey(), e.getValue());
            }
        }
        // A name given blank is refused; an absent name keeps the stored one.
        if (changes.containsKey("name") && text(changes, "name") == null) {
            return answer(400, what + "名称不能为空", null);
        }
        for (String field : new String[] {"orgId", "projectId"}) {
            String now = row.getString(field);
            // A blank value is no change; repeating the stored value passes.
            if (text(changes, field) != null && now != null && !text(changes, field).equals(now)) {
                return answer(400, "不能更改" + what + "所属的工程（" + field + "）", null);
            }
        }
        if ("importantParts".equals(tableName) && text(changes, "deviceId") != null
                && !text(changes, "deviceId").equals(row.getString("deviceId"))) {
            return answer(400, "重点部位编码deviceId不可更改", null);
        }
        if (changes.containsKey("belongsId")) {
            // Throws 400 for a blank belongsId and 404 for a node of another project, so the node
            // can't move a row to another project.
            JSONObject node = nodeOf(project, text(changes, "belongsId"));
            changes.put("belongsId", node.get("id"));
            changes.put("belongsName", node.getString("name"));
        }
        if ("devices".equals(tableName) && changes.containsKey("deviceTypeSid")) {
            // Type name first: it throws 400 before Long.valueOf sees an unknown sid.
            changes.put("deviceTypeName", deviceTypeName(text(changes, "deviceTypeSid")));
            changes.put("deviceTypeSid", Long.valueOf(text(changes, "deviceTypeSid")));
        }
        if ("importantParts".equals(tableName) && changes.containsKey("importantPartType")) {
            changes.put("importantPartTypeName", importantPartTypeName(text(changes, "importantPartType")));
        }
        if (changes.containsKey("circuitNum")) {
            changes.put("circuitNum", wholeNumber(changes, "circuitNum", "回路数量"));
        }
        // An absent or blank cardCode skips the check.
        String card = text(changes, "cardCode");
        JSONObject holder = card == null ? null : cardHolder(card);
        // Compared by identity: the row's own card is no clash.
        if (holder != null && holder != row) {
            return answer(409, "卡号" + card + "已绑定" + holder.getString("name"), null);
        }
        // All checks are done before putAll, so a refusal leaves the row as it was; other fields,
        // cameraVO among them, are kept as given.
        row.putAll(changes);
        return ok("修改成功", row);
    }

    /**
     * Binds a patrol card (pressNum) to a device (deviceId its id) or an important part (deviceId its
     * deviceId code): the row's cardCode becomes the card. A card another device or part holds: 409.
     */
    private JSONObject bindCard(Req r) {
        JSONObject p = r.payloadObject();
        String card = text(p, "pressNum");
        if (card == null) {
            return answer(400, "卡号不能为空", null);
        }
        String id = text(p, "deviceId");
        if (id == null) {
            return answer(400, "缺少设备参数deviceId", null);
        }
        // Read first as a device's id, then as an important part's deviceId code.
        JSONObject row = byId(table("devices"), id);
        if (row == null) {
            JSONArray found = where(table("importantParts"), "deviceId", id);
            row = found.isEmpty() ? null : found.getJSONObject(0);
        }
        if (row == null) {
            return answer(404, "设备不存在: " + id, null);
        }
        // Only for the 400, 403 or 404 it throws.
        projectOfOrg(r, row.getString("orgId"));
        JSONObject holder = cardHolder(card);
        // Binding a row to the card it already holds succeeds; the row's previous card is
        // replaced.
        if (holder != null && holder != row) {
            return answer(409, "卡号" + card + "已绑定" + holder.getString("name") + "，不能重复绑定", null);
        }
        row.put("cardCode", card);
        return ok("绑定成功", null);
    }

    /** The device or important part whose cardCode is the card, or null. */
    private JSONObject cardHolder(String card) {
        // Devices first; the first holder found is returned.
        for (String tableName : new String[] {"devices", "importantParts"}) {
            JSONArray found = where(table(tableName), "cardCode", card);
            if (!found.isEmpty()) {
                return found.getJSONObject(0);
            }
        }
        return null;
    }

    /** The entries {id, name, value} of a dictionary (importantPartType, industryCategory...); none of an unknown one. */
    private JSONObject dictionary(Req r) {
        JSONArray rows = new JSONArray();
        for (Object o : where(table("dictionaryDatas"), "type", r.var("type"))) {
            JSONObject entry = new JSONObject(true);
            entry.put("id", ((JSONObject) o).get("id"));
            entry.put("name", ((JSONObject) o).getString("name"));
            entry.put("value", ((JSONObject) o).getString("value"));
            rows.add(entry);
        }
        return page(rows, r.payloadObject());
    }

    /**
     * A project's ownership tree as flat RelationVO rows {id, name, parentId (0 for the root), level,
     * projectId, orgId, allName (the names from the root, "/"-joined)}, parents first (by level, then
     * id), paged. The project: the payload's id, its id if state is "0", its fiotId if "1", either if no
     * state; with no id, the one whose projectOrgId is the payload's orgId (which must otherwise agree).
     */
    private JSONObject belongs(Req r) {
        JSONObject p = r.payloadObject();
        String id = text(p, "id");
        String state = text(p, "state");
        String org = text(p, "orgId");
        if (state != null && !"0".equals(state) && !"1".equals(state)) {
            return answer(400, "工程状态state只能是0（在建）或1（已交付）", null);
        }
        JSONArray found;
        if (id != null) {
            // state "1" looks only at fiotId, "0" only at id, no state at id then fiotId. E.g. id
            // 31002 with no state finds the project whose fiotId is 31002.
            found = "1".equals(state) ? new JSONArray() : where(table("projects"), "id", id);
            if (found.isEmpty() && !"0".equals(state)) {
                found = where(table("projects"), "fiotId", id);
            }
        } else if (org != null) {
            found = where(table("projects"), "projectOrgId", org);
        } else {
            return answer(400, "缺少工程参数id", null);
        }
        if (found.isEmpty()) {
            return answer(404, "工程不存在: " + (id != null ? id : org), null);
        }
        JSONObject project = found.getJSONObject(0);
        // When both are given, orgId must be the found project's projectOrgId.
        if (org != null && !org.equals(project.getString("projectOrgId"))) {
            return answer(400, "工程id与单位orgId不符", null);
        }
        if (!project.getString("orgId").equals(r.user.getString("orgId"))) {
            return answer(403, "无权查看其他单位的工程", null);
        }
        List<Object> nodes = new ArrayList<>(where(table("deviceBelongs"), "projectId", project.get("id")));
        // Level, then id: a child's level is its parent's plus one, so every parent comes before
        // its children.
        nodes.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getIntValue("level"))
                .thenComparing(o -> ((JSONObject) o).getLongValue("id")));
        JSONArray rows = new JSONArray();
        for (Object o : nodes) {
            rows.add(nodeView((JSONObject) o));
        }
        return page(rows, p);
    }

    /**
     * A new node {name, parentId}, one level below its parent (at most level 4), in the parent's project
     * (a payload projectId or orgId must be that project's); a sibling of the same name: 409.
     */
    private JSONObject addBelongsNode(Req r) {
        JSONObject p = r.payloadObject();
        String name = text(p, "name");
        if (name == null) {
            return answer(400, "节点名称不能为空", null);
        }
        String parentId = text(p, "parentId");
        if (parentId == null) {
            return answer(400, "缺少上级节点parentId", null);
        }
        JSONArray nodes = table("deviceBelongs");
        JSONObject parent = byId(nodes, parentId);
        if (parent == null) {
            return answer(404, "上级节点不存在: " + parentId, null);
        }
        // 403 or 404 before any change if the parent's project isn't the user's org's.
        projectOfOrg(r, parent.getString("orgId"));
        // The root is level 0, so levels 0 to 4: five in all; a parent at level 4 takes no child.
        if (parent.getIntValue("level") >= 4) {
            return answer(400, "归属关系最多5级，" + parent.getString("name") + "下不能再添加节点", null);
        }
        String projectId = text(p, "projectId");
        String org = text(p, "orgId");
        if (projectId != null && !projectId.equals(parent.getString("projectId"))
                || org != null && !org.equals(parent.getString("orgId"))) {
            return answer(400, "上级节点不属于该工程", null);
        }
        // Names are unique only among siblings, and compared exactly.
        for (Object o : where(nodes, "parentId", parent.get("id"))) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                return answer(409, parent.getString("name") + "下已有节点" + name, null);
            }
        }
        JSONObject node = new JSONObject(true);
        // One numbering with the roots addProject makes, from 26001.
        node.put("id", nextId("deviceBelongs", 26001));
        node.put("name", name);
        node.put("parentId", parent.get("id"));
        node.put("level", parent.getIntValue("level") + 1);
        node.put("projectId", parent.get("projectId"));
        node.put("orgId", parent.get("orgId"));
        nodes.add(node);
        return ok("新增成功", nodeView(node));
    }

    /** Removes a node that is not a root and has no nodes, devices or important parts under it. */
    private JSONObject deleteBelongsNode(Req r) {
        JSONArray nodes = table("deviceBelongs");
        JSONObject node = byId(nodes, r.var("id"));
        if (node == null) {
            return answer(404, "节点不存在: " + r.var("id"), null);
        }
        projectOfOrg(r, node.getString("orgId"));
        // A root is only ever removed with its project, never here.
        if (node.getIntValue("level") == 0) {
            return answer(400, "工程根节点不可删除", null);
        }
        // Leaves only: children must go first.
        if (!where(nodes, "parentId", node.get("id")).isEmpty()) {
            return answer(409, "请先删除下级节点", null);
        }
        JSONArray devices = where(table("devices"), "belongsId", node.get("id"));
        if (!devices.isEmpty()) {
            return answer(409, node.getString("name") + "下还有设备" + devices.getJSONObject(0).getString("name") + "等"
                    + devices.size() + "台，请先移除", null);
        }
        JSONArray parts = where(table("importantParts"), "belongsId", node.get("id"));
        if (!parts.isEmpty()) {
            return answer(409, node.getString("name") + "下还有重点部位" + parts.getJSONObject(0).getString("name") + "等"
                    + parts.size() + "处，请先移除", null);
        }
        nodes.remove(node);
        return ok("删除成功", null);
    }

    /** A node as the app reads it (RelationVO): a copy with allName, the names from its root down, "/"-joined. */
    private JSONObject nodeView(JSONObject node) {
        JSONObject view = new JSONObject(true);
        view.putAll(node);
        String allName = node.getString("name");
        // Up through parentId to the root, whose parentId 0 matches no node. E.g. root "A", child
        // "B", grandchild "C" gives "A/B/C".
        for (JSONObject up = byId(table("deviceBelongs"), node.get("parentId")); up != null; up = byId(table("deviceBelongs"), up.get("parentId"))) {
            allName = up.getString("name") + "/" + allName;
        }
        view.put("allName", allName);
        return view;
    }

    /**
     * The project of the user's org whose projectOrgId is the value: 400 if there is no value, 404 if no
     * project has it, 403 if another org's.
     */
    private JSONObject projectOfOrg(Req r, String orgId) {
        if (orgId == null) {
            throw refuse(400, "缺少工程单位参数orgId");
        }
        // Looked up by projectOrgId, the orgId that devices, parts and nodes carry, not by the
        // project's own orgId.
        JSONArray found = where(table("projects"), "projectOrgId", orgId);
        if (found.isEmpty()) {
            throw refuse(404, "工程单位不存在: " + orgId);
        }
        // The project's orgId is the org it belongs to; compared as text with the user's.
        if (!found.getJSONObject(0).getString("orgId").equals(r.user.getString("orgId"))) {
            throw refuse(403, "无权操作其他单位的工程");
        }
        return found.getJSONObject(0);
    }

    /** The node of the project's ownership tree of that id: 400 if there is no id, 404 if the project has no such node. */
    private JSONObject nodeOf(JSONObject project, String belongsId) {
        if (belongsId == null) {
            throw refuse(400, "请选择归属关系（belongsId）");
        }
        JSONObject node = byId(table("deviceBelongs"), belongsId);
        // A node of another project gets the same 404 as a missing one.
        if (node == null || !node.getString("projectId").equals(project.getString("id"))) {
            throw refuse(404, "归属节点" + belongsId + "不存在或不属于" + project.getString("name"));
        }
        return node;
    }

    /** The name of a device type of PROJECT_COUNTS; 400 for any other. */
    private static String deviceTypeName(String sid) {
        for (String[] type : PROJECT_COUNTS) {
            if (type[1].equals(sid)) {
                return type[2];
            }
        }
        throw refuse(400, "设备类型deviceTypeSid须为390604（高压柜）、390401（变压器）、390502（低压柜）或390501（配电箱）: " + sid);
    }

    /** The name of a value of the importantPartType dictionary; 400 for any other. */
    private String importantPartTypeName(String value) {
        if (value == null) {
            throw refuse(400, "请选择重点部位类型（importantPartType）");
        }
        JSONArray found = where(where(table("dictionaryDatas"), "type", "importantPartType"), "value", value);
        if (found.isEmpty()) {
            throw refuse(400, "重点部位类型不存在: " + value);
        }
        return found.getJSONObject(0).getString("name");
    }

    /**
     * The model template of the user's manufacturer the payload's modelId (400 if it names none) or
     * else model (its name) names; null if neither does.
     */
    private JSONObject modelOf(Req r, JSONObject p) {
        JSONArray models = where(table("modelTemplates"), "manufacturerId", r.user.get("depId"));
        String modelId = text(p, "modelId");
        // modelId wins; an unknown modelId is refused, but an unknown model name only gives null.
        if (modelId != null) {
            JSONObject model = byId(models, modelId);
            if (model == null) {
                throw refuse(400, "型号不存在: " + modelId);
            }
            return model;
        }
        // A blank model gives null, and where() matches nothing on null.
        JSONArray named = where(models, "name", text(p, "model"));
        return named.isEmpty() ? null : named.getJSONObject(0);
    }

    /** A device's sid as the seed's: the model's code (its last word less '-', "ZN63"), this year, the device's number. */
    private static String sid(String modelName, long id) {
        String[] words = modelName == null ? new String[0] : modelName.trim().split("\\s+");
        // Every character but ASCII letters and digits is dropped: "ZN63-12" gives "ZN6312", and a
        // last word with none left, or no model, gives "DEV". E.g. model "高压柜 zn63" and id 12011
        // give "ZN63-<year>-0011".
        String code = words.length == 0 ? "" : words[words.length - 1].replaceAll("[^A-Za-z0-9]", "");
        return (code.isEmpty() ? "DEV" : code.toUpperCase()) + "-" + LocalDate.now(ZONE).getYear()
                + "-" + String.format("%04d", id - DEVICE_ID_BASE);
    }

    /** A payload value as a whole number ≥ 0; null if absent or blank; 400 if it is something else. */
    private static Long wholeNumber(JSONObject p, String key, String what) {
        String v = text(p, key);
        if (v == null) {
            return null;
        }
        // At most 18 digits, so Long.valueOf can't overflow; "-1", "2.0" and "1 2" are refused,
        // while blanks around the value are trimmed by text().
        if (!v.matches("\\d{1,18}")) {
            throw refuse(400, what + key + "须为非负整数: " + v);
        }
        return Long.valueOf(v);
    }

    /** One more than the table's greatest id, or first for an empty table. */
    private long nextId(String tableName, long first) {
        return nextValue(tableName, "id", first);
    }

    /** One more than the greatest value of the table's field, or first if none is greater. */
    private long nextValue(String tableName, String field, long first) {
        // Starting at first - 1, an empty table, or one with all values below first, gives first;
        // a row without the field counts as 0.
        long value = first - 1;
        for (Object o : table(tableName)) {
            value = Math.max(value, ((JSONObject) o).getLongValue(field));
        }
        return value + 1;
    }

    // ---------------------------------------------------------------- monitored parts and scanned codes

    /**
     * A page of the monitored parts of a device or important part (payload deviceId, as partOwner reads
     * it), each read both as AccreditDeviceVO {id, name, deviceId} and as PartManageVO {id, name,
     * typeName, partStateCode}: see partView.
     */
    private JSONObject deviceParts(Req r) {
        JSONObject p = r.payloadObject();
        String device = text(p, "deviceId");
        if (device == null) {
            return answer(400, "缺少设备参数deviceId", null);
        }
        JSONArray rows = new JSONArray();
        // partOwner turns an important part's id into its code, the key its parts carry.
        for (Object o : where(table("monitoredParts"), "deviceId", partOwner(device))) {
            rows.add(partView((JSONObject) o));
        }
        return page(rows, p);
    }

    /**
     * A part with its partStateCode now, as the app's PartManageAdapter reads it: "1" (离线, offline) if it
     * has measure points and none is online (state "1"), else "0" (在线).
     */
    private JSONObject partView(JSONObject part) {
        JSONObject view = new JSONObject(true);
        view.putAll(part);
        JSONArray points = where(table("measurePoints"), "partId", part.get("id"));
        // A part with no measure points counts as online ("0").
        boolean online = points.isEmpty() || !where(points, "state", "1").isEmpty();
        view.put("partStateCode", online ? "0" : "1");
        return view;
    }

    /**
     * What parts are keyed by (their deviceId) for a value the app sends as deviceId: a device's id, or
     * an important part's deviceId code, given as that code or as the important part's id (the scan screen
     * sends the id). Any other value is returned as it is.
     */
    private String partOwner(String deviceId) {
        JSONObject owner = partOwnerRow(deviceId);
        // An important part is known by its importantPartType field; its parts are keyed by its
        // deviceId code, a device's by its id.
        return owner == null ? deviceId : owner.containsKey("importantPartType") ? owner.getString("deviceId") : owner.getString("id");
    }

    /** The device or important part partOwner reads a deviceId as, or null. */
    private JSONObject partOwnerRow(String deviceId) {
        // Tried in order: device id, important-part code, important-part id; a value that is both
        // a device id and an important part's id reads as the device.
        JSONObject device = byId(table("devices"), deviceId);
        if (device != null) {
            return device;
        }
        JSONArray parts = where(table("importantParts"), "deviceId", deviceId);
        return !parts.isEmpty() ? parts.getJSONObject(0) : byId(table("importantParts"), deviceId);
    }

    /**
     * Registers scanned parts: the payload is a JSON array of ScanVO, each a code scanned for a device or
     * important part (deviceId, as partOwner reads it; orgId and projectId, if given, must be its) of a
     * kind of SCAN_TYPES (deviceType). Each code becomes a part of it, named by its name or "部件"+code,
     * typed by the kind; for GD92 the row's code is the gateway (a "GW" code; "网关"+code) and its
     * gdPartList the parts behind it, each named by its devicePartName. A code already registered, or
     * twice in the payload: 409. Nothing is kept unless all are.
     */
    private JSONObject addDeviceParts(Req r) {
        Object payload = r.payload();
        if (!(payload instanceof JSONArray) || ((JSONArray) payload).isEmpty()) {
            return answer(400, "请提交扫描结果（ScanVO的JSON数组）", null);
        }
        // Parts collect here and reach the table only at the end, so a refusal, returned or
        // thrown, leaves monitoredParts unchanged.
        JSONArray added = new JSONArray();
        Set<String> codes = new HashSet<>();
        // Ids are given in turn across every scan of this payload, from one past the table's
        // greatest.
        long id = nextId("monitoredParts", 20001);
        for (Object o : (JSONArray) payload) {
            if (!(o instanceof JSONObject)) {
                return answer(400, "扫描结果须为ScanVO对象: " + o, null);
            }
            JSONObject scan = (JSONObject) o;
            String deviceId = text(scan, "deviceId");
            if (deviceId == null) {
                return answer(400, "缺少设备参数deviceId", null);
            }
            JSONObject owner = partOwnerRow(deviceId);
            if (owner == null) {
                return answer(404, "设备不存在: " + deviceId, null);
            }
            // 400, 403 or 404 if the owner's project isn't one of the user's org.
            projectOfOrg(r, owner.getString("orgId"));
            for (String field : new String[] {"orgId", "projectId"}) {
                // Compared as text; absent or blank fields aren't checked.
                if (text(scan, field) != null && !text(scan, field).equals(owner.getString(field))) {
                    return answer(400, field + "与设备" + owner.getString("name") + "的不符: " + text(scan, field), null);
                }
            }
            String type = text(scan, "deviceType");
            String typeName = scanTypeName(type);
            boolean gd92 = "19".equals(type);
            // The key the new parts carry: an important part's code, a device's id.
            Object key = owner.containsKey("importantPartType") ? owner.get("deviceId") : owner.get("id");
            // Throws 400 or 409 before the part is added.
            String code = scannedCode(scan, codes);
            // A GD92 scan's own code must be the gateway; its parts come in gdPartList.
            if (gd92 && !code.startsWith(GATEWAY_PREFIX)) {
                return answer(400, "GD92须先登记网关（" + GATEWAY_PREFIX + "开头的编码）: " + code, null);
            }
            String name = text(scan, "name") != null ? text(scan, "name") : (gd92 ? "网关" : "部件") + code;
            added.add(newPart(id++, name, key, gd92 ? "GD92网关" : typeName, code, text(scan, "channelNum"), null, owner));
            JSONArray behind = scan.getJSONArray("gdPartList");
            for (int i = 0; behind != null && i < behind.size(); i++) {
                JSONObject part = behind.getJSONObject(i);
                String partCode = scannedCode(part, codes);
                if (partCode.startsWith(GATEWAY_PREFIX)) {
                    return answer(400, "不可同时登记两个网关: " + partCode, null);
                }
                String partName = text(part, "devicePartName") != null ? text(part, "devicePartName")
                        : text(part, "name") != null ? text(part, "name") : "部件" + partCode;
                // A part's channel falls back to its scan's.
                String channel = text(part, "channelNum") != null ? text(part, "channelNum") : text(scan, "channelNum");
                added.add(newPart(id++, partName, key, typeName, partCode, channel, text(part, "shortAddress"), owner));
            }
        }
        table("monitoredParts").addAll(added);
        return ok("提交成功", null);
    }

    /** A row's uniqueCode, checked: 400 if absent or malformed, 409 if registered or already in this payload. */
    private String scannedCode(JSONObject row, Set<String> codes) {
        String code = text(row, "uniqueCode");
        if (code == null || !UNIQUE_CODE.matcher(code).matches()) {
            throw refuse(400, "无法识别的编码: " + (code == null ? "（空）" : code));
        }
        // The table first, then this payload's codes, so a code given twice is refused at its
        // second time.
        if (!where(table("monitoredParts"), "uniqueCode", code).isEmpty()) {
            throw refuse(409, "该编码已登记: " + code);
        }
        if (!codes.add(code)) {
            throw refuse(409, "编码重复提交: " + code);
        }
        return code;
    }

    private static JSONObject newPart(long id, String name, Object deviceId, String typeName, String code,
                                      String channelNum, String shortAddress, JSONObject owner) {
        JSONObject part = new JSONObject(true);
        part.put("id", id);
        part.put("name", name);
        part.put("deviceId", deviceId);
        part.put("typeName", typeName);
        part.put("uniqueCode", code);
        part.put("channelNum", channelNum);
        // Only parts behind a GD92 gateway pass one; the others leave the field out rather than
        // write null.
        if (shortAddress != null) {
            part.put("shortAddress", shortAddress);
        }
        part.put("orgId", owner.get("orgId"));
        part.put("projectId", owner.get("projectId"));
        return part;
    }

    /** The typeName of a kind of SCAN_TYPES; 400 for any other. */
    private static String scanTypeName(String type) {
        for (String[] t : SCAN_TYPES) {
            if (t[0].equals(type)) {
                return t[1];
            }
        }
        throw refuse(400, "不支持的装置类型deviceType（1智能用电、18云表、19 GD92、5视频监控）: " + type);
    }

    /**
     * What a scanned code is, before it is registered: for GD92 (deviceType "19") "0" a gateway (a "GW"
     * code), "1" a part; for the other kinds "1". A blank or malformed code: 400; one registered: 409.
     */
    private JSONObject uniqueCode(Req r) {
        JSONObject p = r.payloadObject();
        String code = text(p, "uniqueCode");
        if (code == null || !UNIQUE_CODE.matcher(code).matches()) {
            return answer(400, "无法识别的编码: " + (code == null ? "（空）" : code), null);
        }
        String type = text(p, "deviceType");
        // Refuses an unknown kind with 400.
        scanTypeName(type);
        String channel = text(p, "channelNum");
        // 1 to 999, with no leading zero.
        if (channel != null && !channel.matches("[1-9]\\d{0,2}")) {
            return answer(400, "通道号channelNum须为正整数: " + channel, null);
        }
        if (!where(table("monitoredParts"), "uniqueCode", code).isEmpty()) {
            return answer(409, "该编码已登记", null);
        }
        // Only GD92 tells gateways apart; a "GW" code of another kind answers "1".
        return ok("获取成功", "19".equals(type) && code.startsWith(GATEWAY_PREFIX) ? "0" : "1");
    }

    /** The camera models {id, name, mfId} of a manufacturer (the payload's mfId). */
    private JSONObject partModels(Req r) {
        JSONObject p = r.payloadObject();
        String maker = text(p, "mfId");
        if (maker == null) {
            return answer(400, "缺少厂商参数mfId", null);
        }
        if (byId(table("manufacturers"), maker) == null) {
            return answer(404, "厂商不存在: " + maker, null);
        }
        return page(where(table("partModels"), "mfId", maker), p);
    }

    // ---------------------------------------------------------------- data

    /**
     * Fills in what seed.json describes rather than lists: the notices, made from "noticeSeed" (count
     * notices from firstTime on, hoursApart apart, texts taken in turn, {n} their number; kept newest
     * first); each document's fileSize, the length of the file it links to; the TIMES as epoch ms; the
     * deviceName of rows that name a device (or a monitored part, of a device or of an important part);
     * the tables the data may leave out, empty; and each measure point's pointValue, its reading of
     * this hour from its "readingSeeds" row (the graphs make the readings when asked). It also checks
     * each project's areaName and industryCategoryName are those of its areaId and industryCategory.
     */
    private static void prepare(JSONObject seed) throws IOException {
        JSONObject n = seed.getJSONObject("noticeSeed");
        JSONArray texts = n.getJSONArray("texts");
        LocalDateTime first = LocalDateTime.parse(n.getString("firstTime"), TIME);
        JSONArray notices = new JSONArray();
        // k counts down so the list comes out newest first: notice k is at firstTime + k *
        // hoursApart, numbered k + 1, with text k mod the texts' count. E.g. count 3, hoursApart
        // 24: notices 3, 2, 1 at +48 h, +24 h, +0 h.
        for (int k = n.getIntValue("count") - 1; k >= 0; k--) {
            JSONObject text = texts.getJSONObject(k % texts.size());
            LocalDateTime at = first.plusHours((long) k * n.getIntValue("hoursApart"));
            JSONObject notice = new JSONObject(true);
            // Ids run firstId .. firstId + count - 1.
            notice.put("id", n.getLongValue("firstId") + k);
            notice.put("title", text.getString("title").replace("{n}", String.valueOf(k + 1)));
            notice.put("content", text.getString("content").replace("{n}", String.valueOf(k + 1)));
            notice.put("ctime", at.atZone(ZONE).toInstant().toEpochMilli());
            notice.put("time", at.format(TIME));
            notices.add(notice);
        }
        seed.put("notices", notices);
        for (String table : new String[] {"deviceDocs", "deviceArchiveDocs"}) {
            for (Object o : seed.getJSONArray(table)) {
                JSONObject doc = (JSONObject) o;
                // linkedFile throws IOException for a link whose file is missing, which stops
                // start.
                doc.put("fileSize", (long) linkedFile(doc.getString("filePath")).length);
            }
        }
        for (String[] t : TIMES) {
            JSONArray rows = seed.getJSONArray(t[0]);
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                // i == 1 is the table's first time field, the one that also gives "time", as the
                // text before it became epoch ms.
                for (int i = 1; i < t.length; i++) {
                    String text = row.getString(t[i]);
                    // A field absent from the row stays null.
                    row.put(t[i], text == null ? null : LocalDateTime.parse(text, TIME).atZone(ZONE).toInstant().toEpochMilli());
                    if (i == 1 && WITH_TIME.contains(t[0])) {
                        row.put("time", text);
                    }
                }
                if (row.containsKey("file")) {
                    // Only checks that the file exists; the bytes are not kept.
                    linkedFile(row.getString("file"));
                }
            }
            // Newest first by the first field; rows without it go last.
            rows.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getLong(t[1]), Comparator.nullsLast(Comparator.reverseOrder())));
        }
        JSONArray devices = seed.getJSONArray("devices");
        // Every row here must name a device of the seed; otherwise byId gives null and start
        // throws.
        for (String table : new String[] {"parts", "repairRecords", "patrolRecords"}) {
            for (Object o : seed.getJSONArray(table)) {
                ((JSONObject) o).put("deviceName", byId(devices, ((JSONObject) o).get("deviceId")).getString("name"));
            }
        }
        // Only these tables may be left out of seed.json; handlers add rows to some of them, and
        // table() would hand out a throwaway array for a missing one.
        for (String table : new String[] {"deviceBelongs", "importantParts", "monitoredParts", "measurePoints",
                "dictionaryDatas", "manufacturers", "partModels", "areas"}) {
            if (seed.getJSONArray(table) == null) {
                seed.put(table, new JSONArray());
            }
        }
        for (Object o : seed.getJSONArray("projects")) {
            JSONObject project = (JSONObject) o;
            String area = areaName(seed.getJSONArray("areas"), project.get("areaId"));
            String industry = dictionaryName(seed.getJSONArray("dictionaryDatas"), "industryCategory", project.get("industryCategory"));
            // A name that disagrees with its id stops start.
            if (area == null || !area.equals(project.getString("areaName"))
                    || industry == null || !industry.equals(project.getString("industryCategoryName"))) {
                throw new IOException("seed.json: project " + project.get("id") + " has areaName/industryCategoryName "
                        + project.getString("areaName") + "/" + project.getString("industryCategoryName")
                        + " but its areaId/industryCategory name " + area + "/" + industry);
            }
        }
        JSONArray points = seed.getJSONArray("measurePoints");
        for (Object o : points) {
            JSONObject part = byId(seed.getJSONArray("monitoredParts"), ((JSONObject) o).get("partId"));
            JSONObject owner = byId(devices, part.get("deviceId"));
            if (owner == null) { // a part of an important part, keyed by its deviceId code
                owner = where(seed.getJSONArray("importantParts"), "deviceId", part.get("deviceId")).getJSONObject(0);
            }
            ((JSONObject) o).put("deviceName", owner.getString("name"));
        }
        // Read once: pointValue stays this hour's reading while the server runs, until
        // setPointValue changes it.
        int hourNow = LocalTime.now(ZONE).getHour();
        for (Object o : seed.getJSONArray("readingSeeds")) {
            JSONObject s = (JSONObject) o;
            byId(points, s.get("pointId")).put("pointValue", reading(s, 0, hourNow));
        }
    }

    /** The bytes of the file of files/ a http://files.example/files/ link names; "" links none. */
    private static byte[] linkedFile(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            return new byte[0];
        }
        // Only the text after the last '/' names the file; host and folders are ignored.
        byte[] bytes = fileBytes(url.substring(url.lastIndexOf('/') + 1));
        if (bytes == null) {
            throw new IOException(url + " has no file in files/ beside BackendServer on the classpath");
        }
        return bytes;
    }

    /** A table of the data, or an empty one. */
    private JSONArray table(String name) {
        JSONArray rows = db.getJSONArray(name);
        // A new empty array each time, so rows added to a missing table are not kept.
        return rows == null ? new JSONArray() : rows;
    }

    /** The rows whose field equals the value, compared as text (so "4001" matches 4001). */
    static JSONArray where(JSONArray rows, String field, Object value) {
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            Object v = ((JSONObject) o).get(field);
            // Null on either side never matches, so where(rows, field, null) is empty.
            if (v != null && value != null && v.toString().equals(value.toString())) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first row whose id equals the value (as text), or null. */
    static JSONObject byId(JSONArray rows, Object id) {
        JSONArray found = where(rows, "id", id);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** A payload value as trimmed text; null if absent or blank. */
    static String text(JSONObject p, String key) {
        Object v = p.get(key);
        // A number gives its text, e.g. 4001 gives "4001".
        String s = v == null ? "" : v.toString().trim();
        return s.isEmpty() ? null : s;
    }

    /** Rows offset (pageNum-1)*pageSize, at most pageSize of them; pageNum counts from 1. */
    static JSONArray slice(JSONArray rows, long pageNum, long pageSize) {
        // Both factors are capped at Integer.MAX_VALUE, so the product fits a long. E.g. 25 rows:
        // page 3 of 10 gives from 20, rows 20 to 24; page 4 gives from 25 and no rows.
        long from = Math.min(rows.size(), (Math.min(pageNum, Integer.MAX_VALUE) - 1) * Math.min(pageSize, Integer.MAX_VALUE));
        // to never passes the row count and never falls below from.
        long to = Math.min(rows.size(), from + Math.min(pageSize, rows.size()));
        return new JSONArray(new ArrayList<>(rows.subList((int) from, (int) to)));
    }

    /**
     * The answer of a list call: the page of rows the payload's pageNum/pageSize ask for. No pageSize, or
     * pageNum and pageSize both 0 (what the app's params send when it never sets a page): all of them.
     */
    static JSONObject page(JSONArray rows, JSONObject p) {
        long pageNum;
        long pageSize;
        try {
            // An absent pageNum is 1; an absent pageSize is every row, at least 1, so an empty
            // table still passes the check below.
            pageNum = p.containsKey("pageNum") ? p.getLongValue("pageNum") : 1;
            pageSize = p.containsKey("pageSize") ? p.getLongValue("pageSize") : Math.max(1, rows.size());
        } catch (RuntimeException e) {
            // getLongValue throws on text that isn't a number.
            pageNum = pageSize = -1; // not a number
        }
        if (pageNum == 0 && pageSize == 0) {
            pageNum = 1;
            pageSize = Math.max(1, rows.size());
        }
        if (pageNum < 1 || pageSize < 1) {
            // A negative value, or pageNum 0 alone, is refused.
            return answer(400, "分页参数错误：pageNum和pageSize须为正整数", null);
        }
        return ok("获取成功", slice(rows, pageNum, pageSize));
    }

    private JSONObject account(String loginName) {
        JSONArray users = db.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            JSONObject account = users.getJSONObject(i);
            // Exact, case-sensitive match of the login name.
            if (account.getString("loginName").equals(loginName)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The app keeps the password and sends pwdHash = sha256hex(S + randVal) with S = sha256hex(password);
     * the seed stores S as "passwordSha256".
     */
    private static boolean signatureOk(JSONObject account, Req r) {
        String randVal = r.field("randVal");
        String pwdHash = r.field("pwdHash");
        // An empty randVal is refused: without one, pwdHash would be the same on every call. The
        // hex S and randVal are joined as text before hashing, and pwdHash's case is ignored.
        return randVal != null && !randVal.isEmpty() && pwdHash != null
                && pwdHash.equalsIgnoreCase(sha256Hex(account.getString("passwordSha256") + randVal));
    }

    /** Checks a signed call; on success sets r.user and returns null, else the refusal. */
    private JSONObject verify(Req r) {
        JSONObject account = account(r.field("loginName"));
        if (account == null || !APP_CODE.equals(r.field("appCode")) || !signatureOk(account, r)) {
            return answer(403, "签名验证失败", null);
        }
        // After the signature, so a bad call spends no randVal; each randVal signs one call, and
        // the set is shared with login.
        if (!seenRandVals.add(r.field("randVal"))) {
            return answer(403, "签名验证失败：请求重复", null);
        }
        // The live record: handlers that change r.user change the stored user.
        r.user = account.getJSONObject("user");
        return null;
    }

    static String sha256Hex(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- answers

    static JSONObject ok(String message, Object data) {
        // 201 is every call's success; companyMap and deviceMap test page's answer for it.
        return answer(201, message, data);
    }

    /** A success that also carries totalCount beside code, message and data (message_display). */
    static JSONObject ok(String message, Object data, long totalCount) {
        JSONObject a = ok(message, data);
        a.put("totalCount", totalCount);
        return a;
    }

    static JSONObject answer(int code, String message, Object data) {
        JSONObject a = new JSONObject(true);
        a.put("code", code);
        a.put("message", message);
        a.put("data", data);
        return a;
    }

    // ---------------------------------------------------------------- routing and HTTP

    interface Handler {
        JSONObject handle(Req r);
    }

    /** A refusal thrown by the checks handlers share (before they change anything); dispatch answers it. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            // No cause, no suppression, no stack trace: a refusal is an answer and costs little to
            // throw.
            super(message, null, false, false);
            this.code = code;
        }
    }

    static Refusal refuse(int code, String message) {
        return new Refusal(code, message);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean signed;
        final Handler handler;

        Route(String method, String pattern, boolean signed, Handler handler) {
            this.method = method;
            // split drops trailing empties, so the pattern has no empty last segment.
            this.pattern = pattern.split("/");
            this.signed = signed;
            this.handler = handler;
        }

        /** The {name} values if the path matches, else null. */
        Map<String, String> match(String method, String[] path) {
            // Segments must be as many as the pattern's; a fixed segment matches exactly.
            if (!this.method.equals(method) || path.length != pattern.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String p = pattern[i];
                // {name} takes any one segment, even an empty one.
                if (p.startsWith("{") && p.endsWith("}")) {
                    vars.put(p.substring(1, p.length() - 1), path[i]);
                } else if (!p.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private void route(String method, String pattern, boolean signed, Handler handler) {
        routes.add(new Route(method, pattern, signed, handler));
    }

    /** Every API answer is HTTP 200 with {code,message,data}: the app takes any other status for a network failure. */
    private void exchange(HttpExchange ex) throws IOException {
        // Files are served without a signature and without the db lock.
        if (ex.getRequestURI().getPath().startsWith("/files/")) {
            serveFile(ex);
            return;
        }
        String text;
        try {
            Req r = new Req(ex);
            synchronized (db) {
                // Serialised under the lock, as the answer may hold live records.
                text = JSON.toJSONString(dispatch(ex.getRequestMethod(), ex.getRequestURI().getPath(), r),
                        SerializerFeature.WriteMapNullValue);
            }
        } catch (RuntimeException e) {
            // Any other RuntimeException, such as an unreadable JSON body, still gets HTTP 200,
            // with code 500 and the exception's text.
            text = JSON.toJSONString(answer(500, "服务器内部错误: " + e, null), SerializerFeature.WriteMapNullValue);
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject dispatch(String method, String path, Req r) {
        if (path != null && path.startsWith("/mw/")) {
            // split drops trailing empties, so "/mw/users/login/" matches "users/login".
            String[] segments = path.substring("/mw/".length()).split("/");
            for (Route route : routes) {
                Map<String, String> vars = route.match(method, segments);
                if (vars != null) {
                    // The {name} values of the first matching route.
                    r.vars = vars;
                    // Unsigned routes leave r.user null.
                    JSONObject refusal = route.signed ? verify(r) : null;
                    if (refusal != null) {
                        return refusal;
                    }
                    try {
                        return route.handler.handle(r);
                    } catch (Refusal e) {
                        return answer(e.code, e.getMessage(), null);
                    }
                }
            }
        }
        // An unknown path or method is code 404 inside an HTTP 200 answer.
        return answer(404, "接口不存在: " + method + " " + path, null);
    }

    /**
     * GET /files/{name}: a file of files/ beside this class, HTTP 200 with its bytes, or 206 with the part
     * a "Range: bytes=N-" (or N-M) header asks for (the app's downloader resumes so); unknown names 404.
     */
    private static void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        // A name with '/' or a leading '.' is refused, so only files directly in files/ are
        // served.
        byte[] bytes = name.isEmpty() || name.contains("/") || name.startsWith(".") ? null : fileBytes(name);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // Other methods get 405; an unknown name gets 404 whatever the method.
        if (bytes == null || !head && !"GET".equals(ex.getRequestMethod())) {
            sendFile(ex, bytes == null ? 404 : 405, "text/plain; charset=utf-8",
                    (bytes == null ? "no such file: " + name : "GET only").getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null) {
            sendFile(ex, 200, contentType(name), bytes, head);
            return;
        }
        // One range only, "bytes=N-" or "bytes=N-M"; a suffix range "bytes=-N" or a list doesn't
        // match and ends in 416.
        Matcher m = Pattern.compile("bytes=(\\d{1,18})-(\\d{0,18})").matcher(range.trim());
        long from = m.matches() ? Long.parseLong(m.group(1)) : bytes.length;
        // M past the end is cut to the last byte. E.g. a 1000-byte file: "bytes=500-" gives 500 to
        // 999, "bytes=990-2000" gives 990 to 999, "bytes=1000-" and "bytes=600-500" give 416.
        long to = m.matches() && !m.group(2).isEmpty() ? Math.min(Long.parseLong(m.group(2)), bytes.length - 1) : bytes.length - 1;
        if (from >= bytes.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            sendFile(ex, 416, "text/plain; charset=utf-8", ("range not satisfiable: " + range).getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        // from and to lie within the array here, so the int casts keep their values.
        sendFile(ex, 206, contentType(name), java.util.Arrays.copyOfRange(bytes, (int) from, (int) to + 1), head);
    }

    private static void sendFile(HttpExchange ex, int status, String type, byte[] body, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        // -1 tells the server no body follows, so HEAD still states the length but sends none.
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        // With no dot the whole name is taken as the suffix, which falls to octet-stream unless it
        // is one of the names below.
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (suffix) {
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "txt": return "text/plain; charset=utf-8";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            default: return "application/octet-stream";
        }
    }

    /** The bytes of files/{name} beside this class on the classpath, or null. */
    private static byte[] fileBytes(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("files/" + name)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns 0 only for an empty buffer, so the loop ends at -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * One call's fields, from wherever the app put them: the query string (GET), a form body
     * "k=v&k=v&" (POST, PUT, DELETE; only the payload value is URL-encoded by the app), or a JSON
     * object body (PATCH, whose payload value is URL-encoded JSON inside the JSON string).
     */
    static final class Req {
        final Map<String, String> fields = new HashMap<>();
        Map<String, String> vars = new HashMap<>();
        /** The signed-in user's live record (signed routes only). */
        JSONObject user;

        Req(HttpExchange ex) throws IOException {
            parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // A JSON body is read only if it starts with '{' and the content type is absent or
            // names json; any other body is parsed as a form.
            if (body.startsWith("{") && (type == null || type.contains("json"))) {
                for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                    String v = e.getValue() == null ? null : e.getValue().toString();
                    // Only these two hold URL-encoded JSON; other keys are taken as they are.
                    boolean payload = "params".equals(e.getKey()) || "commitData".equals(e.getKey());
                    fields.put(e.getKey(), payload ? decode(v) : v);
                }
            } else {
                parseForm(body);
            }
        }

        private void parseForm(String s) {
            if (s == null) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue; // the app ends its forms with '&'
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                // A key without '=' gets "" as its value; the last of a repeated key wins.
                fields.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        /** URL-decodes; a value the app sent unencoded (a UUID, a hex digest) decodes to itself. */
        private static String decode(String s) {
            if (s == null) {
                return null;
            }
            try {
                return java.net.URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                return s; // a stray '%' in an unencoded value
            }
        }

        String field(String name) {
            return fields.get(name);
        }

        /** A {name} segment of the path. */
        String var(String name) {
            return vars.get(name);
        }

        /** The decoded JSON payload (object, array or scalar) from "params" or "commitData", or null. */
        Object payload() {
            // commitData wins over params.
            String s = fields.containsKey("commitData") ? fields.get("commitData") : fields.get("params");
            return s == null || s.trim().isEmpty() ? null : JSON.parse(s);
        }

        JSONObject payloadObject() {
            Object p = payload();
            // A payload that is absent or not an object reads as an empty object, so lookups give
            // null rather than throw; handlers that need an array call payload().
            return p instanceof JSONObject ? (JSONObject) p : new JSONObject();
        }
    }
}
