package com.quararen.nexus;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 数据的层级 key，如 of("user", "info", "name")：
 * 第一段为根 {@link #root()}，最后一段为 {@link #last()}。
 */
public final class NexusKey implements Iterable<String> {

    /**
     * 空 key（没有任何层级）
     */
    public static final NexusKey EMPTY = new NexusKey(Collections.<String>emptyList());

    private final List<String> path;

    private NexusKey(List<String> path) {
        this.path = path;
    }

    public static NexusKey of(String... keys) {
        if (keys == null || keys.length == 0) {
            return EMPTY;
        }
        return new NexusKey(Collections.unmodifiableList(new ArrayList<>(Arrays.asList(keys))));
    }

    /**
     * @return 只含第一段的根 key
     */
    public NexusKey root() {
        if (path.isEmpty()) {
            return EMPTY;
        }
        return isRoot() ? this : new NexusKey(path.subList(0, 1));
    }

    /**
     * @return 去掉最后一段的上级 key，根的上级为 {@link #EMPTY}
     */
    public NexusKey parent() {
        if (path.size() <= 1) {
            return EMPTY;
        }
        return new NexusKey(path.subList(0, path.size() - 1));
    }

    /**
     * @return 最后一段的名称
     */
    public String last() {
        return path.isEmpty() ? "" : path.get(path.size() - 1);
    }

    public boolean isRoot() {
        return path.size() == 1;
    }

    /**
     * @return 以 "." 连接的完整名称
     */
    public String name() {
        StringBuilder builder = new StringBuilder();
        for (String key : path) {
            if (builder.length() > 0) {
                builder.append('.');
            }
            builder.append(key);
        }
        return builder.toString();
    }

    @NonNull
    @Override
    public Iterator<String> iterator() {
        return path.iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof NexusKey && path.equals(((NexusKey) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return name();
    }
}
