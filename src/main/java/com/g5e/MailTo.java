/*
 * Parses a mailto URL into a map of parameters with lower-cased keys, and gives access to the to,
 * cc and subject values. parse merges addresses found before "?" with any "to" parameter. toString
 * writes the map back out as query parameters.
 */
package com.g5e;

import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Convenience class for generating and parsing mailto URLs.
 */
public class MailTo {
    /**
     * A key with no "=" maps to null, and for a duplicate key the last value wins.
     */
    private final HashMap<String, String> params = new HashMap<>();

    private MailTo() {
        /** Use {@link #parse(String)}. */
    }

    public static boolean isMailto(String url) {
        return url != null && url.startsWith("mailto:");
    }

    public static MailTo parse(String url) {
        // A null URL throws NullPointerException, and any other scheme throws MessageException.
        Objects.requireNonNull(url);

        if (!isMailto(url)) {
            throw new MessageException("Not a mailto scheme");
        }
        // Given a url like "mailto:me@example.com?subject=hello", the parsed data is
        // "me@example.com?subject=hello" which is the content after "mailto:"
        final Uri emailData = Uri.parse(url.substring("mailto:".length()));
        final MailTo m = new MailTo();
        final String query = emailData.getEncodedQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                String[] pair = part.split("=");
                if (pair.length != 0) {
                    m.params.put(
                            Uri.decode(pair[0]).toLowerCase(Locale.ROOT),
                            pair.length > 1 ? Uri.decode(pair[1]) : null
                    );
                }
            }
        }
        // `path` is the part between "mailto:" and the first "?".
        String to = emailData.getPath();
        // Path addresses come first and the query's "to" follows. For example, "mailto:x?to=y"
        // gives to "x, y".
        if (to != null) {
            String additionalTo = m.getTo();
            if (additionalTo != null) {
                to += ", " + additionalTo;
            }
            m.params.put("to", to);
        }
        return m;
    }

    public String getCc() {
        return params.get("cc");
    }

    public String getSubject() {
        return params.get("subject");
    }

    public String getTo() {
        return params.get("to");
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        // Nothing is written before "?". The recipients appear as a to= parameter, in HashMap
        // iteration order, and each pair ends with "&".
        sb.append("mailto:").append('?');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(Uri.encode(entry.getKey()));
            sb.append('=');
            sb.append(Uri.encode(entry.getValue()));
            sb.append('&');
        }
        return sb.toString();
    }
}
