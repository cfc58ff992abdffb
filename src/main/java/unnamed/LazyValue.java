/*
 * Computes a value once, on first demand, and caches it. get first reads the volatile field
 * without locking; only while it still holds the Uninitialized.VALUE sentinel does it lock, check
 * again, run the initializer and publish the result. Using a sentinel rather than null lets a null
 * result be cached too.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements Serializable {
    public volatile Object value;
    public Initializer initializer;
    public final Object lock;
    public LazyValue(Initializer initializer) {
        this.initializer = initializer;
        value = Uninitialized.VALUE;
        lock = this;
    }
    public final Object get() {
        Object value = this.value;
        if (value != Uninitialized.VALUE) {
            return value;
        }
        synchronized (lock) {
        	// The second check stops a thread that waited on the lock from running the initializer
        	// again.
        	value = this.value;
        	if (value != Uninitialized.VALUE) {
        	    return value;
        	}
            Initializer initializer = this.initializer;
            // If initialize throws, value keeps the sentinel and initializer is kept, so the next
            // get retries.
            value = initializer.initialize();
            this.value = value;
            // The initializer is released so it can be collected once it has run.
            this.initializer = null;
        }
        return value;
    }
    public final String toString() {
    	// Only formats an already computed value; it never triggers initialization.
    	if (value != Uninitialized.VALUE) {
            return String.valueOf(get());
    	} else {
    		return "Lazy value not initialized yet.";
        }
    }
}
