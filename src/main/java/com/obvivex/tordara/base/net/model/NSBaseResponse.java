/*
 * Generic serializable envelope with a result code, a message and a payload of type T. toString
 * prints one field per line under the label "LzyResponse".
 */
package com.obvivex.tordara.base.net.model;

import java.io.Serializable;

public class NSBaseResponse<T> implements Serializable {

    /**
     * The serialVersionUID is fixed, so serialized instances stay readable while this class
     * changes in compatible ways.
     */
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
