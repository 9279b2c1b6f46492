/*
 * Common serializable base of requests and responses, so both can be encoded into strings.
 */
package com.talberex.dprest;

import java.io.Serializable;

public interface RestMessage extends Serializable {

}
