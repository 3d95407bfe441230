package com.pingan.common.core.section;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each logged request/response pair to the sections that show logs (the HTTP log window's
 * cache); a section registers itself once.
 */
public class LogFlusher {
    private static final List<ExpandableSection> sections = new CopyOnWriteArrayList<>();

    public static void register(ExpandableSection section) {
        sections.add(section);
    }

    public static void flush(StringBuilder requestLog, StringBuilder responseLog) {
        for (ExpandableSection section : sections) {
            section.render(requestLog, responseLog);
        }
    }
}
