/*
 * Runs each request on a pooled thread so the caller can give up after a timeout. Subclasses
 * supply the actual transport in executeInternal, and execute wraps that call with the wait and
 * the cancellation.
 */
package com.talberex.dprest.restlet;

import com.talberex.dprest.RestClient;
import com.talberex.dprest.RestRequest;
import com.talberex.dprest.RestResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class RestClientAdapter implements RestClient {

	private class Task<T extends RestRequest<R>, R extends RestResponse> implements Callable<R> {
		
		private final T request;

		public Task(T request) {
			this.request = request;
		}

		@Override
		public R call() throws Exception {
			return executeInternal(request);
		}
		
	}
	
	/**
	 * Cached pool owned by this client instance: idle threads are reused and new ones are created
	 * as needed.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	
	public RestClientAdapter() {
		super();
	}

	@Override
	public <T extends RestRequest<R>, R extends RestResponse> R execute(T request, long timeout) throws ExecutionException, TimeoutException {
		Future<R> future = executor.submit(new Task<T, R>(request));
		try {
			// The timeout is in milliseconds; an exception thrown by executeInternal surfaces here
			// as an ExecutionException with it as cause.
			return future.get(timeout, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			// Asks the worker thread to stop by interrupting it before the timeout is rethrown.
			future.cancel(true);
			throw e;
		} catch (InterruptedException e) {
			future.cancel(true);
			throw new ExecutionException(e);
		}
	}

	
	protected abstract <T extends RestRequest<R>, R extends RestResponse> R executeInternal(T request);

}
