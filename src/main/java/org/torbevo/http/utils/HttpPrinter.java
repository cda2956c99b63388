/*
 * Writes a request's params, headers, string entity and URL to the debug log, each line prefixed
 * with the tag and "--".
 */
package org.torbevo.http.utils;

import org.torbevo.http.AyoRequest;

public class HttpPrinter {

    public static void printRequest(String tag, AyoRequest request) {
        // Any exception while reading or printing the request fields is caught and only its stack
        // trace printed, so a failure here does not reach the caller.
        try {
            LogInner.debug(tag + "----------------------");
            LogInner.debug(tag + "--request param：");


            HttpHelper.printMap(tag + "--", request.params);

            LogInner.debug(tag + "--request header：");
            HttpHelper.printMap(tag + "--", request.headers);
            LogInner.debug(tag + "--request eintity：");
            LogInner.debug(tag + "--" + request.stringEntity);
            LogInner.debug(tag + "--" + tag + "--reqeust URL：");
            LogInner.debug(tag + "--" + request.url);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public static void print(String tag, String text) {
        LogInner.debug(tag + "--" + text);
    }
}
