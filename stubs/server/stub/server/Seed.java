/*
 * Stand-in for the app backend's data store: the school, the teacher, students, classes,
 * applications, books, homework with submissions, self-practice records, feedback and time
 * ranges, held in memory and loaded from the readable file stubs/server/seed.json. Times in the
 * seed are hours from the server's start (negative = in the past); load() turns them into epoch
 * seconds.
 */
package stub.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class Seed {

    public static class School {
        public int iSchoolId;
        public String sSchoolName;
    }

    public static class Teacher {
        public int iUserId;
        public String sLogonName;
        public String sPasswordMd5;
        public String sSessionId;
        public String sUserName;
        public String sUserSex;
        public String sGrade;
        public String sSelfPhone;
    }

    public static class Student {
        public int iStuId;
        public String sStuName;
        public String sStuSex;
        public String sGradeName;
        public String sSelfPhone;
    }

    public static class Clazz {
        public String sClassId;
        public String sClassName;
        public String sClassDes = "";
        /** an administrative class (行政班) */
        public boolean clazz;
        /** 1 enrolment open, 2 closed */
        public int iLock = 1;
        public int iLimitScore = 60;
        public long iUpdateTime;
        public boolean archived;
        public int iTchId;
        public List<Integer> students = new ArrayList<>();
    }

    public static class Apply {
        public int iRequestId;
        public int iStuId;
        public String sClassId;
        /** 1 waiting, 2 passed, 3 refused */
        public int iDoState = 1;
        /** 0 withdrawn */
        public int iState = 1;
    }

    /** A catalogue node of a book; the leaves carry the question rows. */
    public static class Node {
        public int id;
        public String name;
        /** the question's own text (the parent row) */
        public String text;
        /** its sub-questions or sentences (the son rows) */
        public List<Item> items;
        public List<Node> subs;
    }

    public static class Item {
        public String text;
        public String answer = "";
        /** 1..6 for speakers A..F, 0 none */
        public int speaker;
    }

    public static class Book {
        public int iQBankId;
        public String sBookName;
        public String mBookIntro;
        public String sGradeName;
        public String sSortName;
        public String sCourseName;
        public String sQBVersion;
        public String sQBUpdateVersion;
        public List<Node> outline;
    }

    public static class Question {
        public int iQuestId;
        public String sQuestInfo;
    }

    public static class Answer {
        public int iQuestId;
        public int iScore;
        public String audio;
    }

    public static class Submission {
        public int iStuId;
        public String stuTaskId;
        public double uploadedAt;
        public long iUploadTime;
        /** type 0: the score; types 1 and 2: the sum of the answers' scores (tenths of a point) */
        public int iScore;
        public String audio;
        public int praise;
        public List<Answer> answers;
    }

    public static class Task {
        public String _id;
        /** the per-class task ids, comma-joined */
        public String sTaskId;
        public int iType;
        public int iBookId;
        public int iQuestId;
        public String sQuestInfo;
        public List<Question> questions = new ArrayList<>();
        public int iTime = 1;
        public int iPassScore;
        public double createdAt;
        public double endAt;
        public long iCreateTime;
        public long iEndTime;
        public List<String> classIds = new ArrayList<>();
        public int iTchId;
        public List<Submission> submissions = new ArrayList<>();
    }

    public static class Practice {
        public int iStuId;
        public int iBookId;
        public int iQuestId;
        public int iScore;
        public double at;
        public long t;
        public String audio;
    }

    public static class Feedback {
        public int iUserId;
        public int iAppCode;
        public String sContent;
        public double createdAt;
        public String tCreateTime;
        public int iState;
        public String sReplyContent = "";
        public double repliedAt;
        public String tReplyTime = "";
    }

    public static class TimeRange {
        public int iRangId;
        public String sShow;
        /** days back from now; 0 = all time */
        public int t;
    }

    public static class Control {
        public String curfewBegin;
        public String curfewEnd;
        public List<Period> periods = new ArrayList<>();
    }

    public static class Period {
        public String packageName;
        public String begin;
        public String end;
    }

    public School school;
    public Teacher teacher;
    public List<Student> students = new ArrayList<>();
    public List<Clazz> classes = new ArrayList<>();
    public List<Apply> applications = new ArrayList<>();
    public List<Book> books = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Practice> practice = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();
    public List<TimeRange> timeRanges = new ArrayList<>();
    public Control control;
    /** next number for new classes, tasks and applications */
    public int nextId = 9000;

    static Seed load(File file, long nowSec) throws IOException {
        Seed s;
        try (Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            s = new Gson().fromJson(r, Seed.class);
        }
        for (Clazz c : s.classes) {
            c.iTchId = s.teacher.iUserId;
            c.iUpdateTime = nowSec;
        }
        for (Task t : s.tasks) {
            t.iTchId = s.teacher.iUserId;
            t.iCreateTime = at(nowSec, t.createdAt);
            t.iEndTime = at(nowSec, t.endAt);
            for (Submission sub : t.submissions) {
                sub.stuTaskId = t._id + "-" + sub.iStuId; // as TaskApi names each student's work
                sub.iUploadTime = at(nowSec, sub.uploadedAt);
                sub.audio = "/files/audio/" + sub.stuTaskId + ".wav";
                if (sub.answers != null) {
                    sub.iScore = 0;
                    for (Answer a : sub.answers) {
                        a.audio = "/files/audio/" + sub.stuTaskId + "-" + a.iQuestId + ".wav";
                        sub.iScore += a.iScore;
                    }
                }
            }
        }
        int n = 0;
        for (Practice p : s.practice) {
            p.t = at(nowSec, p.at);
            p.audio = "/files/audio/practice-" + (++n) + ".wav";
        }
        for (Feedback f : s.feedback) {
            f.iUserId = s.teacher.iUserId;
            f.tCreateTime = Api.timeText(at(nowSec, f.createdAt));
            if (f.iState != 0) f.tReplyTime = Api.timeText(at(nowSec, f.repliedAt));
        }
        return s;
    }

    private static long at(long nowSec, double hours) {
        return nowSec + Math.round(hours * 3600);
    }

    // ---- lookups ----

    Student student(int id) {
        for (Student st : students) if (st.iStuId == id) return st;
        return null;
    }

    Clazz clazz(String id) {
        for (Clazz c : classes) if (c.sClassId.equals(id) && !c.archived) return c;
        return null;
    }

    Book book(int id) {
        for (Book b : books) if (b.iQBankId == id) return b;
        return null;
    }

    /** A task by its _id, its sTaskId, or one of the per-class ids in its sTaskId. */
    Task task(String id) {
        if (id == null) return null;
        for (Task t : tasks) {
            if (id.equals(t._id) || id.equals(t.sTaskId)) return t;
        }
        for (Task t : tasks) {
            for (String part : t.sTaskId.split(",")) if (part.equals(id)) return t;
        }
        return null;
    }

    Submission submission(Task t, int stuId) {
        for (Submission sub : t.submissions) if (sub.iStuId == stuId) return sub;
        return null;
    }

    /** The teacher's live classes the student is in. */
    List<Clazz> classesOf(int stuId) {
        List<Clazz> list = new ArrayList<>();
        for (Clazz c : classes) if (!c.archived && c.students.contains(stuId)) list.add(c);
        return list;
    }
}
