package com.talberex.dprest.restlet.resource;

import com.talberex.dprest.RestRequest;
import com.talberex.dprest.RestResponse;
import com.talberex.dprest.util.RestMessageBase64;

import java.lang.reflect.ParameterizedType;

import org.restlet.data.Form;
import org.restlet.resource.Representation;
import org.restlet.resource.Resource;
import org.restlet.resource.ResourceException;
import org.restlet.resource.StringRepresentation;

/**
 * Recurso que aceita apenas HTTP POST: a requisição é lida do parâmetro
 * <code>req</code> e a resposta é devolvida codificada no corpo.
 * Os demais métodos HTTP não são permitidos.
 *
 * @param <T> A request.
 * @param <R> A response.
 */
public abstract class RestletRequestResourceAdapter<T extends RestRequest<R>, R extends RestResponse> extends Resource {
	
	@SuppressWarnings("unchecked")
	private final Class<T> requestClass = (Class<T>) 
			((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

	
	@Override
	public boolean allowDelete() {
		return false;
	}

	@Override
	public boolean allowGet() {
		return false;
	}

	@Override
	public boolean allowHead() {
		return false;
	}

	@Override
	public boolean allowOptions() {
		return false;
	}

	@Override
	public boolean allowPost() {
		return true;
	}

	@Override
	public boolean allowPut() {
		return false;
	}


	@Override
	public void acceptRepresentation(Representation entity)
			throws ResourceException {
		
		try {
			Form form = new Form(entity);
			String encoded = form.getFirstValue(RestRequest.REQUEST_PARAMETER);
			T request = RestMessageBase64.decode(encoded, requestClass);
			R response = process(request);
			if (response != null) {
				encoded = RestMessageBase64.encode(response);
				getResponse().setEntity(new StringRepresentation(encoded));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new ResourceException(e);
		}
	}


	/**
	 * Processa a requisição ({@link RestRequest}) e retorna a resposta ({@link RestResponse}).
	 *  
	 * @param request A requisição que deve ser processada.
	 * 
	 * @return A resposta, ou <code>null</code> para não devolver conteúdo.
	 */
	protected abstract R process(T request);

}
