/*
 * Stand-in for the attendance part of the app's backend (the attence/... paths of api/HighWayNewApi and
 * api/HighwayApi), used by StandInServer for its operations named "att...". Every figure is computed from
 * the stored records: "attendances" (one per child and day: status 1 present, 0 absent, 2 leave, 3 picked
 * up early; lateStatus 0 late), "leaves", "teacherPunches" (status normal/late/early/missing, minute),
 * "supplements" (a teacher's re-sign requests), "fullTerms" and "fullReleases". A day counts as a school
 * day for a class when the class has records on it.
 */
package com.rd.buildeducationxzteacher.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static com.rd.buildeducationxzteacher.server.StandInServer.byField;
import static com.rd.buildeducationxzteacher.server.StandInServer.str;
import static com.rd.buildeducationxzteacher.server.StandInServer.table;

/**
 * Each run call builds a fresh instance around the normalized request and the caller. All lasting
 * state lives in the lists that table returns and the maps that byField finds in them, so
 * operations such as supplement, approve and release change those shared records directly.
 */
final class AttendStandIn {

    /**
     * The request parameters after dates() has zero-padded their date strings; every operation
     * reads its inputs from here.
     */
    private final Map<String, Object> p;
    /**
     * The calling user's record; only its userID and userName are read.
     */
    private final Map<String, Object> me;

    private AttendStandIn(Map<String, Object> p, Map<String, Object> me) {
        // Normalizing first lets every later string comparison against stored "yyyy-MM-dd" dates
        // line up.
        this.p = dates(p);
        this.me = me;
    }

    /** The request with its dates as the records write them: the app's date dialog sends "2026-12-8" for 2026-12-08. */
    private static Map<String, Object> dates(Map<String, Object> p) {
        // The copy leaves the caller's map untouched. Calling setValue during the loop is allowed
        // because no keys are added or removed.
        Map<String, Object> m = new LinkedHashMap<>(p);
        for (Map.Entry<String, Object> e : m.entrySet()) {
            String v = e.getValue() instanceof String ? (String) e.getValue() : "";
            // Only "yyyy-M" or "yyyy-M-d" shapes with one- or two-digit parts are rewritten.
            // Non-string values are tested as "" and left unchanged.
            if (v.matches("\\d{4}-\\d{1,2}(-\\d{1,2})?")) {
                String[] ymd = v.split("-");
                // For example, "yyyy-3-8" splits into three parts and becomes "yyyy-03-08", while
                // a month value "yyyy-3" becomes "yyyy-03".
                e.setValue(ymd[0] + String.format("-%02d", Integer.parseInt(ymd[1])) + (ymd.length > 2 ? String.format("-%02d", Integer.parseInt(ymd[2])) : ""));
            }
        }
        return m;
    }

    /**
     * Dispatches on op and returns whatever that operation yields: a map, a list, an Integer or
     * null. An unknown op throws IllegalArgumentException with the op as its message.
     */
    static Object run(String op, Map<String, Object> p, Map<String, Object> me) {
        AttendStandIn a = new AttendStandIn(p, me);
        switch (op) {
            case "attHome": return a.home();
            case "attRollCall": return a.rollCall();
            case "attSupplement": return a.supplement();
            case "attUserSupplement": return a.userSupplement();
            case "attMonth": return a.month();
            case "attStudents": return a.students();
            case "attStudentMonth": return a.studentMonth();
            case "attLeaveCount": return a.leaveCount();
            case "attLeaves": return a.leaves();
            case "attLeave": return a.leave();
            case "attApprove": return a.approve();
            case "attTeacher": return a.teacher();
            // An empty childID puts terms() in class mode, so it filters by the request's classId.
            case "attTerms": return a.terms(table("fullTerms"), "");
            case "attChildTerms": return a.childTerms();
            case "attFullChildren": return a.fullChildren();
            case "attRelease": return a.release();
            case "attClassDay": return a.classDay();
            case "attClassMonth": return a.classMonth();
            case "attChildMonth": return a.childMonth();
            default: throw new IllegalArgumentException(op);
        }
    }

    // ---- the new attendance screens ----

    private Map<String, Object> home() {
        String classId = str(p.get("classId")), date = str(p.get("currentDate"));
        // total is the number of children in the class, not a number of days; it is the
        // denominator of both rates below.
        int total = children(classId).size(), present = 0, leave = 0, go = 0, none = 0;
        for (Map<String, Object> c : children(classId)) {
            // status() gives "0" both for a record marked absent and for no record at all, so only
            // the separate record() check can tell the two apart.
            String st = status(c, date);
            if ("1".equals(st)) present++;
            else if ("2".equals(st)) leave++;
            else if ("3".equals(st)) go++;
            // none counts children with no record that day, and clockRate reports that share; for
            // example, 3 of 20 children gives "15%".
            if (record(str(c.get("childID")), date) == null) none++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("classCount", String.valueOf(total));
        m.put("attenceCount", String.valueOf(present));
        m.put("goCount", String.valueOf(go));
        m.put("leaveCount", String.valueOf(leave));
        // An empty start date means every class record day up to currentDate counts, and
        // schoolDays never goes past today.
        m.put("schoolday", String.valueOf(schoolDays(classId, "", date).size()));
        m.put("clockRate", rate(none, total));
        m.put("attenceRate", rate(present, total));
        return m;
    }

    private Map<String, Object> rollCall() {
        String classId = str(p.get("classId")), date = str(p.get("currentDate"));
        // The date is a school day only when the class has a record on it and it is not after
        // today. Otherwise every status becomes "", so no child is listed or counted.
        boolean schoolDay = schoolDays(classId, date, date).contains(date);
        List<Map<String, Object>> present = new ArrayList<>(), absent = new ArrayList<>();
        int leave = 0;
        for (Map<String, Object> c : children(classId)) {
            String st = schoolDay ? status(c, date) : "";
            // Children on leave are counted but not listed. Status "3" falls into neither list nor
            // any count.
            if ("2".equals(st)) leave++;
            if ("1".equals(st)) present.add(person(c, st));
            else if ("0".equals(st)) absent.add(person(c, st));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("attenceCount", String.valueOf(present.size()));
        m.put("attenceList", present);
        m.put("leaveCount", String.valueOf(leave));
        m.put("absenceCount", String.valueOf(absent.size()));
        m.put("absenceList", absent);
        m.put("isSchoolDay", schoolDay ? "1" : "0");
        return m;
    }

    /** A teacher's re-sign: the chosen children count as present that day; the request is kept. */
    private Object supplement() {
        String date = str(p.get("currentDate"));
        // When studentIdList is missing or not a List, list() gives an empty loop. An existing
        // record is reused, so a child keeps one record per day.
        for (Object id : list(p.get("studentIdList"))) {
            Map<String, Object> r = record(str(id), date);
            if (r == null) {
                r = new LinkedHashMap<>();
                r.put("childID", str(id));
                r.put("classID", str(p.get("classId")));
                r.put("date", date);
                // The new record carries the request's classId, which also makes this date a
                // school day for that class.
                table("attendances").add(r);
            }
            r.put("status", "1");
            // Only lateStatus "0" means late, so a re-signed child counts as on time.
            r.put("lateStatus", "1");
            r.put("supplement", "1");
        }
        // The stored copy is the request as normalized by dates().
        table("supplements").add(new LinkedHashMap<>(p));
        return null;
    }

    /** The teacher's own re-sign request for a missing punch: pending ("0") until approved. */
    private Object userSupplement() {
        // supplementStatus later matches this row by userID, currentDate and type. Its "0" is what
        // teacher() shows for that missing punch.
        Map<String, Object> r = new LinkedHashMap<>(p);
        r.put("userID", me.get("userID"));
        r.put("status", "0");
        table("supplements").add(r);
        return null;
    }

    private Map<String, Object> month() {
        String classId = str(p.get("classId"));
        // none adds up, over every school day, the children without a record, so it ranges up to
        // kids × days.
        int kids = children(classId).size(), present = 0, none = 0;
        List<Map<String, Object>> daily = new ArrayList<>();
        // An empty startDate or endDate leaves that side of the range open.
        TreeSet<String> days = schoolDays(classId, str(p.get("startDate")), str(p.get("endDate")));
        for (String d : days) {
            int n = 0;
            for (Map<String, Object> c : children(classId)) {
                if ("1".equals(status(c, d))) n++;
                if (record(str(c.get("childID")), d) == null) none++;
            }
            present += n;
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", d);
            day.put("attenceCount", String.valueOf(n));
            // percent rounds to a whole number; for example, 17 present of 22 children gives
            // round(77.27) = "77".
            day.put("attenceRate", percent(n, kids));    // its row adds the "%"
            daily.add(day);
        }
        int teachers = 0;
        for (Map<String, Object> u : table("users")) {
            // Users whose classIDs value is a Collection containing the class count as its
            // teachers. Any other classIDs value is skipped.
            if (u.get("classIDs") instanceof Collection && ((Collection<?>) u.get("classIDs")).contains(classId)) teachers++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("teachers", String.valueOf(teachers));
        m.put("dayCount", String.valueOf(days.size()));
        m.put("classCount", String.valueOf(kids));
        // The denominator is kids × school days. When there are no days or no children, percent
        // returns 0, so both rates read "0%".
        m.put("attenceRate", rate(present, kids * days.size()));
        m.put("clockRate", rate(none, kids * days.size()));
        m.put("dailyList", daily);
        return m;
    }

    private List<Map<String, Object>> students() {
        // An empty fullStatus keeps every child, "1" keeps only full attendance, and any other
        // value keeps only children without it. lateStatus "1" keeps only children late at least
        // once.
        String classId = str(p.get("classId")), full = str(p.get("fullStatus")), late = str(p.get("lateStatus"));
        TreeSet<String> days = schoolDays(classId, str(p.get("startDate")), str(p.get("endDate")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : children(classId)) {
            int present = 0, onTime = 0, clocks = 0;
            for (String d : days) {
                Map<String, Object> r = record(str(c.get("childID")), d);
                if (r != null) clocks++;
                if ("1".equals(status(c, d))) present++;
                // r cannot be null here, because status "1" requires a record; the &&
                // short-circuit keeps r.get from running otherwise. Any lateStatus other than "0"
                // counts as on time.
                if ("1".equals(status(c, d)) && !"0".equals(str(r.get("lateStatus")))) onTime++;
            }
            // With no school days, present 0 equals days.size() 0, so every child counts as full.
            boolean isFull = present == days.size();
            if (!full.isEmpty() && isFull != "1".equals(full)) continue;
            if ("1".equals(late) && onTime == present) continue;
            Map<String, Object> m = person(c, null);
            m.put("attenceDays", String.valueOf(present));
            m.put("onTimeDays", String.valueOf(onTime));
            m.put("clockCount", String.valueOf(clocks));
            rows.add(m);
        }
        return rows;
    }

    /** One entry per day of the month (the calendar marks them by day number). */
    private Map<String, Object> studentMonth() {
        // An unknown childID leaves child null. Every day then becomes a non-school day and all
        // counts stay 0.
        Map<String, Object> child = byField(table("children"), "childID", str(p.get("childID")));
        String classId = child == null ? "" : str(child.get("classID"));
        // cal() falls back to the current time when currentDate does not parse, so the current
        // month is shown.
        Calendar cal = cal(str(p.get("currentDate")));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // getActualMaximum gives the month's real length, for example 28 or 29 for February
        // depending on the year.
        int should = 0, present = 0, absent = 0, leave = 0, length = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < length; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
            String d = fmt(cal.getTime(), "yyyy-MM-dd");
            // A day is a school day only if the class has a record on it and it is not after
            // today; each call rescans all attendances.
            boolean school = child != null && schoolDays(classId, d, d).contains(d);
            String st = school ? status(child, d) : "0";
            Map<String, Object> r = school ? record(str(child.get("childID")), d) : null;
            if (school) {
                should++;
                if ("1".equals(st)) present++;
                else if ("2".equals(st)) leave++;
                else absent++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("attendanceDate", d);
            m.put("isSchoolDay", school ? "1" : "0");
            // Status "3" is shown as "1" in the day entry. Non-school days carry "0".
            m.put("attendanceStatus", "3".equals(st) ? "1" : st);
            // Only a record with lateStatus "0" marks the day late; no record reads as "1".
            m.put("lateStatus", r != null && "0".equals(str(r.get("lateStatus"))) ? "0" : "1");
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shouldCount", String.valueOf(should));
        m.put("attenceCount", String.valueOf(present));
        m.put("absenceCount", String.valueOf(absent));
        m.put("leaveCount", String.valueOf(leave));
        m.put("attenceList", list);
        return m;
    }

    private Object leaveCount() {
        int n = 0;
        for (Map<String, Object> l : table("leaves")) {
            // Counts the request class's leaves whose approveStatus is "0". The result is an
            // Integer rather than the strings the other counts use.
            if (str(l.get("classId")).equals(str(p.get("classId"))) && "0".equals(str(l.get("approveStatus")))) n++;
        }
        return n;
    }

    /** Leave requests of a class or a child, grouped by month ("yyyy年MM月"), newest first. */
    private List<Map<String, Object>> leaves() {
        Map<String, List<Map<String, Object>>> months = new LinkedHashMap<>();
        // Sorting a copy leaves the stored order of leaves unchanged.
        List<Map<String, Object>> all = new ArrayList<>(table("leaves"));
        // Sorts descending by startDate string, which is chronological for zero-padded dates. The
        // LinkedHashMap keeps months in first-seen order, so groups come out newest first.
        all.sort((a, b) -> str(b.get("startDate")).compareTo(str(a.get("startDate"))));
        for (Map<String, Object> l : all) {
            // An empty classId or childID in the request means no filter on that field.
            if (!str(p.get("classId")).isEmpty() && !str(p.get("classId")).equals(str(l.get("classId")))) continue;
            if (!str(p.get("childID")).isEmpty() && !str(p.get("childID")).equals(str(l.get("childID")))) continue;
            // A startDate that cal() cannot parse is grouped under the current month.
            String month = fmt(cal(str(l.get("startDate"))).getTime(), "yyyy年MM月");
            if (!months.containsKey(month)) months.put(month, new ArrayList<>());
            months.get(month).add(l);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : months.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("month", e.getKey());
            m.put("leaveList", e.getValue());
            rows.add(m);
        }
        return rows;
    }

    private Map<String, Object> leave() {
        // An unknown leaveId returns null rather than throwing, unlike approve().
        Map<String, Object> l = byField(table("leaves"), "id", str(p.get("leaveId")));
        if (l == null) return null;
        // Working on a copy means the added attenceList never reaches the stored leave.
        Map<String, Object> m = new LinkedHashMap<>(l);
        List<String> days = new ArrayList<>();
        Calendar cal = cal(str(l.get("startDate")));
        // Walks one day at a time from startDate to endDate inclusive, comparing formatted
        // strings. For example, the 30th of a 31-day month to the 2nd of the next gives 4 days. An
        // endDate before startDate, or an empty one, gives an empty list.
        for (String end = str(l.get("endDate")); fmt(cal.getTime(), "yyyy-MM-dd").compareTo(end) <= 0; cal.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(fmt(cal.getTime(), "yyyy-MM-dd"));
        }
        m.put("attenceList", days);
        return m;
    }

    private Object approve() {
        Map<String, Object> l = byField(table("leaves"), "id", str(p.get("leaveId")));
        if (l == null) throw new IllegalStateException("no leave " + p.get("leaveId"));
        // The status is stored as sent. Only "0" is counted by leaveCount.
        l.put("approveStatus", str(p.get("approveStatus")));
        l.put("approveUser", me.get("userName"));
        return null;
    }

    /** The caller's punches in the range: counts, the calendar's day marks, late/early buckets, missing punches. */
    private Map<String, Object> teacher() {
        String from = str(p.get("startDate")), to = str(p.get("endDate"));
        TreeSet<String> days = new TreeSet<>();
        Map<String, String> marks = new LinkedHashMap<>();
        List<Map<String, Object>> missing = new ArrayList<>();
        Map<String, List<Map<String, Object>>> buckets = new LinkedHashMap<>();
        // All six buckets are always in the result, empty when no punch falls into them.
        for (String k : new String[]{"late2", "late15", "late30", "early2", "early15", "early30"}) buckets.put(k, new ArrayList<>());
        for (Map<String, Object> r : table("teacherPunches")) {
            String d = str(r.get("date")), st = str(r.get("status"));
            // Only the caller's punches within from..to inclusive count. An empty startDate sets
            // no lower bound, but an empty endDate rejects every punch, since any date compares
            // greater than "".
            if (!str(r.get("userID")).equals(str(me.get("userID"))) || d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
            days.add(d);
            Map<String, Object> punch = new LinkedHashMap<>();
            punch.put("date", d);
            punch.put("minute", str(r.get("minute")));
            punch.put("type", str(r.get("type")));
            if ("missing".equals(st)) {
                // A missing punch is listed with dots in its date, for example "yyyy.MM.dd". Its
                // status comes from the caller's re-sign request, if any.
                punch.put("date", d.replace('-', '.'));
                punch.put("status", supplementStatus(d, str(r.get("type"))));
                missing.add(punch);
                marks.put(d, "3");
            } else if ("late".equals(st) || "early".equals(st)) {
                int min = Integer.parseInt(str(r.get("minute")));
                // The bucket depends on minutes: 120 or more goes to "2", 30 to 119 goes to "30",
                // and anything less goes to "15". For example, late by 45 goes to "late30". A
                // minute value that is not an integer throws NumberFormatException.
                buckets.get(st + (min >= 120 ? "2" : min >= 30 ? "30" : "15")).add(punch);
                // A day's mark is set by priority: missing "3" always wins, late "4" or early "5"
                // replace normal "1", and the last late or early punch of a day decides between 4
                // and 5.
                if (!"3".equals(marks.get(d))) marks.put(d, "late".equals(st) ? "4" : "5");
            } else if (!marks.containsKey(d)) {
                // A normal punch marks "1" only when the day has no mark yet.
                marks.put(d, "1");
            }
        }
        List<Map<String, Object>> calendar = new ArrayList<>();
        // Calendar entries follow the order in which punch days first appear in the table, not
        // date order.
        for (Map.Entry<String, String> e : marks.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", e.getKey());
            m.put("status", e.getValue());
            calendar.add(m);
        }
        int real = 0;
        // shouldCount is every day with a punch, while realCount leaves out days marked missing.
        // For example, 20 punch days with 2 marked "3" gives 18.
        for (String v : marks.values()) if (!"3".equals(v)) real++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shouldCount", String.valueOf(days.size()));
        m.put("realCount", String.valueOf(real));
        m.put("leaveCount", "0");
        m.put("noClockCount", String.valueOf(missing.size()));
        m.put("attenceList", calendar);
        // The bucket lists go in at the top level under their own keys, such as "late15".
        m.putAll(buckets);
        m.put("noClockList", missing);
        return m;
    }

    /** "3" (may ask) when no re-sign was asked for the punch, else the request's status. */
    private String supplementStatus(String date, String type) {
        // The first request matching user, date and punch type wins. date is in "yyyy-MM-dd" form,
        // as dates() leaves the stored currentDate.
        for (Map<String, Object> r : table("supplements")) {
            if (str(r.get("userID")).equals(str(me.get("userID"))) && str(r.get("currentDate")).equals(date)
                    && str(r.get("type")).equals(type)) return str(r.get("status"));
        }
        return "3";
    }

    /** Terms of a class (or those with awards for one child); status 1 once released, fullList the awards. */
    private List<Map<String, Object>> terms(List<Map<String, Object>> terms, String childID) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : terms) {
            // Class mode, with an empty childID, keeps only terms of the request's classId. Child
            // mode keeps terms of any class.
            if (childID.isEmpty() && !str(t.get("classId")).equals(str(p.get("classId")))) continue;
            List<Map<String, Object>> awards = new ArrayList<>();
            // A term's awards are its fullReleases rows, limited to the one child in child mode. A
            // child missing from children gets empty name fields.
            for (Map<String, Object> r : table("fullReleases")) {
                if (!str(r.get("yearId")).equals(str(t.get("id")))) continue;
                if (!childID.isEmpty() && !childID.equals(str(r.get("childID")))) continue;
                Map<String, Object> c = byField(table("children"), "childID", str(r.get("childID")));
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("studentName", c == null ? "" : c.get("childName"));
                a.put("className", c == null ? "" : c.get("className"));
                a.put("fullType", "1");
                a.put("month", t.get("yearName"));
                awards.add(a);
            }
            // In child mode, a term with no award for that child is dropped.
            if (!childID.isEmpty() && awards.isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.get("id"));
            m.put("yearName", t.get("yearName"));
            // A term counts as released as soon as any release row refers to it.
            m.put("status", released(str(t.get("id"))) ? "1" : "0");
            m.put("fullList", awards);
            rows.add(m);
        }
        return rows;
    }

    private List<Map<String, Object>> childTerms() {
        return terms(table("fullTerms"), str(p.get("childID")));
    }

    /** Before release: the class's children present on every school day of the term; after: those awarded. */
    private List<Map<String, Object>> fullChildren() {
        // An unknown yearId gives an empty list.
        Map<String, Object> t = byField(table("fullTerms"), "id", str(p.get("yearId")));
        if (t == null) return new ArrayList<>();
        String classId = str(t.get("classId"));
        boolean released = released(str(t.get("id")));
        // School days are the class's record days within the term's dates, never after today.
        TreeSet<String> days = schoolDays(classId, str(t.get("startDate")), str(t.get("endDate")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : children(classId)) {
            int present = 0, onTime = 0;
            for (String d : days) {
                if (!"1".equals(status(c, d))) continue;
                present++;
                // record() cannot be null here, because status was "1".
                if (!"0".equals(str(record(str(c.get("childID")), d).get("lateStatus")))) onTime++;
            }
            boolean awarded = false;
            for (Map<String, Object> r : table("fullReleases")) {
                if (str(r.get("yearId")).equals(str(t.get("id"))) && str(r.get("childID")).equals(str(c.get("childID")))) awarded = true;
            }
            // Before release, only children present on every school day are kept; with no school
            // days that is all of them. After release, only awarded children are kept, whatever
            // their attendance.
            if (released ? !awarded : present < days.size()) continue;
            Map<String, Object> m = person(c, null);
            m.put("attenceDays", String.valueOf(present));
            m.put("onTimeDays", String.valueOf(onTime));
            // clockCount repeats the present count here.
            m.put("clockCount", String.valueOf(present));
            rows.add(m);
        }
        return rows;
    }

    private Object release() {
        // An unknown yearId throws before any row is written. Each id then appends a row, and the
        // first one makes released() true for the term, which switches fullChildren to listing
        // awards.
        if (byField(table("fullTerms"), "id", str(p.get("yearId"))) == null) throw new IllegalStateException("no term");
        for (Object id : list(p.get("studentIdList"))) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("yearId", str(p.get("yearId")));
            r.put("classId", str(p.get("classId")));
            r.put("childID", str(id));
            table("fullReleases").add(r);
        }
        return null;
    }

    // ---- the older attendance screens ----

    /** A class's children with their status that day ("0" no check-in), and the day's and month's rates. */
    private Map<String, Object> classDay() {
        // The older screens send classID and date rather than classId and currentDate.
        String classId = str(p.get("classID")), date = str(p.get("date"));
        List<Map<String, Object>> kids = new ArrayList<>();
        int present = 0;
        for (Map<String, Object> c : children(classId)) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            String st = status(c, date);
            // Here "3" counts as present, while monthRate counts only "1". Leave and no record
            // both map to "0".
            m.put("attendanceStatus", "1".equals(st) || "3".equals(st) ? "1" : "0");
            if ("1".equals(m.get("attendanceStatus"))) present++;
            kids.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("childList", kids);
        // A bare percentage without "%"; for example, 18 of 24 gives "75".
        m.put("attentanceRateOfDay", percent(present, kids.size()));
        // The first seven characters "yyyy-MM" pick the month; a shorter date is passed whole.
        m.put("attentanceRateOfMonth", monthRate(classId, null, date.length() >= 7 ? date.substring(0, 7) : date));
        return m;
    }

    private List<Map<String, Object>> classMonth() {
        String classId = str(p.get("classID")), month = str(p.get("month"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : children(classId)) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("monthAttendanceRate", monthRate(classId, c, month));
            rows.add(m);
        }
        return rows;
    }

    /** A child's school days of the month, each with its check-in and check-out clocks. */
    private Map<String, Object> childMonth() {
        Map<String, Object> child = byField(table("children"), "childID", str(p.get("childID")));
        String month = str(p.get("date")).length() >= 7 ? str(p.get("date")).substring(0, 7) : "";
        List<Map<String, Object>> days = new ArrayList<>();
        String classId = child == null ? "" : str(child.get("classID"));
        // Using "-31" as the end works for every month, because string comparison puts it after
        // the month's last real day.
        for (String d : schoolDays(classId, month + "-01", month + "-31")) {
            Map<String, Object> r = record(str(child.get("childID")), d);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isSchoolDay", "1");
            m.put("attendanceDate", d);
            m.put("attendanceStatus", status(child, d));
            m.put("goSchoolClock", clock(child, r, d, "inTime", "08:00-09:00"));
            m.put("leaveSchoolClock", clock(child, r, d, "outTime", "16:30-17:30"));
            days.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        // monthRate returns a bare number, so the "%" is added here.
        m.put("monthAttendanceRate", monthRate(classId, child, month) + "%");
        m.put("monthAttendanceList", days);
        return m;
    }

    /** A check-in or check-out as ClockInfo reads it; without a clock time only the time block. */
    private Map<String, Object> clock(Map<String, Object> child, Map<String, Object> r, String d, String key, String block) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("timeBlock", block);
        // A missing record or clock field leaves only timeBlock in the map.
        if (r == null || str(r.get(key)).isEmpty()) return m;
        // Joining childID, date and key keeps a day's check-in and check-out IDs distinct.
        m.put("clockID", str(child.get("childID")) + d + key);
        m.put("cardNO", child.get("attendanceNO"));
        // "1" marks a check-in and "2" a check-out.
        m.put("clockType", "inTime".equals(key) ? "1" : "2");
        // Seconds are appended to the stored time; for example, "08:15" becomes "<date> 08:15:00".
        m.put("clockTime", d + " " + str(r.get(key)) + ":00");
        m.put("cardholder", child.get("childName"));
        m.put("clockPicList", new ArrayList<>());
        return m;
    }

    private String monthRate(String classId, Map<String, Object> child, String month) {
        int present = 0, total = 0;
        // The "-01" and "-31" bounds cover the whole month by string comparison.
        for (String d : schoolDays(classId, month + "-01", month + "-31")) {
            for (Map<String, Object> c : children(classId)) {
                // The child filter compares by identity, so it matches only when child is the same
                // map that table("children") holds, as in classMonth.
                if (child != null && c != child) continue;
                total++;
                if ("1".equals(status(c, d))) present++;
            }
        }
        // With no school days, total is 0 and percent returns "0".
        return percent(present, total);
    }

    // ---- records ----

    private List<Map<String, Object>> children(String classId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Matches on the classID field. An empty classId matches children whose classID is empty
        // or missing.
        for (Map<String, Object> c : table("children")) if (str(c.get("classID")).equals(classId)) rows.add(c);
        return rows;
    }

    private Map<String, Object> record(String childID, String date) {
        for (Map<String, Object> r : table("attendances")) {
            // The first record for the child and date wins.
            if (str(r.get("childID")).equals(childID) && str(r.get("date")).equals(date)) return r;
        }
        return null;
    }

    /** A child's status on a school day: the record's, or "0" (absent) when it has none. */
    private String status(Map<String, Object> child, String date) {
        Map<String, Object> r = record(str(child.get("childID")), date);
        return r == null ? "0" : str(r.get("status"));
    }

    /** The days from..to (either may be empty) on which the class has records, up to today. */
    private TreeSet<String> schoolDays(String classId, String from, String to) {
        // Today comes from the device clock, so records dated after today are never school days.
        String today = fmt(new Date(), "yyyy-MM-dd");
        TreeSet<String> days = new TreeSet<>();
        for (Map<String, Object> r : table("attendances")) {
            String d = str(r.get("date"));
            if (!str(r.get("classID")).equals(classId) || d.compareTo(today) > 0) continue;
            // An empty from or to leaves that bound open.
            if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) days.add(d);
        }
        return days;
    }

    private boolean released(String yearId) {
        for (Map<String, Object> r : table("fullReleases")) if (str(r.get("yearId")).equals(yearId)) return true;
        return false;
    }

    /**
     * A null status leaves out the status key. headUrl is copied from headAddress.
     */
    private Map<String, Object> person(Map<String, Object> c, String status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("childID", c.get("childID"));
        m.put("childName", c.get("childName"));
        m.put("headUrl", c.get("headAddress"));
        m.put("sex", c.get("sex"));
        if (status != null) m.put("status", status);
        return m;
    }

    private static List<?> list(Object v) {
        // Any value that is not a List gives an empty list, so a missing id list is simply a
        // no-op.
        return v instanceof List ? (List<?>) v : new ArrayList<>();
    }

    private static String rate(int n, int of) {
        return percent(n, of) + "%";
    }

    private static String percent(int n, int of) {
        // Rounds a float percentage, so 2 of 3 gives 66.67, which becomes 67. of 0 gives 0 instead
        // of dividing by zero.
        return String.valueOf(of == 0 ? 0 : Math.round(n * 100f / of));
    }

    private static Calendar cal(String date) {
        Calendar c = Calendar.getInstance();
        try {
            // Dots are replaced so that "yyyy.MM.dd", as teacher() writes missing dates, also
            // parses.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date.replace('.', '-')));
        } catch (ParseException e) {
            // not a date: today
        }
        return c;
    }

    private static String fmt(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }
}
