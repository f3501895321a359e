/*
 * Stand-in for the sign-in platform (another app on the device that signs the teacher in and
 * launches this app). Sign-in services are not rebuilt: this plain stand-in reads the signed-in
 * teacher from stubs/platform/platform.properties and gives the app what the platform would: the
 * user row and the cached user JSON of its provider, and SplashActivity's launch extras.
 */
package stub.platform;

import android.content.ContentValues;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.velrotro.utils.BaseParamInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PlatformSettings {

    public static final String FILE = "stubs/platform/platform.properties";

    private final Properties props = new Properties();

    private PlatformSettings() {
    }

    /**
     * Reads the settings file; {port} in its values becomes the stand-in server's port.
     */
    public static PlatformSettings load(int port) {
        PlatformSettings settings = new PlatformSettings();
        File file = new File(System.getProperty("basedir", "."), FILE);
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            settings.props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        for (String key : settings.props.stringPropertyNames()) {
            settings.props.setProperty(key, settings.props.getProperty(key).replace("{port}", String.valueOf(port)));
        }
        return settings;
    }

    public String get(String key) {
        return props.getProperty(key, "");
    }

    private int getInt(String key) {
        return Integer.parseInt(get(key));
    }

    /**
     * The provider's user row (the columns CPVDUserDao reads).
     */
    public ContentValues userRow() {
        ContentValues cv = new ContentValues();
        cv.put("user_id", Long.parseLong(get("user.id")));
        cv.put("user_name", get("user.name"));
        cv.put("user_type", getInt("user.type"));
        cv.put("phone", get("user.phone"));
        cv.put("school_id", getInt("school.id"));
        cv.put("school_name", get("school.name"));
        cv.put("group_id", getInt("user.group"));
        cv.put("session", get("user.token"));
        cv.put("account_name", get("user.account"));
        cv.put("password", get("user.password"));
        return cv;
    }

    /**
     * The CPVDUser JSON the provider caches under the key "user".
     */
    public String userJson() {
        JsonObject user = new JsonObject();
        user.addProperty("userId", Long.parseLong(get("user.id")));
        user.addProperty("username", get("user.name"));
        user.addProperty("userType", getInt("user.type"));
        user.addProperty("phone", get("user.phone"));
        user.addProperty("schoolId", getInt("school.id"));
        user.addProperty("schoolName", get("school.name"));
        user.addProperty("groupId", getInt("user.group"));
        user.addProperty("accessToken", get("user.token"));
        user.addProperty("accountName", get("user.account"));
        user.addProperty("password", get("user.password"));
        user.addProperty("environment", getInt("environment"));
        user.addProperty("microService", get("micro.service"));
        return user.toString();
    }

    /**
     * The extras the platform launches SplashActivity with (read by BaseParamInfo).
     */
    public Bundle launchExtras() {
        Bundle extras = new Bundle();
        extras.putString(BaseParamInfo.COURSE_USID, get("user.id"));
        extras.putString(BaseParamInfo.COURSE_USUID, get("user.account"));
        extras.putString(BaseParamInfo.COURSE_NAME, get("user.name"));
        extras.putString(BaseParamInfo.COURSE_PASSWORD, get("user.password"));
        extras.putString(BaseParamInfo.COURSE_SESSIONID, get("user.token"));
        extras.putBoolean(BaseParamInfo.COURSE_IS_ONLINE, true);
        extras.putInt(BaseParamInfo.COURSE_USERTYPE, getInt("user.type"));
        extras.putInt(BaseParamInfo.COURSE_SCHOOL_ID, getInt("school.id"));
        return extras;
    }
}
