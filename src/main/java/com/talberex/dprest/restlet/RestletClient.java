/*
 * Sends a request over HTTP with Restlet as a form POST whose req field carries the encoded
 * request, then decodes the reply body into the request's response class. executeInternal builds
 * and posts the form, and processResponse turns the reply into a response object or null.
 */
package com.talberex.dprest.restlet;

import com.talberex.dprest.RestRequest;
import com.talberex.dprest.RestResponse;
import com.talberex.dprest.util.RestMessageBase64;

import java.io.IOException;

import org.restlet.Client;
import org.restlet.data.Form;
import org.restlet.data.Protocol;
import org.restlet.data.Reference;
import org.restlet.data.Response;
import org.restlet.resource.Representation;

public class RestletClient extends RestClientAdapter {

	private static final String FMT_URI = "%s:%d%s";
	
	private final String host;
	private final int port;
	
	public RestletClient(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	@Override
	protected <T extends RestRequest<R>, R extends RestResponse> R executeInternal(T request) {
		final String uri = String.format(FMT_URI, host, port, request.getUri());

		Form form = new Form();
		try {
			form.add(RestRequest.REQUEST_PARAMETER, RestMessageBase64.encode(request));
			
			Representation representation = form.getWebRepresentation();

			Client client = new Client(Protocol.HTTP);
			Response response = client.post(new Reference(uri), representation);
			
			return processResponse(response, request.getResponseClass());
		} catch (IOException e) {
			// Wrapped unchecked so it leaves through the Future in execute as an
			// ExecutionException.
			throw new RuntimeException(e);
		}
	}

	private String getResponseMessage(Response response) throws IOException {
		String responseMessage = null;
		// A non-success status yields null, so the caller gets a null response instead of an
		// error.
		if (response.getStatus().isSuccess()) {
			responseMessage = response.getEntity().getText();
		}
		return responseMessage;
	}

	protected <R extends RestResponse> R processResponse(Response response, Class<R> responseClass) throws IOException {
		String message = getResponseMessage(response);

		if (message == null) {
			return null;
		} else {
			return RestMessageBase64.decode(message, responseClass);
		}
	}
	
}
