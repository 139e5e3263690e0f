package com.obvivex.tordara.net.okgo.callback;

import com.obvivex.tordara.net.okgo.convert.FileConvert;

import java.io.File;

/**
 * Downloads the body into destFileDir/destFileName and hands back the File; download progress is
 * reported while it is written.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private FileConvert convert;

    public FileCallback(String destFileDir, String destFileName) {
        convert = new FileConvert(destFileDir, destFileName);
        convert.setCallback(this);
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File file = convert.convertResponse(response);
        response.close();
        return file;
    }
}
