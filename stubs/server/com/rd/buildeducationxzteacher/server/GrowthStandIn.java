/*
 * Stand-in for the growth-archive part of the app's backend (user/front/common/grouth... paths of
 * api/HighWayNewApi), used by StandInServer for its operations named "gr...". A child's records live in
 * "growthRecords" (newsType 4 a message or moment, 6 a height and weight entry, 7 an observation, which the
 * observation form page posts to h5/observe/submit with the template's remarkID, or the older screens' special
 * moment, grouthType 1), the
 * album's pictures in "albums", the archive's cover and dossier picture on the child ("children"); praise and
 * comments are read from "likes" and "comments" (by newsID). A listed record also carries its archive (the
 * child's class and school), which the child's school history reads.
 */
package com.rd.buildeducationxzteacher.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.rd.buildeducationxzteacher.server.StandInServer.author;
import static com.rd.buildeducationxzteacher.server.StandInServer.byField;
import static com.rd.buildeducationxzteacher.server.StandInServer.now;
import static com.rd.buildeducationxzteacher.server.StandInServer.num;
import static com.rd.buildeducationxzteacher.server.StandInServer.single;
import static com.rd.buildeducationxzteacher.server.StandInServer.str;
import static com.rd.buildeducationxzteacher.server.StandInServer.table;

final class GrowthStandIn {

    private static int seq;

    private GrowthStandIn() {
    }

    @SuppressWarnings("unchecked")
    static Object run(String op, String types, Map<String, Object> p, Map<String, Object> me) {
        List<Map<String, Object>> records = table("growthRecords");
        switch (op) {
            case "grAdd": {                         // a message or moment (grouthType 0) or album pictures (2)
                if ("2".equals(str(p.get("grouthType")))) {
                    for (Object key : list(p.get("picUrlList"))) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("mediaId", "m" + (++seq));
                        m.put("childID", p.get("childID"));
                        m.put("mediaType", "0");
                        m.put("imageUrl", key);
                        m.put("recordTime", p.get("recordTime") != null ? p.get("recordTime") : p.get("time"));
                        m.put("recordAge", age(str(p.get("childID")), str(stamp(m.get("recordTime")))));
                        table("albums").add(0, m);
                    }
                    return null;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                String id = "g" + (++seq);
                while (byField(records, "grouthID", id) != null) id = "g" + (++seq);   // not a seeded record's id
                r.put("grouthID", id);
                r.put("grouthDetailUrl", detailUrl(id));
                r.put("newsType", "1".equals(str(p.get("grouthType"))) ? "7" : "4");   // 1: a special moment (the older screens)
                r.put("publishUser", by(me));
                r.put("userID", me.get("userID"));
                r.put("createTime", now());
                message(r, p);
                records.add(0, r);
                return null;
            }
            case "grUpdate": {
                Map<String, Object> r = byField(records, "grouthID", str(p.get("grouthID")));
                if (r == null) throw new IllegalStateException("no record " + p.get("grouthID"));
                message(r, p);
                return null;
            }
            case "grBody": {                        // a height and weight entry
                Map<String, Object> r = new LinkedHashMap<>();
                String id = "b" + (++seq);
                r.put("grouthID", id);
                r.put("grouthDetailUrl", detailUrl(id));
                r.put("bodyID", id);
                r.put("newsType", "6");
                r.put("childID", p.get("childID"));
                r.put("userID", me.get("userID"));
                r.put("bodyHeight", p.get("height"));
                r.put("bodyWeight", p.get("weight"));
                r.put("recordDate", stamp(p.get("time")));
                r.put("grouthTime", stamp(p.get("time")));
                r.put("recordAge", age(str(p.get("childID")), str(stamp(p.get("time")))));
                r.put("visibleRange", p.get("visibleRange"));
                r.put("publishUser", by(me));
                r.put("recorder", by(me));
                r.put("createTime", now());
                records.add(0, r);
                return single("bodyID", id);
            }
            case "grObserve": {                     // the observation form page's submit (the page posts, not the app)
                Map<String, Object> u = byField(table("users"), "userID", str(p.get("userID")));
                Map<String, Object> template = byField(table("observeTemplates"), "remarkID", str(p.get("remarkID")));
                if (u == null || template == null) throw new IllegalStateException("no user or template");
                Map<String, Object> r = new LinkedHashMap<>();
                List<Object> pics = new ArrayList<>();
                for (String key : str(p.get("fileKeys")).split(",")) if (!key.isEmpty()) pics.add(key);
                r.put("grouthID", "o" + (++seq));
                r.put("grouthDetailUrl", detailUrl(str(r.get("grouthID"))));
                r.put("newsType", "7");
                r.put("childID", p.get("childID"));
                r.put("userID", u.get("userID"));
                r.put("remarkID", p.get("remarkID"));
                r.put("grouthName", template.get("remarkName"));
                r.put("grouthDetailContent", p.get("content"));
                r.put("grouthTime", now());
                r.put("recordAge", age(str(p.get("childID")), now()));
                r.put("grouthImgList", pics);
                r.put("grouthSourceImgList", pics);
                r.put("publishUser", by(u));
                r.put("createTime", now());
                records.add(0, r);
                return null;
            }
            case "grList": {                        // the child's records of the given newsTypes, newest first
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : records) {
                    if (!str(r.get("childID")).equals(str(p.get("childID")))) continue;
                    if (!("," + types + ",").contains("," + str(r.get("newsType")) + ",")) continue;
                    if ("1".equals(str(r.get("shieldStatus")))) continue;
                    rows.add(dossier(social(r, me)));
                }
                int index = Math.max(num(p.get("pageIndex"), 1), 1), size = num(p.get("pageSize"), 0);
                if (size <= 0) return rows;
                int from = Math.min(rows.size(), (index - 1) * size);
                return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
            }
            case "grCurve": {                       // the child's age today and at each height and weight entry
                Map<String, Object> child = byField(table("children"), "childID", str(p.get("childID")));
                String birth = child == null ? "" : str(child.get("childBirthday"));
                int today = months(birth, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("todayAge", today / 12);
                info.put("todayMonth", today % 12);
                List<Map<String, Object>> points = new ArrayList<>();
                for (Map<String, Object> r : records) {
                    if (!"6".equals(str(r.get("newsType"))) || !str(r.get("childID")).equals(str(p.get("childID")))) continue;
                    int age = months(birth, str(r.get("recordDate")));
                    Map<String, Object> point = new LinkedHashMap<>();
                    point.put("childAge", String.valueOf(age / 12));
                    point.put("childMonth", String.valueOf(age % 12));
                    point.put("childHeight", Double.parseDouble(str(r.get("bodyHeight"))));
                    point.put("childWeight", Double.parseDouble(str(r.get("bodyWeight"))));
                    points.add(0, point);
                }
                info.put("childBodyInfo", points);
                return info;
            }
            case "grAlbum": {                       // the album: recent (this month), by month, all pictures
                List<Map<String, Object>> all = new ArrayList<>();
                Map<String, Map<String, Object>> months = new LinkedHashMap<>();
                for (Map<String, Object> m : table("albums")) {
                    if (!str(m.get("childID")).equals(str(p.get("childID")))) continue;
                    Map<String, Object> photo = new LinkedHashMap<>(m);
                    all.add(photo);
                    String month = str(m.get("recordTime")).length() >= 7 ? str(m.get("recordTime")).substring(0, 7) : "";
                    Map<String, Object> group = months.get(month);
                    if (group == null) {
                        months.put(month, group = new LinkedHashMap<>());
                        group.put("photoID", month);
                        group.put("photoMonth", month.isEmpty() ? "" : String.valueOf(Integer.parseInt(month.substring(5))));   // the month alone: the rows add the year
                        group.put("mediaList", new ArrayList<>());
                    }
                    ((List<Object>) group.get("mediaList")).add(photo);
                }
                List<Map<String, Object>> history = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> e : months.entrySet()) {
                    Map<String, Object> year = new LinkedHashMap<>();
                    year.put("photoListYear", e.getKey().isEmpty() ? "" : e.getKey().substring(0, 4));
                    year.put("photoListData", new ArrayList<>(java.util.Collections.singletonList(e.getValue())));
                    history.add(year);
                }
                Map<String, Object> album = new LinkedHashMap<>();
                album.put("recentlyImageList", history.isEmpty() ? history : history.subList(0, 1));
                album.put("childHistoryPhotoList", history);
                album.put("allPhotoList", all);
                album.put("allVideoList", new ArrayList<>());
                return album;
            }
            case "grCover": {                       // the child's archive cover (coverType 0) or dossier picture (1)
                Map<String, Object> child = byField(table("children"), "childID", str(p.get("childID")));
                if (child == null) throw new IllegalStateException("no child " + p.get("childID"));
                child.put("1".equals(str(p.get("coverType"))) ? "dossierImgAddress" : "coverImgAddress", p.get("picUrl"));
                return null;
            }
            default:
                throw new IllegalArgumentException(op);
        }
    }

    /** The request's message fields, under the names the lists and the edit screen read. */
    private static void message(Map<String, Object> r, Map<String, Object> p) {
        for (String k : new String[]{"childID", "subject", "content", "recordTime", "visibleRange", "mediaType", "showName"}) {
            r.put(k, p.get(k));
        }
        r.put("recordTime", stamp(p.get("recordTime")));
        String video = str(p.get("videoUrl"));             // no video: none (the edit screen reads a null)
        r.put("videoUrl", video.isEmpty() ? null : video);
        r.put("showVideoUrl", video.isEmpty() ? null : video);
        List<Object> pics = list(p.get("picUrlList"));
        r.put("picUrlList", pics);
        r.put("showPicUrlList", pics);
        r.put("grouthName", p.get("subject"));
        r.put("grouthDetailContent", p.get("content"));
        r.put("grouthTime", stamp(p.get("recordTime") != null ? p.get("recordTime") : p.get("time")));   // the older screens send time
        r.put("grouthImgList", pics);
        r.put("grouthSourceImgList", pics);
        r.put("recordAge", age(str(p.get("childID")), str(r.get("grouthTime"))));   // the child's age on the record's day
        List<Object> taken = list(p.get("mediaTimeList"));                          // when its media were taken, else its time
        r.put("mediaTime", taken.isEmpty() ? r.get("grouthTime") : taken.get(0));
    }

    /** The child's age on a day ("2026-12-15 ..."), as the lists show it: "4岁9个月". */
    private static String age(String childID, String day) {
        Map<String, Object> child = byField(table("children"), "childID", childID);
        if (child == null || str(child.get("childBirthday")).isEmpty() || day.length() < 10) return "";
        int m = months(str(child.get("childBirthday")), day);
        return m / 12 + "岁" + m % 12 + "个月";
    }

    /** The author of a record as its rows show it: a teacher's relation to the child is the teacher's post. */
    private static Map<String, Object> by(Map<String, Object> u) {
        Map<String, Object> v = author(u);
        v.put("childRelationship", u.containsKey("childRelationship") ? u.get("childRelationship") : u.get("userPosition"));
        return v;
    }

    /**
     * A record's time as its readers take it, "yyyy-MM-dd HH:mm:ss" (the older lists parse "yyyy-MM-dd HH:mm", the newer
     * ones its day): the older add screens send the day alone ("2026-12-17"), which stands for its start.
     */
    private static Object stamp(Object time) {
        String t = str(time);
        if (!t.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return time;
        return java.time.LocalDate.parse(t, java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d")) + " 00:00:00";
    }

    /** A record's page (its detail screen and its shares add their parameters after the "?"). */
    private static String detailUrl(String grouthID) {
        return StandInServer.baseUrl() + "h5/growth/detail?grouthID=" + grouthID;
    }

    /** A copy of the record with its praise and comments (from "likes" and "comments") joined in. */
    static Map<String, Object> social(Map<String, Object> r, Map<String, Object> me) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        String id = str(r.get("grouthID"));
        List<Object> favour = new ArrayList<>();
        boolean mine = false;
        for (Map<String, Object> like : table("likes")) {
            if (!id.equals(str(like.get("newsID")))) continue;
            Map<String, Object> u = byField(table("users"), "userID", str(like.get("userID")));
            favour.add(author(u == null ? like : u));
            mine |= me != null && str(me.get("userID")).equals(str(like.get("userID")));
        }
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : table("comments")) {
            if (id.equals(str(c.get("newsID")))) comments.add(0, c);
        }
        v.put("favourUserList", favour);
        v.put("favourNum", String.valueOf(favour.size()));
        v.put("favourStatus", mine ? "1" : "0");
        v.put("commentList", comments);
        v.put("commentNum", String.valueOf(comments.size()));
        return v;
    }

    /** The record with the archive it is kept in, as the child's school history reads it: the child's class and school. */
    private static Map<String, Object> dossier(Map<String, Object> v) {
        Map<String, Object> child = byField(table("children"), "childID", str(v.get("childID")));
        Map<String, Object> room = child == null ? null : byField(table("classes"), "classID", str(child.get("classID")));
        if (room == null) return v;
        v.put("dossierID", room.get("classID"));
        v.put("dossierDate", v.get("grouthTime"));
        v.put("childClass", room);
        v.put("school", byField(table("schools"), "schoolID", str(room.get("schoolID"))));
        return v;
    }

    /** Whole months from the birthday to the day (yyyy-MM-dd...). */
    private static int months(String birth, String day) {
        if (birth.length() < 10 || day.length() < 10) return 0;
        Calendar b = Calendar.getInstance(), d = Calendar.getInstance();
        try {
            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birth.substring(0, 10)));
            d.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day.substring(0, 10)));
        } catch (java.text.ParseException e) {
            return 0;
        }
        int m = (d.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + d.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        if (d.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) m--;
        return Math.max(m, 0);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object v) {
        return v instanceof Collection ? new ArrayList<>((Collection<Object>) v) : new ArrayList<>();
    }
}
