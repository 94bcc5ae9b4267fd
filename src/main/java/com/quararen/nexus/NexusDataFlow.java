/*
 * Holds the data of one root key and the stubs bound under it, and routes every write through a
 * single shared background thread. write queues a FlowTask, which applies the value to the
 * NexusData under the lock. On success, the task then pushes the value stored at each bound key to
 * every stub of that key. read runs on the caller's thread and first asks producer stubs
 * registered on ancestor keys for a value, falling back to the stored data. The lock guards both
 * the stub cache and the stored data.
 */
package com.quararen.nexus;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NexusDataFlow implements JsonFormatData {

    private static HandlerThread worker;

    static {
        // A single thread and its Handler are shared by all flows, so writes from every flow run
        // one at a time in posting order.
        worker = new HandlerThread("nexus-data-flow");
        worker.start();
        handler = new Handler(worker.getLooper());
    }

    /*
     * inner flow key
     */
    private NexusKey key;
    /*
     * lock for multi operation
     */
    private SpinLock lock = new SpinLock();
    /*
     * bound nexus key-stub
     */
    private Map<NexusKey, CachedWrapper> cache;

    private static Handler handler;

    private NexusData data;

    NexusDataFlow(NexusKey key) {
        this.key = key;
        data = new NexusData(key);
        cache = new HashMap<>(10);
    }

    @Override
    public JsonElement read(NexusKey key) {
        return readValue(key, true);
    }

    /**
     * looked turns on producer lookup under the lock; notifyListeners passes false because it
     * already holds the lock.
     */
    private JsonElement readValue(NexusKey key, boolean looked) {
        if (key == null) {
            return JsonNull.INSTANCE;
        }

        NexusKey root = key.root();

        if (root == NexusKey.EMPTY || TextUtils.isEmpty(root.name())) {
            return JsonNull.INSTANCE;
        }

        if (looked) {
            try {
                lock.lock();
                NexusKey temp = key.parent();
                /*
                 *  try to check which the producer has produced data from key
                 */
                while (temp != null && temp != NexusKey.EMPTY) {
                    CachedWrapper wrapper = cache.get(temp);
                    if (wrapper == null || wrapper.stubs == null) {
                        temp = temp.parent();
                        continue;
                    }
                    for (NexusStub stub : wrapper.stubs) {
                        if (!(stub instanceof NexusProducerStub)) {
                            continue;
                        }
                        Object object = ((NexusProducerStub) stub).produce(key);
                        if (object == null) {
                            continue;
                        }
                        return new NexusData(root, object).read(key);
                    }
                    temp = temp.parent();
                }
                return data.read(key);
            } finally {
                lock.unlock();
            }
        }

        return data.read(key);
    }

    /**
     * writes on the worker thread, then notifies the registered stubs
     */
    @Override
    public boolean write(NexusKey key, Object data) {
        // The write happens later on the worker thread, so a read right after this call may still
        // see the old value, and a rejected path is never reported back.
        handler.post(
            new FlowTask(key, this, data)
        );
        // always return true
        return true;
    }

    /**
     * send value to listeners
     */
    private void notifyListeners() {

        try {
            lock.lock();
            // After each successful write, every stub of every key is called with the stored
            // value, whatever key changed; producers are not consulted here.
            for (Map.Entry<NexusKey, CachedWrapper> entry : cache.entrySet()) {
                List<NexusStub> stubs = entry.getValue().stubs;
                if (stubs == null || stubs.size() == 0) {
                    continue;
                }
                for (NexusStub stub : stubs) {
                    stub.onDataChanged(readValue(entry.getKey(), false));
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public void addStub(NexusKey k, NexusStub stub) {
        if (null == stub) {
            return;
        }

        if (k == NexusKey.EMPTY) {
            return;
        }

        if (k == null) {
            return;
        }

        NexusKey root = k.root();

        if (root == NexusKey.EMPTY || TextUtils.isEmpty(root.name())) {
            return;
        }

        try {
            lock.lock();
            // Stubs are appended without a duplicate check, so a stub bound twice is notified
            // twice.
            CachedWrapper obj = cache.get(k);
            if (null == obj) {
                obj = new CachedWrapper(k);
                cache.put(k, obj);
            }
            obj.addStub(stub);
        } finally {
            lock.unlock();
        }
    }

    static class CachedWrapper {
        NexusKey key;
        List<NexusStub> stubs;

        CachedWrapper(NexusKey key) {
            this.key = key;
        }

        void addStub(NexusStub stub) {
            if (stubs == null) {
                stubs = new ArrayList<>(5);
            }
            stubs.add(stub);
        }
    }

    static class FlowTask implements Runnable{

        NexusKey key;
        WeakReference<NexusDataFlow> flow;
        Object value;

        FlowTask(NexusKey key, NexusDataFlow flow, Object value) {
            this.value = value;
            this.key = key;
            // A queued task keeps only a weak reference, so if the flow is collected before the
            // task runs, its write is dropped.
            this.flow = new WeakReference<>(flow);
        }

        @Override
        public void run() {
            if (null == flow.get()) {
                return;
            }

            NexusDataFlow f = flow.get();
            if (null == f) {
                return;
            }
            boolean written;
            try {
                f.lock.lock();
                written = f.data.write(key, value);
            } finally {
                f.lock.unlock();
            }
            // Listeners are notified after the lock is released, since notifyListeners takes the
            // lock again itself.
            if (written) {
                f.notifyListeners();
            }
        }
    }
}
