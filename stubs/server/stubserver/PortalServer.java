// Stand-in for the portal server and the certificate-query servers (not to be had): answers the app's
// requests from portal-data.json, matched by the end of the URL path, and keeps what the app posts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class PortalServer {
    private static final String CERT_KEY = "5jJ}_oA(Sxr$"; // ZSSearchBlf's signing key
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String base;
    private final JsonObject data;
    private final List<JsonObject> infos, columns, apps, comments, messages, feedback, receipts = new ArrayList<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();                  // account -> code sent
    private final Map<String, Set<String>> likes = new HashMap<>();             // "c:"/"i:" + id -> users/devices
    private final Map<String, Integer> visits = new HashMap<>();
    private final Map<String, Map<String, String>> subscriptions = new HashMap<>(); // loginid -> resourceid -> oprtime
    private final Map<String, Map<String, JsonObject>> favourites = new HashMap<>(); // loginid -> appid -> app
    private final Map<String, byte[]> files = new HashMap<>();                  // uploaded, by path
    private final Random random = new Random();
    private int nextId = 1000;

    private PortalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String file = System.getProperty("portal.data", "stubs/server/portal-data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)
                .replace("${base}", base)).getAsJsonObject();
        for (String k : new String[]{"channels", "columns", "infos"}) {
            List<JsonObject> l = list(k);
            for (int i = 0; i < l.size(); i++) l.get(i).addProperty("orderid", i + 1);
        }
        infos = list("infos");
        columns = list("columns");
        apps = list("apps");
        comments = list("comments");
        messages = list("messages");
        feedback = list("feedback");
        for (JsonObject u : list("users")) users.put(s(u, "loginid"), u);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. The data file is the system property portal.data or stubs/server/portal-data.json. */
    public static PortalServer start(int port) throws IOException {
        return new PortalServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return base;
    }

    /** The code that sendcode.do last sent to this phone or e-mail (the text message a user would read), or null. */
    public synchronized String codeSentTo(String account) {
        return codes.get(account);
    }

    /** The read receipts posted so far (info/receipt.do). */
    public synchronized List<JsonObject> getReceipts() {
        return new ArrayList<>(receipts);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] upload = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                upload = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.contains("/upload/") || path.endsWith(".html")) {
                serveFile(ex, path);
                return;
            }
            JsonElement answer;
            synchronized (this) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), p, upload);
            }
            if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String endpoint, Map<String, String> p, byte[] upload) {
        String now = String.valueOf(System.currentTimeMillis());
        switch (endpoint) {
            case "splash.do":
                return data.get("splash");
            case "first.do":
                return flagged(p, "channels", "channels", data.get("channels"));
            case "chancates.do":
                return flagged(p, "columns", "resource", arr(where(columns, c -> s(c, "channelid").equals(p.get("channelid")))));
            case "cates.do": // the callers insert and show "resource" whatever the flag; the whole tree under cateid
                return obj("flag", flag("columns"), "resource", arr(subtree(p.get("cateid"))));
            case "getcomppage.do":
                return compPage(p.get("channelid"));
            case "infolist.do":
                return infoList(p);
            case "infocontent.do":
                return infoContent(p);
            case "pic.do":
                return pictures(p);
            case "infocount.do": {
                String id = first(p, "titleid", "resourceid");
                JsonObject info = find(infos, "titleid", id);
                Set<String> liked = liked("i:" + id);
                return obj("visitnum", String.valueOf(num(info == null ? "" : s(info, "visitcount"), 0) + visits.getOrDefault(id, 0)),
                        "commentnum", String.valueOf(commentsOf(id, "").size()), "goodnum", String.valueOf(liked.size()),
                        "isgood", String.valueOf(liked.contains(who(p))));
            }
            case "goodadd.do": {
                // A comment (type 3) comes by its id; an info by titleid.
                String key = ("3".equals(p.get("type")) ? "c:" : "i:") + first(p, "commentid", "titleid", "resourceid");
                return liked(key).add(who(p)) ? obj("result", "true") : obj("result", "false", "message", "您已经赞过了");
            }
            case "commentlist.do":
                return commentList(p);
            case "commentadd.do": {
                String text = p.getOrDefault("context", "").trim();
                if (text.isEmpty()) return obj("result", "false", "message", "评论内容不能为空");
                JsonObject u = users.get(p.getOrDefault("lgname", ""));
                comments.add(obj("commentid", String.valueOf(nextId++), "titleid", p.getOrDefault("titleid", ""),
                        "resourceid", p.getOrDefault("resourceid", ""), "ctype", p.getOrDefault("ctype", ""),
                        "name", u != null ? s(u, "name") : p.getOrDefault("lgname", ""), "nameimage", u != null ? s(u, "headurl") : "",
                        "infotime", now, "address", p.getOrDefault("address", ""), "context", text,
                        "clienttype", p.getOrDefault("clienttype", "3"), "goodnum", "0"));
                return obj("result", "true", "autoaudit", "true");
            }
            case "searchinfolist.do":
                return search(p);
            case "pushinfolist.do": {
                List<JsonObject> all = sortedDesc(messages, "sendtime");
                int start = "2".equals(p.get("type")) ? countWhile(all, m -> lng(s(m, "sendtime")) >= lng(p.get("sendtime"))) : 0;
                return obj("flag", flag("messages"), "resource", arr(obj("resourceid", "push", "resname", "消息推送",
                        "infonum", String.valueOf(all.size()), "resourcetitle", arr(page(all, start, num(p.get("page"), 10))))));
            }
            case "receipt.do":
                receipts.add(obj("uname", p.getOrDefault("uname", ""), "infoid", p.getOrDefault("infoid", ""),
                        "uuid", p.getOrDefault("uuid", ""), "state", p.getOrDefault("state", ""), "time", now));
                return obj("result", "true");
            case "version.do": {
                JsonObject v = data.getAsJsonObject("version");
                String client = p.getOrDefault("version", "0");
                String hasnew = compareVersions(client, s(v, "minversion")) < 0 ? "2" : compareVersions(client, s(v, "newversion")) < 0 ? "1" : "0";
                return obj("hasnew", hasnew, "downloadurl", s(v, "downloadurl"),
                        "updatemsg", obj("newversion", s(v, "newversion"), "prompt", s(v, "prompt")));
            }
            case "uploadfeed.do":
            case "list.do":
                if (p.containsKey("content")) {
                    if (p.get("content").trim().isEmpty()) return obj("result", "false", "message", "请填写反馈内容");
                    feedback.add(obj("iid", String.valueOf(nextId++), "siteid", "1", "content", p.get("content").trim(),
                            "contact", p.getOrDefault("contact", ""), "createtime", now, "loginname", p.getOrDefault("loginname", "")));
                    return obj("result", "true", "message", "提交成功，感谢您的反馈");
                } else {
                    String name = p.getOrDefault("loginname", "");
                    List<JsonObject> all = sortedDesc(where(feedback, f -> name.isEmpty() || name.equals(s(f, "loginname"))), "createtime");
                    int start = "2".equals(p.get("type")) ? countWhile(all, f -> lng(s(f, "createtime")) >= lng(p.get("sendtime"))) : 0;
                    return obj("infolist", arr(page(all, start, num(p.get("page"), 10))));
                }
            case "bookcatesdimension.do":
                return flagged(p, "subscribe", "classes", data.get("classes"));
            case "bookcateslist.do": {
                JsonArray out = new JsonArray();
                for (JsonObject c : where(columns, c -> c.has("classid"))) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("pcode", s(c, "classid"));
                    out.add(o);
                }
                return flagged(p, "subscribe", "resource", out);
            }
            case "mybookcateslist.do":
            case "mybookcates.do":
                return p.containsKey("appid") || p.containsKey("apptype") ? favourite(endpoint, p, now) : subscription(endpoint, p, now);
            case "uploadheadpic.do": {
                if (upload == null || upload.length == 0) return obj("result", false, "message", "未收到头像图片");
                String path = "/jmportalnew/upload/head_" + p.getOrDefault("loginid", "") + "_" + (nextId++) + ".jpg";
                files.put(path, upload);
                JsonObject u = users.get(p.getOrDefault("loginid", ""));
                if (u != null) u.addProperty("headurl", base + path);
                return obj("result", true, "headurl", base + path);
            }
            case "getAllCount.do":
                return obj("allCount", data.get("counts"));
            case "sendcode.do": {
                String account = account(p);
                if (account.isEmpty()) return obj("result", "false", "message", "请输入手机号或邮箱");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account, code);
                return obj("result", "true", "message", "验证码已发送", "code", code);
            }
            case "regist.do":
                return register(p);
            case "login.do": {
                JsonObject u = user(p.getOrDefault("loginid", ""));
                String pass = p.getOrDefault("password", "");
                if (u == null || !(s(u, "password").equals(pass) || md5(s(u, "password")).equals(pass)))
                    return obj("result", "false", "message", "账号或密码错误");
                return obj("result", "true", "message", "登录成功", "type", s(u, "type"), "loginid", s(u, "loginid"), "name", s(u, "name"),
                        "headurl", s(u, "headurl"), "phone", s(u, "phone"), "email", s(u, "email"));
            }
            case "updatepass.do": {
                String account = account(p);
                JsonObject u = user(account);
                if (u == null) return obj("result", "false", "message", "账号不存在");
                if (!checkCode(account, p.get("phonecode"), true)) return obj("result", "false", "message", "验证码错误");
                u.addProperty("password", p.getOrDefault("password", ""));
                return obj("result", "true", "message", "密码修改成功");
            }
            case "tyzj_djcx_slevel_info.do":
                return obj("error", "200", "data", obj("list_data", data.get("levels")));
            case "tyzj_djcx_item_info.do":
                return obj("error", "200", "data", obj("list_data", data.get("items")));
            case "tyzj_djcx_agree_unit_info.do":
                return obj("error", "200", "data", obj("list_data", data.get("agreeUnits")));
            case "search": // level certificates
                return levelSearch(p);
            case "queryCertAction.do": { // professional certificates
                String cardno = p.getOrDefault("cardno", "").trim(), certno = p.getOrDefault("certno", "").trim();
                if (p.containsKey("sign") && !p.get("sign").equals(md5(cardno + certno + CERT_KEY)))
                    return obj("errorcode", "2", "errormsg", "签名校验失败");
                List<JsonObject> found = where(list("certs"), c -> s(c, "cardno").equals(cardno) && s(c, "certno").equals(certno));
                return found.isEmpty() ? obj("errorcode", "1", "errormsg", "未查询到证书信息，请核对证件号码和证书编号") : obj("resource", arr(found));
            }
            default:
                return null;
        }
    }

    // ---- endpoints with more to compute ----

    /** The columns under a category, each followed by its own subtree (nested categories list their rows by parid). */
    private List<JsonObject> subtree(String cateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where(columns, c -> s(c, "parid").equals(cateId))) {
            out.add(c);
            out.addAll(subtree(s(c, "resourceid")));
        }
        return out;
    }

    private JsonObject compPage(String channelId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : where(columns, c -> s(c, "channelid").equals(channelId))) {
            JsonObject o = c.deepCopy();
            if ("2".equals(s(c, "resourcetype"))) o.add("infos", items(page(infosOf(s(c, "resourceid")), 0, 6)));
            if ("3".equals(s(c, "resourcetype"))) o.add("apps", arr(where(apps, a -> s(a, "resourceid").equals(s(c, "resourceid")))));
            out.add(o);
        }
        return obj("flag", flag("columns"), "resource", out);
    }

    /** resourceid may list several ids; type 2 (more) starts at limitstart, or after the item whose orderid is given. */
    private JsonObject infoList(Map<String, String> p) {
        JsonArray res = new JsonArray();
        int next = 0;
        for (String id : p.getOrDefault("resourceid", "").split(",")) {
            if (id.isEmpty()) continue;
            List<JsonObject> all = infosOf(id);
            int start = 0;
            if ("2".equals(p.get("type"))) {
                start = num(p.get("limitstart"), -1);
                if (start < 0) start = 1 + indexOf(all, i -> s(i, "orderid").equals(p.get("orderid")));
                if (start == 0) start = all.size();
            }
            List<JsonObject> shown = page(all, start, num(p.get("page"), 10));
            next = start + shown.size();
            res.add(obj("resourceid", id, "resname", columnName(id), "infonum", String.valueOf(all.size()), "resourcetitle", items(shown)));
        }
        return obj("flag", flag("infos"), "limitstart", String.valueOf(next), "resource", res);
    }

    /** By titleid, or (single-page columns) the first info of resourceid. */
    private JsonObject infoContent(Map<String, String> p) {
        String titleId = p.getOrDefault("titleid", "");
        List<JsonObject> hits = titleId.isEmpty() ? infosOf(p.getOrDefault("resourceid", "")) : where(infos, i -> s(i, "titleid").equals(titleId));
        if (hits.isEmpty()) return obj("modecode", "404", "message", "信息不存在或已删除");
        JsonObject i = hits.get(0);
        String id = s(i, "titleid");
        visits.merge(id, 1, Integer::sum);
        return obj("titleid", id, "titletext", s(i, "titletext"), "subtitle", s(i, "subtitle"), "time", s(i, "time"),
                "source", s(i, "source"), "titlecontent", s(i, "titlecontent"), "titlesubtext", s(i, "titlesubtext"),
                "url", s(i, "url"), "downurl", base + "/jmportalnew/app/share.html?titleid=" + id,
                "commentnum", String.valueOf(commentsOf(id, "").size()),
                "readnum", String.valueOf(num(s(i, "visitcount"), 0) + visits.get(id)),
                "poitype", s(i, "poitype"), "poilocation", s(i, "poilocation"), "address", s(i, "address"));
    }

    /** Each picture carries the older parser's keys and the plain ones (id, url, title, text). */
    private JsonObject pictures(Map<String, String> p) {
        JsonObject i = find(infos, "titleid", p.getOrDefault("titleid", ""));
        if (i == null) return obj("modecode", "404", "message", "图集不存在或已删除");
        JsonArray pics = new JsonArray();
        JsonArray given = i.has("pics") ? i.getAsJsonArray("pics") : new JsonArray();
        for (int k = 0; k < given.size(); k++) {
            JsonObject g = given.get(k).getAsJsonObject();
            String id = s(i, "titleid") + "_" + (k + 1);
            pics.add(obj("picurl", s(g, "picurl"), "url", s(g, "picurl"), "titleid", id, "id", id,
                    "titletext", s(g, "titletext"), "title", s(g, "titletext"), "titlesubtext", s(g, "titlesubtext"),
                    "text", s(g, "titlesubtext"), "source", s(i, "source"), "time", s(i, "time")));
        }
        return obj("titleid", s(i, "titleid"), "titletext", s(i, "titletext"), "time", s(i, "time"), "source", s(i, "source"),
                "url", s(i, "url"), "downurl", base + "/jmportalnew/app/share.html?titleid=" + s(i, "titleid"), "pics", pics);
    }

    /** Newest first; type 2 (more) starts after commentid. */
    private JsonObject commentList(Map<String, String> p) {
        List<JsonObject> all = commentsOf(p.getOrDefault("titleid", ""), p.getOrDefault("resourceid", ""));
        int start = 0;
        if ("2".equals(p.get("type"))) {
            start = 1 + indexOf(all, c -> s(c, "commentid").equals(p.get("commentid")));
            if (start == 0) start = all.size();
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : page(all, start, num(p.get("page"), 10))) {
            Set<String> liked = liked("c:" + s(c, "commentid"));
            JsonObject o = c.deepCopy();
            o.addProperty("goodnum", String.valueOf(num(s(c, "goodnum"), 0) + liked.size()));
            o.addProperty("isgood", String.valueOf(liked.contains(who(p))));
            out.add(o);
        }
        return obj("infolist", out);
    }

    /** keyword in title or summary, within resourceid if given; num per page, page from 1; light apps on page 1. */
    private JsonObject search(Map<String, String> p) {
        String kw = p.getOrDefault("keyword", "").trim(), rid = p.getOrDefault("resourceid", "");
        int size = num(p.get("num"), 20), pageNo = Math.max(1, num(p.get("page"), 1));
        List<JsonObject> hits = where(infos, i -> !kw.isEmpty() && (s(i, "titletext").contains(kw) || s(i, "titlesubtext").contains(kw))
                && (rid.isEmpty() || rid.equals(s(i, "resourceid"))));
        Map<String, JsonArray> byColumn = new LinkedHashMap<>();
        for (JsonObject i : page(hits, (pageNo - 1) * size, size))
            byColumn.computeIfAbsent(s(i, "resourceid"), k -> new JsonArray()).add(listItem(i));
        JsonArray res = new JsonArray();
        byColumn.forEach((id, titles) -> res.add(obj("resourceid", id, "resname", columnName(id), "resourcetitle", titles)));
        JsonArray found = new JsonArray();
        if (pageNo == 1 && !kw.isEmpty()) {
            for (JsonObject a : where(apps, a -> s(a, "appname").contains(kw)))
                found.add(obj("iid", s(a, "appid"), "name", s(a, "appname"), "url", s(a, "url"), "iconNewName", s(a, "iconpath"),
                        "lightTypeName", s(a, "lightapptype"), "isShowTopView", s(a, "isshowtopview"), "isOpen", s(a, "isopen")));
        }
        if (found.size() > 0) res.add(obj("resourceid", "apps", "resname", "轻应用", "applist", found));
        return obj("resource", res);
    }

    /** Subscriptions: list (mybookcateslist.do) or type 1 subscribe / 2 cancel of resourceid (mybookcates.do). */
    private JsonObject subscription(String endpoint, Map<String, String> p, String now) {
        String who = p.getOrDefault("loginid", "");
        if (who.isEmpty()) return obj("result", "fail", "message", "请先登录");
        Map<String, String> mine = subscriptions.computeIfAbsent(who, k -> new LinkedHashMap<>());
        if ("mybookcateslist.do".equals(endpoint)) {
            JsonArray out = new JsonArray();
            mine.forEach((id, time) -> out.add(obj("resourceid", id, "oprtime", time)));
            return obj("result", "success", "resource", out);
        }
        String id = p.getOrDefault("resourceid", "");
        JsonObject column = find(columns, "resourceid", id);
        if (column == null || !column.has("classid")) return obj("result", "fail", "message", "该栏目不可订阅");
        if ("1".equals(p.get("type"))) {
            mine.putIfAbsent(id, now);
            return obj("result", "success", "message", "订阅成功");
        }
        if ("2".equals(p.get("type"))) {
            mine.remove(id);
            return obj("result", "success", "message", "已取消订阅");
        }
        return obj("result", "fail", "message", "未知的操作类型");
    }

    /**
     * The light-app collection ("我的收藏"), on the endpoints BaseConfig names for it (myaddcates, mycateslist):
     * mybookcateslist.do with loginid+apptype lists the apps ("resources"), with loginid+appid tells whether it is
     * collected; mybookcates.do with loginid+appid and type 1 adds, type 2 removes.
     */
    private JsonObject favourite(String endpoint, Map<String, String> p, String now) {
        String who = p.getOrDefault("loginid", "");
        if (who.isEmpty()) return obj("result", "false", "message", "请先登录");
        Map<String, JsonObject> mine = favourites.computeIfAbsent(who, k -> new LinkedHashMap<>());
        String appId = p.get("appid");
        if ("mybookcateslist.do".equals(endpoint)) {
            if (appId != null) return obj("result", String.valueOf(mine.containsKey(appId)));
            return obj("result", "true", "resources", arr(mine.values()));
        }
        JsonObject app = find(apps, "appid", appId);
        if (app == null) return obj("result", "false", "message", "应用不存在");
        if ("2".equals(p.get("type"))) {
            return mine.remove(appId) != null ? obj("result", "true", "message", "已取消收藏") : obj("result", "false", "message", "尚未收藏该应用");
        }
        JsonObject o = app.deepCopy();
        o.addProperty("collecttime", now);
        mine.putIfAbsent(appId, o);
        return obj("result", "true", "message", "收藏成功");
    }

    /** A social account (no password) that exists already is updated and let in. */
    private JsonObject register(Map<String, String> p) {
        String account = account(p), pass = p.getOrDefault("password", "");
        if (account.isEmpty()) return obj("result", "false", "message", "请填写账号");
        JsonObject u = user(account);
        if (u != null && !(pass.isEmpty() && s(u, "password").isEmpty())) return obj("result", "false", "message", "该账号已注册");
        if (!checkCode(account, p.get("phonecode"), false)) return obj("result", "false", "message", "验证码错误");
        u = obj("loginid", account, "password", pass, "type", p.getOrDefault("type", "0"), "name", first(p, "name", "loginid", "phone", "email"),
                "headurl", p.getOrDefault("headurl", ""), "phone", p.getOrDefault("phone", ""), "email", p.getOrDefault("email", ""));
        users.put(account, u);
        return obj("result", "true", "message", "注册成功");
    }

    private JsonObject levelSearch(Map<String, String> p) {
        String from = first(p, "startday", "agree_date_start"), to = first(p, "endday", "agree_date_end"), name = p.getOrDefault("name", "").trim();
        List<JsonObject> hits = where(list("levelCerts"), c -> (name.isEmpty() || s(c, "name").contains(name))
                && matches(p, c, "certificate_num") && matches(p, c, "level_num") && matches(p, c, "item_num") && matches(p, c, "agree_unit_num")
                && (from.isEmpty() || s(c, "agree_date").compareTo(from) >= 0) && (to.isEmpty() || s(c, "agree_date").compareTo(to) <= 0));
        int pageNo = Math.max(1, num(p.get("page"), 1));
        return obj("error", "200", "data", obj("count", String.valueOf(hits.size()), "page", String.valueOf(pageNo),
                "list_data", arr(page(hits, (pageNo - 1) * 10, 10))));
    }

    // ---- data helpers ----

    /** The list the parsers read, left out when the client already has the data's flag. */
    private JsonObject flagged(Map<String, String> p, String flagName, String key, JsonElement list) {
        JsonObject o = obj("flag", flag(flagName));
        if (!flag(flagName).equals(p.get("flag"))) o.add(key, list);
        return o;
    }

    private String flag(String name) {
        return s(data.getAsJsonObject("flags"), name);
    }

    /** Pinned (topid) first, then in data order. */
    private List<JsonObject> infosOf(String resourceId) {
        List<JsonObject> l = where(infos, i -> s(i, "resourceid").equals(resourceId));
        l.sort(Comparator.comparingInt((JsonObject i) -> -num(s(i, "topid"), 0)).thenComparingInt(i -> num(s(i, "orderid"), 0)));
        return l;
    }

    private JsonArray items(List<JsonObject> infos) {
        return arr(infos.stream().map(this::listItem).collect(Collectors.toList()));
    }

    private JsonObject listItem(JsonObject info) {
        JsonObject o = info.deepCopy();
        o.remove("titlecontent");
        o.remove("pics");
        o.addProperty("commentcount", commentsOf(s(info, "titleid"), "").size());
        return o;
    }

    private List<JsonObject> commentsOf(String titleId, String resourceId) {
        return sortedDesc(where(comments, c -> titleId.isEmpty() ? s(c, "resourceid").equals(resourceId) : s(c, "titleid").equals(titleId)), "infotime");
    }

    private String columnName(String id) {
        JsonObject c = find(columns, "resourceid", id);
        return c == null ? "" : s(c, "resourcename");
    }

    private Set<String> liked(String key) {
        return likes.computeIfAbsent(key, k -> new HashSet<>());
    }

    private static String who(Map<String, String> p) {
        return first(p, "loginid", "lgname", "uuid");
    }

    private static String account(Map<String, String> p) {
        return first(p, "loginid", "phone", "mobile", "email", "account");
    }

    private JsonObject user(String account) {
        for (JsonObject u : users.values())
            if (!account.isEmpty() && (account.equals(s(u, "loginid")) || account.equals(s(u, "phone")) || account.equals(s(u, "email")))) return u;
        return null;
    }

    /** The code must be the one sent to the account; when none was sent it is needed only if required. */
    private boolean checkCode(String account, String code, boolean required) {
        String sent = codes.get(account);
        if (sent == null && !required && (code == null || code.isEmpty())) return true;
        if (sent == null || !sent.equals(code)) return false;
        codes.remove(account);
        return true;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        if (data.has(key)) data.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static boolean matches(Map<String, String> p, JsonObject o, String key) {
        String v = p.getOrDefault(key, "").trim();
        return v.isEmpty() || v.equals(s(o, key));
    }

    // ---- generic helpers: paging, lists, JSON ----

    static <T> List<T> page(List<T> all, int start, int size) {
        int from = Math.max(0, Math.min(start, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, size))));
    }

    private static List<JsonObject> where(List<JsonObject> l, Predicate<JsonObject> test) {
        return l.stream().filter(test).collect(Collectors.toList());
    }

    private static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) if (s(o, key).equals(value)) return o;
        return null;
    }

    private static int indexOf(List<JsonObject> l, Predicate<JsonObject> test) {
        for (int i = 0; i < l.size(); i++) if (test.test(l.get(i))) return i;
        return -1;
    }

    private static int countWhile(List<JsonObject> l, Predicate<JsonObject> test) {
        int i = 0;
        while (i < l.size() && test.test(l.get(i))) i++;
        return i;
    }

    private static List<JsonObject> sortedDesc(List<JsonObject> l, String timeKey) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparingLong((JsonObject o) -> lng(s(o, timeKey))).reversed());
        return out;
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null && !p.get(k).trim().isEmpty()) return p.get(k).trim();
        return "";
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static long lng(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) {
            if (i instanceof Collection) ((Collection<?>) i).forEach(e -> a.add((JsonElement) e));
            else a.add((JsonElement) i);
        }
        return a;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP helpers ----

    /** Uploaded files; otherwise a generated picture, a stand-in package (.apk) or a light-app page (.html). */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) {
            b = files.get(path);
        }
        if (b != null) {
            send(ex, 200, "image/jpeg", b);
        } else if (path.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", ("stand-in package " + path).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".html")) {
            String title = s(data.getAsJsonObject("site"), "name");
            send(ex, 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            int w = 120, h = 80, rgb = path.hashCode() & 0x7F7F7F | 0x404040; // a plain colour per name
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[w * h];
            Arrays.fill(px, rgb);
            img.setRGB(0, 0, w, h, px, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go into p; returns the bytes of the (first) file part. */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                if (file == null) file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                p.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
