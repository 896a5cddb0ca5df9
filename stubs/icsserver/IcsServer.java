package icsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server: the PHP scripts under /level3/mobilefile/, which can't be had
 * here. It runs on 127.0.0.1 on a free port, keeps its data in memory and answers each script with
 * a JSON object, as the app's callers read it. Point the app at it with the system property
 * icsmobile.server set to url(). It starts with two users, a reset password, and a few directory
 * entries, group locations, map places and alerts.
 */
public class IcsServer {
    public static final String RESET_PASSWORD = "reset789";

    /** user name to {password, uid, FullName, EmailId} */
    public final Map<String, String[]> users = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> incidents = new LinkedHashMap<>();
    /** incident id to file name to bytes, for fileUpload.php */
    public final Map<String, Map<String, byte[]>> files = new HashMap<>();
    /** "userId date" to the attendance posted, and its decoded photo */
    public final Map<String, Map<String, String>> attendance = new LinkedHashMap<>();
    public final Map<String, byte[]> attendancePhotos = new HashMap<>();
    public final List<Map<String, String>> spotChecksNew = new ArrayList<>();
    public final List<Map<String, String>> spotChecks = new ArrayList<>();
    /** Each entry holds its list fields (itemid, type, areaName, name, ...) and its detail fields. */
    public final List<Map<String, String>> directory = new ArrayList<>();
    public final List<Map<String, String>> groups = new ArrayList<>();
    /** place id to {name, Latitude, Longitude} */
    public final Map<String, String[]> places = new LinkedHashMap<>();
    /** oldest first; showAlert.php answers newest first */
    public final List<String> alerts = new ArrayList<>();
    /** how many requests have come */
    public int requests;

    private final HttpServer http;
    private int nextIncident = 1;

    private static final String[] REPORT_FIELDS = {"vehicleNo", "Product", "AutoCoOrdinates", "Transporter", "DriverName",
            "DriverPhone", "AccidentTime", "PoliceOfficerName", "PoliceOfficerNo"};
    private static final String[] DETAIL_LABELS = {"Name", "Map Place", "Area", "City", "Phone 1", "Phone 2",
            "Contact Person", "Address", "Open Hours", "Vehicles", "Remarks"};
    private static final String[] CHEMICAL_LABELS = {"UN No", "Hazchem Code", "Class", "Appearance", "Odour",
            "Boiling Point", "Flash Point", "Fire Fighting", "First Aid"};

    public static IcsServer start() throws IOException {
        IcsServer server = new IcsServer();
        server.http.start();
        return server;
    }

    private IcsServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/level3/mobilefile/", this::handle);
        seed();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void seed() {
        users.put("jdoe", new String[]{"pass123", "1", "Jane Doe", "jane.doe@example.com"});
        users.put("rkumar", new String[]{"truck456", "2", "Ravi Kumar", "ravi.kumar@example.com"});
        places.put("1", new String[]{"Panvel Depot", "18.9894", "73.1175"});
        places.put("2", new String[]{"Vashi Junction", "19.0771", "72.9986"});
        places.put("3", new String[]{"Hazira Terminal", "21.1145", "72.6412"});
        places.put("4", new String[]{"Surat Bypass", "21.1702", "72.8311"});
        String[][] entries = {
                {"TTS", "Shree Tankers", "MIDC", "Panvel", "9820000001", "9820000002", "1", "Mr. Patil"},
                {"TTS", "Gujarat Tank Lines", "Udhna", "Surat", "9825000001", "9825000002", "4", "Mr. Shah"},
                {"TTM", "Highway Tank Repairs", "Kalamboli", "Panvel", "9820000011", "", "1", "Mr. Khan"},
                {"TTM", "Sai Welding Works", "Sachin", "Surat", "9825000011", "", "4", "Mr. Desai"},
                {"AMB", "Lifeline Ambulance", "Sector 17", "Vashi", "108", "9820000021", "2", "Control Room"},
                {"AMB", "Civil Hospital Ambulance", "Majura Gate", "Surat", "108", "9825000021", "4", "Control Room"},
                {"CRA", "Heavy Lift Cranes", "Taloja", "Panvel", "9820000031", "9820000032", "1", "Mr. Jadhav"},
                {"CRA", "Hazira Crane Service", "Hazira", "Surat", "9825000031", "", "3", "Mr. Patel"},
                {"DAB", "Highway Dabha", "NH 48", "Panvel", "9820000041", "", "1", "Owner"},
                {"DAB", "Punjabi Dabha", "NH 53", "Surat", "9825000041", "", "4", "Owner"},
                {"HOS", "MGM Hospital", "Sector 30", "Vashi", "02227820000", "9820000051", "2", "Casualty"},
                {"HOS", "New Civil Hospital", "Majura Gate", "Surat", "02612244456", "", "4", "Casualty"},
                {"FIR", "Panvel Fire Station", "Old Panvel", "Panvel", "101", "02227452333", "1", "Duty Officer"},
                {"FIR", "Hazira Fire Station", "Hazira", "Surat", "101", "02612861234", "3", "Duty Officer"},
                {"POL", "Panvel Police Station", "Old Panvel", "Panvel", "100", "02227452444", "1", "Duty Officer"},
                {"POL", "Ichhapore Police Station", "Ichhapore", "Surat", "100", "02612862345", "3", "Duty Officer"},
                {"OTH", "Highway Patrol", "NH 48", "Panvel", "1033", "", "1", "Control Room"},
                {"OTH", "Tyre Puncture Shop", "Kamrej", "Surat", "9825000061", "", "4", "Owner"},
        };
        for (String[] e : entries) {
            Map<String, String> entry = listEntry(e[0], e[1], e[2], e[3], e[4], e[5], e[6]);
            String[] values = {e[1], e[6], e[2], e[3], e[4], e[5], e[7], e[2] + ", " + e[3], "24 hours", "-", "-"};
            for (int i = 0; i < 11; i++) {
                entry.put("TextItemA" + (i + 1), DETAIL_LABELS[i]);
                entry.put("TextItemB" + (i + 1), values[i]);
            }
        }
        String[][] chemicals = {
                // name, flammability, reactivity, health hazard, special, the nine row values, spillage
                {"Petrol", "3", "0", "1", "-", "1203", "3YE", "3", "Clear liquid", "Petrol odour", "35-200 C", "-43 C",
                        "Foam, dry powder", "Fresh air; wash skin with soap", "Stop leak, dam with sand"},
                {"Diesel", "2", "0", "1", "-", "1202", "3Y", "3", "Yellow liquid", "Oily", "180-360 C", "52 C",
                        "Foam, dry powder, CO2", "Fresh air; wash skin with soap", "Absorb with sand"},
                {"Chlorine", "0", "0", "4", "OX", "1017", "2XE", "2.3", "Greenish gas", "Pungent", "-34 C", "-",
                        "Water spray to cool tanks", "Fresh air, oxygen; rest", "Evacuate downwind"},
        };
        for (String[] c : chemicals) {
            Map<String, String> entry = listEntry("CHE", c[0], "", "", "", "", "");
            entry.put("First1", c[0]);
            entry.put("First2", c[1]);
            entry.put("Second1", c[2]);
            entry.put("Second2", c[3]);
            entry.put("Second3", c[4]);
            // The app reads row 1 from the "11" keys, rows 2 and 3 from "21" and "31"/"3".
            String[] a = {"TextItemA11", "TextItemA21", "TextItemA31", "TextItemA4", "TextItemA5", "TextItemA6", "TextItemA7", "TextItemA8", "TextItemA9"};
            String[] b = {"TextItemB11", "TextItemB21", "TextItemB3", "TextItemB4", "TextItemB5", "TextItemB6", "TextItemB7", "TextItemB8", "TextItemB9"};
            for (int i = 0; i < 9; i++) {
                entry.put(a[i], CHEMICAL_LABELS[i]);
                entry.put(b[i], c[5 + i]);
            }
            entry.put("TextItemB10", "Spillage: " + c[14]);
        }
        String[][] groupRows = {
                {"Panvel", "Team Panvel", "9820000071", "9820000072", "1"},
                {"Vashi", "Team Vashi", "9820000081", "", "2"},
                {"Hazira", "Team Hazira", "9825000071", "9825000072", "3"},
        };
        for (String[] g : groupRows) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("itemid", String.valueOf(groups.size() + 1));
            row.put("areaName", g[0]);
            row.put("name", g[1]);
            row.put("phone1", g[2]);
            row.put("phone2", g[3]);
            // The app sends this value to showMap.php as langId.
            row.put("Latitude", g[4]);
            groups.add(row);
        }
        alerts.add("Monsoon: drive below 40 km/h on ghats");
        alerts.add("Refresher training on Friday");
        alerts.add("NH 48 closed near Kamrej, use the bypass");
    }

    private Map<String, String> listEntry(String type, String name, String area, String city, String phone1, String phone2, String place) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("itemid", String.valueOf(directory.size() + 1));
        entry.put("type", type);
        entry.put("areaName", area);
        entry.put("name", name);
        entry.put("phone1", phone1);
        entry.put("phone2", phone2);
        entry.put("lang", place);
        entry.put("city", city);
        directory.add(entry);
        return entry;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> p = parseForm(exchange.getRequestMethod().equals("POST") ? body : query);
        String path = exchange.getRequestURI().getPath();
        String script = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply;
        int status = 200;
        try {
            synchronized (this) {
                requests++;
                reply = answer(script, p);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (reply == null) {
            status = 404;
            reply = new JSONObject();
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> p = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return p;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return p;
    }

    /** The id that the app sends with a suffix ("7-BN", "12-BR"), without it. */
    private static String bare(String id) {
        return id == null ? "" : id.replaceFirst("-B[NR]$", "");
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", 1).put("error_msg", message);
    }

    private static JSONObject list(List<Map<String, String>> rows, String... keys) throws JSONException {
        JSONArray products = new JSONArray();
        for (Map<String, String> row : rows) {
            JSONObject o = new JSONObject();
            for (String key : keys) {
                o.put(key, row.get(key));
            }
            products.put(o);
        }
        return new JSONObject().put("success", 1).put("products", products);
    }

    private JSONObject answer(String script, Map<String, String> p) throws JSONException {
        switch (script) {
            case "checklogin.php": {
                String[] user = users.get(p.get("txtUserName"));
                if (user == null || !user[0].equals(p.get("txtPassword"))) {
                    return error("Incorrect user name or password");
                }
                return new JSONObject().put("error", 0).put("EmailId", user[3]).put("uid", user[1])
                        .put("FullName", user[2]).put("UserName", p.get("txtUserName"));
            }
            case "checkfingpass.php":
                return RESET_PASSWORD.equals(p.get("txtreportTitle")) ? new JSONObject().put("error", 0) : error("Wrong password");
            case "saveIncidenTitle.php": {
                String title = p.getOrDefault("txtreportTitle", "").trim();
                if (title.isEmpty()) {
                    return error("Incident title is required");
                }
                String id = String.valueOf(nextIncident++);
                Map<String, String> incident = new LinkedHashMap<>();
                incident.put("title", title);
                incident.put("UserId", p.get("UserId"));
                incident.put("timeCr", p.get("timeCr"));
                for (String field : REPORT_FIELDS) {
                    incident.put(field, "");
                }
                incidents.put(id, incident);
                return new JSONObject().put("error", 0).put("incidentId", id);
            }
            case "showIncident.php": {
                List<Map<String, String>> open = new ArrayList<>();
                for (Map.Entry<String, Map<String, String>> e : incidents.entrySet()) {
                    Map<String, String> incident = e.getValue();
                    if (!incident.containsKey("closeDate") && incident.get("UserId").equals(p.get("UserId"))) {
                        Map<String, String> row = new HashMap<>(incident);
                        row.put("incidentId", e.getKey());
                        open.add(row);
                    }
                }
                return list(open, "incidentId", "title");
            }
            case "getIncidentData.php": {
                Map<String, String> incident = incidents.get(bare(p.get("seaFor")));
                if (incident == null) {
                    return new JSONObject().put("success", 1).put("error_msg", "Incident not found");
                }
                JSONObject reply = new JSONObject().put("success", 0);
                for (String field : REPORT_FIELDS) {
                    reply.put(field, incident.get(field));
                }
                return reply;
            }
            case "SaveInciden.php": {
                String id = bare(p.get("seaFor"));
                Map<String, String> incident = incidents.get(id);
                if (incident == null) {
                    return error("Incident not found");
                }
                for (String field : REPORT_FIELDS) {
                    incident.put(field, p.getOrDefault("txt" + field + "ST", ""));
                }
                return new JSONObject().put("error", 0).put("incidentId", id);
            }
            case "CloseIncident.php": {
                Map<String, String> incident = incidents.get(bare(p.get("incidentId")));
                if (incident == null || incident.containsKey("closeDate")) {
                    return error("No open incident with that id");
                }
                incident.put("remark", p.get("remark"));
                incident.put("closeTime", p.get("ClosetimeCr"));
                incident.put("closeDate", p.get("CloseDateCr"));
                return new JSONObject().put("error", 0);
            }
            case "fileUpload.php": {
                String id = bare(p.get("catId"));
                if (!incidents.containsKey(id)) {
                    return error("Incident not found");
                }
                byte[] data = Base64.getDecoder().decode(p.getOrDefault("fileData", ""));
                if (data.length == 0) {
                    return error("The file is empty");
                }
                files.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(p.get("uploadType") + "/" + p.get("fileName"), data);
                return new JSONObject().put("error", 0);
            }
            case "SaveAttedance.php": {
                String key = p.get("userId") + " " + p.get("DateCr");
                if (attendance.containsKey(key)) {
                    return error("Attendance already updated for this date");
                }
                attendancePhotos.put(key, Base64.getDecoder().decode(p.getOrDefault("Pict1", "")));
                p.remove("Pict1");
                attendance.put(key, p);
                return new JSONObject().put("error", 0);
            }
            case "saveSpotChecknew.php":
                return saveSpotCheck(spotChecksNew, p, "txtVehicleNoST");
            case "saveSpotCheck.php":
                return saveSpotCheck(spotChecks, p, "EdVehicleNoT");
            case "showDataBase.php": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> entry : directory) {
                    if (entry.get("type").equals(p.get("tpid"))) {
                        rows.add(entry);
                    }
                }
                return list(rows, "itemid", "areaName", "name", "phone1", "phone2", "lang", "city");
            }
            case "showDataBaseDetail.php": {
                for (Map<String, String> entry : directory) {
                    if (entry.get("itemid").equals(bare(p.get("userId"))) && entry.get("type").equals(p.get("tpid"))) {
                        JSONObject detail = new JSONObject(entry);
                        return new JSONObject().put("success", 1).put("products", new JSONArray().put(detail));
                    }
                }
                return new JSONObject().put("success", 0).put("message", "No entry found");
            }
            case "showGroupLocation.php":
                return list(groups, "itemid", "areaName", "name", "phone1", "phone2", "Latitude");
            case "showMap.php": {
                String[] place = places.get(bare(p.get("langId")));
                if (place == null) {
                    return new JSONObject().put("success", 0).put("message", "No such place");
                }
                JSONObject o = new JSONObject().put("name", place[0]).put("Latitude", place[1]).put("Longitude", place[2]);
                return new JSONObject().put("success", 1).put("products", new JSONArray().put(o));
            }
            case "showAlert.php": {
                JSONArray products = new JSONArray();
                for (int i = alerts.size() - 1; i >= 0; i--) {
                    products.put(new JSONObject().put("title", alerts.get(i)));
                }
                return new JSONObject().put("success", 1).put("products", products);
            }
            default:
                return null;
        }
    }

    private static JSONObject saveSpotCheck(List<Map<String, String>> store, Map<String, String> p, String vehicleKey) throws JSONException {
        if (p.getOrDefault(vehicleKey, "").trim().isEmpty()) {
            return error("Vehicle No is required");
        }
        store.add(p);
        return new JSONObject().put("error", 0);
    }
}
