/*
 * Holds the live sessions of one named realm in a synchronized map keyed by UUID. newSession first
 * sweeps out expired sessions, then creates and registers a new one. get looks a session up and
 * validates it, which either refreshes its expiry or removes it and fails with
 * AuthenticationException.
 */
package com.talberex.dprest.restlet.session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class SessionRealm {

	private final String name;
	private final int sessionTimeout;
	private final Map<UUID, Session> sessions;
	
	/**
	 * 
	 * @param sessionTimeout em segundos.
	 */
	public SessionRealm(String name, int sessionTimeout) {
		this.name = name;
		this.sessionTimeout = sessionTimeout;
		this.sessions = Collections.synchronizedMap(new HashMap<UUID, Session>());
	}
	
	/**
	 * An expired session is removed from the map before the exception is thrown, so later lookups
	 * fail as unknown.
	 */
	private void validate(Session session) throws AuthenticationException {
		if (session.isExpired()) {
			session.invalidate();
			throw new AuthenticationException();
		}
		session.updateLastAccess();
	}
	
	void invalidate(Session session) {
		sessions.remove(session.getUuid());
	}
	
	public String getName() {
		return name;
	}

	public int getSessionTimeout() {
		return sessionTimeout;
	}

	public Session newSession() {
		// Sessões abandonadas sem logout não são mais acessadas: remove aqui as expiradas.
		synchronized (sessions) {
			Iterator<Session> iterator = sessions.values().iterator();
			while (iterator.hasNext()) {
				if (iterator.next().isExpired()) {
					iterator.remove();
				}
			}
		}
		UUID uuid = UUID.randomUUID();
		Session session = new Session(this, uuid);
		sessions.put(uuid, session);
		return session;
	}
	
	public Session get(UUID uuid) throws AuthenticationException {
		Session session = sessions.get(uuid);
		if (session != null) {
			validate(session);
			return session;
		} else {
			throw new AuthenticationException();
		}
	}

	public Session get(String uuid) throws AuthenticationException {
		try {
			// A string that is not a valid UUID is reported as an authentication failure instead
			// of an IllegalArgumentException.
			return get(UUID.fromString(uuid));
		} catch (IllegalArgumentException e) {
			throw new AuthenticationException();
		}
	}
	
}
