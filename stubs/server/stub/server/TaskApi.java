/*
 * Stands in for the app server's ("speak_train", SA101005) homework endpoints: pushing, listing
 * and deleting homework, each homework's results per student, redo, praise, re-scoring and the
 * excellent (praised) work. A homework has a Mongo-style _id and an sTaskId (its per-class task
 * ids, comma-joined); every endpoint finds it by either, as the app sends one or the other.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TaskApi {

    private final StubServer server;
    private final Seed seed;

    TaskApi(StubServer server) {
        this.server = server;
        this.seed = server.seed;
    }

    void register(Map<String, Api.Handler> r) {
        String p = "/speak_train/api/teacher/";
        r.put(p + "pushTask", this::push);
        r.put(p + "getTaskPage", this::page);
        r.put(p + "delTask", this::delete);
        r.put(p + "getTaskDetail", this::detail);
        r.put(p + "redoStuTask", this::redo);
        r.put(p + "praise", this::praise);
        r.put(p + "changeScore", this::changeScore);
        r.put(p + "getExcellentDetail", this::excellent);
    }

    // ---- shared ----

    /** The task's live classes. */
    private List<Seed.Clazz> classes(Seed.Task t) {
        List<Seed.Clazz> list = new ArrayList<>();
        for (String id : t.classIds) {
            Seed.Clazz c = seed.clazz(id);
            if (c != null) list.add(c);
        }
        return list;
    }

    /** Student id → the name of the first of the task's classes (or of classId) holding them. */
    private Map<Integer, String> members(Seed.Task t, String classId) {
        Map<Integer, String> m = new LinkedHashMap<>();
        for (Seed.Clazz c : classes(t)) {
            if (classId != null && !classId.isEmpty() && !classId.equals(c.sClassId)) continue;
            for (int id : c.students) if (!m.containsKey(id)) m.put(id, c.sClassName);
        }
        return m;
    }

    private Seed.Task task(JsonObject b) throws Api.Refusal {
        Seed.Task t = seed.task(Api.str(b, "sTaskId"));
        if (t == null || t.iTchId != seed.teacher.iUserId) throw new Api.Refusal(3010, "作业不存在或已删除");
        return t;
    }

    private Seed.Submission byStuTaskId(String id) throws Api.Refusal {
        for (Seed.Task t : seed.tasks) {
            for (Seed.Submission s : t.submissions) if (s.stuTaskId.equals(id)) return s;
        }
        throw new Api.Refusal(3013, "学生作业不存在");
    }

    private String fileUrl(String path) {
        return path == null ? "" : server.url() + path;
    }

    // ---- push, list, delete ----

    private Object push(JsonObject b) throws Api.Refusal {
        List<String> ids = Api.list(Api.str(b, "sClassId"));
        ids.addAll(Api.list(Api.str(b, "clazzIds")));
        if (ids.isEmpty()) throw new Api.Refusal(3001, "请选择布置作业的班级");
        for (String id : ids) {
            Seed.Clazz c = seed.clazz(id);
            if (c == null || c.iTchId != seed.teacher.iUserId) throw new Api.Refusal(2010, "班级不存在");
        }
        Seed.Task t = new Seed.Task();
        t.iBookId = Api.num(b, "iBookId", 0);
        if (seed.book(t.iBookId) == null) throw new Api.Refusal(3002, "书本不存在");
        t.iEndTime = Api.num(b, "iEndTime", 0);
        if (t.iEndTime <= Api.now()) throw new Api.Refusal(3003, "截止时间已过，请重新选择");
        t.iType = Api.num(b, "iType", 0);
        t.sQuestInfo = Api.str(b, "sQuestInfo");
        if (t.iType == 0) {
            t.iQuestId = Api.num(b, "iQuestId", 0);
            t.iTime = Api.num(b, "iTime", 1);
            t.iPassScore = Api.num(b, "iPassScore", 60);
            if (t.iQuestId <= 0 || t.sQuestInfo == null) throw new Api.Refusal(3004, "请选择要布置的篇章");
            if (t.iTime < 1 || t.iTime > 8) throw new Api.Refusal(3005, "作业份数须在1到8之间");
            if (t.iPassScore < 0 || t.iPassScore > 100) throw new Api.Refusal(3006, "合格分须在0到100之间");
        } else {
            t.iTime = Api.num(b, "iTime", 0);
            try {
                Seed.Question[] qs = Api.GSON.fromJson(Api.str(b, "questions"), Seed.Question[].class);
                if (qs != null) t.questions.addAll(Arrays.asList(qs));
            } catch (JsonParseException e) {
                throw new Api.Refusal(400, "questions格式错误");
            }
            if (t.questions.isEmpty()) throw new Api.Refusal(3004, "请选择要布置的题目");
            if (t.sQuestInfo == null || t.sQuestInfo.trim().isEmpty()) throw new Api.Refusal(3007, "请输入作业标题");
        }
        t._id = String.format("65f0%020x", ++seed.nextId);
        StringBuilder ts = new StringBuilder();
        for (String id : ids) {
            if (ts.length() > 0) ts.append(',');
            ts.append(++seed.nextId);
        }
        t.sTaskId = ts.toString();
        t.classIds.addAll(ids);
        t.iTchId = seed.teacher.iUserId;
        t.iCreateTime = Api.now();
        seed.tasks.add(t);
        return Api.obj("_id", t._id, "sTaskId", t.sTaskId);
    }

    /** The homework as the app's HomeWork.WorkBean reads it. */
    private Object workBean(Seed.Task t) {
        Map<Integer, String> members = members(t, null);
        int done = 0;
        for (int id : members.keySet()) if (seed.submission(t, id) != null) done++;
        List<Object> classes = new ArrayList<>();
        for (Seed.Clazz c : classes(t)) classes.add(ClassApi.teacherClass(c));
        List<Object> questions = new ArrayList<>();
        for (Seed.Question q : t.questions) {
            questions.add(Api.obj("sQuestInfo", q.sQuestInfo, "iQuestId", q.iQuestId, "iScore", 0));
        }
        int all = members.size();
        return Api.obj("_id", t._id, "iBookId", t.iBookId, "iTchId", t.iTchId, "iQuestId", t.iQuestId,
                "sTaskId", t.sTaskId, "iState", t.iEndTime > Api.now() ? 1 : 2,
                "iCreateTime", t.iCreateTime, "iEndTime", t.iEndTime, "iDoState", all > 0 && done == all ? 1 : 0,
                "doinfo", Api.obj("sTaskId", t.sTaskId, "all", all, "no", all - done, "doX", done),
                "aClassId", classes, "questions", questions, "sQuestInfo", t.sQuestInfo, "iType", t.iType,
                "iQuestName", questName(t), "iTime", t.iTime, "iPassScore", t.iPassScore);
    }

    /** Type 0: "unit section" from the section info; otherwise the title. */
    private static String questName(Seed.Task t) {
        if (t.iType != 0) return t.sQuestInfo;
        try {
            JsonObject info = Api.GSON.fromJson(t.sQuestInfo, JsonObject.class);
            return Api.str(info, "parentName") + " " + Api.str(info, "childName");
        } catch (RuntimeException e) {
            return t.sQuestInfo;
        }
    }

    /** The teacher's homework, latest end first, page by page (iPage from 1). */
    private Object page(JsonObject b) {
        int page = Math.max(1, Api.num(b, "iPage", 1));
        int size = Math.max(1, Api.num(b, "iPageSize", 20));
        List<Seed.Task> mine = new ArrayList<>();
        for (Seed.Task t : seed.tasks) if (t.iTchId == seed.teacher.iUserId) mine.add(t);
        Collections.sort(mine, new Comparator<Seed.Task>() {
            @Override
            public int compare(Seed.Task a, Seed.Task c) {
                if (a.iEndTime != c.iEndTime) return a.iEndTime > c.iEndTime ? -1 : 1;
                return Long.compare(c.iCreateTime, a.iCreateTime);
            }
        });
        List<Object> content = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) content.add(workBean(mine.get(i)));
        return Api.obj("content", content, "totalElements", mine.size(), "totalPages", (mine.size() + size - 1) / size);
    }

    private Object delete(JsonObject b) throws Api.Refusal {
        seed.tasks.remove(task(b));
        return null;
    }

    // ---- results ----

    /** One student's row (WorkDetailOutput.WorkDetail / ShowOutput.Show). */
    private Map<String, Object> row(Seed.Task t, int stuId, String className) {
        Seed.Student st = seed.student(stuId);
        Seed.Submission s = seed.submission(t, stuId);
        List<Object> questions = new ArrayList<>();
        List<Object> res = new ArrayList<>();
        if (s != null && s.answers != null) {
            for (Seed.Answer a : s.answers) {
                String info = "";
                for (Seed.Question q : t.questions) if (q.iQuestId == a.iQuestId) info = q.sQuestInfo;
                questions.add(Api.obj("sTaskId", s.stuTaskId, "sQuestInfo", info, "iQuestId", a.iQuestId,
                        "iScore", a.iScore, "sAudiofileId", fileUrl(a.audio)));
                res.add(Api.obj("s", a.iScore));
            }
        } else if (s != null) {
            res.add(Api.obj("s", s.iScore));
        }
        String stuTaskId = t._id + "-" + stuId;
        Map<String, Object> m = Api.obj("_id", stuTaskId, "iStuId", stuId,
                "iUploadTime", s == null ? 0 : s.iUploadTime, "iScore", s == null ? 0 : s.iScore,
                "sAudiofileId", s == null || t.iType != 0 ? "" : fileUrl(s.audio),
                "sClassName", className, "sStuName", st == null ? "" : st.sStuName, "iNo", 0,
                "stuTaskId", stuTaskId, "questions", questions, "praise", s == null ? 0 : s.praise);
        m.put("sTaskRes", res);
        return m;
    }

    /** Submitted rows first, by score (order 1) or upload time (order 2); then the rest; iNo numbers them. */
    private List<Map<String, Object>> sorted(List<Map<String, Object>> rows, final int order) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> c) {
                long ua = ((Number) a.get("iUploadTime")).longValue(), uc = ((Number) c.get("iUploadTime")).longValue();
                if ((ua == 0) != (uc == 0)) return ua == 0 ? 1 : -1;
                int sa = (Integer) a.get("iScore"), sc = (Integer) c.get("iScore");
                if (order != 2 && sa != sc) return sc - sa;
                return Long.compare(ua, uc);
            }
        });
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("iNo", i + 1);
        return rows;
    }

    /** Every student of the task's classes (or of the one class asked), with their work if any. */
    private Object detail(JsonObject b) throws Api.Refusal {
        Seed.Task t = task(b);
        String classId = Api.str(b, "sClassId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, String> e : members(t, classId).entrySet()) {
            Map<String, Object> row = row(t, e.getKey(), e.getValue());
            row.remove("sTaskRes");
            rows.add(row);
        }
        return Api.obj("_id", Api.str(b, "sTaskId"), "iBookId", t.iBookId, "iTchId", t.iTchId,
                "iQuestId", t.iQuestId, "iState", t.iEndTime > Api.now() ? 1 : 2, "iCreateTime", t.iCreateTime,
                "iEndTime", t.iEndTime, "aClassId", t.classIds, "classId", classId == null ? "" : classId,
                "list", sorted(rows, Api.num(b, "iOrderType", 1)));
    }

    /** Clears the student's submission: they have to do the homework again. */
    private Object redo(JsonObject b) throws Api.Refusal {
        Seed.Task t = task(b);
        Seed.Submission s = seed.submission(t, Api.num(b, "iStuId", 0));
        if (s == null) throw new Api.Refusal(3012, "该学生还未提交作业");
        t.submissions.remove(s);
        return null;
    }

    /** Toggles the praise of a student's submission. */
    private Object praise(JsonObject b) throws Api.Refusal {
        Seed.Submission s = byStuTaskId(Api.need(b, "stuTaskId"));
        s.praise = 1 - s.praise;
        return Api.obj("praise", s.praise);
    }

    /** Sets one question's score (tenths of a point) of a student's submission. */
    private Object changeScore(JsonObject b) throws Api.Refusal {
        String id = Api.need(b, "sTaskId");
        int stuId = Api.num(b, "iStuId", 0);
        Seed.Task t = seed.task(id);
        Seed.Submission s = t == null ? byStuTaskId(id) : seed.submission(t, stuId);
        if (s == null || s.iStuId != stuId) throw new Api.Refusal(3013, "学生作业不存在");
        int score = Api.num(b, "iScore", -1);
        if (score < 0 || score > 100) throw new Api.Refusal(3015, "分数不合法");
        int quest = Api.num(b, "iQuestId", 0);
        if (s.answers != null) {
            for (Seed.Answer a : s.answers) {
                if (a.iQuestId == quest) {
                    s.iScore += score - a.iScore;
                    a.iScore = score;
                    return Api.obj("iScore", s.iScore);
                }
            }
        }
        throw new Api.Refusal(3014, "题目不存在");
    }

    /** The praised submissions of a homework (ShowOutput). */
    private Object excellent(JsonObject b) throws Api.Refusal {
        Seed.Task t = task(b);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, String> e : members(t, null).entrySet()) {
            Seed.Submission s = seed.submission(t, e.getKey());
            if (s != null && s.praise == 1) rows.add(row(t, e.getKey(), e.getValue()));
        }
        return Api.obj("iType", t.iType, "iBookId", t.iBookId, "iTime", t.iTime, "iTchId", t.iTchId,
                "iQuestId", t.iQuestId, "iState", t.iEndTime > Api.now() ? 1 : 2, "iCreateTime", t.iCreateTime,
                "iEndTime", t.iEndTime, "aClassId", t.classIds, "list", sorted(rows, Api.num(b, "iOrderType", 1)));
    }
}
