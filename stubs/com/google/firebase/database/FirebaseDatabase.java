// Stand-in for Firebase Realtime Database (an in-memory tree), written for this app.
// One database per process: a tree of key-ordered maps whose leaves are String, Long, Double or Boolean.
// Every listener callback is posted to the main looper, never run inside the call that caused it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Firebase's key order: keys that are 32-bit integers first, by value; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null || ib != null) {
            return ia != null ? -1 : 1;
        }
        return a.compareTo(b);
    };
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final TreeMap<String, Object> ROOT = new TreeMap<>(KEY_ORDER); // also the lock
    private static final List<ChildRegistration> CHILD_LISTENERS = new ArrayList<>();
    private static long lastPushTime;
    private static long pushCounter;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A reference to a slash-separated path from the root ("" is the root). */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(split(path));
    }

    // ---- paths and keys ----

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        return segments;
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }

    /** 8 characters of time in milliseconds, then 12 of a counter within that millisecond: sorts by creation. */
    static String nextPushKey() {
        synchronized (ROOT) {
            long now = Math.max(System.currentTimeMillis(), lastPushTime);
            if (now == lastPushTime) {
                pushCounter++;
            } else {
                lastPushTime = now;
                // The twelve low characters come from a counter that restarts at zero in each new
                // millisecond, whereas the real SDK fills them with random characters and only
                // increments them within the same millisecond; two processes pushing in the same
                // millisecond here make equal keys.
                pushCounter = 0;
            }
            char[] key = new char[20];
            long t = now;
            for (int i = 7; i >= 0; i--, t /= 64) {
                key[i] = PUSH_CHARS.charAt((int) (t % 64));
            }
            long n = pushCounter;
            for (int i = 19; i >= 8; i--, n /= 64) {
                key[i] = PUSH_CHARS.charAt((int) (n % 64));
            }
            return new String(key);
        }
    }

    // ---- the tree ----

    /** A stored copy of a written value, as Firebase keeps it: whole numbers become Long, empty maps nothing. */
    private static Object store(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) {
            return v;
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (v instanceof Double || v instanceof Float) {
                double d = n.doubleValue();
                return d == Math.rint(d) && Math.abs(d) < 9.0e18 ? (Object) (long) d : (Object) d;
            }
            return n.longValue();
        }
        Map<String, Object> source = new LinkedHashMap<>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                source.put(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (v instanceof List) {
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) {
                source.put(String.valueOf(i), list.get(i));
            }
        } else {
            // Any other class, such as a plain Java object, throws here, whereas the real SDK
            // turns bean-style objects into maps of their properties before storing them.
            throw new IllegalArgumentException("Firebase stand-in cannot store a " + v.getClass().getName());
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object child = store(e.getValue());
            if (child != null) {
                node.put(e.getKey(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object v) {
        if (!(v instanceof TreeMap)) {
            return v;
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((TreeMap<String, Object>) v).entrySet()) {
            node.put(e.getKey(), copy(e.getValue()));
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object get(List<String> path) {
        Object node = ROOT;
        for (String key : path) {
            if (!(node instanceof TreeMap)) {
                return null;
            }
            node = ((TreeMap<String, Object>) node).get(key);
        }
        return node;
    }

    /** Puts a stored value at a path (null deletes it), making parents as needed and pruning empty ones. */
    @SuppressWarnings("unchecked")
    private static void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            ROOT.clear();
            if (value instanceof TreeMap) {
                ROOT.putAll((TreeMap<String, Object>) value);
            }
            return;
        }
        List<TreeMap<String, Object>> chain = new ArrayList<>();
        TreeMap<String, Object> node = ROOT;
        chain.add(node);
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = node.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (value == null) {
                    return; // nothing there to delete
                }
                next = new TreeMap<String, Object>(KEY_ORDER); // a leaf in the way is replaced
                node.put(path.get(i), next);
            }
            node = (TreeMap<String, Object>) next;
            chain.add(node);
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        for (int i = chain.size() - 1; i > 0 && chain.get(i).isEmpty(); i--) {
            chain.get(i - 1).remove(path.get(i - 1));
        }
    }

    // ---- writes ----

    static void update(List<String> path, Map<String, Object> update) {
        synchronized (ROOT) {
            Map<String, TreeMap<String, Object>> before = childrenOfWatchedNodes(path);
            for (Map.Entry<String, Object> e : update.entrySet()) {
                List<String> target = new ArrayList<>(path);
                // Keys are split and written in the map's iteration order without the real SDK's
                // checks, which reject keys containing '.', '#', '$', '[' or ']' and an update in
                // which one path is an ancestor of another; here a later entry simply overwrites
                // or extends what an earlier one wrote.
                target.addAll(split(e.getKey()));
                put(target, store(e.getValue()));
            }
            postChildEvents(before);
        }
    }

    static void remove(List<String> path) {
        synchronized (ROOT) {
            Map<String, TreeMap<String, Object>> before = childrenOfWatchedNodes(path);
            put(path, null);
            postChildEvents(before);
        }
    }

    // ---- listeners ----

    private static final class ChildRegistration {
        final List<String> path;
        final ChildEventListener listener;
        volatile boolean active = true;

        ChildRegistration(List<String> path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> childrenCopy(List<String> path) {
        Object node = get(path);
        return node instanceof TreeMap ? (TreeMap<String, Object>) copy(node) : new TreeMap<>(KEY_ORDER);
    }

    static void addChildListener(List<String> path, ChildEventListener listener) {
        synchronized (ROOT) {
            ChildRegistration reg = new ChildRegistration(path, listener);
            CHILD_LISTENERS.add(reg);
            String previous = null;
            for (Map.Entry<String, Object> e : childrenCopy(path).entrySet()) {
                postAdded(reg, new DataSnapshot(e.getKey(), e.getValue()), previous);
                previous = e.getKey();
            }
        }
    }

    static void removeChildListener(List<String> path, ChildEventListener listener) {
        synchronized (ROOT) {
            for (int i = CHILD_LISTENERS.size() - 1; i >= 0; i--) {
                ChildRegistration reg = CHILD_LISTENERS.get(i);
                if (reg.listener == listener && reg.path.equals(path)) {
                    reg.active = false;
                    CHILD_LISTENERS.remove(i);
                }
            }
        }
    }

    static void readOnce(List<String> path, ValueEventListener listener) {
        synchronized (ROOT) {
            DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(get(path)));
            post(() -> listener.onDataChange(snapshot));
        }
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /** Before a write at path: the children of every watched node the write may touch, keyed by path. */
    private static Map<String, TreeMap<String, Object>> childrenOfWatchedNodes(List<String> path) {
        Map<String, TreeMap<String, Object>> before = new LinkedHashMap<>();
        for (ChildRegistration reg : CHILD_LISTENERS) {
            String key = String.join("/", reg.path);
            if (related(reg.path, path) && !before.containsKey(key)) {
                before.put(key, childrenCopy(reg.path));
            }
        }
        return before;
    }

    /** After a write: compares each watched node's children with before and posts the differences. */
    @SuppressWarnings("unchecked")
    private static void postChildEvents(Map<String, TreeMap<String, Object>> before) {
        for (ChildRegistration reg : new ArrayList<>(CHILD_LISTENERS)) {
            TreeMap<String, Object> old = before.get(String.join("/", reg.path));
            if (old == null) {
                continue;
            }
            Object node = get(reg.path);
            TreeMap<String, Object> now = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, Object> e : old.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                    post(() -> {
                        if (reg.active) {
                            reg.listener.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                if (!old.containsKey(e.getKey())) {
                    postAdded(reg, new DataSnapshot(e.getKey(), copy(e.getValue())), previous);
                } else if (!old.get(e.getKey()).equals(e.getValue())) {
                    DataSnapshot snapshot = new DataSnapshot(e.getKey(), copy(e.getValue()));
                    String prev = previous;
                    post(() -> {
                        if (reg.active) {
                            reg.listener.onChildChanged(snapshot, prev);
                        }
                    });
                }
                previous = e.getKey();
            }
        }
    }

    private static void postAdded(ChildRegistration reg, DataSnapshot snapshot, String previous) {
        post(() -> {
            if (reg.active) {
                reg.listener.onChildAdded(snapshot, previous);
            }
        });
    }
}
