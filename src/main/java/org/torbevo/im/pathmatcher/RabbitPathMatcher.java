/*
 * Turns a dot-separated subscription path into a regular expression and tests the message's
 * destination header against it. A missing header never matches.
 */
package org.torbevo.im.pathmatcher;

import java.util.ArrayList;

import org.torbevo.im.dto.StompMessage;

/**
 * 按RabbitMQ路由键规则匹配：* 匹配一段，# 匹配任意多段
 */
public class RabbitPathMatcher implements PathMatcher {

    @Override
    public boolean matches(String path, StompMessage msg) {
        String dest = msg.findHeader("destination");
        if(dest == null) return false;
        String[] parts = path.split("\\.");
        ArrayList<String> regexParts = new ArrayList<>();
        for(String part : parts){
            switch (part){
                // A whole * segment matches exactly one non-empty segment without dots, so "a.*.c"
                // matches "a.b.c" but not "a.b.d.c". A whole # segment becomes ".*", which can
                // span dots.
                case "*":
                    regexParts.add("[^.]+");
                    break;
                case "#":
                    regexParts.add(".*");
                    break;
                default:
                    // Inside a longer segment, * becomes ".*" and can also cross dots.
                    regexParts.add(part.replaceAll("\\*", ".*"));
            }
        }
        StringBuilder sb = new StringBuilder();
        for(String regexPart : regexParts){
            if(sb.length()>0){
                sb.append("\\.");
            }
            sb.append(regexPart);
        }
        String pattern = sb.toString();

        // String.matches requires the whole destination to match, not just a substring.
        return dest.matches(pattern);
    }

}
