/*
 * Checked exception that SessionRealm throws for an unknown, expired or malformed session id.
 */
package com.talberex.dprest.restlet.session;

public class AuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

}
