/*
 * Result codes returned to callers of the open-platform API: 0 for success, -1 for error, -2 for
 * an unsupported method.
 */
package com.obvivex.tordara.openplatform;

public class NSOpenConstants {

    /** SDK中使用的错误码(对外) */
    public static class Code {

        /** 成功 */
        public static final int CODE_SUCCESS = 0;

        /** 错误 */
        public static final int CODE_ERROR = -1;

        /** 不支持该方法 */
        public static final int CODE_METHOD_NOT_SUPPORT = -2;

    }

}
