/*
 * Pairs a form field name with the file path read from its value.
 */
package com.obvivex.tordara.worktable.http;

public class FileData {

    public String name;
    public String filePath;

    public FileData(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }
}
