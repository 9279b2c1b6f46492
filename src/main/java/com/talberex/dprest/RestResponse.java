package com.talberex.dprest;

/**
 * Interface que todos as responses REST devem implementar.
 */
public interface RestResponse extends RestMessage {
	
}
