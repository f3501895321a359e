/*
 * Derives per-book counts and durations from the configured book name. Each getter reads the name
 * stored under used_book_name, which defaults to empty, and returns a fixed number chosen by which
 * keyword the name contains, falling back to a default when none matches.
 */
package com.velrotro.oetteacher.util;

import com.velrotro.oetteacher.AppConfig;

public class ScoreUtil {
    public static int getRead(String name){
        // A null argument falls back to the configured name, so callers may pass null. The keyword
        // checks run in order, so a name containing both the first and the second keyword returns
        // 3.
        if(null == name){
            name = getName();
        }
        if(name.contains("宁波")){
            return 3;
        }else if(name.contains("嘉兴")){
            return 4;
        }
        return 2;
    }

    public static int getRead(){
        String name = getName();
        return getRead(name);
    }

    public static int getScence(String name){
        if(null == name){
            name = getName();
        }
        if(name.contains("宁波")){
            return 2;
        }
        return 5;
    }
    public static int getScence(){
        String name = getName();
        return getScence(name);
    }

    public static int getTalk(){
        String name = getName();
        return getTalk(name);
    }

    public static int getTalk(String name){
        if(null == name){
            name = getName();
        }
        if(name.contains("宁波")
                || name.contains("嘉兴")){
            return 5;
        }
        return 3;
    }

    /**
     * The prepare and talk-time getters always read the configured name and take no argument. A
     * name containing their keyword gives 60, and any other name, including an empty one, gives
     * the default.
     */
    public static int getTalkPrepare(){
        String name = getName();
        if(name.contains("温州")){
            return 60;
        }
        return 120;
    }
    public static int getTalkTime(){
        String name = getName();
        if(name.contains("温州")){
            return 60;
        }
        return 90;
    }

    private static String getName(){
        return AppConfig.get("used_book_name","");
    }

}
