/*
 * A task that stores a session and the arguments for its handler. When run, it rebuilds and
 * attaches a handler, flushes, then passes each registered listener to the registry's dispatch;
 * request and response are unused.
 */
package unnamed;

import java.util.HashSet;

public final class SessionTask implements Task {
	public final Session session;
	public final String tag;
	public final String label;
	public final Sharing config;
	public final Target primary;
	public final Target secondary;

	public SessionTask(Session session, String tag, String label, Sharing config, Target primary, Target secondary) {
		this.session = session;
		this.tag = tag;
		this.label = label;
		this.config = config;
		this.primary = primary;
		this.secondary = secondary;
	}

	/**
	 * Rebuilds the session's handler from the stored arguments, flushes the session
	 * and dispatches every registered listener.
	 */
	@Override
	public final void run(Request request, Response response) {
		Session session = this.session;
		// Nothing to do without a connection.
		if (session.getConnection() == null) return;
		
		session.prepare();
		Sharing config = this.config;
		Target primary = this.primary;
		Target secondary = this.secondary;
		Handler handler = session.build(this.tag, this.label, config, primary, secondary);
		session.attach(handler);
		session.flush();
		Registry registry = session.registry;
		Threads.check();
		// The HashSet is iterated directly, so if dispatch adds or removes listeners the iterator
		// may throw ConcurrentModificationException.
		for (Listener listener : (HashSet<Listener>) registry.listeners) {
			registry.dispatch(listener);
		}
	}
}
