/*
 * Stands in for micro-service discovery and the platform server's ("overt", SB103001) account
 * endpoints: sign-in with the MD5 password, the user's profile, and feedback.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StartApi {

    private final StubServer server;
    private final Seed seed;

    StartApi(StubServer server) {
        this.server = server;
        this.seed = server.seed;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/micro/service/list", this::discovery);
        routes.put("/overt/main/login", this::login);
        routes.put("/overt/main/get-user-info", this::userInfo);
        routes.put("/overt/main/feedback-list", this::feedbackList);
        routes.put("/overt/main/feedback", this::feedback);
    }

    /** {"sServiceType":"SA101005,SB103001,..."} → the base URLs of each service asked. */
    private Object discovery(JsonObject b) throws Api.Refusal {
        List<String> codes = Api.list(Api.need(b, "sServiceType"));
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (String code : codes) {
            List<String> urls = new ArrayList<>();
            urls.add(server.url() + base(code));
            map.put(code, urls);
        }
        return map;
    }

    private static String base(String code) {
        switch (code) {
            case "SA101005":
                return "/speak_train";
            case "SB103001":
                return "/overt";
            case "SB103013":
                return "/box";
            case "SB103015":
                return "/control";
            default:
                return "/svc/" + code;
        }
    }

    private Object login(JsonObject b) throws Api.Refusal {
        String account = Api.str(b, "sLogonName");
        String pwd = Api.str(b, "sLogonPwd");
        if (account == null || account.trim().isEmpty()) throw new Api.Refusal(1001, "请输入账号");
        if (pwd == null || pwd.isEmpty()) throw new Api.Refusal(1001, "请输入密码");
        Seed.Teacher t = seed.teacher;
        if (!account.trim().equals(t.sLogonName)) throw new Api.Refusal(1002, "账号不存在");
        if (!pwd.equalsIgnoreCase(t.sPasswordMd5)) throw new Api.Refusal(1003, "密码错误");
        return Api.obj("sSessionId", t.sSessionId, "iUserId", t.iUserId,
                "iSchoolId", seed.school.iSchoolId, "sSchoolName", seed.school.sSchoolName);
    }

    private Object userInfo(JsonObject b) {
        Seed.Teacher t = seed.teacher;
        return Api.obj("iUserId", t.iUserId, "sUserName", t.sUserName, "sUserSex", t.sUserSex,
                "sGrade", t.sGrade, "iSchoolId", seed.school.iSchoolId, "sSchoolName", seed.school.sSchoolName,
                "sSelfPhone", t.sSelfPhone, "sFatherPhone", "", "sMotherPhone", "", "sOtherPhone", "",
                "sPortrait", server.url() + "/files/portrait/" + t.iUserId + ".png");
    }

    /** The teacher's feedback, newest first. */
    private Object feedbackList(JsonObject b) {
        List<Object> list = new ArrayList<>();
        for (Seed.Feedback f : seed.feedback) {
            if (f.iUserId != seed.teacher.iUserId) continue;
            list.add(0, Api.obj("iUserId", f.iUserId, "iAppCode", f.iAppCode, "sContent", f.sContent,
                    "tCreateTime", f.tCreateTime, "iState", f.iState, "sReplyContent", f.sReplyContent,
                    "tReplyTime", f.tReplyTime));
        }
        return list;
    }

    private Object feedback(JsonObject b) throws Api.Refusal {
        String content = Api.str(b, "sContent");
        if (content == null || content.trim().isEmpty()) throw new Api.Refusal(1101, "意见与反馈不能为空");
        if (content.length() > 200) throw new Api.Refusal(1102, "内容字符数超过限制");
        Seed.Feedback f = new Seed.Feedback();
        f.iUserId = seed.teacher.iUserId;
        f.iAppCode = Api.num(b, "C", 0);
        f.sContent = content;
        f.tCreateTime = Api.timeText(Api.now());
        seed.feedback.add(f);
        return Api.obj("iState", f.iState);
    }
}
