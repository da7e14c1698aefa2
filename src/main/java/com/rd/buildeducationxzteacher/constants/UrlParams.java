/*
 * Builds web page addresses by appending query parameters that describe the signed-in user, the
 * current class and the app to a given URL. Each method starts a StringBuilder with url, adds
 * key=value pairs joined by & and returns the string. User, school and class values are read from
 * MyDroid.getsInstance() at call time, and every method adds from=Android, platform=2 and version
 * from APKUtil.getVerName(context). The methods differ in which pairs they add and in how the
 * first pair attaches: some always use &, some always use ?, and three choose by whether url
 * already contains ?. Values are appended as they are, without URL encoding.
 */
package com.rd.buildeducationxzteacher.constants;

import android.content.Context;

import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxzteacher.MyDroid;

/**
 * Static helpers only, with no fields beyond constant strings, so each call reads the current
 * session state again.
 */
public class UrlParams {
    /**
     * questionMark opens a query, equalConnect joins a key to its value, and specialConnect joins
     * one pair to the next.
     */
    private static final String questionMark = "?";
    private static final String equalConnect = "=";
    private static final String specialConnect = "&";

    /**
     * Parameter names exactly as they appear in the built query, case included (userID, uRole).
     */
    private static final String userID = "userID";
    private static final String from = "from";
    private static final String platform = "platform";

    /**
     * Keys used only by some builders. graduationYear, wherever it is used, is written with an
     * empty value ("graduationYear=&").
     */
    private static final String showDelete = "showDelete";
    private static final String isEdit = "isEdit";
    private static final String version = "version";
    private static final String userName = "userName";
    private static final String userPhone = "userPhone";
    private static final String classId = "classId";
    private static final String gradeId = "gradeId";
    private static final String orgId = "orgId";
    private static final String graduationYear = "graduationYear";
    private static final String schoolId = "schoolId";
    private static final String editMeal = "editMeal";
    private static final String uRole = "uRole";
    /**
     * Used only by getClassCircleParams, to carry its ciriId argument.
     */
    private static final String id = "id";

    /**
     * The first pair is joined with &, so url is expected to already carry a query. delete and
     * edit are written as plain ints. For example, url "a?x=1" with delete=1 and edit=0 gives
     * "a?x=1&userID=…&uRole=…&from=Android&platform=2&showDelete=1&isEdit=0&version=…". The role
     * comes from MyDroid's getUserRole(), not from the user info object.
     */
    public static String getGrowthRecordDetailParams(Context context, String url, int delete
            ,  int edit){
            StringBuilder builder = new StringBuilder();
            builder.append(url)
                    .append(specialConnect)
                    .append(userID).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserID())
                    .append(specialConnect)
                    .append(uRole).append(equalConnect).append(MyDroid.getsInstance().getUserRole())
                    .append(specialConnect)
                    .append(from).append(equalConnect).append("Android")
                    .append(specialConnect)
                    .append(platform).append(equalConnect).append(2)
                    .append(specialConnect)
                    .append(showDelete).append(equalConnect).append(delete)
                    .append(specialConnect)
                    .append(isEdit).append(equalConnect).append(edit)
                    .append(specialConnect)
                    .append(version).append(equalConnect).append(APKUtil.getVerName(context));
            return builder.toString();
    }

    /**
     * Same leading & rule and the same pairs as getGrowthRecordDetailParams, minus showDelete and
     * isEdit.
     */
    public static String getObservationRecordParams(Context context, String url){
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append(specialConnect)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserID())
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().getUserRole())
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context) );
        return builder.toString();
    }

    /**
     * Leading &, so url must already have a query. Besides the user ID and role, it sends name,
     * phone, current class and grade, and the school's orgId and schoolId. It calls
     * getCurrentClassInfo() and getUserInfo().getSchool() directly, so a current class and school
     * must be available when it is called.
     */
    public static String getActivityDetailParams(Context context, String url){
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append(specialConnect)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserID())
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().getUserRole())
                .append(specialConnect)
                .append(userName).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserName())
                .append(specialConnect)
                .append(userPhone).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserPhone())
                .append(specialConnect)
                .append(classId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getClassID())
                .append(specialConnect)
                .append(gradeId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getGradeId())
                .append(specialConnect)
                .append(orgId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getOrgId())
                .append(specialConnect)
                .append(schoolId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID())
                .append(specialConnect)
                .append(graduationYear).append(equalConnect)
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context));
        return builder.toString();
    }

    /**
     * Always starts the query with ?, so url should carry no query of its own; for "menu.html" the
     * result begins "menu.html?userID=…". editMeal is appended last, read from the user info, and
     * the role comes from getUserRole().
     */
    public static String getCookBookParams(Context context, String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append(questionMark)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserID())
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().getUserRole())
                .append(specialConnect)
                .append(schoolId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID())
                .append(specialConnect)
                .append(gradeId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getGradeId())
                .append(specialConnect)
                .append(classId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getClassID())
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context))
                .append(specialConnect)
                .append(editMeal).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getEditMeal());
        return builder.toString();
    }

    /**
     * Adds the same pairs in the same order as getCookBookParams. The only difference is the
     * leading &, so this variant is for a url that already contains a query.
     */
    public static String getCookBookAddEditParams(Context context, String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append(specialConnect)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserID())
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().getUserRole())
                .append(specialConnect)
                .append(schoolId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID())
                .append(specialConnect)
                .append(gradeId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getGradeId())
                .append(specialConnect)
                .append(classId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getClassID())
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context))
                .append(specialConnect)
                .append(editMeal).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getEditMeal());
        return builder.toString();
    }

    /**
     * ciriId goes first, as id, followed by the showDelete and isEdit ints. Unlike
     * getGrowthRecordDetailParams, the role here is read from getUserInfo().getuRole().
     */
    public static String getClassCircleParams(Context context, String url, String ciriId, int delete, int edit) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);

        // The joiner depends on whether url has a ? anywhere. "page.html" becomes
        // "page.html?id=…", and "page.html?t=1" becomes "page.html?t=1&id=…". url must be
        // non-null, because contains is called on it.
        String Str = "";

        if (url.contains(questionMark)) {
            Str = specialConnect;
        } else {
            Str = questionMark;
        }

        builder.append(Str)
                .append(id).append(equalConnect).append(ciriId)
                .append(specialConnect)
                .append(showDelete).append(equalConnect).append(delete)
                .append(specialConnect)
                .append(isEdit).append(equalConnect).append(edit)
                .append(specialConnect)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserID())
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getuRole())
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context));
        return builder.toString();
    }

    /**
     * Uses the same ?-or-& choice as getClassCircleParams. It sends the full set of user, school
     * and class fields, with userName and userPhone last, and reads the role from
     * getUserInfo().getuRole().
     */
    public static String getActivityParams(Context context, String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);

        String Str = "";

        if (url.contains(questionMark)) {
            Str = specialConnect;
        } else {
            Str = questionMark;
        }

        // Every pair after the first is joined with specialConnect, so only the first joiner
        // depends on url.
        builder.append(Str)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserID())
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getuRole())
                .append(specialConnect)
                .append(schoolId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID())
                .append(specialConnect)
                .append(gradeId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getGradeId())
                .append(specialConnect)
                .append(orgId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getOrgId())
                .append(specialConnect)
                .append(classId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getClassID())
                .append(specialConnect)
                .append(graduationYear).append(equalConnect)
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context))
                .append(specialConnect)
                .append(userName).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserName())
                .append(specialConnect)
                .append(userPhone).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserPhone());
        return builder.toString();
    }

    /**
     * Leading &, with only the user ID, role (from the user info) and the from, platform and
     * version fields. The blank line before the return has no effect.
     */
    public static String getOfficialWebsiteParams(Context context, String url){
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append(specialConnect)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserID())
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getuRole())
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context));

        return builder.toString();
    }

    /**
     * Always starts with ? and fixes isEdit at 0. When isLogined() is false, userID is empty and
     * uRole is "0". The school, class, name and phone fields are read from MyDroid whatever
     * isLogined() returns.
     */
    public static String getDynamicDraftsParams(Context context, String url){
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append(questionMark)
                .append(isEdit).append(equalConnect).append(0)
                .append(specialConnect)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getUserID() : "")
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().isLogined()?MyDroid.getsInstance().getUserInfo().getuRole():"0")
                .append(specialConnect)
                .append(schoolId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID())
                .append(specialConnect)
                .append(gradeId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getGradeId())
                .append(specialConnect)
                .append(orgId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getOrgId())
                .append(specialConnect)
                .append(classId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getClassID())
                .append(specialConnect)
                .append(graduationYear).append(equalConnect)
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context))
                .append(specialConnect)
                .append(userName).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserName())
                .append(specialConnect)
                .append(userPhone).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserPhone());
        return builder.toString();
    }

    /**
     * Same pairs as getDynamicDraftsParams, except isEdit is 1 and the first pair attaches with &,
     * so url must already carry a query.
     */
    public static String getDynamicDraftsParamsIsDraft(Context context, String url){
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append(specialConnect)
                .append(isEdit).append(equalConnect).append(1)
                .append(specialConnect)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getUserID() : "")
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().isLogined()?MyDroid.getsInstance().getUserInfo().getuRole():"0")
                .append(specialConnect)
                .append(schoolId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID())
                .append(specialConnect)
                .append(gradeId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getGradeId())
                .append(specialConnect)
                .append(orgId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getOrgId())
                .append(specialConnect)
                .append(classId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getClassID())
                .append(specialConnect)
                .append(graduationYear).append(equalConnect)
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context))
                .append(specialConnect)
                .append(userName).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserName())
                .append(specialConnect)
                .append(userPhone).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserPhone());
        return builder.toString();
    }

    /**
     * Same pairs as getDynamicDraftsParamsIsDraft, with isEdit=1, but opens the query with ?. The
     * two differ only in the joiner, so pick by whether url already has a query.
     */
    public static String getCreateDynamicDraftsParams(Context context, String url){
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append(questionMark)
                .append(isEdit).append(equalConnect).append(1)
                .append(specialConnect)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getUserID() : "")
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().isLogined()?MyDroid.getsInstance().getUserInfo().getuRole():"0")
                .append(specialConnect)
                .append(schoolId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID())
                .append(specialConnect)
                .append(gradeId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getGradeId())
                .append(specialConnect)
                .append(orgId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getOrgId())
                .append(specialConnect)
                .append(classId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getClassID())
                .append(specialConnect)
                .append(graduationYear).append(equalConnect)
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context))
                .append(specialConnect)
                .append(userName).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserName())
                .append(specialConnect)
                .append(userPhone).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserPhone());
        return builder.toString();
    }



    /**
     * Chooses ? or & the same way as getClassCircleParams. It then adds the same pairs, in the
     * same order, as getActivityParams. The difference is that userID and uRole fall back to ""
     * and "0" when isLogined() is false, as in the draft builders.
     */
    public static String getMallGoodsParams(Context context, String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);

        // Same joiner choice: "shop" gives "shop?userID=…" and "shop?a=b" gives
        // "shop?a=b&userID=…".
        String Str = "";

        if (url.contains(questionMark)) {
            Str = specialConnect;
        } else {
            Str = questionMark;
        }

        builder.append(Str)
                .append(userID).append(equalConnect).append(MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getUserID() : "")
                .append(specialConnect)
                .append(uRole).append(equalConnect).append(MyDroid.getsInstance().isLogined()?MyDroid.getsInstance().getUserInfo().getuRole():"0")
                .append(specialConnect)
                .append(schoolId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID())
                .append(specialConnect)
                .append(gradeId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getGradeId())
                .append(specialConnect)
                .append(orgId).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getSchool().getOrgId())
                .append(specialConnect)
                .append(classId).append(equalConnect).append(MyDroid.getsInstance().getCurrentClassInfo().getClassID())
                .append(specialConnect)
                .append(graduationYear).append(equalConnect)
                .append(specialConnect)
                .append(from).append(equalConnect).append("Android")
                .append(specialConnect)
                .append(platform).append(equalConnect).append(2)
                .append(specialConnect)
                .append(version).append(equalConnect).append(APKUtil.getVerName(context))
                .append(specialConnect)
                .append(userName).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserName())
                .append(specialConnect)
                .append(userPhone).append(equalConnect).append(MyDroid.getsInstance().getUserInfo().getUserPhone());

        // Returns a new string on each call; nothing is cached between calls.
        return builder.toString();
    }

}
