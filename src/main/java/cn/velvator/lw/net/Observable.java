/*
 * Keeps a list of observers without duplicates, as judged by equals, and hands each one, in
 * registration order, to a caller-supplied Notification. All three methods lock the same instance,
 * so other threads cannot change the list while notifyObservers is running the callbacks.
 */
package cn.velvator.lw.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:订阅者，发布者
 */
public class Observable<T> {

    public interface Notification<T> {

        public void onNotify(T observer, Object... parameters);
    }

    private List<T> mObservers;

    public Observable() {
        mObservers = new ArrayList<>();
    }

    public synchronized  void addObserver(T o) {
        if (!mObservers.contains(o)) {
            mObservers.add(o);
        }
    }

    public synchronized  void removeObserver(T o) {
        mObservers.remove(o);
    }

    public synchronized  void notifyObservers(Notification<T> notification, Object... parameters) {
        for (T observer : mObservers) {
            notification.onNotify(observer, parameters);
        }
    }
}
