package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.events.annotation.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. Registered objects receive each posted event in their public methods marked with
 * {@link Subscribe} whose one parameter accepts the event. Delivery happens on the main thread: at once when
 * the event is posted there, else through the main looper.
 */
public class MainThreadRunner {
    private static final MainThreadRunner INSTANCE = new MainThreadRunner();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public static MainThreadRunner getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                methods.add(method);
            }
        }
        synchronized (subscribers) {
            subscribers.put(subscriber, methods);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    public void dispatch(Object event) {
        post(event);
    }

    private void deliver(Object event) {
        Map<Object, List<Method>> targets;
        synchronized (subscribers) {
            targets = new LinkedHashMap<>(subscribers);
        }
        for (Map.Entry<Object, List<Method>> entry : targets.entrySet()) {
            for (Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                synchronized (subscribers) {
                    // A subscriber unregistered by an earlier receiver of this event gets nothing more.
                    if (!subscribers.containsKey(entry.getKey())) {
                        break;
                    }
                }
                try {
                    method.invoke(entry.getKey(), event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
