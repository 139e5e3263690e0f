/*
 * Translates a native error, given as a code type and a code, into a SessionError with a default
 * message, and falls back to error 1 when no case matches.
 */
package com.belrazo.meetsdk.error2;

import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.error.SessionErrorImpl;

public final class ErrorMapper {

    public static SessionError toSessionError(final MxSession.ComponentType type, final int codeType, final int code) {
        // default
        SessionError error = SessionErrorImpl.createWithDefaultMessage(1);
        // For type 10, code 31 gives 1027 for Audio and 1283 for any other component, so (Video,
        // 10, 31) yields 1283, and code 32 gives 1028. Every other type maps codes 9 and 13 to 3.
        if (codeType == 10) {
            switch (code) {
                case 31:
                    if (type == MxSession.ComponentType.Audio) {
                        error = SessionErrorImpl.createWithDefaultMessage(1027);
                    } else {
                        error = SessionErrorImpl.createWithDefaultMessage(1283);
                    }
                    break;
                case 32:
                    error = SessionErrorImpl.createWithDefaultMessage(1028);
                    break;
            }
        } else {
            switch (code) {
                case 13:
                case 9:
                    error = SessionErrorImpl.createWithDefaultMessage(3);
                    break;
            }
        }

        return error;
    }

}
