package com.quararen.nexus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * common data singleton
 * <p>
 * 数据按{@link NexusKey}的层级以Json形式存储。
 */

public class Nexus {

    static final Gson gson = new Gson();

    private static final Nexus instance;
    private static final Map<NexusKey, WeakReference<NexusDataFlow>> flows;

    static {
        instance = new Nexus();
        flows = new ConcurrentHashMap<>(10);
    }

    private Nexus() {
    }

    static Nexus getInstance() {
        return instance;
    }

    /*
     * loop the map and remove cleared flow references
     */
    private static void purgeCleared() {
        Iterator<Map.Entry<NexusKey, WeakReference<NexusDataFlow>>> it = flows.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<NexusKey, WeakReference<NexusDataFlow>> entry = it.next();
            if (entry.getValue() == null || entry.getValue().get() == null) {
                it.remove();
            }
        }
    }

    /**
     * bind information to flow
     *
     * @param stub key to ref the data
     * @return flow to operate data
     */
    NexusDataFlow bindStub(NexusStub stub) {
        NexusDataFlow flow;
        NexusKey key = stub.getKey();
        purgeCleared();
        WeakReference<NexusDataFlow> ref = flows.get(key.root());
        if (ref == null) {
            flow = new NexusDataFlow(key.root());
            flows.put(key.root(), new WeakReference<>(flow));
        } else {
            if (ref.get() == null) {
                flow = new NexusDataFlow(key.root());
                flows.put(key.root(), new WeakReference<>(flow));
            } else {
                flow = ref.get();
            }
        }
        flow.addStub(key, stub);
        return flow;
    }

    /**
     * @param typeToken custom java exactly type
     * @param value     real data
     * @param key       key
     */
    public static <T> NexusStub<T> create(TypeToken<T> typeToken, T value, NexusKey key, DataSetChangedListener<T> listener) {
        return new NexusStub<>(typeToken.getType(), key, value, listener);
    }

    /**
     * @param typeToken custom java exactly type
     * @param value     real data
     * @param key       key
     */
    public static <T> NexusStub<T> create(TypeToken<T> typeToken, T value, NexusKey key) {
        return create(typeToken, value, key, null);
    }

    /**
     * @param typeToken custom java exactly type
     * @param value     real data
     * @param keys      key
     */
    public static <T> NexusStub<T> create(TypeToken<T> typeToken, T value, String... keys) {
        return create(typeToken, value, NexusKey.of(keys), null);
    }

    /**
     * @param tp    basic data type
     * @param value real data
     * @param key   key
     */
    public static <T> NexusStub<T> create(Class<T> tp, T value, NexusKey key, DataSetChangedListener<T> listener) {
        return new NexusStub<>(tp, key, value, listener);
    }

    /**
     * @param tp    basic data type
     * @param value real data
     * @param key   key
     */
    public static <T> NexusStub<T> create(Class<T> tp, T value, NexusKey key) {
        return create(tp, value, key, null);
    }

    /**
     * @param tp    basic data type
     * @param value real data
     * @param keys  key
     */
    public static <T> NexusStub<T> create(Class<T> tp, T value, String... keys) {
        return create(tp, value, NexusKey.of(keys), null);
    }

    /**
     * @param tp  basic data type
     * @param key key
     */
    public static <T> NexusProducerStub<T> createProducer(Class<T> tp, NexusKey key) {
        return new NexusProducerStub<>(tp, key);
    }

    /**
     * @param tp   basic data type
     * @param keys key
     */
    public static <T> NexusProducerStub<T> createProducer(Class<T> tp, String... keys) {
        return createProducer(tp, NexusKey.of(keys));
    }

    /**
     * @param typeToken custom java exactly type
     * @param key       key
     */
    public static <T> NexusProducerStub<T> createProducer(TypeToken<T> typeToken, NexusKey key) {
        return new NexusProducerStub<>(typeToken.getType(), key);
    }

    /**
     * @param typeToken custom java exactly type
     * @param keys      key
     */
    public static <T> NexusProducerStub<T> createProducer(TypeToken<T> typeToken, String... keys) {
        return createProducer(typeToken, NexusKey.of(keys));
    }
}
