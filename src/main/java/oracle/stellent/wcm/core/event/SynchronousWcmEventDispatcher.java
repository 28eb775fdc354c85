package oracle.stellent.wcm.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;

/**
 * Listeners run on the thread that calls fireEvent. Lookups share the read lock so fires can
 * overlap, while changes to registration take the write lock.
 */
public class SynchronousWcmEventDispatcher implements WcmEventDispatcher {
	private ILog m_log = LogFactory.getLog(getClass());
	private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	private HashMap<String, ArrayList<WcmEventListener>> listenerListMap = new HashMap<String, ArrayList<WcmEventListener>>();


	public void registerListener(String eventName, WcmEventListener eventListener) {
		try {
			readWriteLock.writeLock().lock();
			ArrayList<WcmEventListener> listenerList = listenerListMap.get(eventName);
			if (listenerList == null) {
				listenerList = new ArrayList<WcmEventListener>(4);
				listenerList.add(eventListener);
				listenerListMap.put(eventName, listenerList);
			} else {
				// Duplicates are found by reference, so the same instance registers once per
				// event. Equal but distinct instances are both kept.
				if (indexOf(listenerList, eventListener) < 0){
					listenerList.add(eventListener);
				}
			}			
		} finally {
			readWriteLock.writeLock().unlock();
		}

	}

	public void unregisterListener(String eventName, WcmEventListener eventListener) {
		try {
			readWriteLock.writeLock().lock();
			ArrayList<WcmEventListener> listenerList = listenerListMap.get(eventName);
			if (listenerList != null) {
				int n = indexOf(listenerList, eventListener);
				if (n > -1) {
					listenerList.remove(n);
					// if the list is now empty, remove it from the map
					if (listenerList.isEmpty()) {
						listenerListMap.remove(eventName);
					}
				}
			}			
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	public void fireEvent(WcmEvent eventContext) {
		WcmEventListener[] listenerArray = null;
		try {
			readWriteLock.readLock().lock();
			ArrayList<WcmEventListener> listenerList = listenerListMap.get(eventContext.getEventName());
			if (listenerList != null) {
				// The copy is taken under the read lock, and listeners are called after it is
				// released. A listener may then register or unregister without deadlock, and such
				// changes only affect later fires.
				listenerArray = listenerList.toArray(new WcmEventListener[listenerList.size()]);
			}
		} finally {
			readWriteLock.readLock().unlock();
		}

		if (listenerArray != null) {
			// notify each of the listeners who have registered for this event
			for (WcmEventListener listener : listenerArray) {
				// protect against the failure of one, so they can all be
				// processed 
				try {
					// Exceptions are logged at debug level and then dropped. Errors are not caught
					// and stop the remaining listeners.
					listener.onWcmEvent(eventContext);
				} catch (Exception e) {
					if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
						m_log.log(String.format("Error thrown while processing event '%s'", eventContext.getEventName()), e, ILog.Level.DEBUG);
					}
				}
			}
		}
	}

	/**
	 * Iterates over an ArrayList<WcmEventListener> and returns the index of the matching element or -1
	 * if no match was found.  Elements are compared by reference.
	 */
	private int indexOf(ArrayList<WcmEventListener> list, WcmEventListener listener) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == listener) {
				return i;
			}
		}
		return -1;
	}
}
