package com.obvivex.tordara.base.net;

/**
 * Shared constants of the requests: the HTTP methods NSHttpHandler knows how to send.
 */
public class NSBaseRequestConstant {

    /**
     * PATH sends the PATCH verb, MULTPOST a multipart POST, DOWNLOAD a GET saved to a file and
     * UPLOAD a POST of raw bytes.
     */
    public enum HttpRequestMethod {
        GET("get"),
        HEAD("head"),
        OPTIONS("options"),
        PUT("put"),
        DELETE("delete"),
        PATH("patch"),
        TRACE("trace"),
        POST("post"),
        MULTPOST("multipartpost"),
        DOWNLOAD("download"),
        UPLOAD("Upload");

        private String mMethod = null;

        private HttpRequestMethod(String mMethod) {
            this.mMethod = mMethod;
        }

        public String getMethod() {
            return mMethod;
        }
    }
}
