/*
 * Process-wide registry that lazily creates one repository per class and returns the same instance
 * on later requests until clear() empties it.
 */
package com.quararen.frame.mvvm.architecture;

import java.util.LinkedHashMap;

/**
 * describe：仓库管理类
 **/

public class ReposityManager {

    private static ReposityManager instance;

    private LinkedHashMap<Class<? extends BaseReposity>, BaseReposity> repositories = null;

    private ReposityManager() {
        repositories = new LinkedHashMap<>();
    }

    public static ReposityManager getInstance() {
        synchronized (ReposityManager.class) {
            if (null == instance) {
                instance = new ReposityManager();
            }
            return instance;
        }
    }

    public void register(BaseReposity<?> baseReposity) {
        // Keyed by runtime class, so registering a second instance of a class replaces the first.
        repositories.put(baseReposity.getClass(), baseReposity);
    }

    /**
     * 获取 Repository， 如果没有注册，构建并注册.
     *
     * @param tClass Repository class
     * @param <T>    repository type
     */
    public <T> T getRepository(Class<T> tClass) {
        // Classes outside BaseReposity are refused before any lookup.
        if (!BaseReposity.class.isAssignableFrom(tClass)) {
            throw new IllegalArgumentException("the class must extend BaseReposity");
        }
        BaseReposity baseReposity = repositories.get(tClass);

        if (null == baseReposity) {
            // Built through the public no-argument constructor; if that fails, the stack trace is
            // printed, nothing is registered and null is returned.
            try {
                baseReposity = (BaseReposity<T>) tClass.newInstance();
                register(baseReposity);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) baseReposity;

    }

    public void clear(){
        repositories.clear();
    }
}
