package com.privilin.sdk.config;

/**
 * The error codes of beacon configuration and firmware update, with their messages.
 */
public class PriviLinConfigException extends Exception {

    public PriviLinConfigException(int code) {
        super(getMessage(code));
    }

    public static String getMessage(int code) {
        switch (code) {
            case 10000:
                return "The beacon did not connect";
            case 10002:
                return "The beacon's services were not found";
            case 20008:
                return "Writing to the beacon failed";
            case 30001:
                return "Bad address or reply";
            case 30008:
                return "Reading from the beacon failed";
            case 30009:
                return "Unknown reply";
            case 40001:
                return "Service not found on the beacon";
            case 40002:
                return "Characteristic not found on the beacon";
            case 40003:
                return "Bad reply data";
            case 40004:
            case 40005:
                return "This beacon version is not supported";
            case 70005:
                return "The beacon's device information could not be read";
            case 70006:
                return "This beacon cannot take a firmware update";
            case 70007:
                return "The beacon has no firmware update service";
            case 70008:
                return "The firmware file could not be read";
            case 70009:
                return "The firmware image is for the slot already running";
            case 70010:
                return "Sending the firmware failed";
            default:
                return "Error " + code;
        }
    }
}
