// Stand-in for FFMpegAgent, the unpublished native ffmpeg wrapper of the original app
// (com.fiberhome.wx.mediacenter.ffmpeg). There is no codec here: a command line
// "ffmpeg ... -i <input> ... <output>" is carried out by copying the input to the output unchanged.
package com.fiberhome.wx.mediacenter.ffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FFMpegAgent {

    /**
     * Returns 0 when the output was written, 1 otherwise (as ffmpeg's exit code).
     */
    public static int executeCommandLine(String cmd) {
        if (cmd == null) {
            return 1;
        }
        String[] args = cmd.trim().split("\\s+");
        String input = null;
        for (int i = 0; i < args.length - 1; i++) {
            if ("-i".equals(args[i])) {
                input = args[i + 1];
            }
        }
        String output = args[args.length - 1];
        if (input == null || output.equals(input) || !new File(input).isFile()) {
            return 1;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(input);
            out = new FileOutputStream(output);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return 0;
        } catch (Exception e) {
            return 1;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
