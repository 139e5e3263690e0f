/*
 * Reads pattern settings from a JSON file named pattern.mk in the agent's tordaraDir and returns
 * either the on flag or the saved pattern value. Each call reads the file again, while the path is
 * built once and kept in a static field. A missing or unreadable file gives an empty JSON object,
 * so both lookups get whatever NSJsonUtil returns for a missing key.
 */
package com.tordara.pwdsdk.verification.pattern;

import android.content.Context;

import com.tordara.TordaRaAgent;
import com.obvivex.tordara.base.util.NSJsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * 手势、指纹等工具类
 */

public class NSPatternUtil {
    private static String PATTERN_FILE_PATH = null;
    public static final String SYSTEM_FILE_PATTERN = "pattern.mk";
    private static final String KEY_PATTERN_ON = "pattern_on";//应用设置
    private static final String KEY_PATTERN_VALUE = "pattern_value";
    private static JSONObject readData(Context context) {
        // The path is built on the first call and reused after that, even for a different context.
        // tordaraDir is joined with no separator, so it must already end with one.
        if(PATTERN_FILE_PATH==null){
            PATTERN_FILE_PATH = TordaRaAgent.getInstance(context).tordaraDir + SYSTEM_FILE_PATTERN;
        }
        JSONObject patternSetting;
        File file = new File(PATTERN_FILE_PATH);
        if (file.exists()) {
            StringBuffer stringBuffer = new StringBuffer();
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String str;
                // readLine removes line breaks, so the file is joined into one string before
                // parsing. That is harmless for JSON.
                while ((str = br.readLine()) != null) {
                    stringBuffer.append(str);
                }
                patternSetting = NSJsonUtil.string2JsonObject(stringBuffer.toString());
            } catch (Exception e) {
                patternSetting = new JSONObject();
            }
        } else {
            patternSetting = new JSONObject();
        }
        return patternSetting;
    }
    public static boolean isPatternOn(Context context) {
        JSONObject jsonObject = readData(context);
        return NSJsonUtil.getBoolean(jsonObject, KEY_PATTERN_ON);
    }
    public static String getPatternValue(Context context) {
        JSONObject jsonObject = readData(context);
        return NSJsonUtil.getString(jsonObject,KEY_PATTERN_VALUE);
    }
}
