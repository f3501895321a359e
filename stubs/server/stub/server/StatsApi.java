/*
 * Stands in for the app server's ("speak_train", SA101005) statistics: how often each question of
 * a book was assigned, the self-practice time ranges and totals, the ranks per book and class or
 * whole grade, and one student's report for a book. Every answer is computed from the homework
 * submissions and self-practice records in the state.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class StatsApi {

    private final StubServer server;
    private final Seed seed;

    StatsApi(StubServer server) {
        this.server = server;
        this.seed = server.seed;
    }

    void register(Map<String, Api.Handler> r) {
        String p = "/speak_train/api/teacher/";
        r.put(p + "getTermRecord", this::termRecord);
        r.put(p + "getTimeRange", b -> seed.timeRanges);
        r.put(p + "getStuPractice", this::practice);
        r.put(p + "getStuRank", this::rank);
        r.put(p + "getStuDetail", this::studentDetail);
    }

    /** One scored recording of a question: from homework or from self-practice. */
    private static class Result {
        int stuId;
        int questId;
        int score;
        long time;
        String audio;

        Result(int stuId, int questId, int score, long time, String audio) {
            this.stuId = stuId;
            this.questId = questId;
            this.score = score;
            this.time = time;
            this.audio = audio;
        }
    }

    private List<Result> results(int bookId) {
        List<Result> list = new ArrayList<>();
        for (Seed.Task t : seed.tasks) {
            if (t.iBookId != bookId) continue;
            for (Seed.Submission s : t.submissions) {
                if (t.iType == 0) {
                    list.add(new Result(s.iStuId, t.iQuestId, s.iScore, s.iUploadTime, s.audio));
                } else if (s.answers != null) {
                    for (Seed.Answer a : s.answers) list.add(new Result(s.iStuId, a.iQuestId, a.iScore, s.iUploadTime, a.audio));
                }
            }
        }
        for (Seed.Practice p : seed.practice) {
            if (p.iBookId == bookId) list.add(new Result(p.iStuId, p.iQuestId, p.iScore, p.t, p.audio));
        }
        return list;
    }

    /** Per question of the student: the best result of each, in question order. */
    private static Map<Integer, Result> best(List<Result> all, int stuId) {
        Map<Integer, Result> m = new TreeMap<>();
        for (Result r : all) {
            if (r.stuId != stuId) continue;
            Result b = m.get(r.questId);
            if (b == null || r.score > b.score) m.put(r.questId, r);
        }
        return m;
    }

    private static int average(Iterable<Result> rs) {
        int n = 0, sum = 0;
        for (Result r : rs) {
            n++;
            sum += r.score;
        }
        return n == 0 ? 0 : Math.round((float) sum / n);
    }

    private Seed.Book book(JsonObject b) throws Api.Refusal {
        Seed.Book book = seed.book(Api.num(b, "iBookId", 0));
        if (book == null) throw new Api.Refusal(3020, "书本不存在，请先选择书本");
        return book;
    }

    /** Student id → class of the request's sClassId, or of all the teacher's classes. */
    private Map<Integer, Seed.Clazz> students(JsonObject b) throws Api.Refusal {
        String classId = Api.str(b, "sClassId");
        Map<Integer, Seed.Clazz> m = new LinkedHashMap<>();
        if (classId != null && !classId.isEmpty() && !"-1".equals(classId)) {
            Seed.Clazz c = seed.clazz(classId);
            if (c == null || c.iTchId != seed.teacher.iUserId) throw new Api.Refusal(2010, "班级不存在");
            for (int id : c.students) m.put(id, c);
        } else {
            for (Seed.Clazz c : seed.classes) {
                if (c.archived || c.iTchId != seed.teacher.iUserId) continue;
                for (int id : c.students) if (!m.containsKey(id)) m.put(id, c);
            }
        }
        return m;
    }

    /** How many times the teacher assigned each question of the book. */
    private Object termRecord(JsonObject b) throws Api.Refusal {
        int bookId = book(b).iQBankId;
        Map<Integer, Integer> count = new TreeMap<>();
        for (Seed.Task t : seed.tasks) {
            if (t.iBookId != bookId || t.iTchId != seed.teacher.iUserId) continue;
            List<Integer> ids = new ArrayList<>();
            if (t.iType == 0) ids.add(t.iQuestId);
            for (Seed.Question q : t.questions) ids.add(q.iQuestId);
            for (int id : ids) count.put(id, count.containsKey(id) ? count.get(id) + 1 : 1);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : count.entrySet()) list.add(Api.obj("iQuestId", e.getKey(), "iNum", e.getValue()));
        return list;
    }

    /** Self-practice per student: count and average score in the time range / over all time. */
    private Object practice(JsonObject b) throws Api.Refusal {
        int bookId = book(b).iQBankId;
        int rangeId = Api.num(b, "iRangId", 0);
        Seed.TimeRange range = null;
        for (Seed.TimeRange r : seed.timeRanges) if (r.iRangId == rangeId) range = r;
        if (range == null) throw new Api.Refusal(3021, "时间范围不存在");
        long from = range.t == 0 ? Long.MIN_VALUE : Api.now() - range.t * 86400L;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Seed.Clazz> e : students(b).entrySet()) {
            List<Result> in = new ArrayList<>(), all = new ArrayList<>();
            for (Seed.Practice p : seed.practice) {
                if (p.iStuId != e.getKey() || p.iBookId != bookId) continue;
                Result r = new Result(p.iStuId, p.iQuestId, p.iScore, p.t, p.audio);
                all.add(r);
                if (p.t >= from) in.add(r);
            }
            Seed.Student st = seed.student(e.getKey());
            rows.add(Api.obj("iStuId", st.iStuId, "sClassName", e.getValue().sClassName, "sStuName", st.sStuName,
                    "iScore", average(in), "iScoreAll", average(all), "iNum", in.size(), "iNumAll", all.size()));
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> c) {
                int d = (Integer) c.get("iNum") - (Integer) a.get("iNum");
                return d != 0 ? d : (Integer) c.get("iScore") - (Integer) a.get("iScore");
            }
        });
        return rows;
    }

    /**
     * Ranks by the average of each question's best score on the book. With a class, its students
     * (and the teacher's own row when iTchId names them and they practised the book); without,
     * every student of the school with results on the book.
     */
    private Object rank(JsonObject b) throws Api.Refusal {
        Seed.Book book = book(b);
        List<Result> all = results(book.iQBankId);
        Map<Integer, Seed.Clazz> who = new LinkedHashMap<>();
        String classId = Api.str(b, "sClassId");
        if (classId != null && !classId.isEmpty() && !"-1".equals(classId)) {
            who = students(b);
            int tch = Api.num(b, "iTchId", 0);
            if (tch == seed.teacher.iUserId && !best(all, tch).isEmpty()) who.put(tch, seed.clazz(classId));
        } else {
            for (Result r : all) {
                if (who.containsKey(r.stuId) || seed.student(r.stuId) == null) continue;
                List<Seed.Clazz> cs = seed.classesOf(r.stuId);
                who.put(r.stuId, cs.isEmpty() ? null : cs.get(0));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Seed.Clazz> e : who.entrySet()) {
            Map<Integer, Result> best = best(all, e.getKey());
            Seed.Student st = seed.student(e.getKey());
            boolean teacher = st == null;
            rows.add(Api.obj("iStuId", e.getKey(), "iNum", best.size(), "iScore", average(best.values()), "no", 0,
                    "sClassId", e.getValue() == null ? "" : e.getValue().sClassId,
                    "sUserName", teacher ? seed.teacher.sUserName : st.sStuName,
                    "sSchoolName", seed.school.sSchoolName, "sGrade", teacher ? seed.teacher.sGrade : st.sGradeName,
                    "sClassName", teacher ? "老师" : e.getValue() == null ? "" : e.getValue().sClassName));
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> c) {
                int d = (Integer) c.get("iScore") - (Integer) a.get("iScore");
                return d != 0 ? d : (Integer) c.get("iNum") - (Integer) a.get("iNum");
            }
        });
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> prev = i == 0 ? null : rows.get(i - 1);
            boolean tie = prev != null && prev.get("iScore").equals(rows.get(i).get("iScore"))
                    && prev.get("iNum").equals(rows.get(i).get("iNum"));
            rows.get(i).put("no", tie ? prev.get("no") : i + 1);
        }
        return rows;
    }

    /**
     * One student's results on a book (or the teacher's own, whose row the class rank shows): each
     * question's best score, its time and recording.
     */
    private Object studentDetail(JsonObject b) throws Api.Refusal {
        Seed.Book book = book(b);
        int id = Api.num(b, "iStuId", 0);
        Seed.Student st = seed.student(id);
        if (st == null && id != seed.teacher.iUserId) throw new Api.Refusal(3022, "学生不存在");
        String name = st == null ? seed.teacher.sUserName : st.sStuName;
        List<Result> all = results(book.iQBankId);
        Map<Integer, Result> best = best(all, id);
        List<Object> list = new ArrayList<>();
        for (Result r : best.values()) {
            List<Object> res = new ArrayList<>();
            for (Result x : all) if (x.stuId == id && x.questId == r.questId) res.add(Api.obj("s", x.score));
            list.add(Api.obj("_id", id + "-" + r.questId, "iQuestId", r.questId, "iStuId", id,
                    "iAllScore", r.score, "iAllTime", r.time, "sStuName", name,
                    "aAllDetail", Api.obj("sFileId", server.url() + r.audio, "aQuestRes", res)));
        }
        List<Seed.Clazz> cs = seed.classesOf(id);
        Seed.Clazz c = cs.isEmpty() ? null : cs.get(0);
        return Api.obj("iStuId", id, "sStuName", name, "sClassId", c == null ? "" : c.sClassId,
                "sClassName", c != null ? c.sClassName : st == null ? "老师" : "", "iScore", average(best.values()),
                "iNum", best.size(), "list", list);
    }
}
