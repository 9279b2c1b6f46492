/*
 * Per-user state kept by a SessionRealm: an id, a thread-safe attribute map and a sliding expiry
 * that moves forward on each validated access.
 */
package com.talberex.dprest.restlet.session;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Session {
	
	private final SessionRealm realm;
	private final UUID uuid;
	private final Date createdAt;
	private final Map<String, Object> attributes;
	
	private Date lastAccess;	
	private Date expiresAt;
	
	/**
	 * Package-private; SessionRealm.newSession builds sessions and registers them by uuid.
	 */
	Session(SessionRealm realm, UUID uuid) {
		this.realm = realm;
		this.uuid = uuid;
		this.createdAt = new Date();
		this.attributes = Collections.synchronizedMap(new HashMap<String, Object>());
		updateLastAccess();
	}
	
	void updateLastAccess() {
		// The realm timeout is in seconds; with 1800 seconds, expiresAt becomes now plus 1,800,000
		// ms.
		final int sessionTimeout = realm.getSessionTimeout() * 1000;
		final Date now = new Date();
		this.lastAccess = now;
		this.expiresAt = new Date(now.getTime() + sessionTimeout);
	}
	
	public UUID getUuid() {
		return uuid;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public Date getLastAccess() {
		return lastAccess;
	}

	public Date getExpiresAt() {
		return expiresAt;
	}

	public Object get(String key) {
		return attributes.get(key);
	}

	public void put(String key, Object value) {
		attributes.put(key, value);
	}

	public void invalidate() {
		// Uma sessão não pode se auto remover, ela depende da realm.
		realm.invalidate(this);
	}

	public boolean isExpired() {
		final Date now = new Date();
		// A session counts as expired only once expiresAt is strictly before the current time.
		return expiresAt.before(now);
	}
	
}
