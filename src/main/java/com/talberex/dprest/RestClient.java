/*
 * Contract for sending a request and waiting up to a timeout for its typed response.
 */
package com.talberex.dprest;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public interface RestClient {

	<T extends RestRequest<R>, R extends RestResponse> R execute(T request, long timeout)
			throws ExecutionException, TimeoutException;

}
