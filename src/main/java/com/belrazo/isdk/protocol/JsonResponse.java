package com.belrazo.isdk.protocol;

import com.belrazo.isdk.util.Log;
import com.belrazo.isdk.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a response string and exposes its "code" as a ResponseCodeType plus its state, data and
 * error parts.
 */
public class JsonResponse {

    public static final int RESPONSE_CODE_NONE = 0;
    public static final int RESPONSE_CODE_SUCCESS = 10000;
    public static final int RESPONSE_CODE_PENDING = 10001;
    public static final int RESPONSE_CODE_ERROR = 10002;

    private JSONObject mJsonResponse;

    public String responseStr;
    public String responseCode;

    private static final String JSON_SUCCESS = "{\"code\": \"RESPONSE_SUCCESS\"}";
    private static final String JSON_PENDING = "{\"code\": \"RESPONSE_PENDING\"}";
    private static final String JSON_ERROR = "{\"code\": \"RESPONSE_ERROR\"}";
    /**
     * The literal text "null" followed by a newline, treated like an empty response.
     */
    private static final String INVALID_RESP = "null\n";

    public String responseState;

    public enum ResponseErrorCode {
        ;
    }

    private ResponseCodeType responseCodeType;

    public enum ResponseCodeType {
        SUCCESS, ERROR, PENDING, NONE
    }

    /**
     * Defaults to a synthetic success body, so a bare instance reports SUCCESS.
     */
    public JsonResponse() {
        this(JSON_SUCCESS);
    }

    /**
     * @param responseStr the response string.
     */
    public JsonResponse(String responseStr) {
        this.responseStr = responseStr;
        // An empty string skips parsing, leaving the code type and parsed object null.
        if (!TextUtils.isEmpty(this.responseStr)) {
            parseResponse();
        }
    }

    public JsonResponse(int rspCode, String responseStr) {
        // Missing or invalid bodies are replaced by a synthetic one chosen from rspCode, so
        // parseResponse always has JSON; any code other than pending or success maps to the error
        // body.
        if (TextUtils.isEmpty(responseStr) || responseStr.equals(INVALID_RESP)) {
            if (rspCode == RESPONSE_CODE_PENDING)
                responseStr = JSON_PENDING;
            else if (rspCode == RESPONSE_CODE_SUCCESS)
                responseStr = JSON_SUCCESS;
            else
                responseStr = JSON_ERROR;
        }

        // Never true here, since INVALID_RESP was replaced just above.
        if (responseStr.equals(INVALID_RESP)) {
            Log.e("JsonResponse",
                    "JsonResponse response is INVALID_RESP, need check internal SDK!");
        }

        this.responseStr = responseStr;

        parseResponse();
    }

    /**
     * Malformed JSON is only logged; mJsonResponse then stays null and every getter returns its
     * empty default.
     */
    private void parseResponse() {
        try {
            mJsonResponse = new JSONObject(responseStr);
            if (mJsonResponse.has("code")) {
                responseCode = mJsonResponse.optString("code", null);
                setResponseCodeType();
            }
            if (mJsonResponse.has("state")) {
                responseState = mJsonResponse.optString("state", null);
                mJsonResponse.put("state", responseState);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * get the state from response;
     *
     * @return the response state, return null if not exist;
     */
    public String getState() {
        return responseState;
    }

    /**
     * get response code type;
     *
     * @return return the response code type.
     */
    public ResponseCodeType getCodeType() {
        return responseCodeType;
    }

    /**
     * Maps the response code to the response code type.
     */
    private void setResponseCodeType() {
        // Throws NullPointerException if "code" held JSON null, because optString then returns
        // null.
        switch (responseCode) {
            case "RESPONSE_SUCCESS":
                responseCodeType = ResponseCodeType.SUCCESS;
                break;
            case "RESPONSE_PENDING":
                responseCodeType = ResponseCodeType.PENDING;
                break;
            // Both "RESPONSE_FAILED" and "RESPONSE_ERROR", used by JSON_ERROR, map to ERROR.
            case "RESPONSE_ERROR":
            case "RESPONSE_FAILED":
                responseCodeType = ResponseCodeType.ERROR;
                break;
            default:
                responseCodeType = ResponseCodeType.NONE;
                break;
        }
    }

    /**
     * @return true if request respond fail or success
     */
    public boolean isRequestDone() {
        return responseCodeType == ResponseCodeType.SUCCESS
                || responseCodeType == ResponseCodeType.ERROR;
    }

    /**
     * @return true if the response code is success.
     */
    public boolean isRequestSuccess() {
        return responseCodeType == ResponseCodeType.SUCCESS;
    }

    /**
     * return is request pending.
     *
     * @return true if the response code is pending.
     */
    public boolean isRequestPending() {
        return responseCodeType == ResponseCodeType.PENDING;
    }

    @Override
    public String toString() {
        return responseStr;
    }

    /**
     * Get All data from the response;
     *
     * @return the JsonResponseData.
     */
    public JsonResponseData getDatas() {
        if (mJsonResponse == null)
            return null;
        JSONObject data = mJsonResponse.optJSONObject("data");
        return data != null ? new JsonResponseData(data) : null;
    }

    /**
     * Get the String array value with the given key.
     *
     * @param key the key of the wanted data.
     * @return the String array, or null if missing or empty.
     */
    public String[] stringArrayValueWithKey(String key) {
        if (mJsonResponse == null)
            return null;
        JSONArray jsonArray = mJsonResponse.optJSONArray(key);
        // An empty array is returned as null, the same as a missing key.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        String[] array = new String[jsonArray.length()];
        for (int i = 0; i < array.length; i++) {
            array[i] = jsonArray.optString(i, null);
        }
        return array;
    }

    /**
     * Get error from the response;
     * eg.
     * {"code" : "RESPONSE_ERROR", "error": { "code": 534353, "description": "bad world", "data": {} } }
     *
     * @return the {@link JsonResponseData}. <br>Return null if no error exists.
     */
    @Deprecated
    public JsonResponseData getError() {
        if (mJsonResponse == null)
            return null;
        JSONObject error = mJsonResponse.optJSONObject("error");
        return error != null ? new JsonResponseData(error) : null;
    }

    /**
     * @return the detail_code of from the response;
     * eg.
     * {"code" :"RESPONSE_ERROR", "error": { "code": 534353, "detail_code": 120520, "description":"upload token expire", "data": {} } }
     */
    public int getErrorCode() {
        if (mJsonResponse == null)
            return 0;
        JSONObject error = mJsonResponse.optJSONObject("error");
        if (error != null)
            return error.optInt("detail_code", 0);
        return 0;
    }

    /**
     * @return the description of from the response;
     * eg.
     * {"code" :"RESPONSE_ERROR", "error": { "code": 534353, "detail_code": 120520, "description":"upload token expire", "data": {} } }
     */
    public String getErrorDescription() {
        if (mJsonResponse == null)
            return null;
        JSONObject error = mJsonResponse.optJSONObject("error");
        if (error != null)
            return error.optString("description");
        return null;
    }
}
