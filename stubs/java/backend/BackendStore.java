// Part of the stand-in for the app's backend (see BackendServer): its data and logic. Loaded from
// stubs/backend/seed.json on every start and kept in memory only; every answer is computed from it.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BackendStore {

    /** 样音列表、搜索每页条数 */
    static final int SOUND_PAGE = 16;
    /** 订单列表每页条数 */
    static final int ORDER_PAGE = 15;
    /** 用户可修改的资料字段 */
    private static final String[] EDITABLE = {"nickname", "tel", "com_linkman", "linkman_phone"};
    /** 注册时保存的企业字段 */
    private static final String[] COMPANY_FIELDS = {"com_name", "province", "city", "sheng", "shi", "com_address",
            "com_phone", "com_linkman", "linkman_phone", "com_qq", "referral_code"};

    private final JSONArray jumpCate;
    private final JSONArray carousel;
    private final List<JSONObject> categories;
    private final List<JSONObject> languages;
    private final List<String> foreignOrder;
    private final List<JSONObject> stars;
    private final List<JSONObject> samples;
    private final List<JSONObject> users;
    private final List<JSONObject> orders;
    private final Map<String, String> languageNames = new LinkedHashMap<String, String>();

    private BackendStore(JSONObject seed) throws JSONException {
        jumpCate = seed.getJSONArray("jumpCate");
        carousel = seed.getJSONArray("carousel");
        categories = list(seed.getJSONArray("categories"));
        languages = list(seed.getJSONArray("languages"));
        foreignOrder = new ArrayList<String>();
        JSONArray order = seed.getJSONArray("foreign_language_order");
        for (int i = 0; i < order.length(); i++) {
            foreignOrder.add(order.getString(i));
        }
        stars = list(seed.getJSONArray("stars"));
        samples = list(seed.getJSONArray("samples"));
        users = list(seed.getJSONArray("users"));
        orders = list(seed.getJSONArray("orders"));
        for (JSONObject language : languages) {
            languageNames.put(language.getString("id"), language.getString("language_name"));
        }
    }

    /** 读取种子数据（每次启动都是新的一份） */
    static BackendStore load(File seedFile) throws IOException {
        if (!seedFile.isFile()) {
            throw new IOException("backend seed file not found: " + seedFile.getAbsolutePath()
                    + " (run from the project root or set -Dbackend.dir)");
        }
        String text = new String(Files.readAllBytes(seedFile.toPath()), Charset.forName("UTF-8"));
        try {
            return new BackendStore(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("bad seed file " + seedFile + ": " + e.getMessage(), e);
        }
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    // ------------------------------------------------------------------ index.php

    /** action=category：四个跳转图 + 一级类别（子类别数、样音数由数据算出） */
    synchronized JSONObject category() throws JSONException {
        JSONArray jump = new JSONArray();
        for (int i = 0; i < jumpCate.length(); i++) {
            JSONObject item = jumpCate.getJSONObject(i);
            jump.put(new JSONObject().put("img_url", item.optString("img_url"))
                    .put("jump_url", item.optString("jump_url")));
        }
        JSONArray cateList = new JSONArray();
        for (JSONObject category : categories) {
            String id = category.getString("id");
            int total = 0;
            for (JSONObject sample : samples) {
                if (id.equals(sample.optString("parentId"))) {
                    total++;
                }
            }
            JSONArray children = category.optJSONArray("children");
            cateList.put(new JSONObject()
                    .put("id", id)
                    .put("name", category.optString("name"))
                    .put("img_url", category.optString("img_url"))
                    .put("cateCount", children == null ? 0 : children.length())
                    .put("total_sound", total));
        }
        return new JSONObject().put("jumpCate", jump).put("cateList", cateList);
    }

    /** action=carousel：以 "1"、"2"… 为键 */
    synchronized JSONObject carousel() throws JSONException {
        JSONObject result = new JSONObject();
        for (int i = 0; i < carousel.length(); i++) {
            JSONObject item = carousel.getJSONObject(i);
            result.put(String.valueOf(i + 1), new JSONObject().put("img_url", item.optString("img_url"))
                    .put("url", item.optString("url")));
        }
        return result;
    }

    /** action=childCategory：{"一级id": {"二级id": "名称", ...}, ...}，只列有子类别的类别 */
    synchronized JSONObject childCategory() throws JSONException {
        JSONObject result = new JSONObject();
        for (JSONObject category : categories) {
            JSONArray children = category.optJSONArray("children");
            if (children == null || children.length() == 0) {
                continue;
            }
            JSONObject map = new JSONObject();
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.getJSONObject(i);
                map.put(child.getString("id"), child.optString("name"));
            }
            result.put(category.getString("id"), map);
        }
        return result;
    }

    /** sound_list.php：外语列表和全部语言 */
    synchronized JSONObject languages() throws JSONException {
        JSONArray all = new JSONArray();
        for (JSONObject language : languages) {
            all.put(languageJson(language));
        }
        JSONArray foreign = new JSONArray();
        for (String id : foreignOrder) {
            for (JSONObject language : languages) {
                if (id.equals(language.optString("id")) && language.optBoolean("foreign")) {
                    foreign.put(languageJson(language));
                }
            }
        }
        return new JSONObject().put("foreign_language", foreign).put("languageArr", all);
    }

    private static JSONObject languageJson(JSONObject language) throws JSONException {
        return new JSONObject().put("id", language.optString("id"))
                .put("language_name", language.optString("language_name"));
    }

    /** action=soundList：按条件筛选（空值不筛选），id 大于 lastId 的前 16 条 */
    synchronized JSONObject soundList(String parentId, String secondId, String languageId, String genderId,
                                      String gradeId, int lastId) throws JSONException {
        List<JSONObject> page = new ArrayList<JSONObject>();
        for (JSONObject sample : samplesById()) {
            if (page.size() == SOUND_PAGE) {
                break;
            }
            if (intOf(sample.optString("id"), 0) <= lastId
                    || !matches(parentId, sample.optString("parentId"))
                    || !matches(secondId, sample.optString("secondId"))
                    || !matches(languageId, sample.optString("languageId"))
                    || !matches(genderId, sample.optString("gender"))
                    || !matches(gradeId, sample.optString("grade"))) {
                continue;
            }
            page.add(sample);
        }
        return soundPage(page);
    }

    /** action=search：标题含关键字的样音，从第 offset 条起 16 条 */
    synchronized JSONObject search(String keyword, int offset) throws JSONException {
        List<JSONObject> hits = new ArrayList<JSONObject>();
        String word = keyword.trim();
        if (!word.isEmpty()) {
            for (JSONObject sample : samplesById()) {
                if (sample.optString("sample_title").contains(word)) {
                    hits.add(sample);
                }
            }
        }
        int from = Math.min(Math.max(0, offset), hits.size());
        return soundPage(hits.subList(from, Math.min(hits.size(), from + SOUND_PAGE)));
    }

    private List<JSONObject> samplesById() {
        return byId(samples);
    }

    /** A copy of the records, by numeric id. */
    private static List<JSONObject> byId(List<JSONObject> records) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(records);
        java.util.Collections.sort(sorted, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(intOf(a.optString("id"), 0), intOf(b.optString("id"), 0));
            }
        });
        return sorted;
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    /** {"dataList": [...]}，没有数据时不带 dataList */
    private JSONObject soundPage(List<JSONObject> page) throws JSONException {
        JSONObject result = new JSONObject();
        if (page.isEmpty()) {
            return result;
        }
        JSONArray dataList = new JSONArray();
        for (JSONObject sample : page) {
            String name = languageNames.get(sample.optString("languageId"));
            dataList.put(new JSONObject()
                    .put("id", sample.optString("id"))
                    .put("sample_title", sample.optString("sample_title"))
                    .put("sample_code", sample.optString("sample_code"))
                    .put("language_name", name == null ? "" : name)
                    .put("sample_url", sample.optString("sample_url")));
        }
        return result.put("dataList", dataList);
    }

    // ------------------------------------------------------------------ star.php

    synchronized JSONObject stars() throws JSONException {
        JSONObject result = new JSONObject();
        for (int i = 0; i < stars.size(); i++) {
            JSONObject star = stars.get(i);
            result.put(String.valueOf(i + 1), new JSONObject()
                    .put("id", star.optString("id"))
                    .put("name", star.optString("name"))
                    .put("img_url", star.optString("img_url"))
                    .put("intro", star.optString("intro")));
        }
        return result;
    }

    // ------------------------------------------------------------------ member.php

    /** action=login：自有账号，核对密码 */
    synchronized JSONObject login(String uname, String password) throws JSONException {
        JSONObject user = ownUser(uname);
        if (user == null || password.isEmpty() || !password.equals(user.optString("password"))) {
            return status("0");
        }
        return loggedIn(user);
    }

    /** action=umeng_login：按 login_type + 平台 user_id 查找，没有就建一个 */
    synchronized JSONObject umengLogin(String loginType, String platformUserId, String nickname, String photoUrl)
            throws JSONException {
        if (loginType.isEmpty() || platformUserId.isEmpty()) {
            return status("0");
        }
        JSONObject found = null;
        for (JSONObject user : users) {
            if (loginType.equals(user.optString("login_type")) && platformUserId.equals(user.optString("user_id"))) {
                found = user;
            }
        }
        if (found == null) {
            found = new JSONObject()
                    .put("id", nextId(users))
                    .put("user_id", platformUserId)
                    .put("password", "")
                    .put("login_type", loginType)
                    .put("user_type", "0")
                    .put("nickname", nickname.isEmpty() ? platformUserId : nickname)
                    .put("tel", "")
                    .put("photo_url", photoUrl)
                    .put("com_name", "")
                    .put("com_linkman", "")
                    .put("linkman_phone", "");
            users.add(found);
        }
        return loggedIn(found);
    }

    private JSONObject loggedIn(JSONObject user) throws JSONException {
        return status("1").put("data", userJson(user))
                .put("hx_user", new JSONObject().put("username", user.optString("user_id")));
    }

    private static JSONObject userJson(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject()
                .put("id", user.optString("id"))
                .put("user_id", user.optString("user_id"))
                .put("user_pw", user.optString("password").isEmpty() ? "" : md5(user.optString("password")))
                .put("user_type", user.optString("user_type", "0"))
                .put("photo_url", user.optString("photo_url"))
                .put("nickname", user.optString("nickname"))
                .put("tel", user.optString("tel"))
                .put("com_name", user.optString("com_name"))
                .put("com_linkman", user.optString("com_linkman"))
                .put("linkman_phone", user.optString("linkman_phone"));
        if (!user.optString("login_type").isEmpty()) {
            data.put("login_type", user.optString("login_type"));
        }
        return data;
    }

    /** action=register：1 成功，-1 用户名已存在，-6 用户名过短，0 其他（缺项、两次密码不同） */
    synchronized JSONObject register(BackendRequest request) throws JSONException {
        String uname = request.param("uname").trim();
        String password = request.param("password");
        String tel = request.param("tel").trim();
        String check = checkAccount(uname, password, request.param("con_password"));
        if (check != null) {
            return status(check);
        }
        if (tel.isEmpty()) {
            return status("0");
        }
        JSONObject user = newOwnUser(uname, password, "0")
                .put("tel", tel)
                .put("referral_code", request.param("referral_code"));
        users.add(user);
        return status("1");
    }

    /** action=registerCompany：同 register，另外 -4 没有营业执照文件 */
    synchronized JSONObject registerCompany(BackendRequest request, File uploadDir) throws JSONException {
        String uname = request.param("uname").trim();
        String password = request.param("password");
        String check = checkAccount(uname, password, request.param("con_password"));
        if (check != null) {
            return status(check);
        }
        if (request.param("com_name").trim().isEmpty() || request.param("com_linkman").trim().isEmpty()
                || request.param("linkman_phone").trim().isEmpty()) {
            return status("0");
        }
        BackendRequest.Upload license = request.files.get("com_license");
        if (license == null || license.content.length == 0) {
            return status("-4");
        }
        String licensePath;
        try {
            licensePath = saveUpload(uploadDir, "license", license);
        } catch (IOException e) {
            return status("-4");
        }
        JSONObject user = newOwnUser(uname, password, "1");
        for (String field : COMPANY_FIELDS) {
            user.put(field, request.param(field).trim());
        }
        user.put("com_license", licensePath);
        users.add(user);
        return status("1");
    }

    /** 注册共用的检查，通过时返回 null */
    private String checkAccount(String uname, String password, String conPassword) {
        if (uname.isEmpty()) {
            return "0";
        }
        if (uname.length() < 4) {
            return "-6";
        }
        if (ownUser(uname) != null) {
            return "-1";
        }
        if (password.isEmpty() || !password.equals(conPassword)) {
            return "0";
        }
        return null;
    }

    private JSONObject newOwnUser(String uname, String password, String userType) throws JSONException {
        return new JSONObject()
                .put("id", nextId(users))
                .put("user_id", uname)
                .put("password", password)
                .put("user_type", userType)
                .put("nickname", uname)
                .put("tel", "")
                .put("photo_url", "")
                .put("com_name", "")
                .put("com_linkman", "")
                .put("linkman_phone", "");
    }

    /** 上传文件存到 uploadDir/folder/，返回 /upload/folder/文件名 */
    private static String saveUpload(File uploadDir, String folder, BackendRequest.Upload upload) throws IOException {
        File dir = new File(uploadDir, folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String ext = "";
        String name = upload.fileName == null ? "" : upload.fileName;
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && name.length() - dot <= 6 && name.substring(dot + 1).matches("[A-Za-z0-9]+")) {
            ext = name.substring(dot).toLowerCase(java.util.Locale.ROOT);
        }
        File target = File.createTempFile("license_", ext, dir);
        Files.write(target.toPath(), upload.content);
        return "/upload/" + folder + "/" + target.getName();
    }

    /** action=editPass：1 成功，2 旧密码错误，3 长度不在 6-20，4 两次不一致，0 其他 */
    synchronized JSONObject editPass(String id, String oldPassword, String newPassword, String newPassword2)
            throws JSONException {
        JSONObject user = userById(id);
        if (user == null || oldPassword.isEmpty() || newPassword.isEmpty() || newPassword2.isEmpty()) {
            return status("0");
        }
        if (!oldPassword.equals(user.optString("password"))) {
            return status("2");
        }
        if (newPassword.length() < 6 || newPassword.length() > 20) {
            return status("3");
        }
        if (!newPassword.equals(newPassword2)) {
            return status("4");
        }
        user.put("password", newPassword);
        return status("1");
    }

    /** action=editInfo：表单里恰好一个可改字段（昵称、手机、联系人、联系电话）且非空时保存 */
    synchronized JSONObject editInfo(String id, Map<String, String> form) throws JSONException {
        JSONObject user = userById(id);
        if (user == null || form.size() != 1) {
            return status("0");
        }
        Map.Entry<String, String> entry = form.entrySet().iterator().next();
        String value = entry.getValue().trim();
        for (String key : EDITABLE) {
            if (key.equals(entry.getKey()) && !value.isEmpty()) {
                user.put(key, value);
                return status("1");
            }
        }
        return status("0");
    }

    // ------------------------------------------------------------------ order.php

    /** action=list：该用户某状态（0 为全部）的订单，id 大于 lastId 的前 15 条；没有时 data 为 null */
    synchronized JSONObject orderList(String userId, String status, int lastId) throws JSONException {
        boolean all = status.isEmpty() || "0".equals(status);
        JSONArray data = new JSONArray();
        if (userById(userId) != null) {
            for (JSONObject order : ordersById()) {
                if (data.length() == ORDER_PAGE) {
                    break;
                }
                if (userId.equals(order.optString("member_id")) && intOf(order.optString("id"), 0) > lastId
                        && (all || status.equals(order.optString("status")))) {
                    data.put(orderJson(order));
                }
            }
        }
        return status("1").put("data", data.length() == 0 ? JSONObject.NULL : data);
    }

    /** action=detail：该用户的该订单和下单用户信息，否则 status 0 */
    synchronized JSONObject orderDetail(String orderId, String userId) throws JSONException {
        JSONObject user = userById(userId);
        if (user == null) {
            return status("0");
        }
        for (JSONObject order : orders) {
            if (order.optString("id").equals(orderId) && userId.equals(order.optString("member_id"))) {
                JSONObject userInfo = new JSONObject()
                        .put("user_type", user.optString("user_type", "0"))
                        .put("nickname", user.optString("nickname"))
                        .put("tel", user.optString("tel"))
                        .put("com_name", user.optString("com_name"))
                        .put("com_linkman", user.optString("com_linkman"))
                        .put("linkman_phone", user.optString("linkman_phone"));
                return status("1").put("data", new JSONObject().put("orderInfo", orderJson(order))
                        .put("userInfo", userInfo));
            }
        }
        return status("0");
    }

    private List<JSONObject> ordersById() {
        return byId(orders);
    }

    private static JSONObject orderJson(JSONObject order) throws JSONException {
        return new JSONObject()
                .put("id", order.optString("id"))
                .put("in_time", order.optString("in_time"))
                .put("order_number", order.optString("order_number"))
                .put("title", order.optString("title"))
                .put("total_price", order.optString("total_price"))
                .put("status", order.optString("status"));
    }

    // ------------------------------------------------------------------ helpers

    /** 自有账号（非第三方登录）按登录名查找 */
    private JSONObject ownUser(String uname) {
        for (JSONObject user : users) {
            if (user.optString("login_type").isEmpty() && uname.equals(user.optString("user_id"))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userById(String id) {
        for (JSONObject user : users) {
            if (user.optString("id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static String nextId(List<JSONObject> records) {
        int max = 0;
        for (JSONObject record : records) {
            max = Math.max(max, intOf(record.optString("id"), 0));
        }
        return String.valueOf(max + 1);
    }

    static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
