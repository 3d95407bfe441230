package com.dravivex.train.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/** The backend stand-in's in-memory records: companies, users by mobile, WeChat users and login sessions. */
final class Store {
    static final long SESSION_LIFETIME = 7L * 24 * 3600 * 1000;

    static final class Company {
        final String no, name, shareId;

        Company(String no, String name, String shareId) {
            this.no = no;
            this.name = name;
            this.shareId = shareId;
        }
    }

    static final class User {
        final String mobile;
        final String name;
        /** Not in the seed: a mobile seen first at login. */
        final boolean guest;
        /** company_no -> emp_id of this person's employee records. */
        final Map<String, String> employees = new LinkedHashMap<>();
        /** company_no of the companies bound to the account. */
        final Set<String> bound = new LinkedHashSet<>();
        String currentEmployee = "";
        /** Department, job title, whether a portrait is on file, and courses and minutes learnt. */
        String department = "", jobTitle = "";
        boolean portrait;
        int courses, minutes;
        /** Set by a passed face check test. */
        boolean faceChecked;

        User(String mobile, String name, boolean guest) {
            this.mobile = mobile;
            this.name = name;
            this.guest = guest;
        }
    }

    static final class Session {
        final String token = TrainServer.randomHex(16);
        final long expires = System.currentTimeMillis() + SESSION_LIFETIME;
        /** The mobile of an SMS login; null for a WeChat login. */
        final String mobile;
        /** The WeChat user of a WeChat login; null for an SMS login. */
        final String unionid;

        Session(String mobile, String unionid) {
            this.mobile = mobile;
            this.unionid = unionid;
        }
    }

    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, User> users = new HashMap<>();
    /** unionid -> mobile bound to that WeChat user ("" for none). */
    final Map<String, String> wechat = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Uploaded log files, oldest first. */
    final List<LogUpload> logUploads = new ArrayList<>();

    /** A log file as uploaded, with its upload headers (empId, mobile, fileDate). */
    static final class LogUpload {
        final String empId, mobile, fileDate;
        final byte[] content;

        LogUpload(String empId, String mobile, String fileDate, byte[] content) {
            this.empId = empId;
            this.mobile = mobile;
            this.fileDate = fileDate;
            this.content = content;
        }
    }
    /** The seed as read, for the endpoint classes that keep their own records. */
    final Properties seed = new Properties();

    Store(Path seed) throws IOException {
        Properties properties = this.seed;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            String[] key = ((String) entry.getKey()).split("\\.", 2);
            String[] fields = (entry.getValue() + "||").split("\\s*\\|\\s*", -1);
            if (key[0].equals("company")) {
                companies.put(key[1], new Company(key[1], fields[0], fields[1]));
            } else if (key[0].equals("user")) {
                User user = new User(key[1], fields[0], false);
                for (String record : fields[1].split(",")) {
                    if (!record.isEmpty()) user.employees.put(record.split(":")[0], record.split(":")[1]);
                }
                for (String no : fields[2].split(",")) {
                    if (!no.isEmpty()) user.bound.add(no);
                }
                if (!user.bound.isEmpty()) user.currentEmployee = user.employees.get(user.bound.iterator().next());
                user.department = fields[3];
                user.jobTitle = fields[4];
                user.portrait = fields[5].equals("yes");
                user.courses = Integer.parseInt(fields[6]);
                user.minutes = Integer.parseInt(fields[7]);
                users.put(key[1], user);
            } else if (key[0].equals("wechat")) {
                wechat.put(key[1], fields[0]);
            }
        }
    }

    /** The user of a mobile, made a guest with no records at first sight. */
    User user(String mobile) {
        return users.computeIfAbsent(mobile, m -> new User(m, "", true));
    }

    Session login(String mobile, String unionid) {
        Session session = new Session(mobile, unionid);
        sessions.put(session.token, session);
        return session;
    }

    /** The mobile of a session ("" when its WeChat user has none bound yet). */
    String mobile(Session session) {
        return session.unionid == null ? session.mobile : wechat.get(session.unionid);
    }
}
