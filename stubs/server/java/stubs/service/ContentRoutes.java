// Stand-in part for the app's token service: the education paths of ContentApi/MainService
// (user/*, course/*, material/*, aspiration/*, recommend/*, pay/*), kept in memory. Payment is a
// billing service that is not here: pay/* places an order that stays unpaid; only a test's own
// call (ServiceStub.recordPurchase) records a purchase.
package stubs.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubs.service.ServiceStub.BAD_PARAM;
import static stubs.service.ServiceStub.NOT_FOUND;
import static stubs.service.ServiceStub.date;
import static stubs.service.ServiceStub.err;
import static stubs.service.ServiceStub.notLoggedIn;
import static stubs.service.ServiceStub.obj;
import static stubs.service.ServiceStub.ok;

/**
 * Education data: teachers, courses (with time slots), materials, buyers, postal addresses, the
 * aspiration catalogue (districts, schools, institutes, majors) and users' wishes. Every path needs
 * a logged-in user (2003 otherwise), except the catalogue lists. Pages: page is 0-based, count -1
 * or absent = all.
 */
class ContentRoutes {

    static class Profile {
        long userId;
        String name = "";
        String nickName = "";
        String realName = "";
        String male = "0";
        String phone = "";
        String mail = "";
        String hide = "false";
        String bachelorSchoolName = "";
        String bachelorMajorName = "";
        String preScore = "0";
        String reScore = "0";
        String pictureUrl = "";
        Long masterSchoolId;
        Long bachelorMajorId;
        /** The teacher record of this user, once they edit teacher info or publish a course. */
        Long teacherId;
    }

    static class Teacher {
        long id;
        Long userId;
        String name;
        String nickName;
        String pictureUrl = "";
        String masterSchool = "";
        String masterMajor = "";
        String bachelorSchool = "";
        String bachelorMajor = "";
        String recommendedPostgraduate = "0";
        String score = "0";
        String reScore = "0";
        String introduction = "";
    }

    static class Slot {
        long id;
        String name;
        String start;
        String end;
    }

    static class Course {
        long id;
        long teacherId;
        String title;
        String introduction = "";
        String type = "ADVISORY";
        int durationMin;
        int durationMax;
        int price;
        boolean available = true;
        final List<Long> majorIds = new ArrayList<>();
        final List<Slot> times = new ArrayList<>();
        final List<Long> materialIds = new ArrayList<>();
        /** Buyer user id -> time bought. */
        final Map<Long, Long> buyers = new LinkedHashMap<>();
        long createTime;
    }

    static class Material {
        long id;
        long teacherId;
        String title;
        String coverUrl = "";
        String introduction = "";
        BigDecimal price;
        boolean media;
        final List<String> shortImages = new ArrayList<>();
        final Map<Long, Long> buyers = new LinkedHashMap<>();
        /** Buyer user id -> postal address id the material is sent to. */
        final Map<Long, Long> postTo = new HashMap<>();
        long createTime;
    }

    static class Post {
        long id;
        long userId;
        String name;
        String phone;
        String addr;
    }

    /** District, school, institute or major. */
    static class Named {
        long id;
        String name;
        Long parentId;
        /** Majors: academic (学术, true) or professional (false). */
        boolean science;
    }

    static class Wish {
        long id;
        long userId;
        boolean bySchool;
        Long districtId;
        Long schoolId;
        Long instituteId;
        Long majorId;
        long createTime;
    }

    static class Order {
        long id;
        long userId;
        String type;
        long itemId;
        BigDecimal amount;
        long time;
    }

    private final ServiceStub stub;
    private long next = 1;
    final Map<Long, Profile> profiles = new HashMap<>();
    final List<Teacher> teachers = new ArrayList<>();
    final List<Course> courses = new ArrayList<>();
    final List<Material> materials = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final List<Named> districts = new ArrayList<>();
    final List<Named> schools = new ArrayList<>();
    final List<Named> institutes = new ArrayList<>();
    final List<Named> majors = new ArrayList<>();
    final List<Wish> wishes = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();

    ContentRoutes(ServiceStub stub) {
        this.stub = stub;
        seed();
    }

    Object route(ServiceStub.Ctx c) {
        switch (c.req.path) {
            // catalogue, no login needed
            case "aspiration/districts": return ok(named(districts, null, c));
            case "aspiration/district_schools": return districtSchools(c);
            case "aspiration/schools": return ok(named(schools, null, c));
            case "aspiration/school_institutes": return ok(named(institutes, longParam(c, "school_id"), c));
            case "aspiration/institute_majors": return ok(named(majors, longParam(c, "institute_id"), c));
            case "aspiration/school_majors": return schoolMajors(c);
            case "aspiration/distinctMajors": return ok(distinctMajors(null, c));
            case "aspiration/all_science": return ok(distinctMajors(Boolean.TRUE, c));
            case "aspiration/all_profession": return ok(distinctMajors(Boolean.FALSE, c));
            case "feedback/suggest": return stub.routeFeedback(c);
            default:
                break;
        }
        ServiceStub.User u = stub.user(c);
        String p = c.req.path;
        if (!isContentPath(p)) return null;
        if (u == null) return notLoggedIn();
        Profile me = profile(u);
        switch (p) {
            case "user/information": return ok(userInfo(me));
            case "user/modify_user": return modifyUser(c, me);
            case "user/modify_photo": return modifyPhoto(c, me);
            case "user/upload_picture": return uploadPicture(c, me);
            case "user/modify_teacher": return modifyTeacher(c, me, u);
            case "user/information_teacher": return teacherDetail(c, me);
            case "user/teacher_list": return teacherList(c, me);
            case "user/teacher_course": return teacherCourses(c, me);
            case "user/teacher_material": return teacherMaterials(c, me);
            case "user/homepage_teaching": return homepageTeaching(c, me);
            case "user/get_user_post": return ok(obj("userPostDTOList", postsOf(me)));
            case "user/update_user_post": return updatePost(c, me);
            case "user/delete_user_post": return deletePost(c, me);
            case "user/pay_course": return order(c, me, "2", c.req.get("course_id"));
            case "material/get_user_material_post_info": return materialPost(c, me);
            case "material/set_user_material_post_info": return setMaterialPost(c, me);
            case "material/detail": return materialDetail(c, me);
            case "recommend/materail": return recommendMaterials(c, me);
            case "course/materials": return courseMaterials(c, me);
            case "course/edit_information": return courseEditInfo(c, me);
            case "course/edit_submit": return courseSubmit(c, me, u);
            case "course/add_materials": return addCourseMaterials(c, me);
            case "course/RecordDetail": return courseRecords(c);
            case "aspiration/user_school": return ok(wishesOf(me, true));
            case "aspiration/user_major": return ok(wishesOf(me, false));
            case "aspiration/add_school": return addWish(c, me, true);
            case "aspiration/add_major": return addWish(c, me, false);
            case "aspiration/user_delete": return deleteWish(c, me);
            case "pay/buyItem": return order(c, me, c.req.get("type", "1"), c.req.get("itemId"));
            default: return null;
        }
    }

    private static boolean isContentPath(String p) {
        return p.startsWith("user/") || p.startsWith("course/") || p.startsWith("material/")
                || p.startsWith("aspiration/") || p.startsWith("recommend/") || p.startsWith("pay/");
    }

    // ------------------------------------------------------------------ helpers

    private Long longParam(ServiceStub.Ctx c, String name) {
        String v = c.req.get(name);
        return v == null ? null : Long.valueOf(v.trim());
    }

    /** page (0-based) and count (-1 = all) applied to a list. */
    private static <T> List<T> page(List<T> all, ServiceStub.Ctx c) {
        int count = Integer.parseInt(c.req.get("count", "-1").trim());
        int page = Integer.parseInt(c.req.get("page", "0").trim());
        if (count < 0) return all;
        int from = Math.min(all.size(), Math.max(page, 0) * count);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private static Map<String, Object> temp(Named n) {
        return n == null ? obj("id", "", "name", "") : obj("id", String.valueOf(n.id), "name", n.name);
    }

    private static Named find(List<Named> list, Long id) {
        if (id == null) return null;
        for (Named n : list) if (n.id == id) return n;
        return null;
    }

    private List<Object> named(List<Named> list, Long parentId, ServiceStub.Ctx c) {
        List<Named> sel = new ArrayList<>();
        for (Named n : list) if (parentId == null || parentId.equals(n.parentId)) sel.add(n);
        List<Object> out = new ArrayList<>();
        for (Named n : page(sel, c)) out.add(temp(n));
        return out;
    }

    private Object districtSchools(ServiceStub.Ctx c) {
        Set<Long> ids = new LinkedHashSet<>();
        JsonElement e = c.req.json == null ? null : c.req.json.get("ids");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) ids.add(Long.valueOf(x.getAsString().trim()));
        } else if (c.req.get("ids") != null) {
            for (String x : c.req.get("ids").replaceAll("[\\[\\]\" ]", "").split(",")) if (!x.isEmpty()) ids.add(Long.valueOf(x));
        }
        List<Object> out = new ArrayList<>();
        for (Named s : schools) if (ids.isEmpty() || ids.contains(s.parentId)) out.add(temp(s));
        return ok(out);
    }

    private Object schoolMajors(ServiceStub.Ctx c) {
        Long school = longParam(c, "school_id");
        if (school == null) return err(BAD_PARAM, "school_id is required");
        List<Object> out = new ArrayList<>();
        for (Named i : institutes) {
            if (!school.equals(i.parentId)) continue;
            for (Named m : majors) if (Long.valueOf(i.id).equals(m.parentId)) out.add(temp(m));
        }
        return ok(out);
    }

    /** Majors with distinct names (the first id of each name); science null = all kinds. */
    private List<Object> distinctMajors(Boolean science, ServiceStub.Ctx c) {
        Map<String, Named> byName = new LinkedHashMap<>();
        for (Named m : majors) {
            if (science != null && m.science != science) continue;
            if (!byName.containsKey(m.name)) byName.put(m.name, m);
        }
        List<Object> out = new ArrayList<>();
        for (Named m : page(new ArrayList<>(byName.values()), c)) out.add(temp(m));
        return out;
    }

    Profile profile(ServiceStub.User u) {
        Profile p = profiles.get(u.id);
        if (p == null) {
            p = new Profile();
            p.userId = u.id;
            p.name = u.account;
            p.nickName = u.nick;
            p.phone = u.tel;
            p.pictureUrl = u.avatar;
            profiles.put(u.id, p);
        }
        return p;
    }

    private Teacher teacher(Long id) {
        if (id == null) return null;
        for (Teacher t : teachers) if (t.id == id) return t;
        return null;
    }

    private Course course(String id) {
        if (id == null) return null;
        for (Course k : courses) if (String.valueOf(k.id).equals(id.trim())) return k;
        return null;
    }

    private Material material(String id) {
        if (id == null) return null;
        for (Material m : materials) if (String.valueOf(m.id).equals(id.trim())) return m;
        return null;
    }

    private boolean owns(Profile me, long teacherId) {
        return me.teacherId != null && me.teacherId == teacherId;
    }

    // ------------------------------------------------------------------ JSON shapes

    /** TeacherBean. */
    private Map<String, Object> teacherJson(Teacher t) {
        return obj("id", String.valueOf(t.id), "name", t.name, "nickName", t.nickName, "pictureUrl", image(t.pictureUrl),
                "masterSchool", t.masterSchool, "masterMajor", t.masterMajor,
                "recommendedPostgraduate", t.recommendedPostgraduate, "score", t.score);
    }

    /** A teacher without a picture, or a material without a cover, has none (null), not an empty address. */
    private static String image(String url) {
        return url == null || url.isEmpty() ? null : url;
    }

    /** CourseBean. */
    private Map<String, Object> courseJson(Course k) {
        return obj("id", String.valueOf(k.id), "title", k.title, "durationMin", String.valueOf(k.durationMin),
                "durationMax", String.valueOf(k.durationMax), "price", String.valueOf(k.price),
                "userCount", String.valueOf(k.buyers.size()), "pageUrl", "");
    }

    /** MaterialBean; buyDate/date = when this user bought it, if they did. */
    private Map<String, Object> materialJson(Material m, Profile me) {
        Long bought = me == null ? null : m.buyers.get(me.userId);
        Teacher t = teacher(m.teacherId);
        return obj("id", String.valueOf(m.id), "title", m.title, "coverUrl", image(m.coverUrl),
                "introduction", m.introduction, "price", ServiceStub.plain(m.price),
                "buyDate", bought == null ? "" : date(bought), "createTime", date(m.createTime),
                "date", date(bought == null ? m.createTime : bought),
                "teacher", obj("nickName", t == null ? "" : t.nickName));
    }

    /** User (education profile). */
    private Map<String, Object> userInfo(Profile p) {
        return obj("name", p.name, "nickName", p.nickName, "realName", p.realName,
                "teacher", String.valueOf(p.teacherId != null), "male", p.male, "phone", p.phone, "mail", p.mail,
                "hide", p.hide, "bachelorSchoolName", p.bachelorSchoolName, "bachelorMajorName", p.bachelorMajorName,
                "masterSchool", temp(find(schools, p.masterSchoolId)), "bachelorMajor", temp(find(majors, p.bachelorMajorId)),
                "preScore", p.preScore, "reScore", p.reScore, "pictureUrl", p.pictureUrl);
    }

    private List<Object> postsOf(Profile me) {
        List<Object> out = new ArrayList<>();
        for (Post p : posts) if (p.userId == me.userId) out.add(postJson(p));
        return out;
    }

    /** PostBean. */
    private static Map<String, Object> postJson(Post p) {
        return obj("id", String.valueOf(p.id), "postName", p.name, "postPhone", p.phone, "postAddr", p.addr);
    }

    // ------------------------------------------------------------------ user

    private Object modifyUser(ServiceStub.Ctx c, Profile me) {
        String[] keys = {"name", "nickName", "realName", "male", "phone", "mail", "hide", "bachelorSchoolName",
                "bachelorMajorName", "preScore", "reScore"};
        for (String k : keys) {
            String v = c.req.body.get(k);
            if (v == null) continue;
            switch (k) {
                case "name": me.name = v; break;
                case "nickName": me.nickName = v; break;
                case "realName": me.realName = v; break;
                case "male": me.male = v; break;
                case "phone": me.phone = v; break;
                case "mail": me.mail = v; break;
                case "hide": me.hide = v; break;
                case "bachelorSchoolName": me.bachelorSchoolName = v; break;
                case "bachelorMajorName": me.bachelorMajorName = v; break;
                case "preScore": me.preScore = v; break;
                default: me.reScore = v; break;
            }
        }
        if (c.req.get("masterSchoolId") != null) me.masterSchoolId = longParam(c, "masterSchoolId");
        if (c.req.get("bachelorMajorId") != null) me.bachelorMajorId = longParam(c, "bachelorMajorId");
        return ok(userInfo(me));
    }

    private Object modifyPhoto(ServiceStub.Ctx c, Profile me) {
        String url = c.req.get("picture_url");
        if (url == null) return err(BAD_PARAM, "picture_url is required");
        me.pictureUrl = url;
        Teacher t = teacher(me.teacherId);
        if (t != null) t.pictureUrl = url;
        return ok(url);
    }

    /** Stores the uploaded picture like services/auth/uploadfile and makes it the profile picture. */
    private Object uploadPicture(ServiceStub.Ctx c, Profile me) {
        Object r = stub.routeUpload(c);
        Object out = r instanceof Map ? ((Map<?, ?>) r).get("out_data") : null;
        if (!(out instanceof Map)) return r;
        String url = (String) ((Map<?, ?>) out).get("fileUrl");
        me.pictureUrl = url;
        return ok(url);
    }

    /** Edits (and on first use creates) the user's teacher record. */
    private Object modifyTeacher(ServiceStub.Ctx c, Profile me, ServiceStub.User u) {
        Teacher t = ensureTeacher(me, u);
        if (c.req.get("introduction") != null) t.introduction = c.req.get("introduction");
        if (c.req.get("masterSchool") != null) t.masterSchool = c.req.get("masterSchool");
        if (c.req.get("masterMajor") != null) t.masterMajor = c.req.get("masterMajor");
        if (c.req.get("bachelorSchool") != null) t.bachelorSchool = c.req.get("bachelorSchool");
        if (c.req.get("bachelorMajor") != null) t.bachelorMajor = c.req.get("bachelorMajor");
        if (c.req.get("score") != null) t.score = c.req.get("score");
        if (c.req.get("nickName") != null) t.nickName = c.req.get("nickName");
        return ok(teacherJson(t));
    }

    private Teacher ensureTeacher(Profile me, ServiceStub.User u) {
        Teacher t = teacher(me.teacherId);
        if (t == null) {
            t = new Teacher();
            t.id = next++;
            t.userId = u.id;
            t.name = me.name;
            t.nickName = me.nickName;
            t.pictureUrl = me.pictureUrl;
            t.bachelorSchool = me.bachelorSchoolName;
            t.bachelorMajor = me.bachelorMajorName;
            teachers.add(t);
            me.teacherId = t.id;
        }
        return t;
    }

    /** TeacherDetailBean with the first courseCount courses and materialCount materials. */
    private Object teacherDetail(ServiceStub.Ctx c, Profile me) {
        Teacher t = teacher(longParam(c, "id"));
        if (t == null) return err(NOT_FOUND, "no such teacher");
        int courseCount = Integer.parseInt(c.req.get("courseCount", "-1"));
        int materialCount = Integer.parseInt(c.req.get("materialCount", "-1"));
        List<Object> cs = new ArrayList<>();
        for (Course k : courses) if (k.teacherId == t.id && (courseCount < 0 || cs.size() < courseCount)) cs.add(courseJson(k));
        List<Object> ms = new ArrayList<>();
        for (Material m : materials) if (m.teacherId == t.id && (materialCount < 0 || ms.size() < materialCount)) ms.add(materialJson(m, me));
        return ok(obj("id", String.valueOf(t.id), "nickName", t.nickName, "pictureUrl", image(t.pictureUrl),
                "introduction", t.introduction, "bachelorMajor", t.bachelorMajor, "bachelorSchool", t.bachelorSchool,
                "masterMajor", t.masterMajor, "masterSchool", t.masterSchool,
                "recommendedPostgraduate", t.recommendedPostgraduate, "reScore", t.reScore, "score", t.score,
                "courseDTOList", cs, "materialDTOList", ms));
    }

    /** The teachers whose courses or materials this user bought. */
    private Object teacherList(ServiceStub.Ctx c, Profile me) {
        Set<Long> ids = new LinkedHashSet<>();
        for (Course k : courses) if (k.buyers.containsKey(me.userId)) ids.add(k.teacherId);
        for (Material m : materials) if (m.buyers.containsKey(me.userId)) ids.add(m.teacherId);
        List<Teacher> sel = new ArrayList<>();
        for (Long id : ids) sel.add(teacher(id));
        List<Object> out = new ArrayList<>();
        for (Teacher t : page(sel, c)) out.add(teacherJson(t));
        return ok(obj("teacherList", out, "courseDTOList", new ArrayList<>(), "materialDTOList", new ArrayList<>()));
    }

    private Object teacherCourses(ServiceStub.Ctx c, Profile me) {
        Teacher t = teacher(longParam(c, "teacherId"));
        if (t == null) return err(NOT_FOUND, "no such teacher");
        List<Object> out = new ArrayList<>();
        for (Course k : courses) if (k.teacherId == t.id) out.add(courseJson(k));
        return ok(obj("courseDTOList", out, "materialDTOList", new ArrayList<>(), "teacherList", new ArrayList<>()));
    }

    private Object teacherMaterials(ServiceStub.Ctx c, Profile me) {
        Teacher t = teacher(longParam(c, "teacherId"));
        if (t == null) return err(NOT_FOUND, "no such teacher");
        List<Object> out = new ArrayList<>();
        for (Material m : materials) if (m.teacherId == t.id) out.add(materialJson(m, me));
        return ok(obj("materialDTOList", out, "courseDTOList", new ArrayList<>(), "teacherList", new ArrayList<>()));
    }

    /** TeachingPageBean: the user's own courses/materials as teacher, and the ones they bought. */
    private Object homepageTeaching(ServiceStub.Ctx c, Profile me) {
        String search = c.req.get("searchTxt");
        int count = Integer.parseInt(c.req.get("count", "-1").trim());
        List<Object> tc = new ArrayList<>(), tm = new ArrayList<>(), uc = new ArrayList<>(), um = new ArrayList<>();
        for (Course k : courses) {
            if (search != null && !k.title.contains(search)) continue;
            if (owns(me, k.teacherId) && (count < 0 || tc.size() < count)) tc.add(courseJson(k));
            if (k.buyers.containsKey(me.userId) && (count < 0 || uc.size() < count)) uc.add(courseJson(k));
        }
        for (Material m : materials) {
            if (search != null && !m.title.contains(search)) continue;
            if (owns(me, m.teacherId) && (count < 0 || tm.size() < count)) tm.add(materialJson(m, me));
            if (m.buyers.containsKey(me.userId) && (count < 0 || um.size() < count)) um.add(materialJson(m, me));
        }
        return ok(obj("teacherFlag", me.teacherId != null, "teacherCourseList", tc, "teacherMaterialList", tm,
                "teacherStudentList", new ArrayList<>(), "userCourseList", uc, "userMaterialList", um));
    }

    // ------------------------------------------------------------------ posts

    /** userPostId -1 (or absent) adds an address; otherwise the user's address is changed. */
    private Object updatePost(ServiceStub.Ctx c, Profile me) {
        String id = c.req.get("userPostId", "-1");
        String name = c.req.get("postName");
        String phone = c.req.get("postPhone");
        String addr = c.req.get("postAddr");
        Post p = null;
        if (!"-1".equals(id)) {
            for (Post x : posts) if (x.userId == me.userId && String.valueOf(x.id).equals(id)) p = x;
            if (p == null) return err(NOT_FOUND, "no such address");
        } else {
            if (name == null || phone == null || addr == null) return err(BAD_PARAM, "postName, postPhone and postAddr are required");
            p = new Post();
            p.id = next++;
            p.userId = me.userId;
            posts.add(p);
        }
        if (name != null) p.name = name;
        if (phone != null) p.phone = phone;
        if (addr != null) p.addr = addr;
        return ok(postJson(p));
    }

    private Object deletePost(ServiceStub.Ctx c, Profile me) {
        String id = c.req.get("userPostId");
        if (id == null) return err(BAD_PARAM, "userPostId is required");
        for (Post p : posts) {
            if (p.userId == me.userId && String.valueOf(p.id).equals(id.trim())) {
                posts.remove(p);
                for (Material m : materials) if (Long.valueOf(p.id).equals(m.postTo.get(me.userId))) m.postTo.remove(me.userId);
                return ok(null);
            }
        }
        return err(NOT_FOUND, "no such address");
    }

    private Object materialPost(ServiceStub.Ctx c, Profile me) {
        Material m = material(c.req.get("materialId"));
        if (m == null) return err(NOT_FOUND, "no such material");
        Long postId = m.postTo.get(me.userId);
        for (Post p : posts) if (postId != null && p.id == postId) return ok(postJson(p));
        return err(NOT_FOUND, "no address chosen for this material");
    }

    private Object setMaterialPost(ServiceStub.Ctx c, Profile me) {
        Material m = material(c.req.get("materialId"));
        if (m == null) return err(NOT_FOUND, "no such material");
        String id = c.req.get("userPostId");
        for (Post p : posts) {
            if (p.userId == me.userId && String.valueOf(p.id).equals(id)) {
                m.postTo.put(me.userId, p.id);
                return ok(postJson(p));
            }
        }
        return err(NOT_FOUND, "no such address");
    }

    // ------------------------------------------------------------------ materials, courses

    /** MaterialDetailBean. */
    private Object materialDetail(ServiceStub.Ctx c, Profile me) {
        Material m = material(c.req.get("material_id"));
        if (m == null) return err(NOT_FOUND, "no such material");
        Teacher t = teacher(m.teacherId);
        boolean hasBuy = m.buyers.containsKey(me.userId);
        return ok(obj("id", String.valueOf(m.id), "title", m.title, "coverUrl", image(m.coverUrl), "introduction", m.introduction,
                "price", ServiceStub.plain(m.price), "media", m.media, "hasBuy", hasBuy,
                "canBuy", !hasBuy && !owns(me, m.teacherId), "shortImageList", m.shortImages,
                "soldCount", String.valueOf(m.buyers.size()),
                "teacher", t == null ? null : teacherJson(t)));
    }

    /** Materials not yet bought by the user whose title contains searchTxt, newest first. */
    private Object recommendMaterials(ServiceStub.Ctx c, Profile me) {
        String search = c.req.get("searchTxt");
        List<Material> sel = new ArrayList<>();
        for (int i = materials.size() - 1; i >= 0; i--) {
            Material m = materials.get(i);
            if (m.buyers.containsKey(me.userId)) continue;
            if (search != null && !m.title.contains(search)) continue;
            sel.add(m);
        }
        List<Object> out = new ArrayList<>();
        for (Material m : page(sel, c)) out.add(materialJson(m, me));
        return ok(out);
    }

    private Object courseMaterials(ServiceStub.Ctx c, Profile me) {
        Course k = course(c.req.get("courseId"));
        if (k == null) return err(NOT_FOUND, "no such course");
        List<Material> sel = new ArrayList<>();
        for (Long id : k.materialIds) sel.add(material(String.valueOf(id)));
        List<Object> out = new ArrayList<>();
        for (Material m : page(sel, c)) out.add(materialJson(m, me));
        return ok(obj("materialList", out));
    }

    /** CourseEditBean; course_id -1 gives a blank form for a new course. */
    private Object courseEditInfo(ServiceStub.Ctx c, Profile me) {
        String id = c.req.get("course_id", "-1");
        Course k = course(id);
        if (k == null && !"-1".equals(id)) return err(NOT_FOUND, "no such course");
        if (k == null) {
            return ok(obj("id", "-1", "title", "", "introduction", "", "userCount", "0", "durationMin", 1, "durationMax", 1,
                    "price", 0, "hasBuy", false, "available", true, "courseType", "ADVISORY",
                    "majorList", new ArrayList<>(), "materialList", new ArrayList<>(), "selectedTimeList", new ArrayList<>()));
        }
        int materialCount = Integer.parseInt(c.req.get("material_count", "-1"));
        List<Object> majorList = new ArrayList<>();
        for (Long mid : k.majorIds) majorList.add(temp(find(majors, mid)));
        List<Object> ms = new ArrayList<>();
        for (Long mid : k.materialIds) if (materialCount < 0 || ms.size() < materialCount) ms.add(materialJson(material(String.valueOf(mid)), me));
        List<Object> times = new ArrayList<>();
        for (Slot s : k.times) times.add(obj("id", s.id, "name", s.name, "start", s.start, "end", s.end));
        Teacher t = teacher(k.teacherId);
        return ok(obj("id", String.valueOf(k.id), "title", k.title, "introduction", k.introduction,
                "teacher", t == null ? null : teacherJson(t), "userCount", String.valueOf(k.buyers.size()),
                "durationMin", k.durationMin, "durationMax", k.durationMax, "price", k.price,
                "hasBuy", k.buyers.containsKey(me.userId), "available", k.available, "courseType", k.type,
                "majorList", majorList, "materialList", ms, "selectedTimeList", times));
    }

    /** Creates (id -1) or edits one of the user's courses; addTimeList replaces the time slots. */
    private Object courseSubmit(ServiceStub.Ctx c, Profile me, ServiceStub.User u) {
        String id = c.req.get("id", "-1");
        Course k;
        if ("-1".equals(id)) {
            String title = c.req.get("title");
            if (title == null) return err(BAD_PARAM, "title is required");
            k = new Course();
            k.id = next++;
            k.teacherId = ensureTeacher(me, u).id;
            k.createTime = stub.now();
            courses.add(k);
        } else {
            k = course(id);
            if (k == null) return err(NOT_FOUND, "no such course");
            if (!owns(me, k.teacherId)) return err(NOT_FOUND, "not your course");
        }
        if (c.req.get("title") != null) k.title = c.req.get("title");
        if (c.req.get("introduction") != null) k.introduction = c.req.get("introduction");
        if (c.req.get("type") != null) k.type = c.req.get("type");
        if (c.req.get("price") != null) k.price = (int) Double.parseDouble(c.req.get("price"));
        if (c.req.get("durationMin") != null) k.durationMin = (int) Double.parseDouble(c.req.get("durationMin"));
        if (c.req.get("durationMax") != null) k.durationMax = (int) Double.parseDouble(c.req.get("durationMax"));
        if (c.req.get("available") != null) k.available = Boolean.parseBoolean(c.req.get("available"));
        JsonObject j = c.req.json;
        if (j != null && j.has("majorIds") && j.get("majorIds").isJsonArray()) {
            k.majorIds.clear();
            for (JsonElement e : j.getAsJsonArray("majorIds")) {
                if (!e.getAsString().trim().isEmpty()) k.majorIds.add(Long.valueOf(e.getAsString().trim()));
            }
        }
        if (j != null && j.has("deleteTimeList") && j.get("deleteTimeList").isJsonArray()) {
            for (JsonElement e : j.getAsJsonArray("deleteTimeList")) {
                long del = e.getAsLong();
                k.times.removeIf(s -> s.id == del);
            }
        }
        if (j != null && j.has("addTimeList") && j.get("addTimeList").isJsonArray()) {
            List<Slot> slots = new ArrayList<>();
            JsonArray arr = j.getAsJsonArray("addTimeList");
            for (JsonElement e : arr) {
                JsonObject o = e.getAsJsonObject();
                Slot s = new Slot();
                long given = o.has("id") && !o.get("id").isJsonNull() ? (long) o.get("id").getAsDouble() : 0;
                s.id = given > 0 ? given : next++;
                s.name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString() : "";
                s.start = o.has("start") && !o.get("start").isJsonNull() ? o.get("start").getAsString() : "";
                s.end = o.has("end") && !o.get("end").isJsonNull() ? o.get("end").getAsString() : "";
                slots.add(s);
            }
            k.times.clear();
            k.times.addAll(slots);
        }
        return ok(obj("id", String.valueOf(k.id)));
    }

    private Object addCourseMaterials(ServiceStub.Ctx c, Profile me) {
        Course k = course(c.req.get("courseId"));
        if (k == null) return err(NOT_FOUND, "no such course");
        if (!owns(me, k.teacherId)) return err(NOT_FOUND, "not your course");
        JsonElement e = c.req.json == null ? null : c.req.json.get("materialIdList");
        if (e == null || !e.isJsonArray()) return err(BAD_PARAM, "materialIdList is required");
        for (JsonElement x : e.getAsJsonArray()) {
            Material m = material(x.getAsString());
            if (m == null) return err(NOT_FOUND, "no such material " + x.getAsString());
            if (!k.materialIds.contains(m.id)) k.materialIds.add(m.id);
        }
        return ok(null);
    }

    /** CourseVideoBean list: the course's time slots that have already started, newest first. */
    private Object courseRecords(ServiceStub.Ctx c) {
        Course k = course(c.req.get("course_id"));
        if (k == null) return err(NOT_FOUND, "no such course");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        List<Object> out = new ArrayList<>();
        for (int i = k.times.size() - 1; i >= 0; i--) {
            Slot s = k.times.get(i);
            try {
                if (f.parse(s.start).getTime() <= stub.now()) out.add(obj("name", s.name, "startTime", s.start));
            } catch (ParseException ignored) {
                // a slot without a parsable start has no recording
            }
        }
        return ok(out);
    }

    /**
     * Places an order for a material (type "1") or a course (type "2"); answers the order, unpaid.
     * No payment reaches this stand-in, so the item is not bought.
     */
    private Object order(ServiceStub.Ctx c, Profile me, String type, String itemId) {
        if (itemId == null) return err(BAD_PARAM, "itemId is required");
        BigDecimal price;
        if ("2".equals(type)) {
            Course k = course(itemId);
            if (k == null) return err(NOT_FOUND, "no such course");
            if (k.buyers.containsKey(me.userId)) return err(BAD_PARAM, "already bought");
            if (!k.available) return err(BAD_PARAM, "course is closed for sign-up");
            price = BigDecimal.valueOf(k.price);
        } else {
            Material m = material(itemId);
            if (m == null) return err(NOT_FOUND, "no such material");
            if (m.buyers.containsKey(me.userId)) return err(BAD_PARAM, "already bought");
            price = m.price;
        }
        BigDecimal qty = new BigDecimal(c.req.get("amount", "1"));
        Order o = new Order();
        o.id = next++;
        o.userId = me.userId;
        o.type = "2".equals(type) ? "2" : "1";
        o.itemId = Long.parseLong(itemId.trim());
        o.amount = price.multiply(qty);
        o.time = stub.now();
        orders.add(o);
        return ok(obj("orderId", String.valueOf(o.id), "type", o.type, "itemId", String.valueOf(o.itemId),
                "amount", ServiceStub.plain(o.amount), "paid", false, "createTime", date(o.time)));
    }

    /** Records that the user bought the course or material with this title (a test's own call). */
    void recordPurchase(long userId, String title) {
        for (Course k : courses) if (k.title.equals(title)) { k.buyers.put(userId, stub.now()); return; }
        for (Material m : materials) if (m.title.equals(title)) { m.buyers.put(userId, stub.now()); return; }
        throw new IllegalArgumentException("no course or material " + title);
    }

    /** The id of the course or material with this title, or of the teacher with this nickname. */
    String idOf(String title) {
        for (Course k : courses) if (k.title.equals(title)) return String.valueOf(k.id);
        for (Material m : materials) if (m.title.equals(title)) return String.valueOf(m.id);
        for (Teacher t : teachers) if (title.equals(t.nickName)) return String.valueOf(t.id);
        throw new IllegalArgumentException("no course, material or teacher " + title);
    }

    // ------------------------------------------------------------------ wishes

    /** WishBean list; aspirationCount = how many users hold the same wish. */
    private List<Object> wishesOf(Profile me, boolean bySchool) {
        List<Object> out = new ArrayList<>();
        for (Wish w : wishes) {
            if (w.userId != me.userId || w.bySchool != bySchool) continue;
            int same = 0;
            for (Wish x : wishes) {
                if (x.bySchool == w.bySchool && eq(x.schoolId, w.schoolId) && eq(x.majorId, w.majorId)
                        && eq(x.instituteId, w.instituteId)) same++;
            }
            Named major = find(majors, w.majorId);
            out.add(obj("id", String.valueOf(w.id), "district", temp(find(districts, w.districtId)),
                    "school", temp(find(schools, w.schoolId)), "institute", temp(find(institutes, w.instituteId)),
                    "major", temp(major), "science", major != null && major.science, "aspirationCount", same));
        }
        return out;
    }

    private static boolean eq(Long a, Long b) {
        return a == null ? b == null : a.equals(b);
    }

    private Long idOrNull(ServiceStub.Ctx c, String name) {
        String v = c.req.get(name);
        return v == null || v.trim().isEmpty() ? null : Long.valueOf(v.trim());
    }

    private Object addWish(ServiceStub.Ctx c, Profile me, boolean bySchool) {
        Wish w = new Wish();
        w.userId = me.userId;
        w.bySchool = bySchool;
        w.districtId = idOrNull(c, "districtId");
        w.majorId = idOrNull(c, "majorId");
        if (bySchool) {
            w.schoolId = idOrNull(c, "schoolId");
            w.instituteId = idOrNull(c, "instituteId");
            if (find(schools, w.schoolId) == null) return err(NOT_FOUND, "no such school");
            if (w.instituteId != null && find(institutes, w.instituteId) == null) return err(NOT_FOUND, "no such institute");
        }
        if (w.majorId == null && !bySchool) return err(BAD_PARAM, "majorId is required");
        if (w.majorId != null && find(majors, w.majorId) == null) return err(NOT_FOUND, "no such major");
        if (w.districtId != null && find(districts, w.districtId) == null) return err(NOT_FOUND, "no such district");
        for (Wish x : wishes) {
            if (x.userId == w.userId && x.bySchool == bySchool && eq(x.schoolId, w.schoolId)
                    && eq(x.instituteId, w.instituteId) && eq(x.majorId, w.majorId)) {
                return err(BAD_PARAM, "wish already added");
            }
        }
        w.id = next++;
        w.createTime = stub.now();
        wishes.add(w);
        return ok(obj("id", String.valueOf(w.id)));
    }

    /** The body is the wish id itself (a JSON string), or a form/JSON field id. */
    private Object deleteWish(ServiceStub.Ctx c, Profile me) {
        String id = c.req.get("id");
        if (id == null) id = c.req.text.replace("\"", "").trim();
        for (Wish w : wishes) {
            if (w.userId == me.userId && String.valueOf(w.id).equals(id)) {
                wishes.remove(w);
                return ok(null);
            }
        }
        return err(NOT_FOUND, "no such wish");
    }

    // ------------------------------------------------------------------ seed

    private Named named(List<Named> list, String name, Long parent, boolean science) {
        Named n = new Named();
        n.id = next++;
        n.name = name;
        n.parentId = parent;
        n.science = science;
        list.add(n);
        return n;
    }

    private Teacher seedTeacher(String name, String nick, String masterSchool, String masterMajor, String score) {
        Teacher t = new Teacher();
        t.id = next++;
        t.name = name;
        t.nickName = nick;
        t.masterSchool = masterSchool;
        t.masterMajor = masterMajor;
        t.bachelorSchool = "中南大学";
        t.bachelorMajor = "国际经济与贸易";
        t.score = score;
        t.introduction = nick + " 老师，" + masterSchool + masterMajor + "硕士。";
        teachers.add(t);
        return t;
    }

    private Material seedMaterial(Teacher t, String title, String price) {
        Material m = new Material();
        m.id = next++;
        m.teacherId = t.id;
        m.title = title;
        m.introduction = title + "（讲义与真题）";
        m.price = new BigDecimal(price);
        m.createTime = stub.now();
        materials.add(m);
        return m;
    }

    private Course seedCourse(Teacher t, String title, int price, String type, List<Material> ms) {
        Course k = new Course();
        k.id = next++;
        k.teacherId = t.id;
        k.title = title;
        k.introduction = title + " 系统讲解。";
        k.price = price;
        k.type = type;
        k.durationMin = 2;
        k.durationMax = "LARGECLASS".equals(type) ? 4 : 2;
        k.createTime = stub.now();
        for (Material m : ms) k.materialIds.add(m.id);
        courses.add(k);
        return k;
    }

    private void seed() {
        Named beijing = named(districts, "北京市", null, false);
        Named shanghai = named(districts, "上海市", null, false);
        Named hunan = named(districts, "湖南省", null, false);
        Named pku = named(schools, "北京大学", beijing.id, false);
        Named ruc = named(schools, "中国人民大学", beijing.id, false);
        Named fudan = named(schools, "复旦大学", shanghai.id, false);
        Named csu = named(schools, "中南大学", hunan.id, false);
        Named pkuEcon = named(institutes, "经济学院", pku.id, false);
        Named pkuCs = named(institutes, "信息科学技术学院", pku.id, false);
        Named rucFin = named(institutes, "财政金融学院", ruc.id, false);
        Named fudanEcon = named(institutes, "经济学院", fudan.id, false);
        Named csuBiz = named(institutes, "商学院", csu.id, false);
        named(majors, "国际金融", pkuEcon.id, true);
        named(majors, "金融硕士", pkuEcon.id, false);
        named(majors, "计算机科学与技术", pkuCs.id, true);
        named(majors, "电子信息", pkuCs.id, false);
        named(majors, "国际金融", rucFin.id, true);
        named(majors, "金融硕士", rucFin.id, false);
        named(majors, "国际贸易学", fudanEcon.id, true);
        named(majors, "国际商务", csuBiz.id, false);

        Teacher li = seedTeacher("李明", "李老师", "中国人民大学", "国际金融", "650");
        Teacher wang = seedTeacher("王芳", "王老师", "北京大学", "计算机科学与技术", "610");
        wang.recommendedPostgraduate = "1";
        Material m1 = seedMaterial(li, "专业经济学基础", "1");
        Material m2 = seedMaterial(li, "国际金融真题精讲", "20");
        Material m3 = seedMaterial(wang, "数据结构考研笔记", "15");
        List<Material> liMaterials = new ArrayList<>();
        liMaterials.add(m1);
        liMaterials.add(m2);
        Course k1 = seedCourse(li, "国际金融考研串讲", 200, "LARGECLASS", liMaterials);
        k1.majorIds.add(majors.get(0).id);
        Slot s = new Slot();
        s.id = next++;
        s.name = "第一讲";
        s.start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date(stub.now() - 24L * 3600 * 1000));
        s.end = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date(stub.now() - 22L * 3600 * 1000));
        k1.times.add(s);
        List<Material> wangMaterials = new ArrayList<>();
        wangMaterials.add(m3);
        seedCourse(wang, "数据结构一对一答疑", 150, "ADVISORY", wangMaterials);
    }
}
