/*
 * A lazily created shared instance keeps the subscribers. register skips an object already present
 * by equals. post uses reflection to invoke each subscriber's handlers, so a handler taking a
 * supertype also gets subclass events.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * The app's event bus: post(event) calls every @EventHandler method of the registered objects whose
 * parameter accepts the event.
 */
public class EventBus {
    private static EventBus instance;

    /**
     * Copy-on-write, so a handler may register or unregister during a post without a
     * ConcurrentModificationException; the running post keeps its snapshot.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            // getMethods lists public methods only, inherited ones included, so a non-public
            // handler is never called.
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        // The handler's own exception is rethrown, which stops delivery to the
                        // handlers not yet reached.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
