/*
 * Stands in for the app server's ("speak_train", SA101005) class management: the teacher's
 * classes, their students, enrolment lock, self-practice pass mark, and join applications.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ClassApi {

    private final Seed seed;
    /** grows on every change to the applications, answered as their list's version */
    private long applyVersion = 1;

    ClassApi(StubServer server) {
        this.seed = server.seed;
    }

    void register(Map<String, Api.Handler> r) {
        String p = "/speak_train/api/teacher/";
        r.put(p + "getSelfClass", this::selfClass);
        r.put(p + "createClass", this::create);
        r.put(p + "delClass", this::delete);
        r.put(p + "divideClass", this::archive);
        r.put(p + "updateClass", this::rename);
        r.put(p + "lockClass", this::lock);
        r.put(p + "getClsLimitScore", this::limitScore);
        r.put(p + "setClsLimitScore", this::setLimitScore);
        r.put(p + "getClsStuList", this::students);
        r.put(p + "delStuFromClass", this::removeStudent);
        r.put(p + "addStuToClass", this::addStudents);
        r.put(p + "getApplyClass", this::applications);
        r.put(p + "agreeJoinClass", this::agree);
        r.put(p + "delApplyRecord", this::deleteApply);
    }

    /** The class as the app's TeacherClass reads it. */
    static Object teacherClass(Seed.Clazz c) {
        return Api.obj("sClassId", c.sClassId, "sClassName", c.sClassName, "iNum", c.students.size(),
                "iLock", c.iLock, "clazz", c.clazz, "isxz", c.clazz ? 1 : 0, "iTchId", c.iTchId);
    }

    /** Administrative classes first, then the others in creation order. */
    private Object selfClass(JsonObject b) {
        List<Object> list = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            for (Seed.Clazz c : seed.classes) {
                if (!c.archived && c.iTchId == seed.teacher.iUserId && c.clazz == (pass == 0)) list.add(teacherClass(c));
            }
        }
        return list;
    }

    private Seed.Clazz own(JsonObject b) throws Api.Refusal {
        Seed.Clazz c = seed.clazz(Api.need(b, "sClassId"));
        if (c == null || c.iTchId != seed.teacher.iUserId) throw new Api.Refusal(2010, "班级不存在");
        return c;
    }

    private static Seed.Clazz notAdministrative(Seed.Clazz c, String what) throws Api.Refusal {
        if (c.clazz) throw new Api.Refusal(2011, "行政班不能" + what);
        return c;
    }

    private String checkName(String name, Seed.Clazz self) throws Api.Refusal {
        name = name == null ? "" : name.trim();
        if (name.isEmpty()) throw new Api.Refusal(2001, "班级名称不能为空");
        if (name.length() > 7) throw new Api.Refusal(2002, "班级名称不能超过7个字");
        for (Seed.Clazz c : seed.classes) {
            if (c != self && !c.archived && c.iTchId == seed.teacher.iUserId && c.sClassName.equals(name)) {
                throw new Api.Refusal(2003, "班级名称已存在");
            }
        }
        return name;
    }

    private Object create(JsonObject b) throws Api.Refusal {
        String name = checkName(Api.str(b, "sClassName"), null);
        String des = Api.str(b, "sClassDes");
        if (des != null && des.length() > 100) throw new Api.Refusal(2004, "班级描述不能超过100个字");
        Seed.Clazz c = new Seed.Clazz();
        c.sClassId = "C" + (++seed.nextId);
        c.sClassName = name;
        c.sClassDes = des == null ? "" : des;
        c.iTchId = seed.teacher.iUserId;
        c.iUpdateTime = Api.now();
        seed.classes.add(c);
        return teacherClass(c);
    }

    private Object delete(JsonObject b) throws Api.Refusal {
        Seed.Clazz c = notAdministrative(own(b), "删除");
        if (!c.students.isEmpty()) throw new Api.Refusal(2012, "必须清空班级里的学生，才可以删除班级。");
        seed.classes.remove(c);
        for (Iterator<Seed.Apply> it = seed.applications.iterator(); it.hasNext(); ) {
            if (it.next().sClassId.equals(c.sClassId)) it.remove();
        }
        applyVersion++;
        return null;
    }

    private Object archive(JsonObject b) throws Api.Refusal {
        notAdministrative(own(b), "归档").archived = true;
        return null;
    }

    private Object rename(JsonObject b) throws Api.Refusal {
        Seed.Clazz c = notAdministrative(own(b), "修改班级名称");
        c.sClassName = checkName(Api.str(b, "sClassName"), c);
        return teacherClass(c);
    }

    /** The request's iLock 1 locks (enrolment closed, read back as 2), 2 unlocks (read back as 1). */
    private Object lock(JsonObject b) throws Api.Refusal {
        Seed.Clazz c = notAdministrative(own(b), "锁定");
        int lock = Api.num(b, "iLock", 0);
        if (lock != 1 && lock != 2) throw new Api.Refusal(400, "iLock只能是1或2");
        c.iLock = lock == 1 ? 2 : 1;
        return teacherClass(c);
    }

    private Object limitScore(JsonObject b) throws Api.Refusal {
        Seed.Clazz c = own(b);
        return Api.obj("iTchId", c.iTchId, "sClassId", c.sClassId, "iLimitScore", String.valueOf(c.iLimitScore),
                "iUpdateTime", (double) c.iUpdateTime);
    }

    private Object setLimitScore(JsonObject b) throws Api.Refusal {
        Seed.Clazz c = own(b);
        int score = Api.num(b, "iLimitScore", -1);
        if (score < 0 || score > 100) throw new Api.Refusal(2021, "分数线须在0到100之间");
        c.iLimitScore = score;
        c.iUpdateTime = Api.now();
        return limitScore(b);
    }

    private Object students(JsonObject b) throws Api.Refusal {
        List<Object> list = new ArrayList<>();
        for (int id : own(b).students) {
            Seed.Student s = seed.student(id);
            list.add(Api.obj("iStuId", s.iStuId, "sStuName", s.sStuName, "sGradeName", s.sGradeName,
                    "sSelfPhone", s.sSelfPhone));
        }
        return list;
    }

    private Object removeStudent(JsonObject b) throws Api.Refusal {
        Seed.Clazz c = notAdministrative(own(b), "移除学生");
        Integer id = Api.num(b, "iStuId", 0);
        if (!c.students.remove(id)) throw new Api.Refusal(2015, "该学生不在班级中");
        return Api.obj("iNum", c.students.size());
    }

    private Object addStudents(JsonObject b) throws Api.Refusal {
        Seed.Clazz c = notAdministrative(own(b), "添加学生");
        List<String> ids = Api.list(Api.str(b, "sStuId"));
        if (ids.isEmpty()) throw new Api.Refusal(2017, "请选择要添加的学生");
        List<Integer> add = new ArrayList<>();
        for (String s : ids) {
            int id = Integer.parseInt(s);
            if (seed.student(id) == null) throw new Api.Refusal(2018, "学生不存在：" + s);
            if (!c.students.contains(id) && !add.contains(id)) add.add(id);
        }
        c.students.addAll(add);
        return Api.obj("iNum", c.students.size());
    }

    /** The applications to the teacher's classes: {version, changes:[Schedule]}. */
    private Object applications(JsonObject b) {
        List<Object> changes = new ArrayList<>();
        for (Seed.Apply a : seed.applications) {
            Seed.Clazz c = seed.clazz(a.sClassId);
            Seed.Student s = seed.student(a.iStuId);
            if (c == null || c.iTchId != seed.teacher.iUserId || s == null) continue;
            changes.add(Api.obj("iStuId", s.iStuId, "sStuName", s.sStuName, "sStuSex", s.sStuSex,
                    "sSelfPhone", s.sSelfPhone, "sGrade", s.sGradeName, "sClassName", c.sClassName,
                    "sClassId", c.sClassId, "iDoState", a.iDoState, "iState", a.iState, "iRequestId", a.iRequestId));
        }
        return Api.obj("version", applyVersion, "changes", changes);
    }

    private Seed.Apply apply(JsonObject b) throws Api.Refusal {
        int id = Api.num(b, "iRequestId", 0);
        for (Seed.Apply a : seed.applications) {
            if (a.iRequestId == id) {
                Seed.Clazz c = seed.clazz(a.sClassId);
                if (c == null || c.iTchId != seed.teacher.iUserId) break;
                return a;
            }
        }
        throw new Api.Refusal(2030, "申请记录不存在");
    }

    private Object agree(JsonObject b) throws Api.Refusal {
        Seed.Apply a = apply(b);
        if (a.iDoState != 1 || a.iState == 0) throw new Api.Refusal(2031, "该申请已处理");
        Seed.Clazz c = seed.clazz(a.sClassId);
        if (!c.students.contains(a.iStuId)) c.students.add(a.iStuId);
        a.iDoState = 2;
        applyVersion++;
        return Api.obj("iNum", c.students.size());
    }

    private Object deleteApply(JsonObject b) throws Api.Refusal {
        seed.applications.remove(apply(b));
        applyVersion++;
        return null;
    }
}
